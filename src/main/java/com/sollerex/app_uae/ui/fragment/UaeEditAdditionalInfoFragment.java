/*
 * Shows and saves a member's extended profile form. It covers personal details, residence status
 * and dates, languages, emergency contact, contact methods, criminal and medical answers, bank
 * data, references, work experience and a set of uploaded documents. Most inputs live in an
 * asynchronously inflated stub, so filling, enabling and wiring them waits for isInflateOthers.
 * The profile comes from the fragment arguments or from the presenter's getUserInfo callback.
 * Picked images are routed by target flags that the click handlers set before the shared
 * pick-photo dialog opens. Saving validates through hasError, builds comma-joined strings and
 * second-based timestamps, waits for the signature path and hands everything to the presenter,
 * whose callbacks close the page or show the error.
 */
package com.sollerex.app_uae.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.PickPhotoDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.UaeEditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IUaeEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UaeWorkExperienceResponseData;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * desc： 阿联酋信息填完后完善信息
 */
public class UaeEditAdditionalInfoFragment extends BasicSupportFragment<UaeEditAdditionalInfoPresenter> implements IUaeEditAdditionalInfoView, View.OnClickListener {
    /**
     * Profile being edited, taken from the "profile" argument in initViews or from
     * getUserProfileSuccess. The populate, enable and listener steps return early or are skipped
     * while it is null, and it also holds the work experience list that the event observers edit
     * in place.
     */
    private UserProfile.UserBean mCurrentProfile;
    private Context mContext;
    /**
     * Residence status choices for the employment status popup, filled in initStaticData. The
     * popup looks the chosen entry up by position in this list and stores it in
     * mEmploymentStatusStr.
     */
    private List<String> employmentStatusList;
    private TextView saveBtn;
    private EditText nameET;
    private EditText nricNoET;
    private String fullNameStr = "";
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private TextView mEmploymentStatusSpinner;
    /**
     * Chosen residence status text, from the profile or the popup. hasError treats null or empty
     * as a missing selection and blocks the save with the residence status message.
     */
    private String mEmploymentStatusStr;
    private EditText emailET;
    private CheckBox langEnglishCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langRussianCheckBox;
    private CheckBox langMalayCheckBox;
    private CheckBox langTamilCheckBox;
    private CheckBox langHindiCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private CheckBox smsCheckBox;
    private CheckBox phoneCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox otherCheckBox;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;
    private EditText crSpecifyET;
    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private EditText mcSpecifyET;
    private Spinner schoolsSpinner;
    private ProfileSpinnerItemAdapter schoolAdapter;
    private EditText addressET;
    private EditText bankAccountET;
    /**
     * Gender text sent on save. It starts as "Male". populateData replaces it from member_sex: 1
     * gives the male string and any other value gives the female one. The gender popup can also
     * set it.
     */
    private String genderValue = "Male";
    /**
     * School id sent on save as a string. "0" stands for the placeholder at spinner position 0 or
     * for no selection. Other values come from onItemSelected or from the profile's
     * member_school_id.
     */
    private String schoolId = "0";
    private EditText schoolPassExpiryET;
    /**
     * Criminal record answer sent on save. It is the typed text when Yes is checked and "none"
     * otherwise. It is reassigned on each save, so its initial value is only a default.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    /**
     * Front ID image location. After populateData it is the server URL from appendix type "3";
     * after a pick it is the local path. hasError requires it to be non-null and non-empty before
     * saving.
     */
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Target flag for the back ID side. It belongs to a group of flags that each picker entry
     * point sets before opening the dialog. The image observer takes the first true flag in its
     * fixed order and treats all-false as the front ID.
     */
    private boolean isBackIc = false;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    /**
     * Birth date string as shown in dobET. showDOBDatePicker splits it on "-" into year, month and
     * day, so it must stay in that three-number form or be empty.
     */
    private String selectedDOB = "";
    /**
     * Issue and expiry dates as year-month-day strings from the profile or the pickers. They are
     * sent unchanged on save and parsed back by their own pickers, so they share the same
     * three-number format as selectedDOB.
     */
    private String issueDate = "";
    private String expiredDate = "";
    /**
     * Message for the toast after a failed validation. hasError sets it for the field that failed.
     * An empty value makes updateAdditionalProfile fall back to the generic please-check-fields
     * text.
     */
    private String mToastErrorMessage;
    private ShatterManager mShatterManager;
    /**
     * Server schools with a "Select" placeholder at index 0, so spinner positions and list indexes
     * match. It stays empty until GetSchoolsSuccess runs, and onItemSelected then falls back to
     * using the position itself.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private ImageView mPhotoIv;
    private ImageView mEditProfilePhotoIv;
    private ImageView mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardDeleteIv;
    private ImageView mSchoolLetterIv;
    private ImageView mSchoolLinkCardIv;
    /**
     * Local paths of the school letter and school card photos, set by the image observer. The
     * delete buttons reset them to an empty string, and both are passed to the upload as they are.
     */
    private String mSchoolLetterPhotoPath;
    private String mSchoolLinkCardPhotoPath;
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    /**
     * Avatar target flag. When it is true the picker is called with false, 1, 1 and the image
     * observer stores the result in mMemberAvatarPath, since the observer tests this flag first.
     */
    private boolean isAvatar;
    private boolean isFullShapePhoto;
    private ImageView mIvAvatarUploadTips;
    private boolean isBankImage = false;
    /**
     * Nationality text sent on save. It is set by populateData from info_nationality or by the
     * presenter's nationality popup, and it is not validated by hasError.
     */
    private String mNationalityStr = "";
    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private TextView mSpinnerNationality;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private TextView photoLabel;
    private TextView mUploadBankET;
    private CheckBox mCheckBoxSameAddress;
    private ImageView mUpdatedCVIv;
    private LinearLayout mEmploymentStatusDateLl;
    private LinearLayout mIssueDateLl;
    private TextView mIssueDateTv;
    private LinearLayout mExpiredDateLl;
    private TextView mExpiredDateTv;
    /**
     * Set by the agreement shatter's signature callback. updateAdditionalProfile refuses to upload
     * while it is false, even if the terms box is ticked.
     */
    private boolean mHasSignature;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    /**
     * Form values collected by updateAdditionalProfile just before the upload. They keep the last
     * saved attempt's values between saves and are not read anywhere else.
     */
    private String emailValue;
    private String languageValue;
    /**
     * CV location, either from appendix type "1" or from a document path received through
     * event_fulltime_resume_file. It is sent on save.
     */
    private String mUpdatedCVPath;
    private String addressValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;
    private String contactMethodValue;
    private ImageView mUploadBankIV;
    /**
     * Local path of a newly picked bank statement image. It stays null unless the user picks one,
     * because populateData only loads the server image into the view.
     */
    private String mUploadBankFilePath;
    /**
     * Local path of a picked avatar image, set by the image observer when isAvatar is true.
     */
    private String mMemberAvatarPath;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    /**
     * Bank id sent on save and passed to the bank list page as the current choice. It comes from
     * info_bank_id or from the event_bank_info_to_giro observer.
     */
    private String mSelectBankId;
    private TextView mReligionSpinner;
    private String mReligionStr;
    private EasyTitleBar mEasyTitleBar;
    //下面是阿联酋的所有材料
    private ImageView mUaeResidenceIv;
    private ImageView mPassportCopyIv;
    private ImageView mFoodHandlerCerIv;
    private ImageView mExperienceCerIv;
    private ImageView mFullShapePhotoIv;
    /**
     * UAE document locations. After populateData they are server URLs from the appendix; after a
     * pick they are local paths that the observer also uploads at once. All five are passed on
     * save.
     */
    private String mUaeResidencePath;
    private String mPassportCopyPath;
    private String mFoodHandlerCerPath;
    private String mExperienceCerPath;
    private String mFullShapePhotPath;
    /**
     * Target flags for the residence, passport, food handler and experience documents. They join
     * the same one-flag-at-a-time scheme as isBackIc and isBankImage, and each onClick branch sets
     * all of them.
     */
    private boolean isUaeResidence = false;
    private boolean isPassportCopy = false;
    private boolean isFoodHandlerCer = false;
    private boolean isExperienceCer = false;
    private TextView mFoodHandlerRejectReasonTv;
    private TextView mExperienceRejectReasonTv;
    private EditText mReferenceNameEt;
    private EditText mReferencePositionEt;
    private EditText mReferenceEmailEt;
    private EditText mReferenceEmployerNameEt;
    private EditText mReferenceContactNumEt;
    /**
     * Trimmed reference fields, collected on save and passed as the last five upload arguments.
     */
    private String mReferenceNameStr;
    private String mReferencePositionStr;
    private String mReferenceEmailStr;
    private String mReferenceEmployerNameStr;
    private String mReferenceContactNumStr;
    private ImageView mAddWorkExperienceIv;
    private LinearLayout mUaeWorkExperienceLl;
    /**
     * Index in mCurrentProfile.workExperiences of the row last tapped. The delete event removes
     * the entry at this index, so it is only meaningful after a row click.
     */
    private int mClickWorkExperiencePosition;

