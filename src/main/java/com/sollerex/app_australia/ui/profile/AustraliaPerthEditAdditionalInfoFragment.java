/*
 * Shows and submits a long worker profile form covering identity, address, tax, bank,
 * superannuation, emergency contact, documents and industries. The form is filled from a profile
 * passed in the arguments, or else from a saved draft or the user info fetched through the
 * presenter. Filling waits on three things that can arrive in any order: a profile, the
 * asynchronous inflation of the lower half of the form, and the industry list. Listeners and edit
 * states are applied once both a profile and the inflated views exist, and the member status
 * decides whether inputs are editable, view-only or partly reopened for revision. Picked images,
 * right-to-work, superannuation, phone and face results come back through LiveData and event-bus
 * observers, which route them by flag fields set before each picker opens. Submit validates field
 * by field before handing everything to the presenter, while saving a draft sends the same values
 * without checks.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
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
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.ui.shatter.IndustrySkillShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.AustraliaPerthSuperFundData;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.mvvm.AustrailaPerthEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * desc   : 资料管理
 */
public class AustraliaPerthEditAdditionalInfoFragment extends BasicSupportFragment<AustrailaPerthEditAdditionalInfoPresenter>
        implements IEditAdditionalInfoView,
        View.OnClickListener {

    private Context mContext;
    private EditText mFirstNameEt, mMiddleNameEt, mSurnameEt;
    private EditText mNationalitySpecifyEt;
    private EditText nameET, nricNoET;
    private View mNationalityRL;
    private TextView mSpinnerNationality;
    private EditText dobET, addressET, emailET, ecNameET, ecContactNoET, ecRelationshipET, ecAddressET, bankAccountET,
            postcodeEt, crSpecifyET, mcSpecifyET;
    private CheckBox langEnglishCheckBox, langItalianCheckBox, langMandarinCheckBox, langCantoneseCheckBox, langGreekCheckBox, langArabicCheckBox,
            langThaiCheckBox, langOtherCheckBox, mTaxResidentCb, mNonTaxResidentCb, mTaxResidentWHVCb, mCheckBoxSameAddress;
    private RadioGroup crRadioGroup, mcRadioGroup, mEducationLoanRg, mTaxFreeRg, mStudySupportRg;
    private RadioButton crYesRB, crNoRB, mWesternAustraliaRB, mBelongingPlaceOtherRB, mcYesRB, mcNoRB, mTaxFreeYesRB, mTaxFreeNoRB,
            mEducationLoanYesRB, mEducationLoanNoRB, mStudySupportYesRB, mStudySupportNoRB;
    private RadioGroup mBelongingPlaceRadioGroup;
    private TextView photoLabel, genderSpinner;
    private ViewGroup mUploadFrontRL, mUploadBackRL;
    private TextView uploadFrontICET, uploadBackICET, mUploadBankET, mSaveDraftTv;
    private TextView mSubmitBtn, mSuperannuationTv;
    private EasyTitleBar mEasyTitleBar;
    private ImageView mUploadFrontIV, mUploadBackIV, mUploadBankIV, mPhotoIv;
    private ImageView mEditProfilePhotoIv;
    private View mEmploymentStatusRL;
    private EditText mEtBankAccountName, mEtAustraliaBsb, mEtAustraliaTaxNum, etBankName, mEtFundName, mEtMembershipNumber;
    private View agreementFrame, genderLL;
    /**
     * Gender sent on submit. It starts as "Male", so the gender check in hasError passes before
     * any choice is made. populateData overwrites it from member_sex, and the gender popup
     * overwrites it when the user picks a value.
     */
    private String genderValue = "Male";
    /**
     * Value sent for the criminal record question: the specify text when yes is checked, otherwise
     * "none". The draft path only overwrites it on yes, so it keeps whatever the last save or
     * submit left, starting from "none". The medical field below works the same way.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";


    private ImageView ivResumeImg, ivResumeEmpty, ivResumeDelete,
            ivPoliceCerImg, ivPoliceCerEmpty, ivPoliceCerDelete;

    /**
     * Tells the image observer which ID side the next picked image belongs to. It is read only
     * when no avatar, bank image or police certificate pick is pending. Each upload click sets it
     * before opening the picker, because the observer cannot otherwise tell the sources apart.
     */
    private boolean isBackIc = false;

    /**
     * Local paths of the two ID photos sent on submit. They are set by the image observer after a
     * pick, or by the asynchronous downloads in populateData when an existing profile is shown.
     * hasError also checks the front path for the front-ID field.
     */
    private String frontICFilePath, backICFilePath;

    /**
     * Profile being edited. It is set from the "profile" argument in initViews or from
     * getUserProfileSuccess. While it is null the form is still waiting for data, and
     * populateData, setViewsEnable and showIndustrySkills' callers return early.
     */
    private UserProfile.UserBean mCurrentProfile;

    private TextView mEmploymentStatusSpinner;
    /**
     * Right-to-work labels in a fixed order whose positions encode the server code as position
     * plus one. So "1" is the first entry and "6" is "Others". populateData and the right-to-work
     * event look up labels at code minus one.
     */
    private List<String> employmentStatusList;
    /**
     * Superannuation labels read by position. Fund type "2" maps to index 0, "3" to index 1 and
     * "1" to index 2. The same mapping is used when showing a saved profile and when reopening a
     * fund page in view-only mode.
     */
    private List<String> mSuperannuationOptionList;
    private ViewGroup llIndustryItems;

    /**
     * Built once by showIndustrySkills from the first industry list and selection; later calls
     * only detach it and attach it again. Submit stops with a toast while it is still null.
     */
    private IndustrySkillShatter mIndustrySkillShatter;
    private EditText mIndustryOtherEt;
    /**
     * Comma-joined ids of the selected industries, produced by StringListUtils.list2CommaStr and
     * passed to the presenter. The draft path leaves the previous value in place when nothing is
     * selected.
     */
    private String industryIds;

    /**
     * Becomes true inside the async inflation callback once the lower form views are bound.
     * populateData and setViewsEnable return early while it is false, and getUserProfileSuccess
     * leaves the wiring to the callback in that case.
     */
    private boolean isInflateOthers;

    private EditText mAddressLine1Et, mAddressLine2Et, mAddressSuburbEt, mAddressCityEt;

    private TextView mTvPhoneEdit, mTvPhoneNum, mTvPhoneCode;
    /**
     * Compressed path of a newly picked avatar, recorded by the image observer when isAvatar is
     * set; it is only logged on submit.
     */
    private String mMemberAvatarPath;
    private ImageView mIvAvatarUploadTips;

    public AustraliaPerthEditAdditionalInfoFragment() {
    }

    /**
     * Serializes the profile under the "profile" key, which initViews reads back. A null profile
     * therefore makes init take the draft-loading route instead of filling directly.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", profile);
        AustraliaPerthEditAdditionalInfoFragment fragment = new AustraliaPerthEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_australia.R.layout.fragment_australia_perth_edit_additional_info;
    }

    /**
     * Birthday text as shown in dobET. The date picker splits it on "-" into year, month and day,
     * and an empty value makes the picker start at today.
     */
    private String selectedDOB = "";
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private String signaturePath = "";
    /**
     * Mirrors the agreement shatter's signature callback. Submit requires it to be true together
     * with the agreed terms.
     */
    private boolean mHasSignature;
    /**
     * Toast text for the first field that fails in hasError. An empty value makes submit fall back
     * to the generic please-check-fields string.
     */
    private String mToastErrorMessage;
    private String mUploadBankFilePath;
    /**
     * When true, the image observer sends the next pick to the bank statement; it is checked
     * before the police certificate and ID routes.
     */
    private boolean isBankImage = false;//点击了穿银行卡
    /**
     * Selected nationality text. Several places test "Others".contains on it, which is true for
     * "Others" and for any substring of it, including the initial empty value. When the test is
     * true, the nationality specify field is enabled or required.
     */
    private String mNationalityStr = "";
    private String nationalityOtherStr;
    /**
     * Right-to-work code as a string from "1" to "6", set from the profile or the right-to-work
     * event. hasError fails submit while it is empty.
     */
    private String mEmploymentStatusStr;

    /**
     * State-of-residence code: "1" when the Western Australia radio is checked and "2" for any
     * other checked id. Submit and draft both pass it in two different argument positions of the
     * presenter call.
     */
    private String mBelongingPlaceStr;

    private String firstNameStr;
    private String middleNameStr;
    private String surNameStr;
    /**
     * Created in init and used to attach the agreement and industry shatters to their containers.
     * The inflation callback relies on it already existing when it adds the agreement shatter.
     */
    private ShatterManager mShatterManager;

    /**
     * Text snapshots taken at submit or draft time. Every attempt overwrites them before they are
     * passed to the presenter.
     */
    private String addressValue;
    private String emailValue;
    private String postcodeValue;
    private String languageValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;

    /**
     * Residential address parts read trimmed from the inflated form. Submit requires each one to
     * be non-empty, while the draft sends them as they are.
     */
    private String residentialAddressLine1;
    private String residentialAddressLine2;
    private String residentialAddressSuburb;
    private String residentialAddressCity;

    /**
     * Sets the dark status bar on a hosting profile activity, creates the shatter manager and
     * fills the static lists. With a profile from the arguments it fills and enables the form
     * directly, and each of those calls returns early until inflation is done. Otherwise it asks
     * the presenter for the saved draft. Industry skills are fetched on both routes because
     * populateData waits for them.
     */
    @Override
    public void init() {

        // let activity change status bar color to dark
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // Must exist before the inflation callback adds the agreement shatter and before
        // showIndustrySkills attaches the industry shatter.
        mShatterManager = new ShatterManager(this);
        // The label lists must be filled before populateData or any popup indexes them.
        initStaticData();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter may not have been created yet here, so it is built on demand before
            // the draft request.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getProfileDraftInfo();
        }
        // The result arrives through mPresenter.industrySkills, whose observer calls populateData
        // again.
        mPresenter.fetchIndustrySkills();
    }

    /**
     * Fills the right-to-work and superannuation label lists. Their positions are read as server
     * codes elsewhere, so reordering them changes which code each label stands for.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia Citizen");
        employmentStatusList.add("Permanent Resident / New Zealand Citizen");
        employmentStatusList.add("Australian Family / Partner Visa");
        employmentStatusList.add("Australian Student Visa");
        employmentStatusList.add("Australian Working Holiday Visa (WHV)");
        employmentStatusList.add("Others");

        mSuperannuationOptionList = new ArrayList<>();
        mSuperannuationOptionList.add("Existing SuperFund");
        mSuperannuationOptionList.add("ATO .Stapled SuperFund");
        mSuperannuationOptionList.add("Acme Perth default super fund");
    }

    /**
     * Whether inputs are editable. It defaults to true and is recomputed from the member status in
     * setViewsEnable. The superannuation and right-to-work taps use it to choose between a
     * selection popup and opening the saved record.
     */
    boolean isEnabled = true;


    /**
     * Left empty; school data is not used by this form.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Runs after a full submit succeeds. It hides the loading dialog, posts a user-info refresh,
     * then picks an exit by member status. Status 6 shows the training dialog, and status 7 shows
     * a pending-approval alert that leaves the page on Ok. Any other status, or a null profile,
     * leaves the page at once.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean currentProfile) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (currentProfile != null) {
            if (currentProfile.getMember_status() == 6) {
                //需要培训状态
                showOnlineTrainToAdditionalDialog();
            } else if (currentProfile.getMember_status() == 7) {
                //审核中
                CustomDialog customDialog = new CustomDialog(mActivity);
                // The page is left only after the user taps Ok, so the pending notice cannot be
                // missed.
                customDialog.setTitle("Alert")
                        .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", view12 -> {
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
     * Hides the loading dialog before reporting the failure. Code 401 is shown as a formatted
     * alert dialog, and any other code as a failure toast with the server message.
     */
    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    /**
     * Shows the shared loading dialog. uploadAdditionSuccess, uploadAdditionFailed and
     * RequestFailed each dismiss it.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(R.string.request_server_error));
    }

    @Override
    public AustrailaPerthEditAdditionalInfoPresenter createPresenters() {
        return new AustrailaPerthEditAdditionalInfoPresenter(this);
    }

    /**
     * Reads the profile argument, binds the upper part of the form, then starts async inflation of
     * the lower part. Views inside the stub stay null until its callback runs, so no code may
     * touch them earlier. The callback sets isInflateOthers and, if a profile is already present,
     * wires listeners and fills the form.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;
        // mCurrentProfile must be read here before init runs, because init uses it to choose
        // between filling directly and loading a draft.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mFirstNameEt = view.findViewById(com.sollerex.app_australia.R.id.edit_text_first_name);
        mMiddleNameEt = view.findViewById(com.sollerex.app_australia.R.id.edit_text_middle_name);
        mSurnameEt = view.findViewById(com.sollerex.app_australia.R.id.edit_text_surname);
        mNationalitySpecifyEt = view.findViewById(com.sollerex.app_australia.R.id.edit_text_nationality_specify);


        nameET = view.findViewById(com.sollerex.app_australia.R.id.edit_text_name);
        mEasyTitleBar = view.findViewById(com.sollerex.app_australia.R.id.easy_title_bar);
        genderLL = view.findViewById(com.sollerex.app_australia.R.id.linear_gender);
        genderSpinner = view.findViewById(com.sollerex.app_australia.R.id.spinner_gender);
        dobET = view.findViewById(com.sollerex.app_australia.R.id.edit_text_dob);
        nricNoET = view.findViewById(com.sollerex.app_australia.R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(com.sollerex.app_australia.R.id.iv_avatar_upload_tips);
        mNationalityRL = view.findViewById(com.sollerex.app_australia.R.id.rl_nationality);
        mSpinnerNationality = view.findViewById(com.sollerex.app_australia.R.id.spinner_nationality);
        addressET = view.findViewById(com.sollerex.app_australia.R.id.edit_text_address);
        emailET = view.findViewById(com.sollerex.app_australia.R.id.edit_text_email);
        postcodeEt = view.findViewById(com.sollerex.app_australia.R.id.edit_text_post_code);
        mPhotoIv = view.findViewById(com.sollerex.app_australia.R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(com.sollerex.app_australia.R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(com.sollerex.app_australia.R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(com.sollerex.app_australia.R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(com.sollerex.app_australia.R.id.iv_profile_photo_edit);


        mEtFundName = view.findViewById(com.sollerex.app_australia.R.id.et_fund_name);
        mEtMembershipNumber = view.findViewById(com.sollerex.app_australia.R.id.et_membership_number);
        mEtBankAccountName = view.findViewById(com.sollerex.app_australia.R.id.et_australia_bank_account_name);
        TextView mTvMemberShipNumberTitle = view.findViewById(com.sollerex.app_australia.R.id.tv_membership_number_title);
        StringFormatUtils.requireTextViewRedPoint(mTvMemberShipNumberTitle);

        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Strips digits from the fund name as they are typed; for example, typing "Fund1" leaves
        // "Fund". The setText call re-enters this watcher, but the second pass finds no digits and
        // stops.
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (containsDigits(s.toString())) {
                    mEtFundName.setText(s.toString().replaceAll("[0-9]", ""));
                    // setText puts the cursor back at the start, so it is moved to the end to keep
                    // typing natural.
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // True when any character is a digit. matches must fit the whole string, hence the
            // leading and trailing .* around the digit class.
            private boolean containsDigits(String text) {
                // 使用正则表达式检查字符串是否包含数字字符
                return text.matches(".*\\d.*");
            }
        });

        AsyncViewStub viewStubOthers = view.findViewById(com.sollerex.app_australia.R.id.view_sub_others);
        // The lower half is inflated only once. If the stub was already inflated, none of the
        // lower views are bound by this call.
        if (!viewStubOthers.isInflate()) {
            viewStubOthers.inflateAsync((inflatedView) -> {
                // Set early so that anything reacting during the binding below already sees the
                // views as available; it is set again after binding.
                isInflateOthers = true;


                mAddressLine1Et = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_address_line1);
                mAddressLine2Et = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_address_line2);
                mAddressSuburbEt = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_address_suburb);
                mAddressCityEt = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_address_city);

                mIndustryOtherEt = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_industry_other_specify);

                //警察证
                ivPoliceCerImg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_recent_national_police_cer_img);
                ivPoliceCerEmpty = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_recent_national_police_cer_empty);
                ivPoliceCerDelete = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_recent_national_police_cer_delete);

                //Tax Resident
                mTaxResidentCb = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_tax_resident);
                mNonTaxResidentCb = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_non_tax_resident);
                mTaxResidentWHVCb = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_tax_resident_whv);

                mTaxFreeRg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_tax_free);
                mEducationLoanRg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_education_loan);
                mStudySupportRg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_study_support);

                mTaxFreeYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_tax_free_yes);
                mTaxFreeNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_tax_free_no);

                mEducationLoanYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_education_loan_yes);
                mEducationLoanNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_education_loan_no);

                mStudySupportYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_study_support_yes);
                mStudySupportNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_study_support_no);

                //草稿
                mSaveDraftTv = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save_draft);

                mSuperannuationTv = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_superannuation_option);

                TextView mTvHigherEducationLoanTitle = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_have_a_higher_education_loan);

                mEmploymentStatusRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_employment_status);
                mEmploymentStatusSpinner = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.spinner_employment_status);
                mEtAustraliaTaxNum = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_australia_tax_num);
                etBankName = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_bank_name);
                mEtAustraliaBsb = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_australia_bsb);
                bankAccountET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_account);
                langEnglishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langItalianCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_italian);
                langMandarinCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_mandarin);
                langCantoneseCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_cantonese);
                langGreekCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_greek);
                langArabicCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                //Industry Skill Items
                llIndustryItems = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_industry_items);


                crRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                mBelongingPlaceRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_belonging_place);
                mWesternAustraliaRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_western_australia);
                mBelongingPlaceOtherRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_belonging_place_other);

                crSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);

                mSubmitBtn = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_submit);

                agreementFrame = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);

                ViewGroup mFlAgreementBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement shatter exists only from this point on. changeStatus2Edit,
                // setViewsEnable and populateData check it for null.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(mFlAgreementBox, mAdditionalAgreementShatter);

                mUploadFrontIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

                mCheckBoxSameAddress = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);

                //resume file
                ivResumeImg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_img);
                ivResumeEmpty = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_empty);
                ivResumeDelete = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_delete);

                TextView mTvMedicalText = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text);
                StringFormatUtils.requireTextViewRedPoint(mTvMedicalText);


                //change font
                mFirstNameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mMiddleNameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mSurnameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mNationalitySpecifyEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressLine1Et.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressLine2Et.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressSuburbEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mAddressCityEt.setTypeface(TypefaceUtil.getSFRegular(mContext));

                mIndustryOtherEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                postcodeEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langItalianCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langMandarinCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langCantoneseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langGreekCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));

                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtMembershipNumber.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaTaxNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankAccountName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtFundName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mWesternAustraliaRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mBelongingPlaceOtherRB.setTypeface(TypefaceUtil.getSFRegular(mContext));

                crSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mSubmitBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));
                // Submit starts enabled only when the terms are already agreed. After that,
                // onUserAgreeTerm in initListener keeps the button in step.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    mSubmitBtn.setEnabled(true);
                    mSubmitBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                // When the profile arrived before inflation finished, the deferred wiring and
                // filling happen here. Otherwise getUserProfileSuccess does them later. Listeners
                // are wired before filling so that the check calls in populateData also update the
                // presenter fields.
                if (mCurrentProfile != null) {
                    initListener();
                    populateData();
                    setViewsEnable();
                }

                return null;
            });
        }
    }

    /**
     * Registers all result channels: draft and saved-draft LiveData, picked images, industry
     * skills, and event-bus keys for right-to-work, superannuation, phone verification, face
     * verification and resume files. Several handlers write into views from the inflated half, so
     * they expect inflation to have finished when their event arrives.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mProfileDraftLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                // A saved draft is shown as the profile. When there is no draft, the presenter
                // fetches the user info instead.
                if (userBean != null) {
                    getUserProfileSuccess(userBean);
                } else {
                    mPresenter.getUserInfo();
                }
            }
        });
        mPresenter.mSubmitDraftLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean userBean) {
                // A true value means the draft was stored, and finishPageNow is called at once.
                if (userBean) {
                    finishPageNow();
                }
            }
        });

        //update right to work
        LiveEventBus.get("event_australia_perth_update_right_work", String.class).observe(this, eid -> {
            // The event carries the right-to-work code, and its label is looked up at code minus
            // one. For example, "4" shows "Australian Student Visa".
            if (eid != null) {
                mEmploymentStatusStr = eid;
                mEmploymentStatusSpinner.setText(employmentStatusList.get(Integer.valueOf(eid) - 1));
            }
        });

        //submit superannuation option
        LiveEventBus.get("event_submit_superannuation_option", String.class).observe(this, superannuationOption -> {
            // Only the label is shown here. At submit, the fund type is taken from the cached
            // profile, or else from the value populateData copied into the presenter.
            if (superannuationOption != null) {
                mSuperannuationTv.setText(superannuationOption);
            }
        });


        // Routes one picked image to its target using the flags set before the picker opened. The
        // flags are checked in priority order: avatar, bank statement, police certificate, then
        // back or front ID.
        mPresenter.mImageSelectLiveData.observe(this, mediaList -> {
            if (mediaList == null) {
                return;
            }
            String tempCompressPath = mediaList.getCompressPath();

            //原图片
            String tempPicPath = mediaList.getRealPath();

            // When compression produced no file, the original path is used instead.
            if (CheckUtil.isEmpty(tempCompressPath)) {
                tempCompressPath = tempPicPath;
            }

            if (isAvatar) {
                mMemberAvatarPath = tempCompressPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, tempCompressPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                // A new bank image also returns the agreement shatter to its edit state.
                mUploadBankFilePath = tempCompressPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                changeStatus2Edit();
            } else {
                // A police certificate image is stored in the presenter and shown through
                // changePoliceCertDocumentState, with its delete icon.
                if (mPresenter.isSelectPoliceCert) {
                    mPresenter.policeCertPath = tempCompressPath;
                    changePoliceCertDocumentState(tempCompressPath);
                } else {
                    // isBackIc false sends the image to the front ID, which is the default for any
                    // pick not claimed by an earlier flag.
                    if (isBackIc) {
                        backICFilePath = tempCompressPath;
                        GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                    } else {
                        frontICFilePath = tempCompressPath;
                        GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                    }
                }
            }

        });

        //Mobile num verification
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
            // The verified number is split into dialling code and local part for display. The full
            // number and its verification code go straight to uploadProfile.
            if (verificationCodeEventData != null) {
                String code = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(code);

                String realNum = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(realNum);
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }
        });

        //2.更新头像
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, faceUrl -> {
            // Only the avatar image and the upload hint change here; no path is stored for submit.
            if (!CheckUtil.isEmpty(faceUrl)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, faceUrl);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });

        //附加信息中选择resume
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), document -> {
            if (!CheckUtil.isEmpty(document)) {
                YYLogUtils.w("附加信息选择了Document:" + document);
                // The document is accepted only when the resume picker was the last one opened;
                // otherwise the event is ignored.
                if (mPresenter.isSelectResume) {
                    mPresenter.resumePath = document;
                    changeResumeDocumentState(mPresenter.resumePath);
                }
            }
        });

        //拉取行业技能
        mPresenter.industrySkills.observe(this, idNameBeans -> {
            // The industry list can be the last of populateData's three preconditions to arrive,
            // so filling is attempted again here. It still returns early without a profile or
            // inflated views.
            if (!CheckUtil.isEmpty(idNameBeans)) {
                //有数据了再展示数据
                populateData();
            }
        });
    }

    /**
     * Wires click, check and text listeners on both halves of the form, so it needs the inflated
     * views and is called only with a profile present. Popup and picker taps are throttled to the
     * first tap in each second. Several handlers write the chosen codes straight into presenter
     * fields that submit reads later.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mSubmitBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        //草稿
        RxView.clicks(mSaveDraftTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The keyboard is hidden before reading the fields so the draft is built from
            // committed text.
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfileDraft();
        });

        // The three tax-residency boxes act as one choice. Checking one box first unchecks the
        // other two, whose listeners then clear the code. The code for this box is written only
        // after that, so the final value is "1", "2" or "3" for the box left checked. Unchecking
        // the only checked box leaves an empty code, which submit rejects.
        mTaxResidentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mNonTaxResidentCb.setChecked(false);
                    mTaxResidentWHVCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "1";
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });

        mNonTaxResidentCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTaxResidentCb.setChecked(false);
                    mTaxResidentWHVCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "2";
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });

        mTaxResidentWHVCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTaxResidentCb.setChecked(false);
                    mNonTaxResidentCb.setChecked(false);
                    mPresenter.mTaxResidentStr = "3";
                } else {
                    mPresenter.mTaxResidentStr = "";
                }
            }
        });


        // In edit mode, the popup opens the fund page for the chosen option: existing fund as type
        // "2", stapled as "3" and default as "1". In view-only mode, the saved fund type opens the
        // same page with its label so the stored record can be viewed.
        RxView.clicks(mSuperannuationTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isEnabled) {
                //外面选择的时候设置
                NativePopupWindowUtils.singlePopupDropDown(mSuperannuationTv, mSuperannuationOptionList, pos -> {
                    //选择的内容
                    String selectText = mSuperannuationOptionList.get(pos);
                    if (pos == 0) {
                        ExistingSuperFundActivity.startInstance("2", selectText);
                    } else if (pos == 1) {
                        ExistingSuperFundActivity.startInstance("3", selectText);
                    } else if (pos == 2) {
                        DefaultSuperFundActivity.startInstance("1", selectText);
                    }
                });
            } else {
                if (mCurrentProfile != null) {
                    AustraliaPerthSuperFundData superFund = mCurrentProfile.super_fund;
                    if (superFund != null) {
                        String superType = superFund.member_super_fund_type;
                        if ("1".equals(superType)) {
                            DefaultSuperFundActivity.startInstance("1", mSuperannuationOptionList.get(2));
                        } else if ("2".equals(superType)) {
                            ExistingSuperFundActivity.startInstance("2", mSuperannuationOptionList.get(0));
                        } else if ("3".equals(superType)) {
                            ExistingSuperFundActivity.startInstance("3", mSuperannuationOptionList.get(1));
                        }
                    }
                }
            }
        });


        // Reformats the tax file number into groups of three digits; for example, "12345678"
        // becomes "123 456 78". Replacing the text calls afterTextChanged again, and the isEditing
        // flag makes that nested call return at once instead of looping.
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            private boolean isEditing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isEditing) {
                    return;
                }
                isEditing = true;

                // All non-digits are stripped first, including spaces inserted earlier, so the
                // grouping is rebuilt from scratch on every edit.
                String input = s.toString().replaceAll("\\D+", "");
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < input.length(); i++) {
                    // A space goes before every digit whose index is a positive multiple of three,
                    // so index 3 and index 6 start new groups.
                    if (i > 0 && i % 3 == 0) {
                        sb.append(" ");
                    }
                    sb.append(input.charAt(i));
                }

                s.replace(0, s.length(), sb.toString());
                isEditing = false;
            }

        });


        // Keeps mHasSignature and the submit button in step with the agreement shatter. The button
        // is enabled with the blue background only while the terms are agreed, and is grey and
        // disabled otherwise.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hava) {
                //用户签名checkBox变动
                mHasSignature = hava;
            }

            @Override
            public void onUserAgreeTerm(boolean agree) {
                //用户agreeProvision变动
                if (agree) {
                    mSubmitBtn.setEnabled(true);
                    mSubmitBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    mSubmitBtn.setEnabled(false);
                    mSubmitBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                }
            }
        });


        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The choices are rebuilt from the gender_array resource on each tap. The picked text
            // is stored in genderValue exactly as displayed.
            String[] genderArray = mContext.getResources().getStringArray(R.array.gender_array);
            List<String> genderList = new ArrayList<>();
            for (String item : genderArray) {
                genderList.add(item.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, pos -> {
                //选择的内容
                String selectGender = genderList.get(pos);
                genderValue = selectGender;
                genderSpinner.setText(selectGender);
            });
        });

        //国籍
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The presenter's nationality popup returns LiveData, observed with this fragment's
            // lifecycle. A choice inside "Others" enables the specify field; any other choice
            // disables the field and clears its text.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, mNationality -> {
                mNationalityStr = mNationality;
                mSpinnerNationality.setText(mNationalityStr);
                if ("Others".contains(mNationalityStr)) {
                    //展示可输入的界面
                    mNationalitySpecifyEt.setEnabled(true);
                } else {
                    //隐藏界面
                    mNationalitySpecifyEt.setEnabled(false);
                    mNationalitySpecifyEt.setText("");
                }
            });
        });


        // In edit mode, the popup turns position into code as position plus one and opens the
        // matching ID upload page. Code 1 opens the citizen page, 2 and 3 the permanent-resident
        // page, 4 and 5 the other-ID page, and 6 the other-ID page with its flag set to true.
        // Codes 2 to 6 need a nationality first and stop with a toast without one.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (isEnabled) {
                //外面选择的时候设置
                NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, pos -> {
                    //选择的内容
                    String workStatusStr = String.valueOf(pos + 1);
                    if (pos == 0) {
                        AustralianCitizenUploadIdActivity.startInstance(workStatusStr);
                    } else if (pos == 1 || pos == 2) {
                        if (CheckUtil.isEmpty(mNationalityStr)) {
                            ToastUtils.get().makeText(mContext, "Please Select Nationality");
                            return;
                        }
                        UploadIdPROrNZCitizenActivity.startInstance(workStatusStr, mNationalityStr);
                    } else if (pos == 3 || pos == 4) {
                        if (CheckUtil.isEmpty(mNationalityStr)) {
                            ToastUtils.get().makeText(mContext, "Please Select Nationality");
                            return;
                        }
                        UploadIdOtherActivity.startInstance(workStatusStr, false, mNationalityStr);
                    } else if (pos == 5) {
                        if (CheckUtil.isEmpty(mNationalityStr)) {
                            ToastUtils.get().makeText(mContext, "Please Select Nationality");
                            return;
                        }
                        UploadIdOtherActivity.startInstance(workStatusStr, true, mNationalityStr);
                    }
                });
            } else {
                // not editable: open the upload page directly, no popup
                if (mCurrentProfile != null) {
                    // In view-only mode, the saved code opens the same page as in edit mode,
                    // passing the current nationality, so the stored documents can be viewed
                    // without a popup.
                    if (mCurrentProfile.getInfo() != null) {
                        if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().right_to_work)) {
                            String rightToWork = mCurrentProfile.getInfo().right_to_work;
                            if (rightToWork.equals("1")) {
                                //澳洲公民
                                AustralianCitizenUploadIdActivity.startInstance(rightToWork);
                            } else if (rightToWork.equals("2") || rightToWork.equals("3")) {
                                UploadIdPROrNZCitizenActivity.startInstance(rightToWork, mNationalityStr);
                            } else if (rightToWork.equals("4") || rightToWork.equals("5")) {
                                UploadIdOtherActivity.startInstance(rightToWork, false, mNationalityStr);
                            } else if (rightToWork.equals("6")) {
                                UploadIdOtherActivity.startInstance(rightToWork, true, mNationalityStr);
                            }
                        }
                    }
                }
            }
        });


        // Reads the group's current checked id rather than the callback argument. Any id other
        // than Western Australia, including a cleared group, gives "2".
        mBelongingPlaceRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_western_australia) {
                //choose western
                mBelongingPlaceStr = "1";
                YYLogUtils.w("BelongingPlace:" + mBelongingPlaceStr);
            } else {
                //choose others
                mBelongingPlaceStr = "2";
                YYLogUtils.w("BelongingPlace:" + mBelongingPlaceStr);
            }
        });

        // Each of the three yes/no groups stores "1" for its yes button and "0" for any other id
        // in a presenter field. Because populateData runs after this wiring, its check calls also
        // copy saved answers into these fields. Submit rejects any field that is still empty.
        mTaxFreeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == com.sollerex.app_australia.R.id.radio_button_tax_free_yes) {
                    //choose yes
                    mPresenter.mTaxFreeStr = "1";
                } else {
                    //choose no
                    mPresenter.mTaxFreeStr = "0";
                }
            }
        });

        mEducationLoanRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == com.sollerex.app_australia.R.id.radio_button_education_loan_yes) {
                    //choose yes
                    mPresenter.mEducationLoanStr = "1";
                } else {
                    //choose no
                    mPresenter.mEducationLoanStr = "0";
                }
            }
        });

        mStudySupportRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == com.sollerex.app_australia.R.id.radio_button_study_support_yes) {
                    //choose yes
                    mPresenter.mStudySupportStr = "1";
                } else {
                    //choose no
                    mPresenter.mStudySupportStr = "0";
                }
            }
        });

        // The criminal-record specify field is enabled only while yes is checked; the medical
        // group below does the same for its field.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (group.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // Each field is validated when it loses focus, so inline errors appear before submit. The
        // result of hasError is not used here.
        genderSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(genderSpinner);
            }
        });
        dobET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(dobET);
            }
        });
        mEmploymentStatusSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(mEmploymentStatusSpinner);
            }
        });
        addressET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(addressET);
            }
        });
        uploadFrontICET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });
        uploadBackICET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(uploadBackICET);
            }
        });
        ecNameET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(ecNameET);
            }
        });
        ecContactNoET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(ecContactNoET);
            }
        });
        ecRelationshipET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });
        ecAddressET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(ecAddressET);
            }
        });
        crSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(crSpecifyET);
            }
        });
        mcSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });

        // Any non-empty edit of the email or the bank account returns the agreement shatter to its
        // edit state.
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

        // Keeps the same-address box consistent with the two address texts. Checking it copies the
        // home address into the emergency address. Unchecking it is undone while the two texts are
        // still equal, so the box stays unchecked only once they differ.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                //如果前后一样
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    //前后地址一样的，设置check
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        //emergency address监听
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            // When the emergency address is edited, the box is unchecked if the text no longer
            // matches the home address, and checked if it now matches. Empty text changes nothing.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    if (!charSequence.toString().equals(addressET.getText().toString())) {
                        //unchecked the box
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    //check如果一样，设置check
                    if (charSequence.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });


        // While the box is checked, edits to the home address are mirrored into the emergency
        // address. An edit that makes the two addresses equal checks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(charSequence.toString());
                }
            }
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        //resume
        RxView.clicks(ivResumeDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Deleting the resume clears the stored path and brings back the empty placeholder;
            // the police certificate below works the same way.
            mPresenter.resumePath = null;
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        });
        // Opening the resume picker marks the resume as the pending document pick and clears the
        // police flag, so the resume event is accepted and the image route is not taken.
        RxView.clicks(ivResumeEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //选择resume
            mPresenter.isSelectResume = true;
            mPresenter.isSelectPoliceCert = false;
            mPresenter.selectDocumentFile(mActivity);

        });

        //Police Cer
        RxView.clicks(ivPoliceCerDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.policeCertPath = null;
            ivPoliceCerDelete.setVisibility(View.INVISIBLE);
            ivPoliceCerImg.setVisibility(View.GONE);
            ivPoliceCerEmpty.setVisibility(View.VISIBLE);
        });
        // The other image targets are cleared before the police flag is set, so the picked image
        // is routed to the certificate.
        RxView.clicks(ivPoliceCerEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //选择policeCer
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            mPresenter.isSelectPoliceCert = true;
            showPickPhotoDialog();
        });
    }

    /**
     * Copies the profile into both halves of the form. It returns early unless a profile, the
     * inflated views and a non-empty industry list are all present, so any caller can invoke it
     * and the last arrival does the work. Text fields are set directly, while radio groups and
     * boxes are checked, which fires the listeners wired earlier. ID images are both shown and
     * downloaded to local paths so they can be submitted again.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null) {
            return;
        }

        if (!isInflateOthers || CheckUtil.isEmpty(mPresenter.industrySkills.getValue())) {
            return;
        }

        if (mCurrentProfile == null) {
            return;
        }

        // The upload hint is visible only while the profile has no avatar.
        mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);

        if (!CheckUtil.isEmpty(mCurrentProfile.first_name)) {
            mFirstNameEt.setText(mCurrentProfile.first_name);
        }
        if (!CheckUtil.isEmpty(mCurrentProfile.middle_name)) {
            mMiddleNameEt.setText(mCurrentProfile.middle_name);
        }
        if (!CheckUtil.isEmpty(mCurrentProfile.surname)) {
            mSurnameEt.setText(mCurrentProfile.surname);
        }

        nameET.setText(mCurrentProfile.preferred_name);
        // A member_sex of 1 is shown as male; every other value becomes female.
        int gender = mCurrentProfile.getMember_sex();
        if (gender == 1) {
            genderValue = CommUtils.getString(R.string.gender_male);
        } else {
            genderValue = CommUtils.getString(R.string.gender_female);
        }
        genderSpinner.setText(genderValue);


        // The birthday is a seconds string, where empty or "0" means none. 3600 seconds are added
        // before formatting, so 946684800 is formatted as 946688400.
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
            Long dobDateLong = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600L;
            String dobDateLongStr = String.valueOf(dobDateLong);
            selectedDOB = DateAndTimeUtil.stampToDate2(dobDateLongStr);
            dobET.setText(selectedDOB);
        }
        // The stored mobile is split into code and local part for display and kept whole in the
        // presenter.
        String mMobileNum = mCurrentProfile.getMember_mobile();
        if (!CheckUtil.isEmpty(mMobileNum)) {
            String code = NumberUtils.getMobileCode(mMobileNum);
            mTvPhoneCode.setText(code);

            String realNum = NumberUtils.getRealMobile(mMobileNum);
            mTvPhoneNum.setText(realNum);
            mPresenter.mMobileNumStr = mMobileNum;
        }

        // Without an ID number, only the hint is set and the field stays empty.
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
            YYLogUtils.e("Update进来的需要展示NRIC");
            nricNoET.setText(mCurrentProfile.getMember_nric());
        } else {
            YYLogUtils.e("展示数据的时候，没有身份证");
            nricNoET.setHint("Photo ID number");
        }

        // For a saved nationality inside "Others", the extra nationality text is restored as well.
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
            mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
            mSpinnerNationality.setText(mNationalityStr);
            if ("Others".contains(mNationalityStr)) {
                mNationalitySpecifyEt.setText(mCurrentProfile.getInfo().info_nationality_other);
            }
        }

        // Each address part is set only when it is non-empty, so a blank saved part leaves the
        // field's current text.
        if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().info_address_info != null) {
            UserProfile.UserBean.AddressInfo info_address_info = mCurrentProfile.getInfo().info_address_info;
            if (!CheckUtil.isEmpty(info_address_info.line_1)) {
                mAddressLine1Et.setText(info_address_info.line_1);
            }

            if (!CheckUtil.isEmpty(info_address_info.line_2)) {
                mAddressLine2Et.setText(info_address_info.line_2);
            }

            if (!CheckUtil.isEmpty(info_address_info.suburb)) {
                mAddressSuburbEt.setText(info_address_info.suburb);
            }

            if (!CheckUtil.isEmpty(info_address_info.city)) {
                mAddressCityEt.setText(info_address_info.city);
            }

        }

        // A code of "0" means no right to work was chosen. Any other code must lie between "1" and
        // "6" because it indexes the six-entry label list at code minus one; for example, "2"
        // shows "Permanent Resident / New Zealand Citizen".
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().right_to_work)) {
            String rightToWork = mCurrentProfile.getInfo().right_to_work;
            if (!rightToWork.equals("0")) {
                mEmploymentStatusStr = rightToWork;
                mEmploymentStatusSpinner.setText(employmentStatusList.get(Integer.valueOf(rightToWork) - 1));
            }
        }

        // The fund type is copied to the presenter and mapped to its label: "1" to index 2, "2" to
        // index 0, "3" to index 1. Submit may still replace it with the type from the cached
        // profile.
        AustraliaPerthSuperFundData superFund = mCurrentProfile.super_fund;
        if (superFund != null) {
            mPresenter.mSuperannuationOptionStr = superFund.member_super_fund_type;
            if ("1".equals(mPresenter.mSuperannuationOptionStr)) {
                mSuperannuationTv.setText(mSuperannuationOptionList.get(2));
            } else if ("2".equals(superFund.member_super_fund_type)) {
                mSuperannuationTv.setText(mSuperannuationOptionList.get(0));
            } else if ("3".equals(superFund.member_super_fund_type)) {
                mSuperannuationTv.setText(mSuperannuationOptionList.get(1));
            }
        }
        if (mCurrentProfile.getInfo() != null) {
            addressET.setText(mCurrentProfile.getInfo().getInfo_address());
        }


        emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
        postcodeEt.setText(!CheckUtil.isEmpty(mCurrentProfile.post_code) ? mCurrentProfile.post_code : "");


        // Languages are a comma-separated list matched case-insensitively. Each known name checks
        // its box, and unknown names are skipped. Boxes are only checked here, never cleared.
        if(mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
            String[] strLanguages = mCurrentProfile.getInfo().getInfo_language().split(",");
            for (String strLanguage : strLanguages) {
                if (strLanguage.equalsIgnoreCase("english"))
                    langEnglishCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("italian"))
                    langItalianCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("mandarin"))
                    langMandarinCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("cantonese"))
                    langCantoneseCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("greek"))
                    langGreekCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("arabic"))
                    langArabicCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("thai"))
                    langThaiCheckBox.setChecked(true);
                else if (strLanguage.equalsIgnoreCase("others"))
                    langOtherCheckBox.setChecked(true);
            }
        }

        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, R.drawable.yypay_default_head);
        }


        // Without an info block, the agreement is shown unsigned. Otherwise the saved signature is
        // handed over near the end of this branch.
        if (mCurrentProfile.getInfo() == null) {
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }
        } else {
            //load data
            bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());

            mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);

            mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
            mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);

            etBankName.setText(mCurrentProfile.getInfo().info_bank_name);

            ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
            ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
            ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
            ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
            // A stored "1" selects Western Australia and any other non-empty value selects other.
            // The check fires the group listener, which sets mBelongingPlaceStr.
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_belonging_place)) {
                if (mCurrentProfile.getInfo().info_belonging_place.equals("1")) {
                    mBelongingPlaceRadioGroup.check(com.sollerex.app_australia.R.id.radio_button_western_australia);
                } else {
                    mBelongingPlaceRadioGroup.check(com.sollerex.app_australia.R.id.radio_button_belonging_place_other);
                }
            }

            // Tax residency "1" and "2" check their own boxes, and any other non-empty value
            // checks the WHV box. The box listeners write the matching code into the presenter.
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_tax_resident)) {
                if (mCurrentProfile.getInfo().info_tax_resident.equals("1")) {
                    //选中tax_resident
                    mTaxResidentCb.setChecked(true);
                } else if (mCurrentProfile.getInfo().info_tax_resident.equals("2")) {
                    //选中non tax resident
                    mNonTaxResidentCb.setChecked(true);
                } else {
                    //选中tax resident whv
                    mTaxResidentWHVCb.setChecked(true);
                }
            }

            // The three yes/no answers use "1" for yes, and any other non-empty value selects no.
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_tax_free)) {
                if (mCurrentProfile.getInfo().info_tax_free.equals("1")) {
                    //选中tax free yes
                    mTaxFreeRg.check(com.sollerex.app_australia.R.id.radio_button_tax_free_yes);
                } else {
                    //选中tax free no
                    mTaxFreeRg.check(com.sollerex.app_australia.R.id.radio_button_tax_free_no);
                }
            }

            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_loan_debt)) {
                if (mCurrentProfile.getInfo().info_loan_debt.equals("1")) {
                    //选中 education loan yes
                    mEducationLoanRg.check(com.sollerex.app_australia.R.id.radio_button_education_loan_yes);
                } else {
                    //选中 education loan no
                    mEducationLoanRg.check(com.sollerex.app_australia.R.id.radio_button_education_loan_no);
                }
            }

            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_supplment_debt)) {
                if (mCurrentProfile.getInfo().info_supplment_debt.equals("1")) {
                    //选中 study support yes
                    mStudySupportRg.check(com.sollerex.app_australia.R.id.radio_button_study_support_yes);
                } else {
                    //选中 study support no
                    mStudySupportRg.check(com.sollerex.app_australia.R.id.radio_button_study_support_no);
                }
            }

            // Saved resume and police certificate paths are put back into the presenter so that an
            // unchanged document is sent again, and their thumbnails or placeholders are shown.
            mPresenter.resumePath = mCurrentProfile.getInfo().resume;
            changeResumeDocumentState(mPresenter.resumePath);

            mPresenter.policeCertPath = mCurrentProfile.getInfo().police_certificate;
            changePoliceCertDocumentState(mPresenter.policeCertPath);

            // An empty, "none" or "no" criminal record selects no. Any other text selects yes and
            // fills the specify field. Medical conditions below follow the same rule.
            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record())
                    || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                    || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                crNoRB.setChecked(true);
            } else {
                crYesRB.setChecked(true);
                crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
            }

            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
                    || mCurrentProfile.getInfo().getInfo_medication().equals("none")
                    || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                mcNoRB.setChecked(true);
            } else {
                mcYesRB.setChecked(true);
                mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
            }
            // ID images are shown from their URLs with a default upload drawable as fallback.
            GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), R.drawable.iv_additional_default_upload_ic);

            // The downloads fill the ID path fields asynchronously, so the paths become available
            // only after the callbacks run.
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), backICFilePath -> {
                YYLogUtils.e("getInfo_nric_fan==" + backICFilePath);
                this.backICFilePath = backICFilePath;
            });

            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), frontICFilePath -> {
                this.frontICFilePath = frontICFilePath;
            });

            GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), R.drawable.iv_additional_default_upload_ic);

            // Passing true with the saved signature puts the agreement shatter into its signed
            // state.
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
            }

            mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
            mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
        }
        // Industries are drawn last, once the skill list is known to be loaded.
        showIndustrySkills();
    }


    /**
     * Uses the profile's industries as the initial selection and puts the name of the entry with
     * id "7" into the other-industry field. The shatter is built once from the first list and
     * selection. Later calls remove it from the manager and attach it again, so it keeps its
     * original data.
     */
    private void showIndustrySkills() {
        List<String> selectIndustryIds = null;

        if (!CheckUtil.isEmpty(mCurrentProfile.industries)) {
            selectIndustryIds = mCurrentProfile.industries.stream().map(item -> item.getId()).collect(Collectors.toList());
        }
        YYLogUtils.w("选中的ID为：" + selectIndustryIds);
        // The loop condition also covers a null industry list.
        for (int i = 0; mCurrentProfile.industries != null && i < mCurrentProfile.industries.size(); i++) {
            UserProfile.UserBean.SkillsEntity skillsEntity = mCurrentProfile.industries.get(i);
            if (skillsEntity.getId().equals("7")) {
                mIndustryOtherEt.setText(skillsEntity.getName());
            }
        }


        List<IdNameBean> industrySkills = mPresenter.industrySkills.getValue();
        // Nothing is attached before the container is inflated and the list has loaded.
        if (llIndustryItems == null || CheckUtil.isEmpty(industrySkills)) {
            return;
        }

        if (mIndustrySkillShatter == null) {
            mIndustrySkillShatter = new IndustrySkillShatter(industrySkills, selectIndustryIds);
        } else {
            mShatterManager.remove(mIndustrySkillShatter);
        }
        mShatterManager.addShatter(llIndustryItems, mIndustrySkillShatter);
    }

    /**
     * Derives isEnabled and isReviseEnable from the member status and applies them to every input.
     * Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title; the others get the view title. Then
     * 3, 6 and 10 are made view-only with revision allowed. So status 7 is fully editable, 6 is
     * view-only with revision, and 5 is view-only without it.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null) {
            return;
        }

        if (!isInflateOthers) {
            return;
        }

        if (mCurrentProfile == null) {
            return;
        }

        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 1 ||
                    mCurrentProfile.getMember_status() == 2 ||
                    mCurrentProfile.getMember_status() == 4 ||
                    mCurrentProfile.getMember_status() == 6 ||
                    mCurrentProfile.getMember_status() == 7 ||
                    mCurrentProfile.getMember_status() == 8 ||
                    mCurrentProfile.getMember_status() == 9 ||
                    mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
                isEnabled = true;
            } else {
                mEasyTitleBar.setTitle(getString(R.string.view_additional_info));
                isEnabled = false;
            }

            // This runs after the title is chosen, so statuses 6 and 10 keep the edit title while
            // their inputs are disabled.
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isEnabled = false;
                isReviseEnable = true;
            }
        }

        // The name fields follow isEnabled directly; the nationality specify field gets the extra
        // rule below.
        mFirstNameEt.setEnabled(isEnabled);
        mMiddleNameEt.setEnabled(isEnabled);
        mSurnameEt.setEnabled(isEnabled);

        // In edit mode, the specify field is enabled only for a saved nationality inside "Others".
        // With no saved nationality it stays disabled until the popup is used.
        if (isEnabled) {
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                if ("Others".contains(mNationalityStr)) {
                    //展示可输入的界面
                    mNationalitySpecifyEt.setEnabled(true);
                } else {
                    //隐藏界面
                    mNationalitySpecifyEt.setEnabled(false);
                }
            } else {
                mNationalitySpecifyEt.setEnabled(false);
            }
        } else {
            mNationalitySpecifyEt.setEnabled(isEnabled);
        }

        mAddressLine1Et.setEnabled(isEnabled);
        mAddressLine2Et.setEnabled(isEnabled);
        mAddressSuburbEt.setEnabled(isEnabled);
        mAddressCityEt.setEnabled(isEnabled);
        mIndustryOtherEt.setEnabled(isEnabled);
        nameET.setEnabled(isEnabled);
        nricNoET.setEnabled(isEnabled);
        genderLL.setEnabled(isEnabled);
        genderSpinner.setEnabled(isEnabled);
        dobET.setEnabled(isEnabled);
        addressET.setEnabled(isEnabled);
        postcodeEt.setEnabled(isEnabled);

        mEtAustraliaTaxNum.setEnabled(isEnabled);
        mEtBankAccountName.setEnabled(isEnabled);

        mEmploymentStatusRL.setEnabled(isEnabled);
        mSpinnerNationality.setEnabled(isEnabled);

        mNationalityRL.setEnabled(isEnabled);
        mTvPhoneEdit.setEnabled(isEnabled);
        mCheckBoxSameAddress.setEnabled(isEnabled);
        langItalianCheckBox.setEnabled(isEnabled);
        langEnglishCheckBox.setEnabled(isEnabled);
        langMandarinCheckBox.setEnabled(isEnabled);
        langCantoneseCheckBox.setEnabled(isEnabled);
        langGreekCheckBox.setEnabled(isEnabled);
        langArabicCheckBox.setEnabled(isEnabled);
        langThaiCheckBox.setEnabled(isEnabled);
        langOtherCheckBox.setEnabled(isEnabled);
        bankAccountET.setEnabled(isEnabled);
        mEtAustraliaBsb.setEnabled(isEnabled);
        etBankName.setEnabled(isEnabled);
        uploadFrontICET.setEnabled(isEnabled);
        uploadBackICET.setEnabled(isEnabled);
        mUploadFrontRL.setEnabled(isEnabled);
        mUploadBackRL.setEnabled(isEnabled);
        mUploadBankIV.setEnabled(isEnabled);
        ecNameET.setEnabled(isEnabled);
        ecContactNoET.setEnabled(isEnabled);
        ecRelationshipET.setEnabled(isEnabled);
        ecAddressET.setEnabled(isEnabled);

        crYesRB.setEnabled(isEnabled);
        crNoRB.setEnabled(isEnabled);

        mWesternAustraliaRB.setEnabled(isEnabled);
        mBelongingPlaceOtherRB.setEnabled(isEnabled);

        crSpecifyET.setEnabled(isEnabled);
        mcYesRB.setEnabled(isEnabled);
        mcNoRB.setEnabled(isEnabled);
        mcSpecifyET.setEnabled(isEnabled);

        mTaxResidentCb.setEnabled(isEnabled);
        mNonTaxResidentCb.setEnabled(isEnabled);
        mTaxResidentWHVCb.setEnabled(isEnabled);

        mTaxFreeYesRB.setEnabled(isEnabled);
        mTaxFreeNoRB.setEnabled(isEnabled);

        mEducationLoanYesRB.setEnabled(isEnabled);
        mEducationLoanNoRB.setEnabled(isEnabled);

        mStudySupportYesRB.setEnabled(isEnabled);
        mStudySupportNoRB.setEnabled(isEnabled);


        // The agreement area is hidden in view-only mode; revision mode shows it again further
        // down.
        if (isEnabled) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }


        // Delete icons for saved documents follow the edit state, and the empty placeholders are
        // disabled so no new file can be picked in view-only mode.
        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().resume)) {
            if (isEnabled) {
                ivResumeDelete.setVisibility(View.VISIBLE);
            } else {
                ivResumeDelete.setVisibility(View.INVISIBLE);
            }
        }

        ivResumeEmpty.setEnabled(isEnabled);


        if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().police_certificate)) {
            if (isEnabled) {
                ivPoliceCerDelete.setVisibility(View.VISIBLE);
            } else {
                ivPoliceCerDelete.setVisibility(View.INVISIBLE);
            }
        }
        ivPoliceCerEmpty.setEnabled(isEnabled);

        // Both shatters receive the same state, and the agreement shatter also receives the
        // revision flag.
        if (mIndustrySkillShatter != null) {
            mIndustrySkillShatter.setStatusEnable(isEnabled);
        }
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEnabled, isReviseEnable);
        }

        // Revision reopens only the bank fields, the phone edit and the bank image, and shows the
        // agreement. Submit stays disabled with the grey background until onUserAgreeTerm reports
        // agreed terms again.
        if (isReviseEnable) {
            //Resubmit状态之后，能选择需要资料
            bankAccountET.setEnabled(true);
            mEtAustraliaBsb.setEnabled(true);
            etBankName.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            mSubmitBtn.setEnabled(false);
            mSubmitBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        }

        // the avatar can be changed when there is none yet or the sync status allows it
        if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) || mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
            // The avatar can be tapped when the profile has none, or when synchronous_status is 0
            // or 2. onClick tests the same two status values before opening face verification.
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        } else {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        }
    }

    /**
     * Set by setViewsEnable for statuses 3, 6 and 10, and passed to the agreement shatter together
     * with isEnabled.
     */
    boolean isReviseEnable = false;

    /**
     * Forwards to the agreement shatter when it exists. It is called on edits to the email, the
     * bank account and the bank image.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * True when the text holds at least one digit; matches must fit the whole string, hence the
     * surrounding .*.
     */
    private boolean containsDigits(@NonNull String text) {
        return text.matches(".*\\d.*");
    }

    /**
     * Shows the police certificate thumbnail and delete icon when a path exists, and the empty
     * placeholder otherwise. Tapping the thumbnail tries to open the file in another app. Any
     * failure, such as no app able to open it, is caught and reported with a toast.
     */
    private void changePoliceCertDocumentState(String policeCertPath) {
        YYLogUtils.w("document:" + policeCertPath);
        if (!CheckUtil.isEmpty(policeCertPath)) {
            ivPoliceCerDelete.setVisibility(View.VISIBLE);
            ivPoliceCerImg.setVisibility(View.VISIBLE);
            ivPoliceCerEmpty.setVisibility(View.GONE);
            GlideImageEngine.get().imageLoad(ivPoliceCerImg, policeCertPath, R.drawable.iv_additional_default_upload_ic);

            ivPoliceCerImg.setOnClickListener((view) -> {
                try {
                    startActivity(FileUtils.getViewIntent(mActivity, policeCertPath));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        } else {
            ivPoliceCerDelete.setVisibility(View.INVISIBLE);
            ivPoliceCerImg.setVisibility(View.GONE);
            ivPoliceCerEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same layout switching as the police certificate, but no thumbnail is loaded; the resume icon
     * only opens the document on tap.
     */
    private void changeResumeDocumentState(String document) {
        YYLogUtils.w("document:" + document);
        if (!CheckUtil.isEmpty(document)) {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);
            ivResumeImg.setOnClickListener((view) -> {
                try {
                    startActivity(FileUtils.getViewIntent(mActivity, document));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        } else {
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a year-month-day picker preset to the current birthday, or to today when none is set.
     * The chosen date is turned into a seconds string, formatted with stampToDate2 like saved
     * birthdays, and shown in dobET.
     */
    private void showDOBDatePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        String[] selectedDobArray = selectedDOB.split("-");
        // Calendar months start at 0, so the stored month is reduced by one. For a value split as
        // 1990, 05 and 17, the calendar gets year 1990, month index 4 and day 17.
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(selectedDobArray[0]),
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(selectedDobArray[1]) - 1, // Note: Month starts from 0
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(selectedDobArray[2]));
        TimePickerBuilder pvTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
            // Date.getTime is in milliseconds, and dividing by 1000 gives the seconds form that
            // stampToDate2 receives in populateData.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        })
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false});

        pvTime.build().show();
    }

    /**
     * Validates one field and returns true on failure, storing the toast text in
     * mToastErrorMessage. The view's class selects the branch and its id selects the rule.
     * EditText is tested before TextView because every EditText is also a TextView. Text fields
     * get an inline error that is cleared on success. Views with no matching rule pass.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (view.getId() == com.sollerex.app_australia.R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(R.string.error_message_blank));
                    // Name and ID number set an empty message, so submit shows the generic
                    // please-check-fields text for them.
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID is judged by its stored file path, not by the text in the field.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_cr_specify) {
                // The specify text is required only while yes is checked; otherwise any earlier
                // error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    } else {
                        crSpecifyET.setError(null);
                    }
                } else {
                    crSpecifyET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (view instanceof TextView) {
            // Choice fields are judged by their stored values, not by the displayed text.
            if (view.getId() == com.sollerex.app_australia.R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your Working rights in Australia";
                    return true;
                }
            }

        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.sollerex.app_australia.R.id.radio_group_cr) {
                // -1 means no button in the group is checked.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == com.sollerex.app_australia.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) {
            // Fails when none of the eight language boxes is ticked.
            if (!langItalianCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langMandarinCheckBox.isChecked()
                    && !langCantoneseCheckBox.isChecked() && !langGreekCheckBox.isChecked() && !langArabicCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()
            ) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches taps by view id. The three upload targets set the routing flags for the image
     * observer before opening the picker, and each clears the other flags first so an earlier pick
     * does not redirect this one. The profile photo opens face verification only when
     * synchronous_status is 0 or 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.sollerex.app_australia.R.id.button_submit) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == com.sollerex.app_australia.R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == com.sollerex.app_australia.R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // The mobile editor is reached through the router service only when that service is
            // registered.
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            mPresenter.isSelectPoliceCert = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            mPresenter.isSelectPoliceCert = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            mPresenter.isSelectPoliceCert = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.sollerex.app_australia.R.id.iv_profile_photo || v.getId() == com.sollerex.app_australia.R.id.iv_profile_photo_edit) {
            //跳转修改头像
            if (mCurrentProfile != null) {
                int synchronousStatus = mCurrentProfile.synchronous_status;
                if (synchronousStatus == 0 || synchronousStatus == 2) {
                    isBackIc = false;
                    isBankImage = false;
                    if (YYRouterService.partTimeComponentService != null) {
                        YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

    /**
     * Validates in three stages and sends the profile only if all of them pass. First the hasError
     * chain stops at the first failing field and toasts its message. Next, each required text,
     * choice and document is checked in turn, returning at the first gap with its own toast. Last,
     * the signature path is requested from the agreement shatter, and the presenter upload runs
     * inside that callback.
     */
    private void updateAdditionalProfile() {
        // The || chain stops at the first failure, so only that field's message ends up in
        // mToastErrorMessage.
        if (hasError(nameET)
                || hasError(nricNoET)
                || hasError(genderSpinner)
                || hasError(dobET)
                || hasError(mSpinnerNationality)
                || hasError(mEmploymentStatusSpinner)
                || hasError(ecNameET)
                || hasError(ecContactNoET)
                || hasError(ecRelationshipET)
                || hasError(ecRelationshipET)
                || hasError(ecAddressET)
                || hasError(crRadioGroup)
                || hasError(crSpecifyET)
                || hasError(mcRadioGroup)
                || hasError(mcSpecifyET)

        ) {
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        } else {
            // Values are read only after the first stage passes; the lower-half fields must
            // already be inflated.
            firstNameStr = mFirstNameEt.getText().toString().trim();
            middleNameStr = mMiddleNameEt.getText().toString().trim();
            surNameStr = mSurnameEt.getText().toString().trim();
            fullNameStr = nameET.getText().toString().trim();
            nationalityOtherStr = mNationalitySpecifyEt.getText().toString().trim();

            residentialAddressLine1 = mAddressLine1Et.getText().toString().trim();
            residentialAddressLine2 = mAddressLine2Et.getText().toString().trim();
            residentialAddressSuburb = mAddressSuburbEt.getText().toString().trim();
            residentialAddressCity = mAddressCityEt.getText().toString().trim();
            String mIndustryOtherStr = mIndustryOtherEt.getText().toString().trim();

            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();
            postcodeValue = postcodeEt.getText().toString();
            // Language is sent as an empty string; the checkboxes are not read into it.
            languageValue = "";
            ecNameValue = ecNameET.getText().toString();
            ecContactNoValue = ecContactNoET.getText().toString();
            ecRelationshipValue = ecRelationshipET.getText().toString();
            ecAddressValue = ecAddressET.getText().toString();
            bankAccountValue = bankAccountET.getText().toString();

            String mBankName = etBankName.getText().toString();
            YYLogUtils.e("澳大利亚：银行卡：" + mBankName);

            if (CheckUtil.isEmpty(firstNameStr)) {
                ToastUtils.get().makeText(mContext, "Please Enter First Name(s)");
                return;
            }

            if (CheckUtil.isEmpty(middleNameStr)) {
                ToastUtils.get().makeText(mContext, "Please Enter Middle Name(s)");
                return;
            }

            if (CheckUtil.isEmpty(surNameStr)) {
                ToastUtils.get().makeText(mContext, "Please Enter Surname");
                return;
            }

            if (CheckUtil.isEmpty(postcodeValue)) {
                ToastUtils.get().makeText(mContext, "Please Enter Postcode");
                return;
            }

            if (CheckUtil.isEmpty(emailValue)) {
                ToastUtils.get().makeText(mContext, "Please Enter Email Address");
                return;
            }

            // A nationality inside "Others" requires the specify text.
            if ("Others".contains(mNationalityStr)) {
                //展示可输入的界面
                if (CheckUtil.isEmpty(nationalityOtherStr)) {
                    ToastUtils.get().makeText(mContext, "Please Enter Nationality Specify");
                    return;
                }
            }

            if (CheckUtil.isEmpty(residentialAddressLine1)) {
                ToastUtils.get().makeText(mContext, "Please Enter Line1");
                return;
            }

            if (CheckUtil.isEmpty(residentialAddressLine2)) {
                ToastUtils.get().makeText(mContext, "Please Enter Line2");
                return;
            }

            if (CheckUtil.isEmpty(residentialAddressSuburb)) {
                ToastUtils.get().makeText(mContext, "Please Enter Suburb");
                return;
            }

            if (CheckUtil.isEmpty(residentialAddressCity)) {
                ToastUtils.get().makeText(mContext, "Please Enter City");
                return;
            }

            if (CheckUtil.isEmpty(mBelongingPlaceStr)) {
                ToastUtils.get().makeText(mContext, "Please Select Current State residing in");
                return;
            }

            if (CheckUtil.isEmpty(mBankName)) {
                ToastUtils.get().makeText(mContext, "Please Enter Bank Name");
                return;
            }

            if (CheckUtil.isEmpty(bankAccountValue)) {
                ToastUtils.get().makeText(mContext, "Please Enter Bank Account");
                return;
            }

            // The criminal and medical values become the specify text for yes and "none"
            // otherwise.
            if (crRadioGroup.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_cr_yes) {
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }
            if (mcRadioGroup.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }
            // An empty emergency number shows the invalid-mobile string. Missing agreed terms or a
            // missing signature shows the no-agreement string. Only when both checks pass does the
            // remaining validation run.
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_invalid_mobile_no);
            } else if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
            } else {

                YYLogUtils.e("性别：" + genderValue);
                // A birthday the util cannot convert comes back as 0 and stops submit. The check
                // also protects the substring below, which needs a string longer than three
                // characters.
                long birthdayTimeStamp = DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd");
                String birthdayTimeStampStr = String.valueOf(birthdayTimeStamp);
                if (birthdayTimeStampStr.equals("0")) {
                    ToastUtils.get().makeText(mContext, "Please choose DOB again");
                    return;
                }
                // Drops the last three digits, which works like integer division by 1000; for
                // example, "946684800000" becomes "946684800".
                String birthdayStr = birthdayTimeStampStr.substring(0, birthdayTimeStampStr.length() - 3);


                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + birthdayStr);
                YYLogUtils.e("国际：" + mNationalityStr);
                YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                YYLogUtils.e("详细地址：" + addressValue);

                YYLogUtils.e("身份证证到期时间戳：" + null);
                YYLogUtils.e("银行卡号：" + bankAccountValue);
                YYLogUtils.e("语言：" + languageValue);
                YYLogUtils.e("邮箱：" + emailValue);
                YYLogUtils.e("紧急联系人：" + ecNameValue);
                YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
                YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
                YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
                YYLogUtils.e("犯罪记录：" + criminalRecordValue);
                YYLogUtils.e("药物治疗史：" + medicalConditionValue);
//                Documents
                YYLogUtils.e("身份证正面照：" + frontICFilePath);
                YYLogUtils.e("身份证反面照：" + backICFilePath);
                YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
                YYLogUtils.e("签名图片：" + signaturePath);
                YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);

                String mAustraliaTaxNum = mEtAustraliaTaxNum.getText().toString();
                String mAustraliaBankAccountName = mEtBankAccountName.getText().toString();
                String mAustraliaBsb = mEtAustraliaBsb.getText().toString();
                String mFundName = mEtFundName.getText().toString();
                String mMembershipNumber = mEtMembershipNumber.getText().toString();

                YYLogUtils.e("澳大利亚 税务号码：" + mAustraliaTaxNum);
                YYLogUtils.e("澳大利亚 银行账号持有人：" + mAustraliaBankAccountName);
                YYLogUtils.e("澳大利亚 Bsb：" + mAustraliaBsb);
                YYLogUtils.e("澳大利亚 养老金名称：" + mFundName);
                YYLogUtils.e("澳大利亚：养老金账户" + mMembershipNumber);

                // The tax file number and BSB only need to be non-empty. The tax number still
                // carries the spaces added by its watcher.
                if (CheckUtil.isEmpty(mAustraliaTaxNum)) {
                    ToastUtils.get().makeText(mActivity, getString(R.string.enter_tax_file_number));
                    return;
                }


                if (CheckUtil.isEmpty(mAustraliaBsb)) {
                    ToastUtils.get().makeText(mActivity, "Enter BSB");
                    return;
                }


                // Industries need an existing shatter and at least one selection, which is then
                // joined into industryIds.
                if (mIndustrySkillShatter == null) {
                    ToastUtils.get().makeText(mContext, "Please select expected industry");
                    return;
                }

                List<String> selectedIndustryIds = mIndustrySkillShatter.getSelectIndustrySkills();
                if (CheckUtil.isEmpty(selectedIndustryIds)) {
                    ToastUtils.get().makeText(mContext, "Please select expected industry!");
                    return;
                }

                // Id "7" is the entry whose name fills the other-industry field in
                // showIndustrySkills. Selecting it makes that text required.
                industryIds = StringListUtils.list2CommaStr(selectedIndustryIds);

                //如果选中了other，检测是否输入了词条

                if (selectedIndustryIds.contains("7")) {
                    //选中了other
                    if (CheckUtil.isEmpty(mIndustryOtherStr)) {
                        ToastUtils.get().makeText(mContext, "Please enter Others expected industry!");
                        return;
                    }
                }

                String nric = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + nric);

                YYLogUtils.w("industryId:" + industryIds + " abn:" + mBelongingPlaceStr + " resumePath:" + mPresenter.resumePath);

                // These four presenter fields are filled by the listeners in initListener,
                // including the checks made while filling a saved profile. An empty value means
                // the question was never answered.
                if (CheckUtil.isEmpty(mPresenter.mTaxResidentStr)) {
                    ToastUtils.get().makeText(mContext, "Please Select Tax Resident");
                    return;
                }

                if (CheckUtil.isEmpty(mPresenter.mTaxFreeStr)) {
                    ToastUtils.get().makeText(mContext, "Please Select Claim Tax Free Threshold");
                    return;
                }

                if (CheckUtil.isEmpty(mPresenter.mEducationLoanStr)) {
                    ToastUtils.get().makeText(mContext, "Please Check Filed");
                    return;
                }

                if (CheckUtil.isEmpty(mPresenter.mStudySupportStr)) {
                    ToastUtils.get().makeText(mContext, "Please Check Filed");
                    return;
                }

                // When the cached user profile holds a superannuation record, its fund type
                // replaces the one copied in populateData.
                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                if (userProfile != null && userProfile.getData() != null && userProfile.getData().super_fund != null) {
                    AustraliaPerthSuperFundData superFund = userProfile.getData().super_fund;
                    mPresenter.mSuperannuationOptionStr = superFund.member_super_fund_type;
                }

                if (mAdditionalAgreementShatter != null) {
                    // The upload waits for the shatter to deliver the signature path. When the
                    // shatter is null, nothing is sent.
                    mAdditionalAgreementShatter.getSignaturePath((path) -> {
                        YYLogUtils.e("准备上传的本地签名图片路径为：" + path);

                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // The argument order must match the presenter signature exactly. The
                        // signature slot gets the path from this callback, and mBelongingPlaceStr
                        // fills two different positions.
                        mPresenter.upLoadAdditionInfo(
                                firstNameStr,
                                middleNameStr,
                                surNameStr,
                                fullNameStr,
                                nric,
                                genderValue,
                                birthdayStr,
                                mNationalityStr,
                                null,
                                mEmploymentStatusStr,
                                addressValue,
                                "",
                                bankAccountValue,
                                languageValue,
                                postcodeValue,
                                emailValue,
                                ecNameValue,
                                ecContactNoValue,
                                ecRelationshipValue,
                                ecAddressValue,
                                null,
                                criminalRecordValue,
                                medicalConditionValue,
                                frontICFilePath,
                                backICFilePath,
                                mUploadBankFilePath,
                                path,
                                mBankName,
                                mAustraliaBsb,
                                mFundName,
                                mMembershipNumber,
                                mAustraliaBankAccountName,
                                mAustraliaTaxNum,
                                null,
                                null,
                                null,
                                null,
                                industryIds,
                                mBelongingPlaceStr,
                                mPresenter.resumePath,
                                nationalityOtherStr,
                                residentialAddressLine1,
                                residentialAddressLine2,
                                residentialAddressSuburb,
                                residentialAddressCity,
                                mBelongingPlaceStr,
                                mPresenter.policeCertPath,
                                mIndustryOtherStr);
                    });
                }
            }
        }
    }

    /**
     * Saves the form as it stands, without field checks. It reads the same values as submit, but
     * turns an unconvertible birthday into an empty string instead of stopping. It keeps the
     * previous industryIds when nothing is selected, and sends signaturePath rather than a fresh
     * signature from the shatter. The result arrives through mSubmitDraftLiveData.
     */
    private void updateAdditionalProfileDraft() {
        firstNameStr = mFirstNameEt.getText().toString().trim();
        middleNameStr = mMiddleNameEt.getText().toString().trim();
        surNameStr = mSurnameEt.getText().toString().trim();
        fullNameStr = nameET.getText().toString().trim();
        nationalityOtherStr = mNationalitySpecifyEt.getText().toString().trim();

        residentialAddressLine1 = mAddressLine1Et.getText().toString().trim();
        residentialAddressLine2 = mAddressLine2Et.getText().toString().trim();
        residentialAddressSuburb = mAddressSuburbEt.getText().toString().trim();
        residentialAddressCity = mAddressCityEt.getText().toString().trim();
        String mIndustryOtherStr = mIndustryOtherEt.getText().toString().trim();

        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();
        postcodeValue = postcodeEt.getText().toString();
        languageValue = "";
        ecNameValue = ecNameET.getText().toString();
        ecContactNoValue = ecContactNoET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();

        String mBankName = etBankName.getText().toString();
        YYLogUtils.e("澳大利亚：银行卡：" + mBankName);

        // Unlike submit, a no answer does not reset these values to "none", so they keep their
        // earlier value.
        if (crRadioGroup.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_cr_yes) {
            criminalRecordValue = crSpecifyET.getText().toString();
        }

        if (mcRadioGroup.getCheckedRadioButtonId() == com.sollerex.app_australia.R.id.radio_button_mc_yes) {
            medicalConditionValue = mcSpecifyET.getText().toString();
        }

        YYLogUtils.e("性别：" + genderValue);

        long birthdayTimeStamp = DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd");
        String birthdayTimeStampStr = String.valueOf(birthdayTimeStamp);
        // 0 means the birthday text could not be converted, and it is sent as empty. Otherwise the
        // last three digits are dropped, as in submit.
        if (birthdayTimeStampStr.equals("0")) {
            birthdayTimeStampStr = "";
        } else {
            birthdayTimeStampStr = birthdayTimeStampStr.substring(0, birthdayTimeStampStr.length() - 3);
        }


        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("生日：" + birthdayTimeStampStr);
        YYLogUtils.e("国际：" + mNationalityStr);
        YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
        YYLogUtils.e("详细地址：" + addressValue);

        YYLogUtils.e("身份证证到期时间戳：" + null);
        YYLogUtils.e("银行卡号：" + bankAccountValue);
        YYLogUtils.e("语言：" + languageValue);
        YYLogUtils.e("邮箱：" + emailValue);
        YYLogUtils.e("紧急联系人：" + ecNameValue);
        YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
        YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
        YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
        YYLogUtils.e("犯罪记录：" + criminalRecordValue);
        YYLogUtils.e("药物治疗史：" + medicalConditionValue);
//                Documents
        YYLogUtils.e("身份证正面照：" + frontICFilePath);
        YYLogUtils.e("身份证反面照：" + backICFilePath);
        YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
        YYLogUtils.e("签名图片：" + signaturePath);
        YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);

        String mAustraliaTaxNum = mEtAustraliaTaxNum.getText().toString();
        String mAustraliaBankAccountName = mEtBankAccountName.getText().toString();
        String mAustraliaBsb = mEtAustraliaBsb.getText().toString();
        String mFundName = mEtFundName.getText().toString();
        String mMembershipNumber = mEtMembershipNumber.getText().toString();

        YYLogUtils.e("澳大利亚 税务号码：" + mAustraliaTaxNum);
        YYLogUtils.e("澳大利亚 银行账号持有人：" + mAustraliaBankAccountName);
        YYLogUtils.e("澳大利亚 Bsb：" + mAustraliaBsb);
        YYLogUtils.e("澳大利亚 养老金名称：" + mFundName);
        YYLogUtils.e("澳大利亚：养老金账户" + mMembershipNumber);


        // With no shatter or no selection, the draft sends whatever industryIds held before.
        if (mIndustrySkillShatter != null) {
            List<String> selectedIndustryIds = mIndustrySkillShatter.getSelectIndustrySkills();
            if (!CheckUtil.isEmpty(selectedIndustryIds)) {
                industryIds = StringListUtils.list2CommaStr(selectedIndustryIds);
            }
        }


        String nric = nricNoET.getText().toString();
        YYLogUtils.e("nric：" + nric);

        YYLogUtils.w("industryId:" + industryIds + " abn:" + mBelongingPlaceStr + " resumePath:" + mPresenter.resumePath);

        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Uses the same argument order as upLoadAdditionInfo, so a change to one call's order must
        // be mirrored in the other.
        mPresenter.updateAdditionalProfileDraft(
                firstNameStr,
                middleNameStr,
                surNameStr,
                fullNameStr,
                nric,
                genderValue,
                birthdayTimeStampStr,
                mNationalityStr,
                null,
                mEmploymentStatusStr,
                addressValue,
                "",
                bankAccountValue,
                languageValue,
                postcodeValue,
                emailValue,
                ecNameValue,
                ecContactNoValue,
                ecRelationshipValue,
                ecAddressValue,
                null,
                criminalRecordValue,
                medicalConditionValue,
                frontICFilePath,
                backICFilePath,
                mUploadBankFilePath,
                signaturePath,
                mBankName,
                mAustraliaBsb,
                mFundName,
                mMembershipNumber,
                mAustraliaBankAccountName,
                mAustraliaTaxNum,
                null,
                null,
                null,
                null,
                industryIds,
                mBelongingPlaceStr,
                mPresenter.resumePath,
                nationalityOtherStr,
                residentialAddressLine1,
                residentialAddressLine2,
                residentialAddressSuburb,
                residentialAddressCity,
                mBelongingPlaceStr,
                mPresenter.policeCertPath, mIndustryOtherStr);
    }

    /**
     * Shown when the submitted profile is in status 6. Browse posts 0 on the
     * event_part_time_job_main_switch key before leaving the page, while cancel only leaves.
     */
    private void showOnlineTrainToAdditionalDialog() {
        OnlineTrainToAdditionalDialog onlineTrainToAdditionalDialog = new OnlineTrainToAdditionalDialog();
        onlineTrainToAdditionalDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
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
        onlineTrainToAdditionalDialog.show(getChildFragmentManager(), "online_train_to_additional");
    }


    /**
     * When true, the image observer stores the pick as the avatar and the picker gets the 1, 1
     * arguments. Each upload click resets it to false.
     */
    private boolean isAvatar;


    /**
     * 展示选择头像相关的dialog
     */
    private void showPickPhotoDialog() {
        // Opens the album-or-camera chooser after hiding the keyboard. The picked image comes back
        // through mImageSelectLiveData, not through this dialog.
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {

            @Override
            public void chooseAlbum() {
                if (null == mPresenter) {
                    mPresenter = createPresenters();
                }

                // Avatar picks pass false, 1, 1 to the presenter, and every other target passes
                // true, 4, 3; the camera branch below uses the same split.
                if (isAvatar) {
                    mPresenter.startPickPhoto(false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(true, 4, 3);
                }
            }

            @Override
            public void chooseCamera() {
                if (null == mPresenter) {
                    mPresenter = createPresenters();
                }

                if (isAvatar) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }

            }
        });
    }


    /**
     * Turns a multi-line message into HTML for the alert. The first line stays plain and is
     * followed by a blank line. Each later line goes on its own line inside a blue font tag. For
     * example, "Missing:\nBSB\nTFN" becomes the header, two breaks, then BSB and TFN in blue on
     * separate lines. A one-line message is shown unchanged.
     */
    private void showErrorDialog(String errMsg) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        StringBuilder errorMsgFinal = new StringBuilder();
        if (errMsg.contains("\n")) {
            String errorStr1 = errMsg.substring(0, errMsg.indexOf("\n"));
            errorMsgFinal.append(errorStr1);
            YYLogUtils.w("TextHeader:" + errorStr1);
            String[] errorStrList = errMsg.split("\n");
            if (errorStrList.length >= 1) {
                errorMsgFinal.append("<br/>");
                // Starting at 1 skips the header, which was already appended without colour.
                for (int i = 1; i < errorStrList.length; i++) {
                    errorMsgFinal.append("<br/>").append("<font color=\"#0689FB\">").append(errorStrList[i]).append("</font>");
                }
            }
        } else {
            errorMsgFinal.append(errMsg);
        }

        String finalErrorStr = errorMsgFinal.toString();

        customDialog.setTitle(R.string.alert)
                .setMessage(finalErrorStr)
                .setPositiveButton("Ok", view1 -> {
                    customDialog.dismiss();
                }).show();
    }


    /**
     * Stores the profile. If inflation has finished, it wires listeners, fills the form and sets
     * edit states in that order. Before inflation only the profile is kept, and the inflation
     * callback completes the work.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean profile) {
        mCurrentProfile = profile;
        if (profile != null) {
            if (!isInflateOthers) {
                return;
            }
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    /**
     * Preferred name read from nameET at submit or draft time and passed to the presenter.
     */
    private String fullNameStr;
}
