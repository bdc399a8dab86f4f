/*
 * Presenter behind the screen for editing an employee's additional profile details. It loads the
 * current user profile, fetches and keeps the education and nationality option lists for dropdown
 * popups, opens the camera or gallery with cropping, checks an image for a face off the main
 * thread, and posts the edited fields and document images as a multipart form. Results come back
 * either through a LiveData returned by each call, through the shared mImageSelectLiveData, or
 * through callbacks on the view interface. Rx subscriptions are registered in the inherited
 * mDisposables. The network calls read the stored token under "user_token_v3" for the
 * Authorization header.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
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
import com.calderio.componentservice.commBean.IdNameBean;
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
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;
import okhttp3.Request;

public class HKEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    /**
     * Shared output of startCamera and startPickPhoto. A successful pick posts only the first
     * LocalMedia of the result. A cancel or an empty result posts nothing, so observers keep the
     * previous value.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();

    /**
     * Filled by the first successful fetch in selectPopupEducation and reused on later calls for
     * as long as the presenter lives. If the server returns an empty list, the next call fetches
     * again, because the emptiness check treats it like null.
     */
    private List<IdNameBean > educationList;

    /**
     * Cached the same way as educationList, but by selectPopupNational. It holds plain display
     * strings, not id and name pairs.
     */
    private List<String> nationalList;

    private final OtherModel mOtherModel;

    private final GlobalModel mUserModel;

    public HKEditAdditionalInfoPresenter(IEditAdditionalInfoView pView) {

        super(pView);
        // mActivity is an inherited field and is read here after super(pView) has run.
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();
    }

    /**
     * Decodes the file and runs FaceSDKUtils.checkFace on the io scheduler, then delivers the
     * result on the main thread into a fresh LiveData for each call. An exception in the chain
     * posts false. So does a null result from checkFace, because RxJava map turns that into an
     * error. Callers therefore cannot tell a failed check from an image with no face.
     */
    public LiveData<Boolean> checkFace(String path){
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(imagePath -> {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    return FaceSDKUtils.checkFace(bitmap);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Adding the Disposable to mDisposables lets the pending decode and check
                        // be disposed together with this presenter's other subscriptions.
                        mDisposables.add(d);

                    }

                    @Override
                    public void onNext(@NonNull Boolean hasFace) {
                        liveData.setValue(hasFace);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        liveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        return liveData;
    }


    /**
     * With no stored token, it asks the router's app service, if one is present, to open the login
     * screen and returns without a request. Otherwise it requests the profile, shows it on the
     * view and refreshes the cached copy.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startYYJobLoginActivity();
            }
            return;
        }
        // The prefix is joined with no space, so token abc gives "bearerabc". This is the same
        // form the upload methods build for their Authorization header.
        token = "bearer" + token;

        mUserModel.getUserProfile(token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // A failed request is only logged and the progress hidden. The view gets no
                    // callback here.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> pUserProfileBaseBean) {
                        loadHideProgress();
                        // Only code 200 reaches the view and the cache. Any other code just hides
                        // the progress, with no message.
                        if (pUserProfileBaseBean.getCode() == 200) {
                            UserProfile.UserBean userProfile = pUserProfileBaseBean.getData();
                            mView.getUserProfileSuccess(userProfile);
                            //刷新缓存
                            UserProfile profile = new UserProfile();
                            profile.setCode(200);
                            profile.setData(userProfile);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        }

                    }
                });
    }

    /**
     * Returns a new LiveData on each call. The caller must observe the returned object, which gets
     * a value only when the user picks an entry from the dropdown anchored at textView. If the
     * fetch fails, a toast shows the message and the LiveData is never set.
     */
    public LiveData<IdNameBean> selectPopupEducation(FragmentActivity activity, TextView textView){

        MutableLiveData<IdNameBean> liveData = new MutableLiveData<>();
        // Also true on the first call, while educationList is still null. That makes the first
        // call go to the network.
        if(CheckUtil.isEmpty(educationList)){
            mOtherModel.getEducationList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<IdNameBean>>(CommUtils.getContext()){
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(List<IdNameBean> educationBeans) {
                            loadHideProgress();
                            // The list is stored before the popup is shown, so later calls skip
                            // the request and open the popup at once.
                            educationList = educationBeans;
                            showPopupEducation(liveData, activity, textView, educationList);
                        }
                    });
        }else{
            showPopupEducation(liveData, activity, textView, educationList);
        }
        return liveData;
    }

    /**
     * Same flow as selectPopupEducation, for nationalities. The fetched strings are both cached
     * and shown directly as the dropdown entries.
     */
    public LiveData<String> selectPopupNational(FragmentActivity activity, TextView textView){

        MutableLiveData<String> liveData = new MutableLiveData<>();
        if (CheckUtil.isEmpty(nationalList)){
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }

                        @Override
                        public void onNext(@NonNull List<String> strings) {
                            loadHideProgress();
                            nationalList = strings;
                            showPopupNational(liveData, activity, textView, nationalList);
                        }

                    });
        }else{
            showPopupNational(liveData, activity, textView, nationalList);
        }
        return liveData;
    }

    /**
     * The popup shows only the names. The index it returns points back into educationList, because
     * the stream keeps the list's order. Example: for [{id 1, "A"}, {id 2, "B"}], picking index 1
     * sets the text to "B" and posts the bean with id 2.
     */
    private void showPopupEducation(MutableLiveData<IdNameBean> mutableLiveData, FragmentActivity activity, TextView textView, List<IdNameBean> educationList) {

        NativePopupWindowUtils.singlePopupDropDown(textView,
                educationList.stream().map(it -> it.name).collect(Collectors.toList()),
                index -> {
                    IdNameBean idNameBean = educationList.get(index);
                    textView.setText(idNameBean.name);
                    mutableLiveData.setValue(idNameBean);
                });
    }

    /**
     * The chosen index maps straight into nationalList. The picked string is written to textView
     * and posted to the LiveData returned by selectPopupNational.
     */
    private void showPopupNational(MutableLiveData<String> mutableLiveData, FragmentActivity activity, TextView textView, List<String> nationalList) {

        NativePopupWindowUtils.singlePopupDropDown(textView,
                nationalList,
                index -> {
                    String national = nationalList.get(index);
                    textView.setText(national);
                    mutableLiveData.setValue(national);
                });
    }

    /**
     * 显示CountryCode
     *
     * @param codeList
     */
    public LiveData<String> showCountryCodePopup(List<String> codeList, TextView textView) {
        // Unlike the education and nationality popups, this does not write the choice into
        // textView. The caller gets the chosen code only from the returned LiveData.
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();
        NativePopupWindowUtils.singlePopupDropDown(textView, codeList, index -> mutableLiveData.setValue(codeList.get(index)));
        return mutableLiveData;
    }

    /**
     * 调起拍照（裁剪）
     *
     * @param needCompress        是否压缩
     * @param cropRatioX          裁剪比例，x方向
     * @param cropRatioY          裁剪比例，y方向
     */
    public void startCamera(boolean  needCompress, int cropRatioX,int cropRatioY) {
        ImageSelectEngine.get().openCamera(mActivity,
                null,
                needCompress,
                true,
                cropRatioX,
                cropRatioY,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(!CheckUtil.isEmpty(result)){
                            // Only the first item is posted, even if the engine returns several.
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                });
    }

    /**
     * 调起相册（单选、裁剪）
     *
     * @param needCompress        是否压缩
     */
    public void startPickPhoto( boolean needCompress, int outputCropRatioX,int outputCropRatioY) {
        // The result is handled exactly as in startCamera: the first returned item is posted to
        // mImageSelectLiveData, and a cancel posts nothing.
        ImageSelectEngine.get().openImageSelect(mActivity,
                null,
                1,
                false,
                false,
                needCompress,
                true,
                outputCropRatioX,
                outputCropRatioY,
                new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if(!CheckUtil.isEmpty(result)){
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                        //取消
                    }
                });
    }

    /**
     * Returns "" for a null or empty path, or for a path with no "/". Example: "/sdcard/a/ic.jpg"
     * gives "ic.jpg", while "ic.jpg" gives "". Callers that check for an empty name therefore skip
     * such files.
     */
    private String getFileName(String filePath) {
        String fileName = "";
        if (TextUtils.isEmpty(filePath) || !filePath.contains("/")) {
            return fileName;
        }
        File file = new File(filePath);
        fileName = file.getName();
        return fileName;
    }

    /**
     * Sends one multipart POST to edit_additional. Core fields are always added, and the other
     * fields are added only when they are non-empty. On code 200 the response profile replaces the
     * cached one and is passed to the view. Other codes reach the view as a code and message.
     */
    public void upLoadAdditionInfo(String memberName,
                                   String memberNric,
                                   String gender,
                                   String birthdate,
                                   String nationality,
                                   String fullNameFormality,
                                   String religion,
                                   String address,
                                   String education,
                                   String schoolPassExpiryDate,
                                   String bankAccount,
                                   String language,
                                   String memberEmail,
                                   String emergencyName,
                                   String emergency_contact_no,
                                   String certificates,
                                   String schoolPassPath,
                                   String taxPassCard,
                                   String criminal_record,
                                   String disease,
                                   String icFrontPath,
                                   String icBackPath,
                                   String bankAccountPath,
                                   String signaturePath,
                                   String offerLetterFromSchool,
                                   String schoolEzLinkCard,
                                   String bankId,
                                   String memberAvatar,
                                   String travelVisaPath,
                                   String expirationDate,
                                   String infoFpsNumber,
                                   String cpf) {


        // If either check fails, a toast is shown and the method returns before any progress or
        // request.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        int sex = 1;
        // "female" in any case, or "女", gives 2. Anything else, including "Male" or "", gives 1.
        // gender must not be null, since equalsIgnoreCase is called on it.
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            sex = 2;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // Full-width parentheses in the NRIC are turned into ASCII ones. Example: "S1234567（A）"
        // becomes "S1234567(A)".
        if (memberNric.contains("（")) {
            memberNric = memberNric.replace("（", "(");
        }
        if (memberNric.contains("）")) {
            memberNric = memberNric.replace("）", ")");
        }
        // These fields go into every request. Per addParams they are sent as given, while the
        // blocks below add the optional ones.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("member_name", memberName)
                .addParams("member_nric", memberNric)
                .addParams("gender", sex + "")
                .addParams("birthdate", birthdate)
                .addParams("nationality", nationality)
                .addParams("address", address)
                .addParams("member_cpf", cpf)
                .addParams("language", language)
                .addParams("emergency_name", emergencyName)
                .addParams("emergency_contact_no", emergency_contact_no)
                .addParams("criminal_record", criminal_record)
                .addParams("disease",disease)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept","application/x.example-api.v18+json")
                .addHeader("Authorization", "bearer" + token).tag(mActivity);
        // An empty value or "0" leaves the education field out of the form entirely.
        if (!CheckUtil.isEmpty(education) && !education.equals("0")) {
            postFormBuilder.addParams("education", education);
        }
        if (!CheckUtil.isEmpty(religion)) {
            postFormBuilder.addParams("religion", religion);
        }

        if(!CheckUtil.isEmpty(travelVisaPath)){
            // Here only the path is checked for emptiness. The image attachments below also
            // require a non-empty name from getFileName.
            postFormBuilder.addFile("travel_visa", getFileName(travelVisaPath), new File(travelVisaPath));
        }

        if(!CheckUtil.isEmpty(expirationDate)){
            postFormBuilder.addParams("expiration_date", expirationDate);
        }

        if(!CheckUtil.isEmpty(schoolPassExpiryDate)){
            postFormBuilder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
        }

        if(!CheckUtil.isEmpty(infoFpsNumber)){
            postFormBuilder.addParams("info_fps_number", infoFpsNumber);
        }

        // Each image is attached only when getFileName gives a non-empty name, so a bare file name
        // with no "/" is not uploaded. The form names are the keys the endpoint reads.
        if (!TextUtils.isEmpty(icFrontPath) && !TextUtils.isEmpty(getFileName(icFrontPath))) {
            postFormBuilder.addFile("ic_front", getFileName(icFrontPath), new File(icFrontPath));
        }

        if (!TextUtils.isEmpty(icBackPath) && !TextUtils.isEmpty(getFileName(icBackPath))) {
            postFormBuilder.addFile("ic_back", getFileName(icBackPath), new File(icBackPath));
        }

        if (!TextUtils.isEmpty(bankAccountPath) && !TextUtils.isEmpty(getFileName(bankAccountPath))) {
            postFormBuilder.addFile("bank_account_img", getFileName(bankAccountPath), new File(bankAccountPath));
        }

        if (!TextUtils.isEmpty(signaturePath) && !TextUtils.isEmpty(getFileName(signaturePath))) {
            postFormBuilder.addFile("signature", getFileName(signaturePath), new File(signaturePath));
        }

        if (!TextUtils.isEmpty(memberAvatar) && !TextUtils.isEmpty(getFileName(memberAvatar))) {
            postFormBuilder.addFile("member_avatar", getFileName(memberAvatar), new File(memberAvatar));
        }

        if (!TextUtils.isEmpty(offerLetterFromSchool) && !TextUtils.isEmpty(getFileName(offerLetterFromSchool))) {
            postFormBuilder.addFile("offer_letter_from_school", getFileName(offerLetterFromSchool), new File(offerLetterFromSchool));
        }  

        if (!TextUtils.isEmpty(schoolEzLinkCard) && !TextUtils.isEmpty(getFileName(schoolEzLinkCard))) {
            postFormBuilder.addFile("school_ez_link_card", getFileName(schoolEzLinkCard), new File(schoolEzLinkCard));
        }

        // Email, bank account and bank id are sent only when non-empty, so a cleared value is not
        // sent.
        if (!TextUtils.isEmpty(memberEmail)){
            postFormBuilder.addParams("email", memberEmail);
        }

        if (!TextUtils.isEmpty(bankAccount)){
            postFormBuilder.addParams("bank_account", bankAccount);
        }

        if (!TextUtils.isEmpty(bankId)){
            postFormBuilder.addParams("bank_id", bankId);
        }
        // onBefore shows progress before the request goes out. onError hides it and shows the
        // generic network error toast.
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.network_error);
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole response is parsed as a UserProfile, and code 200 counts as success.
                UserProfile profile = BaseApplication.getGson().fromJson(response, UserProfile.class);
                if (profile.getCode() == 200) {
                    // The bitmap cache directory is cleared before the view check, so this happens
                    // even if the view has gone.
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    if(mView!= null){
                        // Caching and the success callback both depend on mView still being set.
                        ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        mView.uploadAdditionSuccess(profile.getData());
                    }
                } else {
                   if(mView!=null){
                       mView.uploadAdditionFailed(profile.getCode(), profile.getMessage());
                   }
                }

            }
        });
    }


    /**
     * Posts the mobile number, plus the verification code when one is given, to the profile edit
     * endpoint. It uses its own Accept version header. The outcome is shown only as toasts, and
     * the view gets no callback.
     */
    public void uploadProfile(String mobileNo, String verificationCode) {

        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        final String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit";
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(url)
                .addParams("mobile_no", mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept","application/x.example-api.v12+json")
                .addHeader("Authorization", "bearer" + token).tag(mActivity);
        // An empty code is left out, so only mobile_no is sent.
        if (!TextUtils.isEmpty(verificationCode)) {
            postFormBuilder.addParams("verification_code", verificationCode);
        }
        YYLogUtils.e("mobile_no=" + mobileNo);
        // the code itself is a secret and is never logged
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verificationCode) ? "" : "***"));

        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            // Hiding the progress here covers both the success path and the error path, so neither
            // callback below needs to do it.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // The toast shows the exception's own message, not the network_error string used
                // in upLoadAdditionInfo.
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed into UpdateErrorMessage. Only its code and message fields are read.
                UpdateErrorMessage message = BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                // Code 200 shows a success note; other codes show the server message.
                if (message.code == 200) {
                    ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), message.message);
                }
            }
        });
    }
}
