/*
 * Lets a user view and edit their additional profile: personal details, nationality, employment
 * status, religion, languages, bank account and image, emergency contact, contact methods,
 * criminal and medical records, school photos, an attached document and a signed agreement. The
 * profile comes from the "profile" argument or, when absent, from the view model's getUserInfo.
 * The lower half of the form inflates asynchronously, so listeners, population and enable rules
 * run only once both the profile and that inflation are ready. All photo picks share one LiveData
 * result, routed to a field by boolean flags set just before the picker opens, and save validates,
 * serializes and uploads once the signature path is available.
 */
package com.sollerex.app_thailand.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.image_grid.ImageGridView;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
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
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_thailand.R;
import com.sollerex.app_thailand.mvvm.ThailandEditAdditionalInfoViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.minminaya.widget.GeneralRoundLinearLayout;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 附加信息编辑
 */
public class ThailandEditAdditionalInfoFragment extends BasicSupportFragment<ThailandEditAdditionalInfoViewModel> implements IEditAdditionalInfoView, View.OnClickListener {
    /**
     * Request code passed to startForResult when opening ThailandEditNoCriminalFragment;
     * onFragmentResult accepts a result only when the request code matches this value.
     */
    private static final int RC_NO_CRIMINAL_RECORD = 1789;
    private Context mContext;
    private EasyTitleBar mEasyTitleBar;
    private EditText nameET;
    private EditText mLineIdET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private EditText nricNoET;
    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private TextView mEmploymentStatusSpinner;
    private TextView mSpinnerNationality;
    private TextView mReligionSpinner;
    private ViewGroup mUploadFrontRL;
    private EditText addressET;
    private EditText emailET;
    private ViewGroup mBankNameLl;
    private TextView mBankNameTv;
    private Spinner schoolsSpinner;
    private EditText schoolPassExpiryET;
    private EditText bankAccountET;
    private ImageView mSchoolLetterIv;
    private ImageView mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardIv;
    private ImageView mSchoolLinkCardDeleteIv;
    private CheckBox langBeginEnglishCheckBox;
    private CheckBox langIntermediateEnglishCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langMalayCheckBox;
    private CheckBox langJepaneseCheckBox;

    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView mUploadBankET;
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

    private ViewGroup mLlCriminalRecord;
    private ImageView mIvCriminalRecord;
    private TextView mTvCriminalRecord;
    private ViewGroup mLlNoCriminalRecord;
    private TextView mTvNoCriminalReason;
    private ImageView mIvNoCriminalMore;
    private ImageGridView mGridNoCriminalImg;

    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private EditText mcSpecifyET;
    private TextView saveBtn;
    private View agreementFrame;
    private CheckBox mCheckBoxSameAddress;

    /**
     * Holds the displayed gender text itself, not a code: the popup stores the chosen array entry,
     * populateData stores the male or female string, and this text is what gets uploaded. The
     * non-empty default means the gender check in hasError passes before any choice.
     */
    private String genderValue = "Male";
    /**
     * Upload value for the school; "0" marks the placeholder or no selection, and the spinner
     * listener and GetSchoolsSuccess overwrite it from the selected position or the profile's
     * member_school_id.
     */
    private String schoolId = "0";
    private String dobValue = "";
    private String mEmploymentStatusStr;
    private String mReligionStr;
    private String fullNameStr;
    private String emailValue;
    private String languageValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;
    private String contactMethodValue;
    private String medicalConditionValue = "none";
    private String addressValue;
    private String frontICFilePath;
    /**
     * Target flags for the shared image picker: each click handler sets at most one of them true
     * and clears the rest before showPickPhotoDialog, and the mImageSelectLiveData observer sends
     * the picked image to the first true flag's field. They also choose which picker arguments
     * showPickPhotoDialog uses.
     */
    private boolean isAvatar, isBackIc = false, isUploadSchoolLetter, isUploadSchoolLinkCard, isUploadCriminalRecord;
    private String selectedDOB = "";
    private String selectedPassExpiry = "";
    private ProfileSpinnerItemAdapter schoolAdapter;
    /**
     * Toast text for a failed save; hasError writes it in the failing branch, and the empty value
     * it sets for name and NRIC makes updateAdditionalProfile fall back to the generic
     * please_check_fields string.
     */
    private String mToastErrorMessage;
    /**
     * Becomes true in the AsyncViewStub callback; until then the views inside the stub are null,
     * so populateData, setViewsEnable and getUserProfileSuccess return early while it is false.
     */
    private boolean isInflateOthers = false;
    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private String mMemberAvatarPath;
    /**
     * Id of the chosen bank, filled from the profile's info_bank_id or from the bank list event,
     * passed to the bank list when reopening it and sent with the upload.
     */
    private String mSelectBankId;
    /**
     * Local path of the bank statement image, either picked by the user or returned by the
     * download in populateData; save stops when this and the profile's bank image URL are both
     * empty.
     */
    private String mUploadBankFilePath;
    private String mSchoolLetterPhotoPath;
    private String mSchoolLinkCardPhotoPath;
    private String mCriminalRecordImagePath;
    /**
     * School entries as returned by the server with a "Select" placeholder inserted at position 0
     * by GetSchoolsSuccess, so a spinner position maps directly to an index here.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private boolean isBankImage = false;

    private UserProfile.UserBean mCurrentProfile;
    private String mNationalityStr = "";

    private ImageView mPhotoIv;
    private ImageView mEditProfilePhotoIv;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private GeneralRoundLinearLayout mLlAvatarUploadTips;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBankIV;
    /**
     * Set by the agreement shatter's OnSignature callback; save shows the no-agreement message
     * unless this is true and the terms are agreed.
     */
    private boolean mHasSignature;
    private ImageView mIvUploadDocument;
    private ImageView mIvShowDocument;
    private ImageView mIvDocumentDelete;
    private TextView mTvDocumentText;
    private View mStatusPaddingView;

