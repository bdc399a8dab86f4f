/*
 * Edits a worker's additional profile as one long form: personal details, bank details, emergency
 * contacts, languages, contact methods, declarations, ID and bank images, a CV, skills and a
 * signed agreement. The profile comes either from the fragment arguments or, when none is passed,
 * from the presenter, which loads a draft and falls back to the user info when no draft exists.
 * The lower half of the form is inflated asynchronously, so isInflateOthers and a non-null
 * mCurrentProfile together gate initListener, populateData and setViewsEnable. Results from other
 * screens (nationality, bank, skills, mobile check, face check, picked images, CV file) arrive
 * through LiveEventBus events or presenter LiveData observed in initObserver. Saving runs the
 * hasError chain, joins the checkbox groups into comma lists, fetches the signature path
 * asynchronously and then calls the presenter's upload. The presenter's callbacks then close the
 * page or show dialogs.
 */
package com.sollerex.app_britain.ui;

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
import androidx.lifecycle.Observer;

import com.android.basiclib.cache.ACache;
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
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.EmployeeSkillsBean;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_britain.R;
import com.sollerex.app_britain.mvvm.BritainEditAdditionalInfoPresenter;
import com.sollerex.app_britain.widget.UKNumberRemindPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.view.shatter.ShatterManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 英国附加信息编辑页
 */
public class BritainEditAdditionalInfoFragment extends BasicSupportFragment<BritainEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {

    //region 控件
    private Context mContext;
    /**
     * The label shows the chosen entry from genders; the value actually submitted is genderValue.
     */
    private TextView genderSpinner;
    private View genderLL;
    private TextView titleSpinner;
    private EditText mSurnameET;
    private EditText mForenameET;
    private EditText mKnownAsEt;
    private EditText mPostCodeEt;
    private EditText mEtWorkerUniqueTax;
    private EditText mEtBankName;
    private EditText mEtAustraliaBsb;
    private View mNationalityRL;
    private View mEmploymentStatusRL;
    private EditText dobET;
    private EditText nricNoET;
    private EditText addressET;
    private EditText emailET;
    private EditText bankAccountET;
    private EditText mEtBankSortCode;
    private EditText mEtAccountPayeeName;

    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private EditText ecNameET;
    private EditText ecContactNo1ET;
    private EditText ecContactNo2ET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private EditText ecPostCodeET;

    private EditText ecName2ET;
    private EditText ecContact2No1ET;
    private EditText ecContact2No2ET;
    private EditText ecRelationship2ET;
    private EditText ecAddress2ET;
    private EditText ecPostCode2ET;

    private ImageView ivResumeImg;
    private ImageView ivResumeDelete;
    private ImageView ivResumeEmpty;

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

    private CheckBox langKhmerCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langGermanCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;

    private CheckBox mCheckBoxSameAddress;

    private TextView photoLabel;
    private View ivUtrQuestionHelp;
    private TextView saveBtn;
    private TextView mSaveDraftTv;
    private View agreementFrame;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private ImageView mUploadBankIV;
    private TextView mUploadBankET;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private EasyTitleBar mEasyTitleBar;
    private TextView mNationalityTitleTv;
    private TextView mLastNationalInsuranceNoTv;

    private EditText mEtUniformInformation;

    //特殊技能
    private ViewGroup mWorkTypeRL;
    private LinearLayout mSkillContainerLl;
    /**
     * Rebuilt from the profile's skills by setWorkTypeView and handed to the skills screen on
     * click. A submit is refused while it is empty.
     */
    private ArrayList<EmployeeSkillsBean> mSelectWorkTypeList = new ArrayList<>();

    private EditText mPersonalBioEt;
    private EditText mPreviousPlacesWorkedEt;

    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;
    //endregion

    private String genderValue = "";
    private String titleValue = "";
    /**
     * Submitted as "none" unless the criminal record "Yes" button is checked. It is recomputed on
     * every save and draft save, so this initial value is only a placeholder until then.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";

    //region 数据源列表
    private List<String> employmentStatusList;
    //endregion
    private boolean isBackIc = false;//是否返回的是背面
    /**
     * Holds the date of birth in day/month/year form split on "/". showDOBDatePicker parses it
     * back into a Calendar, so both writers (populateData and the picker callback) must keep that
     * form.
     */
    private String selectedDOB = "";

    /**
     * Set only in the async inflate callback. populateData, setViewsEnable and
     * getUserProfileSuccess return early while it is false, because the views they touch do not
     * exist yet.
     */
    private boolean isInflateOthers;//其余控件是否add

    //上传的文件路径
    private String frontICFilePath;
    /**
     * Filled either by a newly picked photo or by downloading the existing image URL in
     * populateData. The front path is what hasError checks for the "Photo ID Front" rule.
     */
    private String backICFilePath;

    //传递过来的用户信息
    private UserProfile.UserBean mCurrentProfile;
    /**
     * Shows the nationality label, which may be the profile's other_nationality. The value
     * validated and sent is mNationalityStr.
     */
    private TextView mSpinnerNationality;
    private TextView mEmploymentStatusSpinner;

    //手机号码
    private String mMobileNum;
    /**
     * Bundle key shared by newInstance (writer) and initViews (reader).
     */
    private static final String ARG_PARAM_PROFILE = "profile";
    //修改头像
    private ImageView mPhotoIv; //用户头像
    private ImageView mEditProfilePhotoIv; //编辑当前用户头像
    /**
     * isBankImage, isBackIc and isAvatar are set by onClick before the picker opens. They tell the
     * image-selection observer which slot receives the returned file, checked in the order avatar,
     * bank, back, front.
     */
    private boolean isBankImage = false;
    private boolean isAvatar; //是否处理头像
    private ImageView mIvAvatarUploadTips;

    /**
     * Starts as "" so hasError's nationality check fails until populateData or the nationality
     * event supplies a value.
     */
    private String mNationalityStr = "";
    private String mEmploymentStatusStr;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    /**
     * Updated only by the agreement shatter's signature callback. A full submit needs both this
     * and the agreed-terms flag.
     */
    private boolean mHasSignature;
    /**
     * Created in init(). The async inflate callback adds the agreement shatter to it, so init must
     * already have run when that callback fires.
     */
    private ShatterManager mShatterManager;

