/*
 * Holds the state of the food hygiene certificate edit screen and submits it as a form post. The
 * screen fills the public fields: validity code, issue date, certificate number, and either a
 * local image path or an existing image URL. It uses showDatePicker and the camera or gallery
 * pickers to collect values, then calls uploadFoodHygieneCert. That method builds the request,
 * optionally compresses a local image with Luban before attaching it, and passes the builder to
 * uploadProfileBuilder, which reports success or failure on mUploadFoodCertLD.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditFoodHygieneCertViewModel extends BasicYYPresenter {


    /**
     * Receives the first item the camera or gallery returns; nothing is posted when the user
     * cancels or the result is empty.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    public String mValidityCodeStr = "";
    public String mIssueDate = "";
    public String mCertNumber = "";
    /**
     * The local image to upload; a path containing "/" takes priority over mNetImgUrl. After a
     * successful compression it is overwritten with the compressed file's path.
     */
    public String mAddImagePath;
    /**
     * An image URL that is already uploaded; it is sent as food_hygiene_url only when no local
     * path is set.
     */
    public String mNetImgUrl;
    public UserProfile.UserBean.Agreement mAgreement;
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();


    /**
     * Sends the finished form and maps the reply to mUploadFoodCertLD. It posts true only when the
     * body parses to an ErrorBean with code 200. Any other code posts false and toasts the server
     * message, and a transport error posts false without a toast.
     */
    private void uploadProfileBuilder(final PostFormBuilder builder) {
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                mUploadFoodCertLD.setValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = BaseApplication.getGson();
                ErrorBean bean = gson.fromJson(response, ErrorBean.class);
                if (bean.getCode() == 200) {
                    mUploadFoodCertLD.setValue(true);
                } else {
                    mUploadFoodCertLD.setValue(false);
                    ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                }
            }
        });
    }

    /**
     * Lets the anonymous callbacks reach the private upload method.
     */

    public static void uploadWithBuilder(EditFoodHygieneCertViewModel model, PostFormBuilder builder) {

        model.uploadProfileBuilder(builder);

    }

    /**
     * Opens a year-month-day picker preset to the given text, or to today when the text is empty.
     * The text is split on "-" into year, month and day. Each call returns a fresh LiveData that
     * receives the formatted choice, so callers observe the returned object rather than a field.
     */
    public LiveData<String> showDatePicker(Activity activity, String time) {
        final MutableLiveData<String> pickLD = new MutableLiveData<>();
        //时间选择器
        Calendar calendar = Calendar.getInstance();
        String[] mTimeStr = time.split("-");
        calendar.set(
                time.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(mTimeStr[0]),
                time.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(mTimeStr[1]) - 1,
                time.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(mTimeStr[2])
        );
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String seconds = String.valueOf(date.getTime() / 1000);
                pickLD.postValue(DateAndTimeUtil.stampToDate2(seconds));
            }
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.show();
        return pickLD;
    }

    /**
     * Only the first captured image is published to mImageSelectLiveData; cancelling leaves it
     * unchanged.
     */
    public void startCamera(Activity activity, boolean isUpload, int cropW, int cropH) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, cropW, cropH, new OnResultCallbackListener<LocalMedia>() {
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
     * The gallery counterpart of startCamera, limited to one image and publishing it the same way.
     */
    public void startPickPhoto(Activity activity, boolean isUpload, int cropW, int cropH) {
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false,
                false, false, true, cropW, cropH, new OnResultCallbackListener<LocalMedia>() {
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
     * Returns with a toast when there is no usable network, so no request is sent and no LiveData
     * is updated. Otherwise the three text fields are always sent, and the image part depends on
     * which path field is set.
     */
    public void uploadFoodHygieneCert() {
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        final String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3",
                "");
        final PostFormBuilder builder = OkHttpUtils
                .post().url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/food-hygiene")
                .addParams("validity_code", mValidityCodeStr)
                .addParams("issue_date", mIssueDate)
                .addParams("cert_number", mCertNumber)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token).tag(mActivity);
        // In the local image branch, the file name comes from the last path segment, e.g.
        // "/x/y/cert.jpg" gives "cert.jpg", and it is kept as the upload name for the compressed
        // file.
        if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/")) {
            String[] split = mAddImagePath.split("/");
            final String name = split[split.length - 1];
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            YYLogUtils.e("path:" + mAddImagePath);
            if (!bitmapUtils.isFileExist("")) {
                //创建文件夹
                bitmapUtils.createSDDir("");
            }
            // Compression runs asynchronously, so the request is sent from the listener and this
            // method returns before anything is uploaded. Images under 100 KB are not compressed,
            // and the filter keeps empty paths and GIFs out of compression.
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
                            YYLogUtils.e("Food Hygiene Cert，压缩成功");
                            // Because the compressed path is stored here, a repeat call starts
                            // from the compressed copy.
                            mAddImagePath = file.getAbsolutePath();
                            builder.addFile("food_hygiene_image", name, new File(mAddImagePath));
                            uploadWithBuilder(EditFoodHygieneCertViewModel.this, builder);
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            // 当压缩过程出现问题时调用
                            YYLogUtils.e("修改用户头像，压缩失败");
                            // If compression fails, the form is still sent, only without the image
                            // part.
                            uploadWithBuilder(EditFoodHygieneCertViewModel.this, builder);
                        }
                    }).launch();
            YYLogUtils.e("判断食品安全证书Local");
        } else {
            // With no local file, the existing URL is sent in its place; when neither is set, the
            // form carries no image field.
            if (!CheckUtil.isEmpty(mNetImgUrl)) {
                builder.addParams("food_hygiene_url", mNetImgUrl);
            }
            uploadProfileBuilder(builder);
        }
    }
}
