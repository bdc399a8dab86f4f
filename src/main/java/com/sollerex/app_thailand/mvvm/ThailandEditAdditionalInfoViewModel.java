/*
 * Runs the additional-info edit screen. It checks connectivity, reads the stored bearer token from
 * SPUtils and sends profile form posts through OkHttpUtils, reporting results either to the
 * IEditAdditionalInfoView held in mView or to LiveData the screen observes. Every
 * upLoadAdditionInfo overload forwards to the widest one, which builds a single multipart form and
 * adds each optional field or file only when it is non-empty. The Rx lookups for schools,
 * nationalities, religions and the user profile register their Disposables in mDisposables, and
 * the school, nationality and religion results are kept in fields so later calls skip the network.
 * The user profile cached in ACache under "cache_user_profile_v7" is read by uploadFoodHygieneCert
 * and rewritten after getUserInfo or upLoadAdditionInfo succeeds.
 */
package com.sollerex.app_thailand.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.BitmapUtils;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.FaceSDKUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.bean.response.UpdateErrorMessage;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;
import me.rosuh.filepicker.filetype.TextFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Presenter-style view model built on BasicYYPresenter, which supplies mView, mActivity and
 * mDisposables. Callers must pick the result channel per method: some methods call back into
 * mView, some set shared LiveData fields, and the popup and picker helpers return a fresh LiveData
 * on every call that only that caller can observe.
 */
