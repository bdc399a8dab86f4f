/*
 * Lets a member view or edit an additional-profile form and send it through
 * EditAdditionalInfoPresenter. The form covers personal details, languages, bank, ID-card and
 * school photos, emergency contact, contact methods, criminal and medical answers, and an
 * agreement with a signature. Most of the layout is inflated asynchronously. Listeners, prefilled
 * values and locking are applied only once that inflation has finished and a profile is known,
 * either from the arguments or from getUserInfo. Picked photos arrive on one shared stream and are
 * routed by flags set before the picker opens. Saving runs hasError over the fields in order,
 * builds comma-joined strings, gets the signature path and then uploads.
 */
package com.sollerex.app_indonesia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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

import androidx.fragment.app.FragmentActivity;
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
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_indonesia.R;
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
 * The presenter calls back into this class through the view interface: getUserProfileSuccess,
 * GetSchoolsSuccess, RequestBefore and RequestFailed, and the two upload callbacks. Clicks on the
 * save button, the date field, the phone edit and the upload areas all go through the single
 * onClick below.
 */
public class IndonesiaEditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {

    /**
     * Sent as the gender on upload. It starts as "Male" and is replaced either by populateData
     * from member_sex (1 gives the male string, any other value the female string) or by the text
     * picked in the gender dropdown.
     */
    private String genderValue = "Male";

    /**
     * Built only at save time from the language checkboxes: lowercase names joined by commas in a
     * fixed order, e.g. English and Thai checked gives "english,thai".
     */
    private String languageValue;
    private String emailValue;

    /**
     * Snapshots of the emergency-contact fields and the contact-method string, taken in
     * updateAdditionalProfile just before upload. They are not updated while the user edits, so
     * read the views, not these fields, anywhere else.
     */
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;

    /**
     * Hold "none" whenever the No answer is chosen at save time. With Yes they hold the text of
     * the matching specify field instead.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";

    private EditText nameET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET, nricNoET;
    private View mNationalityRL, mEmploymentStatusRL;
    private TextView mEmploymentStatusSpinner, mSpinnerNationality;
    private TextView mReligionSpinner;
    private EditText addressET;

    private View agreementFrame;

    private EditText emailET, schoolPassExpiryET, ecAddressET,
            bankAccountET, ecNameET, ecContactNoET,
            ecRelationshipET, crSpecifyET,
            mcSpecifyET;

    private Spinner schoolsSpinner;
    /**
     * Created first from a static resource in initStaticData, then replaced in GetSchoolsSuccess.
     * After that its rows line up with mSchoolDatas by position.
     */
    private ProfileSpinnerItemAdapter schoolAdapter;

    /**
     * These and every other view found in the asynchronously inflated part of the layout stay null
     * until the inflate callback in initViewsText runs. Any code touching them must run after that
     * callback or be guarded by isInflateOthers.
     */
    private CheckBox langIndonesiaCheckBox, langEnglishCheckBox, langChineseCheckBox, langMalayCheckBox,
            langTamilCheckBox, langHindiCheckBox, langThaiCheckBox, langOtherCheckBox,
            smsCheckBox, phoneCheckBox, emailCheckBox, otherCheckBox;

    private RadioGroup crRadioGroup, mcRadioGroup;

    private RadioButton crYesRB, crNoRB, mcYesRB, mcNoRB;

    private TextView saveBtn;

    private ImageView mPhotoIv;
    private ImageView mEditProfilePhotoIv;
    private ImageView mIvAvatarUploadTips;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;

    private TextView photoLabel;

    /**
     * Three fixed choices filled in initStaticData. The employment-status dropdown stores the
     * chosen entry text verbatim as mEmploymentStatusStr.
     */
    private List<String> employmentStatusList;

    /**
     * Selected school ID as text and sent as-is on upload. "0" means no school, which is what
     * spinner position 0 maps to.
     */
    private String schoolId = "0";

    private TextView uploadFrontICET, uploadBackICET, mUploadBankET;

    /**
     * These flags, together with the school and avatar flags below, tell the image observer which
     * slot the next picked photo fills. Each picker-opening click sets at most one of them to
     * true. All false means the front ID card.
     */
    private boolean isBackIc = false;
    private boolean isBankImage = false;

    private boolean mHasSignature;//存储用户是否签名了

    /**
     * Local paths sent with the upload. The ID-card paths come from a new pick or from downloading
     * the saved images in populateData. hasError fails while either ID path is null or empty.
     */
    private String backICFilePath, frontICFilePath, mUploadBankFilePath, mMemberAvatarPath;
    private ImageView mUploadFrontIV, mUploadBackIV, mUploadBankIV;
    private RelativeLayout mUploadFrontRL, mUploadBackRL;

    private Context mContext;

    /**
     * Date-of-birth text as shown in the field. Empty means no date chosen yet, and the picker
     * then opens on today's date.
     */
    private String selectedDOB = "";

    /**
     * The profile being edited, from the "profile" argument or from getUserProfileSuccess.
     * populateData and setViewsEnable do nothing while it is null.
     */
    private UserProfile.UserBean mCurrentProfile;

    private ImageView mSchoolLetterIv, mSchoolLetterDeleteIv, mSchoolLinkCardIv, mSchoolLinkCardDeleteIv;
    private String mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath;
    /**
     * Server school list with a placeholder prepended at index 0, in the same order as the spinner
     * rows. This lets a spinner position be turned into a school ID.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private TextView mBankNameTv;
    private LinearLayout mBankNameLl;

    private String mSelectBankId;//记录用户选择的银行卡的ID

    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private boolean isAvatar;

    private CheckBox mCheckBoxSameAddress;
    /**
     * mNationalityStr starts as an empty string, not null, so the upload gets an empty value when
     * no nationality is loaded or picked. mToastErrorMessage holds the message set by the last
     * failing hasError check.
     */
    private String addressValue, fullNameStr, bankAccountValue, mReligionStr, mEmploymentStatusStr,
            mNationalityStr = "", mToastErrorMessage;

