/*
 * Drives the profile edit screen through an IEditProfileView: it picks images, builds the profile
 * form and reports the server's answer to the view. uploadProfile gathers the mobile number, an
 * optional verification code, a password change, availability slots, an avatar file and a food
 * hygiene image into one post. When a local food hygiene image is set, it is compressed with Luban
 * first. uploadProfileBuilder sends the form and turns the reply into the view's success or
 * failure callbacks. The no-argument pickers post the LocalMedia to mImageSelectLiveData, while
 * the Activity pickers post its compressed path to mImagePathLiveData.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.google.gson.Gson;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.employeeprofilecomponent.bean.Availability;
import com.calderio.employeeprofilecomponent.bean.response.UpdateErrorMessage;
import com.calderio.employeeprofilecomponent.mvp.view.IEditProfileView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditProfilePresenter extends BasicPresenter<IEditProfileView> {

    /**
     * A food hygiene image URL that is already uploaded; when set, it is sent as the food_hygiene
     * field whatever mAddImagePath holds.
     */
    public String mNetImgUrl;
    /**
     * The local food hygiene image; a path containing "/" is compressed and attached as the image
     * part, and after compression this field holds the compressed file's path.
     */
    public String mAddImagePath;

    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    public EditProfilePresenter(IEditProfileView view) {
        super(view);
    }


    private void uploadProfileBuilder(final PostFormBuilder builder) {
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mView.RequestBefore();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                mView.RequestFailed();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mView.RequestFailed();
            }

            // Success needs both a top-level code of 200 and a data object whose error is 0. A
            // non-zero error reports data.msg; a missing data object or any other code reports the
            // top-level message.
            @Override
            public void onResponse(String response, int id) {
                Gson gson = BaseApplication.getGson();
                UpdateErrorMessage errorMessage = gson.fromJson(response, UpdateErrorMessage.class);
                if (errorMessage.code == 200) {
                    UpdateErrorMessage.MessageError messageError = errorMessage.data;
                    if (messageError != null) {
                        if (messageError.error == 0) {
                            mView.uploadProfileSuccess();
                        } else {
                            mView.uploadProfileFailed(errorMessage.data.msg);
                        }
                    } else {
                        mView.uploadProfileFailed(errorMessage.message);
                    }
                } else {
                    mView.uploadProfileFailed(errorMessage.message);
                }

            }
        });
    }

    /**
     * Lets the anonymous callbacks reach the private upload method.
     */
    public static void uploadWithBuilder(EditProfilePresenter  model, PostFormBuilder builder) {
        model.uploadProfileBuilder(builder);
    }


    /**
     * Uses the presenter's own mActivity and publishes the whole LocalMedia, unlike
     * startCamera(Activity), which publishes only the compressed path.
     */
    public void startCamera() {
        ImageSelectEngine.get().openCamera(mActivity, null, true, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mImageSelectLiveData.setValue(result.get(0));
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Picks a single image from the gallery on mActivity; only the first result is published, and
     * a cancel or an empty result leaves mImageSelectLiveData untouched.
     */
    public void startPickPhoto() {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false,
                false, true, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 修改个人信息
     */
    public void uploadProfile(String photoFilePath, String oldPassword, String password, String passwordConfirmation,
                              String mobile, List<Availability> availabilities, String verificationCode) {
        // Without a usable network this only toasts and returns, so the view gets neither
        // RequestBefore nor any result callback.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        final String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3",
                "");
        // mobile_no is always sent; the fields below are added only when their inputs are present.
        final PostFormBuilder builder = OkHttpUtils
                .post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no",mobile)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token).tag(mActivity);

        if (!TextUtils.isEmpty(verificationCode))
            builder.addParams("verification_code",verificationCode);
        YYLogUtils.e("mobile_no="+mobile);
        // The code itself is not logged; the log shows "***" when a code is set.
        YYLogUtils.e("verificationCode="+(TextUtils.isEmpty(verificationCode) ? "" : "***"));
        // The three password fields are sent only when both the new and the old password are
        // non-empty; the confirmation is sent as given, with no check of its own.
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(oldPassword))
            builder.addParams("old_password",oldPassword)
                    .addParams("password",password)
                    .addParams("password_confirmation",passwordConfirmation);



        if (availabilities != null && availabilities.size() > 0) {
            for (int i=0;i<availabilities.size();++i) {
                // Slots are sent as indexed nested keys, e.g. index 1 gives availabilitys[1][day],
                // availabilitys[1][start_time] and availabilitys[1][end_time].
                String key = "availabilitys[" + i + "]";
                builder.addParams(key + "[day]",availabilities.get(i).getDay())
                        .addParams(key+"[start_time]",availabilities.get(i).getStart_time())
                        .addParams(key+"[end_time]",availabilities.get(i).getEnd_time());
            }
        }

        // The avatar file is sent as news_feed_avatar under its last path segment, e.g.
        // "/a/b/me.png" is sent as "me.png". It is attached directly, without compression.
        if (!TextUtils.isEmpty(photoFilePath) && photoFilePath.contains("/")) {
            YYLogUtils.w("photoFilePath:"+photoFilePath);
            String[] strings = photoFilePath.split("/");
            String fileName = strings[strings.length - 1];
            builder.addFile("news_feed_avatar", fileName, new File(photoFilePath));

        }
        if(!CheckUtil.isEmpty(mNetImgUrl)){
            builder.addParams("food_hygiene",mNetImgUrl);
        }
        if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/")) {
            String[] split = mAddImagePath.split("/");
            final String name = split[split.length - 1];
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            YYLogUtils.e("path:" + mAddImagePath);
            if (!bitmapUtils.isFileExist("")) {
                //创建文件夹
                bitmapUtils.createSDDir("");
            }
            // This step is asynchronous: the form is sent from the listener once compression ends,
            // so uploadProfile returns first. Files under 100 KB are not compressed, and GIFs and
            // empty paths are filtered out.
            Luban.with(CommUtils.getContext())
                    .load(mAddImagePath)
                    .ignoreBy(100)
                    .setTargetDir(bitmapUtils.getSDPATH())
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            //压缩成功后调用，返回压缩后的图片文件
                            YYLogUtils.e("修改用户头像，压缩成功");
                            mAddImagePath = file.getAbsolutePath();
                            builder.addFile("image", name, new File(mAddImagePath));
                            uploadWithBuilder(EditProfilePresenter.this, builder);
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            // 当压缩过程出现问题时调用
                            YYLogUtils.e("修改用户头像，压缩失败");
                            // A failed compression still sends the form, only without the image
                            // part.
                            uploadWithBuilder(EditProfilePresenter.this, builder);
                        }
                    }).launch();
            YYLogUtils.e("判断食品安全证书Local");
        } else {
            // There is no local food hygiene image, so the form is sent at once with whatever was
            // added above.
            uploadProfileBuilder(builder);
        }
    }

    /**
     * Receives the compressed path of the first image picked through the Activity overloads below.
     */
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();

    /**
     * This variant is for callers that pass their own Activity.
     */
    public void startCamera(Activity activity) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    mImagePathLiveData.setValue(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The gallery counterpart of startCamera(Activity), with the same result handling.
     */
    public void startPickPhoto(Activity activity) {
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false,
                false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            mImagePathLiveData.setValue(result.get(0).getCompressPath());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

}
