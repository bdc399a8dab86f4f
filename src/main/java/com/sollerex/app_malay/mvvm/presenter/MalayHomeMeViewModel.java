/*
 * Backs a user's "me" screen with several jobs. It loads the unread feed count, profile and
 * turn-up rate, and returns results either through IPartTimeMeView callbacks or through a fresh
 * LiveData for each call. It lets the user take or pick one photo and publishes its path on
 * mImagePathLiveData. It also posts a profile image or a medical examination file as multipart
 * forms through uploadProfileBuilder. Rx subscriptions add their Disposable to mDisposables. The
 * food-hygiene upload reads the profile that getUserProfile caches, so a successful getUserProfile
 * must come first. The upload path fields are read here but not set by the pickers, so they must
 * be assigned before an upload.
 */
package com.sollerex.app_malay.mvvm.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxErrorHandler;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.ActivityManage;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.mvvm.model.UnReadModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.mvvm.model.PartTimeMeModel;
import com.sollerex.component_parttime.mvvm.view.IPartTimeMeView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MalayHomeMeViewModel extends BasicYYPresenter<IPartTimeMeView> {

    /**
     * Local image sent as "image" with the profile edit; uploadFoodHygieneCert ignores it unless
     * it contains a '/', and replaces it with the compressed file's path once compression
     * succeeds.
     */
    public String mAddImagePath;

    /**
     * Local file sent as "medical_examination"; when it is empty or lacks a '/',
     * uploadMedicalExaminationReport sends nothing and does not notify the view.
     */
    public String mMedicalExaminationFilePath;

    public String mNetImgUrl;
    /**
     * Holds the path of the latest camera or gallery pick, preferring the compressed copy over the
     * original.
     */
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();
    private final PartTimeMeModel mPartTimeMeModel = new PartTimeMeModel();
    private GlobalModel mGlobalUserModel = new GlobalModel();
    private final UnReadModel mUnReadModel = new UnReadModel();

    public MalayHomeMeViewModel(IPartTimeMeView mView) {
        super(mView);
    }


    /**
     * 获取朋友圈未读数量
     */
    public void getMyNewsFeedUnreadCount() {
        // An empty token ends the call before any request is made, and the view is not told.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mUnReadModel.getMyNewsFeedUnreadNum(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<Integer>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Integer num) {
                        mView.getNewsFeedUnreadSuccess(num);
                    }

                    // Failures are only logged, so the view keeps whatever unread count it showed
                    // before.
                    @Override
                    public void onError(Throwable t) {
                        YYLogUtils.e(t.getMessage());
                    }
                });
    }

    /**
     * 获取用户 详情
     */
    public void getUserProfile() {
        // Both connectivity checks must pass; otherwise a toast is shown and no request is made.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        // With no stored token the user is sent to login and marked as a tourist instead of being
        // asked for a profile.
        String access_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(access_token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            BaseApplication.baseApplication.setTourist(true);
            return;
        }

        // Uses the same "bearer" prefix as the Authorization headers of the two uploads.
        String token = "bearer" + access_token;
        mGlobalUserModel.getUserProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }


                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        mView.RequestFailed();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> response) {
                        // On code 200 the data is wrapped in a UserProfile with code 200 and
                        // cached; uploadFoodHygieneCert later reads that cache for the mobile
                        // number.
                        if (response.getCode() == 200) {
                            UserProfile profile = new UserProfile();
                            profile.setCode(200);
                            profile.setData(response.getData());
                            //缓存用户资料
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                            mView.getUserProfileSuccess(response.getData());
                        } else if (response.getCode() == RxErrorHandler.CODE_TOKEN_EXPIRED && response.getMessage().contains("Token")) {
                            // token失效
                            CustomDialog dialog = new CustomDialog(mActivity);
                            dialog.setTitle(CommUtils.getString(R.string.tip))
                                    .setMessage(CommUtils.getString(R.string.login_agin))
                                    .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                                    .setPositiveButton(CommUtils.getString(R.string.Ok), v -> {
                                        // Clearing the stored token makes the next getUserProfile
                                        // take the no-token branch straight to login.
                                        SPUtils.getInstance(mActivity).putString("user_token_v3", "");
                                        BaseApplication.baseApplication.setTourist(true);
                                        if (YYRouterService.appService != null) {
                                            YYRouterService.appService.startYYJobLoginActivity();
                                        }
                                        ActivityManage.finishAllActivity();
                                        dialog.dismiss();
                                    }).setCanceledOnTouchOutside(true).show();
                        } else {
                            mView.getUserProfileFailed(response.getMessage());
                        }
                    }

                });

    }


    //获取用户的到岗率
    public LiveData<TurnUpRateRepose> getUserTurnUpRate() {
        // A new LiveData is made on every call, so callers must observe the returned instance.
        // Only onNext sets it, so a failed request leaves it without a value.
        MutableLiveData<TurnUpRateRepose> liveData = new MutableLiveData<>();
        mPartTimeMeModel.getUserTurnUpRate(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<TurnUpRateRepose>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NotNull TurnUpRateRepose turnUpRateRepose) {
                        liveData.setValue(turnUpRateRepose);
                    }
                });

        return liveData;
    }

    //获取摄像头 拍摄照片
    public void startCamera(Activity mActivity) {

        // Only the first result is used; when the picker returns an empty list nothing is
        // published.
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    String compressImagePath = result.get(0).getCompressPath();
                    String originalImagePath = result.get(0).getRealPath();
                    // For example, an empty compress path with real path "/storage/a.jpg"
                    // publishes "/storage/a.jpg".
                    String imagePath = CheckUtil.isEmpty(compressImagePath) ? originalImagePath : compressImagePath;
                    mImagePathLiveData.setValue(imagePath);

                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    //获取相册 选择照片
    public void startPickPhoto(Activity mActivity){

        // Follows the same first-item and compressed-path-first rule as startCamera, so both
        // pickers publish into the same LiveData.
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    String compressImagePath = result.get(0).getCompressPath();
                    String originalImagePath = result.get(0).getRealPath();
                    String imagePath = CheckUtil.isEmpty(compressImagePath) ? originalImagePath : compressImagePath;
                    mImagePathLiveData.setValue(imagePath);

                }
            }

            @Override
            public void onCancel() {

            }
        });

    }


    //上传食品安全证书
    public void uploadFoodHygieneCert() {

        // The mobile number is a required form field, so without the profile cached by
        // getUserProfile the view gets RequestFailed and nothing is sent.
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (profile == null || profile.getData() == null) {
            mView.RequestFailed();
            return;
        }
        String mobile = profile.getData().getMember_mobile();

        // The network check comes after the cache check, so a missing cache reports RequestFailed
        // even when offline.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        String access_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // The builder is filled in two stages: the common fields are set here, and the image file
        // is added only after compression, before the form is sent.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobile)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + access_token)
                .tag(mActivity);

        // The file name is the last path segment; for example, "/sdcard/DCIM/a.jpg" gives "a.jpg".
        // That name is kept as the uploaded file name even though the compressed file is sent.
        if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/")) {

                String[] pathStrings = mAddImagePath.split("/");
                String fileName = pathStrings[pathStrings.length - 1];

                final BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
                YYLogUtils.e("path:" + mAddImagePath);
                //获取SD卡路径,创建一个存放压缩图片的目标路径
                String filepath = "";
                //判断目录是否存在
                if (!bitmapUtils.isFileExist(filepath)) {
                    //没有目录先创建一个目录
                    bitmapUtils.createSDDir(filepath);
                }

                // Compression runs asynchronously, and the upload starts from onSuccess, so this
                // method returns before anything is sent. ignoreBy(100) leaves files under 100 KB
                // uncompressed, and the filter skips empty paths and .gif files.
                Luban.with(CommUtils.getContext())
                        .load(mAddImagePath)    //传入要压缩的图片
                        .ignoreBy(100)          //忽略不压缩图片的大小
                        .setTargetDir(bitmapUtils.getSDPATH())  //设置压缩后图片的保存路径
                        .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))  //空路径和gif不压缩
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(int index, File file) {
                                YYLogUtils.e("修改用户头像，压缩成功");

                                // Overwriting the field means a later call reuses the compressed
                                // file rather than the original.
                                mAddImagePath = file.getAbsolutePath();
                                builder.addFile("image", fileName, new File(mAddImagePath));
                                uploadProfileBuilder(builder);
                            }

                            @Override
                            public void onError(int i, Throwable throwable) {
                                YYLogUtils.e("修改用户头像，压缩失败");
                                // A compression failure stops the upload entirely; the profile
                                // edit is not sent without the image.
                                mView.RequestFailed();
                            }
                        }).launch();

                // This logs right after compression is launched, usually before onSuccess or
                // onError has run.
                YYLogUtils.e("判断食品安全证书Local");

        } else {
            // With no usable image path only the mobile number is posted.
            uploadProfileBuilder(builder);
        }
    }

    //上传体检报告
    public void uploadMedicalExaminationReport() {

        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        // The token is read without an emptiness check here, unlike getUserProfile, which sends
        // the user to login when it is missing.
        String access_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/agreement/medical-examination")
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + access_token)
                .tag(mActivity);

        if (!CheckUtil.isEmpty(mMedicalExaminationFilePath)) {
            if (mMedicalExaminationFilePath.contains("/")) {

                String[] pathStrings = mMedicalExaminationFilePath.split("/");
                String fileName = pathStrings[pathStrings.length - 1];

                builder.addFile("medical_examination", fileName, new File(mMedicalExaminationFilePath));
                uploadProfileBuilder(builder);
            }
        }
    }

    //提交个人资料
    private void uploadProfileBuilder(PostFormBuilder builder) {
        // Shared by both uploads: onBefore shows the request as started, a transport error reports
        // RequestFailed, and a received body is judged by its code.
        builder.build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mView.RequestBefore();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                mView.RequestFailed();
            }

            @Override
            public void onResponse(String response, int i) {
                // The raw body is parsed as an ErrorBean; only code 200 counts as success, and any
                // other code passes its message to uploadProfileFailed.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (errorBean.getCode() == 200) {
                    mView.uploadProfileSuccess();
                } else {
                    mView.uploadProfileFailed(errorBean.getMessage());
                }

            }
        });
    }



    /**
     * Each call returns its own LiveData, carrying true when the response code is 200 and false
     * for any other code.
     */
    public LiveData<Boolean> userUrgent() {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        mGlobalUserModel.userUrgent(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // On failure no value is posted, so observers of the returned LiveData
                        // learn of the error only through the loading state and the toast.
                        loadError(errorMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }

                    @Override
                    public void onNext(@NotNull ErrorBean errorBean) {
                        loadSuccess();
                        // postValue is used rather than setValue, so the value is delivered on the
                        // main thread whichever thread calls it.
                        mutableLiveData.postValue(errorBean.getCode() == 200);
                    }
                });
        return mutableLiveData;
    }
}
