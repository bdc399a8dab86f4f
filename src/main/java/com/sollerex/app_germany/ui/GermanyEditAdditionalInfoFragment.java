/*
 * Shows a worker's additional profile and lets them edit it: personal details, address, languages,
 * bank, ID photos, emergency contact, criminal and medical declarations, and a signed agreement.
 * The result is sent through GermanyEditAdditionalInfoPresenter. The profile comes either from the
 * fragment arguments or from mPresenter.getUserInfo. Most widgets live in a stub that inflates
 * asynchronously, so initListener, populateData and setViewsEnable only do their work once both
 * the profile and the inflated views exist. Picked images come back through the presenter's
 * LiveData and are routed by flags that onClick sets. On save, fields are checked in a fixed
 * order, collected into strings, and uploaded once the agreement shatter hands over the signature
 * path.
 */
package com.sollerex.app_germany.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.image_grid.ImageLinnerView;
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
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_germany.R;
import com.sollerex.app_germany.mvvm.GermanyEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * @类名称：GermanyEditAdditionalInfoFragment
 * @类描述： 编辑AdditionalInfo
 */
public class GermanyEditAdditionalInfoFragment extends BasicSupportFragment<GermanyEditAdditionalInfoPresenter> implements IEditAdditionalInfoView,
        View.OnClickListener {
    private Context mContext;
    /**
     * Set inside the stub's async inflation callback. Until it is true, the views of the lower
     * form are still null, so getUserProfileSuccess, populateData and setViewsEnable all check it
     * before touching them.
     */
    private boolean isInflateOthers;
    private TextView genderSpinner;
    /**
     * Holds the chosen gender as the string form of its index in genders, for example "1" for the
     * second entry. An empty string means no gender is chosen yet, and hasError reports that.
     */
    private String genderValue = "";
    /**
     * Starts as "none" and is overwritten on each save: either the criminal-record specify text
     * when Yes is checked, or "none" again.
     */
    private String criminalRecordValue = "none";
    /**
     * Same scheme as criminalRecordValue: the medical specify text when Yes is checked, otherwise
     * "none".
     */
    private String medicalConditionValue = "none";
    /**
     * Together with isAvatar and isBankImage, decides which image slot the next picked photo
     * fills. onClick sets all of these flags before opening the picker dialog.
     */
    private boolean isBackIc = false;

    //个人信息
    private EditText mSurnameET; //Surname
    private EditText mFirstNameET; //First Name
    private View genderLL;
    private EditText nricNoET;
    private EditText dobET;
    /**
     * Birthday in year-month-day order separated by '-', as showDOBDatePicker splits it. It is
     * filled by populateData or by the picker. An empty value makes the picker start at today's
     * date.
     */
    private String selectedDOB = "";

    private EditText mAddressET;
    private EditText mPostcodeET;
    private EditText mCityET;
    private EditText emailET;

    //填充数据
    private CheckBox langGermanCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langFrenchCheckBox;
    private CheckBox langSpanishCheckBox;
    private CheckBox langItalianCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;

    private EditText bankAccountET;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;

    private EditText ecSurnameET;
    private EditText ecFirstNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private EditText ecPostcodeET;
    private EditText ecCityET;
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
    private TextView saveBtn;
    /**
     * This value field and the ones below it are filled from the widgets in
     * updateAdditionalProfile just before upload, so they only hold current data after a save
     * attempt.
     */
    private String surnameStr;
    private String firstNameStr;
    private String contactMethodValue;
    private String languageValue;

    private String emailValue;
    private String ecSurnameValue;
    private String ecFirstNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;

    private String streetAddressValue;
    private String bankAccountValue;

    /**
     * Local file path of the front ID image. It is set either by a new pick or by downloading the
     * profile's stored image in populateData. hasError treats a null or empty value as a missing
     * front photo.
     */
    private String frontICFilePath;
    /**
     * Local path of the back ID image, filled the same way as frontICFilePath and passed to the
     * upload, but it is not validated.
     */
    private String backICFilePath;
    private String mUploadBankFilePath;
    /**
     * True when the last picker was opened from the bank statement image. The image observer
     * checks it after isAvatar and before isBackIc.
     */
    private boolean isBankImage = false;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private ImageView mUploadBankIV;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;

    private TextView mUploadBankET;

    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private View agreementFrame;
    private ImageView mIvAvatarUploadTips;
    /**
     * Message set by the last failing hasError check. Name and NRIC failures set it to "", which
     * makes updateAdditionalProfile show the generic "please check fields" toast instead.
     */
    private String mToastErrorMessage;
    /**
     * Profile being edited. Everything in populateData and setViewsEnable reads from it, and the
     * criminal and medical radio listeners only act when its info has a nonzero info_id.
     */
    private UserProfile.UserBean mCurrentProfile;
    /**
     * When true, a picked image becomes the avatar, and the picker is started with the arguments
     * false, 1, 1 instead of true, 4, 3.
     */
    private boolean isAvatar; //是否是点击头像
    private ImageView mPhotoIv;
    /**
     * Path of an avatar image picked in this session; it is logged on save.
     */
    private String mMemberAvatarPath;
    private ImageView mEditProfilePhotoIv;
    private TextView mTvPhoneNum;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneEdit;
    private EasyTitleBar mEasyTitleBar;

    private EditText mEtSocialSecurityNum;
    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    private EditText mEtBankAccountName;
    private EditText mEtAustraliaTaxNum;
    private EditText mAddressLine2ET;
    private EditText ecAddressLine2ET;
    private String addressLineValue;
    private String ecAddressLine2Value;
    private String postcodeValue;
    private String cityValue;
    private String ecPostcodeValue;
    private String ecCityValue;
    private String ecAddressValue;

    /**
     * 判断文本中是否包含数字
     */
    private boolean containsDigits(@NonNull String text) {
        // String.matches needs the whole text to match, so the leading and trailing ".*" allow a
        // digit anywhere. For example, "Fund9A" returns true and "FundA" returns false.
        return text.matches(".*\\d.*");
    }

    /**
     * Bank id, first taken from the profile's info_bank_id and then replaced by the bank-list
     * result event. It is passed back to the bank list screen and included in the upload.
     */
    private String mSelectBankId;
    private CheckBox mCheckBoxSameAddress;
    private EditText mEtUniformInformation;
    private View mEmploymentStatusRL;
    private TextView mEmploymentStatusSpinner;
    private View mNationalityRL;
    private TextView mSpinnerNationality;
    /**
     * Fixed choices for the employment-status popup, built in initStaticData.
     */
    private List<String> employmentStatusList;

    private String mEmploymentStatusStr;
    /**
     * Chosen nationality text. It starts empty, so hasError reports it until a profile value or a
     * popup choice fills it.
     */
    private String mNationalityStr = "";
    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;
    /**
     * Updated only through the agreement shatter's OnSignature callback. Saving is refused while
     * it is false, even if the terms are agreed.
     */
    private boolean mHasSignature;

    /**
     * Stores the profile under the "profile" key, which initViews reads back. With a profile
     * present, init skips the server fetch.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        GermanyEditAdditionalInfoFragment fragment = new GermanyEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_germany_edit_additional_info;
    }


    /**
     * Static accessor used by the anonymous photo-dialog listener to read isAvatar.
     */
    public static boolean isAvatarSelected(GermanyEditAdditionalInfoFragment fragment) {
        return fragment.isAvatar;
    }

    /**
     * Static accessor used by the fund-name TextWatcher to rewrite its own field.
     */
    public static EditText getFundNameEt(GermanyEditAdditionalInfoFragment fragment) {
        return fragment.mEtFundName;
    }

    /**
     * Static accessor that lets the agreement callback enable or grey out the save button.
     */
    public static TextView getSaveBtn(GermanyEditAdditionalInfoFragment fragment) {
        return fragment.saveBtn;
    }

    /**
     * Static setter that the agreement callback uses to record whether a signature now exists.
     */
    public static void setHasSignature(GermanyEditAdditionalInfoFragment fragment, boolean hasSignatureRightNow) {
        fragment.mHasSignature = hasSignatureRightNow;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userProfile) {
        mCurrentProfile = userProfile;
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    @Override
    public void init() {
        final FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        // With a profile from the arguments, these two calls return early if the stub is not yet
        // inflated; the inflation callback then repeats them together with initListener.
        if (null != mCurrentProfile) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter can still be null here, so it is created on demand before the fetch.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }

    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Result of the bank list screen opened from mBankNameLl: shows the bank name and keeps
        // its id for the next upload.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, (bankListResponse) -> {
            mBankNameTv.setText(bankListResponse.bank_name);
            mSelectBankId = bankListResponse.id;
        });

        // Handles images returned by the picker or camera. A null result is ignored, so a
        // cancelled pick leaves every slot unchanged.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (localMedia == null) {
                return;
            }
            final String compressPath = localMedia.getCompressPath();
            final String realPath = localMedia.getRealPath();
            // Prefers the compressed file and falls back to the original path when no compressed
            // one exists.
            final String endUsingPath = CheckUtil.isEmpty(compressPath) ? realPath : compressPath;
            // The slot is chosen in a fixed order: avatar first, then bank statement, then back
            // ID. Anything else goes to the front ID. For example, after tapping the back ID area,
            // isBackIc is true and both other flags are false, so backICFilePath is set.
            if (isAvatar) {
                mMemberAvatarPath = endUsingPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, endUsingPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = endUsingPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                // Putting a new bank image in also switches the agreement area into edit mode,
                // just as editing the email or bank account does.
                changeStatus2Edit();
            } else if (isBackIc) {
                backICFilePath = endUsingPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = endUsingPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });
        // After a mobile number is verified on another screen, the code and number are split for
        // display, and the full number and verification code are sent straight to the presenter.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, (verificationCodeEventData) -> {
            if (null != verificationCodeEventData) {
                final String mobileNumCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(mobileNumCode);
                final String mobileNumValue = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(mobileNumValue);
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }
        });
        // After face verification, the returned image URL replaces the avatar and hides the upload
        // hint. A null or empty URL is ignored.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, (url) -> {
            if (!CheckUtil.isEmpty(url)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, url);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        //-------------------------------顶部个人信息--------------------------------------------------
        mContext = mActivity;
        if (getArguments() != null) {
            // Takes the profile from the arguments if newInstance supplied one, so init can fill
            // the form without a fetch.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        mSurnameET = rootView.findViewById(R.id.edit_text_name);
        mFirstNameET = rootView.findViewById(R.id.edit_text_first_name);
        genderLL = rootView.findViewById(R.id.linear_gender);
        genderSpinner = (TextView) rootView.findViewById(R.id.spinner_gender);
        dobET = rootView.findViewById(R.id.edit_text_dob);
        nricNoET = rootView.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = rootView.findViewById(R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = rootView.findViewById(R.id.rl_employment_status);
        mNationalityRL = rootView.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = rootView.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = rootView.findViewById(R.id.spinner_nationality);
        mAddressET = rootView.findViewById(R.id.edit_text_address);
        mAddressLine2ET = rootView.findViewById(R.id.edit_text_address_line2);
        mPostcodeET = rootView.findViewById(R.id.edit_text_post_code);
        mCityET = rootView.findViewById(R.id.edit_text_city);
        emailET = rootView.findViewById(R.id.edit_text_email);
        mBankNameLl = rootView.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = rootView.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = rootView.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = rootView.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = rootView.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = rootView.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = rootView.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = rootView.findViewById(R.id.iv_profile_photo_edit);

        mEtSocialSecurityNum = rootView.findViewById(R.id.et_social_security_num);
        mEtFundName = rootView.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = rootView.findViewById(R.id.et_membership_number);
        mEtBankAccountName = rootView.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = rootView.findViewById(R.id.et_australia_tax_num);
        TextView tvMembershipNumber = rootView.findViewById(R.id.tv_membership_number_title);
        StringFormatUtils.requireTextViewRedPoint(tvMembershipNumber);

        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Digits are stripped as they are typed. setText inside onTextChanged fires this watcher
        // again, but the second pass finds no digits and stops. For example, typing "Fund9A"
        // becomes "FundA" with the cursor moved to the end.
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 基金名称中不允许输入数字
                if (containsDigits(charSequence.toString())) {
                    getFundNameEt(GermanyEditAdditionalInfoFragment.this).setText(charSequence.toString().replaceAll("[0-9]", ""));
                    getFundNameEt(GermanyEditAdditionalInfoFragment.this).setSelection(getFundNameEt(GermanyEditAdditionalInfoFragment.this).getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {

            boolean isEditing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The stub inflates off the main flow, so every field bound in the callback stays null
        // until it runs. This is why isInflateOthers guards the later setup.
        AsyncViewStub asyncViewStub2 = rootView.findViewById(R.id.view_sub_others);
        if (!asyncViewStub2.isInflate()) {
            asyncViewStub2.inflateAsync(inflatedView -> {
                // Marks the lower form as inflated before any of its views are bound; the flag is
                // set again after binding.
                isInflateOthers = true;
                langGermanCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_german);
                langEnglishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langSpanishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_spanish);
                langItalianCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_italian);
                langArabicCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecSurnameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecFirstNameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_first_name);
                ecContactNoET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                ecAddressLine2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address_line2);
                ecPostcodeET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_post_code);
                ecCityET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_city);
                smsCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup agreementContainer = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement UI is a shatter hosted in the inflated container. Code that can
                // run before inflation, such as changeStatus2Edit and populateData, null-checks
                // it.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(agreementContainer, mAdditionalAgreementShatter);
                mUploadFrontIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                TextView tvRequiredPoint = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text);
                StringFormatUtils.requireTextViewRedPoint(tvRequiredPoint);

                // Fonts are applied here, after inflation, because many of these views only exist
                // from this point on.
                mSurnameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mFirstNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressLine2ET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mPostcodeET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mCityET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langGermanCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFrenchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langSpanishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langItalianCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtSocialSecurityNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecSurnameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecFirstNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressLine2ET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecPostcodeET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecCityET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtSocialSecurityNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtMembershipNumber.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaTaxNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankAccountName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtFundName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                smsCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtUniformInformation.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                saveBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));


                mImageRvFoodHygiene = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                //------------------------处理User Agreement-------------------
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                // If the profile was already available (from the arguments, or fetched before
                // inflation finished), wiring and filling happen now. Otherwise
                // getUserProfileSuccess does it when the profile arrives.
                if (null != mCurrentProfile) {
                    initListener();
                    populateData();
                    setViewsEnable();
                }
                return null;
            });
        }
    }

    /**
     * 将签名协议区域切换到编辑状态
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }


    @SuppressLint("CheckResult")
    private void initListener() {
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        // Agreement callbacks keep mHasSignature in step and switch the save button between
        // enabled blue and disabled grey as the terms box changes.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                setHasSignature(GermanyEditAdditionalInfoFragment.this, hasSignature);
            }

            @Override
            public void onUserAgreeTerm(boolean isAgreed) {
                if (isAgreed) {
                    getSaveBtn(GermanyEditAdditionalInfoFragment.this).setEnabled(true);
                    getSaveBtn(GermanyEditAdditionalInfoFragment.this).setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    getSaveBtn(GermanyEditAdditionalInfoFragment.this).setEnabled(false);
                    getSaveBtn(GermanyEditAdditionalInfoFragment.this).setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });
        // throttleFirst drops further taps within one second, so a double tap opens one popup.
        // Picking position 1 stores genderValue "1" and shows genders.get(1).
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genders, position -> {
                genderValue = String.valueOf(position);
                genderSpinner.setText(genders.get(position));
            });
        });

        // Each throttled tap asks the presenter for the nationality popup and stores the chosen
        // text in both mNationalityStr and the spinner.
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, (nationalStr) -> {
                mNationalityStr = nationalStr;
                mSpinnerNationality.setText(nationalStr);
            });

        });
        // The chosen entry's text itself, not its index, becomes mEmploymentStatusStr.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                mEmploymentStatusStr = employmentStatusList.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });
        // Opens the bank list with the current bank id. The choice comes back through the
        // "event_bank_info_to_giro" observer in initObserver.
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        // The specify field is only toggled when the profile has info with a nonzero info_id.
        // Otherwise it keeps the enabled state that setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && 0 != mCurrentProfile.getInfo().getInfo_id()) {

                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        }));
        // Same rule as the criminal-record group, applied to the medical-condition Yes button and
        // its specify field.
        mcRadioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && 0 != mCurrentProfile.getInfo().getInfo_id()) {

                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }

        }));
        // Each of these focus listeners runs the field's hasError check when focus leaves. The
        // field gets its inline error right away instead of only at save time.
        genderSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(genderSpinner);
            }
        });
        dobET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(dobET);
            }
        });
        mEmploymentStatusSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mEmploymentStatusSpinner);
            }
        });
        mAddressET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mAddressET);
            }
        });
        mAddressLine2ET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mAddressLine2ET);
            }
        });
        mPostcodeET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mPostcodeET);
            }
        });
        mCityET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mCityET);
            }
        });
        uploadFrontICET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });
        uploadBackICET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(uploadBackICET);
            }
        });
        ecSurnameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecSurnameET);
            }
        });

        ecFirstNameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecFirstNameET);
            }
        });


        ecContactNoET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecContactNoET);
            }
        });
        ecRelationshipET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });
        ecAddressET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecAddressET);
            }
        });
        ecPostcodeET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecPostcodeET);
            }
        });
        ecCityET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecCityET);
            }
        });
        crSpecifyET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(crSpecifyET);
            }
        });
        mcSpecifyET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });


        //--------------------------监听文本的变化
        final Observable<CharSequence> emailETs = RxTextView.textChanges(emailET);
        // RxTextView.textChanges also emits when code calls setText. Because initListener runs
        // before populateData, filling in a saved email also switches the agreement area to edit
        // mode.
        emailETs.subscribe(charSequence -> {
            final String emailStr = charSequence.toString();
            if (!CheckUtil.isEmpty(emailStr)) {
                // 更改为编辑状态
                changeStatus2Edit();
            }
        });
        final Observable<CharSequence> bankAccountETs = RxTextView.textChanges(bankAccountET);
        // Any non-empty bank account text, typed or filled from the profile, switches the
        // agreement area to edit mode.
        bankAccountETs.subscribe(charSequence -> {
            final String emailStr = charSequence.toString();
            if (!CheckUtil.isEmpty(emailStr)) {
                // 更改为编辑状态
                changeStatus2Edit();
            }
        });


        // Checking the box copies the main address into the emergency address. Unchecking is
        // undone while the two addresses are still equal, so the box can only be cleared once they
        // differ. For example, with both "1 Main St", unchecking re-checks at once.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(mAddressET.getText().toString());
            } else {
                // 地址仍然相同时恢复勾选状态
                final String address = mAddressET.getText().toString();
                if (address.equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        final Observable<CharSequence> ecAddressStrs = RxTextView.textChanges(ecAddressET);
        // Keeps the box in step with what is typed in the emergency address: a checked box is
        // cleared when the text differs from the main address, and an unchecked box is set when
        // they become equal. Empty text changes nothing.
        ecAddressStrs.subscribe(addressStr -> {
            if (!CheckUtil.isEmpty(addressStr.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    final String address = mAddressET.getText().toString();
                    if (!addressStr.toString().equals(address)) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    if (addressStr.toString().equals(mAddressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });

        final Observable<CharSequence> addressStrs = RxTextView.textChanges(mAddressET);
        // While the box is checked, changes to the main address are mirrored into the emergency
        // address. That setText makes the emergency watcher see equal text, so the box stays
        // checked. Equal, non-empty text also checks the box.
        addressStrs.subscribe(addressStr -> {

            if (!CheckUtil.isEmpty(addressStr.toString()) && mCheckBoxSameAddress.isChecked()) {
                ecAddressET.setText(addressStr.toString());
            }
            if (!CheckUtil.isEmpty(addressStr.toString()) && addressStr.toString().equals(ecAddressET.getText().toString())) {
                mCheckBoxSameAddress.setChecked(true);
            }
        });


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            // The three flags are set before the picker opens, because the image observer reads
            // them when the result arrives later.
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {

            // The avatar can only be changed while synchronous_status is 0 or 2. It goes through
            // face verification, whose result returns via "event_face_verification_url".
            if ((null != mCurrentProfile) && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isBankImage = false;
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    /**
     * Gender labels in resource order. The list index is the value stored in genderValue and the
     * value read from getMember_sex.
     */
    private List<String> genders = new ArrayList<>();

    /**
     * employmentStatusList is rebuilt on each call, while genders is appended to, so each call
     * adds one more copy of the resource array.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        // 默认从这里添加
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
        String[] array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.germany_gender_array);
        for (CharSequence gender : array) {
            genders.add(gender.toString());
        }

    }

    /**
     * Checks one view and returns true on its first problem, setting mToastErrorMessage. EditText
     * fields also get an inline error, which is cleared when they pass. EditText is tested before
     * TextView, and CheckBox is excluded from the TextView branch, because both are TextView
     * subclasses.
     */
    private boolean hasError(View v) {
        if (v instanceof EditText) {
            if (v.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(mSurnameET.getText().toString())) {
                    mSurnameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    mSurnameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_first_name) {
                if (CheckUtil.isEmpty(mFirstNameET.getText().toString())) {
                    mFirstNameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    mFirstNameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_nric_no) {
                // Only the NRIC value is trimmed, so "   " counts as blank here. The other text
                // fields use isEmpty and accept spaces.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_dob) {
                // The DOB field is read-only in practice (it opens a picker), so an empty text
                // means no date has been chosen.
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_address) {
                if (mAddressET.getText().toString().isEmpty()) {
                    mAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter Street address";
                    return true;
                } else {
                    mAddressET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_post_code) {
                if (mPostcodeET.getText().toString().isEmpty()) {
                    mPostcodeET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter Postcode";
                    return true;
                } else {
                    mPostcodeET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_city) {
                if (mCityET.getText().toString().isEmpty()) {
                    mCityET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter City";
                    return true;
                } else {
                    mCityET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front photo is judged by its stored file path, not by the label's text, so a
                // downloaded profile image also satisfies it.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecSurnameET.getText().toString().isEmpty()) {
                    ecSurnameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter your emergency contact Surname";
                    return true;
                } else {
                    ecSurnameET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_first_name) {
                if (ecFirstNameET.getText().toString().isEmpty()) {
                    ecFirstNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter your emergency contact First Name";
                    return true;
                } else {
                    ecFirstNameET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter your emergency contact Street address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_post_code) {
                if (ecPostcodeET.getText().toString().isEmpty()) {
                    ecPostcodeET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter your emergency contact Postcode";
                    return true;
                } else {
                    ecPostcodeET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_city) {
                if (ecCityET.getText().toString().isEmpty()) {
                    ecCityET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Enter your emergency contact City";
                    return true;
                } else {
                    ecCityET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is only required when Yes is checked. With No checked, any old
                // inline error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    } else {
                        crSpecifyET.setError(null);
                    }
                } else {
                    crSpecifyET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (v instanceof TextView && !(v instanceof CheckBox)) {
            // Spinner-style TextViews get no inline error, only the toast message. Each checks its
            // stored value, not the displayed text.
            if (v.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (v.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (v.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (v instanceof RadioGroup) {
            // A checked id of -1 means neither Yes nor No is selected.
            if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (v instanceof CheckBox) {
            // Whichever checkbox is passed, this branch checks all contact-method and all language
            // boxes. If both groups are empty, the language message wins because it is written
            // last. If only contact is empty, the contact message is kept and true is returned.
            boolean noContactMethod = false;
            if (!(smsCheckBox.isChecked() || phoneCheckBox.isChecked() || emailCheckBox.isChecked() || otherCheckBox.isChecked())) {
                mToastErrorMessage = "Choose your contact method";
                noContactMethod = true;
            }
            if (!(langGermanCheckBox.isChecked() || langEnglishCheckBox.isChecked() || langFrenchCheckBox.isChecked() || langSpanishCheckBox.isChecked()
                    || langItalianCheckBox.isChecked() || langArabicCheckBox.isChecked() || langThaiCheckBox.isChecked() || langOtherCheckBox.isChecked())) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return noContactMethod;
        }
        return false;
    }

    /**
     * The keyboard is hidden before the dialog appears. Both choices read isAvatar to choose
     * between the argument sets (false, 1, 1) and (true, 4, 3).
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
                // The presenter is created lazily here too, since the dialog can be used before
                // init has made one.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isAvatarSelected(GermanyEditAdditionalInfoFragment.this)) {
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
                if (isAvatarSelected(GermanyEditAdditionalInfoFragment.this)) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    @Override
    public GermanyEditAdditionalInfoPresenter createPresenters() {
        return new GermanyEditAdditionalInfoPresenter(this);
    }

    /**
     * 将当前用户资料回显到页面上
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Only fills the form when both the profile and the inflated views exist. Checkboxes and
        // radio buttons are only ever set to checked here, never cleared.
        if (mCurrentProfile != null && isInflateOthers) {
            // 如果头像为空，需要显示上传提示
            mIvAvatarUploadTips.setVisibility(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.GONE : View.VISIBLE);
            mSurnameET.setText(mCurrentProfile.member_surname);
            mFirstNameET.setText(mCurrentProfile.member_firstname);
            genderValue = String.valueOf(mCurrentProfile.getMember_sex());

            // getMember_sex is used directly as an index into genders, so it must lie within the
            // resource array's range.
            genderSpinner.setText(genders.get(mCurrentProfile.getMember_sex()));
            // An empty birthday or "0" leaves the DOB untouched. Otherwise 3600 is added to the
            // stored stamp before both date strings are formatted, so "1000000000" is formatted as
            // "1000003600".
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                long birthDayStampLong = Long.parseLong(mCurrentProfile.getMember_birthday());
                birthDayStampLong += 3600;
                final String birthDayStamp = String.valueOf(birthDayStampLong);
                selectedDOB = DateAndTimeUtil.stampToDate2(birthDayStamp);
                dobET.setText(DateAndTimeUtil.stampToDate6(birthDayStamp));
            }

            // The stored mobile is split into a code part and a number part for the two text
            // views, as the verification observer also does.
            String mobileNumStr = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mobileNumStr)) {
                final String mobileNumCode = NumberUtils.getMobileCode(mobileNumStr);
                mTvPhoneCode.setText(mobileNumCode);
                final String mobileNumValue = NumberUtils.getRealMobile(mobileNumStr);
                mTvPhoneNum.setText(mobileNumValue);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                // With no NRIC on file, only a hint is shown, so the field stays empty and
                // hasError blocks saving until one is typed.
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_identity_card_number));
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().info_address_info != null) {
                final UserProfile.UserBean.AddressInfo currentProfileAddressInfo = mCurrentProfile.getInfo().info_address_info;
                mAddressET.setText(currentProfileAddressInfo.street_address);
                mAddressLine2ET.setText(currentProfileAddressInfo.address_line2);
                mPostcodeET.setText(currentProfileAddressInfo.postcode);
                mCityET.setText(currentProfileAddressInfo.city);
            }


            final String otherEmailText = !CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "";
            emailET.setText(otherEmailText);
            if (mCurrentProfile.getInfo() != null) {
                if (mCurrentProfile.getInfo().getInfo_language() != null) {
                    // The stored language list is split on commas, and each token must equal a
                    // known word apart from case. For example, "german,thai" checks German and
                    // Thai, while " thai" with a leading space matches nothing.
                    String[] languageCategories = mCurrentProfile.getInfo().getInfo_language().split(",");
                    for (String languageCategory : languageCategories) {
                        if (languageCategory.equalsIgnoreCase("english")) {
                            langEnglishCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("german")) {
                            langGermanCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("french")) {
                            langFrenchCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("spanish")) {
                            langSpanishCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("italian")) {
                            langItalianCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("arabic")) {
                            langArabicCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("thai")) {
                            langThaiCheckBox.setChecked(true);
                        } else if (languageCategory.equalsIgnoreCase("others")) {
                            langOtherCheckBox.setChecked(true);
                        }
                    }
                }
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            if (!(CheckUtil.isEmpty(mCurrentProfile.clothing_size))) {
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }

            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mEtSocialSecurityNum.setText(mCurrentProfile.getInfo().info_social_security_number);
                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                ecSurnameET.setText(mCurrentProfile.getInfo().info_emergency_surname);
                ecFirstNameET.setText(mCurrentProfile.getInfo().info_emergency_firstname);
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());

                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());

                if (mCurrentProfile.getInfo().info_emergency_address_info != null) {
                    final UserProfile.UserBean.AddressInfo emergencyAddressInfo = mCurrentProfile.getInfo().info_emergency_address_info;
                    ecAddressET.setText(emergencyAddressInfo.street_address);
                    ecAddressLine2ET.setText(emergencyAddressInfo.address_line2);
                    ecPostcodeET.setText(emergencyAddressInfo.postcode);
                    ecCityET.setText(emergencyAddressInfo.city);
                }

                // The same-address box is set from the stored full address strings, not from the
                // structured address fields filled above.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_emergency_address())) {
                    if (mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    // Same comma format as languages, with the tokens sms, phone, email and other,
                    // which is what updateAdditionalProfile writes back.
                    String[] contactMethods = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String contactMethod : contactMethods) {
                        if (contactMethod.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }
                // An empty value, "none" or "no" selects No. Any other text selects Yes and is
                // shown as the detail. For example, "theft 2010" checks Yes and fills the specify
                // field.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crNoRB.setChecked(true);
                } else {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                }
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) || mCurrentProfile.getInfo().getInfo_medication().equals("none") || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcNoRB.setChecked(true);
                } else {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                }
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // The stored ID images are downloaded to local files, so an unchanged profile
                // still has file paths to validate and upload. The callbacks fire later, so until
                // then the paths keep their previous values.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), filePath -> {
                    YYLogUtils.e("getInfo_nric_fan==" + filePath);
                    backICFilePath = filePath;
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), filePath -> {
                    frontICFilePath = filePath;
                });
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                if (null != mAdditionalAgreementShatter) {
                    //此时已经有签名图片了
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }

                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            } else {
                if (null != mAdditionalAgreementShatter) {
                    // With no info object there is no stored signature, so the agreement starts
                    // unsigned.
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }

            // 食物安全证书的相关处理
            if (mCurrentProfile.certificates != null && mCurrentProfile.certificates.food_hygiene != null) {
                List<String> foodImages = new ArrayList<>();
                if (!CheckUtil.isEmpty(mCurrentProfile.certificates.food_hygiene.url)) {
                    foodImages.add(mCurrentProfile.certificates.food_hygiene.url);
                }
                // A status of 1 passes false to the image grid's setup and any other status passes
                // true. Status 2 additionally shows the reject reason under the grid.
                mImageRvFoodHygiene.setup(mCurrentProfile.certificates.food_hygiene.status == 1 ? false : true, foodImages);
                if (mCurrentProfile.certificates.food_hygiene.status == 2) {
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " + mCurrentProfile.certificates.food_hygiene.reject_reason);
                }
            } else {
                // With no food hygiene certificate data, the grid is set up with true and no
                // images.
                mImageRvFoodHygiene.setup(true, null);
            }


        }
    }

    private void showDOBDatePicker() {
        // The picker opens on selectedDOB when one exists, otherwise on today. Calendar months
        // start at 0, so "1990-05-17" gives year 1990, month 4, day 17.
        java.util.Calendar startDate = Calendar.getInstance();
        String[] selectedDOBDate = selectedDOB.split("-");
        int year = selectedDOB.isEmpty() ? startDate.get(Calendar.YEAR) : Integer.parseInt(selectedDOBDate[0]);
        int month = selectedDOB.isEmpty() ? startDate.get(Calendar.MONTH) : Integer.parseInt(selectedDOBDate[1]) - 1;
        int day = selectedDOB.isEmpty() ? startDate.get(Calendar.DATE) : Integer.parseInt(selectedDOBDate[2]);
        startDate.set(year, month, day);

        // The picked Date is turned into whole seconds, and both selectedDOB and the displayed
        // text are rebuilt from it. The type array shows only the year, month and day columns.
        new TimePickerBuilder(mActivity, (date1, view) -> {
            String dateLongStr = String.valueOf(date1.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date1.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(DateAndTimeUtil.stampToDate6(dateLongStr));
        }).setDate(startDate).setType(new boolean[]{true, true, true, false, false, false}).build().show();
    }

    private void setViewsEnable() {
        // Member status decides between full editing, read-only, and a limited mode where only
        // email, bank, phone and the agreement stay usable.
        if (mCurrentProfile != null && isInflateOthers) {
            boolean userCanEdit;
            boolean userOnlyChangeBankAccount;
            //根据用户Profile来设置禁止编辑项
            if (mCurrentProfile != null) {
                // The statuses listed here get the edit title and full editing. Any other status
                // gets the view title and read-only fields.
                if (mCurrentProfile.getMember_status() == 1
                        || mCurrentProfile.getMember_status() == 2
                        || mCurrentProfile.getMember_status() == 4
                        || mCurrentProfile.getMember_status() == 6
                        || mCurrentProfile.getMember_status() == 7
                        || mCurrentProfile.getMember_status() == 8
                        || mCurrentProfile.getMember_status() == 9
                        || mCurrentProfile.getMember_status() == 10) {
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                    userCanEdit = true;
                } else {
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                    userCanEdit = false;
                }
                // 这些状态下只能编辑部分信息（邮箱、银行、电话）
                if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                    userCanEdit = false;
                    userOnlyChangeBankAccount = true;
                } else {
                    userOnlyChangeBankAccount = false;
                }
            } else {
                userCanEdit = true;
                userOnlyChangeBankAccount = false;
            }
            mSurnameET.setEnabled(userCanEdit);
            mFirstNameET.setEnabled(userCanEdit);
            nricNoET.setEnabled(userCanEdit);
            genderLL.setEnabled(userCanEdit);
            genderSpinner.setEnabled(userCanEdit);
            dobET.setEnabled(userCanEdit);
            mAddressET.setEnabled(userCanEdit);
            mPostcodeET.setEnabled(userCanEdit);
            mCityET.setEnabled(userCanEdit);
            emailET.setEnabled(userCanEdit);
            smsCheckBox.setEnabled(userCanEdit);
            phoneCheckBox.setEnabled(userCanEdit);
            emailCheckBox.setEnabled(userCanEdit);
            otherCheckBox.setEnabled(userCanEdit);
            mEtBankAccountName.setEnabled(userCanEdit);

            mEtUniformInformation.setEnabled(userCanEdit);
            mEmploymentStatusRL.setEnabled(userCanEdit);
            mEmploymentStatusSpinner.setEnabled(userCanEdit);
            mSpinnerNationality.setEnabled(userCanEdit);
            mNationalityRL.setEnabled(userCanEdit);
            mTvPhoneEdit.setEnabled(userCanEdit);
            mCheckBoxSameAddress.setEnabled(userCanEdit);


            langGermanCheckBox.setEnabled(userCanEdit);
            langEnglishCheckBox.setEnabled(userCanEdit);
            langFrenchCheckBox.setEnabled(userCanEdit);
            langSpanishCheckBox.setEnabled(userCanEdit);
            langItalianCheckBox.setEnabled(userCanEdit);
            langArabicCheckBox.setEnabled(userCanEdit);
            langThaiCheckBox.setEnabled(userCanEdit);
            langOtherCheckBox.setEnabled(userCanEdit);

            bankAccountET.setEnabled(userCanEdit);
            mBankNameLl.setEnabled(userCanEdit);
            uploadFrontICET.setEnabled(userCanEdit);
            uploadBackICET.setEnabled(userCanEdit);
            mUploadFrontRL.setEnabled(userCanEdit);
            mUploadBackRL.setEnabled(userCanEdit);
            mUploadBankIV.setEnabled(userCanEdit);

            ecSurnameET.setEnabled(userCanEdit);
            ecFirstNameET.setEnabled(userCanEdit);
            ecContactNoET.setEnabled(userCanEdit);
            ecRelationshipET.setEnabled(userCanEdit);
            ecAddressET.setEnabled(userCanEdit);
            ecPostcodeET.setEnabled(userCanEdit);
            ecCityET.setEnabled(userCanEdit);

            crYesRB.setEnabled(userCanEdit);
            crNoRB.setEnabled(userCanEdit);
            crSpecifyET.setEnabled(userCanEdit);

            mcYesRB.setEnabled(userCanEdit);
            mcNoRB.setEnabled(userCanEdit);
            mcSpecifyET.setEnabled(userCanEdit);

            // The agreement area is shown only when full editing is allowed here; limited mode
            // shows it again further down.
            if (userCanEdit) {
                agreementFrame.setVisibility(View.VISIBLE);
            } else {
                agreementFrame.setVisibility(View.GONE);
            }

            if (null != mAdditionalAgreementShatter) {
                // The shatter gets both flags so it can apply the same full or limited rule to its
                // own controls.
                mAdditionalAgreementShatter.setStatusEnable(userCanEdit, userOnlyChangeBankAccount);
            }
            // 只能编辑邮箱、银行账户和电话信息了
            if (userOnlyChangeBankAccount) {
                emailET.setEnabled(true);
                bankAccountET.setEnabled(true);
                mBankNameLl.setEnabled(true);
                mTvPhoneEdit.setEnabled(true);
                mUploadBankIV.setEnabled(true);

                // 还需要显示协议
                agreementFrame.setVisibility(View.VISIBLE);
                // 禁止提交保存哦
                saveBtn.setEnabled(false);
                saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));

            }

            // With an avatar present, it stays editable only while synchronous_status is 0 or 2,
            // matching the check in onClick. With no avatar, it is always editable.
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                    mPhotoIv.setEnabled(true);
                    mEditProfilePhotoIv.setVisibility(View.VISIBLE);
                } else {
                    mPhotoIv.setEnabled(false);
                    mEditProfilePhotoIv.setVisibility(View.GONE);
                }
            } else {
                mPhotoIv.setEnabled(true);
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    /**
     * 显示错误信息，首行为标题，其余各行以蓝色显示
     *
     * @param errorMessage
     */
    private void showErrorDialog(String errorMessage) {
        final CustomDialog customDialog = new CustomDialog(mActivity);
        StringBuilder message = new StringBuilder(errorMessage);
        if (errorMessage.contains("\n")) {
            String containsHeader = errorMessage.substring(0, errorMessage.indexOf("\n"));
            message = new StringBuilder(containsHeader);
            YYLogUtils.w("TextHeader:" + containsHeader);
            final String[] infoText = errorMessage.split("\n");
            if (infoText.length >= 1) {
                message.append("<br/>");
                for (int k = 1; k < infoText.length; k++) {
                    message.append("<br/><font color=\"#0689FB\">" + infoText[k] + "</font>");
                }
            }
        }
        final String text = message.toString();
        customDialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(text)
                .setPositiveButton("Ok", v -> customDialog.dismiss()).show();
    }


    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userProfile) {
        LoadingDialogManager.get().dismissLoading();
        //更新资料成功后，发送通知刷新用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userProfile != null) {
            // 根据用户Profile的状态决定后续操作
            if (userProfile.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (userProfile.getMember_status() == 7) {
                final CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", v -> {
                            customDialog.dismiss();
                            finishPage();
                        }).show();
            } else {
                finishPage();
            }
        } else {
            finishPage();
        }
    }


    /**
     * Both dialog buttons close the page. Browse also posts 0 on "event_part_time_job_main_switch"
     * first.
     */
    private void showOnlineTrainToAdditionalDialog() {
        OnlineTrainToAdditionalDialog zlOnlineTrainToAdditionalDialog = new OnlineTrainToAdditionalDialog();
        zlOnlineTrainToAdditionalDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                finishPage();
            }

            @Override
            public void onClickCancel() {
                finishPage();
            }
        });
        zlOnlineTrainToAdditionalDialog.show(getChildFragmentManager(), "online_train_to_additional");
    }

    @Override
    public void uploadAdditionFailed(int code, String message) {
        LoadingDialogManager.get().dismissLoading();
        if (code == 401) {
            showErrorDialog(message);
        } else {
            ToastUtils.get().showFailText(mActivity, message);
        }

    }

    /**
     * The || chain stops at the first failing check, so only that field gets its inline error and
     * message. The order here decides which problem the user sees first. Any checkbox triggers the
     * combined language and contact check.
     */
    private void updateAdditionalProfile() {
        boolean hasErrors =
                hasError(mSurnameET)
                        || hasError(mFirstNameET)
                        || hasError(nricNoET)
                        || hasError(genderSpinner)
                        || hasError(dobET)
                        || hasError(mAddressET)
                        || hasError(mPostcodeET)
                        || hasError(mCityET)
                        || hasError(uploadFrontICET)
                        || hasError(ecSurnameET)
                        || hasError(ecFirstNameET)
                        || hasError(ecContactNoET)
                        || hasError(langGermanCheckBox)
                        || hasError(langEnglishCheckBox)
                        || hasError(ecRelationshipET)
                        || hasError(ecRelationshipET)
                        || hasError(ecAddressET)
                        || hasError(ecPostcodeET)
                        || hasError(ecCityET)
                        || hasError(smsCheckBox);


        // Values are read only after every check passes, and the validation toast is shown only on
        // failure.
        if (!hasErrors) {
            //Basic Info
            this.surnameStr = mSurnameET.getText().toString();
            this.firstNameStr = mFirstNameET.getText().toString();
            streetAddressValue = mAddressET.getText().toString();
            addressLineValue = mAddressLine2ET.getText().toString();
            postcodeValue = mPostcodeET.getText().toString();
            cityValue = mCityET.getText().toString();
            emailValue = emailET.getText().toString();

            //Language has multiple choices
            languageValue = "";
            if (langGermanCheckBox.isChecked()) {
                languageValue += "german";
            }
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "english";
            }
            if (langFrenchCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "french";
            }
            if (langSpanishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "spanish";
            }
            if (langItalianCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "italian";
            }
            if (langArabicCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "arabic";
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

            ecSurnameValue = ecSurnameET.getText().toString();
            ecFirstNameValue = ecFirstNameET.getText().toString();
            ecContactNoValue = ecContactNoET.getText().toString();
            ecRelationshipValue = ecRelationshipET.getText().toString();
            ecAddressValue = ecAddressET.getText().toString();
            ecAddressLine2Value = ecAddressLine2ET.getText().toString();
            ecPostcodeValue = ecPostcodeET.getText().toString();
            ecCityValue = ecCityET.getText().toString();

            bankAccountValue = bankAccountET.getText().toString();
            //Preferred Contact Method has multiple choices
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
            // Yes sends the typed detail (which hasError has required to be non-empty), and No
            // sends "none", which populateData reads back as No.
            if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }
            if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else {
                //检查是否同意协议并且已经签名
                if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                } else {
                    //日期
                    YYLogUtils.e("性别：" + genderValue);
                    // The displayed DOB is parsed with the pattern "dd/MM/yyyy". A result of 0 is
                    // treated as unreadable, and the user is asked to pick again.
                    final long timestamp = DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "dd/MM/yyyy");
                    final String timeStampBeforeCut = String.valueOf(timestamp);
                    if (timeStampBeforeCut.equals("0")) {
                        ToastUtils.get().makeText(mContext, "Please choose DOB again");
                        return;
                    }
                    // Dropping the last three digits divides the stamp by 1000. For example,
                    // "946684800000" becomes "946684800", the same seconds form the picker builds.
                    final String birthDayStamp = timeStampBeforeCut.substring(0, timeStampBeforeCut.length() - 3);
                    YYLogUtils.e("Full Name：" + surnameStr);
                    YYLogUtils.e("生日：" + birthDayStamp);
                    YYLogUtils.e("国际：" + mNationalityStr);
                    YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                    YYLogUtils.e("详细地址：" + streetAddressValue);
                    final String nric_expire_timestamp = null;
                    YYLogUtils.e("身份证证到期时间戳：" + nric_expire_timestamp);
                    YYLogUtils.e("银行卡号：" + bankAccountValue);
                    YYLogUtils.e("语言：" + languageValue);
                    YYLogUtils.e("邮箱：" + emailValue);
                    YYLogUtils.e("紧急联系人：" + ecSurnameValue);
                    YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
                    YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
                    YYLogUtils.e("本人联系方式：" + contactMethodValue);
                    YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
                    YYLogUtils.e("犯罪记录：" + criminalRecordValue);
                    YYLogUtils.e("药物治疗史：" + medicalConditionValue);
                    YYLogUtils.e("身份证正面照：" + frontICFilePath);
                    YYLogUtils.e("身份证反面照：" + backICFilePath);
                    YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
                    YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);

                    final String ausFileNum = mEtAustraliaTaxNum.getText().toString();
                    final String ausBankAccName = mEtBankAccountName.getText().toString();
                    final String ausSocialNum = mEtSocialSecurityNum.getText().toString();
                    final String ausFundName = mEtFundName.getText().toString();
                    final String ausFundMembership = mEtMembershipNumber.getText().toString();
                    final String ausUniformInfo = mEtUniformInformation.getText().toString();
                    final List<String> foodHygiene = mImageRvFoodHygiene.getImageList();
                    final String nricValue = nricNoET.getText().toString();
                    YYLogUtils.e("nric：" + nricValue);

                    if (mAdditionalAgreementShatter != null) {
                        // The upload waits for the shatter to provide the local signature path
                        // asynchronously. The presenter's parameters are positional, so this
                        // argument order must stay in step with upLoadAdditionInfo.
                        mAdditionalAgreementShatter.getSignaturePath(signaturePath -> {
                            YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
                            if (mPresenter == null) {
                                mPresenter = createPresenters();
                            }
                            mPresenter.upLoadAdditionInfo(surnameStr, nricValue, genderValue, birthDayStamp, mNationalityStr, null, mEmploymentStatusStr, streetAddressValue,
                                    "", bankAccountValue, languageValue, emailValue, ecSurnameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue,
                                    contactMethodValue, criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                    mUploadBankFilePath, signaturePath, mSelectBankId, ausSocialNum, ausFundName, ausFundMembership,
                                    ausBankAccName, ausFileNum, ausUniformInfo, null, null, foodHygiene, firstNameStr, addressLineValue, postcodeValue, cityValue,
                                    ecFirstNameValue, ecAddressLine2Value, ecPostcodeValue, ecCityValue);
                        });
                    }
                }
            }
        } else if (!CheckUtil.isEmpty(mToastErrorMessage)) {
            // Shows the message from the first failing check. When that message is empty, the
            // generic "please check fields" text is used instead.
            Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }
    }
}