    /**
     * Packs the profile into the arguments as a Serializable. Passing null makes init() fetch the
     * draft through the presenter instead of populating immediately.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_PROFILE, userBean);
        BritainEditAdditionalInfoFragment fragment = new BritainEditAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_britain_edit_additional_info;
    }

    /**
     * Binds the always-present top views, installs the two input filters, and starts the async
     * inflation of the rest of the form. Every view found inside the callback is null until that
     * callback has run.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable(ARG_PARAM_PROFILE);
        }
        mSurnameET = view.findViewById(R.id.edit_text_surname);
        mForenameET = view.findViewById(R.id.edit_text_forename);
        mKnownAsEt = view.findViewById(R.id.edit_text_known_as);
        mPostCodeEt = view.findViewById(R.id.edit_text_post_code);
        mEtWorkerUniqueTax = view.findViewById(R.id.et_worker_unique_tax);
        ivUtrQuestionHelp = view.findViewById(R.id.iv_utr_question_help);
        mEtBankName = view.findViewById(R.id.et_britain_bank_account_name);
        mEtAccountPayeeName = view.findViewById(R.id.et_account_payee_name);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        mEtBankSortCode = view.findViewById(R.id.et_bank_sort_code);
        mNationalityTitleTv = view.findViewById(R.id.tv_edit_additional_info_nationality);
        mLastNationalInsuranceNoTv = view.findViewById(R.id.tv_national_insurance_no_last);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        genderLL = view.findViewById(R.id.linear_gender);
        titleSpinner = view.findViewById(R.id.spinner_title);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);
        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);
        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb = view.findViewById(R.id.et_australia_bsb);
        mNationalityTitleTv.setText("Nationality (Right to Work)");
        TextView bankSortCodeTitleTv = view.findViewById(R.id.tv_bank_sort_code_title);
        // Plain text input, and the watcher below also strips digits that arrive by paste or
        // autocomplete.
        mEtAccountPayeeName.setInputType(InputType.TYPE_CLASS_TEXT);
        /*收款人姓名不允许输入数字*/
        mEtAccountPayeeName.addTextChangedListener(new TextWatcher() {
            private boolean containsDigits(String s) {
                return s.matches(".*\\d.*");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // setText re-enters this watcher, but the second pass finds no digits and stops.
                // For example, "Jo3hn" becomes "John", and the cursor is moved to the end because
                // setText would otherwise reset it.
                if (containsDigits(charSequence.toString())) {
                    mEtAccountPayeeName.setText(charSequence.toString().replaceAll("[0-9]", ""));
                    mEtAccountPayeeName.setSelection(mEtAccountPayeeName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
        });
        /*Sort Code 每两位数字之间插入"-"*/
        mEtBankSortCode.addTextChangedListener(new TextWatcher() {
            // Guards against recursion: editable.replace fires afterTextChanged again, and without
            // the flag the reformat would loop.
            private boolean isEditing;

            @Override
            public void afterTextChanged(Editable editable) {
                if (isEditing) {
                    return;
                }
                isEditing = true;
                // All non-digits, including the dashes added earlier, are dropped first, so the
                // reformat works from the raw digits every time.
                String digits = editable.toString().replaceAll("\\D+", "");
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    // A dash goes before every even index except 0. Tracing "123456": indexes 2
                    // and 4 get a dash, giving "12-34-56". Typing "1234" shows "12-34".
                    if (i > 0 && i % 2 == 0) {
                        builder.append("-");
                    }
                    builder.append(digits.charAt(i));
                }
                // Replaces the whole content in one edit, so the cursor ends after the last
                // character.
                editable.replace(0, editable.length(), builder.toString());
                isEditing = false;
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        // The stub is inflated only once. When isInflate() is already true, nothing in this block
        // runs again.
        AsyncViewStub viewStub = view.findViewById(R.id.view_sub_others);
        if (!viewStub.isInflate()) {
            // Runs when the asynchronous inflation finishes, which can be after init() has already
            // tried to populate. That is why population is repeated at the end of this callback.
            viewStub.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                mWorkTypeRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_edit_profile_work_type);
                mSkillContainerLl = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_include_personal_other_cert_skill_container);
                StringFormatUtils.requireTextViewRedPoint(inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_personal_bio_previous_places_worked_title));
                mPersonalBioEt = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio);
                mPreviousPlacesWorkedEt = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_personal_bio_previous_places_worked);
                langKhmerCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_khmer);
                langEnglishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langGermanCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_german);
                langChineseCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langVietnameseCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecRelationshipET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                ecPostCodeET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_post_code);
                ecContactNo1ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no1);
                ecContactNo2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no2);
                ecName2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name2);
                ecRelationship2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship2);
                ecAddress2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address2);
                ecPostCode2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_post_code2);
                ecContact2No1ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact2_no1);
                ecContact2No2ET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact2_no2);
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
                mSaveDraftTv = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save_draft);
                agreementFrame = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup agreementBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement UI lives in a shatter hosted in fl_agreement_box. mShatterManager
                // must already exist, which init() ensures.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(agreementBox, mAdditionalAgreementShatter);
                mUploadFrontIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                ivResumeImg = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_img);
                ivResumeEmpty = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_empty);
                ivResumeDelete = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_resume_delete);
                StringFormatUtils.requireTextViewRedPoint(inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));
                mSurnameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mForenameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mKnownAsEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mPostCodeEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langKhmerCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langGermanCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langChineseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langVietnameseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNo1ET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankSortCode.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtWorkerUniqueTax.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAccountPayeeName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                // The save button starts enabled only if the terms are already agreed. Later
                // changes come through onUserAgreeTerm in initListener.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                // When the profile came from the arguments, this is the first moment both the data
                // and all views exist. When it arrives later, getUserProfileSuccess does the same
                // three calls instead.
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
     * Makes the status bar dark when hosted by ProfileSuperActivity, creates the shatter manager
     * and static lists, and then either shows the passed profile or asks the presenter for a
     * draft.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        // If the async views are not inflated yet, populateData and setViewsEnable return at once,
        // and the inflate callback repeats them.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter may not exist yet at this point, so it is created on demand. The same
            // guard appears before every other direct presenter call in this class.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The result arrives through mProfileDraftLiveData in initObserver, which calls
            // getUserInfo when the draft is null.
            mPresenter.getProfileDraftInfo();
        }
    }


    /**
     * Fills the employment status choices with two fixed strings and the gender choices from a
     * string array. genders order matters, because gender values are stored as 1-based positions
     * in this list.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");

        // Appends to genders, so running this twice would duplicate the gender entries.
        String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.britain_gender_array);

        for (CharSequence item : genderArray) {
            genders.add(item.toString());
        }
    }

    /**
     * Registers every listener for results coming back from other screens and from the presenter.
     * It uses mPresenter directly, so the presenter must exist by this point.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        //当技能选择回来之后，刷新技能列表
        LiveEventBus.get("event_refresh_edit_additional_info_britain", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRefresh) {
                // Reloads the profile from the ACache entry rather than from the event, then
                // rebuilds only the skills section. Other edits on screen are kept.
                if (isRefresh) {
                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                    if (userProfile != null) {
                        mCurrentProfile = userProfile.getData();
                        setWorkTypeView();
                    }
                }
            }
        });
        // A successful draft save closes the page at once. A false value leaves the page open.
        mPresenter.mSubmitDraftLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    finishPageNow();
                }
            }
        });
        // A null draft means there is nothing saved, so the full user info is requested. Its
        // result reaches getUserProfileSuccess through the view interface.
        mPresenter.mProfileDraftLiveData.observe(this, new Observer<UserProfile.UserBean>() {
            @Override
            public void onChanged(UserProfile.UserBean userBean) {
                if (userBean != null) {
                    getUserProfileSuccess(userBean);
                } else {
                    mPresenter.getUserInfo();
                }
            }
        });
        /*国籍更新后刷新显示*/
        LiveEventBus.get("event_user_update_nationality", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String nation) {
                // The label and mNationalityStr, which is validated and sent, both take the
                // chosen value.
                mNationalityStr = nation;
                mSpinnerNationality.setText(nation);
            }
        });
        // The bank picker returns a bank record. Its name is shown and its id becomes
        // mSelectBankId, which is sent as the bank id on submit.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, data -> {
            mBankNameTv.setText(data.bank_name);
            mSelectBankId = data.id;
        });
        //照片选择
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            // The compressed path is preferred and the original path is used when it is empty. The
            // target slot is chosen from the flags set in onClick.
            if (localMedia == null) return;
            String filePath = localMedia.getCompressPath();
            String realPath = localMedia.getRealPath();
            if (CheckUtil.isEmpty(filePath)) {
                filePath = realPath;
            }
            // The avatar branch also hides the upload hint. The bank branch also calls
            // changeStatus2Edit on the agreement shatter.
            if (isAvatar) {
                mMemberAvatarPath = filePath;
                GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {
                if (isBankImage) {
                    mUploadBankFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    changeStatus2Edit();
                } else if (isBackIc) {
                    backICFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });
        // Fires after the mobile-number check succeeds. The full number is split into country code
        // and local part for display, then sent with the verification code to update the profile.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, new Observer<VerificationCodeEventData>() {
            @Override
            public void onChanged(VerificationCodeEventData verificationCodeEventData) {
                if (verificationCodeEventData != null) {
                    String mobileCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                    mTvPhoneCode.setText(mobileCode);
                    String realMobile = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                    mTvPhoneNum.setText(realMobile);
                    mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
                }
            }
        });
        /*人脸识别成功*/
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            // A non-empty URL from face verification replaces the displayed avatar and hides the
            // upload hint. An empty URL is ignored.
            @Override
            public void onChanged(String url) {
                if (!CheckUtil.isEmpty(url)) {
                    GlideImageEngine.get().imageLoad(mPhotoIv, url);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                }
            }
        });
        /*全职上传简历*/
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), path -> {
            // Stores the path on the presenter, which uploadCV uses, then switches the CV area to
            // its filled state.
            if (!CheckUtil.isEmpty(path)) {
                YYLogUtils.w("附加信息选择了Document:" + path);
                mPresenter.resumePath = path;
                mPresenter.uploadCV();
                changeDocumentState(mPresenter.resumePath);
            }
        });
    }

    /**
     * Gender labels in array order. Position p is stored as genderValue p + 1, and populateData
     * reads member_sex - 1 back as the index.
     */
    private List<String> genders = new ArrayList<>();

    /*本人联系方式*/
    private String contactMethodValue;

    /*附加信息表格填写时候的昵称*/
    private String mKnownAsStr;
    private String mMemberAvatarPath;
    /**
     * Set only when the bank slot is the picker target. It is logged on submit but not passed to
     * the upload call.
     */
    private String mUploadBankFilePath; //申请银行卡上传的照片

    /*姓氏*/
    private String surNameStr;
    /*名字*/
    private String foreNameStr;
    private String fullNameStr;
    /*详细地址*/
    private String addressValue;
    /*邮编*/
    private String mPostCodeStr;

    /*银行号*/
    private String bankAccountValue;

    /*语言*/
    private String languageValue;
    /*邮箱*/
    private String emailValue;

    /*银行卡*/
    private String mSelectBankId;

    /*紧急联系人*/
    private String ecNameValue;
    /*紧急联系人电话*/
    private String ecContactNo1Value;
    /*与紧急联系人的关系*/
    private String ecRelationshipValue;

    /*紧急联系人地址*/
    private String ecAddressValue;

    private String mIntroductionStr;
    private String mFavoritePlaceStr;
    /**
     * Message for the first failed hasError check. An empty string means the field shows its own
     * inline error, and the caller then uses a generic "check fields" toast.
     */
    private String mToastErrorMessage;

    /**
     * Wires every click, text and focus listener. It needs the async views, so it runs only from
     * the inflate callback or getUserProfileSuccess. Calling it again would add a second set of Rx
     * subscriptions.
     */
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
        // throttleFirst ignores repeat taps within one second, as on every Rx click binding here.
        // The current selection is passed so the skills screen can show it, and its result returns
        // via the refresh event.
        RxView.clicks(mWorkTypeRL).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            if (YYRouterService.profileComponentService != null) {
                YYRouterService.profileComponentService.startEmployeeSkillsActivity(mSelectWorkTypeList);
            }
        });
        // A draft save skips all validation and sends whatever is typed.
        RxView.clicks(mSaveDraftTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfileDraft();
        });
        RxView.clicks(mLastNationalInsuranceNoTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String[] last_national_insurance_no_array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.national_insurance_no_last_array);
            List<String> list = new ArrayList<>();
            for (CharSequence item : last_national_insurance_no_array) {
                list.add(item.toString());
            }
            // The pick only changes the label. No field stores the chosen value for submission.
            NativePopupWindowUtils.singlePopupDropDown(mLastNationalInsuranceNoTv, list, position -> mLastNationalInsuranceNoTv.setText(list.get(position)));
        });
        /*协议签字的问题*/
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean isSign) {
                // Records whether a signature exists. updateAdditionalProfile refuses to submit
                // without one.
                mHasSignature = isSign;
            }

            // Keeps the save button's enabled state and background in step with the terms
            // checkbox. This mirrors the initial state set in the inflate callback.
            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                if (isAgree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });

        RxView.clicks(titleSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String[] title_array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.title_array);
            List<String> list = new ArrayList<>();
            for (CharSequence item : title_array) {
                list.add(item.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(titleSpinner, list, position -> {
                // Stored as a 1-based position string. For example, picking the third entry
                // (position 2) stores "3", and populateData maps "3" back to index 2.
                titleValue = String.valueOf(position + 1);
                titleSpinner.setText(list.get(position));
            });
        });
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genders, position -> {
                genderValue = String.valueOf(position + 1);
                genderSpinner.setText(genders.get(position));
            });
        });
        // Opens the nationality screen. The choice returns through the
        // event_user_update_nationality observer.
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            BritainNationalityActivity.startInstance();
        });

        // Stores the list string itself, not an index, so the value sent is "Work Permit" or the
        // other fixed entry.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                mEmploymentStatusStr = employmentStatusList.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Opens the bank list with the current id so it can be preselected. The choice comes
            // back via event_bank_info_to_giro.
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Toggling only works for a profile whose info has a non-zero id. For a new info
            // record, the specify fields keep whatever enabled state setViewsEnable gave them.
            if (mCurrentProfile == null || mCurrentProfile.getInfo() == null || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });
        // Same rule as the criminal record group: the specify box is enabled only while "Yes" is
        // checked, and only for existing info records.
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null || mCurrentProfile.getInfo() == null || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // Each focus-loss handler runs hasError on its own view, so inline errors appear as the
        // user leaves a field. The returned flag is ignored here.
        titleSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!v.hasFocus()) {
                    hasError(titleSpinner);
                }
            }
        });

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

        addressET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(addressET);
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

        ecNameET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecNameET);
            }
        });

        ecContactNo1ET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecContactNo1ET);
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
        // Any non-empty change to the email or bank account text tells the agreement shatter to
        // switch back to edit status. Clearing a field does not.
        RxTextView.textChanges(emailET).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (!CheckUtil.isEmpty(charSequence.toString())) {
                    changeStatus2Edit();
                }
            }
        });
        RxTextView.textChanges(bankAccountET).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (!CheckUtil.isEmpty(charSequence.toString())) {
                    changeStatus2Edit();
                }
            }
        });
        /*同步地址*/
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking the box copies the address once. Unchecking is undone while both addresses
            // are still equal, so the box stays checked until the texts actually differ.
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                mCheckBoxSameAddress.setChecked(true);
            }
        });
        /*监听已有地址的变更*/
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            // Keeps the box in step with equality. An edit that makes the contact address differ
            // unchecks it, and one that makes it match checks it. Empty text leaves the box
            // untouched.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    boolean isSame = charSequence.toString().equals(addressET.getText().toString());
                    if (!isSame) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    boolean isSame = charSequence.toString().equals(addressET.getText().toString());
                    if (isSame) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            // While the box is checked, the contact address follows every edit. For example,
            // typing "1 High St" here fills the same text into the contact field.
            if (!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()) {
                ecAddressET.setText(charSequence.toString());
            }
            // Checking the box here also fires its listener, which copies the address again. The
            // result is the same text, so nothing changes.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                boolean isSame = charSequence.toString().equals(ecAddressET.getText().toString());
                if (isSame) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // The help icon opens the reminder page in the shared web activity, with the "remind"
        // string as its title.
        RxView.clicks(ivUtrQuestionHelp).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            GlobalWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.remind), "https://uk.jobportal.example/remind.html");
        });
        // Only clears the presenter's path and resets the icons. No request is made here.
        RxView.clicks(ivResumeDelete).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.resumePath = null;
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);
        });
        // Starts the document picker through the presenter. The chosen file comes back on
        // event_fulltime_resume_file.
        RxView.clicks(ivResumeEmpty).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.selectDocumentFile(mActivity);
        });
    }

    /**
     * Null-safe because the shatter exists only after the async inflation.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * 校验表单
     *
     * @param view 控件
     * @return 是否错误
     */
    private boolean hasError(View view) {
        // EditText is checked before TextView because EditText is a subclass. Any EditText whose
        // id has no rule here falls through to the final false.
        if (view instanceof EditText) {
            // Each rule sets or clears the field's inline error and returns whether it failed. The
            // surname rule uses CheckUtil.isEmpty, while most others use String.isEmpty, so
            // whitespace handling may differ between fields.
            if (view.getId() == R.id.edit_text_surname) {
                if (CheckUtil.isEmpty(mSurnameET.getText().toString())) {
                    mSurnameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    /*输入框自带错误提示，不需要Toast*/
                    mToastErrorMessage = "";
                    return true;
                } else {
                    mSurnameET.setError(null);
                    return false;
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                    return false;
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    // The date field gets both an inline error and a specific toast message,
                    // unlike surname and NRIC, which rely on the inline error alone.
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                    return false;
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // Checks the stored path rather than the label text. The path is set by the picker
                // or by the download in populateData.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {

                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no1) {
                if (ecContactNo1ET.getText().toString().isEmpty()) {
                    ecContactNo1ET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNo1ET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is required only when "Yes" is checked. With "No" checked, any
                // leftover error is cleared and the check passes.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    } else {
                        crSpecifyET.setError(null);
                        return false;
                    }
                } else {
                    crSpecifyET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    } else {
                        mcSpecifyET.setError(null);
                        return false;
                    }
                } else {
                    mcSpecifyET.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.et_personal_bio) {
                if (mPersonalBioEt.getText().toString().isEmpty()) {
                    mPersonalBioEt.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    /*输入框自带错误提示，不需要Toast*/
                    mToastErrorMessage = "";
                    return true;
                } else {
                    mPersonalBioEt.setError(null);
                    return false;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.et_personal_bio_previous_places_worked) {
                if (mPreviousPlacesWorkedEt.getText().toString().isEmpty()) {
                    mPreviousPlacesWorkedEt.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    /*输入框自带错误提示，不需要Toast*/
                    mToastErrorMessage = "";
                    return true;
                } else {
                    mPreviousPlacesWorkedEt.setError(null);
                    return false;
                }
            }
        } else if (view instanceof TextView) {
            // These are display-only spinners, so the checks read the backing fields (genderValue,
            // mNationalityStr, mEmploymentStatusStr) rather than the label text. They never set an
            // inline error.
            if (view.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // -1 is the RadioGroup value for "nothing checked".
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {

                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) {
            // Any CheckBox passed in triggers both group checks. If both fail, the language
            // message overwrites the contact-method one and true is returned.
            boolean hasContactMethodError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasContactMethodError = true;
            }

            if (!langKhmerCheckBox.isChecked() && !langEnglishCheckBox.isChecked() &&
                    !langGermanCheckBox.isChecked() && !langChineseCheckBox.isChecked() &&
                    !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() &&
                    !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasContactMethodError;
        }
        // Reached by unmatched views and by spinners or radio groups that passed their check.
        return false;
    }

    /**
     * Copies mCurrentProfile into every form control. It needs both the profile and the async
     * views, and it is safe to call before inflation because it just returns.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        if (mCurrentProfile == null) {
            return;
        }
        // Rebuilds the skills list first so the skills section matches this profile.
        setWorkTypeView();

        mIvAvatarUploadTips.setVisibility(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.GONE : View.VISIBLE);
        // "0" or empty means no title. Otherwise the stored 1-based value picks the label; for
        // example, "2" shows title_array[1] and keeps titleValue "2".
        if (!CheckUtil.isEmpty(mCurrentProfile.member_title) && !mCurrentProfile.member_title.equals("0")) {
            String[] title_array = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.title_array);
            List<String> list = new ArrayList<>();
            for (CharSequence item : title_array) {
                list.add(item.toString());
            }
            titleSpinner.setText(list.get(Integer.parseInt(mCurrentProfile.member_title) - 1));
            titleValue = mCurrentProfile.member_title;
        }
        mKnownAsEt.setText(mCurrentProfile.member_known_as);
        mKnownAsStr = mCurrentProfile.member_known_as;
        /*姓*/
        mSurnameET.setText(mCurrentProfile.member_surname);
        /*名*/
        mForenameET.setText(mCurrentProfile.member_forename);
        // A sex of 0 is shown and stored as the first gender ("1"). Any other value n selects
        // genders[n - 1].
        if (mCurrentProfile.getMember_sex() == 0) {
            genderValue = "1";
            genderSpinner.setText(genders.get(0));
        } else {
            genderValue = String.valueOf(mCurrentProfile.getMember_sex());
            genderSpinner.setText(genders.get(mCurrentProfile.getMember_sex() - 1));
        }


        // The stored birthday is a seconds timestamp, and "0" means none. 3600 seconds are added
        // before formatting; for example, a stored "0" is skipped, while "631152000" is formatted
        // from "631155600".
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
            String time = String.valueOf(Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600L);
            selectedDOB = DateAndTimeUtil.stampToDate6(time);
            dobET.setText(selectedDOB);
        }
        String mobile = mCurrentProfile.getMember_mobile();
        if (!CheckUtil.isEmpty(mobile)) {
            String mobileCode = NumberUtils.getMobileCode(mobile);
            mTvPhoneCode.setText(mobileCode);
            String realMobile = NumberUtils.getRealMobile(mobile);
            mTvPhoneNum.setText(realMobile);
        }
        // Kept even when empty. This is the number sent with every save and draft save.
        mMobileNum = mobile;


        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
            YYLogUtils.e("Update进来的需要展示NRIC");
            nricNoET.setText(mCurrentProfile.getMember_nric());
        } else {
            YYLogUtils.e("展示数据的时候，没有身份证");
        }


        if (mCurrentProfile.getInfo() != null) {
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                // The value sent is info_nationality, but the label prefers other_nationality when
                // one is present.
                String otherNationality = mCurrentProfile.getInfo().other_nationality;
                if (CheckUtil.isEmpty(otherNationality)) {
                    mSpinnerNationality.setText(mNationalityStr);
                } else {
                    mSpinnerNationality.setText(otherNationality);
                }
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_post_code)) {
                mPostCodeStr = mCurrentProfile.getInfo().info_post_code;
                mPostCodeEt.setText(mPostCodeStr);
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            addressET.setText(mCurrentProfile.getInfo().getInfo_address());
        }
        emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
        if (mCurrentProfile.getInfo() != null) {
            if (mCurrentProfile.getInfo().getInfo_language() != null) {
                // The comma list is matched case-insensitively against the same names
                // updateAdditionalProfile writes, so "english,thai" ticks English and Thai.
                // Unknown names are ignored.
                String[] langArray = mCurrentProfile.getInfo().getInfo_language().split(",");
                for (String lang : langArray) {
                    if (lang.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("khmer")) {
                        langKhmerCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("german")) {
                        langGermanCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("chinese")) {
                        langChineseCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("vietnamese")) {
                        langVietnameseCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (lang.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }
        }

        // The default head drawable is shown if the avatar URL fails to load.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }


        if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
            mEtUniformInformation.setText(mCurrentProfile.clothing_size);
        }

        if (mCurrentProfile.getInfo() != null) {
            mEtBankName.setText(mCurrentProfile.getInfo().info_bank_name);
            mEtAccountPayeeName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
            mEtBankSortCode.setText(mCurrentProfile.getInfo().info_bank_sort_code);
            mEtWorkerUniqueTax.setText(mCurrentProfile.getInfo().info_tax_file_number);
            mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
            // The bank id from the profile is kept until the bank picker event replaces it.
            mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
            // The CV path is stored on the presenter, which uploadCV reads, and the CV area is
            // switched to match.
            mPresenter.resumePath = mCurrentProfile.getInfo().resume;
            changeDocumentState(mPresenter.resumePath);
            mPersonalBioEt.setText(mCurrentProfile.getInfo().introduction);
            // favorite_place is a list of places; the text field shows one "place - post code" per line.
            StringBuilder placesText = new StringBuilder();
            if (mCurrentProfile.getInfo().favorite_place != null) {
                for (com.calderio.router.bean.BritainFavoritePlaceData place : mCurrentProfile.getInfo().favorite_place) {
                    // Entries that are null or have no place name are skipped, and the post code
                    // is added only when present. For example, ("Cafe","AB1") and ("Bar","") give
                    // "Cafe - AB1\nBar".
                    if (place == null || CheckUtil.isEmpty(place.place)) continue;
                    if (placesText.length() > 0) placesText.append("\n");
                    placesText.append(place.place);
                    if (!CheckUtil.isEmpty(place.post_code)) placesText.append(" - ").append(place.post_code);
                }
            }
            mPreviousPlacesWorkedEt.setText(placesText.toString());
        }

        if (mCurrentProfile.getInfo() != null) {
            if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                // Matches the names written by the save methods ("sms", "phone", "email",
                // "other"), ignoring case.
                String[] contactArray = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                for (String item : contactArray) {
                    if (item.equalsIgnoreCase("sms"))
                        smsCheckBox.setChecked(true);
                    else if (item.equalsIgnoreCase("phone"))
                        phoneCheckBox.setChecked(true);
                    else if (item.equalsIgnoreCase("email"))
                        emailCheckBox.setChecked(true);
                    else if (item.equalsIgnoreCase("other"))
                        otherCheckBox.setChecked(true);
                }
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            // An empty value, "none" or "no" all count as No. Anything else checks Yes and puts
            // the text into the specify box.
            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) ||
                    mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") ||
                    mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                crNoRB.setChecked(true);
            } else {
                crYesRB.setChecked(true);
                crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) ||
                    mCurrentProfile.getInfo().getInfo_medication().equals("none") ||
                    mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                mcNoRB.setChecked(true);
            } else {
                mcYesRB.setChecked(true);
                mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
            }
        }

        if (mCurrentProfile.getInfo() != null) {
            // Shows the stored ID images, with a placeholder if a load fails, and downloads them
            // so frontICFilePath and backICFilePath hold local files. The downloads finish
            // asynchronously, so the paths may still be unset for a moment after this method
            // returns.
            GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), file -> {
                YYLogUtils.e("getInfo_nric_fan==" + file);
                backICFilePath = file;
            });
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), file -> frontICFilePath = file);
            GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            if (mAdditionalAgreementShatter != null) {
                // With an info record, the shatter gets the stored signature. Without one, it is
                // told there is no signature.
                mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
            }
        } else {
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }
        }

        // Only the first two contacts fill the form, and for each of them only the first two phone
        // numbers are used. Further entries are ignored.
        if (mCurrentProfile.emergencyContact != null && mCurrentProfile.emergencyContact.size() > 0) {
            for (int i = 0; i < mCurrentProfile.emergencyContact.size(); i++) {
                UserProfile.UserBean.EmergencyContact emergencyContact = mCurrentProfile.emergencyContact.get(i);

                if (i == 0) {
                    ecNameET.setText(emergencyContact.name);
                    ecRelationshipET.setText(emergencyContact.relationship);
                    ecAddressET.setText(emergencyContact.address);
                    ecPostCodeET.setText(emergencyContact.post_code);

                    if (emergencyContact.phone != null && emergencyContact.phone.size() > 0) {
                        for (int j = 0; j < emergencyContact.phone.size(); j++) {
                            if (j == 0) {
                                ecContactNo1ET.setText(emergencyContact.phone.get(j));
                            } else if (j == 1) {
                                ecContactNo2ET.setText(emergencyContact.phone.get(j));
                            }
                        }
                    }
                } else if (i == 1) {
                    ecName2ET.setText(emergencyContact.name);
                    ecRelationship2ET.setText(emergencyContact.relationship);
                    ecAddress2ET.setText(emergencyContact.address);
                    ecPostCode2ET.setText(emergencyContact.post_code);

                    if (emergencyContact.phone != null && emergencyContact.phone.size() > 0) {
                        for (int j = 0; j < emergencyContact.phone.size(); j++) {
                            if (j == 0) {
                                ecContact2No1ET.setText(emergencyContact.phone.get(j));
                            } else if (j == 1) {
                                ecContact2No2ET.setText(emergencyContact.phone.get(j));
                            }
                        }
                    }

                }
            }
        }

        // The hygiene grid is editable unless the certificate status is 1. A null certificate
        // leaves it editable and empty.
        UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
        if (certificates != null && certificates.food_hygiene != null) {
            ArrayList<String> foodImageList = new ArrayList<>();
            if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                foodImageList.add(certificates.food_hygiene.url);
            }
            mImageRvFoodHygiene.setup(certificates.food_hygiene.status != 1, foodImageList);
            // Status 2 shows the reject reason under the grid.
            if (certificates.food_hygiene.status == 2) {
                mTvFoodReason.setVisibility(View.VISIBLE);
                mTvFoodReason.setText("Reason: " + certificates.food_hygiene.reject_reason);
            }
        } else {
            mImageRvFoodHygiene.setup(true, null);
        }
    }

    /**
     * Sets the title and enables or disables every input according to the member status. It needs
     * the profile and the async views.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        boolean isEditable = true;
        boolean isButtonEditable = false;
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4 and 6 to 10 get the edit title and editable inputs. Every other
            // status gets the view title with inputs locked.
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2 || mCurrentProfile.getMember_status() == 4 ||
                    mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                isEditable = true;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEditable = false;
            }

            // Statuses 3, 6 and 10 override the result above: inputs are locked but
            // isButtonEditable is set. For example, status 6 first becomes editable, then ends up
            // locked with isButtonEditable true.
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isEditable = false;
                isButtonEditable = true;
            }
        }

        mSurnameET.setEnabled(isEditable);
        mForenameET.setEnabled(isEditable);
        nricNoET.setEnabled(isEditable);
        mLastNationalInsuranceNoTv.setEnabled(isEditable);
        mPostCodeEt.setEnabled(isEditable);
        genderLL.setEnabled(isEditable);
        genderSpinner.setEnabled(isEditable);
        titleSpinner.setEnabled(isEditable);
        dobET.setEnabled(isEditable);
        addressET.setEnabled(isEditable);
        emailET.setEnabled(isEditable);
        ecPostCodeET.setEnabled(isEditable);
        mEtAccountPayeeName.setEnabled(isEditable);
        mEtBankSortCode.setEnabled(isEditable);
        smsCheckBox.setEnabled(isEditable);
        phoneCheckBox.setEnabled(isEditable);
        emailCheckBox.setEnabled(isEditable);
        otherCheckBox.setEnabled(isEditable);
        mEtBankName.setEnabled(isEditable);
        mEtUniformInformation.setEnabled(isEditable);
        mEmploymentStatusRL.setEnabled(isEditable);
        mEmploymentStatusSpinner.setEnabled(isEditable);
        mSpinnerNationality.setEnabled(isEditable);
        mTvPhoneEdit.setEnabled(isEditable);
        mCheckBoxSameAddress.setEnabled(isEditable);
        langKhmerCheckBox.setEnabled(isEditable);
        langEnglishCheckBox.setEnabled(isEditable);
        langGermanCheckBox.setEnabled(isEditable);
        langChineseCheckBox.setEnabled(isEditable);
        langVietnameseCheckBox.setEnabled(isEditable);
        langArabicCheckBox.setEnabled(isEditable);
        langThaiCheckBox.setEnabled(isEditable);
        langOtherCheckBox.setEnabled(isEditable);
        bankAccountET.setEnabled(isEditable);
        mEtAustraliaBsb.setEnabled(isEditable);
        mBankNameLl.setEnabled(isEditable);
        uploadFrontICET.setEnabled(isEditable);
        uploadBackICET.setEnabled(isEditable);
        mUploadFrontRL.setEnabled(isEditable);
        mUploadBackRL.setEnabled(isEditable);
        mUploadBankIV.setEnabled(isEditable);
        ecNameET.setEnabled(isEditable);
        ecRelationshipET.setEnabled(isEditable);
        ecAddressET.setEnabled(isEditable);
        ecPostCodeET.setEnabled(isEditable);
        ecContactNo1ET.setEnabled(isEditable);
        crYesRB.setEnabled(isEditable);
        crNoRB.setEnabled(isEditable);
        crSpecifyET.setEnabled(isEditable);
        mcYesRB.setEnabled(isEditable);
        mcNoRB.setEnabled(isEditable);
        mcSpecifyET.setEnabled(isEditable);
        mPersonalBioEt.setEnabled(isEditable);
        mPreviousPlacesWorkedEt.setEnabled(isEditable);

        // The agreement area is shown only for editable profiles, and the isButtonEditable case
        // below shows it again.
        if (isEditable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEditable, isButtonEditable);
        }
        // In the button-editable case, only the BSB, bank name, phone edit and bank image are
        // re-enabled, and the save button starts disabled until the terms callback enables it.
        if (isButtonEditable) {
            mEtAustraliaBsb.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }
        // A set avatar with a sync status other than 0 or 2 locks the photo and hides its edit
        // icon, then returns. onClick applies the same 0-or-2 rule before starting face
        // verification.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            if (mCurrentProfile.synchronous_status != 0 && mCurrentProfile.synchronous_status != 2) {
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
                return;
            }
        }
        mPhotoIv.setEnabled(true);
        mEditProfilePhotoIv.setVisibility(View.VISIBLE);
    }


    /**
     * Opens a year/month/day picker starting at the current date of birth, or at today when none
     * is set. The picked date is written back into selectedDOB and the field.
     */
    private void showDOBDatePicker() {
        Calendar todayCalendar = Calendar.getInstance();

        // Splits on "/" expecting day, month, year. For example, "05/03/1990" gives year 1990,
        // month index 2 (Calendar months start at 0) and day 5.
        String[] origDateArr = selectedDOB.split("/");

        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.set(selectedDOB.isEmpty() ? todayCalendar.get(Calendar.YEAR) : Integer.parseInt(origDateArr[2]),
                selectedDOB.isEmpty() ? todayCalendar.get(Calendar.MONTH) : Integer.parseInt(origDateArr[1]) - 1,
                selectedDOB.isEmpty() ? todayCalendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(origDateArr[0]));

        new TimePickerBuilder(mActivity, (date, v) -> {
            // Date.getTime() is in milliseconds, so it is divided by 1000 to get the seconds stamp
            // that stampToDate6 formats.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate6(dateLongStr);
            dobET.setText(selectedDOB);
        })
                .setDate(oldCalendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build().show();
    }

    /**
     * 报错弹窗，首行为标题，其余行高亮显示
     *
     * @param textParam
     */
    private void showErrorDialog(String textParam) {
        StringBuilder text;

        // Builds HTML for the dialog. For example, "Error\nA\nB" becomes "Error<br/><br/>"
        // followed by A and B, each on its own <br/> line wrapped in a colored font tag. Text
        // without a newline is shown as is.
        if (textParam.contains("\n")) {
            String textHeader = textParam.substring(0, textParam.indexOf("\n"));
            text = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);
            String[] arrayText = textParam.split("\n");
            if (arrayText.length >= 1) {
                text.append("<br/>");
                for (int i = 1; i < arrayText.length; i++) {
                    text.append("<br/>").append("<font color=\"#0689FB\">").append(arrayText[i]).append("</font>");
                }
            }
        } else {
            text = new StringBuilder(textParam);
        }

        CustomDialog errorDialog = new CustomDialog(mActivity);
        errorDialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(text.toString())
                .setPositiveButton("Ok", view -> errorDialog.dismiss()).show();
    }


    /**
     * Shown after a save that returns member status 6. Both buttons close the page, and browsing
     * jobs first posts 0 on the part-time job switch event.
     */
    private void showOnlineTrainToAdditionalDialog() {
        OnlineTrainToAdditionalDialog dialog = new OnlineTrainToAdditionalDialog();
        dialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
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
        dialog.show(getChildFragmentManager(), "online_train_to_additional");
    }

    /**
     * 打开图片选择对话框
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();

        // Both choices use the isAvatar flag to pick arguments, and the result reaches the
        // mImageSelectLiveData observer, which routes it by the same flags.
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isAvatar) {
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
                if (isAvatar) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    /**
     * Popup that can't be closed by back press or an outside tap, and is destroyed on dismiss. Its
     * action opens the tax-number help page in the web activity.
     */
    private void showUKRemindPopup() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(new UKNumberRemindPopup(mActivity, true, () -> GlobalWebActivity.startInstance("", "https://www.gov.uk/find-utr-number")))
                .show();
    }

    /**
     * Full submit. It validates, checks skills, collects every field, checks the contact number,
     * agreement and date, then fetches the signature asynchronously and sends everything in one
     * presenter call. Any failed step shows a toast and returns without sending.
     */
    private void updateAdditionalProfile() {
        // The || chain stops at the first failing field, so mToastErrorMessage always belongs to
        // that field. Fields after it are not checked and keep their previous inline state.
        if (hasError(mSurnameET)
                || hasError(nricNoET)
                || hasError(genderSpinner)
                || hasError(dobET)
                || hasError(addressET)
                || hasError(ecNameET)
                || hasError(ecContactNo1ET)
                || hasError(ecRelationshipET)
                || hasError(ecRelationshipET)
                || hasError(ecAddressET)
                || hasError(mPersonalBioEt)
                || hasError(mPreviousPlacesWorkedEt)
        ) {

            // An empty message means an inline error is already shown, so a generic "check fields"
            // toast is used instead.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
            return;
        }


        ArrayList<EmployeeSkillsBean> selectWorkTypeList = mSelectWorkTypeList;

        // At least one skill is required. This is checked after field validation, so field errors
        // are reported first.
        if (selectWorkTypeList == null || selectWorkTypeList.size() == 0) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Please Select Skill");
            return;
        }

        surNameStr = mSurnameET.getText().toString();
        foreNameStr = mForenameET.getText().toString();
        mKnownAsStr = mKnownAsEt.getText().toString().trim();
        emailValue = emailET.getText().toString();
        addressValue = addressET.getText().toString();
        mPostCodeStr = mPostCodeEt.getText().toString().trim();
        mLastNationalInsuranceNoTv.getText().toString().trim();

        String nric = nricNoET.getText().toString();

        YYLogUtils.e("nric：" + nric);

        // Joins the ticked languages in a fixed order with commas and no spaces. For example,
        // English and Thai give "english,thai", and none gives "". populateData parses this same
        // form back.
        languageValue = "";
        if (langKhmerCheckBox.isChecked()) {
            languageValue += "khmer";
        }
        if (langEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "english";
        }
        if (langGermanCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "german";
        }
        if (langChineseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "chinese";
        }
        if (langVietnameseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "vietnamese";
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


        ecNameValue = ecNameET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        ecContactNo1Value = ecContactNo1ET.getText().toString();


        // Contact methods are joined the same way. For example, SMS and email give "sms,email".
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


        // Yes takes the typed text; No sets the value back to "none".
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

        // Submission stops with an invalid-mobile toast when the first emergency number is empty.
        if (ecContactNo1Value.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            return;
        }

        // Needs both the terms checkbox in the shatter and a signature reported through
        // OnSignature.
        if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            return;
        }

        //region 打印出所需参数

        YYLogUtils.e("性别：" + genderValue);
        // Parses the field as day/month/year. A result of "0" is treated as an unparseable date
        // and stops the submit.
        String dobLong = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "dd/MM/yyyy"));
        if (dobLong.equals("0")) {
            ToastUtils.get().makeText(mContext, "Please choose DOB again");
            return;
        }
        // Reformats the seconds stamp into the date string the upload expects.
        String dob = DateAndTimeUtil.stampToDate2(dobLong);

        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("生日：" + dob);
        YYLogUtils.e("国际：" + mNationalityStr);
        YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
        YYLogUtils.e("详细地址：" + addressValue);
        YYLogUtils.e("手机号：" + mMobileNum);
        YYLogUtils.e("身份证证到期时间戳：" + null);
        YYLogUtils.e("银行卡号：" + bankAccountValue);
        YYLogUtils.e("语言：" + languageValue);
        YYLogUtils.e("邮箱：" + emailValue);

        YYLogUtils.e("紧急联系人：" + ecNameValue);
        YYLogUtils.e("紧急联系人电话：" + ecContactNo1Value);
        YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
        YYLogUtils.e("本人联系方式：" + contactMethodValue);
        YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
        YYLogUtils.e("犯罪记录：" + criminalRecordValue);
        YYLogUtils.e("药物治疗史：" + medicalConditionValue);
        YYLogUtils.e("身份证正面照：" + frontICFilePath);
        YYLogUtils.e("身份证反面照：" + backICFilePath);
        YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
        YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
        //endregion

        String workerNO = mEtWorkerUniqueTax.getText().toString();
        String bankId = mEtBankName.getText().toString();
        String mAccountPayeeName = mEtAccountPayeeName.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();
        String bankN = mEtBankSortCode.getText().toString();

        String ecPostCode = ecPostCodeET.getText().toString().trim();
        String ecContactNo2Value = ecContactNo2ET.getText().toString().trim();
        String ecName2Value = ecName2ET.getText().toString();
        String ecRelationship2Value = ecRelationship2ET.getText().toString();
        String ecAddress2Value = ecAddress2ET.getText().toString();
        String ecContact2No1Value = ecContact2No1ET.getText().toString();
        String ecPostCode2 = ecPostCode2ET.getText().toString().trim();
        String ecContact2No2Value = ecContact2No2ET.getText().toString().trim();
        String mAustraliaBsbStr = mEtAustraliaBsb.getText().toString();
        String mUniformInformation = mEtUniformInformation.getText().toString();

        // Taken from the grid, so the images currently shown, whether loaded or newly added, are
        // what is sent.
        List<String> foodHygieneImageList = mImageRvFoodHygiene.getImageList();

        mIntroductionStr = mPersonalBioEt.getText().toString().trim(); //个人介绍
        mFavoritePlaceStr = mPreviousPlacesWorkedEt.getText().toString().trim(); //曾经工作过的地方

        // The upload happens only inside the signature callback, after the shatter has produced a
        // local file path. If the shatter is null, nothing is sent.
        if (mAdditionalAgreementShatter != null) {
            /*获取签名图片路径*/
            mAdditionalAgreementShatter.getSignaturePath(filePath -> {
                YYLogUtils.e("准备上传的本地签名图片路径为：" + filePath);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // Parameter order must match the presenter's upLoadAdditionInfo signature. The two
                // nulls fill positions after the uniform information, and the signature file path
                // is passed where the signature is expected.
                mPresenter.upLoadAdditionInfo(titleValue, surNameStr, foreNameStr, mKnownAsStr, mPostCodeStr, mMobileNum,
                        nric, genderValue, dob, mNationalityStr, addressValue,
                        bankAccountValue, languageValue, emailValue, ecNameValue,
                        ecContactNo1Value, ecRelationshipValue, ecAddressValue, ecPostCode, ecContactNo2Value,
                        ecName2Value, ecContact2No1Value, ecRelationship2Value, ecAddress2Value, ecPostCode2, ecContact2No2Value,
                        filePath, mSelectBankId, mAustraliaBsbStr, mAccountPayeeName,
                        bankN, bankId, workerNO, mUniformInformation, null, null,
                        foodHygieneImageList, mIntroductionStr, mFavoritePlaceStr);
            });
        }
    }


    /**
     * Draft save. It reads the same fields as the full submit but skips validation, the skills
     * check and the agreement check, and sends fewer parameters through
     * updateAdditionalProfileDraft. Success closes the page via mSubmitDraftLiveData.
     */
    private void updateAdditionalProfileDraft() {
        surNameStr = mSurnameET.getText().toString();
        foreNameStr = mForenameET.getText().toString();
        mKnownAsStr = mKnownAsEt.getText().toString().trim();
        emailValue = emailET.getText().toString();
        addressValue = addressET.getText().toString();
        mPostCodeStr = mPostCodeEt.getText().toString().trim();
        mIntroductionStr = mPersonalBioEt.getText().toString().trim();
        mFavoritePlaceStr = mPreviousPlacesWorkedEt.getText().toString().trim();

        mLastNationalInsuranceNoTv.getText().toString().trim();

        String nric = nricNoET.getText().toString();
        // An empty NRIC is normalised to "" so the draft always sends a string.
        if (CheckUtil.isEmpty(nricNoET.getText().toString())) {
            nric = "";
        }

        YYLogUtils.e("nric：" + nric);

        languageValue = "";
        if (langKhmerCheckBox.isChecked()) {
            languageValue += "khmer";
        }
        if (langEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "english";
        }
        if (langGermanCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "german";
        }
        if (langChineseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "chinese";
        }
        if (langVietnameseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "vietnamese";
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


        ecNameValue = ecNameET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        ecContactNo1Value = ecContactNo1ET.getText().toString();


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


        //region 打印出所需参数

        YYLogUtils.e("性别：" + genderValue);
        String dobLong = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "dd/MM/yyyy"));
        // An unparseable or empty date becomes "" instead of blocking the draft, unlike the full
        // submit, which stops.
        String dob = !dobLong.equals("0") ? DateAndTimeUtil.stampToDate2(dobLong) : "";

        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("生日：" + dob);
        YYLogUtils.e("国际：" + mNationalityStr);
        YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
        YYLogUtils.e("详细地址：" + addressValue);
        YYLogUtils.e("手机号：" + mMobileNum);
        YYLogUtils.e("身份证证到期时间戳：" + null);
        YYLogUtils.e("银行卡号：" + bankAccountValue);
        YYLogUtils.e("语言：" + languageValue);
        YYLogUtils.e("邮箱：" + emailValue);

        YYLogUtils.e("紧急联系人：" + ecNameValue);
        YYLogUtils.e("紧急联系人电话：" + ecContactNo1Value);
        YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
        YYLogUtils.e("本人联系方式：" + contactMethodValue);
        YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
        YYLogUtils.e("犯罪记录：" + criminalRecordValue);
        YYLogUtils.e("药物治疗史：" + medicalConditionValue);
        YYLogUtils.e("身份证正面照：" + frontICFilePath);
        YYLogUtils.e("身份证反面照：" + backICFilePath);
        YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
        YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
        //endregion

        String workerNO = mEtWorkerUniqueTax.getText().toString();
        String bankId = mEtBankName.getText().toString();
        String mAccountPayeeName = mEtAccountPayeeName.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();
        String bankN = mEtBankSortCode.getText().toString();

        String ecPostCode = ecPostCodeET.getText().toString().trim();
        String ecContactNo2Value = ecContactNo2ET.getText().toString().trim();
        String ecName2Value = ecName2ET.getText().toString();
        String ecRelationship2Value = ecRelationship2ET.getText().toString();
        String ecAddress2Value = ecAddress2ET.getText().toString();
        String ecContact2No1Value = ecContact2No1ET.getText().toString();
        String ecPostCode2 = ecPostCode2ET.getText().toString().trim();
        String ecContact2No2Value = ecContact2No2ET.getText().toString().trim();
        mEtAustraliaBsb.getText().toString();

        mEtUniformInformation.getText().toString();
        mImageRvFoodHygiene.getImageList();

        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Argument order must match the presenter's draft method. It sends no nationality,
        // languages, contact methods, declarations or images.
        mPresenter.updateAdditionalProfileDraft(titleValue, surNameStr, foreNameStr, mKnownAsStr, mPostCodeStr, mMobileNum,
                nric, genderValue, dob, addressValue,
                bankAccountValue, emailValue, ecNameValue,
                ecContactNo1Value, ecRelationshipValue, ecAddressValue, ecPostCode, ecContactNo2Value,
                ecName2Value, ecContact2No1Value, ecRelationship2Value, ecAddress2Value, ecPostCode2, ecContact2No2Value,
                mAccountPayeeName, bankN, bankId, workerNO, mIntroductionStr, mFavoritePlaceStr);
    }

    /**
     * Stores the fetched profile first, so the inflate callback can still pick it up if the views
     * are not ready yet. It populates at once only when they are.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        initListener();
        populateData();
        setViewsEnable();
    }

    //region GetSchoolsView

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Paired with RequestFailed and the upload callbacks, which each dismiss the same loading
     * dialog.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    //endregion

    @Override
    public BritainEditAdditionalInfoPresenter createPresenters() {
        return new BritainEditAdditionalInfoPresenter(this);
    }

    /**
     * Converts the profile's skills into beans marked selected, then redraws one row per skill
     * name in the container. mSelectWorkTypeList is cleared first, so a profile without skills
     * leaves it empty and blocks submission.
     */
    public void setWorkTypeView() {
        List<UserProfile.UserBean.SkillsEntity> skillsEntityList = mCurrentProfile.getSkills();
        mSelectWorkTypeList.clear();
        if (skillsEntityList != null && skillsEntityList.size() != 0) {
            for (int i = 0; i < skillsEntityList.size(); i++) {
                EmployeeSkillsBean bean = new EmployeeSkillsBean();
                bean.id = skillsEntityList.get(i).getId();
                bean.name = skillsEntityList.get(i).getName();
                bean.en_name = skillsEntityList.get(i).en_name;
                bean.german_name = skillsEntityList.get(i).german;
                bean.isSelected = true;
                mSelectWorkTypeList.add(bean);
            }
        }
        if (mSkillContainerLl != null) {
            // Old rows are removed before re-adding, so repeated refresh events don't duplicate
            // skills.
            mSkillContainerLl.removeAllViews();
            if (!CheckUtil.isEmpty(mSelectWorkTypeList)) {
                for (int i = 0; i < mSelectWorkTypeList.size(); i++) {
                    EmployeeSkillsBean bean = mSelectWorkTypeList.get(i);
                    View workTypeView = CommUtils.inflate(com.sollerex.component_parttime.R.layout.item_thailand_experience_part_time_me);
                    TextView item_thailand_experience_part_time_me_btn = workTypeView.findViewById(com.sollerex.component_parttime.R.id.tv_item_thailand_experience_part_time_me_name);
                    item_thailand_experience_part_time_me_btn.setText(bean.name);
                    mSkillContainerLl.addView(workTypeView);
                }
            }
        }
        mWorkTypeRL.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches the listener-based clicks. The image targets set their flags before the picker so
     * the image observer knows which slot to fill.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            //保存按钮事件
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
            // The bank image takes priority in the observer because isBankImage is checked before
            // isBackIc.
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
            // Face verification starts only when the profile exists and its sync status is 0 or 2.
            // The result comes back through event_face_verification_url.
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isBankImage = false;
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    // ================文件选择的处理================

    /**
     * 选择文件之后，文件的显示
     */
    private void changeDocumentState(String documentFilePath) {
        YYLogUtils.w("document:" + documentFilePath);
        // A non-empty path shows the preview and delete icons and hides the empty placeholder. An
        // empty or null path does the reverse.
        if (!CheckUtil.isEmpty(documentFilePath)) {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);
            // The listener is replaced on every call, so it always opens the latest path. If no
            // app can open the file, a toast is shown instead.
            ivResumeImg.setOnClickListener(v -> {
                try {
                    startActivity(FileUtils.getViewIntent(mActivity, documentFilePath));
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
     * 是否包含数字
     */
    private boolean containsDigits(@NonNull String s) {
        return s.matches(".*\\d.*");
    }

    /**
     * A 401 message is shown in the alert dialog, where the first line is the header and any later
     * lines are highlighted. Other codes show a failure toast.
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
     * Tells other screens to refresh user info, then chooses the next step from the returned
     * member status: 6 offers job browsing, 7 shows a pending-approval alert and closes on OK, and
     * anything else, or a null user, closes the page.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean user) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (user != null) {
            if (user.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (user.getMember_status() == 7) {
                CustomDialog errorDialog = new CustomDialog(mActivity);
                errorDialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", view -> {
                            errorDialog.dismiss();
                            finishPage();
                        }).show();
            } else {
                finishPage();
            }
        } else {
            finishPage();
        }
    }

}
