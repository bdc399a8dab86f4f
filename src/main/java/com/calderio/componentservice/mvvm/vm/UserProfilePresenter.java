/*
 * Runs the user profile screen's server work: it loads the profile, the news-feed unread count and
 * the turn-up rate, and it sends account deactivation, the urgent flag, push unregistration and
 * two form uploads (a resume and a profile image). Rx model calls are subscribed with HandleError
 * subscribers whose disposables all go into the shared mDisposables list. Results reach the screen
 * through IUserProfileView callbacks, the public LiveData fields, or a fresh LiveData returned per
 * call. The stored token under "user_token_v3" or checkTokenAndStutus authorises each request.
 * getUserProfile caches the profile that uploadFoodHygieneCert reads, so the profile must be
 * loaded before that upload, and callers set resumePath or mAddImagePath before uploading.
 */
package com.calderio.componentservice.mvvm.vm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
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
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.TurnUpRateRepose;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.mvvm.model.UnReadModel;
import com.calderio.componentservice.mvvm.view.IUserProfileView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Binds mView to IUserProfileView, so every screen callback made here is one of that interface's
 * methods.
 */
public class UserProfilePresenter extends BasicYYPresenter<IUserProfileView> {
    public UserProfilePresenter(IUserProfileView mView) {
        super(mView);
    }

    /**
     * Backs the profile, deactivation, turn-up rate, urgent and push-unregister calls;
     * mUnReadModel serves only the unread count.
     */
    private GlobalModel mGlobalUserModel = new GlobalModel();
    private final UnReadModel mUnReadModel = new UnReadModel();

    /**
     * Receives the compressed path of the first image from startCamera or startPickPhoto; it is
     * written with setValue, which LiveData allows only on the main thread.
     */
    public MutableLiveData<String> mImagePathLiveData = new MutableLiveData<>();
    /**
     * Becomes true only when the deactivation response code is 200, and false for any other code
     * or a failed request.
     */
    public MutableLiveData<Boolean> mAccountDeactivationLiveData = new MutableLiveData<>();
    /**
     * Becomes true when unregistration returns code 200 while mView is non-null, and false on
     * other codes or a transport error.
     */
    public MutableLiveData<Boolean> mUnregisterJPushLiveData = new MutableLiveData<>();


    /**
     * 帐号停用
     */
    @SuppressWarnings("ConstantConditions")
    public void accountDeactivation() {
        // Skips the whole request when checkTokenAndStutus yields an empty token, so no loading
        // state starts and no LiveData value is posted.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mGlobalUserModel.accountDeactivation(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Stored in the shared mDisposables list, the same list every
                            // subscription in this class adds to.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull ErrorBean errorBean) {
                            // Server-side refusals arrive here as a non-200 code inside a normal
                            // response. They are separate from onFailedMessage, which receives
                            // errors already turned into a message, and both paths end by posting
                            // false.
                            if (errorBean.getCode() == 200) {
                                mAccountDeactivationLiveData.postValue(true);
                            } else {
                                loadSuccess();
                                ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                                mAccountDeactivationLiveData.postValue(false);
                            }
                        }

