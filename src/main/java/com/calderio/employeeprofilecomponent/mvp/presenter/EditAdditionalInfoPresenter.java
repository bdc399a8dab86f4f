/*
 * Backs a profile-editing screen. It loads the user profile, the school list and the nationality
 * and religion lists, posts a multipart form of additional personal details, and updates the
 * mobile number with an optional certificate image. It also opens camera, gallery, date and
 * document pickers. Results go back either through IEditAdditionalInfoView callbacks on mView or
 * through LiveData objects the screen observes, and Rx subscriptions are gathered in the inherited
 * mDisposables. getUserInfo and a successful additional-info upload both cache the profile under
 * "cache_user_profile_v7", and uploadFoodHygieneCert reads its mobile number back from that entry.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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
import io.reactivex.functions.Function;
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
 * 我的简历中的个人详情，profile，基本信息
 *
 */
public class EditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {

    public EditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
    }

    /**
     * When true, the ID card front and back images are left out of the additional-info upload, and
     * for APP_COUNTRY 0 the form carries "singpass" as "1" instead of "0". It starts false, and
     * the full upLoadAdditionInfo overload reads it while building the request, so it must be set
     * before that call.
     */
    public boolean isUseSingpass = false; //是否是使用singpass校验用户身份

    /**
     * Nationality options cached by selectPopupNational. While this is null or empty each call
     * fetches again; after that the popup opens straight from this list.
     */
    private List<String> nationalList;
    /**
     * Religion options, cached by selectPopupReligion under the same rule: fetched again while
     * null or empty, reused afterwards.
     */
    private List<String> religionlList;

    /**
     * Receives true when the request sent by uploadProfileBuilder returns code 200, and false on a
     * transport error or any other code.
     */
    public MutableLiveData<Boolean> mUploadFoodCertLD = new MutableLiveData<>();
    /**
     * Holds the first item picked by either startCamera or startPickPhoto. Both write here, so an
     * observer cannot tell which picker produced the value.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    /**
     * Gets the fetched profile when getUserInfo(true) succeeds; in that mode
     * mView.getUserProfileSuccess is not called.
     */
    public MutableLiveData<UserProfile.UserBean> onlyRefreshLocationLD = new MutableLiveData<>();

    /**
     * Read by uploadFoodHygieneCert, which only attaches it when it contains "/". After a
     * successful compression the field is overwritten with the compressed file's path, so a second
     * call starts from the compressed copy.
     */
    public String mAddImagePath; //食品安全证书，需要的是本地path
    public String mNetImgUrl;

    /**
     * Field initializers run after the super(view) call returns, so this model receives whatever
     * mActivity the base constructor left in place.
     */
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    /**
     * In this class it serves only the profile request in getUserInfo.
     */
    private final GlobalModel mUserModel = new GlobalModel();

    /**
     * 校验人脸
     * @param path
     * @return
     */
    public LiveData<Boolean> checkFace(String path) {
        // A new LiveData is made per call, so each caller observes only the outcome for its own
        // path. It receives one value, true or false, unless the subscription is disposed first.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        Observable.just(path)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(@NonNull String file) {
                        // Decoding and face detection both run on the io scheduler because of
                        // subscribeOn above. BitmapFactory.decodeFile returns null for a file it
                        // cannot decode, and that null is handed to FaceSDKUtils.checkFace as is.
                        Bitmap bitmap = BitmapFactory.decodeFile(file);

                        return FaceSDKUtils.checkFace(bitmap);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        // This runs on the main thread because of observeOn, so setValue is
                        // allowed here.
                        liveData.setValue(aBoolean);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.w("检查任务失败了");
                        // Any failure, including a null result from the map step (which RxJava
                        // turns into an error), is reported as false. The observer cannot tell a
                        // negative check from a failed one.
                        liveData.setValue(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return liveData;
    }

    /**
     * 获取列表资料
     */
    public void getAllSchool() {
        // The connectivity check runs before the cached branch, so even replaying mShoolInfo needs
        // a connection; offline calls only show the network toast.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        // The school list is fetched only while mShoolInfo is null. After the first successful
        // response, later calls replay the stored object to the view without touching the network.
        if (mShoolInfo == null) {
            mOtherModel.getAllSchool()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<SchoolInfo>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(SchoolInfo shoolInfo) {
                            // The response is stored only when its code is 200.
                            LoadingDialogManager.get().dismissLoading();
                            if (shoolInfo.getCode() == 200) {
                                mShoolInfo = shoolInfo;
                                mView.GetSchoolsSuccess(shoolInfo);

                            } else {
                                // On a non-200 code mShoolInfo stays null, so the next call asks
                                // the server again.
                                CommUtils.showToastInThread(shoolInfo.getMessage());
                            }
                        }
                    });
        } else
            mView.GetSchoolsSuccess(mShoolInfo);
    }

    /**
     * Holds the last school list response whose code was 200. It is public, and a null value makes
     * the next getAllSchool call fetch again.
     */
    public SchoolInfo mShoolInfo;

    /**
     * 获取用户详情
     */
    public void getUserInfo() {
        getUserInfo(false);
    }

    /**
     * 获取用户详情
     */
    public void getUserInfo(boolean onlyRefreshLocation) {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // An empty "user_token_v3" value means there is no session, so the login screen is opened
        // through the router and no request is made.
        if (CheckUtil.isEmpty(token)){
            IAppService appService = YYRouterService.appService;
            // If the router has no app service, nothing opens and the method still returns without
            // a request.
            if (null != appService){
                appService.startYYJobLoginActivity();
            }
            return;
        }
        // The scheme word and the token are joined with no space, so token "abc" becomes
        // "bearerabc". The upload methods below build their Authorization header the same way.
        String newToken = "bearer" + token;
        mUserModel.getUserProfile(newToken)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> userProfile) {
                        // Progress is hidden for every response before the code check. Codes other
                        // than 200 do nothing else: no toast, no view callback and no cache write.
                        loadHideProgress();
                        if (userProfile.getCode() == 200) {
                            UserProfile.UserBean userBean = userProfile.getData();
                            // getUserInfo() passes false, so the view callback is used;
                            // getUserInfo(true) routes the bean to onlyRefreshLocationLD instead.
                            if (onlyRefreshLocation) {
                                onlyRefreshLocationLD.setValue(userBean);
                            }else{
                                mView.getUserProfileSuccess(userBean);
                            }

                            // The bean is rewrapped as a UserProfile with code 200 and cached
                            // under "cache_user_profile_v7". This is the same key and shape that
                            // the additional-info upload writes and uploadFoodHygieneCert reads.
                            UserProfile cachedProfile = new UserProfile();
                            cachedProfile.setCode(200);
                            cachedProfile.setData(userBean);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", cachedProfile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        // This override does not call the parent onError. Transport or parse
                        // failures only log and hide the progress, and the view is not told.
                        loadHideProgress();
                    }
                });
    }

    /**
     * 上传资料2
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender, String birthdate,
                                   String nationality, String countryOfBirth, String employementStatus,
                                   String issue_date, String expired_date, String religion,
                                   String address, String school, String schoolPassExpiryDate,
                                   String bank_account, String language, String email,
                                   String emergency_name, String emergency_contact_no,
                                   String emergency_relationship, String emergency_address,
                                   String contact_method, String criminalRecord, String medication,
                                   String path_ic_front, String path_ic_back, String bank_account_img,
                                   String signature, String offerLetter, String schoolEzLink,
                                   String bankId, String path_avatar,  String line) {
        // Forwards issue_date and expired_date into the issuePlace and expired_date slots of the
        // full overload. Every later optional value is null and isCriminalRecord is false, so no
        // plocs, epf, sosco, income tax, criminal record file, is_criminal_record, tax code,
        // WhatsApp, student id or highest qualification is sent.
        upLoadAdditionInfo(memberName, memberNric, gender, birthdate, nationality, countryOfBirth, employementStatus,
                issue_date, expired_date, religion, address,
                school, schoolPassExpiryDate, bank_account, language,
                email, emergency_name, emergency_contact_no, emergency_relationship, emergency_address,
                contact_method, criminalRecord, medication, path_ic_front, path_ic_back,
                bank_account_img, signature, offerLetter, schoolEzLink, bankId,
                path_avatar, line, null,null,null,null,null,false,null,null, null, null, null
        );
    }

    /**
     * 上传资料2
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender, String birthdate,
                                   String nationality, String countryOfBirth, String employementStatus,
                                   String religion,
                                   String address, String school, String schoolPassExpiryDate,
                                   String bank_account, String language, String email,
                                   String emergency_name, String emergency_contact_no,
                                   String emergency_relationship, String emergency_address,
                                   String contact_method, String criminalRecord, String medication,
                                   String path_ic_front, String path_ic_back, String bank_account_img,
                                   String signature, String offerLetter, String schoolEzLink,
                                   String bankId, String path_avatar,  String line, String tax_code) {
        // Issue and expiry dates are forwarded as null and tax_code is passed through, so tax_code
        // is the only extra field beyond the shared ones.
        upLoadAdditionInfo(memberName, memberNric, gender, birthdate, nationality, countryOfBirth, employementStatus,
                null, null, religion, address,
                school, schoolPassExpiryDate, bank_account, language,
                email, emergency_name, emergency_contact_no, emergency_relationship, emergency_address,
                contact_method, criminalRecord, medication, path_ic_front, path_ic_back,
                bank_account_img, signature, offerLetter, schoolEzLink, bankId,
                path_avatar, line, null,null,null,null,null,false,null,tax_code,
                null, null, null);
    }

    /**
     * 上传资料2
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender, String birthdate,
                                   String nationality, String countryOfBirth, String employementStatus,
                                   String religion,
                                   String address, String school, String schoolPassExpiryDate,
                                   String bank_account, String epf, String sosco, String incomeTax,
                                   String language, String email, String emergency_name,
                                   String emergency_contact_no, String emergency_relationship,
                                   String emergency_address, String contact_method, String criminalRecord,
                                   String medication, String path_ic_front, String path_ic_back,
                                   String bank_account_img, String signature, String offerLetter,
                                   String schoolEzLink, String bankId, String path_avatar,
                                   String line) {
        // Passes epf, sosco and incomeTax through to the full overload; issue and expiry dates and
        // all other extras are null.
        upLoadAdditionInfo(memberName, memberNric, gender, birthdate, nationality, countryOfBirth, employementStatus,
                null, null, religion, address,
                school, schoolPassExpiryDate, bank_account, language,
                email, emergency_name, emergency_contact_no, emergency_relationship, emergency_address,
                contact_method, criminalRecord, medication, path_ic_front, path_ic_back,
                bank_account_img, signature, offerLetter, schoolEzLink, bankId,
                path_avatar, line, null,null,epf,sosco,incomeTax,false,null,null,
                null, null, null);
    }

    /**
     * 上传资料2
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender, String birthdate,
                                   String nationality, String countryOfBirth, String employementStatus,
                                   String religion,
                                   String address, String school, String schoolPassExpiryDate,
                                   String bank_account, String language, String email,
                                   String emergency_name, String emergency_contact_no,
                                   String emergency_relationship, String emergency_address,
                                   String contact_method, String criminalRecord, String medication,
                                   String path_ic_front, String path_ic_back, String bank_account_img,
                                   String signature, String offerLetter, String schoolEzLink,
                                   String bankId, String path_avatar,  String line, boolean isCriminalRecord, String mCriminalRecordContent) {
        // isCriminalRecord and mCriminalRecordContent fill the full overload's isCriminalRecord
        // and mCriminalRecordFile slots. The content string is therefore handled there as a file
        // path for the "criminal_record_file" part and is attached only when it contains "/".
        upLoadAdditionInfo(memberName, memberNric, gender, birthdate, nationality, countryOfBirth, employementStatus,
                null, null, religion, address,
                school, schoolPassExpiryDate, bank_account, language,
                email, emergency_name, emergency_contact_no, emergency_relationship, emergency_address,
                contact_method, criminalRecord, medication, path_ic_front, path_ic_back,
                bank_account_img, signature, offerLetter, schoolEzLink, bankId,
                path_avatar, line, null,null,null,null,null,isCriminalRecord,mCriminalRecordContent,null,
                null, null, null);
    }

    /**
     * 文档文件的本地路径
     */
    public String mThaiDocumentPath;

    /**
     * Only the first entry is ever sent, as "mom_notification_letter". An entry starting with
     * "http" goes as a text field; a local path goes as a file.
     */
    public List<String> mMOMNotificationLetterImgs = new ArrayList<>(); //mom的列表

    /**
     * 附加资料
     */
    public void upLoadAdditionInfo(String memberName, String memberNric, String gender,
                                   String birthdate, String nationality, String countryOfBirth,
                                   String employementStatus, String issuePlace, String expired_date,
                                   String religion, String address, String school,
                                   String schoolPassExpiryDate, String bank_account, String language,
                                   String email, String emergency_name, String emergency_contact_no,
                                   String emergency_relationship, String emergency_address,
                                   String contact_method, String criminalRecord, String medication,
                                   String path_ic_front, String path_ic_back, String bank_account_img,
                                   String signature, String offerLetter, String schoolEzLink,
                                   String bankId, String path_avatar, String line,
                                   List<String> plocPaths, String ploc_expiry, String epf,
                                   String sosco, String incomeTax, boolean isCriminalRecord,
                                   String mCriminalRecordFile, String tax_code, String whatsApp,
                                   String studentId, String heighestQualification) {

        // When offline, nothing is sent and no callback fires; the view only sees the toast.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        // "female" in any letter case, or "女", maps to "2"; every other value, including an empty
        // string, maps to "1". A null gender throws here before any request is built.
        String newGender = "1";
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            newGender = "2";
        }
        // Unlike getUserInfo, an empty token is not checked here; the request then carries an
        // Authorization value of just "bearer".
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:"+url);

        // Full-width parentheses in the ID number are swapped for ASCII ones, so "A（B）" becomes
        // "A(B)". memberNric must not be null, since contains is called on it.
        if (memberNric.contains("（")) {
            memberNric = memberNric.replace("（", "(");
        }

        if (memberNric.contains("）")) {
            memberNric = memberNric.replace("）", ")");
        }

        // The Accept header version depends on APP_COUNTRY: 0 gives v18, 1 and 3 give v17, and any
        // other value keeps the v8 default.
        String acceptHotfix = "application/x.yyjobs-api.v8+json";
        switch (BaseApplication.APP_COUNTRY) {
            case 0:
                acceptHotfix = "application/x.yyjobs-api.v18+json";
                break;
            case 1:
                acceptHotfix = "application/x.yyjobs-api.v17+json";
                break;
            case 3:
                acceptHotfix = "application/x.yyjobs-api.v17+json";
                break;
            default:
                break;
        }

        // These fields are always sent. An empty school becomes "0" and an empty medication
        // becomes "none", so the server receives a value for both even when they are blank.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .addParams("member_name", memberName)
                .addParams("member_nric", memberNric)
                .addParams("gender", newGender)
                .addParams("birthdate", birthdate)
                .addParams("address", address)
                .addParams("school", CheckUtil.isEmpty(school)?"0":school)
                .addParams("language", language)
                .addParams("emergency_name", emergency_name)
                .addParams("emergency_contact_no", emergency_contact_no)
                .addParams("emergency_relationship", emergency_relationship)
                .addParams("emergency_address", emergency_address)
                .addParams("contact_method", contact_method)
                .addParams("medication", CheckUtil.isEmpty(medication) ? "none" : medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", acceptHotfix)
                .addHeader("Authorization", ("bearer" + token))
                .tag(mActivity);

        // The singpass flag is part of the form only for APP_COUNTRY 0; other countries never send
        // it, whatever isUseSingpass holds.
        if (BaseApplication.APP_COUNTRY == 0){
            builder.addParams("singpass", isUseSingpass?"1":"0");
        }

        // From here each optional text field is added only when CheckUtil.isEmpty reports content.
        // A blank field is omitted rather than sent as an empty string.
        if (!CheckUtil.isEmpty(nationality)) {
            builder.addParams("nationality", nationality);
        }

        if (!CheckUtil.isEmpty(whatsApp)) {
            builder.addParams("whats_app", whatsApp);
        }

        if (!CheckUtil.isEmpty(studentId)) {
            builder.addParams("student_id", studentId);
        }

        // Religion is lowercased before sending, so "Buddhism" goes as "buddhism".
        if (!CheckUtil.isEmpty(religion)) {
            builder.addParams("religion", religion.toLowerCase());
        }

        if (!CheckUtil.isEmpty(employementStatus)) {
            builder.addParams("employement_status", employementStatus);
        }

        // The issuePlace argument is sent under the "issue_date" key; the first overload feeds its
        // issue_date value into this slot.
        if (!CheckUtil.isEmpty(issuePlace)) {
            builder.addParams("issue_date", issuePlace);
        }

        if (!CheckUtil.isEmpty(expired_date)) {
            builder.addParams("expired_date", expired_date);
        }

        if (!CheckUtil.isEmpty(countryOfBirth)) {
            builder.addParams("country_of_birth", countryOfBirth);
        }

        if (!CheckUtil.isEmpty(schoolPassExpiryDate)) {
            builder.addParams("school_pass_expiry_date", schoolPassExpiryDate);
        }

        if (!CheckUtil.isEmpty(heighestQualification)) {
            builder.addParams("highest_qualification", heighestQualification);
        }

        //判断是否singpass
        if (!isUseSingpass) {
            // With isUseSingpass true, both ID card images are skipped. For APP_COUNTRY 1, a value
            // starting with "http" is sent back as a text field and a local path is attached as a
            // file. The else branch below has no "http" check and always attaches a file part.
            if (BaseApplication.APP_COUNTRY == 1) {
                if (!CheckUtil.isEmpty(path_ic_front)) {
                    YYLogUtils.w("上传附加信息，身份证正面图片路径：" + path_ic_front);
                    if(path_ic_front.startsWith("http")){
                        builder.addParams("ic_front", path_ic_front);
                    }else {
                        // getFileName returns "" for a path without "/", so such a value is
                        // dropped rather than attached.
                        if (!CheckUtil.isEmpty(getFileName(path_ic_front)))
                            builder.addFile("ic_front", getFileName(path_ic_front), new File(path_ic_front));
                    }
                }

                if (!CheckUtil.isEmpty(path_ic_back)) {
                    YYLogUtils.w("上传附加信息，身份证反面图片路径：" + path_ic_back);
                    if(path_ic_back.startsWith("http")){
                        builder.addParams("ic_back", path_ic_back);
                    }else{
                        if (!CheckUtil.isEmpty(getFileName(path_ic_back)))
                            builder.addFile("ic_back", getFileName(path_ic_back), new File(path_ic_back));
                    }
                }
            } else {
                // Outside APP_COUNTRY 1, each image needs a non-empty name from getFileName. It is
                // added as a file part named after the last path segment.
                if (!CheckUtil.isEmpty(path_ic_front) && !CheckUtil.isEmpty(getFileName(path_ic_front))) {
                    YYLogUtils.w("上传附加信息，身份证正面图片路径：" + path_ic_front);
                    builder.addFile("ic_front", getFileName(path_ic_front), new File(path_ic_front));
                }

                if (!CheckUtil.isEmpty(path_ic_back) && !CheckUtil.isEmpty(getFileName(path_ic_back))) {
                    YYLogUtils.w("上传附加信息，身份证反面图片路径：" + path_ic_back);
                    builder.addFile("ic_back", getFileName(path_ic_back), new File(path_ic_back));
                }
            }
        }

        // The bank card image follows the same country split as the ID images: values starting
        // with "http" go as text only for APP_COUNTRY 1. Unlike the ID images, it is sent whether
        // or not isUseSingpass is set.
        if (BaseApplication.APP_COUNTRY == 1) {
            if (!CheckUtil.isEmpty(bank_account_img)) {
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bank_account_img);
                if(bank_account_img.startsWith("http")){
                    builder.addParams("bank_account_img", bank_account_img);
                }else {
                    if (!CheckUtil.isEmpty(getFileName(bank_account_img)))
                        builder.addFile("bank_account_img", getFileName(bank_account_img), new File(bank_account_img));
                }
            }
        } else {
            if (!CheckUtil.isEmpty(bank_account_img) && !CheckUtil.isEmpty(getFileName(bank_account_img))) {
                YYLogUtils.w("上传附加信息，银行卡图片路径：" + bank_account_img);
                builder.addFile("bank_account_img", getFileName(bank_account_img), new File(bank_account_img));
            }
        }

        // Signature, avatar, offer letter and schoolEzLink images are sent only as local files.
        // Each needs a path containing "/" so that getFileName yields a name.
        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            builder.addFile("signature", getFileName(signature), new File(signature));
        }

        if (!CheckUtil.isEmpty(path_avatar) && !CheckUtil.isEmpty(getFileName(path_avatar))) {
            builder.addFile("member_avatar", getFileName(path_avatar), new File(path_avatar));
        }

        if (!CheckUtil.isEmpty(offerLetter) && !CheckUtil.isEmpty(getFileName(offerLetter))) {
            builder.addFile("offer_letter_from_school", getFileName(offerLetter), new File(offerLetter));
        }

        if (!CheckUtil.isEmpty(schoolEzLink) && !CheckUtil.isEmpty(getFileName(schoolEzLink))) {
            builder.addFile("school_ez_link_card", getFileName(schoolEzLink), new File(schoolEzLink));
        }

        // Each entry keeps its list index in the key. A list of an http address, "b.jpg" and
        // "/s/c.jpg" yields a text field plocs[0], nothing for index 1 because it has no "/", and
        // a file part plocs[2]. A null entry throws on startsWith.
        if (!CheckUtil.isEmpty(plocPaths)){
            YYLogUtils.w("还需要额外上传吗，plocs："+plocPaths);
            for (int i = 0; i <plocPaths.size() ; i++) {
                String path = plocPaths.get(i);
                if(path.startsWith("http")){
                    builder.addParams("plocs["+i+"]",path);
                }else {
                    if (!CheckUtil.isEmpty(getFileName(path))) {
                        builder.addFile("plocs["+i+"]", getFileName(path), new File(path));
                    }
                }
            }
        }

        // This reads the public list rather than a parameter, so the list must be filled before
        // the upload is called; entries after the first are ignored.
        if (!CheckUtil.isEmpty(mMOMNotificationLetterImgs)) {

            String path = mMOMNotificationLetterImgs.get(0);
            if (path.startsWith("http")) {
                builder.addParams("mom_notification_letter", path);
            } else {
                if (!CheckUtil.isEmpty(getFileName(path))) {
                    builder.addFile("mom_notification_letter", getFileName(path), new File(path));
                }
            }
        }

        // criminal_record is a free text field sent when non-empty, independent of the flag and
        // the file handled below.
        if (!CheckUtil.isEmpty(criminalRecord)) {
            builder.addParams("criminal_record", criminalRecord);
        }

        if (!CheckUtil.isEmpty(mCriminalRecordFile) && !CheckUtil.isEmpty(getFileName(mCriminalRecordFile))) {
            YYLogUtils.w("上传泰国的犯罪记录图片:" + mCriminalRecordFile);
            builder.addFile("criminal_record_file", getFileName(mCriminalRecordFile), new File(mCriminalRecordFile));
        }

        // The flag is only sent when true, so its value is always "1"; false leaves the field out,
        // and "0" is never sent from here.
        if (isCriminalRecord) {
            builder.addParams("is_criminal_record", isCriminalRecord ? "1" : "0");
        }

        if (!CheckUtil.isEmpty(ploc_expiry)) {
            builder.addParams("ploc_expiry_date", ploc_expiry);
        }

        // mThaiDocumentPath is a public field read at this point. The file name is URL-encoded as
        // UTF-8, so "my report.pdf" becomes "my+report.pdf"; if encoding throws, the raw name from
        // getFileName is kept. This part is added whenever the path is non-empty, without the
        // getFileName emptiness check the other parts use.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String path = getFileName(mThaiDocumentPath);

            try {
                path = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("document", path,
                    new File(mThaiDocumentPath));
        }

        if (!CheckUtil.isEmpty(email)) {
            builder.addParams("email", email);
        }

        // bank_account is always present: a blank value is sent as an empty string instead of
        // being left out.
        if (!CheckUtil.isEmpty(bank_account)) {
            builder.addParams("bank_account", bank_account);
        }else{
            builder.addParams("bank_account", "");
        }

        // A bankId of "0" is treated like no selection and sent as "", the same as a blank one.
        if (!CheckUtil.isEmpty(bankId) && !bankId.equals("0")) {
            builder.addParams("bank_id", bankId);
        }else{
            builder.addParams("bank_id", "");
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

        if (!CheckUtil.isEmpty(line)) {
            builder.addParams("line", line);
        }
        if (!CheckUtil.isEmpty(tax_code)) {
            builder.addParams("tax_code", tax_code);
        }
        // The request runs asynchronously. Its callbacks show and hide progress and report to
        // mView, and it is tagged with mActivity.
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
                        // Transport failures hide progress and toast the exception text. The
                        // view's failure callback is not invoked here, so the view only hears of
                        // replies the server actually sent.
                        loadHideProgress();

                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadHideProgress();
                        // The whole response body is parsed as a UserProfile, error replies
                        // included; their code and message feed uploadAdditionFailed.
                        UserProfile userProfile = BaseApplication.getGson().fromJson(response, UserProfile.class);

                        if (userProfile.getCode() == 200) {

                            //清空新增bitmap文件夹
                            BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                            // The temporary bitmap cache folder is emptied on code 200 even when
                            // the view is gone. Caching the returned profile and the success
                            // callback both need a live mView.
                            if (mView != null) {
                                ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                                mView.uploadAdditionSuccess(userProfile.getData());
                            }
                        } else {
                            if (mView != null)
                                mView.uploadAdditionFailed(userProfile.getCode(), userProfile.getMessage());
                        }


                    }
                });

    }

    /**
     * Returns the last path segment only when the path contains "/", so "/sdcard/a/b.jpg" gives
     * "b.jpg". An empty, null or slash-free value gives "", which callers treat as nothing to
     * attach.
     */
    private String getFileName(String path) {
        String fileName = "";
        if (!TextUtils.isEmpty(path) && path.contains("/")) {
            fileName = new File(path).getName();
        }
        return fileName;
    }

    /**
     * 更新手机号
     */
    public void uploadProfile(String mobileNo, String verificationCode) {

        // The network check runs before anything is built; offline calls only toast.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // Posts to the profile edit endpoint with a fixed v12 Accept header, independent of
        // APP_COUNTRY.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", ("bearer" + token))
                .tag(mActivity);

        // The verification code is optional; when it is empty only mobile_no is sent.
        if (!TextUtils.isEmpty(verificationCode)) {
            builder.addParams("verification_code", verificationCode);
        }

        // The mobile number is logged in full, while the code is masked as "******" when present.
        YYLogUtils.e("mobile_no=" + mobileNo);
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verificationCode) ? "" : "******"));

        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        loadShowProgress();
                    }

                    @Override
                    public void onAfter(int id) {
                        // onAfter hides progress after both success and error, so the result
                        // callbacks below don't need to.
                        super.onAfter(id);
                        loadHideProgress();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // The body is parsed into UpdateErrorMessage, whose code and message
                        // fields are read directly.
                        UpdateErrorMessage updateErrorMessage =
                                BaseApplication.getGson().fromJson(response, UpdateErrorMessage.class);
                        // Success shows a success note; other codes show the server message.
                        if (updateErrorMessage.code == 200) {
                            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), updateErrorMessage.message);
                        }
                    }
                });
    }

    /**
     * 上传食品安全证书
     */
    public void uploadFoodHygieneCert() {
        // The mobile number comes from the profile cached under "cache_user_profile_v7" and is
        // read before the network check. The cache entry written by getUserInfo or a successful
        // upload has to exist first.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        final String phoneNumber = userProfile.getData().getMember_mobile();

        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        // mobile_no carries the cached value; the only other part this method can add is the
        // optional "image" file.
        final PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", phoneNumber)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", ("bearer" + token))
                .tag(mActivity);

        // A null, empty or slash-free mAddImagePath skips compression and sends the request
        // without an image.
        if (!CheckUtil.isEmpty(mAddImagePath) && mAddImagePath.contains("/")) {

            String[] filePath = mAddImagePath.split("/");
            // The part's file name is taken from the original path and kept, even though the
            // compressed file that is sent has a different path.
            final String fileName = filePath[filePath.length - 1];

            BitmapUtils bitmapUtils = BitmapUtils.getInstance(CommUtils.getContext());
            YYLogUtils.e("path:" + mAddImagePath);
            // Makes sure BitmapUtils' base directory exists before Luban writes its output there.
            // ignoreBy(100) sets Luban's size threshold for skipping compression, and the filter
            // keeps empty and ".gif" paths out of compression.
            if (!bitmapUtils.isFileExist("")) {
                bitmapUtils.createSDDir("");
            }
            //高清压缩图片
            Luban.with(CommUtils.getContext())
                    .load(mAddImagePath)
                    .ignoreBy(100)
                    .setTargetDir(bitmapUtils.getSDPATH())
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            YYLogUtils.e("修改用户头像，压缩成功");
                            // The field now points at the compressed copy, so the file part and
                            // any later call use it.
                            mAddImagePath = file.getAbsolutePath();

                            builder.addFile("image", fileName, new File(mAddImagePath));
                            uploadProfileBuilder(builder);
                        }

                        @Override
                        public void onError(int index, Throwable e) {
                            YYLogUtils.e("修改用户头像，压缩失败");
                            // A failed compression still sends the request, without the image, so
                            // mUploadFoodCertLD can still report true.
                            uploadProfileBuilder(builder);
                        }
                    }).launch();
            // launch returns at once, so this log runs before compression finishes; the request is
            // sent later from onSuccess or onError.
            YYLogUtils.e("判断食品安全证书Local");
        } else {
            uploadProfileBuilder(builder);
        }

    }

    private void uploadProfileBuilder(PostFormBuilder builder) {
        // No progress dialog is shown for this request. The outcome reaches the screen only
        // through mUploadFoodCertLD, plus a toast for server-side failures.
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Transport failures report false with no toast.
                        mUploadFoodCertLD.setValue(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ErrorBean updateErrorMessage = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (updateErrorMessage.getCode() == 200) {
                            mUploadFoodCertLD.setValue(true);
                        } else {
                            mUploadFoodCertLD.setValue(false);
                            ToastUtils.get().makeText(CommUtils.getContext(), updateErrorMessage.getMessage());
                        }


                    }
                });
    }

    /**
     * 打开相机拍照
     */
    public void startCamera(boolean isFood, int maxSelectNum, int minSelectNum) {
        // maxSelectNum and minSelectNum are passed to ImageSelectEngine; whatever is captured, the
        // result goes to mImageSelectLiveData.
        ImageSelectEngine.get().openCamera(mActivity, null, false,
                true, maxSelectNum, minSelectNum, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            // Only the first LocalMedia is published, even when maxSelectNum
                            // allows more; an empty result or a cancel publishes nothing.
                            mImageSelectLiveData.setValue(result.get(0));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * 选择图片
     */
    public void startPickPhoto(boolean isFood, int maxSelectNum, int minSelectNum) {

        // Result handling matches startCamera: only the first picked item reaches
        // mImageSelectLiveData, and cancelling publishes nothing.
        ImageSelectEngine.get().openImageSelect(mActivity, null,
                1, false, false, false,
                true, maxSelectNum, minSelectNum, new OnResultCallbackListener<LocalMedia>() {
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
     * 显示年月日选择器
     *
     * @param activity
     */
    public LiveData<String> showDatePicker(Activity activity, String currentDate) {
        MutableLiveData<String> dateLiveData = new MutableLiveData<>();
        TimePickerBuilder builder = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Date.getTime is in milliseconds, so dividing by 1000 gives the seconds string
                // that DateAndTimeUtil.stampToDate2 formats.
                long timestamp = date.getTime() / 1000;
                String time = String.valueOf(timestamp);
                String pickedDate = DateAndTimeUtil.stampToDate2(time);
                // postValue delivers the update asynchronously. Each call returns its own
                // LiveData, so only this caller sees the picked date.
                dateLiveData.postValue(pickedDate);
            }
        });

        Calendar calendar = Calendar.getInstance();
        String[] currentArr = currentDate.split("-");
        // currentDate must be empty or "yyyy-MM-dd" style with three dash-separated numbers; empty
        // means today. The month is reduced by one because Calendar months start at 0, so a "03"
        // month becomes index 2. Text with fewer than three parts, or non-numbers, throws here.
        calendar.set(currentDate.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(currentArr[0]), currentDate.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(currentArr[1]) - 1, currentDate.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(currentArr[2]));
        builder.setDate(calendar);
        // The flags cover year, month, day, hour, minute and second in that order; only the three
        // date columns are shown.
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        builder.setType(type)
                .build()
                .show();

        return dateLiveData;
    }

    /**
     * 获取国籍列表
     */
    public LiveData<String> selectPopupNational(FragmentActivity fragmentActivity, TextView spinner) {
        // Each call returns a new LiveData that fires when the user picks an item. If the fetch
        // fails, the popup never opens and it stays empty.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        if (CheckUtil.isEmpty(nationalList)) {
            // Failures reach onFailedMessage, which hides progress and toasts the message without
            // caching anything.
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String responseThrowable) {
                            loadHideProgress();

                            ToastUtils.get().makeText(CommUtils.getContext(), responseThrowable);
                        }

                        @Override
                        public void onNext(@NonNull List<String> list) {
                            loadHideProgress();
                            // The list is stored for later calls, which skip the request as long
                            // as it passes the isEmpty check above.
                            nationalList = list;
                            showPopup(liveData, fragmentActivity, spinner, nationalList);
                        }
                    });

        } else
            showPopup(liveData, fragmentActivity, spinner, nationalList);

        return liveData;
    }

    /**
     * 获取宗教列表
     */
    public LiveData<String> selectPopupReligion(FragmentActivity fragmentActivity, TextView spinner) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // Same flow as selectPopupNational, using religionlList as its own cache.
        if (CheckUtil.isEmpty(religionlList)) {
            mOtherModel.getAdditionalReligionList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String responseThrowable) {
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), responseThrowable);
                        }

                        @Override
                        public void onNext(@NonNull List<String> list) {
                            loadHideProgress();
                            religionlList = list;
                            showPopup(liveData, fragmentActivity, spinner, religionlList);
                        }
                    });

        } else
            showPopup(liveData, fragmentActivity, spinner, religionlList);

        return liveData;
    }


    private void showPopup(MutableLiveData<String> liveData, FragmentActivity fragmentActivity, TextView spinner, List<String> list) {
        // The tapped index is looked up in the same list that was shown; the text goes into the
        // TextView and is published to the caller's LiveData.
        NativePopupWindowUtils.singlePopupDropDown(spinner, list, i -> {
            String data = list.get(i);
            spinner.setText(data);
            liveData.setValue(data);
        });
    }

    /**
     * 选择附加信息pdf格式相关的资料
     * @param context
     */
    public void selectDocumentFile(Activity context) {
        // From API 29 the system document picker is used, and older versions use the FilePicker
        // library. The two paths use different request codes, so the Activity's result handling
        // must cover both and read the result format that matches each.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] mimetypes = {"application/pdf","application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.presentationml.presentation", "application/vnd.ms-excel", "application/x-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "image/jpeg", "image/png", "image/gif"};
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
            context.startActivityForResult(intent, 10402);
        } else {
            AbstractFileFilter filter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    ArrayList<FileItemBeanImpl> tmpList = new ArrayList<>();
                    for (FileItemBeanImpl fileItemBean : arrayList) {
                        // Checked entries and directories are always kept, so the user can still
                        // move through folders and an existing selection stays visible. Other
                        // files pass only if their type is text, raster image or page layout.
                        if (fileItemBean.isChecked() || fileItemBean.isDir() || fileItemBean.getFileType() instanceof TextFileType || (fileItemBean.getFileType() instanceof RasterImageFileType || fileItemBean.getFileType() instanceof PageLayoutFileType)) {
                            tmpList.add(fileItemBean);
                        }
                    }
                    return tmpList;
                }
            };

            // Single choice with maxSelectable(1) means at most one file comes back; the rail
            // theme comes from the library's own resources.
            FilePickerManager.from(context)
                    .setTheme(me.rosuh.filepicker.R.style.FilePickerThemeRail)
                    .filter(filter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }
    }
}