    /**
     * Builds the fragment with the profile stored under the "profile" key, which initViews reads
     * back. A null bean leaves mCurrentProfile null, so init fetches the profile from the server
     * instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        UaeEditAdditionalInfoFragment fragment = new UaeEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // Layout from the app module's resources. Views inside the stub use the component's R ids,
        // so both R classes appear in this fragment.
        return com.sollerex.app_uae.R.layout.fragment_uae_edit_additional_info;
    }

    @Override
    public void init() {
        // Only a ProfileSuperActivity host is asked to switch to the dark title and status bar
        // style; any other host is left as it is.
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        // The inflate callback in initViews adds the agreement shatter to this manager, so the
        // manager has to exist before that callback runs.
        mShatterManager = new ShatterManager(this);
        //1、初始化静态数据
        initStaticData();
        //2、请求服务器是否有数据返回
        if (mCurrentProfile != null) {
            // With a profile from the arguments, the form is populated and enabled right away.
            // Both calls return early if the stub has not inflated yet, and the inflate callback
            // then repeats them.
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // Without a profile, fetch it. getUserProfileSuccess fills the form once both the data
            // and the inflated stub are ready.
            mPresenter.getUserInfo();
        }

        // Schools are requested in both cases. GetSchoolsSuccess replaces the static school list
        // with the server list when it is not empty.
        showSchoolView();
    }

    @Override
    public UaeEditAdditionalInfoPresenter createPresenters() {
        return new UaeEditAdditionalInfoPresenter(this);
    }


    /**
     * True once the other-info stub has inflated. populateData, setViewsEnable and
     * getUserProfileSuccess return early before that, because the views they touch are still null.
     */
    private boolean isInflateOthers;

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // initStaticData and the typeface calls use mContext, so init depends on this assignment
        // having run first.
        mContext = mActivity;
        if (getArguments() != null) {
            // Profile passed by newInstance. It stays null when the arguments hold no profile.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = view.findViewById(com.sollerex.app_uae.R.id.easy_title_bar);
        nameET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_name);
        genderLL = view.findViewById(com.sollerex.app_uae.R.id.linear_gender);
        genderSpinner = view.findViewById(com.sollerex.app_uae.R.id.spinner_gender);
        dobET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_dob);
        nricNoET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(com.sollerex.app_uae.R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = view.findViewById(com.sollerex.app_uae.R.id.rl_employment_status);
        mNationalityRL = view.findViewById(com.sollerex.app_uae.R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(com.sollerex.app_uae.R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(com.sollerex.app_uae.R.id.spinner_nationality);
        mReligionSpinner = view.findViewById(com.sollerex.app_uae.R.id.spinner_religion);
        addressET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_address);
        emailET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_email);
        mBankNameLl = view.findViewById(com.sollerex.app_uae.R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(com.sollerex.app_uae.R.id.tv_edit_additional_info_bank_name);
        schoolsSpinner = view.findViewById(com.sollerex.app_uae.R.id.spinner_schools);
        schoolPassExpiryET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_school_expiry);
        bankAccountET = view.findViewById(com.sollerex.app_uae.R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(com.sollerex.app_uae.R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(com.sollerex.app_uae.R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(com.sollerex.app_uae.R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(com.sollerex.app_uae.R.id.tv_phone_num);
        mSchoolLetterIv = view.findViewById(com.sollerex.app_uae.R.id.iv_additional_info_school_letter);
        mSchoolLetterDeleteIv = view.findViewById(com.sollerex.app_uae.R.id.iv_additional_info_school_letter_delete);
        mSchoolLinkCardIv = view.findViewById(com.sollerex.app_uae.R.id.iv_additional_info_school_link_card);
        mSchoolLinkCardDeleteIv = view.findViewById(com.sollerex.app_uae.R.id.iv_additional_info_school_link_card_delete);


        mEditProfilePhotoIv = view.findViewById(com.sollerex.app_uae.R.id.iv_profile_photo_edit);
        mEmploymentStatusDateLl = view.findViewById(com.sollerex.app_uae.R.id.ll_uae_edit_additional_info_employment_status_date);
        mIssueDateLl = view.findViewById(com.sollerex.app_uae.R.id.ll_uae_edit_additional_info_issue_date);
        mIssueDateTv = view.findViewById(com.sollerex.app_uae.R.id.tv_uae_edit_additional_info_issue_date);
        mExpiredDateLl = view.findViewById(com.sollerex.app_uae.R.id.ll_uae_edit_additional_info_expired_date);
        mExpiredDateTv = view.findViewById(com.sollerex.app_uae.R.id.tv_uae_edit_additional_info_expired_date);
        // Most of the form lives in this stub and is inflated asynchronously. Every field assigned
        // in the callback is null until the callback runs, which is why isInflateOthers guards the
        // other methods.
        AsyncViewStub viewSubOthers = view.findViewById(com.sollerex.app_uae.R.id.view_sub_others);
        if (!viewSubOthers.isInflate()) {
            viewSubOthers.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                langEnglishCheckBox = inflatedView.findViewById(R.id.check_box_lang_english);
                langArabicCheckBox = inflatedView.findViewById(R.id.check_box_lang_arabic);
                langRussianCheckBox = inflatedView.findViewById(R.id.check_box_lang_russian);
                langMalayCheckBox = inflatedView.findViewById(R.id.check_box_lang_malay);
                langTamilCheckBox = inflatedView.findViewById(R.id.check_box_lang_tamil);
                langHindiCheckBox = inflatedView.findViewById(R.id.check_box_lang_hindi);
                langThaiCheckBox = inflatedView.findViewById(R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(R.id.check_box_lang_other);
                photoLabel = inflatedView.findViewById(R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(R.id.edit_text_upload_back_ic);
                ecNameET = inflatedView.findViewById(R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(R.id.edit_text_ec_address);
                smsCheckBox = inflatedView.findViewById(R.id.check_box_sms);
                phoneCheckBox = inflatedView.findViewById(R.id.check_box_phone);
                emailCheckBox = inflatedView.findViewById(R.id.check_box_email);
                otherCheckBox = inflatedView.findViewById(R.id.check_box_other);
                crRadioGroup = inflatedView.findViewById(R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(R.id.radio_button_cr_no);
                crSpecifyET = inflatedView.findViewById(R.id.edit_text_cr_specify);
                mcRadioGroup = inflatedView.findViewById(R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(R.id.edit_text_mc_specify);
                saveBtn = inflatedView.findViewById(R.id.button_save);
                agreementFrame = inflatedView.findViewById(R.id.frame_agreement);
                ViewGroup agreementBox = inflatedView.findViewById(R.id.fl_agreement_box);
                // The agreement shatter owns the terms agreement and the signature. Save reads
                // isUserAgreeTerm and getSignaturePath from it, and setViewsEnable passes it the
                // edit mode.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(agreementBox, mAdditionalAgreementShatter);

                mUploadFrontIV = inflatedView.findViewById(R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = inflatedView.findViewById(R.id.check_box_same_address);
                mUpdatedCVIv = inflatedView.findViewById(R.id.iv_upload_cv);

                mUaeResidenceIv = inflatedView.findViewById(R.id.iv_upload_uae_residence);
                mPassportCopyIv = inflatedView.findViewById(R.id.iv_upload_passport_copy);
                mFoodHandlerCerIv = inflatedView.findViewById(R.id.iv_upload_food_handler_cer);
                mExperienceCerIv = inflatedView.findViewById(R.id.iv_upload_experience_cer);
                mFullShapePhotoIv = inflatedView.findViewById(R.id.iv_upload_full_shape_photo);

                mFoodHandlerRejectReasonTv = inflatedView.findViewById(R.id.tv_food_handler_certificate_reject_reason);
                mExperienceRejectReasonTv = inflatedView.findViewById(R.id.tv_experience_certificate_reject_reason);

                mReferenceNameEt = inflatedView.findViewById(R.id.edit_text_reference_name);
                mReferencePositionEt = inflatedView.findViewById(R.id.edit_text_references_position);
                mReferenceEmployerNameEt = inflatedView.findViewById(R.id.edit_text_employer_name);
                mReferenceEmailEt = inflatedView.findViewById(R.id.edit_text_references_email);
                mReferenceContactNumEt = inflatedView.findViewById(R.id.edit_text_references_contact_num);
                mAddWorkExperienceIv = inflatedView.findViewById(R.id.iv_edit_additional_info_add_work_experience);
                mUaeWorkExperienceLl = inflatedView.findViewById(R.id.ll_uae_work_experience_container);


                // Applies the same regular typeface to every text input and option in the form,
                // including fields outside the stub now that the stub has inflated.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langRussianCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langMalayCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langTamilCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langHindiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                smsCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                phoneCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                otherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                saveBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));
                // Save starts enabled only if the terms are already agreed. onUserAgreeTerm keeps
                // the button in step afterwards, using the same blue and disabled styles.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;

                // Listeners need both the profile and the inflated views, so they are wired here
                // when the profile came from the arguments. Otherwise getUserProfileSuccess wires
                // them after the fetch.
                if (mCurrentProfile != null) {
                    //添加按钮监听事件
                    initListener();
                    populateData();
                    setViewsEnable();
                }

                return null;
            });
        }
    }

    /**
     * Wires every click, text and focus handler. It dereferences stubbed views, so it may run only
     * after inflation. Its callers always run it before populateData.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Save, date of birth, the ID and bank image areas, the avatar, the phone edit link and
        // the five UAE document images all go through onClick, which dispatches on view id.
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        schoolPassExpiryET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);

        mUaeResidenceIv.setOnClickListener(this);
        mPassportCopyIv.setOnClickListener(this);
        mFoodHandlerCerIv.setOnClickListener(this);
        mExperienceCerIv.setOnClickListener(this);
        mFullShapePhotoIv.setOnClickListener(this);


        // Formats the ID number as digits with dashes while the user types. The dashes go after
        // the 3rd, 7th and 14th digit.
        nricNoET.addTextChangedListener(new TextWatcher() {
            private boolean isUpdating;
            private StringBuilder sb = new StringBuilder();
            // Zero-based digit indexes after which a dash is added. The dash is skipped when that
            // digit is the last one typed, so no trailing dash appears.
            private int[] separatorPositions = new int[]{2, 6, 13};

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // editable.replace below fires this watcher again. The flag makes that nested call
                // return at once, so the formatter does not recurse.
                if (isUpdating) {
                    return;
                }
                isUpdating = true;
                sb.setLength(0);
                // All non-digits, including earlier dashes, are stripped first, so the dashes are
                // rebuilt from scratch on each change. The save path strips them again before
                // sending.
                String input = editable.toString().replaceAll("[^\\d]", "");
                int length = input.length();
                // Example: 123456789012345 becomes 123-4567-8901234-5, while 1234 becomes 123-4.
                // Deleting only a dash leaves the same digits, so the dash reappears on the next
                // pass.
                for (int i = 0; i < length; i++) {
                    sb.append(input.charAt(i));
                    for (int pos : separatorPositions) {
                        if (i == pos && i != length - 1) {
                            sb.append("-");
                        }
                    }
                }
                // Replaces the whole text on every change, even when the formatted result equals
                // the current text.
                editable.replace(0, editable.length(), sb.toString());
                isUpdating = false;
            }
        });
        // Keeps mHasSignature and the save button in step with the agreement widget.
        // updateAdditionalProfile checks both the agreement and the signature again before
        // uploading.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                mHasSignature = hasSignature;
            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                if (isAgree) {
                    // An enabled save button uses the blue rounded background; a disabled one gets
                    // the flat disabled colour, matching the styles set after inflation.
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });
        // throttleFirst takes the first tap and drops further taps for one second, here and in the
        // other RxView handlers. initObserver handles the event_fulltime_resume_file key, which
        // carries a chosen document path.
        RxView.clicks(mUpdatedCVIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.selectDocumentFile(mActivity);
        });
        // Mode 0 with an empty id opens the experience page for a new entry. initObserver merges
        // event_uae_add_work_experience results into the profile's list and redraws the rows.
        RxView.clicks(mAddWorkExperienceIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            start(UaeAddWorkExperienceFragment.newInstance(0, ""));
        });
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Options are read from the gender_array resource on each tap. The picked string
            // becomes genderValue exactly as shown, and that string is what save sends.
            String[] stringArrayGender = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> genderArray = new ArrayList<>();
            for (String str : stringArrayGender) {
                genderArray.add(str.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderArray, position -> {
                genderValue = genderArray.get(position);
                genderSpinner.setText(genderValue);
            });
        });
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // The presenter's popup hands the chosen nationality back through LiveData. That
            // LiveData is observed with this fragment as lifecycle owner and updates both the
            // field and the label.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, data -> {
                mNationalityStr = data;
                mSpinnerNationality.setText(data);
            });
        });
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // The chosen entry is looked up by popup position in employmentStatusList, so the list
            // order must match the popup's.
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                mEmploymentStatusStr = employmentStatusList.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });
        // The issue and expiry rows open pickers seeded from issueDate and expiredDate; both are
        // enabled or disabled with the rest of the form.
        RxView.clicks(mIssueDateLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            showIssueDatePicker();
        });
        RxView.clicks(mExpiredDateLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            showExpiredDatePicker();
        });
        RxView.clicks(mReligionSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Religion options come from the religion_status resource. The chosen text is shown
            // and stored in mReligionStr.
            String[] stringArrayReligion = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
            List<String> religionArray = new ArrayList<>(Arrays.asList(stringArrayReligion));
            NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, religionArray, position -> {
                mReligionStr = religionArray.get(position);
                mReligionSpinner.setText(mReligionStr);
            });
        });
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Opens the bank list with the current bank id. The choice is applied by the
            // event_bank_info_to_giro observer in initObserver.
            ISupportFragment bankListFragment = (ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId);
            start(bankListFragment);
        });
        // Deleting a school photo clears its path to an empty string, hides the delete button and
        // restores the placeholder image. The empty path is still passed on save.
        RxView.clicks(mSchoolLetterDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mSchoolLetterDeleteIv.setVisibility(View.GONE);
            mSchoolLetterPhotoPath = "";
            mSchoolLetterIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
        });
        RxView.clicks(mSchoolLinkCardDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
            mSchoolLinkCardPhotoPath = "";
            mSchoolLinkCardIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
        });
        // Clearing isAvatar and isBankImage is enough here. The image observer tests
        // isUploadSchoolLetter before any UAE document flag, so this choice wins even if one of
        // those is still set from an earlier pick.
        RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = true;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        });
        RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = true;
            isAvatar = false;
            showPickPhotoDialog();
        });
        // Yes enables the specify field and No disables it, but only when the profile already has
        // an info record with a non-zero info_id. Otherwise the field keeps the state
        // setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                    if (group.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
                        crSpecifyET.setEnabled(true);
                    } else {
                        crSpecifyET.setEnabled(false);
                    }
                }
            }
        });
        mcRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                    if (group.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
                        mcSpecifyET.setEnabled(true);
                    } else {
                        mcSpecifyET.setEnabled(false);
                    }
                }
            }
        });
        // Each focus listener below validates its field when focus leaves, so errors show inline
        // before saving. The schools Spinner matches none of hasError's view types and always
        // passes.
        genderSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(genderSpinner);
                }
            }
        });
        dobET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(dobET);
                }
            }
        });
        mEmploymentStatusSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(mEmploymentStatusSpinner);
                }
            }
        });
        addressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(addressET);
                }
            }
        });
        schoolsSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(schoolsSpinner);
                }
            }
        });
        schoolPassExpiryET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(schoolPassExpiryET);
                }
            }
        });
        uploadFrontICET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(uploadFrontICET);
                }
            }
        });
        uploadBackICET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(uploadBackICET);
                }
            }
        });
        ecNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(ecNameET);
                }
            }
        });
        ecContactNoET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(ecContactNoET);
                }
            }
        });
        ecRelationshipET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(ecRelationshipET);
                }
            }
        });
        ecAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(ecAddressET);
                }
            }
        });
        crSpecifyET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(crSpecifyET);
                }
            }
        });
        mcSpecifyET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(mcSpecifyET);
                }
            }
        });
        // Non-empty email or bank account text marks the agreement widget as edited. RxBinding
        // emits the current text on subscribe, and populateData runs after this, so filling the
        // form can trigger it too.
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });
        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // Checking copies the home address into the emergency address. Unchecking is undone while
        // both addresses are still equal, so the box can only be cleared by making them differ.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        // Keeps the checkbox in step with the emergency address. It is cleared when the text
        // differs from the home address and set when they match. Empty text changes nothing.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked() && !charSequence.toString().equals(addressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(false);
                } else if (!mCheckBoxSameAddress.isChecked() && charSequence.toString().equals(addressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        // While the box is checked, home address edits are copied into the emergency address. A
        // home address that already equals the emergency one ticks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()) {
                ecAddressET.setText(charSequence.toString());
            }
            if (!CheckUtil.isEmpty(charSequence.toString()) && charSequence.toString().equals(ecAddressET.getText().toString())) {
                mCheckBoxSameAddress.setChecked(true);
            }
        });
    }

    /**
     * Does nothing until the agreement shatter has been created in the inflate callback, so early
     * text events are ignored safely.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    private void initStaticData() {
        // The six residence status names are fixed here rather than read from resources;
        // populateData shows a stored status even if it is not one of them.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Employment Visa");
        employmentStatusList.add("Family Visa");
        employmentStatusList.add("Golden Visa");
        employmentStatusList.add("Green Visa");
        employmentStatusList.add("Free-lance visa");
        employmentStatusList.add("Student Visa");
        // Until GetSchoolsSuccess replaces the adapter, the spinner shows the local school_array
        // resource.
        String[] stringArraySchools = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.school_array);
        List<String> schoolsArray = new ArrayList<>();
        for (String str : stringArraySchools) {
            schoolsArray.add(str.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext,
                com.calderio.componentservice.R.layout.layout_item_spinner, schoolsArray, 3);
        schoolsSpinner.setAdapter(schoolAdapter);

        // Maps spinner position to schoolId. Position 0 is the placeholder. With the server list,
        // the id at that index is used. With the static list, the position itself is used:
        // position 3 gives "3".
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    schoolId = "0";
                } else {
                    if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                        schoolId = "" + mSchoolDatas.get(position).getSchool_id();
                    } else {
                        schoolId = String.valueOf(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                schoolId = "0";
            }
        });
    }

    /**
     * Copies the profile into every field. It needs both the profile and the inflated stub. It is
     * called from init, the inflate callback and getUserProfileSuccess, so whichever of them runs
     * last does the work.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null)
            return;
        if (!isInflateOthers) {
            return;
        }
        if (mCurrentProfile == null)
            return;
        // The avatar upload hint shows only while the member has no avatar URL. A picked avatar or
        // a face verification URL hides it later.
        mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
        nameET.setText(mCurrentProfile.getMember_name());
        genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
        genderSpinner.setText(genderValue);
        // member_birthday is a string of seconds; empty or "0" leaves the field blank. Example:
        // 946684800 becomes 946688400 after the one-hour shift, and stampToDate2 then formats it.
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
            String birthdayStr = mCurrentProfile.getMember_birthday();
            long birthdayLong = Long.parseLong(birthdayStr);
            //member_birthday 的秒数+1小时（3600秒）
            birthdayLong = birthdayLong + 3600L;
            String formatDate = String.valueOf(birthdayLong);
            String showDate = DateAndTimeUtil.stampToDate2(formatDate);
            // selectedDOB must match the shown text, because the birth date picker parses it as
            // year-month-day to seed itself.
            selectedDOB = showDate;
            dobET.setText(showDate);
        }
        //插入电话号
        String mobileNum = mCurrentProfile.getMember_mobile();
        // The stored mobile number is split by NumberUtils into a code and a local number for the
        // two labels. The verification observer splits new numbers the same way.
        if (!CheckUtil.isEmpty(mobileNum)) {
            String mobileCode = NumberUtils.getMobileCode(mobileNum);
            mTvPhoneCode.setText(mobileCode);
            String mobilePhone = NumberUtils.getRealMobile(mobileNum);
            mTvPhoneNum.setText(mobilePhone);
        }
        // Without a stored ID number, only the hint text is set and the field stays empty for
        // hasError to reject.
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
            YYLogUtils.e("Update进来的需要展示NRIC");
            nricNoET.setText(mCurrentProfile.getMember_nric());
        } else {
            YYLogUtils.e("展示数据的时候，没有身份证");
            nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.emirates_id));
        }

        // Runs only when the server school list is loaded. It selects the profile's school by
        // finding its id among the list ids; school id 0 keeps the placeholder.
        if (mCurrentProfile != null && !CheckUtil.isEmpty(mSchoolDatas)) {
            List<String> schoolsArray = new ArrayList<>();
            for (SchoolInfo.DataBean bean : mSchoolDatas) {
                schoolsArray.add("" + bean.getSchool_id());
            }
            schoolId = "" + mCurrentProfile.getMember_school_id();//int
            if (!schoolId.equals("0")) {
                int pos = schoolsArray.indexOf(schoolId);
                schoolsSpinner.setSelection(pos);
            }
        }


        // Nationality, residence status, issue and expiry dates and religion are copied only when
        // present, so the fields keep their defaults otherwise. The date strings also seed the
        // pickers.
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
            mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
            mSpinnerNationality.setText(mNationalityStr);
        }
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
            mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
            mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
        }
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().issue_date)) {
            mIssueDateTv.setText(mCurrentProfile.getInfo().issue_date);
            issueDate = mCurrentProfile.getInfo().issue_date;
        }

        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().expired_date)) {
            mExpiredDateTv.setText(mCurrentProfile.getInfo().expired_date);
            expiredDate = mCurrentProfile.getInfo().expired_date;
        }

        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
            // The religion text is passed through StringListUtils.captureFirstCode before display,
            // so the shown and saved value is the transformed one.
            mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
            mReligionSpinner.setText(mReligionStr);
        }
        if (mCurrentProfile.getInfo() != null) {
            addressET.setText(mCurrentProfile.getInfo().getInfo_address());
        }
        String email = "";
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_email())) {
            email = mCurrentProfile.getMember_email();
        }
        emailET.setText(email);
        // info_language is a comma list matched case-insensitively against the eight checkbox
        // names. Unknown tokens are ignored, and no box is ever unchecked here.
        if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
            String language = mCurrentProfile.getInfo().getInfo_language();
            String[] languages = language.split(",");
            for (String lang : languages) {
                if (lang.equalsIgnoreCase("arabic")) {
                    langArabicCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("english")) {
                    langEnglishCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("russian")) {
                    langRussianCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("malay")) {
                    langMalayCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("tamil")) {
                    langTamilCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("hindi")) {
                    langHindiCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("thai")) {
                    langThaiCheckBox.setChecked(true);
                } else if (lang.equalsIgnoreCase("others")) {
                    langOtherCheckBox.setChecked(true);
                }
            }
        }
        // Loads the avatar URL into the photo view, with the default head image as placeholder.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }

        // Each appendix entry's type code picks the document slot: 1 CV, 2 residence, 3 front ID,
        // 4 back ID, 5 passport, 6 food handler, 7 experience, 8 full shape photo. The image
        // observer uses the same codes for mPresenter.mType.
        List<UserProfile.UserBean.AppendPhotoData> appendix = mCurrentProfile.appendix;
        if (appendix != null && appendix.size() > 0) {
            for (UserProfile.UserBean.AppendPhotoData data : mCurrentProfile.appendix) {
                if (data.type.equals("1")) {
                    mUpdatedCVPath = data.url;
                    // The CV slot shows no preview, only a green icon when a URL exists and the
                    // plain icon otherwise.
                    if (!CheckUtil.isEmpty(mUpdatedCVPath)) {
                        mUpdatedCVIv.setImageResource(com.calderio.componentservice.R.drawable.iv_uae_updated_cv_green);
                    } else {
                        mUpdatedCVIv.setImageResource(com.calderio.componentservice.R.drawable.iv_uae_updated_cv);
                    }
                } else if (data.type.equals("2")) {
                    //UEA居留许可证
                    mUaeResidencePath = data.url;
                    GlideImageEngine.get().imageLoad(mUaeResidenceIv, mUaeResidencePath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                } else if (data.type.equals("3")) {
                    //Front nric
                    frontICFilePath = data.url;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                } else if (data.type.equals("4")) {
                    //Back nric
                    backICFilePath = data.url;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                } else if (data.type.equals("5")) {
                    //Passport Copy
                    mPassportCopyPath = data.url;
                    GlideImageEngine.get().imageLoad(mPassportCopyIv, mPassportCopyPath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                } else if (data.type.equals("6")) {
                    //食品卫生证书
                    mFoodHandlerCerPath = data.url;
                    GlideImageEngine.get().imageLoad(mFoodHandlerCerIv, mFoodHandlerCerPath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    // Status "1" makes the certificate image unclickable, so it cannot be
                    // replaced. Any other status allows a new pick; the experience certificate
                    // below follows the same rule.
                    if (data.status.equals("1")) {
                        mFoodHandlerCerIv.setClickable(false);
                    } else {
                        mFoodHandlerCerIv.setClickable(true);
                    }

                    // The rejection reason is shown, prefixed with "Reason: ", only when both a
                    // file URL and a reason are present.
                    if (!CheckUtil.isEmpty(mFoodHandlerCerPath) && !CheckUtil.isEmpty(data.reject_reason)) {
                        mFoodHandlerRejectReasonTv.setVisibility(View.VISIBLE);
                        mFoodHandlerRejectReasonTv.setText("Reason: " + data.reject_reason);
                    } else {
                        mFoodHandlerRejectReasonTv.setVisibility(View.GONE);
                    }

                } else if (data.type.equals("7")) {
                    //工作经验证明
                    mExperienceCerPath = data.url;
                    GlideImageEngine.get().imageLoad(mExperienceCerIv, mExperienceCerPath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    if (data.status.equals("1")) {
                        mExperienceCerIv.setClickable(false);
                    } else {
                        mExperienceCerIv.setClickable(true);
                    }
                    if (!CheckUtil.isEmpty(mExperienceCerPath) && !CheckUtil.isEmpty(data.reject_reason)) {
                        mExperienceRejectReasonTv.setVisibility(View.VISIBLE);
                        mExperienceRejectReasonTv.setText("Reason: " + data.reject_reason);
                    } else {
                        mExperienceRejectReasonTv.setVisibility(View.GONE);
                    }
                } else if (data.type.equals("8")) {
                    mFullShapePhotPath = data.url;
                    GlideImageEngine.get().imageLoad(mFullShapePhotoIv, mFullShapePhotPath, com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                }
            }
        } else {
            // With no appendix entries, both reason labels stay hidden and the document views keep
            // their layout images.
            mFoodHandlerRejectReasonTv.setVisibility(View.GONE);
            mExperienceRejectReasonTv.setVisibility(View.GONE);
        }

        // Rebuilds the work experience rows from the profile before the reference fields are
        // filled.
        addUaeWorkExperience();
        // Reference fields are set only for non-empty values; the other fields are left as they
        // are.
        if (mCurrentProfile.reference != null) {
            UserProfile.UserBean.ReferenceData referenceData = mCurrentProfile.reference;
            if (!CheckUtil.isEmpty(referenceData.name)) {
                mReferenceNameEt.setText(referenceData.name);
            }
            if (!CheckUtil.isEmpty(referenceData.position)) {
                mReferencePositionEt.setText(referenceData.position);
            }
            if (!CheckUtil.isEmpty(referenceData.employer_name)) {
                mReferenceEmployerNameEt.setText(referenceData.employer_name);
            }
            if (!CheckUtil.isEmpty(referenceData.email)) {
                mReferenceEmailEt.setText(referenceData.email);
            }
            if (!CheckUtil.isEmpty(referenceData.contact_number)) {
                mReferenceContactNumEt.setText(referenceData.contact_number);
            }
        }
        // Bank, emergency contact, contact method, record answers, images and agreement state all
        // come from the info record. Without an info record, the agreement widget is reset to
        // unsigned.
        if (mCurrentProfile.getInfo() != null) {
            bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
            mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
            mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
            ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
            ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
            ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
            ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
            // The same-address box is ticked when the stored addresses are equal. The text
            // watchers keep it in step after that.
            if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                mCheckBoxSameAddress.setChecked(true);
            }
            //Others
            if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                // info_contact_method is a comma list of sms, phone, email and other, matched
                // case-insensitively. Unknown tokens are ignored.
                String contact = mCurrentProfile.getInfo().getInfo_contact_method();
                String[] contacts = contact.split(",");
                for (String con : contacts) {
                    if (con.equalsIgnoreCase("sms")) {
                        smsCheckBox.setChecked(true);
                    } else if (con.equalsIgnoreCase("phone")) {
                        phoneCheckBox.setChecked(true);
                    } else if (con.equalsIgnoreCase("email")) {
                        emailCheckBox.setChecked(true);
                    } else if (con.equalsIgnoreCase("other")) {
                        otherCheckBox.setChecked(true);
                    }
                }
            }
            // Any stored criminal record text other than empty, "none" or "no" counts as Yes and
            // is shown in the specify field. The medication answer below follows the same rule.
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record())
                    && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                    && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                crYesRB.setChecked(true);
                crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
            } else {
                crNoRB.setChecked(true);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
                    && !mCurrentProfile.getInfo().getInfo_medication().equals("none")
                    && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                mcYesRB.setChecked(true);
                mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
            } else {
                mcNoRB.setChecked(true);
            }

            //银行卡照片
            GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            //学校证明
            GlideImageEngine.get().imageLoad(mSchoolLetterIv, mCurrentProfile.getInfo().offer_letter_from_school, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
            //公交卡
            GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mCurrentProfile.getInfo().school_ez_link_card, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
            if (mAdditionalAgreementShatter != null) {
                // Passes the stored signature so the agreement widget can show the form as already
                // signed.
                mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
            }

        } else {
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }
        }
    }

    /**
     * Clears the container and rebuilds one row per entry in mCurrentProfile.workExperiences.
     * Callers run it after every change to that list, so the rows always mirror it.
     */
    private void addUaeWorkExperience() {
        mUaeWorkExperienceLl.removeAllViews();
        if (mCurrentProfile.workExperiences != null && mCurrentProfile.workExperiences.size() > 0) {
            for (UaeWorkExperienceResponseData workExperienceData : mCurrentProfile.workExperiences) {
                View view = CommUtils.inflate(R.layout.item_uae_work_experience);
                TextView positionTv = view.findViewById(R.id.tv_item_uae_work_experience_job_position);
                TextView dateTv = view.findViewById(R.id.tv_item_uae_work_experience_date_dutation);
                TextView employerTv = view.findViewById(R.id.tv_item_uae_work_experience_employer);
                positionTv.setText(workExperienceData.position);
                // Dashes inside each date become dots, so a dash can separate start from end:
                // 2020-01-15 and 2021-03-01 show as 2020.01.15-2021.03.01.
                dateTv.setText(workExperienceData.start_date.replace("-", ".") + "-" + workExperienceData.end_date.replace("-", "."));
                employerTv.setText(workExperienceData.company);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Remembers where the tapped entry sits so the delete event can remove it.
                        // Mode 1 with the entry's id opens it for editing.
                        mClickWorkExperiencePosition = mCurrentProfile.workExperiences.indexOf(workExperienceData);
                        start(UaeAddWorkExperienceFragment.newInstance(1, workExperienceData.id));
                    }
                });
                mUaeWorkExperienceLl.addView(view);
            }
        }
    }

    /**
     * Agreement container inside the stub. It is shown in edit mode and email-only mode and hidden
     * otherwise.
     */
    private View agreementFrame;

    /**
     * Chooses among three modes from member_status: fully editable, email-only, or read-only. Like
     * populateData, it needs the profile and the inflated stub.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null)
            return;
        if (!isInflateOthers) {
            return;
        }
        boolean isAllEnable = false;
        boolean isOnlyEmailEnable = false;
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title; any other status gets the
            // view title.
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                isAllEnable = true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            } else {
                isAllEnable = false;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
            }
            // Statuses 3, 6 and 10 switch to email-only mode, overriding the choice above. Status
            // 6 ends with isAllEnable false and isOnlyEmailEnable true. Status 3 keeps the view
            // title but allows email edits. Status 5 is fully read-only.
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isOnlyEmailEnable = true;
                isAllEnable = false;
            } else {
                isOnlyEmailEnable = false;
            }
        } else {
            isAllEnable = true;
        }
        // Every form input follows isAllEnable. The email-only block below then re-enables a few
        // of them.
        nameET.setEnabled(isAllEnable);
        nricNoET.setEnabled(isAllEnable);
        genderLL.setEnabled(isAllEnable);
        genderSpinner.setEnabled(isAllEnable);
        dobET.setEnabled(isAllEnable);
        addressET.setEnabled(isAllEnable);
        emailET.setEnabled(isAllEnable);

        mEmploymentStatusRL.setEnabled(isAllEnable);
        mEmploymentStatusSpinner.setEnabled(isAllEnable);
        mIssueDateLl.setEnabled(isAllEnable);
        mExpiredDateLl.setEnabled(isAllEnable);
        mSpinnerNationality.setEnabled(isAllEnable);
        mNationalityRL.setEnabled(isAllEnable);
        mReligionSpinner.setEnabled(isAllEnable);
        mSchoolLetterIv.setEnabled(isAllEnable);
        mSchoolLinkCardIv.setEnabled(isAllEnable);
        mTvPhoneEdit.setEnabled(isAllEnable);
        mCheckBoxSameAddress.setEnabled(isAllEnable);
        langArabicCheckBox.setEnabled(isAllEnable);
        langEnglishCheckBox.setEnabled(isAllEnable);
        langRussianCheckBox.setEnabled(isAllEnable);
        langMalayCheckBox.setEnabled(isAllEnable);
        langTamilCheckBox.setEnabled(isAllEnable);
        langHindiCheckBox.setEnabled(isAllEnable);
        langThaiCheckBox.setEnabled(isAllEnable);
        langOtherCheckBox.setEnabled(isAllEnable);
        bankAccountET.setEnabled(isAllEnable);
        mBankNameLl.setEnabled(isAllEnable);
        uploadFrontICET.setEnabled(isAllEnable);
        uploadBackICET.setEnabled(isAllEnable);
        mUploadFrontRL.setEnabled(isAllEnable);
        mUploadBackRL.setEnabled(isAllEnable);
        mUploadBankIV.setEnabled(isAllEnable);
        ecNameET.setEnabled(isAllEnable);
        ecContactNoET.setEnabled(isAllEnable);
        ecRelationshipET.setEnabled(isAllEnable);
        ecAddressET.setEnabled(isAllEnable);
        smsCheckBox.setEnabled(isAllEnable);
        phoneCheckBox.setEnabled(isAllEnable);
        emailCheckBox.setEnabled(isAllEnable);
        otherCheckBox.setEnabled(isAllEnable);
        crYesRB.setEnabled(isAllEnable);
        crNoRB.setEnabled(isAllEnable);
        crSpecifyET.setEnabled(isAllEnable);
        mcYesRB.setEnabled(isAllEnable);
        mcNoRB.setEnabled(isAllEnable);
        mcSpecifyET.setEnabled(isAllEnable);

        // The agreement block is shown only in edit mode here; the email-only block shows it
        // again.
        if (isAllEnable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }

        // The shatter receives both mode flags, so it can lock or unlock the terms and signature
        // itself.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isAllEnable, isOnlyEmailEnable);
        }

        // Email-only mode re-enables email, bank account, bank name, phone edit and bank image,
        // and starts with save disabled. Agreeing to the terms can enable save through
        // onUserAgreeTerm.
        if (isOnlyEmailEnable) {
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }

        //人脸识别
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && !(mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
            // The avatar is locked once an avatar URL exists and synchronous_status is neither 0
            // nor 2. Otherwise the edit icon shows and tapping starts face verification through
            // onClick.
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择出生年月日
     */
    private void showDOBDatePicker() {
        // Seeds the picker from selectedDOB split on "-", with the month minus one because
        // Calendar months start at 0: "1990-05-17" sets 1990, 4, 17. An empty string seeds today.
        Calendar selectedDate = Calendar.getInstance();
        String[] dobFeilds = selectedDOB.split("-");
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dobFeilds[0]),
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dobFeilds[1]) - 1,
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobFeilds[2]));
        // 时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked Date is turned into seconds and formatted back by stampToDate2. That text
            // is shown, parsed on the next open and converted again on save.
            Long dateLong = date.getTime() / 1000;
            String dateLongStr = String.valueOf(dateLong);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        }).setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false});
        // setType enables only the year, month and day columns. A new picker is built on each
        // call.
        timePickerBuilder.build().show();
    }

    /**
     * Same seeding rule as the birth date picker, using issueDate; a non-empty value without three
     * numeric parts cannot be parsed.
     */
    private void showIssueDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        String[] dobFeilds = issueDate.split("-");
        selectedDate.set(issueDate.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dobFeilds[0]),
                issueDate.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dobFeilds[1]) - 1,
                issueDate.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobFeilds[2]));
        // 时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked date becomes seconds, is formatted by stampToDate2 and stored in
            // issueDate, which save sends as is.
            Long dateLong = date.getTime() / 1000;
            String dateLongStr = String.valueOf(dateLong);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            issueDate = DateAndTimeUtil.stampToDate2(dateLongStr);
            mIssueDateTv.setText(issueDate);
        }).setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.build().show();
    }

    /**
     * Mirrors the issue date picker for expiredDate, with the same year-month-day parsing and
     * month offset.
     */
    private void showExpiredDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        String[] dobFeilds = expiredDate.split("-");
        selectedDate.set(expiredDate.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dobFeilds[0]),
                expiredDate.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dobFeilds[1]) - 1,
                expiredDate.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobFeilds[2]));
        // 时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(mActivity, (date, v) -> {
            Long dateLong = date.getTime() / 1000;
            String dateLongStr = String.valueOf(dateLong);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // Stores the formatted expiry date for both the label and the next upload.
            expiredDate = DateAndTimeUtil.stampToDate2(dateLongStr);
            mExpiredDateTv.setText(expiredDate);
        }).setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.build().show();
    }

    /**
     * Dispatches on view id. Ids come from two R classes because the top fields live in the app
     * layout and the stubbed ones in the component layout.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (view.getId() == com.sollerex.app_uae.R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (view.getId() == com.sollerex.app_uae.R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // Mobile editing happens in another activity, opened only when the router provides an
            // app service. initObserver applies event_mobile_num_check_success.
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startEditMobileActivity(mActivity, "");
            }
        } else if (view.getId() == R.id.iv_upload_bank_statement_image) {
            // Each document branch below sets all ten target flags, so only its own flag is true.
            // The image observer depends on that to route the picked file.
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_upload_uae_residence) {
            //UEA居留许可证
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = true;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_upload_passport_copy) {
            //护照
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = true;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_upload_food_handler_cer) {
            //食品卫生证
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = true;
            isExperienceCer = false;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_upload_experience_cer) {
            //工作经验证明
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = true;
            isFullShapePhoto = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_upload_full_shape_photo) {
            //全身照
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUaeResidence = false;
            isPassportCopy = false;
            isFoodHandlerCer = false;
            isExperienceCer = false;
            isFullShapePhoto = true;
            showPickPhotoDialog();
        } else if (view.getId() == com.sollerex.app_uae.R.id.iv_profile_photo || view.getId() == com.sollerex.app_uae.R.id.iv_profile_photo_edit) {
            // The avatar is changed through face verification, not the photo picker, and only when
            // synchronous_status is 0 or 2. initObserver shows the URL posted on
            // event_face_verification_url.
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                //头像
                isBackIc = false;
                isBankImage = false;
                isUploadSchoolLetter = false;
                isUploadSchoolLinkCard = false;
                isUaeResidence = false;
                isPassportCopy = false;
                isFoodHandlerCer = false;
                isExperienceCer = false;
                isFullShapePhoto = false;
                IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                if (partTimeComponentService != null) {
                    partTimeComponentService.startFaceVerficationStrartPage();
                }
            }

        }
    }

    /**
     * Validates, collects and uploads the form. Nothing is sent unless every check passes, the
     * terms are agreed, a signature exists and the birth date converts.
     */
    private void updateAdditionalProfile() {
        //自动校验所有字段，如果校验不通过，直接自动弹出校验提醒；
        if (hasError(nameET)
                || hasError(nricNoET)
                || hasError(genderSpinner)
                || hasError(dobET)
                || hasError(mEmploymentStatusSpinner)
                || hasError(addressET)
                || hasError(mReligionSpinner)
                || hasError(mSpinnerNationality)
                || hasError(schoolPassExpiryET)
                || hasError(uploadFrontICET)
                || hasError(uploadBackICET)
                || hasError(ecNameET)
                || hasError(ecContactNoET)
                || hasError(langArabicCheckBox)
                || hasError(langEnglishCheckBox)
                || hasError(ecRelationshipET)
                || hasError(ecRelationshipET)
                || hasError(ecAddressET)
                || hasError(smsCheckBox)
                || hasError(crRadioGroup)
                || hasError(crSpecifyET)
                || hasError(mcRadioGroup)
                || hasError(mcSpecifyET)
        ) {
            // The || chain stops at the first failing check, so only that field gets an inline
            // error and mToastErrorMessage holds its text. Example: a blank ID stops at nricNoET,
            // leaves the message empty and shows the generic toast.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields),
                        Toast.LENGTH_LONG).show();
            }
            return;
        }
        //自动校验所有字段，End
        fullNameStr = nameET.getText().toString();
        // Reference fields are trimmed. Name, address, email, emergency contact and bank values
        // are sent untrimmed.
        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();
        mReferenceNameStr = mReferenceNameEt.getText().toString().trim();
        mReferencePositionStr = mReferencePositionEt.getText().toString().trim();
        mReferenceEmployerNameStr = mReferenceEmployerNameEt.getText().toString().trim();
        mReferenceEmailStr = mReferenceEmailEt.getText().toString().trim();
        mReferenceContactNumStr = mReferenceContactNumEt.getText().toString().trim();
        // Languages are joined in a fixed order with commas and no spaces, using the same tokens
        // populateData parses. Arabic and Thai checked gives "arabic,thai".
        languageValue = "";
        if (langArabicCheckBox.isChecked()) {
            languageValue += "arabic";
        }
        if (langEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "english";
        }
        if (langRussianCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "russian";
        }
        if (langMalayCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "malay";
        }
        if (langTamilCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "tamil";
        }
        if (langHindiCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "hindi";
        }
        if (langThaiCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "thai";
        }
        if (langOtherCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "others";
        }
        ecNameValue = ecNameET.getText().toString();
        ecContactNoValue = ecContactNoET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();
        // Contact methods are joined the same way: SMS and email checked gives "sms,email". These
        // are the tokens populateData matches.
        contactMethodValue = "";
        if (smsCheckBox.isChecked()) {
            contactMethodValue += "sms";
        }
        if (phoneCheckBox.isChecked()) {
            if (!contactMethodValue.isEmpty()) {
                contactMethodValue += ",";
            }
            contactMethodValue += "phone";
        }
        if (emailCheckBox.isChecked()) {
            if (!contactMethodValue.isEmpty()) {
                contactMethodValue += ",";
            }
            contactMethodValue += "email";
        }
        if (otherCheckBox.isChecked()) {
            if (!contactMethodValue.isEmpty()) {
                contactMethodValue += ",";
            }
            contactMethodValue += "other";
        }
        // Only a Yes answer replaces criminalRecordValue with the typed text. With No, the field
        // is set to "none".
        if (crRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
            criminalRecordValue = crSpecifyET.getText().toString();
        } else {
            criminalRecordValue = "none";
        }
        // Same rule for medical history.
        if (mcRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
            medicalConditionValue = mcSpecifyET.getText().toString();
        } else {
            medicalConditionValue = "none";
        }

        // hasError already requires the emergency number, so the gate that usually applies here is
        // the agreement: terms agreed and a signature drawn.
        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
        } else if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
        } else {
            //性别
            YYLogUtils.e("性别：" + genderValue);
            // Converts the shown date back using the yyyy-MM-dd pattern. A result of 0 stops the
            // save with a prompt to choose the birth date again.
            String selectedTime = dobET.getText().toString();
            long selectedTimeStamp = DateAndTimeUtil.getTimeStamp(selectedTime, "yyyy-MM-dd");
            String selectedTimestampStr = String.valueOf(selectedTimeStamp);
            if (selectedTimestampStr.equals("0")) {
                ToastUtils.get().makeText(mContext, "Please choose DOB again");
                return;
            }
            // Drops the last three digits so the stamp is sent in seconds: 946684800000 becomes
            // 946684800.
            String birthdayStampStr = selectedTimestampStr.substring(0, selectedTimestampStr.length() - 3);
            YYLogUtils.e("Full Name：" + fullNameStr);
            YYLogUtils.e("生日：" + birthdayStampStr);
            YYLogUtils.e("国际：" + mNationalityStr);
            YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
            YYLogUtils.e("宗教：" + mReligionStr);
            YYLogUtils.e("详细地址：" + addressValue);
            YYLogUtils.e("学校id：" + schoolId);
            YYLogUtils.e("Issue Date：" + issueDate);
            YYLogUtils.e("Expired Date：" + expiredDate);
            YYLogUtils.e("身份证证到期时间戳：" + null);
            YYLogUtils.e("银行卡号：" + bankAccountValue);
            YYLogUtils.e("语言：" + languageValue);
            YYLogUtils.e("邮箱：" + emailValue);
            YYLogUtils.e("紧急联系人：" + ecNameValue);
            YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
            YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
            YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
            YYLogUtils.e("本人联系方式：" + contactMethodValue);
            YYLogUtils.e("犯罪记录：" + criminalRecordValue);
            YYLogUtils.e("药物治疗史：" + medicalConditionValue);
            YYLogUtils.e("身份证正面照：" + frontICFilePath);
            YYLogUtils.e("身份证反面照：" + backICFilePath);
            YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
            YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
            // Dashes added by the ID watcher are removed, so only digits are sent.
            String nric = nricNoET.getText().toString().replaceAll("[^\\d]", "");
            if (mAdditionalAgreementShatter != null) {
                // The signature image path is produced asynchronously, so the upload runs inside
                // this callback. Nothing is sent if the shatter was never created.
                mAdditionalAgreementShatter.getSignaturePath(digitalPath -> {
                    YYLogUtils.e("准备上传的本地签名图片路径为：" + digitalPath);
                    if (mPresenter == null) {
                        mPresenter = createPresenters();
                    }
                    // Arguments are positional and must follow the presenter's order. The null and
                    // empty-string slots are passed unchanged, and document paths may be server
                    // URLs from populateData or local picked paths.
                    mPresenter.upLoadAdditionInfo(fullNameStr, nric,
                            genderValue,
                            birthdayStampStr,
                            mNationalityStr,
                            null,
                            mEmploymentStatusStr,
                            issueDate,
                            expiredDate,
                            "",
                            addressValue,
                            schoolId,
                            "",
                            bankAccountValue,
                            languageValue,
                            emailValue,
                            ecNameValue,
                            ecContactNoValue,
                            ecRelationshipValue,
                            ecAddressValue,
                            contactMethodValue,
                            criminalRecordValue,
                            medicalConditionValue,
                            frontICFilePath,
                            backICFilePath,
                            mUploadBankFilePath,
                            digitalPath,
                            mSchoolLetterPhotoPath,
                            mSchoolLinkCardPhotoPath,
                            mSelectBankId,
                            null,
                            null,
                            mUpdatedCVPath,
                            mUaeResidencePath,
                            mPassportCopyPath,
                            mFoodHandlerCerPath,
                            mExperienceCerPath,
                            mFullShapePhotPath,
                            mReferenceNameStr,
                            mReferencePositionStr,
                            mReferenceEmployerNameStr,
                            mReferenceEmailStr,
                            mReferenceContactNumStr);
                });
            }
        }
    }

    /**
     * Opens the album-or-camera chooser for whichever target flag the caller set. initObserver
     * handles the picked image from mPresenter.mImageSelectLiveData.
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // School letter, school card and avatar picks pass false, 1, 1; every other target
                // passes true, 4, 3. The camera path below uses the same split.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startPickPhoto(false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(true, 4, 3);
                }
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    /**
     * 判断控件是否有错误
     *
     * @param view
     * @return true 有错误
     * false 无错误
     */
    private boolean hasError(View view) {
        // Branch order matters. EditText and CheckBox are both TextViews, so EditText is tested
        // first and the TextView branch excludes CheckBox. Views matching no branch, such as the
        // schools Spinner, pass.
        if (view instanceof EditText) {
            if (view.getId() == com.sollerex.app_uae.R.id.edit_text_name) {
                //Full Name必须填
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nameET.setError(null);
            } else if (view.getId() == com.sollerex.app_uae.R.id.edit_text_nric_no) {
                //Nric必须填
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nricNoET.setError(null);
            } else if (view.getId() == com.sollerex.app_uae.R.id.edit_text_dob) {
                //dob必须填
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                }
                dobET.setError(null);
            } else if (view.getId() == com.sollerex.app_uae.R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                }
                addressET.setError(null);
            } else if (view.getId() == com.sollerex.app_uae.R.id.edit_text_school_expiry) {
                // school pass expiry is not validated
            } else if (view.getId() == R.id.edit_text_upload_front_ic) {
                // Checks the stored front ID path, not the text view's text; the error is shown on
                // the text view. The back side below works the same way.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your Emirates ID photo");
                    mToastErrorMessage = "Choose your Emirates ID photo";
                    return true;
                }
                uploadFrontICET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your Emirates ID photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                }
                uploadBackICET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                }
                ecNameET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                }
                ecContactNoET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                }
                ecRelationshipET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                }
                ecAddressET.setError(null);
                return false;
            } else if (view.getId() == R.id.edit_text_cr_specify) {
                // The specify text is required only when Yes is checked. With No, any earlier
                // error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    }
                    crSpecifyET.setError(null);
                    return false;
                } else {
                    crSpecifyET.setError(null);
                    return false;
                }
            } else if (view.getId() == R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    }
                    mcSpecifyET.setError(null);
                    return false;
                } else {
                    mcSpecifyET.setError(null);
                    return false;
                }
            }
        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            // Gender fails only when genderValue is empty. Nationality is not checked, and
            // residence status fails when it is null or empty.
            if (view.getId() == com.sollerex.app_uae.R.id.spinner_gender) {
                //Spinner Gender必须选择
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == com.sollerex.app_uae.R.id.spinner_nationality) {
                // nationality is not validated
            } else if (view.getId() == com.sollerex.app_uae.R.id.spinner_employment_status) {
                //Employment Status必须填
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your Residence Status";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == R.id.radio_group_cr) {
                // -1 is the RadioGroup value for no checked button, meaning neither Yes nor No was
                // chosen.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) {
            // Whichever checkbox is passed, both groups are tested: at least one contact method
            // and at least one language. A missing language sets the toast message even when the
            // contact method is missing too.
            boolean hasContactMethodError = false;
            if (!smsCheckBox.isChecked() &&
                    !phoneCheckBox.isChecked() &&
                    !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasContactMethodError = true;
            }
            if (!langArabicCheckBox.isChecked() &&
                    !langEnglishCheckBox.isChecked() &&
                    !langRussianCheckBox.isChecked() &&
                    !langMalayCheckBox.isChecked() &&
                    !langTamilCheckBox.isChecked() &&
                    !langHindiCheckBox.isChecked() &&
                    !langThaiCheckBox.isChecked() &&
                    !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            // Reached only when a language is selected; the result is the contact-method check.
            return hasContactMethodError;
        }
        return false;
    }

    /**
     * Stores the fetched profile. The form is wired and filled here only if the stub has already
     * inflated; otherwise the inflate callback does it.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userProfile) {
        mCurrentProfile = userProfile;
        if (mCurrentProfile == null)
            return;
        if (!isInflateOthers)
            return;
        initListener();
        populateData();
        setViewsEnable();
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
        // An empty or missing school list keeps the static adapter and the position-based ids.
        if (schoolInfo == null || schoolInfo.getData() == null || schoolInfo.getData().size() <= 0) {
            return;
        }

        mSchoolDatas.clear();
        // Index 0 is a "Select" placeholder with id 0, so spinner positions and mSchoolDatas
        // indexes line up for onItemSelected.
        SchoolInfo.DataBean dataBean = new SchoolInfo.DataBean();
        dataBean.setSchool_name("Select");
        dataBean.setSchool_id(0);
        mSchoolDatas.add(dataBean);
        mSchoolDatas.addAll(schoolInfo.getData());
        List<String> schoolsArray = new ArrayList<>();
        List<String> schoolIdsArray = new ArrayList<>();
        for (SchoolInfo.DataBean bean : mSchoolDatas) {
            schoolsArray.add(bean.getSchool_name());
            schoolIdsArray.add("" + bean.getSchool_id());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext,
                com.calderio.componentservice.R.layout.layout_item_spinner, schoolsArray, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        // Reselects the profile's school by id. If member_school_id is 12 and the ids are 0, 5,
        // 12, position 2 is selected.
        if (mCurrentProfile != null) {
            schoolId = "" + mCurrentProfile.getMember_school_id();
            if (!schoolId.equals("0")) {
                int pos = schoolIdsArray.indexOf(schoolId);
                schoolsSpinner.setSelection(pos);
            }
        }
    }

    @Override
    public void RequestBefore() {
        // Shown before each presenter request. RequestFailed and the upload callbacks dismiss it.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        // Tells other screens to refresh user info before this page closes or shows a dialog.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(Boolean.TRUE);
        // After saving, status 6 opens the training dialog, status 7 shows a pending-approval
        // alert whose OK button closes the page, and any other status closes the page at once.
        if (userBean.getMember_status() == 6) {
            //进来培训中心
            showOnlineTrainToAdditionalDialog();
        } else if (userBean.getMember_status() == 7) {
            CustomDialog customDialog = new CustomDialog(mActivity);
            String contentMsg = "Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.";
            customDialog.setTitle("Alert")
                    .setMessage(contentMsg)
                    .setPositiveButton("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            finishPage();
                        }
                    }).show();
        } else {
            finishPage();
        }

    }

    @Override
    public void uploadAdditionFailed(int errorCode, String msg) {
        LoadingDialogManager.get().dismissLoading();
        // Error code 401 shows the message in a dialog split by lines; other codes show a failure
        // toast.
        if (errorCode == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    /**
     * Builds an HTML message: the first line stays plain and each later line goes on its own line
     * in blue. Example: "Missing\nPassport\nCV" gives the header, a blank line, then Passport and
     * CV in blue.
     */
    private void showErrorDialog(String msgData) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        String contentMsg = msgData;
        if (msgData.contains("\n")) {
            int lineIndex = msgData.indexOf("\n");
            String TextHeader = msgData.substring(0, lineIndex);
            StringBuilder builder = new StringBuilder(TextHeader);
            YYLogUtils.w("TextHeader:" + TextHeader);
            String[] messages = msgData.split("\n");
            if (messages.length >= 1) {
                builder.append("<br/>");
                for (int i = 1; i < messages.length; i++) {
                    builder.append("<br/><font color=\"#0689FB\">" + messages[i] + "</font>");
                }
            }
            contentMsg = builder.toString();
        }
        customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(contentMsg)
                .setPositiveButton("Ok", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Subscribes to results from other pages and from the presenter. Most observers use the
     * fragment as owner; the CV observer uses the view lifecycle.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_uae_delete_work_experience", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean touch) {
                // Removes the entry at the index saved when its row was tapped, then rebuilds the
                // rows.
                if (touch) {
                    mCurrentProfile.workExperiences.remove(mClickWorkExperiencePosition);
                    addUaeWorkExperience();
                }
            }
        });
        LiveEventBus.get("event_uae_add_work_experience", UaeWorkExperienceResponseData.class).observe(this, new Observer<UaeWorkExperienceResponseData>() {
            @Override
            public void onChanged(UaeWorkExperienceResponseData data) {
                if (data == null || mCurrentProfile == null || mCurrentProfile.workExperiences == null) {
                    return;
                }
                // An event whose id matches an existing entry updates that entry in place;
                // otherwise it is appended. Either way the rows are rebuilt.
                boolean isModify = false;
                for (UaeWorkExperienceResponseData workExperienceData : mCurrentProfile.workExperiences) {
                    if (workExperienceData.id.equals(data.id)) {
                        workExperienceData.position = data.position;
                        workExperienceData.company = data.company;
                        workExperienceData.start_date = data.start_date;
                        workExperienceData.end_date = data.end_date;
                        isModify = true;
                    }
                }
                if (!isModify) {
                    mCurrentProfile.workExperiences.add(data);
                }
                addUaeWorkExperience();
            }
        });
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String touch) {
                // A non-empty document path becomes the CV and is uploaded at once with type "1".
                if (!CheckUtil.isEmpty(touch)) {
                    YYLogUtils.w("附加信息选择了Document:" + touch);
                    mUpdatedCVPath = touch;
                    mPresenter.mType = "1";
                    mPresenter.uploadUeaAdditionalInfoFile(mUpdatedCVPath);
                }
            }
        });
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, new Observer<BankListResponseData>() {
                    @Override
                    public void onChanged(BankListResponseData bankListData) {
                        // The bank choice updates the shown name and mSelectBankId, which save
                        // sends.
                        mBankNameTv.setText(bankListData.bank_name);
                        mSelectBankId = bankListData.id;
                    }
                });
        // Handles each picked image, routing it by the target flags set before the dialog opened.
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia result) {
                if (result == null) {
                    return;
                }
                // Uses the compressed path and falls back to the real path when no compressed path
                // exists.
                String targetPath = result.getCompressPath();
                String sourcePath = result.getRealPath();
                if (CheckUtil.isEmpty(targetPath)) {
                    targetPath = sourcePath;
                }
                // The first true flag wins, in this order: avatar, bank, school letter, school
                // card, residence, passport, food handler, experience, full shape, back ID. No
                // true flag means front ID.
                if (isAvatar) {
                    //头像
                    mMemberAvatarPath = targetPath;
                    GlideImageEngine.get().imageLoad(mPhotoIv, targetPath);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else if (isBankImage) {
                    //银行卡
                    mUploadBankFilePath = targetPath;
                    // Bank and school picks are only stored here and go out with the form on save.
                    // The bank pick also marks the agreement as edited.
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    changeStatus2Edit();
                } else if (isUploadSchoolLetter) {
                    //学校证明
                    mSchoolLetterPhotoPath = targetPath;
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                    mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUploadSchoolLinkCard) {
                    //公交卡
                    mSchoolLinkCardPhotoPath = targetPath;
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                    mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUaeResidence) {
                    //UEA Resident Proof 居留许可证
                    mUaeResidencePath = targetPath;
                    GlideImageEngine.get().imageLoad(mUaeResidenceIv, mUaeResidencePath);
                    // UAE documents and ID sides upload right away. mType is set just before each
                    // upload call to the slot's code, matching the appendix type codes in
                    // populateData.
                    mPresenter.mType = "2";
                    mPresenter.uploadUeaAdditionalInfoFile(mUaeResidencePath);
                } else if (isPassportCopy) {
                    //护照材料
                    mPassportCopyPath = targetPath;
                    GlideImageEngine.get().imageLoad(mPassportCopyIv, mPassportCopyPath);
                    mPresenter.mType = "5";
                    mPresenter.uploadUeaAdditionalInfoFile(mPassportCopyPath);
                } else if (isFoodHandlerCer) {
                    //食品卫生证
                    mFoodHandlerCerPath = targetPath;
                    GlideImageEngine.get().imageLoad(mFoodHandlerCerIv, mFoodHandlerCerPath);
                    mPresenter.mType = "6";
                    mPresenter.uploadUeaAdditionalInfoFile(mFoodHandlerCerPath);
                } else if (isExperienceCer) {
                    //工作经验证明
                    mExperienceCerPath = targetPath;
                    GlideImageEngine.get().imageLoad(mExperienceCerIv, mExperienceCerPath);
                    mPresenter.mType = "7";
                    mPresenter.uploadUeaAdditionalInfoFile(mExperienceCerPath);
                } else if (isFullShapePhoto) {
                    mFullShapePhotPath = targetPath;
                    GlideImageEngine.get().imageLoad(mFullShapePhotoIv, mFullShapePhotPath);
                    mPresenter.mType = "8";
                    mPresenter.uploadUeaAdditionalInfoFile(mFullShapePhotPath);
                } else if (isBackIc) {
                    //身份证反面
                    backICFilePath = targetPath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                    mPresenter.mType = "4";
                    mPresenter.uploadUeaAdditionalInfoFile(backICFilePath);
                } else {
                    //身份证正面
                    frontICFilePath = targetPath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                    mPresenter.mType = "3";
                    mPresenter.uploadUeaAdditionalInfoFile(frontICFilePath);
                }
            }
        });
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, new Observer<VerificationCodeEventData>() {
                    @Override
                    public void onChanged(VerificationCodeEventData verificationCodeEventData) {
                        // A verified number updates the shown code and local number, then is saved
                        // through uploadProfile together with its verification code.
                        if (verificationCodeEventData != null) {
                            String mobileNum = verificationCodeEventData.mMobileNum;
                            String mobileCode = NumberUtils.getMobileCode(mobileNum);
                            mTvPhoneCode.setText(mobileCode);
                            String mobilePhone = NumberUtils.getRealMobile(mobileNum);
                            mTvPhoneNum.setText(mobilePhone);
                            mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
                        }
                    }
                });
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String url) {
                        // A non-empty face verification URL replaces the avatar image and hides
                        // the upload hint.
                        if (!CheckUtil.isEmpty(url)) {
                            GlideImageEngine.get().imageLoad(mPhotoIv, url);
                            mIvAvatarUploadTips.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Creates the presenter on demand, as the other entry points do, then requests the school list
     * that GetSchoolsSuccess handles.
     */
    private void showSchoolView() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllSchool();
    }

    /**
     * 在职培训弹窗，点击后关闭当前页面
     */
    private void showOnlineTrainToAdditionalDialog() {
        // Both buttons close the page. Browsing jobs first posts 0 on
        // event_part_time_job_main_switch.
        OnlineTrainToAdditionalDialog onlineTrainToAdditionalDialog = new OnlineTrainToAdditionalDialog();
        onlineTrainToAdditionalDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                UaeEditAdditionalInfoFragment.this.finishPage();
            }

            @Override
            public void onClickCancel() {
                UaeEditAdditionalInfoFragment.this.finishPage();
            }
        });
        onlineTrainToAdditionalDialog.show(getChildFragmentManager(), "online_train_to_additional");
    }
}