    //其余的布局是否已经加载完成
    private boolean isInflateOthers;

    private EasyTitleBar mEasyTitleBar;

    /**
     * Agreement and signature panel, created inside the async inflate callback. Its terms state
     * drives whether Save is enabled, and at upload time it supplies the signature file path
     * asynchronously.
     */
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private ShatterManager mShatterManager;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_indonesia_edit_additional_info;
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
        // A null or empty server list leaves the static adapter from initStaticData in place and
        // keeps mSchoolDatas unchanged.
        if (schoolInfo == null || schoolInfo.getData() == null || schoolInfo.getData().size() <= 0) {
            return;
        }
        this.mSchoolDatas.clear();

        // A placeholder with ID 0 goes first. That way spinner position 0 means "no school" and
        // position i matches mSchoolDatas index i for the item-selected listener.
        SchoolInfo.DataBean dataBean = new SchoolInfo.DataBean();
        dataBean.setSchool_name("Select");
        dataBean.setSchool_id(0);
        mSchoolDatas.add(dataBean);
        mSchoolDatas.addAll(schoolInfo.getData());

        List<String> data = new ArrayList<>();
        // IDs as strings in the same order as the names. They are used to find the row of the
        // profile's saved school.
        List<String> datas2 = new ArrayList<>();
        for (SchoolInfo.DataBean d : mSchoolDatas) {
            data.add(d.getSchool_name());
            datas2.add("" + d.getSchool_id());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext,
                com.calderio.componentservice.R.layout.layout_item_spinner, data, 3);
        schoolsSpinner.setAdapter(schoolAdapter);