    /**
     * Stores the profile as a Serializable under "profile"; initViews reads it back, and a null
     * profile makes init fetch it through the view model instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", profile);
        ThailandEditAdditionalInfoFragment fragment = new ThailandEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_thailand_edit_additional_info;
    }

    /**
     * Expects initViews to have run, since it uses mContext and mCurrentProfile set there, and
     * initStaticData needs schoolsSpinner. With a profile, populateData and setViewsEnable are
     * called here but return early if the stub has not inflated; the inflation callback repeats
     * them. Without a profile, getUserInfo is requested and getUserProfileSuccess takes over. The
     * school list is fetched either way.
     */
    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // mPresenter is created on demand here and in the other entry points that may run
            // while it is still null.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }

        showSchoolView();
    }

    /**
     * Binds the views that sit outside the stub synchronously, then starts inflating the rest of
     * the form in the background.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;

        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        nameET = view.findViewById(R.id.edit_text_name);
        mLineIdET = view.findViewById(R.id.edit_text_line_id);
        genderLL = view.findViewById(R.id.linear_gender);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mLlAvatarUploadTips = view.findViewById(R.id.ll_avatar_upload_tips);
        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);
        mReligionSpinner = view.findViewById(R.id.spinner_religion);
        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);
        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        schoolsSpinner = view.findViewById(R.id.spinner_schools);
        schoolPassExpiryET = view.findViewById(R.id.edit_text_school_expiry);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mSchoolLetterIv = view.findViewById(R.id.iv_additional_info_school_letter);
        mSchoolLetterDeleteIv = view.findViewById(R.id.iv_additional_info_school_letter_delete);
        mSchoolLinkCardIv = view.findViewById(R.id.iv_additional_info_school_link_card);
        mSchoolLinkCardDeleteIv = view.findViewById(R.id.iv_additional_info_school_link_card_delete);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);

        // Every field bound inside this callback is null until it runs, which is why later code
        // checks isInflateOthers before touching them.
        AsyncViewStub viewSubOthers = view.findViewById(R.id.view_sub_others);
        if (!viewSubOthers.isInflate()) {

            viewSubOthers.inflateAsync(layoutView -> {
                isInflateOthers = true;

                langBeginEnglishCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_beginner_english);
                langIntermediateEnglishCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_intermediate_english);
                langChineseCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langMalayCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_malay);
                langJepaneseCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_japanese);

                langThaiCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                ecNameET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                mcRadioGroup = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup mFlAgreementBox = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);

                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                // The agreement and signature block is hosted by AdditionalAgreementShatter inside
                // fl_agreement_box; it reports agreement and signature state through the
                // OnAgreementCallback set in initListener.
                mShatterManager.addShatter(mFlAgreementBox, mAdditionalAgreementShatter);

                mUploadFrontIV = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadFrontRL = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBankIV = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mRlUploadBankStatementImage = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_bank_statement_image);
                mUploadBankET = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_bank_img_bitian).setVisibility(View.VISIBLE);
                //	泰国附加项
                mCheckBoxSameAddress = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mIvUploadDocument = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_document);
                mIvShowDocument = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_show_document);
                mIvDocumentDelete = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_document_delete);
                mTvDocumentText = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_document_text);

                mLlCriminalRecord = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_criminal_record);
                mIvCriminalRecord = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_criminal_record);
                mTvCriminalRecord = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_criminal_record);

                mLlNoCriminalRecord = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.ll_no_criminal_record);
                mTvNoCriminalReason = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_no_criminal_reason);
                mIvNoCriminalMore = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_no_criminal_more);
                mGridNoCriminalImg = layoutView.findViewById(com.calderio.employeeprofilecomponent.R.id.grid_no_criminal_imgs);
                // Starts with an empty grid; showNoCriminalRecord refills it with the record's
                // papers.
                mGridNoCriminalImg.setup(false, null);

                // Views bound outside the stub get their typeface here too, which works because
                // the synchronous part of initViews bound them before inflation started.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langBeginEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langChineseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langMalayCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langJepaneseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langIntermediateEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                mcYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                saveBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));

                // The initial save button state mirrors the shatter's agreement state;
                // onUserAgreeTerm keeps it in step afterwards, and setViewsEnable disables it
                // again in view mode.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

                // If the profile is already known, from the arguments or from a
                // getUserProfileSuccess that returned early, this callback does the wiring;
                // otherwise getUserProfileSuccess does it when the profile arrives.
                isInflateOthers = true;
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
     * Wires every click, popup and text listener. It touches stub views, so it must run after
     * inflation and once a profile exists, as both callers ensure. Most taps go through RxView
     * throttleFirst with one second, so a second tap inside that window is dropped and a popup or
     * page is not opened twice.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        schoolPassExpiryET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mRlUploadBankStatementImage.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        mIvUploadDocument.setOnClickListener(this);
        // Signature state is kept in mHasSignature for the save check; the agreement callback
        // enables the save button with the blue selector when all terms are selected and greys it
        // out otherwise.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean isSignature) {
                mHasSignature = isSignature;
            }

            @Override
            public void onUserAgreeTerm(boolean isAllSelect) {
                if (isAllSelect) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });
        // The gender list comes from gender_array, and the chosen display text becomes genderValue
        // directly.
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            String[] fenders = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> mData = new ArrayList<>();
            for (String fender : fenders) {
                mData.add(fender.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, mData, index -> {
                genderValue = mData.get(index);
                genderSpinner.setText(genderValue);
            });
        });
        // The nationality popup is run by the view model, which returns a LiveData; the chosen
        // text is stored and shown as is.
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, nationality -> {
                mNationalityStr = nationality;
                mSpinnerNationality.setText(mNationalityStr);
            });
        });
        // Two parallel arrays: the params array holds the values sent to the server and the arr
        // array the labels shown, matched by position. Picking the label at index 1 stores
        // params[1] in mEmploymentStatusStr while the spinner shows arr[1]; populateData reverses
        // this lookup.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            String[] saveServerData = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.thailand_employment_status_params);
            String[] employmentStatusStr = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.thailand_employment_status_arr);
            List<String> mData = new ArrayList<>(Arrays.asList(employmentStatusStr));
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, mData, index -> {
                mEmploymentStatusStr = saveServerData[index];
                mEmploymentStatusSpinner.setText(mData.get(index));
            });
        });
        // Same parallel-array scheme as employment status: religion_status holds the stored values
        // and religion_data_array the labels at the same positions.
        RxView.clicks(mReligionSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            String[] saveServerData = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
            String[] religionStr = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_data_array);
            List<String> mData = new ArrayList<>(Arrays.asList(religionStr));
            NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, mData, index -> {
                mReligionStr = saveServerData[index];
                mReligionSpinner.setText(mData.get(index));
            });
        });
        // Opens the bank list with the current bank id; the choice comes back through the
        // event_bank_info_to_giro event observed in initObserver, not through a fragment result.
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        // Deleting a school photo clears its path to an empty string, hides the delete icon and
        // restores the upload placeholder; the empty path is what save then passes for that photo.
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
        // Each photo target sets its own flag and clears the others before opening the picker, so
        // the shared image LiveData result lands in the right field.
        RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = true;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUploadCriminalRecord = false;
            showPickPhotoDialog();
        });
        RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = true;
            isAvatar = false;
            isUploadCriminalRecord = false;
            showPickPhotoDialog();
        });
        RxView.clicks(mLlCriminalRecord).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUploadCriminalRecord = true;
            showPickPhotoDialog();
        });
        // Opens the no-criminal-record editor with the existing record for editing, or null to
        // create one; the result returns through onFragmentResult with RC_NO_CRIMINAL_RECORD. A
        // record with status 2 cannot be opened, matching the arrow hidden by
        // showNoCriminalRecord.
        RxView.clicks(mLlNoCriminalRecord).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            UserProfile.UserBean.NoCriminalRecord noCriminalRecord = mCurrentProfile.no_criminal_record;
            // 如果审核中，不能再点击添加
            if (noCriminalRecord != null && noCriminalRecord.status == 2) {
                return;
            }

            // 编辑和创建
            if (noCriminalRecord != null) {
                startForResult(ThailandEditNoCriminalFragment.newInstance(noCriminalRecord), RC_NO_CRIMINAL_RECORD);
            } else {
                startForResult(ThailandEditNoCriminalFragment.newInstance(null), RC_NO_CRIMINAL_RECORD);
            }
        });
        // Yes shows the criminal record image area and hides the no-record block; any other
        // checked id, No included, does the reverse. populateData sets the same visibility
        // directly as well.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int index = group.getCheckedRadioButtonId();
            if (index == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                mLlCriminalRecord.setVisibility(View.VISIBLE);
                mLlNoCriminalRecord.setVisibility(View.GONE);
            } else {
                mLlCriminalRecord.setVisibility(View.GONE);
                mLlNoCriminalRecord.setVisibility(View.VISIBLE);
            }
        });
        // The specify field is toggled only when the profile has info with a non-zero info_id;
        // otherwise its enabled state stays as setViewsEnable left it.
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && mCurrentProfile.getInfo().getInfo_id() != 0) {
                int index = group.getCheckedRadioButtonId();
                if (index == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });
        // Each field is validated as it loses focus so its inline error appears early; save runs
        // the same hasError checks again.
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
        schoolsSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(schoolsSpinner);
            }
        });
        schoolPassExpiryET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(schoolPassExpiryET);
            }
        });
        uploadFrontICET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(uploadFrontICET);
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
        mcSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });

        //	email监听
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // Typing a non-empty email or bank account switches the agreement shatter back to edit
        // state through changeStatus2Edit; clearing the field does not.
        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // Checking the box copies the address into the emergency address. Unchecking is undone
        // while both texts are equal, so the box can be cleared only once the two addresses
        // differ. Example: both read "12 Main Rd", the user unticks, and the listener ticks it
        // again.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                String strEcAddress = addressET.getText().toString();
                String strAddress = ecAddressET.getText().toString();
                if (strEcAddress.equals(strAddress)) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        // Keeps the box in step with typing in the emergency address: differing text unchecks it
        // and matching text checks it. Empty text changes nothing.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                //	Ec Address 是否也须是Address
                if (mCheckBoxSameAddress.isChecked()) {
                    if (!charSequence.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    if (charSequence.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });
        // While the box is checked, address edits are mirrored into the emergency address, whose
        // own listener then sees equal texts and leaves the box checked. Typing an address that
        // happens to equal the emergency address also checks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                //如果选中保持一致，若不一致则同步一致
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(charSequence.toString());
                }
            }

            //	Address 是否也须是Ec Address
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }

    /**
     * Splits a multi-line server message: the first line becomes the header and each further line
     * is appended after a blank line, one per line, wrapped in font color markup. For
     * "Missing\nA\nB" the body is "Missing<br/><br/><font ...>A</font><br/><font ...>B</font>". A
     * message without a newline is shown unchanged.
     */
    private void showErrorDialog(String errorMessage) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        String headerText = errorMessage;
        String bodyText;
        StringBuilder sb;
        if (errorMessage.contains("\n")) {
            headerText = headerText.substring(0, headerText.indexOf("\n"));
            sb = new StringBuilder(headerText);
            YYLogUtils.w("TextHeader:" + headerText);
            String[] strings = errorMessage.split("\n");
            if (strings.length >= 1) {
                sb.append("<br/>");
                for (int i = 1; i < strings.length; i++) {
                    String verName = strings[i];
                    sb.append("<br/><font color=\"#0689FB\">" + verName + "</font>");
                }
            }
        } else {
            sb = new StringBuilder(headerText);
        }

        bodyText = sb.toString();
        customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(bodyText)
                .setPositiveButton("Ok", view -> {
                    customDialog.dismiss();
                }).show();
    }

    /**
     * Gives the school spinner a placeholder adapter from school_array before the server list
     * arrives, and sets the listener that turns a position into schoolId.
     */
    private void initStaticData() {
        String[] schools = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.school_array);
        List<String> schoolList = new ArrayList<>();
        for (String school : schools) {
            schoolList.add(school.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, schoolList, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        schoolsSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select" placeholder. With a server list, position i reads
                // mSchoolDatas[i], which lines up because GetSchoolsSuccess puts the placeholder
                // first: for schools with ids 15 and 22 the list is [0, 15, 22] and position 2
                // gives "22". Without a server list the position itself is used.
                if (i == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    schoolId = mSchoolDatas.get(i).getSchool_id() + "";
                } else {
                    schoolId = String.valueOf(i);
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                schoolId = "0";
            }
        });
    }

    /**
     * Fills every field from mCurrentProfile; it returns early until both the profile exists and
     * the stub has inflated, since most target views live inside the stub.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null || !isInflateOthers) return;

        if (mCurrentProfile == null) {
            return;
        }

        String job_avatar = mCurrentProfile.getJobs_avatar();
        // The flag is true when the jobs avatar is present, so the upload tip is hidden then and
        // shown when there is none.
        boolean isJobsAvatarIsEmpty = !CheckUtil.isEmpty(job_avatar);
        mLlAvatarUploadTips.setVisibility(isJobsAvatarIsEmpty ? View.GONE : View.VISIBLE);
        nameET.setText(mCurrentProfile.getMember_name());
        //	设置性别
        int genderType = mCurrentProfile.getMember_sex();
        // member_sex 1 maps to the male string and any other value to the female string;
        // genderValue then holds that display text for the upload.
        genderValue = genderType == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
        genderSpinner.setText(genderValue);
        //	数据回填DOB，时间戳增加1小时
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday())
                && !mCurrentProfile.getMember_birthday().equals("0")) {
            // An empty birthday or "0" is treated as unset and the field is left blank.
            String profileDOB = mCurrentProfile.getMember_birthday();
            Long longDOB = Long.parseLong(profileDOB);
            dobET.setText(selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(longDOB + 3600)));
        }

        // Splits the stored mobile number into its country code and local number through
        // NumberUtils for the two phone labels.
        String member_tel = mCurrentProfile.getMember_mobile();
        if (!CheckUtil.isEmpty(member_tel)) {
            String phonePrefix = NumberUtils.getMobileCode(member_tel);
            mTvPhoneCode.setText(phonePrefix);
            String phoneNum = NumberUtils.getRealMobile(member_tel);
            mTvPhoneNum.setText(phoneNum);
        }
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
            YYLogUtils.e("Update进来的需要展示NRIC");
            nricNoET.setText(mCurrentProfile.getMember_nric());
        } else {
            YYLogUtils.e("展示数据的时候，没有身份证");
            nricNoET.setHint("Nric");
        }

        if (mCurrentProfile != null) {
            //	学校id数据回填
            if (!CheckUtil.isEmpty(mSchoolDatas)) {
                List<String> schoolNameList = new ArrayList<>();

                for (SchoolInfo.DataBean schoolDatas : mSchoolDatas) {
                    schoolNameList.add(schoolDatas.getSchool_id() + "");
                }
                schoolId = mCurrentProfile.getMember_school_id() + "";
                if (!schoolId.equals("0")) {
                    int index = schoolNameList.indexOf(schoolId);
                    schoolsSpinner.setSelection(index);
                }
            }
        }
        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
            //	泰国数据回显
            mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
            mSpinnerNationality.setText(mNationalityStr);
        }

        //	泰国签证类型回显
        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
            mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
            String[] serverData = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.thailand_employment_status_params);
            String[] employmentStatusStr = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.thailand_employment_status_arr);
            List<String> mData = new ArrayList<>(Arrays.asList(serverData));
            int visaType = mData.indexOf(mEmploymentStatusStr);
            if (visaType >= 0) {
                mEmploymentStatusSpinner.setText(employmentStatusStr[visaType]);
            } else {
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
        }

        // Religion is first passed through StringListUtils.captureFirstCode, then mapped to a
        // label the same way as employment status, falling back to the raw value.
        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
            //	泰国宗教回显
            mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
            String[] serverData = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
            String[] religionStr = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_data_array);
            List<String> mData = new ArrayList<>(Arrays.asList(serverData));
            int visaType = mData.indexOf(mReligionStr);
            if (visaType >= 0) {
                mReligionSpinner.setText(religionStr[visaType]);
            } else {
                mReligionSpinner.setText(mReligionStr);
            }
        }

        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null) {
            addressET.setText(mCurrentProfile.getInfo().getInfo_address());
        }

        emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");

        // Languages are stored comma-joined; each part is matched case-insensitively to one
        // checkbox and unknown parts are skipped. Parts must not carry spaces around the comma:
        // "chinese, thai" ticks Chinese but not Thai. updateAdditionalProfile writes the same
        // names in the same format.
        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                && mCurrentProfile.getInfo().getInfo_language() != null) {
            String langs = mCurrentProfile.getInfo().getInfo_language();
            String[] langNames = langs.split(",");
            for (String langName : langNames) {
                if (langName.equalsIgnoreCase("beginner english")) {
                    langBeginEnglishCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("chinese")) {
                    langChineseCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("malay")) {
                    langMalayCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("japanese")) {
                    langJepaneseCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("intermediate english")) {
                    langIntermediateEnglishCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("thai")) {
                    langThaiCheckBox.setChecked(true);
                } else if (langName.equalsIgnoreCase("others")) {
                    langOtherCheckBox.setChecked(true);
                }
            }
        }

        //设置头像
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }

        if (!CheckUtil.isEmpty(mCurrentProfile.line)) {
            mLineIdET.setText(mCurrentProfile.line);
        }

        // Text fields are filled straight from the info object; the bank id is kept so the bank
        // list can preselect it and save can send it.
        if (mCurrentProfile != null && mCurrentProfile.getInfo() != null) {
            bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
            mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
            mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
            ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
            ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
            ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
            ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
            //	如果紧急联系人地址与详细地址相同的话，保持一致
            if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address()))
                mCheckBoxSameAddress.setChecked(true);

            // Contact methods use the same comma-joined, case-insensitive format as languages,
            // with the names sms, phone, email and other.
            if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                String contactMethods = mCurrentProfile.getInfo().getInfo_contact_method();
                String[] contactMethodNames = contactMethods.split(",");
                for (String contactMethodName : contactMethodNames) {
                    if (contactMethodName.equalsIgnoreCase("sms")) {
                        smsCheckBox.setChecked(true);
                    } else if (contactMethodName.equalsIgnoreCase("phone")) {
                        phoneCheckBox.setChecked(true);
                    } else if (contactMethodName.equalsIgnoreCase("email")) {
                        emailCheckBox.setChecked(true);
                    } else if (contactMethodName.equalsIgnoreCase("other")) {
                        otherCheckBox.setChecked(true);
                    }
                }
            }

            // is_criminal_record 0 selects No and shows the no-record block; any other value
            // selects Yes and loads the stored record image if there is one. Checking the radio
            // button also fires the group listener set in initListener, which sets the same
            // visibility.
            if (mCurrentProfile.is_criminal_record == 0) {
                crNoRB.setChecked(true);
                mLlCriminalRecord.setVisibility(View.GONE);
                mLlNoCriminalRecord.setVisibility(View.VISIBLE);

            } else {
                crYesRB.setChecked(true);
                mLlCriminalRecord.setVisibility(View.VISIBLE);
                mLlNoCriminalRecord.setVisibility(View.GONE);
                String criminal_record_file = mCurrentProfile.criminal_record_file;
                if (!CheckUtil.isEmpty(criminal_record_file)) {
                    GlideImageEngine.get().imageLoad(mIvCriminalRecord, criminal_record_file,
                            com.calderio.employeeprofilecomponent.R.drawable.iv_additional_info_upload_empty);
                }
            }

            UserProfile.UserBean.NoCriminalRecord noCriminalRecord = mCurrentProfile.no_criminal_record;
            if (noCriminalRecord != null) {
                showNoCriminalRecord(noCriminalRecord);
            }

            // Only medication text other than empty, "none" or "no" checks Yes and fills the
            // specify field.
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
                    && !mCurrentProfile.getInfo().getInfo_medication().equals("none")
                    && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                mcYesRB.setChecked(true);
                mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
            } else {
                mcNoRB.setChecked(true);
            }

            // The existing front ID image is shown and also downloaded; the path from the download
            // callback goes into frontICFilePath, so validation passes and the same file is
            // uploaded again without a new pick. The bank statement image below is handled the
            // same way for mUploadBankFilePath.
            GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(),
                    com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), presentPath -> {
                YYLogUtils.e("getInfo_nric_zheng==" + presentPath);
                frontICFilePath = presentPath;
            });

            GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(),
                    com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_bank_statement_img(), presentPath -> {
                YYLogUtils.e("get bank image ==" + presentPath);
                mUploadBankFilePath = presentPath;
            });

            // School photos are only displayed, not downloaded, so their paths stay unset unless
            // the user picks new ones.
            GlideImageEngine.get().imageLoad(mSchoolLetterIv, mCurrentProfile.getInfo().offer_letter_from_school,
                    com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
            GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mCurrentProfile.getInfo().school_ez_link_card,
                    com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
            //签名数据回显
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
            }
            //	Document信息回显
            changeDocumentState(mCurrentProfile.getInfo().info_document);
            // The document picker stays enabled when member status is 1 or no document is stored;
            // otherwise it is disabled and the delete icon hidden so a stored document cannot be
            // replaced.
            if (mCurrentProfile.getMember_status() == 1
                    || CheckUtil.isEmpty(mCurrentProfile.getInfo().info_document)) {
                mIvUploadDocument.setEnabled(true);
            } else {
                mIvUploadDocument.setEnabled(false);
                mIvDocumentDelete.setVisibility(View.GONE);
            }
        } else {
            // Without an info object the agreement is reset to unsigned and the document area
            // shown empty.
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }

            changeDocumentState(null);
        }

    }

    /**
     * Shows the record's papers in the grid and, when present, the rejection reason prefixed with
     * the reason_mao string. For status 2 the arrow is made INVISIBLE, keeping its space, which
     * matches the click handler refusing to open the editor for that status.
     */
    private void showNoCriminalRecord(UserProfile.UserBean.NoCriminalRecord noCriminalRecord) {
        mGridNoCriminalImg.setup(false, noCriminalRecord.papers);

        if (!CheckUtil.isEmpty(noCriminalRecord.reject_reason)) {
            mTvNoCriminalReason.setVisibility(View.VISIBLE);
            mTvNoCriminalReason.setText(CommUtils.getString(com.calderio.componentservice.R.string.reason_mao) + noCriminalRecord.reject_reason);
        } else {
            mTvNoCriminalReason.setVisibility(View.GONE);
        }

        if (noCriminalRecord.status == 2) {
            mIvNoCriminalMore.setVisibility(View.INVISIBLE);
        } else {
            mIvNoCriminalMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets title and editability from member_status. Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the
     * edit title; any other status gets the view title with fields disabled. Statuses 3, 6 and 10
     * are view mode: fields disabled, then a few re-enabled below. Statuses 6 and 10 therefore
     * show the edit title yet are in view mode.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) return;

        boolean isEnable = true;
        boolean isViewMode = false;
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 1
                    || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEnable = false;
            }

            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isEnable = false;
                isViewMode = true;
            }
        }

        nameET.setEnabled(isEnable);
        nricNoET.setEnabled(isEnable);
        genderLL.setEnabled(isEnable);
        genderSpinner.setEnabled(isEnable);
        dobET.setEnabled(isEnable);
        addressET.setEnabled(isEnable);
        emailET.setEnabled(isEnable);
        //	泰国附加信息
        mEmploymentStatusRL.setEnabled(isEnable);
        mEmploymentStatusSpinner.setEnabled(isEnable);
        mNationalityRL.setEnabled(isEnable);
        mSpinnerNationality.setEnabled(isEnable);
        mReligionSpinner.setEnabled(isEnable);
        mSchoolLetterIv.setEnabled(isEnable);
        mSchoolLinkCardIv.setEnabled(isEnable);
        mTvPhoneEdit.setEnabled(isEnable);
        mCheckBoxSameAddress.setEnabled(isEnable);

        langBeginEnglishCheckBox.setEnabled(isEnable);
        langChineseCheckBox.setEnabled(isEnable);
        langMalayCheckBox.setEnabled(isEnable);
        langJepaneseCheckBox.setEnabled(isEnable);
        langIntermediateEnglishCheckBox.setEnabled(isEnable);
        langThaiCheckBox.setEnabled(isEnable);
        langOtherCheckBox.setEnabled(isEnable);
        bankAccountET.setEnabled(isEnable);
        mBankNameLl.setEnabled(isEnable);
        uploadFrontICET.setEnabled(isEnable);
        mUploadFrontRL.setEnabled(isEnable);
        mUploadBankIV.setEnabled(isEnable);
        ecNameET.setEnabled(isEnable);
        ecContactNoET.setEnabled(isEnable);
        ecRelationshipET.setEnabled(isEnable);
        ecAddressET.setEnabled(isEnable);
        smsCheckBox.setEnabled(isEnable);
        phoneCheckBox.setEnabled(isEnable);
        emailCheckBox.setEnabled(isEnable);
        otherCheckBox.setEnabled(isEnable);

        crYesRB.setEnabled(isEnable);
        crNoRB.setEnabled(isEnable);

        mLlCriminalRecord.setEnabled(isEnable);

        mcYesRB.setEnabled(isEnable);
        mcNoRB.setEnabled(isEnable);
        mcSpecifyET.setEnabled(isEnable);

        // The agreement frame is shown only while fields are editable, except that view mode shows
        // it again below.
        if (isEnable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }

        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEnable, isViewMode);
        }

        // View mode still lets email, bank account, bank name, bank image and phone change and
        // shows the agreement, but leaves save disabled and grey; the agreement callback enables
        // it again when it reports all terms selected.
        if (isViewMode) {
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }

        //   头像是否可编辑状态
        if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)
                || mCurrentProfile.synchronous_status != 1) {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        } else {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the clicks registered with setOnClickListener in initListener. The front ID area
     * clears every flag, which makes the picked image fall to the front ID branch of the image
     * observer.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {

            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (view.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (view.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            IAppService iAppService = YYRouterService.appService;
            if (iAppService != null) {
                iAppService.startEditMobileActivity(mActivity, "");
            }
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUploadCriminalRecord = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            isUploadCriminalRecord = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_profile_photo || view.getId() == R.id.iv_profile_photo_edit) {
            if (mCurrentProfile != null) {
                //	status为2和0时进入人脸识别
                if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                    isBackIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    isUploadCriminalRecord = false;
                    if (YYRouterService.partTimeComponentService != null)
                        YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_document) {
            // The chosen document path comes back on event_fulltime_resume_file, observed in
            // initObserver.
            mPresenter.selectDocumentFile(mActivity);
        }
    }

    /**
     * Bank statement image container, bound in the stub callback and given its click listener in
     * initListener.
     */
    private ViewGroup mRlUploadBankStatementImage;

    /**
     * Accepts the edited record from ThailandEditNoCriminalFragment only for RESULT_OK with a
     * matching request code, stores it on the profile so the next tap edits it and the status 2
     * check sees it, and redraws the block.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_NO_CRIMINAL_RECORD && data != null) {

            UserProfile.UserBean.NoCriminalRecord noCriminalRecord = (UserProfile.UserBean.NoCriminalRecord) data.getSerializable("no_criminal_record");
            if (noCriminalRecord != null) {
                mCurrentProfile.no_criminal_record = noCriminalRecord;
                showNoCriminalRecord(noCriminalRecord);
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StatusBarUtils.setStatusBarWhiteText(mActivity);
    }

    /**
     * A non-empty document shows the view, delete and label views and hides the upload icon; empty
     * or null shows only the upload icon. Delete redraws the empty state by calling this method
     * with null. Viewing starts the intent from FileUtils.getViewIntent and shows a toast when
     * starting it throws.
     */
    private void changeDocumentState(String document) {
        YYLogUtils.w("document:" + document);
        if (!CheckUtil.isEmpty(document)) {
            mIvUploadDocument.setVisibility(View.INVISIBLE);
            mIvShowDocument.setVisibility(View.VISIBLE);
            mIvDocumentDelete.setVisibility(View.VISIBLE);
            mTvDocumentText.setVisibility(View.VISIBLE);

            mIvDocumentDelete.setOnClickListener(v -> changeDocumentState(null));
            mIvShowDocument.setOnClickListener(v -> {
                try {
                    startActivity(FileUtils.getViewIntent(mActivity, document));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        } else {
            mIvUploadDocument.setVisibility(View.VISIBLE);
            mIvShowDocument.setVisibility(View.GONE);
            mIvDocumentDelete.setVisibility(View.GONE);
            mTvDocumentText.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a year-month-day picker at the current DOB. selectedDOB is split on hyphens into year,
     * month and day, with the month minus one because Calendar months start at 0: "1995-07-14"
     * gives 1995, 6, 14. An empty DOB starts at today.
     */
    private void showDOBDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        String[] dates = selectedDOB.split("-");
        int startYear = selectedDOB.isEmpty() ? startDate.get(Calendar.YEAR) :
                Integer.parseInt(dates[0]);
        int startMonth = selectedDOB.isEmpty() ? startDate.get(Calendar.MONTH) :
                Integer.parseInt(dates[1]) - 1;
        int startDay = selectedDOB.isEmpty() ? startDate.get(Calendar.DAY_OF_MONTH) :
                Integer.parseInt(dates[2]);
        selectedDate.set(startYear, startMonth, startDay);
        TimePickerBuilder mmTimePickerBuilder = new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked Date's milliseconds divided by 1000 give the seconds that stampToDate2
            // formats back into selectedDOB and the field.
            String seconds = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + seconds + "date=" + date.toString());
            dobET.setText(selectedDOB = DateAndTimeUtil.stampToDate2(seconds));
        });
        mmTimePickerBuilder.setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    /**
     * Validates one view, picked by type and id: text fields check their own content and set an
     * inline error, spinner labels check the stored value, and any CheckBox checks both checkbox
     * groups at once. Returns true on the first problem and records a toast message; views with no
     * rule, such as the school expiry field, return false.
     */
    private boolean hasError(View view) {
        // CheckBox is a TextView too, so it is excluded from the field checks
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            if (view.getId() == R.id.edit_text_name) {
                String nameStr = nameET.getText().toString();
                if (CheckUtil.isEmpty(nameStr)) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                String etStr = nricNoET.getText().toString().trim();
                if (etStr.isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose Your Birthday Clearly";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose your address";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_school_expiry) {
                // the school pass expiry is not checked
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID check reads frontICFilePath, not the text view, so it passes once a
                // photo is picked or populateData has downloaded the existing image.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your Front of ID Card photo");
                    mToastErrorMessage = "Choose your Front of ID Card photo";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose your emergency contact";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose your emergency contact information";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose your emergency contact relationship";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    String allStr = "Choose your emergency contact address";
                    mToastErrorMessage = allStr;
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                // The specify text is required only while Yes is checked; otherwise any old error
                // is cleared.
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        String allStr = "Choose your Past/Present Medical Condition";
                        mToastErrorMessage = allStr;
                        return true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            } else if (view.getId() == R.id.spinner_gender) {
                // genderValue starts as "Male", so this fails only if it has been set to an empty
                // string.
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

            } else if (view.getId() == R.id.spinner_religion) {
                if (CheckUtil.isEmpty(mReligionStr)) {
                    mToastErrorMessage = "Choose your religion";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) {
            // Both groups are checked in one call. When both are empty the language message wins
            // because it is written last: no contact method and no language gives "Choose your
            // language".
            boolean hasCheckBoxError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasCheckBoxError = true;
            }

            if (!langBeginEnglishCheckBox.isChecked() && !langChineseCheckBox.isChecked()
                    && !langMalayCheckBox.isChecked() && !langJepaneseCheckBox.isChecked()
                    && !langIntermediateEnglishCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasCheckBoxError;
        }
        return false;
    }

    private void updateAdditionalProfile() {
        //	校验信息是否完整
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(mEmploymentStatusSpinner)
                || hasError(schoolPassExpiryET) || hasError(uploadFrontICET) || hasError(ecNameET) || hasError(ecContactNoET)
                || hasError(langChineseCheckBox) || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(addressET)) {
            // The || chain stops at the first failing field, so only that field's message is
            // toasted and the order of the calls decides which problem is reported. Passing
            // langChineseCheckBox runs the checkbox branch for both groups.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
            return;
        }

        fullNameStr = nameET.getText().toString();
        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();
        // Languages are joined in a fixed order with commas and no spaces, the format populateData
        // splits: Chinese and Thai checked gives "chinese,thai".
        languageValue = "";
        if (langBeginEnglishCheckBox.isChecked()) {
            languageValue += "beginner english";
        }

        if (langChineseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "chinese";
        }

        if (langMalayCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "malay";
        }

        if (langJepaneseCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "japanese";
        }

        if (langIntermediateEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "intermediate english";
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
        // Contact methods follow the same scheme: sms and email checked gives "sms,email".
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

        // medicalConditionValue is "none" and takes the typed text only when Yes is
        // checked. populateData reads "none", "no" or empty as No.
        if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
            medicalConditionValue = mcSpecifyET.getText().toString();
        } else {
            medicalConditionValue = "none";
        }

        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            return;
        }

        // A bank statement image is needed: either a local path, picked or downloaded in
        // populateData, or an image URL already on the profile.
        if (!CheckUtil.isEmpty(mUploadBankFilePath) || (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_bank_statement_img()))) {
        } else {
            ToastUtils.get().makeText(CommUtils.getContext(), "Select Bank Account Image First!");
            return;
        }

        // Both agreed terms and a signature are required; otherwise only a message is shown and
        // nothing is uploaded.
        if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
        } else {
            YYLogUtils.e("性别：" + genderValue);
            String dob = dobET.getText().toString();
            // The DOB text is parsed back with the yyyy-MM-dd pattern and a result of "0" counts
            // as unparsable. The string then loses its last three digits, turning a millisecond
            // count into seconds: "805680000000" becomes "805680000".
            String dobTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(dob, "yyyy-MM-dd"));
            if (dobTimeStamp.equals("0")) {
                ToastUtils.get().makeText(mContext, "Please choose DOB again");
                return;
            }

            String dobSeconds = dobTimeStamp.substring(0, dobTimeStamp.length() - 3);
            boolean isCriminalRecord;
            // With Yes, a criminal record image is required unless one is already stored on the
            // profile; with No, isCriminalRecord is false while the picked path, if any, is still
            // passed along.
            if (crYesRB.isChecked()) {
                if (CheckUtil.isEmpty(mCriminalRecordImagePath)) {
                    if (mCurrentProfile != null && CheckUtil.isEmpty(mCurrentProfile.criminal_record_file)) {
                        ToastUtils.get().makeText(mContext, "Please Choose Criminal Record Image");
                        return;
                    }
                }
                isCriminalRecord = true;
            } else {
                isCriminalRecord = false;
            }

            String mLineId = mLineIdET.getText().toString();

            YYLogUtils.e("Full Name：" + fullNameStr);
            YYLogUtils.e("生日：" + dobSeconds);
            YYLogUtils.e("国际：" + mNationalityStr);
            YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
            YYLogUtils.e("宗教：" + mReligionStr);
            YYLogUtils.e("详细地址：" + addressValue);
            YYLogUtils.e("学校id：" + schoolId);
            YYLogUtils.e("身份证证到期时间戳：" + null);
            YYLogUtils.e("银行卡号：" + bankAccountValue);
            YYLogUtils.e("语言：" + languageValue);
            YYLogUtils.e("邮箱：" + emailValue);
            YYLogUtils.e("紧急联系人：" + ecNameValue);
            YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
            YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
            YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
            YYLogUtils.e("本人联系方式：" + contactMethodValue);
            YYLogUtils.e("药物治疗史：" + medicalConditionValue);
            YYLogUtils.e("身份证正面照：" + frontICFilePath);
            YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
            YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
            YYLogUtils.e("用户的Line-ID：" + mLineId);
            YYLogUtils.e("泰国附加信息文档：" + mPresenter.mThaiDocumentPath);
            YYLogUtils.e("泰国附加信息犯罪信息图片路径：" + mCriminalRecordImagePath);
            YYLogUtils.e("是否有泰国附加信息犯罪信息图：" + isCriminalRecord);
            String nric = nricNoET.getText().toString();
            YYLogUtils.e("nric：" + nric);
            // The upload runs inside getSignaturePath's callback, so it starts only when the
            // shatter hands over the signature image path, which is sent together with the
            // collected values.
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.getSignaturePath(path -> {
                    YYLogUtils.e("准备上传的本地签名图片路径为：" + path);
                    mPresenter.upLoadAdditionInfo(fullNameStr, nric, genderValue, dobSeconds,
                            mNationalityStr, null, mEmploymentStatusStr, mReligionStr, addressValue, schoolId, "",
                            bankAccountValue, languageValue, emailValue, ecNameValue, ecContactNoValue,
                            ecRelationshipValue, ecAddressValue, contactMethodValue, null,
                            medicalConditionValue,
                            frontICFilePath, null, mUploadBankFilePath, path, mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath,
                            mSelectBankId, null, mLineId, isCriminalRecord, mCriminalRecordImagePath);
                });
            }
        }
    }

    /**
     * Album and camera both read the flags: school letter, school card, avatar and criminal record
     * use the (false, 1, 1) arguments, while the bank statement and front ID use (true, 4, 3). The
     * picked image returns through mImageSelectLiveData, not through this dialog.
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {

            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar || isUploadCriminalRecord) {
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
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar || isUploadCriminalRecord) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    /**
     * Shown after a successful upload when member status is 6: cancel closes the page, and browse
     * posts 0 on event_part_time_job_main_switch before closing.
     */
    private void showOnlineTrainToAdditionalDialog() {
        OnlineTrainToAdditionalDialog onlineTrainToAdditionalDialog = new OnlineTrainToAdditionalDialog();
        onlineTrainToAdditionalDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickCancel() {
                finishPage();
            }

            @Override
            public void onClickBrowseJob() {
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                finishPage();
            }
        });
        onlineTrainToAdditionalDialog.show(getChildFragmentManager(), "online_train_to_additional");
    }

    /**
     * Registers the observers that deliver results from other screens and from the view model:
     * bank choice, picked images, mobile change, face verification image and document file. The
     * document observer uses the view lifecycle owner; the others observe on the fragment.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankListResponseData -> {
            mBankNameTv.setText(bankListResponseData.bank_name);
            mSelectBankId = bankListResponseData.id;
        });
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (localMedia == null) {
                return;
            }
            // The compressed path is preferred and the real path used when there is none. The
            // first true flag picks the target; with none set, the image becomes the front ID
            // photo.
            String compressPath = localMedia.getCompressPath();
            String realPath = localMedia.getRealPath();
            String path;
            if (CheckUtil.isEmpty(compressPath)) {
                path = realPath;
            } else {
                path = compressPath;
            }
            YYLogUtils.w("compressPath:" + compressPath + " realPath:" + realPath);
            if (isAvatar) {
                mMemberAvatarPath = path;
                GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
                mLlAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = path;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                //	选择图片也需要更改状态
                changeStatus2Edit();
            } else if (isUploadSchoolLetter) {
                mSchoolLetterPhotoPath = path;
                GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadSchoolLinkCard) {
                mSchoolLinkCardPhotoPath = path;
                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadCriminalRecord) {
                mCriminalRecordImagePath = path;
                GlideImageEngine.get().imageLoad(mIvCriminalRecord, mCriminalRecordImagePath);
            } else {
                YYLogUtils.w("身份证正面设置");
                frontICFilePath = path;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });
        // After the mobile change screen verifies a number, the labels are updated and the new
        // number with its verification code is sent through uploadProfile.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
            if (verificationCodeEventData != null) {
                String phonePrefix = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(phonePrefix);
                String phoneNum = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(phoneNum);

                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }
        });
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, url -> {
            if (!CheckUtil.isEmpty(url)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, url);
                mLlAvatarUploadTips.setVisibility(View.GONE);
            }
        });
        // The document path is kept on the view model as mThaiDocumentPath and the document area
        // redrawn to show it.
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), path -> {
            if (!CheckUtil.isEmpty(path)) {
                YYLogUtils.w("附加信息选择了Document:" + path);
                mPresenter.mThaiDocumentPath = path;
                changeDocumentState(mPresenter.mThaiDocumentPath);
            }
        });
    }

    /**
     * Forwards to the shatter, which does not exist before the stub inflates, hence the null
     * check.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    private void showSchoolView() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllSchool();
    }

    /**
     * Rebuilds the school list with a "Select" entry of id 0 in front, replaces the spinner
     * adapter with the names, then restores the profile's school by looking its id up in a
     * parallel id list. An empty or missing response leaves the placeholder adapter from
     * initStaticData in place.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo data) {
        if (data != null && data.getData() != null && data.getData().size() > 0) {
            mSchoolDatas.clear();
            SchoolInfo.DataBean first = new SchoolInfo.DataBean();
            first.setSchool_name("Select");
            first.setSchool_id(0);
            mSchoolDatas.add(first);
            mSchoolDatas.addAll(data.getData());

            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (SchoolInfo.DataBean dataBean : mSchoolDatas) {
                names.add(dataBean.getSchool_name());
                ids.add(dataBean.getSchool_id() + "");
            }

            schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, names, 3);
            schoolsSpinner.setAdapter(schoolAdapter);

            if (mCurrentProfile == null) {
                return;
            }

            schoolId = mCurrentProfile.getMember_school_id() + "";
            if (!schoolId.equals("0")) {
                int index = ids.indexOf(schoolId);
                schoolsSpinner.setSelection(index);
            }
        }
    }

    /**
     * Closes the loading dialog and posts true on event_refresh_user_info. Member status 6 shows
     * the online training dialog, 7 a pending-approval notice that closes the page on Ok, and any
     * other status closes the page at once.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean bean) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (bean.getMember_status() == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (bean.getMember_status() == 7) {
            //	审核中提示
            CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.").setPositiveButton("Ok", view -> {
                customDialog.dismiss();
                finishPage();
            }).show();
        } else {
            finishPage();
        }
    }

    /**
     * Code 401 shows the message through showErrorDialog, which formats multi-line text; other
     * codes show a failure toast.
     */
    @Override
    public void uploadAdditionFailed(int code, String message) {
        LoadingDialogManager.get().dismissLoading();
        if (code == 401) {
            showErrorDialog(message);
        } else {
            ToastUtils.get().showFailText(mActivity, message);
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
     * Stores the fetched profile; if the stub has already inflated, the listener wiring and
     * population happen here, otherwise the inflation callback does them later.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean data) {
        mCurrentProfile = data;

        if (mCurrentProfile == null || !isInflateOthers) return;

        initListener();
        populateData();
        setViewsEnable();
    }

    /**
     * Builds the view model with this fragment as its view, which is how its results reach the
     * callback methods above.
     */
    @Override
    public ThailandEditAdditionalInfoViewModel createPresenters() {
        return new ThailandEditAdditionalInfoViewModel(this);
    }

}
