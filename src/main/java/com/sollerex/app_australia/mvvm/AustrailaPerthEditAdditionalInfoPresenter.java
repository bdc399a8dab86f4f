/*
 * Backs the screen for editing a worker's additional profile details. It loads the industry-skill
 * list and the nationality list, merges a saved draft into the cached user profile, lets the user
 * pick images and documents, and posts the whole form either as a final submission or as a draft.
 * Results reach the screen in two ways: through the IEditAdditionalInfoView callbacks on mView,
 * and through the public LiveData fields the screen observes. Several form values are not method
 * parameters but public fields the screen must set before calling either upload method, such as
 * mMobileNumStr, the tax and loan option strings and mThaiDocumentPath. getUserInfo writes the
 * profile cache that getProfileDraftInfo later reads, so a draft can only be shown once that cache
 * exists. Each Rx subscription is handed to mDisposables.
 */
package com.sollerex.app_australia.mvvm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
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
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.AustraliaProfileDraftInfoData;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.rosuh.filepicker.R;
import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.AbstractFileFilter;
import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.PageLayoutFileType;
import me.rosuh.filepicker.filetype.RasterImageFileType;

import okhttp3.Call;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;

/**
 * Builds on BasicYYPresenter, whose mActivity, mView, mDisposables, checkTokenAndStutus and
 * progress helpers are used throughout this class.
 */
public class AustrailaPerthEditAdditionalInfoPresenter extends BasicYYPresenter<IEditAdditionalInfoView> {
    /**
     * Receives the first image returned by startCamera or startPickPhoto. Nothing is emitted when
     * the user cancels or the result list is empty, so observers only ever see real selections.
     */
    public MutableLiveData<LocalMedia> mImageSelectLiveData = new MutableLiveData<>();
    public boolean isSelectResume = false;
    public boolean isSelectPoliceCert = false;

    /**
     * Filled by fetchIndustrySkills with the id/name pairs from the server. It keeps its previous
     * value if a later fetch fails, because the failure path only shows a toast.
     */
    public MutableLiveData<List<IdNameBean>> industrySkills = new MutableLiveData<>();//用户所有技能

    /**
     * Holds the last parsed response from upLoadAdditionInfo or updateAdditionalProfileDraft. Both
     * methods overwrite it with each reply, so it always reflects the most recent upload of either
     * kind.
     */
    UserProfile mUserProfileBean;//返回的数据

    /**
     * Reset to false at the start of upLoadAdditionInfo. Set to true when either upload method
     * receives code 200; updateAdditionalProfileDraft never resets it, so after a draft call it
     * can still hold an older result.
     */
    public boolean uploadAdditionInfoSuccess = false;//个人资料上传:false失败，true成功
    public boolean uploadCertificateSuccess = true;

    /**
     * Set by uploadProfile: true when the parsed reply has code 200, false for any other code. A
     * transport error posts nothing, so observers must not wait on this for every call.
     */
    public MutableLiveData<Boolean> mSubmitDraftLiveData = new MutableLiveData<>();

    /**
     * Receives the cached profile with the draft merged in. It receives null on every failure path
     * of getProfileDraftInfo, so observers must treat null as "no draft to show" rather than as an
     * error to retry.
     */
    public MutableLiveData<UserProfile.UserBean> mProfileDraftLiveData = new MutableLiveData<>();

    public String resumePath;//简历
    public String policeCertPath;//警察证

    /**
     * Read by both upload methods. When it is non-empty, the file is attached as the "document"
     * part under a URL-encoded file name.
     */
    public String mThaiDocumentPath;//泰国用户专属证书
    /**
     * Sent as member_super_fund, but only by upLoadAdditionInfo; the draft upload leaves it out.
     * The member_super_fund method parameter is a separate value that goes out as
     * superannuation_fund_name.
     */
    public String mSuperannuationOptionStr;//公积金选项
    /**
     * This field and the next three go out as info_tax_resident, info_tax_free, info_loan_debt and
     * info_supplment_debt in both upload methods. Each one is sent only when it is non-empty.
     */
    public String mTaxResidentStr;
    public String mTaxFreeStr;
    public String mEducationLoanStr;
    public String mStudySupportStr;
    /**
     * Sent as mobile_no by upLoadAdditionInfo with no emptiness check. The draft upload does not
     * send it; the phone number is changed separately through uploadProfile.
     */
    public String mMobileNumStr;
    /**
     * Holds the nationality names. It is filled on the first successful fetch in
     * selectPopupNational, so later calls open the popup without another request.
     */
    private List<String> nationalList;
    /**
     * Supplies the industry skills, the user profile and the saved draft.
     */
    private final GlobalModel mUserModel;
    /**
     * Supplies only the nationality list. It is built from mActivity as it stands after
     * super(view) returns.
     */
    private final OtherModel mOtherModel;

    public AustrailaPerthEditAdditionalInfoPresenter(IEditAdditionalInfoView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
        mUserModel = new GlobalModel();

    }