        // Restores the saved school, e.g. saved ID 12 sitting at list index 3 selects row 3. A
        // saved ID of 0 leaves the placeholder row selected.
        if (mCurrentProfile != null) {
            schoolId = mCurrentProfile.getMember_school_id() + "";
            if (!schoolId.equals("0")) {
                int index = datas2.indexOf(schoolId);
                schoolsSpinner.setSelection(index);
            }
        }
    }

    @Override
    public void init() {
        // Switches the hosting activity's title and status bar to dark only when it is a
        // ProfileSuperActivity. Other hosts are left unchanged.
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity)
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);

        mShatterManager = new ShatterManager(this);

        // initStaticData reads mContext and schoolsSpinner, so initViews must have run before
        // init.
        initStaticData();

        // With a profile already passed in, the form is filled now. populateData returns early if
        // the async layout is not ready, and the inflate callback then fills it. Without a
        // profile, the presenter fetches one and the answer arrives in getUserProfileSuccess.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null)
                mPresenter = createPresenters();
            mPresenter.getUserInfo();
        }

        // The school list is requested in both cases. Its answer rebuilds the spinner in
        // GetSchoolsSuccess, whenever that arrives.
        showSchoolView();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // mContext is used for resources, adapters and toasts throughout, so it must be set here
        // before init or any listener runs.
        mContext = mActivity;

        initViewsText(view);
    }

    private void initViewsText(View view) {
        // Reads the profile from the same key that newInstance writes. No arguments leaves
        // mCurrentProfile null, and init then fetches the profile.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        //easy_title_bar
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);

        nameET = view.findViewById(R.id.edit_text_name);
        genderLL = view.findViewById(R.id.linear_gender);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips);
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

        AsyncViewStub viewStubOthers = view.findViewById(R.id.view_sub_others);
        //异步加载其余的布局，加载完成后再初始化其中的控件
        if (!viewStubOthers.isInflate()) {
            // The lambda runs only after the rest of the form has been inflated. Only from then on
            // are its views non-null, so everything that touches them is started from here or
            // checks isInflateOthers first.
            viewStubOthers.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                langEnglishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langIndonesiaCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_indonesia);
                langChineseCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langMalayCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_malay);
                langTamilCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_tamil);
                langHindiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_hindi);
                langThaiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);

                uploadFrontICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);

                ecNameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);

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

                //在协议区域中用ShatterManager添加协议与签名的Shatter
                ViewGroup shatterAgreementGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The panel is added into its container through mShatterManager, which init
                // creates. This callback relies on init having run by the time inflation
                // completes.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(shatterAgreementGroup, mAdditionalAgreementShatter);

                mUploadFrontIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

                mCheckBoxSameAddress = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);

                // Applies the same regular typeface to fields from both layout parts. The top-part
                // fields were found before inflation started, so they are already bound here.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));

                langIndonesiaCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langChineseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                // Sets Save's starting state from whether the terms are already agreed. Later
                // changes come through onUserAgreeTerm, which uses the same two stylings.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

                isInflateOthers = true;
                // If the profile is already known here, from the arguments or from an earlier
                // getUserProfileSuccess that returned early, listeners and data are applied now.
                // Otherwise getUserProfileSuccess applies them when the profile arrives. Either
                // way, whichever of the two events comes second does the work.
                if (mCurrentProfile != null) {
                    initListener();
                    populateData();
                    setViewsEnable();
                }
                return null;
            });
        }

    }

    @Override
    public void onClick(View v) {
        // Save hides the keyboard and then hands the whole validate-and-upload path to
        // updateAdditionalProfile.
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {    // 提交
            KeyboardUtils.hideSoftInput(mActivity);

            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {   // Date of Birth
            KeyboardUtils.hideSoftInput(mActivity);

            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            if (YYRouterService.appService != null) {
                // Number changes happen on another screen. The verified number comes back through
                // the event_mobile_num_check_success observer in initObserver.
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) { // Bank Statement Image
            //上传银行卡
            isBankImage = true;
            // Only isBankImage is set, so the image observer stores the result as the
            // bank-statement image and marks the agreement panel as edited.
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {   // Upload Front IC
            // With every flag false, the picked image is routed to the front ID-card slot.
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {    // Upload Back IC
            // Only isBackIc set routes the picked image to the back ID-card slot.
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {//上传图片
            // The photo can be changed only with synchronous_status 0 or 2. Instead of the photo
            // picker, this starts face verification. The new image URL comes back through
            // event_face_verification_url, which is why isAvatar is not set here.
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isBankImage = false;
                isUploadSchoolLetter = false;
                isUploadSchoolLinkCard = false;
                //启动头像上传的认证界面
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //监听了银行信息的返回值
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, new Observer<BankListResponseData>() {
                    @Override
                    public void onChanged(BankListResponseData bankListResponseData) {
                        //更新银行数据
                        mBankNameTv.setText(bankListResponseData.bank_name);
                        // The bank picked on the bank list screen arrives here. Its ID is sent on
                        // upload and is also passed back to getBankListFragment when the list is
                        // opened again.
                        mSelectBankId = bankListResponseData.id;
                    }
                });
        //监听了图片选择的回调
        mPresenter.mImageSelectLiveData
                .observe(this, new Observer<LocalMedia>() {
                    @Override
                    public void onChanged(LocalMedia basicMediaInfo) {
                        // A null result carries no file, so no slot is changed.
                        if (basicMediaInfo == null) {
                            return;
                        }
                        // Prefers the compressed file and falls back to the original path when no
                        // compressed path is present.
                        String filePath = basicMediaInfo.getCompressPath();
                        String originPath = basicMediaInfo.getRealPath();
                        if (CheckUtil.isEmpty(filePath)) {
                            filePath = originPath;
                        }
                        // The flags are tested in this order, so the first true one wins. The
                        // click handlers set at most one, and all false ends in the front ID-card
                        // branch.
                        if (isAvatar) {
                            mMemberAvatarPath = filePath;
                            //更换头像图片
                            GlideImageEngine.get().imageLoad(mPhotoIv,
                                    filePath);
                            mIvAvatarUploadTips.setVisibility(View.GONE);
                        } else if (isBankImage) {
                            mUploadBankFilePath = filePath;
                            GlideImageEngine.get().imageLoad(mUploadBankIV,
                                    mUploadBankFilePath);
                            // A new bank image marks the agreement panel as edited, as typing a
                            // non-empty email or bank account does.
                            changeStatus2Edit();
                        } else if (isUploadSchoolLetter) {
                            mSchoolLetterPhotoPath = filePath;
                            GlideImageEngine.get().imageLoad(mSchoolLetterIv,
                                    mSchoolLetterPhotoPath);
                            mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
                        } else if (isUploadSchoolLinkCard) {
                            mSchoolLinkCardPhotoPath = filePath;
                            GlideImageEngine.get().imageLoad(mSchoolLinkCardIv,
                                    mSchoolLinkCardPhotoPath);
                            mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
                        } else {
                            if (isBackIc) {
                                backICFilePath = filePath;
                                GlideImageEngine.get().imageLoad(mUploadBackIV,
                                        backICFilePath);
                            } else {
                                frontICFilePath = filePath;
                                GlideImageEngine.get().imageLoad(mUploadFrontIV,
                                        frontICFilePath);
                            }
                        }
                    }
                });

        //监听了手机验证码结果
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, data -> {
                    if (data != null) {
                        // Splits the verified number into country code and local part for display,
                        // using the same NumberUtils split as populateData. It then uploads the
                        // number with its verification code through uploadProfile.
                        String reqMobile = data.mMobileNum;
                        //1、更换号码
                        String changeMobileCode = NumberUtils.getMobileCode(reqMobile);
                        mTvPhoneCode.setText(changeMobileCode);
                        //2、更换手机号码
                        String changeRealMobile = NumberUtils.getRealMobile(reqMobile);
                        mTvPhoneNum.setText(changeRealMobile);

                        mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
                    }
                });

        //监听了人脸验证返回的结果，并更换头像
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, s -> {
                    // Empty URLs are ignored. Otherwise the verified face image is displayed and
                    // the missing-photo tip is hidden. The URL is only shown and is not stored in
                    // mMemberAvatarPath.
                    if (!CheckUtil.isEmpty(s)) {
                        GlideImageEngine.get().imageLoad(mPhotoIv, s);
                        mIvAvatarUploadTips.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Stores the profile under "profile", the key initViewsText reads. Passing null makes init
     * fetch the profile through the presenter instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean mCurrentProfile) {
        Bundle args = new Bundle();
        args.putSerializable("profile", mCurrentProfile);
        IndonesiaEditAdditionalInfoFragment fragment = new IndonesiaEditAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean mCurrentProfile) {
        // The profile is stored even when the layout is not ready, so the inflate callback can
        // apply it later. When both are ready, listeners are attached and the form is filled and
        // locked here, in that order.
        this.mCurrentProfile = mCurrentProfile;
        if (mCurrentProfile == null || !isInflateOthers) return;

        initListener();

        populateData();
        setViewsEnable();
    }

    @Override
    public void RequestBefore() {
        // Shows the shared loading dialog. RequestFailed and both upload callbacks dismiss it.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Runs once both the async layout and the profile exist. Both callers run it before
        // populateData, so the values populateData sets also fire the radio-group, address and
        // text listeners registered here.
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        schoolPassExpiryET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);

        //监听协议签名与同意条款的回调
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean isSignSuc) {
                // The signature result is only remembered here. updateAdditionalProfile refuses to
                // upload while it is false, even when Save is enabled.
                mHasSignature = isSignSuc;
            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                // Agreeing to the terms enables Save with the selector background. Withdrawing
                // disables it and paints the disabled colour.
                if (isAgree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });

        //Gender选择
        RxView.clicks(genderSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Each tap, throttled to one per second, rebuilds the list from the
                    // gender_array resource. The chosen text becomes genderValue exactly as
                    // displayed, and that text is what gets uploaded.
                    String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
                    List<String> datas = new ArrayList<>();
                    //拷贝
                    for (String s : genderArray) {
                        datas.add(s.toString());
                    }
                    NativePopupWindowUtils.singlePopupDropDown(genderSpinner, datas, index -> {
                        genderValue = datas.get(index);
                        genderSpinner.setText(genderValue);
                    });
                });

        //选择国籍回调
        RxView.clicks(mSpinnerNationality)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mPresenter.selectPopupNational(mActivity, mSpinnerNationality)
                        .observe(this, nationality -> {
                            // The nationality popup is run by the presenter. The LiveData it
                            // returns delivers the chosen value, which sets both mNationalityStr
                            // and the label.
                            mNationalityStr = nationality;
                            mSpinnerNationality.setText(nationality);
                        }));

        //签证类型
        RxView.clicks(mEmploymentStatusSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, index -> {
                    // Stores the list entry itself, e.g. index 1 gives "Work Permit" as both the
                    // stored value and the label.
                    mEmploymentStatusStr = employmentStatusList.get(index);
                    mEmploymentStatusSpinner.setText(employmentStatusList.get(index));
                }));

        //宗教选择
        RxView.clicks(mReligionSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Two parallel arrays are matched by index: religion_data_array supplies the
                    // labels shown, religion_status the value stored. E.g. picking row 2 stores
                    // religion_status[2] and shows religion_data_array[2].
                    String[] religionArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
                    String[] religionDataArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_data_array);
                    List<String> datas = new ArrayList<>(Arrays.asList(religionDataArray));
                    NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, datas, index -> {
                        mReligionStr = religionArray[index];
                        mReligionSpinner.setText(datas.get(index));
                    });
                });

        //Choose Bank Name 银行卡选择
        RxView.clicks(mBankNameLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId)));

        //移除学校录取信、学校卡照片及其上传路径，恢复默认的显示
        RxView.clicks(mSchoolLetterDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Removing the photo sets its path to an empty string, which is what the
                    // upload then receives for this slot, and restores the placeholder image.
                    mSchoolLetterDeleteIv.setVisibility(View.GONE);
                    mSchoolLetterPhotoPath = "";
                    mSchoolLetterIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                });
        RxView.clicks(mSchoolLinkCardDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                    mSchoolLinkCardPhotoPath = "";
                    mSchoolLinkCardIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                });

        //选择照片
        RxView.clicks(mSchoolLetterIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Selects the school-letter slot before opening the picker. The dialog then
                    // uses the 1-by-1 argument set that it uses for school and avatar slots.
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = true;
                    isUploadSchoolLinkCard = false;
                    isAvatar = false;
                    showPickPhotoDialog();
                });
        RxView.clicks(mSchoolLinkCardIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = true;
                    isAvatar = false;
                    showPickPhotoDialog();
                });

        // Changes are ignored while the profile has no info record or its info_id is 0. Otherwise
        // Yes enables the specify field and No disables it. setViewsEnable runs after populateData
        // and resets the field's enabled state from isEditable.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null ||
                    mCurrentProfile.getInfo() == null
                    || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (mCurrentProfile == null ||
                    mCurrentProfile.getInfo() == null
                    || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }

            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // Leaving each of these fields runs its own hasError check, so the inline error appears or
        // clears at once. The returned flag is not used here; it only matters during save.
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

        schoolsSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(schoolsSpinner);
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

        // Any non-empty email text marks the agreement panel as edited through changeStatus2Edit.
        // Clearing the field does not.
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
        // the two texts are still equal, so the box clears only once the addresses differ, e.g.
        // after editing the emergency address.
        mCheckBoxSameAddress.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                //两个地址仍然相同时保持选中
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        RxTextView.textChanges(ecAddressET)
                .subscribe(charSequence -> {
                    // Keeps the box in step with the emergency address: empty text changes
                    // nothing, a mismatch clears the box, a match sets it. E.g. with both
                    // addresses "A" and the box checked, editing the emergency address to "AB"
                    // clears the box.
                    if (CheckUtil.isEmpty(charSequence.toString())) return;

                    if (mCheckBoxSameAddress.isChecked()) {
                        //地址不再相同时取消选中
                        if (!charSequence.toString().equals(addressET.getText().toString())) {
                            mCheckBoxSameAddress.setChecked(false);
                        }
                    } else {
                        //地址相同时自动选中
                        if (charSequence.toString().equals(addressET.getText().toString())) {
                            mCheckBoxSameAddress.setChecked(true);
                        }
                    }
                });

        RxTextView.textChanges(addressET)
                .subscribe(charSequence -> {
                    // While the box is checked, each non-empty home-address edit is copied into
                    // the emergency address. The copy then matches, so the emergency-address
                    // listener leaves the box checked.
                    if (!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()) {
                        ecAddressET.setText(charSequence.toString());
                    }
                    if (!CheckUtil.isEmpty(charSequence.toString()) && charSequence.toString().equals(ecAddressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                });
    }

    //初始化静态使用的数据
    private void initStaticData() {
        // The three fixed employment-status choices shown by the dropdown, in display order.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Indonesian");
        employmentStatusList.add("Work Permit");
        employmentStatusList.add("Others");

        // Initial school adapter from a static resource. It is used until GetSchoolsSuccess
        // replaces it with the server list and its placeholder row.
        String[] schools = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.school_array);
        List<String> data = new ArrayList<>();
        for (String s : schools) {
            data.add(s.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext,
                com.calderio.componentservice.R.layout.layout_item_spinner, data, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        //监听界面选择了某项，记录其ID
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 always maps to "0". Once server data is loaded, position i maps to
                // the ID of mSchoolDatas[i]. Before that the position number itself is stored,
                // e.g. row 2 of the static list gives "2".
                if (i == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    schoolId = mSchoolDatas.get(i).getSchool_id() + "";
                } else {
                    schoolId = i + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                schoolId = "0";
            }
        });
    }

    //填充界面数据
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Returns early until both the profile and the async layout exist. The inflate callback
        // and getUserProfileSuccess call it again once both are present.
        if (mCurrentProfile == null || !isInflateOthers) return;
        if (mCurrentProfile != null) {
            // Shows the upload tip only while the profile has no avatar URL.
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
            nameET.setText(mCurrentProfile.getMember_name());
            int gender = mCurrentProfile.getMember_sex();
            genderValue = CommUtils.getString(gender == 1 ? com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);

            //生日
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // The birthday is stored as a numeric string. 3600 is added before stampToDate2
                // formats it, and the formatted text also becomes selectedDOB so the picker opens
                // on that date. An empty or "0" value leaves the field blank.
                long userBirthday = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(userBirthday));
                dobET.setText(selectedDOB);
            }

            // Splits the stored number into code and local part with the same NumberUtils calls
            // used when a new number is verified.
            String reqMobile = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(reqMobile)) {
                //1、更换号码
                String changeMobileCode = NumberUtils.getMobileCode(reqMobile);
                mTvPhoneCode.setText(changeMobileCode);
                //2、更换手机号码
                String changeRealMobile = NumberUtils.getRealMobile(reqMobile);
                mTvPhoneNum.setText(changeRealMobile);
            }

            // Without an NRIC only a hint is shown. The field stays empty, so hasError blocks
            // saving until one is typed.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint("Nric");
            }

            // School
            if (mCurrentProfile != null) {
                // Refresh Spinner
                if (!CheckUtil.isEmpty(mSchoolDatas)) {
                    // The saved school is restored only when the server list has already arrived.
                    // Otherwise GetSchoolsSuccess does the same lookup when it comes.
                    List<String> datas2 = new ArrayList<>();
                    for (SchoolInfo.DataBean d : mSchoolDatas) {
                        datas2.add(d.getSchool_id() + "");
                    }

                    schoolId = mCurrentProfile.getMember_school_id() + "";
                    if (!schoolId.equals("0")) {
                        int index = datas2.indexOf(schoolId);
                        schoolsSpinner.setSelection(index);
                    }
                }
            }

            //展示国籍
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }

            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }

            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
                // Takes the first code of the stored religion, looks it up in religion_status and
                // shows the label at the same index of religion_data_array. If the code is not
                // found, the raw code is shown instead.
                mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
                String[] religionArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
                String[] religionDataArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_data_array);
                List<String> religionList = new ArrayList<>(Arrays.asList(religionArray));
                int index = religionList.indexOf(mReligionStr);
                if (index >= 0) {
                    mReligionSpinner.setText(religionDataArray[index]);
                } else {
                    mReligionSpinner.setText(mReligionStr);
                }
            }

            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null)
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());

            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");

            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null) {
                // Stored languages are comma-separated names matched case-insensitively, the same
                // names updateAdditionalProfile writes. Unknown names are skipped, and boxes are
                // only ever checked here, never unchecked.
                String lang = mCurrentProfile.getInfo().getInfo_language();
                if (lang != null) {
                    for (String language : lang.split(",")) {
                        if (language.equalsIgnoreCase("indonesia")) {
                            langIndonesiaCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("english")) {
                            langEnglishCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("chinese")) {
                            langChineseCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("malay")) {
                            langMalayCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("tamil")) {
                            langTamilCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("hindi")) {
                            langHindiCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("thai")) {
                            langThaiCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("others")) {
                            langOtherCheckBox.setChecked(true);
                        }
                    }
                }
            }

            //用户的头像
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv,
                        mCurrentProfile.member_adhoc_job_avatar,
                        com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            // 展示银行卡信息
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null) {
                // Bank, emergency contact, contact methods, answers, images and the signature are
                // shown only when the profile has an info record. Without one, the agreement panel
                // is set to its unsigned state instead.
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                //银行名称设置
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                // 紧急联系人
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());

                // Checks the same-address box when the saved emergency address equals the saved
                // home address exactly.
                if (mCurrentProfile.getInfo().getInfo_emergency_address()
                        .equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }

                // Contact methods use the same comma-separated format as languages, e.g.
                // "sms,email" checks the SMS and email boxes.
                String contact = mCurrentProfile.getInfo().getInfo_contact_method();
                if (contact != null) {
                    for (String s : contact.split(",")) {
                        if (s.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }

                // An empty value, "none" or "no" counts as No. Any other text counts as Yes and is
                // shown as the details, e.g. a saved "none" checks No and leaves the details
                // empty.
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

                // Shows the saved ID-card images, falling back to a default image when a URL is
                // missing.
                GlideImageEngine.get().imageLoad(mUploadBackIV,
                        mCurrentProfile.getInfo().getInfo_nric_fan(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV,
                        mCurrentProfile.getInfo().getInfo_nric_zheng(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                //下载身份证照片，记录本地路径
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(),
                        mCurrentProfile.getInfo().getInfo_nric_fan(),
                        s -> {
                            YYLogUtils.e("getInfo_nric_fan==" + s);
                            // The download completes asynchronously and then sets the local path.
                            // Until it does, the ID-card check in hasError fails for that side
                            // unless a new photo has been picked.
                            backICFilePath = s;
                        });
                //下载身份证照片，记录本地路径
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(),
                        mCurrentProfile.getInfo().getInfo_nric_zheng(),
                        s -> frontICFilePath = s);

                // Bank Statement Image
                GlideImageEngine.get().imageLoad(mUploadBankIV,
                        mCurrentProfile.getInfo().getInfo_bank_statement_img(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                //拿到已经保存过的学校预录取信息和学校卡
                GlideImageEngine.get().imageLoad(mSchoolLetterIv,
                        mCurrentProfile.getInfo().offer_letter_from_school,
                        com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);

                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv,
                        mCurrentProfile.getInfo().school_ez_link_card,
                        com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);

                // Passes true with the saved signature so the panel shows the existing agreement
                // state.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.
                            setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }
            } else {
                // No info record means nothing has been agreed or signed yet, so the panel is
                // reset with false and no signature.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.
                            setAgreementSignatureStatus(false, null);
                }
            }
        }
    }

    private void setViewsEnable() {
        // Same readiness guard as populateData. Both callers invoke this after populateData, so
        // the states set here win over any set by listeners during filling.
        if (mCurrentProfile == null || !isInflateOthers) return;

        boolean isEditable = true;
        boolean isOnlyCanUpdateSignature = false;
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 start editable with the edit title. Any other
            // status gets the view-only title.
            if (mCurrentProfile.getMember_status() == 1
                    || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                isEditable = true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            } else {
                isEditable = false;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
            }

            // Statuses 10, 3 and 6 then switch to signature-only mode. Status 6 keeps the edit
            // title but is locked, and status 3 has the view title plus signature-only mode. A
            // status such as 5 is fully read-only with the agreement hidden.
            if (mCurrentProfile.getMember_status() == 10 ||
                    mCurrentProfile.getMember_status() == 3 ||
                    mCurrentProfile.getMember_status() == 6) {
                isEditable = false;
                isOnlyCanUpdateSignature = true;
            }
        }

        nameET.setEnabled(isEditable);
        nricNoET.setEnabled(isEditable);

        genderLL.setEnabled(isEditable);
        genderSpinner.setEnabled(isEditable);
        dobET.setEnabled(isEditable);
        addressET.setEnabled(isEditable);
        emailET.setEnabled(isEditable);

        mEmploymentStatusRL.setEnabled(isEditable);
        mEmploymentStatusSpinner.setEnabled(isEditable);
        mSpinnerNationality.setEnabled(isEditable);
        mNationalityRL.setEnabled(isEditable);
        mReligionSpinner.setEnabled(isEditable);

        mSchoolLetterIv.setEnabled(isEditable);//学校预录取信图片上传Enable设置
        mSchoolLinkCardIv.setEnabled(isEditable);//教育卡照片上传Enable设置

        mTvPhoneEdit.setEnabled(isEditable);

        mCheckBoxSameAddress.setEnabled(isEditable);

        langIndonesiaCheckBox.setEnabled(isEditable);
        langEnglishCheckBox.setEnabled(isEditable);
        langChineseCheckBox.setEnabled(isEditable);
        langMalayCheckBox.setEnabled(isEditable);
        langTamilCheckBox.setEnabled(isEditable);
        langHindiCheckBox.setEnabled(isEditable);
        langThaiCheckBox.setEnabled(isEditable);
        langOtherCheckBox.setEnabled(isEditable);

        bankAccountET.setEnabled(isEditable);
        mBankNameLl.setEnabled(isEditable);
        uploadFrontICET.setEnabled(isEditable);
        uploadBackICET.setEnabled(isEditable);

        mUploadFrontRL.setEnabled(isEditable);
        mUploadBackRL.setEnabled(isEditable);
        mUploadBankIV.setEnabled(isEditable);

        ecNameET.setEnabled(isEditable);
        ecContactNoET.setEnabled(isEditable);
        ecRelationshipET.setEnabled(isEditable);
        ecAddressET.setEnabled(isEditable);

        smsCheckBox.setEnabled(isEditable);
        phoneCheckBox.setEnabled(isEditable);
        emailCheckBox.setEnabled(isEditable);
        otherCheckBox.setEnabled(isEditable);

        crYesRB.setEnabled(isEditable);
        crNoRB.setEnabled(isEditable);
        crSpecifyET.setEnabled(isEditable);

        mcYesRB.setEnabled(isEditable);
        mcNoRB.setEnabled(isEditable);
        mcSpecifyET.setEnabled(isEditable);

        // Read-only mode hides the agreement block. Signature-only mode shows it again just below.
        if (isEditable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        //更新Shatter的UI
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEditable, isOnlyCanUpdateSignature);
        }

        // 其他信息无法编辑，只开放以下几项
        if (isOnlyCanUpdateSignature) {
            // Reopens only email, bank account, bank choice, phone edit and bank image. Save
            // starts disabled, and onUserAgreeTerm enables it again when the terms are agreed.
            emailET.setEnabled(true);
            //银行卡号
            bankAccountET.setEnabled(true);
            //选择银行
            mBankNameLl.setEnabled(true);
            //手机号
            mTvPhoneEdit.setEnabled(true);
            //银行卡照片
            mUploadBankIV.setEnabled(true);

            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }

        //还未同步完成的，不能被编辑头像
        if (mCurrentProfile != null && !CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)
                && mCurrentProfile.synchronous_status != 0 && mCurrentProfile.synchronous_status != 2) {
            // With an avatar present and synchronous_status other than 0 or 2, the photo is locked
            // and the edit icon hidden. With no avatar, or with status 0 or 2, it stays editable,
            // matching the check in onClick.
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * DOB选择
     */
    private void showDOBDatePicker() {
        // 选中默认日期
        Calendar selectedDate = Calendar.getInstance();
        // Reads selectedDOB as year-month-day, e.g. "1995-07-14" gives year 1995, month 6
        // (Calendar months start at 0) and day 14. When selectedDOB is empty, today's date is
        // used.
        String[] defaultDateArray = selectedDOB.split("-");
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(defaultDateArray[0]), // default year, month and date
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(defaultDateArray[1]) - 1,
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(defaultDateArray[2]));

        new TimePickerBuilder(mActivity, (date, v) -> {
            // Date.getTime returns milliseconds, so dividing by 1000 gives whole seconds. That
            // string is formatted by stampToDate2 into selectedDOB and shown in the field.
            String dateLongStr = (date.getTime() / 1000) + "";
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        })
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();

    }

    /**
     * 弹窗提示提交数据的错误信息，首行作为标题，其余各行高亮显示。
     */
    private void showErrorDialog(final String errorMessage) {
        CustomDialog dialog = new CustomDialog(mActivity);
        StringBuilder builder;
        // With a line break, the first line becomes the plain header. Each later line follows on
        // its own line, wrapped in a coloured font tag, with an extra break after the header.
        // Without a break, the message is used unchanged.
        if (errorMessage.contains("\n")) {
            String textHeader = errorMessage.substring(0, errorMessage.indexOf("\n"));
            builder = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);
            String[] textKeyWords = errorMessage.split("\n");
            if (textKeyWords.length >= 1) {
                builder.append("<br/>");
                for (int i = 1; i < textKeyWords.length; i++) {
                    builder.append("<br/>")
                            .append("<font color=\"#0689FB\">")
                            .append(textKeyWords[i])
                            .append("</font>");
                }
            }
        } else {
            builder = new StringBuilder(errorMessage);
        }
        String mErrorMessage2Str = builder.toString();

        dialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(mErrorMessage2Str)
                .setPositiveButton("Ok", view -> dialog.dismiss())
                .show();
    }

    /**
     * 验证是否有错误，如果有，标识错误信息
     *
     * @param view 要验证的输入控件
     * @return true如果有错误
     */
    private boolean hasError(View view) {
        // The view is chosen by type and ID. EditText is tested first because an EditText is also
        // a TextView. Every path that returns true also sets mToastErrorMessage, and an empty
        // message makes updateAdditionalProfile show the generic please-check-fields toast.
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                // Unlike the other text checks, the NRIC is trimmed first, so a value of only
                // spaces also counts as blank.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_school_expiry) {
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The ID-card checks look at the stored photo paths, not at the text in the label
                // fields.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadBackICET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // Details are required only when Yes is checked. With No, any earlier error on the
                // field is cleared.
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
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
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
        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            // CheckBox is also a TextView, so it is excluded here to reach its own branch below.
            // Gender fails only when genderValue is empty.
            if (view.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_nationality) { // 国籍
            } else if (view.getId() == R.id.spinner_employment_status) {
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // RadioGroup reports -1 when no button in the group is checked.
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
            // Whichever checkbox is passed, both groups are tested: at least one contact method
            // and at least one language. The language message is set last, so with both groups
            // empty the toast reads "Choose your language".
            boolean hasCheckBoxError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() &&
                    !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasCheckBoxError = true;
            }
            if (!langIndonesiaCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langChineseCheckBox.isChecked()
                    && !langMalayCheckBox.isChecked() && !langTamilCheckBox.isChecked() && !langHindiCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasCheckBoxError;
        }

        return false;
    }

    /**
     * 更新Additional Profile
     */
    private void updateAdditionalProfile() {
        // Checks run left to right and stop at the first failure because && short-circuits. That
        // failure's mToastErrorMessage then picks the toast in the else branch. E.g. with name,
        // NRIC and gender filled but no date of birth, the toast is "Choose Your Birthday
        // Clearly".
        if (!hasError(nameET)
                && !hasError(nricNoET)
                && !hasError(genderSpinner)
                && !hasError(dobET)
                && !hasError(mEmploymentStatusSpinner)
                && !hasError(addressET)
                && !hasError(mReligionSpinner)
                && !hasError(mSpinnerNationality)
                && !hasError(uploadFrontICET)
                && !hasError(uploadBackICET)
                && !hasError(ecNameET)
                && !hasError(ecContactNoET)
                && !hasError(langIndonesiaCheckBox)
                && !hasError(langEnglishCheckBox)
                && !hasError(ecRelationshipET)
                && !hasError(ecRelationshipET)
                && !hasError(ecAddressET)
                && !hasError(smsCheckBox)
                && !hasError(crRadioGroup)
                && !hasError(crSpecifyET)
                && !hasError(mcRadioGroup)
                && !hasError(mcSpecifyET)) {

            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();

            // Builds the language string in checkbox order, adding a comma only when something is
            // already present, e.g. Indonesia and Malay gives "indonesia,malay".
            languageValue = "";
            if (langIndonesiaCheckBox.isChecked()) {
                languageValue += "indonesia";
            }
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "english";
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
            // Saving is blocked only when both the account text and the chosen bank ID are empty.
            // Either one alone is enough to continue.
            if (CheckUtil.isEmpty(bankAccountValue) &&
                    CheckUtil.isEmpty(mSelectBankId)) {
                ToastUtils.get().makeText(mContext, "Please Select Bank Name");
                return;
            }

            // Contact methods are joined the same way, e.g. SMS and Other gives "sms,other".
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

            // No sends "none", which populateData reads back as No.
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
                ToastUtils.get().makeText(CommUtils.getContext(),
                        com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
                return;
            }

            // Requires both agreement to the terms and a successful signature reported through
            // OnSignature. Save can be enabled by agreement alone, so this check covers a missing
            // signature.
            if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
                ToastUtils.get().makeText(CommUtils.getContext(),
                        com.calderio.componentservice.R.string.error_message_no_agreement);
                return;
            }

            YYLogUtils.e("性别：" + genderValue);
            //1.直接获取指定的年月日将要用的时间戳

            String selectBirthDay = dobET.getText().toString();
            // Parses the shown date with pattern yyyy-MM-dd. A result of 0 is treated as
            // unreadable, and the user is asked to pick the date again.
            String birthDayTimeStamp = String.valueOf(DateAndTimeUtil
                    .getTimeStamp(selectBirthDay, "yyyy-MM-dd"));

            if (birthDayTimeStamp.equals("0")) {
                ToastUtils.get().makeText(mContext, "Please choose DOB again");
                return;
            }

            // Drops the last three digits of the timestamp string, e.g. "805680000000" becomes
            // "805680000". The shortened value is what gets uploaded as the birthday.
            String mSelectBirthDay = birthDayTimeStamp.substring(0, birthDayTimeStamp.length() - 3);
            String idExpiryTimestampStr = null;

            YYLogUtils.e("Full Name：" + fullNameStr);
            YYLogUtils.e("生日：" + mSelectBirthDay);
            YYLogUtils.e("国际：" + mNationalityStr);
            YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
            YYLogUtils.e("宗教：" + mReligionStr);
            YYLogUtils.e("详细地址：" + addressValue);
            YYLogUtils.e("学校id：" + schoolId);
            YYLogUtils.e("身份证证到期时间戳：" + idExpiryTimestampStr);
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
            String num = nricNoET.getText().toString();
            YYLogUtils.e("nric：" + num);

            if (mAdditionalAgreementShatter != null) {

                // The panel produces the signature path asynchronously, so the upload starts only
                // inside this callback, using the values captured above. Several parameters are
                // passed as null or empty strings here.
                mAdditionalAgreementShatter.getSignaturePath(signaturePath -> {
                    YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);

                    mPresenter.upLoadAdditionInfo(
                            fullNameStr,
                            num,
                            genderValue,
                            mSelectBirthDay,
                            mNationalityStr,
                            null,
                            mEmploymentStatusStr,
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
                            signaturePath,
                            mSchoolLetterPhotoPath,//要上传的学校预录取信的路径
                            mSchoolLinkCardPhotoPath,//要上传的学校卡的路径
                            mSelectBankId, //新的银行卡ID
                            null,
                            null,
                            null);
                });
            }
        } else {
            // Uses the failing check's message when it set one. Otherwise the generic
            // please-check-fields text is shown.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public EditAdditionalInfoPresenter createPresenters() {
        return new EditAdditionalInfoPresenter(this);
    }

    @Override
    public void uploadAdditionFailed(int status, String message) {
        LoadingDialogManager.get().dismissLoading();
        // Status 401 shows the message in showErrorDialog, with its first line as header. Any
        // other status shows it as a failure toast.
        if (status == 401) {
            showErrorDialog(message);
        } else {
            ToastUtils.get().showFailText(mActivity, message);
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {

        LoadingDialogManager.get().dismissLoading();
        // Posts true on event_refresh_user_info, then picks the next step from the returned member
        // status. Status 6 opens the online training dialog, 7 shows the pending-approval alert
        // and closes the page on Ok, and any other status closes the page at once.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userBean.getMember_status() == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (userBean.getMember_status() == 7) {
            CustomDialog dialog = new CustomDialog(mActivity);
            String message = "Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.";
            dialog.setTitle("Alert")
                    .setMessage(message)
                    .setPositiveButton("Ok", view -> {
                        dialog.dismiss();
                        finishPage();
                    }).show();
        } else {
            finishPage();
        }
    }

    private void showOnlineTrainToAdditionalDialog() {
        // Both buttons close the page. Browse jobs first posts 0 on
        // event_part_time_job_main_switch.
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
     * Select Picture and Take Picture Dialog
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
                // The presenter is created on demand, as in init and showSchoolView. School
                // letter, school card and avatar slots use the argument set false, 1, 1. The
                // ID-card and bank-image slots use true, 4, 3.
                if (null == mPresenter) {
                    mPresenter = createPresenters();
                }
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startPickPhoto(
                            false,
                            1,
                            1);
                } else {
                    mPresenter.startPickPhoto(
                            true,
                            4,
                            3);
                }
            }

            @Override
            public void chooseCamera() {
                if (null == mPresenter) {
                    mPresenter = createPresenters();
                }
                // Camera capture follows the same slot split and argument sets as chooseAlbum.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startCamera(
                            false,
                            1,
                            1);
                } else {
                    mPresenter.startCamera(
                            true,
                            4,
                            3);
                }
            }
        });
    }

    /**
     * This requests the school list through getAllSchool, creating the presenter first if init has
     * not already done so.
     */
    private void showSchoolView() {
        if (mPresenter == null)
            mPresenter = createPresenters();
        mPresenter.getAllSchool();
    }

    private void changeStatus2Edit() {
        // Does nothing until the async inflate callback has created the agreement panel.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }
}