                        @Override
                        public void onFailedMessage(String failedMessage) {
                            loadSuccess();
                            ToastUtils.get().makeText(CommUtils.getContext(), failedMessage);
                            mAccountDeactivationLiveData.postValue(false);
                        }
                    });
        }
    }


    /**
     * 获取用户红点
     */
    public void getMyNewsFeedUnreadCount() {
        final String token = checkTokenAndStutus();
        // Without a token the badge request is skipped and the view gets no callback at all.
        if (CheckUtil.isEmpty(token)) return;

        mUnReadModel.getMyNewsFeedUnreadNum(token)
                .compose(RxResultCompat.<Integer>transformData())
                .subscribe(new HandleErrorSubscriber<Integer>(CommUtils.getContext()) {
                    @Override
                    public void onNext(Integer feedUnReadRepose) {
                        (mView).getNewsFeedUnreadSuccess(feedUnReadRepose);

                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the view keeps whatever count it showed
                        // before.
                        YYLogUtils.e(e.getMessage());
                    }

                });
    }





    /**
     * 获取用户详情
     */
    public void getUserProfile() {
        // Both connectivity checks must pass; if either fails, a toast shows on mActivity and the
        // method returns before reading the token or sending a request.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // An empty stored token switches the app to tourist mode and opens login when an app
        // service is registered; no request is made.
        if (CheckUtil.isEmpty(token)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            BaseApplication.baseApplication.setTourist(true);
            return;
        }
        // The prefix is joined directly to the stored token, the same form that uploadCV and
        // uploadFoodHygieneCert send in their Authorization header.
        token = "bearer" + token;

        // doOnSubscribe sits below subscribeOn, so RequestBefore runs on the thread that calls
        // getUserProfile rather than on the io thread.
        mGlobalUserModel.getUserProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userProfile) {
                        if (userProfile.getCode() == 200) {
                            // Re-wraps the BaseBean payload as a UserProfile with code 200 before
                            // caching it, and uploadFoodHygieneCert later reads this exact key and
                            // type.
                            UserProfile cachedProfile = new UserProfile();
                            cachedProfile.setCode(200);
                            cachedProfile.setData(userProfile.getData());

                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", cachedProfile);
                            mView.getUserProfileSuccess(userProfile.getData());
                        } else if (userProfile.getCode() == RxErrorHandler.CODE_TOKEN_EXPIRED && userProfile.getMessage().contains("Token")) {
                            final CustomDialog dialog = new CustomDialog(mActivity);
                            dialog.setTitle(CommUtils.getString(R.string.tip))
                                    .setMessage(CommUtils.getString(R.string.login_agin))
                                    .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                                    .setPositiveButton(CommUtils.getString(R.string.Ok), v -> {
                                        // Confirming clears the stored token, switches to tourist
                                        // mode, opens login when possible and finishes all
                                        // activities through ActivityManage; the negative button
                                        // only closes the dialog.
                                        SPUtils.getInstance(mActivity).putString("user_token_v3", "");
                                        BaseApplication.baseApplication.setTourist(true);
                                        IAppService appService = YYRouterService.appService;
                                        if (appService != null) {
                                            appService.startYYJobLoginActivity();
                                        }
                                        ActivityManage.finishAllActivity();
                                        dialog.dismiss();
                                    }).setCanceledOnTouchOutside(true).show();
                        } else {
                            mView.getUserProfileFailed(userProfile.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors reach the view only as RequestFailed,
                        // without the error message.
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        mView.RequestFailed();
                    }

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                });
    }

    /**
     * 获取用户出勤率
     */
    @NotNull
    public LiveData<TurnUpRateRepose> getUserTurnUpRate() {
        // Creates a fresh LiveData on each call, and only onNext writes to it, so it stays empty
        // until a rate arrives and callers must observe the returned instance.
        MutableLiveData<TurnUpRateRepose> liveData = new MutableLiveData<>();
        mGlobalUserModel.getUserTurnUpRate(checkTokenAndStutus())
                .compose(RxResultCompat.<TurnUpRateRepose>transformData())
                .subscribe(new HandleErrorSubscriber<TurnUpRateRepose>(mActivity) {

                            @Override
                            public void onNext(@NotNull TurnUpRateRepose value) {
                                liveData.setValue(value);
                            }

                            @Override
                            public void addDisposableToList(@NotNull Disposable disposable) {
                                mDisposables.add(disposable);
                            }
                        }
                );
        return liveData;
    }

    public String mNetImgUrl;

    public void selectDocumentFile(Activity activity) {
        // Android 10 and above use the system document picker and older versions use the
        // FilePickerManager screen. Results return with request code 10402 or 10401 respectively,
        // so onActivityResult can tell the two sources apart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

            //设置类型，我这里是任意类型，任意后缀的可以这样写。
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");

            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/jpeg", "image/png", "image/gif"});
            activity.startActivityForResult(intent, 10402);


        } else {
            AbstractFileFilter fileFilter = new AbstractFileFilter() {
                @Override
                @NotNull
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> fileItemList) {
                    ArrayList<FileItemBeanImpl> files = new ArrayList<>();
                    for (FileItemBeanImpl fileItemBean : fileItemList) {
                        // Directories stay so the user can navigate, and checked items stay so a
                        // selection survives re-filtering; other entries stay only as raster-image
                        // or page-layout files. For example, a list holding a directory, a raster
                        // image and an unchecked file of another type keeps the first two.
                        if (fileItemBean.isChecked()
                                || fileItemBean.isDir()
                                || fileItemBean.getFileType() instanceof RasterImageFileType
                                || fileItemBean.getFileType() instanceof PageLayoutFileType) {
                            files.add(fileItemBean);
                        }
                    }
                    return files;
                }
            };
            // Single-choice mode plus maxSelectable(1) limits the result to one file.
            FilePickerManager.from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(fileFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }

    /**
     * 打开相机回调图片地址集合
     * 打开相机
     */
    public void startCamera(Activity activity) {
        ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    // Only the first item's compressed path is used, an empty result leaves
                    // mImagePathLiveData unchanged, and cancelling does nothing.
                    mImagePathLiveData.setValue(result.get(0).getCompressPath());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 打开图库
     */
    public void startPickPhoto(Activity activity) {
        // Handled the same way as startCamera: the first selected item's compressed path goes to
        // mImagePathLiveData, and cancelling does nothing.
        ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, false, true, 1, 1, new OnResultCallbackListener<LocalMedia>() {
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
     * 上传简历
     */
    public String resumePath;

    /**
     * Sends resumePath as one form field named "resume". A value starting with "http" goes as
     * text, a local path goes as a file part, and an empty path goes as an empty string; the
     * outcome is shown only as a toast.
     */
    public void uploadCV() {
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        final String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        final String uploadCVUrl = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/upload/resume";
        YYLogUtils.w("Url:" + uploadCVUrl);
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(uploadCVUrl)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        if (!CheckUtil.isEmpty(resumePath)) {
            if (resumePath.startsWith("http")) {
                postFormBuilder.addParams("resume", resumePath);
            } else {
                // For example, "/sdcard/Download/my cv.pdf" gives "my cv.pdf", which is
                // URL-encoded to "my+cv.pdf"; if encoding throws, the unencoded name is kept.
                String fileName = getFileName(resumePath);
                try {
                    fileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                postFormBuilder.addFile("resume", fileName, new File(resumePath));
            }
        } else {
            postFormBuilder.addParams("resume", "");
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Progress is shown when the request starts and hidden again in both onError and
                // onResponse.
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The server message is toasted whatever the code, so both success and rejection
                // are reported only through this toast.
                ErrorBean baseBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), baseBean.getMessage());
                baseBean.getCode();
            }
        });


    }

    /**
     * Returns the last path segment only when the path contains a slash, so a bare name such as
     * "cv.pdf" or an empty input yields "". For example, "/data/files/cv.pdf" gives "cv.pdf".
     */
    private String getFileName(String pathandname) {
        if (TextUtils.isEmpty(pathandname)) return "";
        if (pathandname.contains("/")) {
            File file = new File(pathandname);
            return file.getName();
        }
        return "";
    }

    /**
     * 上传照片
     */
    public String mAddImagePath;

    /**
     * Reads the profile that getUserProfile caches under "cache_user_profile_v7"; without it the
     * upload fails at once. mobile_no is always sent, and the image part is added only for
     * a local path that compresses successfully.
     */
    public void uploadFoodHygieneCert() {
        // 获取缓存的用户资料
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (profile == null || profile.getData() == null) {
            mView.RequestFailed();
            return;
        }
        UserProfile.UserBean userBean = profile.getData();
        String mobile_no = userBean.getMember_mobile();
        // Unlike the missing-profile case, a network failure here only shows a toast and does not
        // call RequestFailed.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        final String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobile_no)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);

        // 判断新更换的图片是否为本地图片，本地图片压缩后再上传
        if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/") && !mAddImagePath.startsWith("http")) {
            // 本地图片
            String[] split = mAddImagePath.split("/");
            // For example, "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg". This original name
            // labels the file part even when the compressed file is named differently.
            String fileName = split[split.length - 1];

            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            YYLogUtils.e("path:" + mAddImagePath);
            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }

            // Compression runs asynchronously and the request is sent from its callbacks, so this
            // method returns before the upload starts. ignoreBy(100) sets Luban's size threshold
            // in kilobytes, below which images are not compressed.
            Luban.with(CommUtils.getContext())
                    .load(mAddImagePath)
                    .ignoreBy(100)
                    .setTargetDir(bitmapUtils.getSDPATH())
                    .filter(path -> !TextUtils.isEmpty(path) && !(path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int index, File compressFile) {
                            YYLogUtils.e("修改用户头像，压缩成功");
                            // Overwrites mAddImagePath with the compressed file's path, so from
                            // here on the field no longer holds the user's original selection.
                            mAddImagePath = compressFile.getAbsolutePath();
                            builder.addFile("image", fileName, new File(mAddImagePath));
                            uploadProfileBuilder(builder);
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            YYLogUtils.e("修改用户头像，压缩失败");
                            // A compression failure still sends the edit request, just without an
                            // image part.
                            uploadProfileBuilder(builder);
                        }
                    })
                    .launch();

            YYLogUtils.e("判断食品安全证书Local");
        } else {
            // 网络图片
            uploadProfileBuilder(builder);
        }
    }

    /**
     * Sends the request for every uploadFoodHygieneCert path. A 200 code reports
     * uploadProfileSuccess, other codes pass the server message to uploadProfileFailed, and
     * transport errors report RequestFailed without detail.
     */
    private void uploadProfileBuilder(PostFormBuilder builder) {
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
            public void onResponse(String response, int id) {
                ErrorBean baseBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (baseBean.getCode() == 200) {
                    mView.uploadProfileSuccess();
                } else {
                    mView.uploadProfileFailed(baseBean.getMessage());
                }
            }
        });
    }

    /**
     * 退出登录之前注销登录注册id
     */
    public void userLogout() {
        // Both callbacks dismiss the shared loading dialog before reporting the outcome through
        // mUnregisterJPushLiveData.
        mGlobalUserModel.unregisterJPush().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                LoadingDialogManager.get().dismissLoading();
                mUnregisterJPushLiveData.postValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                LoadingDialogManager.get().dismissLoading();
                ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                if (errorBean.getCode() == 200) {
                    // With code 200 and a null mView nothing is posted, so an observer then
                    // receives no value for this call.
                    if (mView != null) {
                        mUnregisterJPushLiveData.postValue(true);
                    }
                } else {
                    mUnregisterJPushLiveData.postValue(false);
                }
            }
        });
    }

    /**
     * 用户紧急
     */
    @NotNull
    public LiveData<Boolean> userUrgent() {
        // Creates a new LiveData per call that holds true for code 200 and false for any other
        // code. When the request itself fails, the LiveData is never set and the failure shows
        // only through loadError and a toast.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mGlobalUserModel.userUrgent(checkTokenAndStutus()).doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {

                    @Override
                    public void onNext(@NotNull ErrorBean errorBean) {
                        loadSuccess();
                        liveData.postValue(errorBean.getCode() == 200);
                    }


                    @Override
                    public void addDisposableToList(@NotNull Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String failedMessage) {
                        loadError(failedMessage);
                        ToastUtils.get().makeText(CommUtils.getContext(), failedMessage);
                    }
                });
        return liveData;
    }
}