public class ThailandEditAdditionalInfoViewModel extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Source of the school, nationality and religion lists. It is built from mActivity after
     * super(view) has run.
     */
    private final OtherModel mOtherModel;
    /**
     * Fetches the user profile that getUserInfo turns into either a view callback or
     * onlyRefreshLocationLD.
     */
    private final GlobalModel mUserModel;
    /**
     * Holds the first school info response, which getAllSchool reuses.
     */
    public SchoolInfo mShoolInfo;
    /**
     * Options cached by selectPopupNational after the first successful fetch. While the list is
     * null or CheckUtil.isEmpty reports it empty, every call fetches it again.
     */
    private List<String> nationalList;
    private List<String> religionlList;

    /**
     * When true, the ic_front and ic_back files are left out of the upload, and when APP_COUNTRY
     * is 0 a singpass field of "1" is sent instead of "0".
     */
    public boolean isUseSingpass = false;

    /**
     * Java requires super(view) to run first, and both models are then created once for the
     * lifetime of this object.
     */
    public ThailandEditAdditionalInfoViewModel(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }


    /**
     * Local image path read by uploadFoodHygieneCert. After a successful compression it is
     * overwritten with the compressed file's path, so a second upload starts from the compressed
     * copy.
     */
    public String mAddImagePath;
    /**
     * Outcome of uploadFoodHygieneCert. It is set to true only when the server replies with code
     * 200, and to false for a missing cached profile, a request error or any other code. It is not
     * set when the network check fails.
     */
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();
    /**
     * Builds and executes the prepared food-certificate form. The reply is parsed as an ErrorBean,
     * so only its code and message matter here, and any code other than 200 also shows the
     * server's message as a toast.
     */
    private void uploadProfileBuilder(PostFormBuilder builder) {
        builder
                .build()
                .execute(new StringCallback() {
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
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean.getCode() == 200) {
                            mUploadFoodCertLD.setValue(true);
                            return;
                        }
                        mUploadFoodCertLD.setValue(false);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                    }
                });
    }



    /**
     * Runs face detection on an image file without blocking the UI. The file is decoded and passed
     * to FaceSDKUtils.checkFace on an io thread, and the boolean is delivered on the main thread.
     * Each call returns its own LiveData, so the caller must observe the returned instance.
     */
    public LiveData<Boolean> checkFace(String badFacePath) {
        MutableLiveData<Boolean> checkFaceLiveData = new MutableLiveData<>();
        Observable.just(badFacePath)
                .subscribeOn(Schedulers.io())
                .map(path -> FaceSDKUtils.checkFace(BitmapFactory.decodeFile(path)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Registering the subscription lets the presenter dispose a detection
                        // still in flight.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean b) {
                        checkFaceLiveData.setValue(b);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        // Mapping a failure to false makes an exception look the same to the
                        // observer as an image that failed the check.
                        checkFaceLiveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        return checkFaceLiveData;
    }


    /**
     * Delivers the school list to mView.GetSchoolsSuccess. It uses mShoolInfo if it is already
     * set, and otherwise fetches the list. When there is no network it only shows a toast, even if
     * a cached list exists, because the connectivity check runs first.
     */
    public void getAllSchool() {
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        // Only a null cache triggers a fetch, so the list is requested at most once per instance
        // after a 200 reply.
        if (mShoolInfo == null) {
            mOtherModel.getAllSchool()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<SchoolInfo>(mActivity) {

                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(SchoolInfo schoolInfo) {
                            // Only a response with code 200 is cached, so later calls reuse
                            // it.
                            LoadingDialogManager.get().dismissLoading();
                            if (schoolInfo.getCode() == 200) {
                                mShoolInfo = schoolInfo;
                                mView.GetSchoolsSuccess(schoolInfo);
                            } else {
                                // Any non-200 reply leaves mShoolInfo null and the view is not
                                // called, so the next call fetches again.
                                CommUtils.showToastInThread(schoolInfo.getMessage());
                            }
                        }

                    });
        } else {
            mView.GetSchoolsSuccess(mShoolInfo);
        }

    }

    /**
     * Fetches the profile with the result routed to mView.getUserProfileSuccess rather than to
     * onlyRefreshLocationLD.
     */
    public void getUserInfo() {
        getUserInfo(false);
    }

    /**
     * Shared by startCamera and startPickPhoto, so an observer receives picks from both and cannot
     * tell which one produced a value.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Opens the camera through ImageSelectEngine with outputX and outputY passed as the output
     * size. Only the first returned LocalMedia is published, and a cancel publishes nothing.
     */
    public void startCamera(boolean isHalf, int outputX, int outputY) {
        ImageSelectEngine.get()
                .openCamera(mActivity, null, false,
                        true, outputX, outputY,
                        new OnResultCallbackListener<LocalMedia>() {

                            @Override
                            public void onResult(ArrayList<LocalMedia> result) {
                                // An empty or null result is ignored, so observers see no value at
                                // all rather than a null.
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
     * Opens the gallery limited to one selection, with outputX and outputY passed as the output
     * size. The single pick goes to mImageSelectLiveData in the same way as a camera capture.
     */
    public void startPickPhoto(boolean isHalf, int outputX, int outputY) {
        ImageSelectEngine.get()
                .openImageSelect(mActivity, null, 1,
                        false, false,
                        false, true,
                        outputX, outputY,
                        new OnResultCallbackListener<LocalMedia>() {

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
     * 上传补充信息 thailandPass  criminalRecordFilePath
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday,
                                   String nationality, String placeOfBirth, String degree,
                                   String religion, String address, String school,
                                   String schoolPassExpiration, String valueOfBank, String language,
                                   String email, String emergencyName, String emergencyNumber,
                                   String relationship, String emergencyAddress, String infoMethod,
                                   String isCriminalRecord, String drug, String icFrontOSS,
                                   String icBackOSS, String bankPaperOSS, String signatureOSS,
                                   String offerLetterOSS, String ezCardOSS, String bankName,
                                   String userAvatarOSS, String LINE, boolean isThailandPass,
                                   String criminalRecordFilePath) {
        // Forwards with the issue and expiry dates, ploc, epf, sosco, income tax, tax code,
        // WhatsApp and student id all set to null. isThailandPass is passed as the boolean
        // criminal-record flag, and criminalRecordFilePath as the criminal record file.
        upLoadAdditionInfo(name, nric, gender, birthday, nationality, placeOfBirth, degree, null,
                null, religion, address, school, schoolPassExpiration,
                valueOfBank, language, email, emergencyName, emergencyNumber, relationship,
                emergencyAddress, infoMethod, isCriminalRecord, drug, icFrontOSS, icBackOSS, bankPaperOSS,
                signatureOSS, offerLetterOSS, ezCardOSS, bankName, userAvatarOSS, LINE, null,
                null, null, null, null, isThailandPass, criminalRecordFilePath,
                null,null,null);
    }

    /**
     * Variant that carries a tax code and forwards with every other extra field null and the
     * criminal-record flag false. The public overloads are told apart by their String count: this
     * one takes 31, the date variant 32 and the epf variant 33. A positional call must therefore
     * match its intended overload exactly.
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday,
                                   String nationality, String placeOfBirth, String degree,
                                   String religion, String address, String school,
                                   String schoolPassExpiration, String valueOfBank, String language,
                                   String email, String emergencyName, String emergencyNumber,
                                   String relationship, String emergencyAddress, String infoMethod,
                                   String isCriminalRecord, String drug, String icFrontOSS,
                                   String icBackOSS, String bankPaperOSS, String signatureOSS,
                                   String offerLetterOSS, String ezCardOSS, String bankName,
                                   String userAvatarOSS, String LINE, String taxCode) {
        upLoadAdditionInfo(name, nric, gender, birthday, nationality, placeOfBirth, degree, null,
                null, religion, address, school, schoolPassExpiration,
                valueOfBank, language, email, emergencyName, emergencyNumber, relationship,
                emergencyAddress, infoMethod, isCriminalRecord, drug, icFrontOSS, icBackOSS, bankPaperOSS,
                signatureOSS, offerLetterOSS, ezCardOSS, bankName, userAvatarOSS, LINE, null,
                null, null, null, null, false, null,
                taxCode, null, null);
    }

    /**
     * Variant that adds issueDate and expiredDate after degree. These are sent as issue_date and
     * expired_date only when non-empty.
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday,
                                   String nationality, String placeOfBirth, String degree,
                                   String issueDate, String expiredDate,
                                   String religion, String address, String school,
                                   String schoolPassExpiration, String valueOfBank, String language,
                                   String email, String emergencyName, String emergencyNumber,
                                   String relationship, String emergencyAddress, String infoMethod,
                                   String isCriminalRecord, String drug, String icFrontOSS,
                                   String icBackOSS, String bankPaperOSS, String signatureOSS,
                                   String offerLetterOSS, String ezCardOSS, String bankName,
                                   String userAvatarOSS, String LINE) {
        upLoadAdditionInfo(name, nric, gender, birthday, nationality, placeOfBirth, degree, issueDate,
                expiredDate, religion, address, school, schoolPassExpiration,
                valueOfBank, language, email, emergencyName, emergencyNumber, relationship,
                emergencyAddress, infoMethod, isCriminalRecord, drug, icFrontOSS, icBackOSS, bankPaperOSS,
                signatureOSS, offerLetterOSS, ezCardOSS, bankName, userAvatarOSS, LINE, null,
                null, null, null, null, false, null,
                null, null, null);
    }

    /**
     * Variant that inserts epf, sosco and incomeTax between valueOfBank and language. They are
     * passed through to the epf, sosco and income_tax fields, and every other extra is null.
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday,
                                   String nationality, String placeOfBirth, String degree,
                                   String religion, String address, String school,
                                   String schoolPassExpiration, String valueOfBank,
                                   String epf, String sosco, String incomeTax, String language,
                                   String email, String emergencyName, String emergencyNumber,
                                   String relationship, String emergencyAddress, String infoMethod,
                                   String isCriminalRecord, String drug, String icFrontOSS,
                                   String icBackOSS, String bankPaperOSS, String signatureOSS,
                                   String offerLetterOSS, String ezCardOSS, String bankName,
                                   String userAvatarOSS, String LINE) {
        upLoadAdditionInfo(name, nric, gender, birthday, nationality, placeOfBirth, degree, null,
                null, religion, address, school, schoolPassExpiration,
                valueOfBank, language, email, emergencyName, emergencyNumber, relationship,
                emergencyAddress, infoMethod, isCriminalRecord, drug, icFrontOSS, icBackOSS, bankPaperOSS,
                signatureOSS, offerLetterOSS, ezCardOSS, bankName, userAvatarOSS, LINE, null,
                null, epf, sosco, incomeTax, false, null,
                null, null, null);
    }






    /**
     * Returns the last path segment, or "" when the path is empty or has no '/'. Callers treat ""
     * as "skip this file", so "/sdcard/a/b.jpg" is attached as "b.jpg" while a bare "b.jpg" is not
     * attached at all.
     */
    private String getFileName(String path) {
        if (TextUtils.isEmpty(path) || !path.contains("/")) {
            return "";
        }
        File file = new File(path);
        return file.getName();
    }



    /**
     * Receives the profile from getUserInfo(true), so a caller can refresh data without triggering
     * mView.getUserProfileSuccess.
     */
    public MutableLiveData<UserProfile.UserBean> onlyRefreshLocationLD = new MutableLiveData<>();
    public String mNetImgUrl;

    /**
     * Uploads the food hygiene certificate image together with the mobile number from the cached
     * profile. If mAddImagePath has no '/', the form is posted without a file. Otherwise the image
     * is compressed with Luban first, and the form is posted from the compression callback with or
     * without the file.
     */
    public void uploadFoodHygieneCert() {
        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext())
                .getAsObject("cache_user_profile_v7");
        // Without a cached profile there is no mobile number to send, so the call fails through
        // the LiveData before any network check.
        if (profile == null || profile.getData() == null) {
            mUploadFoodCertLD.setValue(false);
            return;
        }
        String phone = profile.getData().getMember_mobile();
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        // Same endpoint and headers as uploadProfile. The token is appended straight after
        // "bearer", and an empty stored token still produces a request.
        PostFormBuilder builder =
                OkHttpUtils.post()
                        .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                        .addParams("mobile_no", phone)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                        .addHeader("Authorization", "bearer" + token)
                        .tag(mActivity);

        if (CheckUtil.isEmpty(mAddImagePath) || !mAddImagePath.contains("/")) {
            uploadProfileBuilder(builder);
        } else {
            // The upload name is the original path's last segment. For example, "/x/y/cert.png"
            // gives "cert.png", and that name is kept even though the attached file later comes
            // from the compressed copy.
            String filename = mAddImagePath.split("/")[mAddImagePath.split("/").length - 1];
            // 可能需要压缩,然后再进行网络请求
            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            YYLogUtils.e("path:" + mAddImagePath);
            // Makes sure the BitmapUtils directory exists, because Luban writes its output to
            // getSDPATH().
            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }
            // ignoreBy(100) tells Luban to leave files under 100 KB uncompressed. The filter
            // excludes empty paths and ".gif" files from compression.
            Luban.with(CommUtils.getContext())
                    .load(mAddImagePath)
                    .ignoreBy(100)
                    .setTargetDir(bitmapUtils.getSDPATH())
                    .filter(path -> !(TextUtils.isEmpty(path)
                            || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用，可以在方法内启动 loading UI
                        }

                        @Override
                        public void onSuccess(int size, File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            YYLogUtils.e("修改用户头像，压缩成功");
                            // The builder is reused from the enclosing call, so the file part is
                            // added just before this one request runs.
                            mAddImagePath = file.getAbsolutePath();
                            builder.addFile("image", filename,
                                    new File(mAddImagePath));
                            uploadProfileBuilder(builder);
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            // 当压缩过程出现问题时调用
                            YYLogUtils.e("修改用户头像，压缩失败");
                            // A compression failure still sends the form, but without the image.
                            uploadProfileBuilder(builder);
                        }
                    }).launch();
            // launch() returns before compression finishes, so this log line runs before onSuccess
            // or onError.
            YYLogUtils.e("判断食品安全证书Local");
        }
    }


    /**
     * Posts a new mobile number with an optional verification code. A progress indicator is shown
     * before the request and hidden after it, and a success toast appears only for code 200. Other
     * codes and request errors give the user no message.
     */
    public void uploadProfile(String mobileNo, String verificationCode) {
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        PostFormBuilder builder =
                OkHttpUtils.post()
                        .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                        .addParams("mobile_no", mobileNo)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                        .addHeader("Authorization", "bearer" + token)
                        .tag(mActivity);
        // An empty code is left out entirely rather than sent blank.
        if (!TextUtils.isEmpty(verificationCode)) {
            builder.addParams("verification_code", verificationCode);
        }
        YYLogUtils.e("mobile_no=" + mobileNo);
        // the code itself is not written to the log
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verificationCode) ? "" : "***"));
        builder.build()
                .execute(new StringCallback() {

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        loadHideProgress();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadShowProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        UpdateErrorMessage message = BaseApplication.getGson()
                                .fromJson(s, UpdateErrorMessage.class);
                        if (message.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                        }
                    }
                });
    }

    /**
     * Loads the user profile, or sends the user to the login screen when no token is stored. On
     * code 200, the data goes to onlyRefreshLocationLD when isOnlyRefreshLocation is true and to
     * mView otherwise. In both cases the local profile cache is then refreshed.
     */
    public void getUserInfo(boolean isOnlyRefreshLocation) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            //token为空直接登录页
            IAppService appService = YYRouterService.appService;
            // If no app service is registered, the call simply returns without a request or any
            // callback.
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }

        mUserModel.getUserProfile("bearer" + token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        // The progress indicator opened in doOnSubscribe is closed on both the
                        // error path and the success path.
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> response) {
                        loadHideProgress();
                        // A non-200 reply updates neither the view nor the cache.
                        if (response.getCode() == 200) {
                            UserProfile.UserBean userBean = response.getData();
                            if (isOnlyRefreshLocation) {
                                onlyRefreshLocationLD.setValue(userBean);
                            } else {
                                mView.getUserProfileSuccess(userBean);
                            }
                            // 更新本地缓存的用户数据
                            UserProfile profile = new UserProfile();
                            profile.setCode(200);
                            profile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put(
                                    "cache_user_profile_v7", profile);
                        }
                    }
                });
    }

    /**
     * When non-empty, this file is attached to upLoadAdditionInfo as "document", with its name
     * URL-encoded.
     */
    public String mThaiDocumentPath;

    /**
     * Shows a dropdown of nationalities under nationalSpinner, loading the list from the server on
     * first use. The returned LiveData receives the chosen text, which is also written into the
     * TextView. If the fetch fails, only a toast appears and the LiveData never emits.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView nationalSpinner) {
        MutableLiveData<String> result = new MutableLiveData<>();
        // 如果国籍选择为空，那么获取服务器接口返回
        if (CheckUtil.isEmpty(nationalList)) {
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            // Storing the list before showing the popup lets later calls open the
                            // dropdown at once without a request.
                            nationalList = strings;
                            showPopup(result, activity, nationalSpinner, nationalList);
                        }
                    });
        } else {
            showPopup(result, activity, nationalSpinner, nationalList);
        }
        return result;
    }


    /**
     * Same flow as selectPopupNational, but for religions cached in religionlList. The chosen
     * value is later lowercased when sent by upLoadAdditionInfo.
     */
    public LiveData<String> selectPopupReligion(FragmentActivity activity, TextView religionSpinner) {
        MutableLiveData<String> result = new MutableLiveData<>();
        // 如果宗教选择为空，那么获取服务器接口返回
        if (CheckUtil.isEmpty(religionlList)) {
            mOtherModel.getAdditionalReligionList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            religionlList = strings;
                            showPopup(result, activity, religionSpinner, religionlList);
                        }
                    });
        } else {
            showPopup(result, activity, religionSpinner, religionlList);
        }
        return result;
    }


    /**
     * Shared dropdown helper for both lists. The parameter names mention nationality but hold
     * whichever list and view were passed in. The chosen position indexes into that same list, so
     * the list must not change while the popup is open.
     */
    private void showPopup(MutableLiveData<String> result, FragmentActivity activity,
                           TextView nationalSpinner, List<String> nationalList) {
        NativePopupWindowUtils.singlePopupDropDown(nationalSpinner, nationalList, position -> {
            String selectItem = nationalList.get(position);
            nationalSpinner.setText(selectItem);
            result.setValue(selectItem);
        });
    }

    /**
     * Opens a year-month-day picker preset to oldDate, or to today when oldDate is empty. The
     * returned LiveData receives the picked date formatted by DateAndTimeUtil.stampToDate2.
     * oldDate must not be null, since split runs on it before the empty checks.
     */
    public LiveData<String> showDatePicker(Activity activity, String oldDate) {
        MutableLiveData<String> result = new MutableLiveData<>();

        Calendar calendar = Calendar.getInstance();
        //The format of the date is yyyy-MM-dd
        String[] dates = oldDate.split("-");
        // For "2020-03-15", year is 2020, month is 3 - 1 = 2 because Calendar months start at
        // zero, and day is 15. For "", split yields one empty element, but the isEmpty checks mean
        // it is never indexed.
        int year = oldDate.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dates[0]);
        int month = oldDate.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dates[1]) - 1;
        int day = oldDate.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(dates[2]);
        calendar.set(year, month, day);

        new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // getTime() is in milliseconds, and dividing by 1000 gives the seconds string that
                // stampToDate2 is handed.
                String timeStamp = String.valueOf(date.getTime() / 1000);
                String formatDate = DateAndTimeUtil.stampToDate2(timeStamp);
                result.postValue(formatDate);
            }
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
        return result;
    }


    /**
     * Single place that builds and sends the additional-info form. Required fields are always
     * added, and optional ones only when non-empty. Files are attached only when their path has a
     * '/'. On code 200 the bitmap cache directory is deleted, the returned profile is cached and
     * mView is notified. On any other code, mView receives the server's code and message.
     */
    public void upLoadAdditionInfo(String name, String nric, String gender, String birthday,
                                   String nationality, String placeOfBirth, String degree,
                                   String issueDate, String expiredDate,
                                   String religion, String address, String school,
                                   String schoolPassExpiration, String valueOfBank, String language,
                                   String email, String emergencyName, String emergencyNumber,
                                   String relationship, String emergencyAddress, String infoMethod,
                                   String isCriminalRecord, String drug, String icFrontOSS,
                                   String icBackOSS, String bankPaperOSS, String signatureOSS,
                                   String offerLetterOSS, String ezCardOSS, String bankName,
                                   String userAvatarOSS, String LINE, List<String> plocPaths,
                                   String plocExpiryDate, String epf, String sosco, String incomeTax,
                                   boolean isCriminalRecordBool, String criminalRecordFilePath,
                                   String taxCode,String whatsApp, String studentId) {
        if (!NetWorkUtil.isConnected(CommUtils.getContext())
                || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }
        String sex;
        // "female" in any letter case or "女" maps to "2", and every other value, including empty,
        // maps to "1". gender must not be null.
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            sex = "2";
        } else {
            sex = "1";
        }

        String token = SPUtils.getInstance(CommUtils.getContext()).getString(
                "user_token_v3", "");
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // 全角括号转成英文括号
        if (nric.contains("（")) {
            nric = nric.replace("（", "(");
        }
        if (nric.contains("）")) {
            nric = nric.replace("）", ")");
        }

        // The Accept media type depends on APP_COUNTRY: 0 selects the v18 type, 1 or 3 selects
        // v17, and any other value selects v8.
        String version;
        int appCountry = BaseApplication.APP_COUNTRY;
        if (appCountry == 0) {
            version = "application/x.yyjobs-api.v18+json";
        } else if (appCountry == 1 || appCountry == 3) {
            version = "application/x.yyjobs-api.v17+json";
        } else {
            version = "application/x.yyjobs-api.v8+json";
        }

        // school defaults to "0" and medication to "none" when empty. Every other field in this
        // chain is sent as given, even when empty.
        PostFormBuilder builder =
                OkHttpUtils.post()
                        .url(url)
                        .addParams("member_name", name)
                        .addParams("member_nric", nric)
                        .addParams("gender", sex)
                        .addParams("birthdate", birthday)
                        .addParams("address", address)
                        .addParams("school", CheckUtil.isEmpty(school) ? "0" : school)
                        .addParams("language", language)
                        .addParams("emergency_name", emergencyName)
                        .addParams("emergency_contact_no", emergencyNumber)
                        .addParams("emergency_relationship", relationship)
                        .addParams("emergency_address", emergencyAddress)
                        .addParams("contact_method", infoMethod)
                        .addParams("medication", CheckUtil.isEmpty(drug) ?"none":drug)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", version)
                        .addHeader("Authorization", "bearer" + token)
                        .tag(mActivity);

        // The singpass field is only sent when APP_COUNTRY is 0.
        if (BaseApplication.APP_COUNTRY == 0) {
            builder.addParams("singpass", isUseSingpass ? "1" : "0");
        }
        if (!CheckUtil.isEmpty(nationality)) {
            builder.addParams("nationality", nationality);
        }
        if (!CheckUtil.isEmpty(whatsApp)) {
            builder.addParams("whats_app", whatsApp);
        }
        if (!CheckUtil.isEmpty(studentId)) {
            builder.addParams("student_id", studentId);
        }

        if (!CheckUtil.isEmpty(religion)) {
            // Religion is lowercased before sending, so "Buddhism" becomes "buddhism".
            builder.addParams("religion", religion.toLowerCase());
        }
        if (!CheckUtil.isEmpty(degree)) {
            // degree is sent under the key "employement_status", spelled exactly as the server key
            // here.
            builder.addParams("employement_status", degree);
        }
        if (!CheckUtil.isEmpty(issueDate)) {
            builder.addParams("issue_date", issueDate);
        }
        if (!CheckUtil.isEmpty(expiredDate)) {
            builder.addParams("expired_date", expiredDate);
        }

        if (!CheckUtil.isEmpty(placeOfBirth)) {
            builder.addParams("country_of_birth", placeOfBirth);
        }

        if (!CheckUtil.isEmpty(schoolPassExpiration)) {
            builder.addParams("school_pass_expiry_date", schoolPassExpiration);
        }

        // With Singpass in use, the identity card images are not attached even if paths are
        // supplied.
        if (!isUseSingpass) {
            if (!CheckUtil.isEmpty(icFrontOSS) && (!CheckUtil.isEmpty(getFileName(icFrontOSS)))) {
                YYLogUtils.w("上传附加信息，身份证正面图片路径：" + icFrontOSS);
                builder.addFile("ic_front", getFileName(icFrontOSS), new File(icFrontOSS));
            }
            if (!CheckUtil.isEmpty(icBackOSS) && (!CheckUtil.isEmpty(getFileName(icBackOSS)))) {
                YYLogUtils.w("上传附加信息，身份证反面图片路径：" + icBackOSS);
                builder.addFile("ic_back", getFileName(icBackOSS), new File(icBackOSS));
            }
        }

        if (!CheckUtil.isEmpty(bankPaperOSS) && (!CheckUtil.isEmpty(getFileName(bankPaperOSS)))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bankPaperOSS);
            builder.addFile("bank_account_img", getFileName(bankPaperOSS), new File(bankPaperOSS));
        }
        if (!CheckUtil.isEmpty(signatureOSS) && (!CheckUtil.isEmpty(getFileName(signatureOSS)))) {
            builder.addFile("signature", getFileName(signatureOSS), new File(signatureOSS));
        }
        // 用户头像上传
        if (!CheckUtil.isEmpty(userAvatarOSS) && (!CheckUtil.isEmpty(getFileName(userAvatarOSS)))) {
            builder.addFile("member_avatar", getFileName(userAvatarOSS), new File(userAvatarOSS));
        }

        if (!CheckUtil.isEmpty(offerLetterOSS) && (!CheckUtil.isEmpty(getFileName(offerLetterOSS)))) {
            builder.addFile("offer_letter_from_school", getFileName(offerLetterOSS),
                            new File(offerLetterOSS));
        }
        if (!CheckUtil.isEmpty(ezCardOSS) && (!CheckUtil.isEmpty(getFileName(ezCardOSS)))) {
            builder.addFile("school_ez_link_card", getFileName(ezCardOSS), new File(ezCardOSS));
        }

        // Each entry keeps its list index in the key. An entry starting with "http" is sent as a
        // text field, and any other entry is sent as a file. For example, a list holding a remote
        // entry and then "/sd/b.jpg" sends plocs[0] as text and plocs[1] as a file. A local entry
        // without '/' is skipped, which leaves a gap in the indices.
        if (!CheckUtil.isEmpty(plocPaths)) {
            YYLogUtils.w("还需要额外上传吗，plocs：" + plocPaths);
            for (int i = 0; i < plocPaths.size(); i++) {
                String ploc = plocPaths.get(i);
                if (!ploc.startsWith("http")) {
                    if (!CheckUtil.isEmpty(getFileName(ploc))) {
                        builder.addFile("plocs[" + i + "]", getFileName(ploc), new File(ploc));
                    }
                } else {
                    builder.addParams("plocs[" + i + "]", ploc);
                }
            }
        }

        if (!CheckUtil.isEmpty(isCriminalRecord)) {
            builder.addParams("criminal_record", isCriminalRecord);
        }

        if ((!CheckUtil.isEmpty(criminalRecordFilePath) &&
                !CheckUtil.isEmpty(getFileName(criminalRecordFilePath)))) {
            YYLogUtils.w("上传泰国的犯罪记录图片:"+criminalRecordFilePath);
            builder.addFile("criminal_record_file", getFileName(criminalRecordFilePath), new File(criminalRecordFilePath));
        }
        // The flag is only added when true, so a false value is never sent.
        if(isCriminalRecordBool){
            builder.addParams("is_criminal_record", isCriminalRecordBool?"1":"0");
        }

        if (!CheckUtil.isEmpty(plocExpiryDate)) {
            builder.addParams("ploc_expiry_date", plocExpiryDate);
        }

        // The display name is URL-encoded as UTF-8, so "my file.pdf" becomes "my+file.pdf". If
        // encoding throws, the raw file name is used instead.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String fileName = getFileName(mThaiDocumentPath);
            try {
                fileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("document", fileName, new File(mThaiDocumentPath));
        }

        if (!CheckUtil.isEmpty(email)) {
            builder.addParams("email", email);
        }

        if (!CheckUtil.isEmpty(valueOfBank)) {
            builder.addParams("bank_account", valueOfBank);
        }
        // A bankName of "0" is treated the same as no bank selected.
        if (!CheckUtil.isEmpty(bankName) && !bankName.equals("0")) {
            builder.addParams("bank_id", bankName);
        }

        if (!CheckUtil.isEmpty(epf)) {
            builder.addParams("epf", epf);
        }

        if (!CheckUtil.isEmpty(sosco)) {
            builder.addParams("sosco", sosco);
        }
        if (!CheckUtil.isEmpty(incomeTax)) {
            builder.addParams("income_tax", incomeTax);
        }

        if (!CheckUtil.isEmpty(LINE)) {
            builder.addParams("line", LINE);
        }
        if (!CheckUtil.isEmpty(taxCode)) {
            builder.addParams("tax_code", taxCode);
        }

        // Progress is shown in onBefore and hidden in onError and onResponse, so it closes on both
        // outcomes.
        builder.build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadShowProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        loadHideProgress();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadHideProgress();
                        UserProfile userProfile = BaseApplication.getGson()
                                .fromJson(s, UserProfile.class);
                        if (userProfile.getCode() == 200) {
                            // The cached bitmap directory is cleared only after a successful save.
                            BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                            // The profile is cached only while a view is attached, so a success
                            // that arrives after the view is gone leaves the cache unchanged.
                            if (mView != null) {
                                ACache.get(CommUtils.getContext()).put(
                                        "cache_user_profile_v7", userProfile);
                                mView.uploadAdditionSuccess(userProfile.getData());
                            }
                        } else {
                            if (mView != null) {
                                mView.uploadAdditionFailed(userProfile.getCode(), userProfile.getMessage());
                            }
                        }
                    }
                });
    }



    /**
     * Starts document selection with a result delivered to the activity. On Android Q and later
     * the system picker is launched with request code 10402. Earlier versions use
     * FilePickerManager with request code 10401, single choice and a type filter. The caller's
     * result handling must therefore accept both request codes.
     */
    public void selectDocumentFile(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimetypes = {"application/pdf",
                    "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    "application/vnd.ms-powerpoint",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                    "application/vnd.ms-excel",
                    "application/x-excel",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                    "text/plain",
                    "image/jpeg",
                    "image/png",
                    "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            activity.startActivityForResult(intent, 10402);
        } else {
            AbstractFileFilter filter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> listData) {
                    ArrayList<FileItemBeanImpl> target = new ArrayList<>();
                    //show text file and already checked item no matter what.
                    for (FileItemBeanImpl file : listData) {
                        // Checked items and directories are always kept, so existing selections
                        // survive filtering and folders stay navigable. Other files are kept only
                        // when they are text, raster image or page-layout types.
                        if (file.isChecked() || file.isDir() || file.getFileType() instanceof TextFileType || file.getFileType() instanceof RasterImageFileType || file.getFileType() instanceof PageLayoutFileType) {
                            target.add(file);
                        }
                    }
                    return target;
                }
            };
            FilePickerManager
                    .from(activity)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(filter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }



}
