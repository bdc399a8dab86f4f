/*
 * Drives a form for an employee's additional details. It shows an existing profile and lets the
 * user edit whatever the member status allows. It validates the entries and uploads them, with a
 * signature image, through AmericaEditAdditionalInfoPresenter. Most of the form sits in a stub
 * that inflates asynchronously, so the profile (from arguments or from getUserInfo) and the
 * inflated views can arrive in either order; populateData, setViewsEnable and initListener do
 * their work only once the profile is set and isInflateOthers is true. Picked images, bank
 * choices, phone changes and face-verification images come back through observers registered in
 * initObserver. The flags isAvatar, isBankImage and isBackIc carry which upload slot a picked
 * image belongs to.
 */
package com.sollerex.app_america.ui;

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
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.sollerex.app_america.R;
import com.sollerex.app_america.mvvm.AmericaEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Implements IEditAdditionalInfoView so the presenter can report request start, failure, the
 * loaded profile and upload results back here. It also implements OnClickListener so the save
 * button, birthday field, upload areas, avatar and phone-edit view share one onClick dispatcher
 * keyed by view id. Views from the main layout are bound in initViews. Views from the inflated
 * section stay null until its callback runs, so code touching them must wait for isInflateOthers.
 */
public class AmericaEditAdditionalInfoFragment extends BasicSupportFragment<AmericaEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    /**
     * Set from mActivity in initViews and used for typefaces, resources, toasts and the gender
     * array, so nothing may read it before initViews runs.
     */
    private Context mContext;
    /**
     * Profile being shown, taken from the "profile" argument in initViews or from
     * getUserProfileSuccess. While it is null, populateData and setViewsEnable return without
     * touching any view.
     */
    private UserProfile.UserBean mCurrentProfile;

    private ShatterManager mShatterManager;
    private EasyTitleBar mEasyTitleBar;
    private EditText nameET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private EditText nricNoET;
    private EditText addressET;
    private EditText emailET;

    private TextView mSpinnerNationality;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private EditText mEtAustraliaBsb;
    //FoodHygiene
    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;

    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    private EditText mEtAustraliaTaxNum;
    private EditText mEtBankAccountName;
    private EditText mEtUniformInformation;
    private ImageView mIvAvatarUploadTips;
    /**
     * 银行列表中，被选的银行Id
     */
    private String mSelectBankId;

    private TextView mEmploymentStatusSpinner;

    private View mEmploymentStatusRL;

    private View mNationalityRL;

    private EditText bankAccountET;
    private ImageView mPhotoIv;
    private TextView mTvPhoneEdit;
    //手机号码显示的两个地方(一个国区号,一个手机号)
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private ImageView mEditProfilePhotoIv;
    // Edit Additional Info Second Page
    private CheckBox langKhmerCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langSpanishCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private CheckBox mCheckBoxSameAddress;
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

    // Document Upload
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private ImageView mUploadBankIV;
    private TextView mUploadBankET;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    //Agreement
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private View agreementFrame;
    // Spinner Values
    private String genderValue = "Male";
    /**
     * Filled by initStaticData and used twice: to build the employment-status dropdown and to look
     * up the chosen entry by the position the dropdown reports, so the two must stay in the same
     * order.
     */
    private List<String> employmentStatusList;
    /**
     * Employment status sent on upload. It is set from the loaded profile or the dropdown and
     * stays null when neither supplies a value.
     */
    private String mEmploymentStatusStr;
    //国籍
    private String mNationalityStr = "";
    // TextView Values
    private String languageValue;

    //ContactEmergencyValue
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;

    private String bankAccountValue;

    //ContactMethodsValue
    private String contactMethodValue;

    //CriminalRecordValue
    private String criminalRecordValue = "none";

    //MedicalConditionValue
    private String medicalConditionValue = "none";

    /**
     * Copied out of the views inside updateAdditionalProfile after validation passes, just before
     * logging and upload; between saves it is not kept in step with the view.
     */
    private String fullNameStr;
    private String addressValue;
    private String emailValue;
    /**
     * Local paths for the two photo ID sides. They are filled by a picked image in the
     * mImageSelectLiveData observer or by downloading the stored images in populateData. hasError
     * checks frontICFilePath, so the front side passes validation once either source has delivered
     * a path.
     */
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Local path of the picked bank image, set only by the image observer when isBankImage is
     * true.
     */
    private String mUploadBankFilePath;
    private String mMemberAvatarPath;
    /**
     * Routing flags for the next picked image: onClick sets them before opening the photo dialog.
     * The image observer tests isAvatar, then isBankImage, then isBackIc, and treats all-false as
     * the front ID side. isAvatar also chooses which arguments showPickPhotoDialog passes to the
     * picker and camera.
     */
    private boolean isAvatar;
    private boolean isBackIc = false;
    /**
     * Birthday currently shown, in the dash-separated year-month-day form that showDOBDatePicker
     * splits to preset the picker. An empty value opens the picker on today.
     */
    private String selectedDOB  = "";
    private boolean isBankImage = false;
    /**
     * Message toasted when validation fails. Each failing hasError call overwrites it. An empty
     * value makes updateAdditionalProfile show the generic please-check-fields text instead.
     */
    private String mToastErrorMessage;
    /**
     * 是否有签名
     */
    private boolean mHasSignature;
    /**
     * Becomes true inside the async inflate callback. populateData and setViewsEnable return early
     * while it is false, because the views they use are still null until then.
     */
    private boolean isInflateOthers = false;

    /**
     * Wraps the profile in a Bundle under the "profile" key, which initViews reads back with the
     * same key, so the two keys must change together.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        AmericaEditAdditionalInfoFragment fragment = new AmericaEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_america_edit_additional_info;
    }

    /**
     * Sets a dark status-bar title only when the host is ProfileSuperActivity. It creates the
     * ShatterManager that later hosts the agreement shatter and fills the static employment list.
     * With a profile already present it tries to populate and apply the edit state; otherwise it
     * asks the presenter for the profile, creating the presenter first if it is still null.
     */
    @Override
    public void init() {
        if(getActivity()instanceof ProfileSuperActivity){
            ((ProfileSuperActivity)getActivity()).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        // Both calls guard on isInflateOthers, so if the stub has not inflated yet they return at
        // once and the inflate callback repeats them once the views exist.
        if(mCurrentProfile != null){
            populateData();
            setViewsEnable();
        }else{
            if(mPresenter == null){
                mPresenter = createPresenters();
            }
            // The result comes back in getUserProfileSuccess, which only proceeds once the
            // inflated views are ready.
            mPresenter.getUserInfo();
        }
    }

    /**
     * Registers four observers bound to this fragment's lifecycle: the bank choice from the bank
     * list page, picked or captured images, a verified phone number change, and a
     * face-verification image URL. mPresenter must already exist here, because its
     * mImageSelectLiveData is read directly.
     */
    @Override
    public void initObserver() {
        super.initObserver();

        // Receives the choice made in the bank list opened from mBankNameLl. The name is shown and
        // the id is kept in mSelectBankId, which is sent on upload and also passed back to the
        // list to mark the current choice.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankListResponseData -> {
            mBankNameTv.setText(bankListResponseData.bank_name);
            mSelectBankId = bankListResponseData.id;
        });

        // A null item is ignored, and the real path replaces an empty compressed path. The path is
        // then stored and shown in the slot chosen by the routing flags. For example, after a tap
        // on the back ID area, isAvatar and isBankImage are false and isBackIc is true, so the
        // path lands in backICFilePath and mUploadBackIV. Only a bank image also calls
        // changeStatus2Edit on the agreement shatter.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if(localMedia == null) return;
            String compressPath =  localMedia.getCompressPath();
            String realPath =  localMedia.getRealPath();
            if (CheckUtil.isEmpty(compressPath)){
                compressPath = realPath;
            }
            if(isAvatar){
                mMemberAvatarPath = compressPath;
                GlideImageEngine.get().imageLoad(mPhotoIv,compressPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }else if(isBankImage) {
                mUploadBankFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV,mUploadBankFilePath);
                changeStatus2Edit();
            }else if(isBackIc){
                backICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV,backICFilePath);
            }else {
                frontICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV,frontICFilePath);
            }
        });
        //手机号更改成功
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, data -> {
            // The event carries the number with its country code. NumberUtils splits it for the
            // two text views, while the presenter gets the full number with its verification code
            // and saves it at once, apart from the save button.
            if(data != null){
                String mobileNumCode = NumberUtils.getMobileCode(data.mMobileNum);
                mTvPhoneCode.setText(mobileNumCode);
                String realMobileNum = NumberUtils.getRealMobile(data.mMobileNum);
                mTvPhoneNum.setText(realMobileNum);

                mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
            }
        });
        //人脸认证成功
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, s -> {
            // An empty URL is ignored. Otherwise the verified image replaces the avatar and the
            // upload hint is hidden.
            if (!CheckUtil.isEmpty(s)){
                GlideImageEngine.get().imageLoad(mPhotoIv,s);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the views of the main layout, reads the profile argument and installs the fund-name
     * and tax-number watchers, then starts inflating the rest of the form. The inflate callback
     * may run after this method returns, so views bound inside it are null until it does.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;

        if(getArguments() != null){
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        nameET = (EditText) view.findViewById(R.id.edit_text_name);
        genderLL = view.findViewById(R.id.linear_gender);
        genderSpinner = (TextView) view.findViewById(R.id.spinner_gender);

        dobET = (EditText) view.findViewById(R.id.edit_text_dob);
        nricNoET = (EditText) view.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips);

        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = (TextView) view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = (TextView) view.findViewById(R.id.spinner_nationality);

        addressET = (EditText) view.findViewById(R.id.edit_text_address);
        emailET = (EditText) view.findViewById(R.id.edit_text_email);

        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        //Bank Info
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = (EditText) view.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb = (EditText) view.findViewById(R.id.et_australia_bsb);
        mEtFundName = (EditText) view.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = (EditText) view.findViewById(R.id.et_membership_number);
        mEtBankAccountName = (EditText) view.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = (EditText) view.findViewById(R.id.et_australia_tax_num);

        StringFormatUtils.requireTextViewRedPoint((TextView) view.findViewById(R.id.tv_membership_number_title));
        // Plain text input; the watcher below then removes any digits that still get typed.
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // 基金名称中不允许输入数字
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText here re-enters onTextChanged, but the second pass finds no digits and
                // stops. Moving the selection to the end restores the cursor position that setText
                // resets. For example, "Fund1" becomes "Fund" with the cursor after the d.
                if (containsDigits(s.toString())) {
                    mEtFundName.setText(s.toString().replaceAll("[0-9]",""));
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Rewrites the tax number as digits in groups of three separated by single spaces.
        // Example: the input "12345678a9" strips to "123456789" and becomes "123 456 789".
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            // Set while this watcher replaces the text, because Editable.replace fires
            // afterTextChanged again and that nested call must return at once.
            private boolean isEditing = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isEditing) return; // Prevent infinite loop
                isEditing = true;

                // Remove all non-digit characters
                String input = editable.toString().replaceAll("\\D+", "");

                // Format into groups of 3
                StringBuilder formatted = new StringBuilder();
                // A space goes before every index that is a nonzero multiple of three, so "1234"
                // becomes "123 4"; a trailing space is never added, because a space is only
                // written in front of a following digit.
                for (int i = 0; i < input.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(input.charAt(i));
                }

                // Apply the formatted string to the Editable
                editable.replace(0, editable.length(), formatted.toString());

                isEditing = false;
            }
        });

        // The rest of the form lives in this stub. The isInflate check keeps a repeated initViews
        // from inflating it a second time.
        AsyncViewStub viewSubOthers = (AsyncViewStub) view.findViewById(R.id.view_sub_others);
        if(!viewSubOthers.isInflate()) {
            // Runs once the stub has inflated. It binds every view in the second section using the
            // shared component's ids, attaches the agreement shatter and applies typefaces. It
            // then sets the save button from the agreement state and, if the profile is already
            // known, wires the listeners and fills the form. If the profile arrives later,
            // getUserProfileSuccess does that work instead.
            viewSubOthers.inflateAsync(view12 -> {
                isInflateOthers = true;
                langKhmerCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_khmer);
                langEnglishCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langSpanishCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_spanish);
                langChineseCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langVietnameseCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = (TextView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = (TextView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) ;
                mcRadioGroup=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = (EditText) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                // Agreement Frame
                agreementFrame=view12.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                // The agreement UI is a shatter placed into this frame through mShatterManager.
                // Its signature and agreement callbacks are attached later, in initListener.
                ViewGroup frameViewGroup = view12.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                mAdditionalAgreementShatter=new AdditionalAgreementShatter();
                mShatterManager.addShatter(frameViewGroup,mAdditionalAgreementShatter);
                // Document Upload
                mUploadFrontIV = (ImageView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = (ImageView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadBankIV = (ImageView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadFrontRL = (RelativeLayout) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = (RelativeLayout) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankET = (TextView) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = (CheckBox ) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = (EditText ) view12.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                StringFormatUtils.requireTextViewRedPoint(view12.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));

                // Typefaces for the main-layout fields are set here as well, so they change
                // together with the inflated ones.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langKhmerCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langSpanishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtMembershipNumber.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaTaxNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankAccountName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtFundName.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                //支持FoodHygiene
                mImageRvFoodHygiene = view12.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = view12.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);
                // Button Save State is controlled by agreement
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

                isInflateOthers = true;

                // Covers a profile that came from arguments or from the server before inflation
                // finished. When the profile arrives afterwards, getUserProfileSuccess runs the
                // same three calls in the same order.
                if(mCurrentProfile != null){
                    initListener();
                    populateData();
                    setViewsEnable();
                }
                return null;
            });
        }
    }

    /**
     * 更新Profile
     */
    private void updateAdditionalProfile() {

        // Fields are checked in this order, and && stops at the first failure, so only that
        // field's message reaches mToastErrorMessage and later fields keep their earlier error
        // state. Each of the three checkbox calls inspects both the language group and the
        // contact-method group, not only the box passed in.
        if (!hasError(nameET) && !hasError(nricNoET) && !hasError(genderSpinner) && !hasError(dobET)
                && !hasError(addressET) && !hasError(uploadFrontICET) && !hasError(ecNameET)
                && !hasError(ecContactNoET) && !hasError(langKhmerCheckBox) && !hasError(langEnglishCheckBox)
                && !hasError(ecRelationshipET) && !hasError(ecRelationshipET) && !hasError(ecAddressET)
                && !hasError(smsCheckBox)
                && !hasError(crRadioGroup) && !hasError(crSpecifyET)
                && !hasError(mcRadioGroup) && !hasError(mcSpecifyET)
        ) {
            // Values are copied from the views only after validation passes, so a failed save
            // leaves the previous copies untouched.
            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();

            languageValue = "";

            if (langKhmerCheckBox.isChecked()) {
                languageValue = languageValue + "khmer";
            }

            // Languages are joined in a fixed order with commas and no spaces, using the lowercase
            // keys that populateData matches case-insensitively. Ticking English and Thai gives
            // "english,thai", and the order of ticking does not matter.
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "english";
            }

            if (langSpanishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "spanish";
            }

            if (langChineseCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "chinese";
            }

            if (langVietnameseCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "vietnamese";
            }

            if (langArabicCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "arabic";
            }

            if (langThaiCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "thai";
            }

           if (langOtherCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue = languageValue + ",";
                }
                languageValue = languageValue + "others";
            }

            ecNameValue = ecNameET.getText().toString();
            ecContactNoValue = ecContactNoET.getText().toString();
            ecRelationshipValue = ecRelationshipET.getText().toString();
            ecAddressValue = ecAddressET.getText().toString();
            // The bank account text is copied exactly as typed; this method does no formatting.
            bankAccountValue=bankAccountET.getText().toString();

            contactMethodValue = "";
            if (smsCheckBox.isChecked()) {
                contactMethodValue = contactMethodValue + "sms";
            }

            // Contact methods follow the same comma-joined pattern. For example, SMS and email
            // give "sms,email", which populateData later splits back onto the four boxes.
            if (phoneCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty()) {
                    contactMethodValue = contactMethodValue + ",";
                }
                contactMethodValue = contactMethodValue + "phone";
            }

            if (emailCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty()) {
                    contactMethodValue = contactMethodValue + ",";
                }
                contactMethodValue = contactMethodValue + "email";
            }

            if (otherCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty()) {
                    contactMethodValue = contactMethodValue + ",";
                }
                contactMethodValue = contactMethodValue + "other";
            }

            // A Yes answer sends the typed details; otherwise the field is set to "none", which
            // populateData reads back as No.
            if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }

            // The medical answer follows the same rule as the criminal record above: Yes sends
            // mcSpecifyET's text, and anything else sends "none".
            if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }
            // An empty emergency number shows the invalid-mobile toast first. Besides the fields,
            // saving needs the terms agreed in the shatter and mHasSignature, which the
            // OnSignature callback sets; if either is missing, the no-agreement toast appears and
            // nothing is sent.
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else if (mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature) {
                YYLogUtils.e("性别：" + genderValue);
                //Date对话框dateET.getText().toString(),要和日历格式相同
                //格式为2000-08-06
                String nySD = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                // A timestamp of 0 stops the save with a prompt to pick the birthday again.
                if(nySD.equals("0")){
                    ToastUtils.get().makeText(mContext,"Please choose DOB again");
                    return;
                }
                // The last three characters of the timestamp string are dropped before upload. For
                // example, "965520000000" becomes "965520000"; the string must have at least three
                // characters for substring to succeed.
                String mySD = nySD.substring(0, nySD.length() - 3);
                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + mySD);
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
                YYLogUtils.e("本人联系方式：" + contactMethodValue);
                YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
                YYLogUtils.e("犯罪记录：" + criminalRecordValue);
                YYLogUtils.e("药物治疗史：" + medicalConditionValue);
                YYLogUtils.e("身份证正面照：" + frontICFilePath);
                YYLogUtils.e("身份证反面照：" + backICFilePath);
                YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
                YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
                // The tax number is read with the grouping spaces that its watcher inserted.
                String taxNumber = mEtAustraliaTaxNum.getText().toString();
                String accountName = mEtBankAccountName.getText().toString();
                String bsb = mEtAustraliaBsb.getText().toString();
                String fundName = mEtFundName.getText().toString();
                String membershipNumber = mEtMembershipNumber.getText().toString();
                String infoUniform = mEtUniformInformation.getText().toString();
                // The food hygiene images are read from the grid as it stands now, after the setup
                // done in populateData.
                List foodHygieneList = mImageRvFoodHygiene.getImageList();

                String nricNo = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + nricNo);
                // The upload starts only when the shatter hands back the signature image path. The
                // locals used inside the callback are captured here, while fields such as
                // fullNameStr and the file paths are read when the callback runs.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.getSignaturePath(path -> {
                        YYLogUtils.e("准备上传的本地签名图片路径为：" + path);
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // The arguments are positional and many are strings, so their order must
                        // match the presenter exactly. The nulls and the empty string fill slots
                        // this form does not supply, and mySD is the shortened birthday timestamp.
                        mPresenter.upLoadAdditionInfo(fullNameStr, nricNo, genderValue, mySD,
                                mNationalityStr, null, mEmploymentStatusStr,
                                addressValue, "", bankAccountValue, languageValue, emailValue,
                                ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue,
                                contactMethodValue, criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                mUploadBankFilePath, path,mSelectBankId,bsb,fundName,membershipNumber

                                ,accountName,taxNumber,infoUniform,
                                null, null,foodHygieneList);
                    });

                }
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            }
        } else {
            // Name and ID-number failures clear the message, so they fall through to the generic
            // please-check-fields toast while the field itself shows its inline error.
            if (!CheckUtil.isEmpty(mToastErrorMessage)){
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True when the string contains at least one digit 0-9 anywhere; matches must cover the whole
     * string, which is why .* appears on both sides.
     */
    private boolean containsDigits(@NonNull String str) {
        return str.matches(".*\\d.*");
    }

    /**
     * Wires every interaction of the form and needs the inflated views, the agreement shatter and
     * mPresenter, so its callers run it only once the profile is present and isInflateOthers is
     * true. It runs before populateData, so the text and check changes made while filling the form
     * also reach these listeners.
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
        // mHasSignature mirrors the shatter's signature state for the save check. Agreeing or
        // withdrawing agreement enables or disables save, using the same two looks applied at
        // inflation.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean isHaveSignature) {
                mHasSignature = isHaveSignature;
            }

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
        // throttleFirst drops repeat taps within one second, so a double tap does not open the
        // popup twice. The chosen entry of the gender array becomes genderValue, the value later
        // sent on upload.
        RxView.clicks(genderSpinner).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            // 列表
            String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            // 转成表为方便列表操作
            List<String> list = new ArrayList<>();
            for (String item : genderArray) {
                list.add(item.toString());
            }
            // PopupWindow下拉框
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, list,  position -> {
                genderValue=list.get(position);
                genderSpinner.setText(genderValue);
            });
        });

        // The presenter builds the nationality popup and returns LiveData holding the choice,
        // which becomes both the text shown and mNationalityStr for upload.
        RxView.clicks(mSpinnerNationality)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o ->
                        mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, (data) -> {
                            mNationalityStr = data;
                            mSpinnerNationality.setText(data);
                        }));

        // The popup reports a position, which is looked up in employmentStatusList; the list and
        // the popup are built from the same list, so they match.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            // PopupWindow下拉框
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList,  position -> {
                mEmploymentStatusStr=employmentStatusList.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });

        // Opens the bank list with the current bank id. The choice comes back through the
        // event_bank_info_to_giro observer, not as a fragment result.
        RxView.clicks(mBankNameLl).throttleFirst(1,TimeUnit.SECONDS).subscribe(o -> {
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true,mSelectBankId));
        });
        // While the profile has no info record, or its info id is 0, toggling Yes or No leaves
        // crSpecifyET's enabled state as it was. Otherwise Yes enables the detail field and No
        // disables it.
        crRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                    if(mCurrentProfile == null
                        || mCurrentProfile.getInfo() == null
                        || mCurrentProfile.getInfo().getInfo_id() == 0 ) return;
                    if (radioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                        crSpecifyET.setEnabled(true);
                    } else {
                        crSpecifyET.setEnabled(false);
                    }
                });

        // Same rule as the criminal-record group, applied to the medical detail field.
        mcRadioGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if(mCurrentProfile == null
                    || mCurrentProfile.getInfo() == null
                    || mCurrentProfile.getInfo().getInfo_id() == 0 ) return;
            if (radioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // These focus-loss listeners run hasError on the field that lost focus, so an inline error
        // appears as the user moves on. The returned value is ignored, and the toast message they
        // set is used only if a save fails later.
        genderSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(genderSpinner);
            }
        });

        dobET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(dobET);
            }
        });

        mEmploymentStatusSpinner.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(mEmploymentStatusSpinner);
            }
        });



        addressET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(addressET);
            }
        });

        uploadFrontICET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(uploadFrontICET);
            }
        });



        uploadBackICET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(uploadBackICET);
            }
        });

        ecNameET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(ecNameET);
            }
        });

        ecContactNoET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(ecContactNoET);
            }
        });

        ecRelationshipET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(ecRelationshipET);
            }
        });

        ecAddressET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(ecAddressET);
            }
        });

        crSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(crSpecifyET);
            }
        });

        mcSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if(!view.hasFocus()){
                hasError(mcSpecifyET);
            }
        });
        //输入框发生变化的时候也通知ui修改
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            // RxTextView emits the current text on subscribe and after every change. A non-empty
            // email or bank account tells the agreement shatter to switch to its edit state, and
            // this includes the text that populateData sets afterwards.
            if(!CheckUtil.isEmpty(charSequence.toString())){
                changeStatus2Edit();
            }
        });
        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
            if(!CheckUtil.isEmpty(charSequence.toString())){
                changeStatus2Edit();
            }
        });

        // Checking the box copies the home address into the emergency address. Unchecking is
        // undone while the two addresses still match, so the box can only be cleared by first
        // making them differ.
        mCheckBoxSameAddress.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                ecAddressET.setText(addressET.getText().toString());
            }else {
                //取消选中时，如果 address 和 ecAddress 相同则重新设置为选中
                if(addressET.getText().toString().equals(ecAddressET.getText().toString())){
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // Keeps the box in step with typed emergency text: a checked box clears when the text
        // differs from the home address, and an unchecked box checks when they match. Empty text
        // changes nothing. Checking the box here calls the listener above, which writes the same
        // text back, so the chain stops after one round.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            if(!CheckUtil.isEmpty(charSequence.toString())){
                if(mCheckBoxSameAddress.isChecked()){
                    //如果选中的, 看是否要取消选中
                    if(!charSequence.toString().equals(addressET.getText().toString())){
                        mCheckBoxSameAddress.setChecked(false);
                    }
                }else {
                    //未选中的如果与地址相同，则自动设置为选中
                    if(charSequence.toString().equals(addressET.getText().toString())){
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });

        // While the box is checked, the home address is mirrored into the emergency field.
        // Separately, whenever the two are equal and non-empty, the box is checked. Example: the
        // box is unchecked and the emergency field holds "1 Main St"; editing the home address to
        // "1 Main St" checks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if(!CheckUtil.isEmpty(charSequence.toString())){
                if(mCheckBoxSameAddress.isChecked()){
                    ecAddressET.setText(charSequence.toString());
                }
            }
            if(!CheckUtil.isEmpty(charSequence.toString())){
                if(charSequence.toString().equals(ecAddressET.getText().toString())){
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }

    /**
     * 初始化spinner的选择
     */
    private void initStaticData() {
        // The dropdown reports a position that is looked up in this list, so the order of these
        // entries is what the user sees and what gets sent.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * 设置界面的可编辑和不可编辑
     */
    private void setViewsEnable(){

        // Needs the inflated views, so it returns until both the profile and the stub are ready.
        if(mCurrentProfile == null || !isInflateOthers){
            return;
        }

        boolean isEnable = true;
        boolean isUnlimitedEdit = false;

        if(mCurrentProfile != null){
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title and start editable; any other
            // status gets the view title and starts read-only. The second check then sets
            // isUnlimitedEdit for 3, 6 and 10, which disables the main fields and reopens a fixed
            // subset below. Example: status 6 keeps the edit title but ends with isEnable false;
            // status 3 shows the view title with the subset open; status 5 leaves everything
            // disabled.
            if(mCurrentProfile.getMember_status() == 1 ||
                    mCurrentProfile.getMember_status() == 2 ||
                    mCurrentProfile.getMember_status() == 4 ||
                    mCurrentProfile.getMember_status() == 6 ||
                    mCurrentProfile.getMember_status()  == 7 ||
                    mCurrentProfile.getMember_status()  == 8 ||
                    mCurrentProfile.getMember_status()  == 9 ||
                    mCurrentProfile.getMember_status()   == 10){
                isEnable = true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            }else{
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isEnable = false;
            }
            //由于此时可以修改邮箱和bank信息所以分为3种状态不可编辑、不限制的编辑模式、可编辑模式
            if(mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6){
                isUnlimitedEdit = true;
                isEnable = false;
            }else{
                isUnlimitedEdit = false;
            }
        }

        // Every form control follows isEnable here. The block below can only turn selected
        // controls back on, so it must stay after this list.
        nameET.setEnabled(isEnable);
        nricNoET.setEnabled(isEnable);
        genderLL.setEnabled(isEnable);
        genderSpinner.setEnabled(isEnable);
        dobET.setEnabled(isEnable);
        addressET.setEnabled(isEnable);
        emailET.setEnabled(isEnable);
        smsCheckBox.setEnabled(isEnable);
        phoneCheckBox.setEnabled(isEnable);
        emailCheckBox.setEnabled(isEnable);
        otherCheckBox.setEnabled(isEnable);

        mEtAustraliaTaxNum.setEnabled(isEnable);
        mEtBankAccountName.setEnabled(isEnable);
        mEtUniformInformation.setEnabled(isEnable);

        mEmploymentStatusRL.setEnabled(isEnable);
        mEmploymentStatusSpinner.setEnabled(isEnable);
        mSpinnerNationality.setEnabled(isEnable);
        mNationalityRL.setEnabled(isEnable);
        mTvPhoneEdit.setEnabled(isEnable);
        mCheckBoxSameAddress.setEnabled(isEnable);

        langKhmerCheckBox.setEnabled(isEnable);
        langEnglishCheckBox.setEnabled(isEnable);
        langSpanishCheckBox.setEnabled(isEnable);
        langChineseCheckBox.setEnabled(isEnable);
        langVietnameseCheckBox.setEnabled(isEnable);
        langArabicCheckBox.setEnabled(isEnable);
        langThaiCheckBox.setEnabled(isEnable);
        langOtherCheckBox.setEnabled(isEnable);
        bankAccountET.setEnabled(isEnable);
        mEtAustraliaBsb.setEnabled(isEnable);
        mBankNameLl.setEnabled(isEnable);
        uploadFrontICET.setEnabled(isEnable);
        uploadBackICET.setEnabled(isEnable);
        mUploadFrontRL.setEnabled(isEnable);
        mUploadBackRL.setEnabled(isEnable);
        mUploadBankIV.setEnabled(isEnable);
        ecNameET.setEnabled(isEnable);
        ecContactNoET.setEnabled(isEnable);
        ecRelationshipET.setEnabled(isEnable);
        ecAddressET.setEnabled(isEnable);

        crYesRB.setEnabled(isEnable);
        crNoRB.setEnabled(isEnable);
        crSpecifyET.setEnabled(isEnable);
        mcYesRB.setEnabled(isEnable);
        mcNoRB.setEnabled(isEnable);
        mcSpecifyET.setEnabled(isEnable);

        // The agreement frame is hidden when the form is read-only, and the shatter receives both
        // flags so it can adjust its own controls.
        if(isEnable){
            agreementFrame.setVisibility(View.VISIBLE);
        }else{
            agreementFrame.setVisibility(View.GONE);
        }
        if (mAdditionalAgreementShatter!=null){
            mAdditionalAgreementShatter.setStatusEnable(isEnable,isUnlimitedEdit);
        }
        // In this mode email, bank details, phone edit and the bank image are reopened and the
        // agreement is shown, but save starts disabled. The shatter's onUserAgreeTerm callback is
        // what can enable it again.
        if(isUnlimitedEdit){
            //放开之前不能修改的
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mEtAustraliaBsb.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }
        // The avatar can be changed when there is no stored avatar, or when synchronous_status is
        // 0 or 2. onClick applies the same status test before starting face verification.
        if(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)){
            if((mCurrentProfile.synchronous_status != 0)
                    &&(mCurrentProfile.synchronous_status != 2)){
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
            }else {
                mPhotoIv.setEnabled(true);
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            }
        }else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the profile into every field. It runs after initListener, so its setText and
     * setChecked calls also trigger the address-sync and edit-state listeners. It needs the
     * inflated views and returns until they exist.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if(mCurrentProfile == null || !isInflateOthers){
            return;
        }
        if(mCurrentProfile != null){
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)?View.VISIBLE:View.GONE);
            //Personal Detail
            nameET.setText(mCurrentProfile.getMember_name());
            // Only member_sex 1 maps to the male string; any other value, including 0, shows
            // female.
            genderValue = mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);
            // An empty or "0" birthday leaves the field blank. Otherwise 3600 is added to the
            // stored number, and the result is formatted by stampToDate2 and kept in selectedDOB
            // so the picker opens on it. A non-numeric value would make parseLong throw.
            if(!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) &&
                    !mCurrentProfile.getMember_birthday().equals("0")){
                long nricLongData = Long.parseLong(mCurrentProfile.getMember_birthday())+3600;
                String sd = DateAndTimeUtil.stampToDate2(String.valueOf(nricLongData));
                dobET.setText(sd);
                selectedDOB = sd;
            }
            //设置mobile num
            String mobileNum = mCurrentProfile.getMember_mobile();
            if(!CheckUtil.isEmpty(mobileNum)){
                String mobileNumCode = NumberUtils.getMobileCode(mobileNum);
                mTvPhoneCode.setText(mobileNumCode);
                String realMobileNum = NumberUtils.getRealMobile(mobileNum);
                mTvPhoneNum.setText(realMobileNum);
            }

            // Without a stored ID number the field stays empty and shows the SSN hint; hasError
            // then blocks saving until a number is entered.
            if(!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())){
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            }else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_ssn));
            }

            // Nationality and employment status are overwritten only when the profile holds a
            // value, so otherwise the fields keep their earlier content.
            if(mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())){
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }
            if(mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())){
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }

            if(mCurrentProfile.getInfo() != null){
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }
            emailET.setText(CheckUtil.isEmpty(mCurrentProfile.getMember_email())?"":mCurrentProfile.getMember_email());
            // Stored languages are split on commas and matched case-insensitively to the eight
            // boxes. Unknown entries are ignored, and this loop only checks boxes, never clears
            // them.
            if(mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null){
                String[] languages = mCurrentProfile.getInfo().getInfo_language().split(",");
                for (String language : languages) {
                    if (language.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("khmer")) {
                        langKhmerCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("spanish")) {
                        langSpanishCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("chinese")) {
                        langChineseCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("vietnamese")) {
                        langVietnameseCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    }else if (language.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }
            // 设置用户的头像
            if(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)){
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv,mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            if(!CheckUtil.isEmpty(mCurrentProfile.clothing_size)){
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }
            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                // The same-address box is checked when the stored emergency address equals the
                // stored home address. The address listeners may also check it while the two
                // fields are being filled.
                if(mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())){
                    mCheckBoxSameAddress.setChecked(true);
                }
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    String[] array = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String contactMethodsStr : array) {
                        if (contactMethodsStr.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        }else if (contactMethodsStr.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (contactMethodsStr.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (contactMethodsStr.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }
                // An empty value, "none" or "no" selects No; anything else selects Yes and shows
                // the text. This matches updateAdditionalProfile, which writes "none" when No is
                // chosen.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) ||
                        mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                        || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crNoRB.setChecked(true);
                } else {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                }

                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())||
                        mCurrentProfile.getInfo().getInfo_medication().equals("none")
                        || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcNoRB.setChecked(true);
                } else {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                }
                // Both ID images load with the default upload picture as their placeholder.
                GlideImageEngine.get().imageLoad(mUploadBackIV,mCurrentProfile.getInfo().getInfo_nric_fan()
                        ,com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV,mCurrentProfile.getInfo().getInfo_nric_zheng()
                        ,com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // The stored ID images are downloaded to local files, so a save without picking
                // them again still has paths for the upload and for the front-ID check. The paths
                // arrive asynchronously, so a save made before a download finishes sees the
                // earlier value.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(),mCurrentProfile.getInfo().getInfo_nric_fan(),filePath->{
                    YYLogUtils.e("getInfo_nric_fan==" + filePath);
                    backICFilePath = filePath;
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(),mCurrentProfile.getInfo().getInfo_nric_zheng(),filePath->{
                    frontICFilePath = filePath;
                });
                GlideImageEngine.get().imageLoad(mUploadBankIV,mCurrentProfile.getInfo().getInfo_bank_statement_img()
                        ,com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                //已有资料时显示已签署的协议签名
                if(mAdditionalAgreementShatter!=null){
                    // An existing info record marks the agreement as signed, using its stored
                    // signature. Without a record the shatter is reset to unsigned.
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }
                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            }else{
                if(mAdditionalAgreementShatter != null){
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
            // 显示foodHygiene
            UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
            // Food hygiene status 1 passes false to the grid's setup, and any other status passes
            // true; status 2 also shows the rejection reason. With no certificate, the grid is set
            // up with true and no images.
            if(certificates != null && certificates.food_hygiene != null){
                ArrayList<String> urlList = new ArrayList<>();
                if(!CheckUtil.isEmpty(certificates.food_hygiene.url)){
                    urlList.add(certificates.food_hygiene.url);
                }
                boolean isUnAbleEdit = certificates.food_hygiene.status == 1 ? false : true;
                mImageRvFoodHygiene.setup(isUnAbleEdit,urlList);
                if(certificates.food_hygiene.status == 2){
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " +certificates.food_hygiene.reject_reason);
                }
            }else {
                mImageRvFoodHygiene.setup(true,null);
            }
        }
    }

    /**
     * Required by the view interface; this form has no school data to show.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Shows the shared loading dialog, which RequestFailed, uploadAdditionFailed and
     * uploadAdditionSuccess dismiss.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext,getString(com.calderio.componentservice.R.string.request_server_error));
    }

    /**
     * Stores the profile even when the inflated section is not ready. In that case the inflate
     * callback finds it later and runs the same setup, so setup happens on whichever of the two
     * finishes last.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean bean) {
        mCurrentProfile = bean;
        if(mCurrentProfile == null || !isInflateOthers){
            return;
        }
        initListener();
        populateData();
        setViewsEnable();
    }

    /**
     * Hides the keyboard and offers a choice of album or camera. The presenter is created if it is
     * missing, and the arguments depend on isAvatar, which onClick sets before this dialog opens.
     * The picked image returns through mImageSelectLiveData.
     */
    private void showPickPhotoDialog(){
        final PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickPhotoDialog.setCancelable(true);
        pickPhotoDialog.setCanceledOnTouchOutside(true);
        pickPhotoDialog.show();
        pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if(mPresenter == null){
                    mPresenter = createPresenters();
                }
                if(isAvatar){
                    mPresenter.startPickPhoto(false,1,1);
                }else {
                    mPresenter.startPickPhoto(true,4,3);
                }
            }

            @Override
            public void chooseCamera() {
                if(mPresenter == null){
                    mPresenter = createPresenters();
                }
                if(isAvatar){
                    mPresenter.startCamera(false,1,1);
                }else {
                    mPresenter.startCamera(true,4,3);
                }
            }
        });
    }

    /**
     * Validates one view and returns true on failure, setting an inline error where the view
     * supports one and mToastErrorMessage for the toast. EditText is tested before TextView
     * because it is a TextView subclass, and CheckBox is excluded from the TextView branch for the
     * same reason. A view whose id matches no case passes.
     */
    private boolean hasError(View view) {
        // Check EditText fields for any errors
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            }
            else if (view.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            }
            else if (view.getId() == R.id.edit_text_dob) {
                // The birthday, address and emergency checks test the untrimmed text, while the ID
                // number above is trimmed first.
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                }else{
                    dobET.setError(null);
                }
            }
            else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                }else{
                    addressET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID check looks at the stored path, not the view's text, because the
                // image comes from the picker or the download.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                }else{
                    ecNameET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                }else{
                    ecContactNoET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                }else{
                    ecRelationshipET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                }else{
                    ecAddressET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The detail text is required only when Yes is chosen; choosing No clears any
                // earlier error.
                if (crYesRB.isChecked()) {
                    if(crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    }else{
                        crSpecifyET.setError(null);
                    }
                } else {
                    crSpecifyET.setError(null);
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if(mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    }else{
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        }
        // Check Spinner fields for any errors
        else if (view instanceof TextView && !(view instanceof CheckBox)) {
            // genderValue starts as "Male" and is then set from the profile or the popup, so this
            // check fails only if the value is empty.
            if (view.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            }
            else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            }
            else if (view.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        }
        // Check RadioGroupM fields for any errors
        else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // -1 is the value RadioGroup returns when nothing is selected.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            }
            else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        }

        // Check CheckboxM fields for any errors
        else if (view instanceof CheckBox) {
            // Checks both groups, whichever box was passed. When both are empty, the language
            // message wins, because it is written last and returned at once. When only the contact
            // methods are empty, the contact message is returned through hasCheckError.
            boolean hasCheckError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasCheckError = true;
            }
            if (!langKhmerCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langSpanishCheckBox.isChecked() && !langChineseCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasCheckError;
        }
        return false;
    }

    /**
     * Save and the birthday field hide the keyboard first. Each upload area sets all three routing
     * flags before opening the photo dialog, so the image observer knows the slot. The avatar and
     * its edit icon go to face verification instead, and only when the profile's
     * synchronous_status is 0 or 2.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == com.calderio.employeeprofilecomponent.R.id.button_save){
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        }else if(view.getId() == R.id.edit_text_dob){
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if(view.getId() == R.id.tv_phone_edit){
            KeyboardUtils.hideSoftInput(mActivity);
            if(YYRouterService.appService!=null){
                // Does nothing when the router has no app service. The new number comes back
                // through the event_mobile_num_check_success observer.
                YYRouterService.appService.startEditMobileActivity(mActivity,"");
            }
        } else if(view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image){
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        }else if(view.getId() ==  com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic){
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        }else if(view.getId() ==  com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic){
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        }else if(view.getId() == R.id.iv_profile_photo || view.getId() == R.id.iv_profile_photo_edit){
            if(mCurrentProfile !=null
                    && (mCurrentProfile.synchronous_status == 0
                    ||mCurrentProfile.synchronous_status == 2)){
                isBackIc = false;
                isBankImage = false;
                if(YYRouterService.partTimeComponentService!=null){
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    /**
     * Presets the picker to selectedDOB, or to today when it is empty. Example: "2000-08-06"
     * splits into 2000, 8 and 6, and month 8 becomes 7 because Calendar months start at 0. Only
     * the year, month and day columns are shown.
     */
    private void showDOBDatePicker() {
        Calendar calendar  = Calendar.getInstance();
        String[] dateSplit = selectedDOB.split("-");
        calendar.set(selectedDOB.isEmpty() ? calendar.get(Calendar.YEAR): Integer.parseInt(dateSplit[0])
                , selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH): Integer.parseInt(dateSplit[1])-1
                , selectedDOB.isEmpty() ? calendar.get(Calendar.DATE): Integer.parseInt(dateSplit[2]));
        // The chosen date is turned into whole seconds, formatted by stampToDate2, stored in
        // selectedDOB and shown in the birthday field.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v)->{
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        }).setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
    }

    /**
     * Forwards to the agreement shatter. The null check covers calls made before the inflate
     * callback has created it.
     */
    private void changeStatus2Edit(){
        if(mAdditionalAgreementShatter != null){
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * A 401 shows the server message in a dialog that keeps its line breaks; any other code shows
     * a failure toast.
     */
    @Override
    public void uploadAdditionFailed(int code,String errorMessage) {
        LoadingDialogManager.get().dismissLoading();
        if(code == 401){
            showErrorDialog(errorMessage);
        }else {
            ToastUtils.get().showFailText(mActivity, errorMessage);
        }
    }

    /**
     * Builds HTML for the dialog: the text before the first newline is the header, and each later
     * line follows a line break in a coloured font tag. Example: "Title\nA\nB" gives the header, a
     * blank break, then A and B each on its own coloured line. split drops trailing empty parts,
     * so "Title\n" ends with a single break.
     */
    private void showErrorDialog(String errorMsg) {
        CustomDialog dialog = new CustomDialog(mActivity);
        StringBuilder messageDialog = new StringBuilder();
        if (errorMsg.contains("\n")) {
            String text = errorMsg.substring(0, errorMsg.indexOf("\n"));
            messageDialog.append(text);
            YYLogUtils.w("TextHeader:" + text);
            String[] strings = errorMsg.split("\n");
            if (strings.length >= 1) {
                messageDialog.append("<br/>");
                for (int i = 1; i < strings.length; i++) {
                    messageDialog.append("<br/><font color=\"#0689FB\">" + strings[i] + "</font>");
                }
            }
        }else {
            messageDialog.append(errorMsg);
        }

        dialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(messageDialog.toString())
                .setPositiveButton("Ok", v -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Dismisses loading and posts true on event_refresh_user_info. Status 6 offers the training
     * dialog, and status 7 shows a pending-approval alert that closes the page on Ok. Any other
     * status, or a null bean, closes the page directly.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(Boolean.TRUE);
        if (userBean != null && userBean.getMember_status() == 6){
            showOnlineTrainToAdditionalDialog();
        }else {
            if(userBean != null && userBean.getMember_status() == 7){
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle("Alert")
                        .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", v -> {
                            dialog.dismiss();
                            finishPage();
                        }).show();
            }else{
                //返回上一级
                finishPage();
            }
        }
    }

    /**
     * Used by the base class, and also called directly here wherever mPresenter is still null
     * before use.
     */
    @Override
    public AmericaEditAdditionalInfoPresenter createPresenters() {
        return new AmericaEditAdditionalInfoPresenter(this);
    }

    /**
     * Both choices close the page; browsing jobs first posts 0 on event_part_time_job_main_switch.
     * The dialog is shown through the child fragment manager, so it is tied to this fragment.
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
}