    /**
     * Fetches the industry skills for the current token and publishes them on industrySkills.
     * Nothing is returned; the screen observes the LiveData instead.
     */
    public void fetchIndustrySkills() {
        // transformData converts the model's response into the plain list type the subscriber
        // expects. No schedulers are set here, unlike getProfileDraftInfo, so threading depends on
        // how the stream is built.
        mUserModel.getIndustrySkills(checkTokenAndStutus()).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<IdNameBean>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<IdNameBean> skills) {
                        // setValue is used rather than postValue, and LiveData only allows
                        // setValue on the main thread. This therefore relies on the composed
                        // stream delivering its result there.
                        industrySkills.setValue(skills);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure the server message is shown as a toast, and industrySkills is
                        // left unchanged.
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }
                });

    }

    /**
     * 如果填过，需要加载回显个人资料草稿
     */
    public void getProfileDraftInfo() {
        // Reads the token from shared preferences under "user_token_v3". A missing or empty token
        // sends the user to login, and mProfileDraftLiveData is not posted at all in that case.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            // appService can be null. In that case the method simply returns without navigating
            // anywhere.
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        // The Authorization value is "bearer" followed directly by the token, the same form every
        // request in this class uses.
        String token_param = "bearer" + token;
        mUserModel.getAustraliaPerthProfileDraftInfo(token_param)
                .doOnSubscribe(disposable -> {
                    loadShowProgress();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<AustraliaProfileDraftInfoData>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                        // Posting null on error lets the screen stop waiting and show an empty
                        // form.
                        mProfileDraftLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<AustraliaProfileDraftInfoData> bean) {
                        loadHideProgress();
                        if (bean.getCode() == 200) {
                            // The draft is merged into the profile that getUserInfo cached under
                            // "cache_user_profile_v7". If that cache entry is missing, the draft
                            // is dropped and null is posted. Nothing here writes the merged result
                            // back to the cache.
                            UserProfile userProfileBean = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                            AustraliaProfileDraftInfoData data = bean.getData();

                            if (data != null) {
                                if (userProfileBean != null && userProfileBean.getData() != null) {
                                    UserProfile.UserBean userBean = userProfileBean.getData();
                                    // The name, email, post code, mobile and ID fields are copied
                                    // without checks. An empty draft value therefore replaces the
                                    // cached value instead of keeping it.
                                    userBean.first_name = data.first_name;
                                    userBean.middle_name = data.middle_name;
                                    userBean.surname = data.surname;
                                    userBean.preferred_name = data.preferred_name;
                                    // The gender is parsed with Integer.valueOf, so the draft must
                                    // hold a numeric string such as "2". When the gender is empty,
                                    // the cached sex is kept.
                                    if (!CheckUtil.isEmpty(data.gender)) {
                                        userBean.setMember_sex(Integer.valueOf(data.gender));
                                    }
                                    // Unlike gender, an empty draft birthdate clears the cached
                                    // birthday to "" instead of keeping it.
                                    if (!CheckUtil.isEmpty(data.birthdate)) {
                                        userBean.setMember_birthday(data.birthdate);
                                    } else {
                                        userBean.setMember_birthday("");
                                    }
                                    userBean.setMember_email(data.member_email);
                                    userBean.post_code = data.post_code;
                                    userBean.setMember_mobile(data.member_mobile);
                                    userBean.setMember_nric(data.member_nric);

                                    // The info object, and below it the address object, are
                                    // created on demand so the field writes that follow cannot hit
                                    // a null holder.
                                    if (userBean.getInfo() == null) {
                                        userBean.setInfo(new UserProfile.UserBean.InfoEntity());
                                    }
                                    userBean.getInfo().setInfo_nationality(data.nationality);
                                    userBean.getInfo().info_nationality_other = data.nationality_others;
                                    if (userBean.getInfo().info_address_info == null) {
                                        userBean.getInfo().info_address_info = new UserProfile.UserBean.AddressInfo();
                                    }
                                    userBean.getInfo().info_address_info.line_1 = data.line_1;
                                    userBean.getInfo().info_address_info.line_2 = data.line_2;
                                    userBean.getInfo().info_address_info.suburb = data.suburb;
                                    userBean.getInfo().info_address_info.city = data.city;
                                    userBean.getInfo().info_belonging_place = data.current_state_residing_in;
                                    userBean.getInfo().resume = data.resume;
                                    userBean.getInfo().police_certificate = data.police_certificate;

                                    // industries is guaranteed non-null before any further use. It
                                    // is cleared and rebuilt only when the draft actually holds
                                    // industries.
                                    if (userBean.industries == null) {
                                        userBean.industries = new ArrayList<>();
                                    }
                                    // Worked example: a draft industry of "3,7" gives two
                                    // SkillsEntity items with ids "3" and "7". Only the "7" item
                                    // gets industry_name as its name. An empty draft industry
                                    // leaves the cached list as it was.
                                    if (!CheckUtil.isEmpty(data.industry)) {
                                        String[] split = data.industry.split(",");
                                        userBean.industries.clear();
                                        for (int i = 0; i < split.length; i++) {
                                            UserProfile.UserBean.SkillsEntity skill = new UserProfile.UserBean.SkillsEntity();
                                            skill.setId(split[i]);
                                            // This is an exact match on the id "7". Only that
                                            // entry carries the free-text industry name from the
                                            // draft.
                                            if (skill.getId().equals("7")) {
                                                skill.setName(data.industry_name);
                                            }
                                            userBean.industries.add(skill);
                                        }
                                    }

                                    // The medical, criminal-record and emergency-contact fields
                                    // are copied as they are, including empty values.
                                    userBean.getInfo().setInfo_medication(data.medication);
                                    userBean.getInfo().setInfo_criminal_record(data.criminal_record);
                                    userBean.getInfo().setInfo_emergency_name(data.emergency_name);
                                    userBean.getInfo().setInfo_emergency_phone(data.emergency_contact_no);
                                    userBean.getInfo().setInfo_emergency_relationship(data.emergency_relationship);
                                    userBean.getInfo().setInfo_emergency_address(data.emergency_address);

                                    // The tax and bank fields are copied straight across. Note
                                    // that the draft's bank_account ends up in info_bank_statement
                                    // through its setter.
                                    userBean.getInfo().info_tax_file_number = data.info_tax_file_number;
                                    userBean.getInfo().info_tax_resident = data.info_tax_resident;
                                    userBean.getInfo().info_tax_free = data.info_tax_free;
                                    userBean.getInfo().info_loan_debt = data.info_loan_debt;
                                    userBean.getInfo().info_supplment_debt = data.info_supplment_debt;
                                    userBean.getInfo().info_bank_name = data.bank_name;
                                    userBean.getInfo().info_bsb = data.bank_bsb;
                                    userBean.getInfo().setInfo_bank_statement(data.bank_account);

                                    loadHideProgress();
                                    // The merged bean is posted with postValue, which is valid
                                    // from any thread.
                                    mProfileDraftLiveData.postValue(userBean);
                                } else {
                                    // The draft exists but there is no cached profile to merge it
                                    // into, so observers get null.
                                    mProfileDraftLiveData.postValue(null);
                                }
                            } else {
                                mProfileDraftLiveData.postValue(null);
                            }
                        } else {
                            // For any code other than 200, the server message is shown as a toast
                            // and null is posted.
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                            mProfileDraftLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Fetches the full profile, hands it to the view, and caches it under "cache_user_profile_v7"
     * so getProfileDraftInfo can later merge a draft into it. A missing token redirects to login,
     * just as in getProfileDraftInfo.
     */
    public void getUserInfo() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }
        String token_param = "bearer" + token;
        mUserModel.getUserProfile(token_param)
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        // On error, only the progress indicator is hidden. The view gets no
                        // callback and the cache is left unchanged.
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> bean) {
                        loadHideProgress();
                        // Replies with any code other than 200 are dropped silently after the
                        // progress indicator is hidden.
                        if (bean.getCode() == 200) {
                            UserProfile.UserBean userProfile = bean.getData();
                            mView.getUserProfileSuccess(userProfile);

                            // The bean is wrapped in a UserProfile with code 200 so the cache
                            // entry has the type that getProfileDraftInfo casts it back to.
                            UserProfile profile = new UserProfile();
                            profile.setCode(200);
                            profile.setData(userProfile);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        }
                    }
                });

    }

    /**
     * Opens a single-file picker. On Android Q and later this is the system document picker with
     * request code 10402; on earlier versions it is a file-picker screen with request code 10401.
     * The caller's result handling must accept both codes.
     */
    public void selectDocumentFile(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.Q){
            Intent intent =new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            activity.startActivityForResult(intent, 10402);
        }else {

            AbstractFileFilter abstractFileFilter = new AbstractFileFilter() {
                @NotNull
                @Override
                public ArrayList<FileItemBeanImpl> doFilter(@NotNull ArrayList<FileItemBeanImpl> arrayList) {
                    // Keeps entries that are already checked, directories (so the user can still
                    // navigate folders), raster images and page-layout documents. All other files
                    // are hidden from the list.
                    ArrayList<FileItemBeanImpl> filtered = new ArrayList<>();
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        FileItemBeanImpl impl = (FileItemBeanImpl) iterator.next();
                        if (impl.isChecked() || impl.isDir() || impl.getFileType() instanceof RasterImageFileType|| impl.getFileType() instanceof PageLayoutFileType) {
                            filtered.add(impl);
                        }
                    }
                    return filtered;
                }
            };//设置文件列表的过滤方式
            // Single choice with maxSelectable(1) means the result holds at most one path.
            FilePickerManager.from(activity)
                    .setTheme(R.style.FilePickerThemeRail)
                    .filter(abstractFileFilter)
                    .enableSingleChoice()
                    .maxSelectable(1)
                    .forResult(10401);
        }

    }

    /**
     * Shows a drop-down of nationalities anchored on view. It returns a new LiveData that receives
     * the chosen name, which is also written into view.
     */
    public LiveData<String> selectPopupNational(FragmentActivity fragmentActivity, TextView view) {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // When the list is already cached, the popup opens immediately and no request is made.
        if (!CheckUtil.isEmpty(nationalList)) {
            showPopup(liveData, fragmentActivity, view, nationalList);
        } else {
            // On the first call the list is fetched, and the popup opens only once the list
            // arrives.
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull List<String> lists) {
                            loadHideProgress();
                            // The list is cached before the popup is shown, so the next call skips
                            // the request.
                            nationalList = lists;
                            showPopup(liveData, fragmentActivity, view, nationalList);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // On failure no popup is shown, and the returned liveData never emits.
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }
                    });

        }
        // The LiveData is returned at once. It stays empty until the user picks an entry, which
        // may happen after a network round trip.
        return liveData;
    }

    /**
     * Returns the last path segment, or "" when the path is null, empty or has no "/". For
     * example, "/sdcard/Download/cv.pdf" gives "cv.pdf", while "cv.pdf" gives "".
     */
    private String getFileName(String filePath) {
        String fileName = "";
        if (!TextUtils.isEmpty(filePath)) {
            // A bare name without "/" deliberately yields "". The image parts below are skipped in
            // that case.
            if (filePath.contains("/")) {
                File file = new File(filePath);
                fileName = file.getName();
            } else {
                fileName = "";
            }
        }
        return fileName;
    }

    /**
     * Submits the complete additional-info form as multipart POST to edit_additional. The reply
     * arrives on mView as uploadAdditionSuccess or uploadAdditionFailed. Besides the parameters,
     * it reads mMobileNumStr, mSuperannuationOptionStr, the four tax/loan strings and
     * mThaiDocumentPath from this presenter. gender must not be null, because equalsIgnoreCase is
     * called on it.
     */
    public void upLoadAdditionInfo(String first_name, String middle_name,
                                   String surname, String preferred_name,
                                   String member_nric, String gender, String member_birthday, String info_nationality,
                                   String country_of_birth, String employement_status, String member_addr,
                                   String school_pass_expiry_date, String bank_account, String language,
                                   String post_code, String member_email, String info_emergency_name,
                                   String info_emergency_contact_no, String info_emergency_relationship,
                                   String info_emergency_address,
                                   String info_medication_others, String info_criminal_record,
                                   String info_medication,
                                   String ic_front_file_path, String ic_back_file_path,
                                   String bank_account_img, String signature,
                                   String bank_name, String bank_bsb, String member_super_fund,
                                   String superannuation_membership_number, String bank_account_name,
                                   String info_tax_file_number,
                                   String clothong_size, List<String> mEducationList, List<String> mDisabilitesList,
                                   List<String> mMedicalConditionList,
                                   String industry, String apply_to_work_abn_number,
                                   String resumePath,//简历
                                   String nationality_others,//国籍其他
                                   String line1,
                                   String line2,
                                   String suburb,
                                   String city,
                                   String currentStateResidingIn,
                                   String policeCertPath,//警察证
                                   String industryName) {

        // Both flags start as false on every submit, so a stale success from an earlier attempt
        // cannot be read after this call.
        uploadAdditionInfoSuccess = false;//每次提交(上传证书或个人信息,先置为false失败
        uploadCertificateSuccess = false;
        // Both the connectivity check and the availability check must pass. When offline, a toast
        // appears and the method returns with no view callback, leaving both flags false.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
            return;
        }

        // The token is read without the emptiness check used by the fetch methods. An empty token
        // still sends the request, and the server decides the outcome.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        //1是男士，2是女士
        String genderCode = "1";
        // The gender code is "2" for "female" in any letter case, or for "女"; every other value
        // gives "1". For example, "Male" gives "1" and "FEMALE" gives "2".
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            genderCode = "2";
        }
        // This is the final-submission endpoint. updateAdditionalProfileDraft posts nearly the
        // same fields to the drafts endpoint instead.
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit_additional";
        YYLogUtils.w("Url:" + url);
        // The names, gender, birthdate, address, mobile and emergency fields are always sent here,
        // even when empty. An empty medication is sent as "none".
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("first_name", first_name)
                .addParams("middle_name", middle_name)
                .addParams("surname", surname)
                .addParams("preferred_name", preferred_name)
                .addParams("gender", genderCode)
                .addParams("birthdate", member_birthday)
                .addParams("address", member_addr)
                .addParams("emergency_name", info_emergency_name)
                .addParams("mobile_no", this.mMobileNumStr)
                .addParams("emergency_contact_no", info_emergency_contact_no)
                .addParams("emergency_relationship", info_emergency_relationship)
                .addParams("emergency_address", info_emergency_address)
                .addParams("medication", CheckUtil.isEmpty(info_medication) ? "none" : info_medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        // Full-width parentheses are turned into ASCII ones before sending, so "A1234（5）" is sent
        // as "A1234(5)".
        if (!CheckUtil.isEmpty(member_nric)) {
            if (member_nric.contains("（")) {
                member_nric = member_nric.replace("（", "(");
            }
            if (member_nric.contains("）")) {
                member_nric = member_nric.replace("）", ")");
            }
            builder.addParams("member_nric", member_nric);
        }
        if (!CheckUtil.isEmpty(info_nationality)) {
            builder.addParams("nationality", info_nationality);
            if ("Others".contains(info_nationality)) {
                builder.addParams("nationality_others", nationality_others);
            }
        }
        // Each address part is added only when it is non-empty, so a blank line_2 is simply absent
        // from the form.
        if (!CheckUtil.isEmpty(line1)) {
            builder.addParams("line_1", line1);
        }
        if (!CheckUtil.isEmpty(line2)) {
            builder.addParams("line_2", line2);
        }
        if (!CheckUtil.isEmpty(suburb)) {
            builder.addParams("suburb", suburb);
        }
        if (!CheckUtil.isEmpty(city)) {
            builder.addParams("city", city);
        }
        if (!CheckUtil.isEmpty(currentStateResidingIn)) {
            builder.addParams("current_state_residing_in", currentStateResidingIn);
        }
        // The same employment value is also sent a second time below as employement_status.
        if (!CheckUtil.isEmpty(employement_status)) {
            builder.addParams("right_to_work", employement_status);
        }


        if (!CheckUtil.isEmpty(mSuperannuationOptionStr)) {
            builder.addParams("member_super_fund", mSuperannuationOptionStr);
        }
        if (!CheckUtil.isEmpty(mTaxResidentStr)) {
            builder.addParams("info_tax_resident", mTaxResidentStr);
        }
        if (!CheckUtil.isEmpty(mTaxFreeStr)) {
            builder.addParams("info_tax_free", mTaxFreeStr);
        }
        if (!CheckUtil.isEmpty(mEducationLoanStr)) {
            builder.addParams("info_loan_debt", mEducationLoanStr);
        }
        if (!CheckUtil.isEmpty(mStudySupportStr)) {
            builder.addParams("info_supplment_debt", mStudySupportStr);
        }


        // From here on, each text field is optional and is left out of the form when empty.
        if (!CheckUtil.isEmpty(language)) {
            builder.addParams("language", language);
        }


        if (!CheckUtil.isEmpty(employement_status)) {
            builder.addParams("employement_status", employement_status);
        }

        if (!CheckUtil.isEmpty(country_of_birth)) {
            builder.addParams("country_of_birth", country_of_birth);
        }
        if (!CheckUtil.isEmpty(school_pass_expiry_date)) {
            builder.addParams("school_pass_expiry_date", school_pass_expiry_date);
        }


        // An image is attached only when its path is non-empty and contains "/". Its part name is
        // the raw last segment, without the URL encoding applied to the resume and documents.
        if (!CheckUtil.isEmpty(ic_front_file_path) && !CheckUtil.isEmpty(getFileName(ic_front_file_path))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + ic_front_file_path);
            builder.addFile("ic_front", getFileName(ic_front_file_path), new File(ic_front_file_path));
        }
        if (!CheckUtil.isEmpty(ic_back_file_path) && !CheckUtil.isEmpty(getFileName(ic_back_file_path))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + ic_back_file_path);
            builder.addFile("ic_back", getFileName(ic_back_file_path), new File(ic_back_file_path));
        }
        if (!CheckUtil.isEmpty(bank_account_img) && !CheckUtil.isEmpty(getFileName(bank_account_img))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bank_account_img);
            builder.addFile("bank_account_img", getFileName(bank_account_img), new File(bank_account_img));
        }
        // The signature follows the same rule as the other images but is not logged.
        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            builder.addFile("signature", getFileName(signature), new File(signature));
        }
        if (!CheckUtil.isEmpty(bank_name)) {
            builder.addParams("bank_name", bank_name);
        }


        if (!CheckUtil.isEmpty(info_criminal_record)) {
            builder.addParams("criminal_record", info_criminal_record);
        }

        // The extra document is attached under the "document" part whenever mThaiDocumentPath is
        // set.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String encodeFileName = getFileName(mThaiDocumentPath);
            try {
                // Worked example: "my cv.pdf" is encoded to "my+cv.pdf". UTF-8 is always
                // supported, so the catch only ever keeps the raw name as a fallback.
                encodeFileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("document", encodeFileName, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(member_email)) {
            builder.addParams("email", member_email);
        }
        if (!CheckUtil.isEmpty(post_code)) {
            builder.addParams("post_code", post_code);
        }
        if (!CheckUtil.isEmpty(bank_account)) {
            builder.addParams("bank_account", bank_account);
        }
        if (!CheckUtil.isEmpty(bank_bsb)) {
            builder.addParams("bank_bsb", bank_bsb);
        }
        // The member_super_fund parameter goes out as superannuation_fund_name, not as
        // member_super_fund; that key carries mSuperannuationOptionStr above.
        if (!CheckUtil.isEmpty(member_super_fund)) {
            builder.addParams("superannuation_fund_name", member_super_fund);
        }
        if (!CheckUtil.isEmpty(superannuation_membership_number)) {
            builder.addParams("superannuation_membership_number", superannuation_membership_number);
        }
        if (!CheckUtil.isEmpty(bank_account_name)) {
            builder.addParams("bank_account_name", bank_account_name);
        }
        if (!CheckUtil.isEmpty(info_tax_file_number)) {
            builder.addParams("info_tax_file_number", info_tax_file_number);
        }
        // The clothing size is sent under the key "clothing_size", not under the parameter's
        // spelling.
        if (!CheckUtil.isEmpty(clothong_size)) {
            builder.addParams("clothing_size", clothong_size);
        }


        // industry is sent as the comma-joined id list the screen built.
        if (!CheckUtil.isEmpty(industry)) {
            YYLogUtils.w("澳大利亚添加参数 industry：" + industry);
            builder.addParams("industry", industry);
            if (industry.contains("7")) {
                builder.addParams("industry_name", industryName);
            }
        }
        if (!CheckUtil.isEmpty(apply_to_work_abn_number)) {
            YYLogUtils.w("澳大利亚添加参数 abn：" + apply_to_work_abn_number);
            builder.addParams("abn", apply_to_work_abn_number);
        }
        // There are three resume cases. A value starting with "http" is an already uploaded file
        // and goes out as the resume_url text. Any other value is a local file attached as
        // "resume". An empty value sends resume_url as "".
        if (!CheckUtil.isEmpty(resumePath)) {
            YYLogUtils.w("澳大利亚添加参数 resumePath：" + resumePath);
            if (resumePath.startsWith("http")) {
                builder.addParams("resume_url", resumePath);
            } else {
            String encodeFileName = getFileName(resumePath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("resume", encodeFileName, new File(resumePath));
            }
        } else {
            builder.addParams("resume_url", "");
        }

        // The police certificate uses the single key "police_certificate" in all three cases: as
        // URL text, as an attached file, or as "" when absent.
        if (!CheckUtil.isEmpty(policeCertPath)) {
            YYLogUtils.w("澳大利亚添加参数 policeCertPath：" + policeCertPath);
            if (policeCertPath.startsWith("http")) {
                builder.addParams("police_certificate", policeCertPath);
            } else {
            String encodeFileName = getFileName(policeCertPath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(policeCertPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("police_certificate", encodeFileName, new File(policeCertPath));
            }
        } else {
            builder.addParams("police_certificate", "");
        }

        // OkHttpUtils runs the request asynchronously. onBefore, onError and onResponse are the
        // only hooks used, so progress is hidden in each result branch.
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
                if (mView != null) {
                    // Transport failures report code -1 with the generic network error string,
                    // which the view can tell apart from server codes.
                    mView.uploadAdditionFailed(-1, CommUtils.getContext().getString(com.calderio.componentservice.R.string.network_error));
                }
            }


            @Override
            public void onResponse(String json, int id) {
                // The reply is parsed with the shared Gson instance into UserProfile, and its code
                // drives the branch taken below.
                mUserProfileBean = BaseApplication.getGson().fromJson(json, UserProfile.class);
                if (mUserProfileBean.getCode() == 200) {
                    uploadAdditionInfoSuccess = true;
                    loadHideProgress();
                    // After a successful submit the bitmap cache directory is deleted, since the
                    // images it held have already been sent.
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    if (mView != null)

                        mView.uploadAdditionSuccess(mUserProfileBean.getData());

                } else {
                    loadHideProgress();
                    if (mView != null) {
                        // The server's own code and message are passed through unchanged so the
                        // view can show them.
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                    }
                }
            }

        });

    }

    /**
     * Opens a single-choice drop-down anchored on view. The chosen entry is written both to the
     * TextView and to liveData.
     */
    private void showPopup(MutableLiveData<String> liveData, FragmentActivity fragmentActivity, TextView
            view, List<String> nationalList) {
        NativePopupWindowUtils.singlePopupDropDown(view, nationalList, opstion -> {
            // The callback gives an index into the same list the popup was built from.
            String etValue = nationalList.get(opstion);
            view.setText(etValue);
            // setValue notifies observers at once; the popup callback runs on the main thread.
            liveData.setValue(etValue);
        });
    }

    /**
     * Opens the camera with the given crop size. The first captured item is published on
     * mImageSelectLiveData.
     */
    public void startCamera(boolean isWechatMoments, int cropWidth, int cropHeight) {//拍摄图片
        ImageSelectEngine.get().openCamera(mActivity, null, false, true, cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (!CheckUtil.isEmpty(result)) {
                    // Only the first item is used, even if the engine were to return more than
                    // one.
                    LocalMedia localMedia = result.get(0);
                    mImageSelectLiveData.setValue(localMedia);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Opens the gallery with the given crop size and a selection limit of 1. The picked image goes
     * to mImageSelectLiveData.
     */
    public void startPickPhoto(boolean isWechatMoments, int cropWidth, int cropHeight) {
        ImageSelectEngine.get().openImageSelect(mActivity, null, 1,
                false, false, false, true, cropWidth, cropHeight, new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!CheckUtil.isEmpty(result)) {
                            LocalMedia localMedia = result.get(0);
                            mImageSelectLiveData.setValue(localMedia);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Saves the form as a draft by posting to the drafts endpoint, using the same parameters and
     * view callbacks as upLoadAdditionInfo. Unlike that method, it does not reset the success
     * flags, and it does not send mobile_no, address, right_to_work or mSuperannuationOptionStr.
     * gender must not be null.
     */
    public void updateAdditionalProfileDraft(String first_name, String middle_name,
                                             String surname, String preferred_name,
                                             String member_nric, String gender, String member_birthday, String info_nationality,
                                             String country_of_birth, String employement_status, String member_addr,
                                             String school_pass_expiry_date, String bank_account, String language,
                                             String post_code, String member_email, String info_emergency_name,
                                             String info_emergency_contact_no, String info_emergency_relationship,
                                             String info_emergency_address,
                                             String info_medication_others, String info_criminal_record,
                                             String info_medication, String ic_front_file_path, String ic_back_file_path, String bank_account_img, String signature,
                                             String bank_name, String bank_bsb, String member_super_fund,
                                             String superannuation_membership_number, String bank_account_name,
                                             String info_tax_file_number,
                                             String clothong_size, List<String> mEducationList, List<String> mDisabilitesList,
                                             List<String> mMedicalConditionList,
                                             String industry, String apply_to_work_abn_number,
                                             String resumePath,// 简历
                                             String nationality_others,// 国籍其他
                                             String line1,
                                             String line2,
                                             String suburb,
                                             String city,
                                             String currentStateResidingIn,
                                             String policeCertPath,//警察证
                                             String industryName) {

        // Offline handling is the same as in the final submit: a toast appears and the method
        // returns with no view callback.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
            return;
        }

        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");

        //1是男士，2是女士
        String genderCode = "1";
        // The same mapping applies: "female" in any letter case, or "女", gives "2"; everything
        // else gives "1".
        if (gender.equalsIgnoreCase("female") || gender.equals("女")) {
            genderCode = "2";
        }
        // The drafts endpoint. getProfileDraftInfo reads back what is saved here.
        String url = YYConstants.API_BASE_URL + "/index.php/api/employee/profile/drafts";
        YYLogUtils.w("Url:" + url);
        // Only medication is always present, with "none" when it is empty. Every other field is
        // optional in a draft.
        PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addParams("medication", CheckUtil.isEmpty(info_medication) ? "none" : info_medication)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v17+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);


        // In a draft even the names are optional, so a partly filled form can still be saved.
        if (!CheckUtil.isEmpty(first_name)) {
            builder.addParams("first_name", first_name);
        }

        if (!CheckUtil.isEmpty(middle_name)) {
            builder.addParams("middle_name", middle_name);
        }
        if (!CheckUtil.isEmpty(surname)) {
            builder.addParams("surname", surname);
        }
        if (!CheckUtil.isEmpty(preferred_name)) {
            builder.addParams("preferred_name", preferred_name);
        }
        // genderCode is always "1" or "2" at this point, so gender is always included.
        if (!CheckUtil.isEmpty(genderCode)) {
            builder.addParams("gender", genderCode);
        }
        if (!CheckUtil.isEmpty(member_birthday)) {
            builder.addParams("birthdate", member_birthday);
        }
        if (!CheckUtil.isEmpty(info_emergency_name)) {
            builder.addParams("emergency_name", info_emergency_name);
        }
        if (!CheckUtil.isEmpty(info_emergency_contact_no)) {
            builder.addParams("emergency_contact_no", info_emergency_contact_no);
        }
        if (!CheckUtil.isEmpty(info_emergency_relationship)) {
            builder.addParams("emergency_relationship", info_emergency_relationship);
        }
        if (!CheckUtil.isEmpty(info_emergency_address)) {
            builder.addParams("emergency_address", info_emergency_address);
        }
        if (!CheckUtil.isEmpty(member_nric)) {
            if (member_nric.contains("（")) {
                member_nric = member_nric.replace("（", "(");
            }
            if (member_nric.contains("）")) {
                member_nric = member_nric.replace("）", ")");
            }
            builder.addParams("member_nric", member_nric);
        }
        if (!CheckUtil.isEmpty(info_nationality)) {
            builder.addParams("nationality", info_nationality);
            if ("Others".contains(info_nationality)) {
                builder.addParams("nationality_others", nationality_others);
            }
        }
        if (!CheckUtil.isEmpty(line1)) {
            builder.addParams("line_1", line1);
        }
        if (!CheckUtil.isEmpty(line2)) {
            builder.addParams("line_2", line2);
        }
        if (!CheckUtil.isEmpty(suburb)) {
            builder.addParams("suburb", suburb);
        }
        if (!CheckUtil.isEmpty(city)) {
            builder.addParams("city", city);
        }
        if (!CheckUtil.isEmpty(currentStateResidingIn)) {
            builder.addParams("current_state_residing_in", currentStateResidingIn);
        }


        // The four tax and loan option strings are read from the presenter fields, just as in the
        // final submit.
        if (!CheckUtil.isEmpty(mTaxResidentStr)) {
            builder.addParams("info_tax_resident", mTaxResidentStr);
        }
        if (!CheckUtil.isEmpty(mTaxFreeStr)) {
            builder.addParams("info_tax_free", mTaxFreeStr);
        }
        if (!CheckUtil.isEmpty(mEducationLoanStr)) {
            builder.addParams("info_loan_debt", mEducationLoanStr);
        }
        if (!CheckUtil.isEmpty(mStudySupportStr)) {
            builder.addParams("info_supplment_debt", mStudySupportStr);
        }

        if (!CheckUtil.isEmpty(language)) {
            builder.addParams("language", language);
        }

        // In a draft the employment value is sent only as employement_status, not as
        // right_to_work.
        if (!CheckUtil.isEmpty(employement_status)) {
            builder.addParams("employement_status", employement_status);
        }

        if (!CheckUtil.isEmpty(country_of_birth)) {
            builder.addParams("country_of_birth", country_of_birth);
        }
        if (!CheckUtil.isEmpty(school_pass_expiry_date)) {
            builder.addParams("school_pass_expiry_date", school_pass_expiry_date);
        }

        // Image parts follow the same rule as the final submit: the path must be non-empty and
        // contain "/".
        if (!CheckUtil.isEmpty(ic_front_file_path) && !CheckUtil.isEmpty(getFileName(ic_front_file_path))) {
            YYLogUtils.w("上传附加信息，身份证正面图片路径：" + ic_front_file_path);
            builder.addFile("ic_front", getFileName(ic_front_file_path), new File(ic_front_file_path));
        }
        if (!CheckUtil.isEmpty(ic_back_file_path) && !CheckUtil.isEmpty(getFileName(ic_back_file_path))) {
            YYLogUtils.w("上传附加信息，身份证反面图片路径：" + ic_back_file_path);
            builder.addFile("ic_back", getFileName(ic_back_file_path), new File(ic_back_file_path));
        }
        if (!CheckUtil.isEmpty(bank_account_img) && !CheckUtil.isEmpty(getFileName(bank_account_img))) {
            YYLogUtils.w("上传附加信息，银行卡图片路径：" + bank_account_img);
            builder.addFile("bank_account_img", getFileName(bank_account_img), new File(bank_account_img));
        }
        if (!CheckUtil.isEmpty(signature) && !CheckUtil.isEmpty(getFileName(signature))) {
            builder.addFile("signature", getFileName(signature), new File(signature));
        }
        if (!CheckUtil.isEmpty(bank_name)) {
            builder.addParams("bank_name", bank_name);
        }


        if (!CheckUtil.isEmpty(info_criminal_record)) {
            builder.addParams("criminal_record", info_criminal_record);
        }

        // The extra document is attached with a URL-encoded name, in the same way as the final
        // submit.
        if (!CheckUtil.isEmpty(mThaiDocumentPath)) {
            String encodeFileName = getFileName(mThaiDocumentPath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(mThaiDocumentPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("document", encodeFileName, new File(mThaiDocumentPath));
        }
        if (!CheckUtil.isEmpty(member_email)) {
            builder.addParams("email", member_email);
        }
        if (!CheckUtil.isEmpty(post_code)) {
            builder.addParams("post_code", post_code);
        }
        if (!CheckUtil.isEmpty(bank_account)) {
            builder.addParams("bank_account", bank_account);
        }
        if (!CheckUtil.isEmpty(bank_bsb)) {
            builder.addParams("bank_bsb", bank_bsb);
        }
        if (!CheckUtil.isEmpty(member_super_fund)) {
            builder.addParams("superannuation_fund_name", member_super_fund);
        }
        if (!CheckUtil.isEmpty(superannuation_membership_number)) {
            builder.addParams("superannuation_membership_number", superannuation_membership_number);
        }
        if (!CheckUtil.isEmpty(bank_account_name)) {
            builder.addParams("bank_account_name", bank_account_name);
        }
        if (!CheckUtil.isEmpty(info_tax_file_number)) {
            builder.addParams("info_tax_file_number", info_tax_file_number);
        }
        if (!CheckUtil.isEmpty(clothong_size)) {
            builder.addParams("clothing_size", clothong_size);
        }

        // industry and industry_name are built exactly as in the final submit.
        if (!CheckUtil.isEmpty(industry)) {
            YYLogUtils.w("澳大利亚添加参数 industry：" + industry);
            builder.addParams("industry", industry);
            if (industry.contains("7")) {
                builder.addParams("industry_name", industryName);
            }
        }
        if (!CheckUtil.isEmpty(apply_to_work_abn_number)) {
            YYLogUtils.w("澳大利亚添加参数 abn：" + apply_to_work_abn_number);
            builder.addParams("abn", apply_to_work_abn_number);
        }
        // The resume and police certificate follow the same three cases here: http URL text, local
        // file upload, or "" when empty.
        if (!CheckUtil.isEmpty(resumePath)) {
            YYLogUtils.w("澳大利亚添加参数 resumePath：" + resumePath);
            if (resumePath.startsWith("http")) {
                builder.addParams("resume_url", resumePath);
            } else {
            String encodeFileName = getFileName(resumePath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(resumePath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("resume", encodeFileName, new File(resumePath));
            }
        } else {
            builder.addParams("resume_url", "");
        }

        if (!CheckUtil.isEmpty(policeCertPath)) {
            YYLogUtils.w("澳大利亚添加参数 policeCertPath：" + policeCertPath);
            if (policeCertPath.startsWith("http")) {
                builder.addParams("police_certificate", policeCertPath);
            } else {
            String encodeFileName = getFileName(policeCertPath);
            try {
                encodeFileName = URLEncoder.encode(getFileName(policeCertPath), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.addFile("police_certificate", encodeFileName, new File(policeCertPath));
            }
        } else {
            builder.addParams("police_certificate", "");
        }


        // The response handling mirrors the final submit, so the view cannot tell from its
        // callbacks whether a draft or a final submission succeeded.
        builder.build().execute(new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                loadHideProgress();
                if (mView != null) {
                    mView.uploadAdditionFailed(-1, CommUtils.getContext().getString(com.calderio.componentservice.R.string.network_error));
                }
            }

            @Override
            public void onResponse(String json, int id) {
                // This overwrites mUserProfileBean, so it holds whichever upload replied last.
                mUserProfileBean = BaseApplication.getGson().fromJson(json, UserProfile.class);
                if (mUserProfileBean.getCode() == 200) {
                    // A successful draft save also sets uploadAdditionInfoSuccess to true.
                    uploadAdditionInfoSuccess = true;
                    loadHideProgress();
                    BitmapUtils.getInstance(CommUtils.getContext()).deleteBitmapCacheDir();
                    if (mView != null)
                        mView.uploadAdditionSuccess(mUserProfileBean.getData());
                } else {
                    loadHideProgress();
                    if (mView != null) {
                        mView.uploadAdditionFailed(mUserProfileBean.getCode(), mUserProfileBean.getMessage());
                    }
                }
            }

        });

    }

    /**
     * Sends a new mobile number, with an optional verification code, to the profile edit endpoint.
     * The outcome is reported through a toast and mSubmitDraftLiveData instead of mView.
     */
    public void uploadProfile(String mobileNo, String verificationCode) {
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, com.calderio.componentservice.R.string.network_error);
            return;
        }
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // This request uses the edit endpoint with the v12 Accept header, while the other uploads
        // use v17.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(YYConstants.API_BASE_URL + "/index.php/api/employee/profile/edit")
                .addParams("mobile_no", mobileNo)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("Accept", "application/x.yyjobs-api.v12+json")
                .addHeader("Authorization", "bearer" + token)
                .tag(mActivity);
        // The verification code is added only when it is non-empty, so the first call can send
        // just the number.
        if (!TextUtils.isEmpty(verificationCode)) {
            builder.addParams("verification_code", verificationCode);
        }
        YYLogUtils.e("mobile_no=" + mobileNo);
        // the code itself is a secret and is not written to the log
        YYLogUtils.e("verificationCode=" + (TextUtils.isEmpty(verificationCode) ? "" : "***"));
        builder.build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loadShowProgress();
            }

            // onAfter runs after both success and error, so the progress indicator is hidden on
            // every path.
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loadHideProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport errors are only printed. No toast appears and mSubmitDraftLiveData is
                // not posted.
                e.printStackTrace();
            }

            @Override
            public void onResponse(String json, int id) {
                // The reply is parsed as ErrorBean, and its message is toasted whether the call
                // succeeded or failed.
                ErrorBean errorBean = BaseApplication.getGson().fromJson(json, ErrorBean.class);
                loadHideProgress();
                ToastUtils.get().makeText(CommUtils.getContext(), errorBean.getMessage());
                if (errorBean.getCode() == 200) {
                    // postValue makes this safe to call from whichever thread the HTTP callback
                    // uses.
                    mSubmitDraftLiveData.postValue(true);
                } else {
                    mSubmitDraftLiveData.postValue(false);
                }
            }

        });
    }
}
