/*
 * Edits and submits an employee's extended profile: personal details, nationality, employment
 * status, addresses, languages, bank and superannuation data, emergency contact, declarations, ID
 * and bank photos and a signed agreement. The profile comes from fragment arguments or the
 * presenter's getUserInfo, and most widgets live in an async view stub. populateData and
 * setViewsEnable run only once both exist, after initListener has wired them. Picked photos, bank
 * choices, verified numbers and face images return through observers set up in initObserver.
 * Saving validates field by field with hasError, builds comma lists, waits for the signature path
 * and calls the presenter, whose callbacks end loading, report errors or close the page.
 */
package com.sollerex.app_cambodia.ui.profile;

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
import com.sollerex.app_cambodia.R;
import com.sollerex.app_cambodia.mvvm.vm.CambodiaEditAdditionalInfoPresenter;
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
 * Implements IEditAdditionalInfoView so the presenter can report profile loads, request start and
 * failure, and upload results back here, and acts as the single click listener for the form,
 * dispatching on the view id in onClick.
 */
public class CambodiaEditAdditionalInfoFragment extends BasicSupportFragment<CambodiaEditAdditionalInfoPresenter> implements IEditAdditionalInfoView,View.OnClickListener{
    private Context mContext;
    /**
     * Starts as "Male" so the gender check in hasError passes before a profile is loaded;
     * populateData replaces it with the localized male or female string, and the gender popup
     * replaces it with an entry from the gender array.
     */
    private String genderValue="Male";
    private String addressValue;
    private String emailValue;
    private String bankAccountValue;
    private String languageValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;
    /**
     * Only read in updateAdditionalProfile, which overwrites both from the radio groups before
     * sending them.
     */
    private String criminalRecordValue="none";
    private String medicalConditionValue ="none";

    /**
     * Profile shown by the form, taken from the arguments in initViews or from
     * getUserProfileSuccess; it stays null until one of them sets it, and populateData,
     * setViewsEnable, onClick and the radio listeners all check it.
     */
    private UserProfile.UserBean mCurrentProfile;

    private EditText nameET;
    private EditText nricNoET;
    private View genderLL;
    private TextView genderSpinner;

    private EditText dobET;
    private EditText addressET;
    private EditText emailET;
    private CheckBox mCheckBoxSameAddress;
    private CheckBox langKhmerCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langFrenchCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtUniformInformation;
    private ImageView mPhotoIv;
    private ImageView mIvAvatarUploadTips;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private ImageView mEditProfilePhotoIv;
    private ImageView mUploadBankIV;
    private EditText mEtAustraliaBsb;
    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    /**
     * Holds the birth date exactly as shown in dobET; showDOBDatePicker splits it on "-" into
     * year, month and day to preset the picker, so it must keep that dash-separated order. Empty
     * means the picker opens on today's date.
     */
    private String selectedDOB = "";

    private TextView uploadFrontICET;
    private TextView mUploadBankET;

    private TextView uploadBackICET;

    private EditText bankAccountET;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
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
    private TextView saveBtn;

    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private TextView mTvPhoneEdit;

    private TextView photoLabel;
    /**
     * Filled by initStaticData and used both as the popup items and as the lookup list for the
     * chosen position.
     */
    private List<String> employmentStatusList;
    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private View agreementFrame;
    private String fullNameStr;
    private String mEmploymentStatusStr;
    /**
     * Set from the profile or the nationality popup and sent as the nationality on save; empty
     * until one of them supplies a value.
     */
    private String mNationalityStr = "";
    /**
     * Local paths of the ID photos sent on save. Each is set by a new pick through
     * mImageSelectLiveData or by downloading the profile's existing image in populateData. A null
     * or empty front path is what hasError reports as a missing front photo.
     */
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Updated by the agreement shatter's OnSignature callback; a save is refused while this is
     * false, even when the terms are agreed.
     */
    private boolean mHasSignature;
    /**
     * Becomes true inside the async stub callback; populateData and setViewsEnable return early
     * until then because most of the views they touch are still null.
     */
    private boolean isInflateOthers = false;
    private TextView mEmploymentStatusSpinner;
    private TextView mSpinnerNationality;
    /**
     * Message of the most recent failing check in hasError; an empty string makes the save fall
     * back to the generic check-fields toast.
     */
    private String mToastErrorMessage;
    /**
     * isBackIc, isBankImage and isAvatar tell the image observer in initObserver where a picked
     * photo belongs; onClick sets them before opening the picker, and when all three are false the
     * photo is treated as the ID front.
     */
    private boolean isBackIc = false;

    private boolean isBankImage = false;
    private String mUploadBankFilePath;

    /**
     * Bank id from the profile or the bank list event; handed to the bank list fragment when it
     * opens and sent with the upload.
     */
    private String mSelectBankId;


    private EditText mEtAustraliaTaxNum;
    private EditText mEtBankAccountName;
    private View mEmploymentStatusRL;
    private String mMemberAvatarPath;
    private boolean isAvatar;
    private View mNationalityRL;

    private TextView mTvFoodReason;
    private ImageLinnerView mImageRvFoodHygiene;

    /**
     * Stores the profile under the "profile" argument key, the same key initViews reads it back
     * from.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", profile);
        CambodiaEditAdditionalInfoFragment fragment = new CambodiaEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The shatter only exists after the async stub has inflated, hence the null check. Called when
     * a bank image is picked and when the email or bank account text becomes non-empty.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null)
            mAdditionalAgreementShatter.changeStatus2Edit();
    }

    /**
     * True when the input holds at least one digit anywhere, e.g. "Fund1" gives true and "Fund"
     * gives false.
     */
    private boolean containsDigits(@NonNull String input) {
        return input.matches(".*\\d.*");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cambodia_edit_additional_info;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    @Override
    public void init() {
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //观察选择银行卡
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankInfo -> {
            mBankNameTv.setText(bankInfo.bank_name);
            mSelectBankId = bankInfo.id;
        });

        // Delivers a photo picked through startPickPhoto or startCamera. The compressed path is
        // preferred, and the real path is used when compression produced none. The flags are
        // tested in a fixed order, avatar before bank image before back ID, and anything left over
        // is stored as the front ID.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (localMedia == null) return;
            String compressPath = localMedia.getCompressPath();
            String realPath = localMedia.getRealPath();
            if (CheckUtil.isEmpty(compressPath)) {
                compressPath = realPath;
            }
            if (isAvatar) {
                mMemberAvatarPath = compressPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                // Picking a bank image also moves the agreement shatter into edit state, as typing
                // an email or bank account does.
                changeStatus2Edit();
            } else if (isBackIc) {
                backICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });

        // After the mobile verification flow succeeds, shows the new number split into its code
        // and local part and immediately sends the number and verification code to the presenter's
        // uploadProfile, separately from the main save.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(
                this, data -> {
                    if (data != null) {
                        String mobileCode = NumberUtils.getMobileCode(data.mMobileNum);
                        mTvPhoneCode.setText(mobileCode);
                        String mobileNumber = NumberUtils.getRealMobile(data.mMobileNum);
                        mTvPhoneNum.setText(mobileNumber);
                        mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
                    }
                });
        //人脸认证成功事件
        LiveEventBus.get("event_face_verification_url", String.class).observe(
                this, loadImgUrl -> {
                    if (!CheckUtil.isEmpty(loadImgUrl)) {
                        GlideImageEngine.get().imageLoad(mPhotoIv, loadImgUrl);
                        mIvAvatarUploadTips.setVisibility(View.GONE);
                    }
                });

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = (EasyTitleBar) view.findViewById(R.id.easy_title_bar);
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
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = (EditText) view.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb = view.findViewById(R.id.et_australia_bsb);
        mEtFundName = view.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = view.findViewById(R.id.et_membership_number);
        mEtBankAccountName = view.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = view.findViewById(R.id.et_australia_tax_num);

        // Marks the membership number title as a required field.
        StringFormatUtils.requireTextViewRedPoint((TextView) view.findViewById(R.id.tv_membership_number_title));
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // strip any digits typed into the fund name
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Replacing the text fires onTextChanged again, but that second pass finds no
                // digits and stops. Typing "Fund1" leaves "Fund", and the cursor is put back at
                // the end because setText moves it.
                if (containsDigits(charSequence.toString())) {
                    mEtFundName.setText(charSequence.toString().replaceAll("[0-9]", ""));
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            private boolean containsDigits(String input) {
                return input.matches(".*\\d.*");
            }
        });

        // keep only digits and group them in threes
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: s.replace below fires afterTextChanged again, and without
            // this flag the watcher would keep reformatting its own output.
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
                // Strips every non-digit and puts a space before each group of three: "123456789"
                // becomes "123 456 789" and "1234" becomes "123 4". Spaces the user types are
                // removed and recomputed, so the grouping stays the same.
                String numbers = s.toString().replaceAll("\\D+", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < numbers.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(numbers.charAt(i));
                }
                s.replace(0, s.length(), formatted.toString());
                isEditing = false;
            }
        });

        //asyncStub
        AsyncViewStub asyncViewStub = (AsyncViewStub) view.findViewById(R.id.view_sub_others);
        // Inflation starts only when the stub has not been inflated yet; everything below runs in
        // the callback once the inflated view is ready.
        if (!asyncViewStub.isInflate()) {
            asyncViewStub.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                langKhmerCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_khmer);
                langEnglishCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langChineseCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langVietnameseCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = (TextView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET =  inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET =  inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = (RadioGroup) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = (RadioButton) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = (RadioButton) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = (RadioGroup) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = (RadioButton) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = (RadioButton) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = (EditText) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = (TextView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);

                agreementFrame = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup fl_agreement_box = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // Attaches the agreement shatter to its container through the manager created in
                // init; the signature checks, changeStatus2Edit and the save-button updates all go
                // through this one instance.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(fl_agreement_box, mAdditionalAgreementShatter);

                mUploadFrontIV = (ImageView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = (ImageView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = (RelativeLayout) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = (RelativeLayout) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = (ImageView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = (CheckBox) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                StringFormatUtils.requireTextViewRedPoint((TextView) inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));

                // Applies the regular SF typeface to the form fields, including those found
                // outside the stub, once the inflated views exist.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langKhmerCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFrenchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                // The food hygiene grid and its reason label are filled in populateData and read
                // back on save.
                mImageRvFoodHygiene = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                // Sets the first save-button state from the shatter's agreement flag; after this,
                // onUserAgreeTerm in initListener keeps it in step. Enabled uses the round button
                // drawable, disabled a plain background color.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                // If the profile arrived before inflation finished, the form is wired and filled
                // here; otherwise getUserProfileSuccess does it when the profile arrives.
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
    public void onClick(View view) {
        if (view.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (view.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (view.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            if (null != YYRouterService.appService) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_profile_photo || view.getId() == R.id.iv_profile_photo_edit) { //个人头像
            if (null != mCurrentProfile && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isBankImage = false;
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }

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

        // OnSignature records whether a signature exists for the save check; onUserAgreeTerm
        // switches the save button between the same two states set at inflation.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean mHas) {
                mHasSignature = mHas;
            }

            @Override
            public void onUserAgreeTerm(boolean isUserAgree) {
                if (isUserAgree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });
        // spinner gender
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            String[] mItems = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> mStrList = new ArrayList<>();
            for (String mStr : mItems) {
                mStrList.add(mStr.toString());
            }

            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, mStrList, position -> {
                 genderValue = mStrList.get(position);
                genderSpinner.setText(genderValue);
            });
        });
        // The presenter shows the nationality popup and returns LiveData with the choice, observed
        // with this fragment as owner.
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).
                subscribe(o -> {
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, nationality -> {
                        // 处理选择的nationality
                        mNationalityStr = nationality;
                        mSpinnerNationality.setText(nationality);
                    });
                });
        // spinner EmploymentStatus
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                    mEmploymentStatusStr = employmentStatusList.get(position);
                    mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                }));

        // Opens the bank list fragment with true and the current bank id; the choice comes back
        // through the bank event observer in initObserver.
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            ISupportFragment fragment = (ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId);
            start(fragment);
        });
        // Enables the specify field only when Yes is checked, and only for a profile whose info
        // has a nonzero info_id; for other profiles the listener changes nothing and the field
        // keeps the state setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (null != mCurrentProfile && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (null != mCurrentProfile && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });

        // validate fields when they lose focus
        genderSpinner.setOnFocusChangeListener((v, focus) -> {
            // hasError puts the inline error on the field itself; the toast message it records is
            // only shown if a save fails.
            if (!v.hasFocus()) {
                hasError(genderSpinner);
            }
        });
        dobET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(dobET);
            }
        });
        mEmploymentStatusSpinner.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(mEmploymentStatusSpinner);
            }
        });
        addressET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(addressET);
            }
        });

        uploadFrontICET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });
        uploadBackICET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(uploadBackICET);
            }
        });

        ecNameET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(ecNameET);
            }
        });
        ecContactNoET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(ecContactNoET);
            }
        });
        ecRelationshipET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });
        ecAddressET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(ecAddressET);
            }
        });
        crSpecifyET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(crSpecifyET);
            }
        });
        mcSpecifyET.setOnFocusChangeListener((v, focus) -> {
            if (!v.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });

        // RxBinding emits the current text on subscribe and on every later change, including
        // setText from populateData, so a non-empty email or bank account puts the agreement
        // shatter into edit state.
        RxTextView.textChanges(emailET).subscribe(value -> {
            if (!CheckUtil.isEmpty(value.toString())) {
                changeStatus2Edit();
            }
        });

        RxTextView.textChanges(bankAccountET).subscribe(value -> {
            if (!CheckUtil.isEmpty(value.toString())) {
                changeStatus2Edit();
            }
        });

        // Checking copies the home address into the emergency address. Unchecking is undone while
        // both texts are still equal, so the box can only be cleared once the two addresses
        // differ.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        // Keeps the box in step with equality: an edit that makes the emergency address differ
        // clears it, one that makes the two equal sets it. Empty text is skipped, so clearing the
        // field leaves the box as it was.
        RxTextView.textChanges(ecAddressET).subscribe(value -> {
            if (!CheckUtil.isEmpty(value.toString())) {
                if (mCheckBoxSameAddress.isChecked()) { //如果是true的状态下
                    if (!value.toString().equals(addressET.getText().toString())) { //不相同
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    if (value.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });
        // While the box is checked, each non-empty home-address change is copied into the
        // emergency address, which fires the listener above with equal text. The second check also
        // ticks the box when the home address is typed to match the emergency one.
        RxTextView.textChanges(addressET).subscribe(value -> {
            if (!CheckUtil.isEmpty(value.toString())) { //这里相同的状况下处理
                if (mCheckBoxSameAddress.isChecked()) { //如果是true的状态下
                    ecAddressET.setText(value.toString());
                }
            }
            if (!CheckUtil.isEmpty(value.toString())) { //这里不相同的状况下处理
                if (value.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }


    /**
     * Checks one field and returns true when it fails, setting the inline error and
     * mToastErrorMessage. Branch order matters: EditText and CheckBox both extend TextView, so
     * EditText is tested first and the TextView branch excludes CheckBox. RadioGroup is not a
     * TextView. A view that matches no case returns false.
     */
    private boolean hasError(@NonNull View v) {
        boolean isError = false;
        if (v instanceof EditText) {
            if (v.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // Name and NRIC failures record an empty message, so a save stopped here shows
                    // the generic check-fields toast instead of a specific one.
                    mToastErrorMessage = "";
                    isError = true;
                } else {
                    nameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    isError = true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    isError = true;
                } else {
                    dobET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    isError = true;
                } else {
                    addressET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID is checked through its stored path, not the label text, so it
                // passes once a photo is picked or the profile's image has finished downloading.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    isError = true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    isError = true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    isError = true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    isError = true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    isError = true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is required only when Yes is checked; with No or nothing
                // checked, any earlier inline error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        isError = true;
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
                        isError = true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (v instanceof TextView && !(v instanceof CheckBox)) {
            if (v.getId() == R.id.spinner_gender) {
                // genderValue starts as "Male", so this fails only if it has been set to an empty
                // string.
                if (genderValue.isEmpty()) {
                    isError = true;
                    mToastErrorMessage = "Choose your gender";
                }
            } else if (v.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    isError = true;
                    mToastErrorMessage = "Choose your nationality";
                }

            } else if (v.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    isError = true;
                    mToastErrorMessage = "Choose your employment status";
                }
            }
        } else if (v instanceof RadioGroup) {
            if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    isError = true;
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    isError = true;
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                }
            }
        } else if (v instanceof CheckBox) {
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                isError = true;
                mToastErrorMessage = "Choose your contact method";
            }
            if (!langKhmerCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langFrenchCheckBox.isChecked() && !langChineseCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                isError = true;
                mToastErrorMessage = "Choose your language";
            }
        }

        return isError;
    }

    /**
     * Supplies the two employment status options; init calls it before the popup can open.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");

    }

    /**
     * Opens a year-month-day picker preset to the current DOB, or to today when none is set. For
     * "1990-05-17" the calendar gets year 1990, month 4 and day 17, the minus one matching
     * Calendar's zero-based months. Text not in that three-part dash form fails in the split
     * indexing or Integer.parseInt.
     */
    private void showDOBDatePicker() {
        Calendar calendar = Calendar.getInstance();


        String[] dobParts;
        if (selectedDOB.isEmpty()) {
            dobParts = null;
        } else {
            dobParts = selectedDOB.split("-");
        }

        calendar.set(selectedDOB.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dobParts[0]),
                selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dobParts[1]) - 1,
                selectedDOB.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(dobParts[2]));

        // The chosen Date's millisecond time is divided by 1000 into a seconds string, e.g.
        // 631152000000 becomes "631152000", which stampToDate2 formats into the text shown and
        // stored in selectedDOB.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {//选中事件回调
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
     * Builds the alert text with HTML line breaks: the first line stays plain and each later line
     * is wrapped in a colored font tag after a <br/>. "Failed\nA\nB" becomes
     * "Failed<br/><br/><font ...>A</font><br/><font ...>B</font>", while a message without a
     * newline is shown unchanged.
     */
    private void showErrorDialog(String msg) {
        final CustomDialog mDialog = new CustomDialog(mActivity);

        String info;

        StringBuilder mStrBuilder;
        if (msg.contains("\n")) {
            info = msg.substring(0, msg.indexOf("\n"));
            mStrBuilder = new StringBuilder(info);
            String console_info = "TextHeader:" + info;
            YYLogUtils.w(console_info);
            String[] msgArrays = msg.split("\n");

            if (msgArrays.length >= 1) {
                mStrBuilder.append("<br/>");
                for (int i = 1; i < msgArrays.length; i++) {
                    String strRed = "<br/><font color=\"#0689FB\">" + msgArrays[i] + "</font>";
                    mStrBuilder.append(strRed);
                }
            }
        } else {
            info = msg;
            mStrBuilder = new StringBuilder(info);
        }

        String infoResult = mStrBuilder.toString();
        mDialog.setTitle(com.calderio.componentservice.R.string.alert).
                setMessage(infoResult).
                setPositiveButton("Ok", v -> mDialog.dismiss()).show();
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (null != mCurrentProfile) {
            if (!isInflateOthers || mCurrentProfile == null) //因为invoke是异步过程，可能造成这里为null
                return;
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {
                mIvAvatarUploadTips.setVisibility(View.VISIBLE);
            }
            nameET.setText(mCurrentProfile.getMember_name());
            // member_sex 1 selects the localized male string; any other value selects the female
            // string.
            genderValue = mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);
            // A birthday that is empty or "0" counts as unset. Otherwise 3600 seconds are added
            // before formatting, so "631152000" becomes 631155600. Long.parseLong throws if the
            // stored value is not a plain whole number.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // 给Birthday做个数据修正
                long timesatmp = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(timesatmp));
                dobET.setText(selectedDOB);
            }

            // NumberUtils splits the stored mobile into its country code and the remaining number,
            // the same way the verification observer does.
            String mobile = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mobile)) {
                String mobileCode = NumberUtils.getMobileCode(mobile);
                mTvPhoneCode.setText(mobileCode);
                String trueMobile = NumberUtils.getRealMobile(mobile);
                mTvPhoneNum.setText(trueMobile);
            }

            // Without a stored NRIC the field stays empty and shows the identity card hint.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_khmer_identity_card));
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }
            emailET.setText(CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? "" : mCurrentProfile.getMember_email());
            // Languages and contact methods are stored as comma-separated tokens matched
            // case-insensitively. Tokens are not trimmed, so "khmer, english" ticks only Khmer,
            // and unknown tokens are ignored. The spellings match what updateAdditionalProfile
            // writes: "others" for the language and "other" for the contact method.
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {

                String[] languages = mCurrentProfile.getInfo().getInfo_language().split(",");
                for (String str : languages) {
                    if (str.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("khmer")) {
                        langKhmerCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("french")) {
                        langFrenchCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("chinese")) {
                        langChineseCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("vietnamese")) {
                        langVietnameseCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (str.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }
            //设置头像
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                String avatar = mCurrentProfile.member_adhoc_job_avatar;
                GlideImageEngine.get().imageLoad(mPhotoIv, avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }

            if (mCurrentProfile.getInfo() != null) {
                //设置更多的字段数据
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                //membership Number
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);

                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;

                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());

                // Ticks the same-address box when the stored emergency address equals the home
                // address; the box listener then copies addressET into ecAddressET, which already
                // hold the same text.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address()))
                    mCheckBoxSameAddress.setChecked(true);

                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    String[] contactMethods = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String str : contactMethods) {
                        if (str.equalsIgnoreCase("sms"))
                            smsCheckBox.setChecked(true);
                        else if (str.equalsIgnoreCase("phone"))
                            phoneCheckBox.setChecked(true);
                        else if (str.equalsIgnoreCase("email"))
                            emailCheckBox.setChecked(true);
                        else if (str.equalsIgnoreCase("other"))
                            otherCheckBox.setChecked(true);
                    }
                }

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
                //设置图片准备
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                //刷新的本地文件保存
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), file -> {
                    YYLogUtils.e("getInfo_nric_fan==" + file);
                    backICFilePath = file;
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), file -> frontICFilePath = file);

                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // Marks the agreement as signed with the stored signature; the else branch below
                // marks it unsigned when the profile has no info.
                if (null != mAdditionalAgreementShatter)
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());

                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);

            } else {
                //设置签名为false
                if (null != mAdditionalAgreementShatter)
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }

            // A non-empty certificate url becomes the only entry of the image grid. Status 1
            // passes false to setup and any other status passes true; status 2 also shows the
            // reject reason. Without a food hygiene certificate the grid is set up with true and
            // no images.
            if (mCurrentProfile.certificates != null && mCurrentProfile.certificates.food_hygiene != null) {
                ArrayList<String> certificateStrings = new ArrayList<>();
                if (!CheckUtil.isEmpty(mCurrentProfile.certificates.food_hygiene.url)) {
                    certificateStrings.add(mCurrentProfile.certificates.food_hygiene.url);
                }
                if (mCurrentProfile.certificates.food_hygiene.status == 1) {
                    mImageRvFoodHygiene.setup(false, certificateStrings);
                } else {
                    mImageRvFoodHygiene.setup(true, certificateStrings);
                    if (mCurrentProfile.certificates.food_hygiene.status == 2) {
                        //不同意
                        mTvFoodReason.setVisibility(View.VISIBLE);
                        mTvFoodReason.setText("Reason: " + mCurrentProfile.certificates.food_hygiene.reject_reason);
                    }
                }
            } else {
                mImageRvFoodHygiene.setup(true, null);
            }
        }
    }

    /**
     * 可编辑状态的设置
     */
    private void setViewsEnable() {
        if (!isInflateOthers || mCurrentProfile == null) //因为invoke是异步过程，可能造成这里为null
            return;
        // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 give the edit title and an editable form, any other
        // status the view title. Statuses 3, 6 and 10 then force isEnabled off and isEditMobile
        // on, so status 6 ends with the edit title, most fields locked and the edit-mobile subset
        // open.
        boolean isEnabled = true;
        boolean isEditMobile = false;
        if (null != mCurrentProfile) {
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                isEnabled = true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));

            } else {
                isEnabled = false;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
            }
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {

                isEnabled = false;
                isEditMobile = true;
            } else {
                isEditMobile = false;
            }

        }

        // Applies the common enabled state to every form field; the agreement frame is shown only
        // while the form is editable.
        nameET.setEnabled(isEnabled);
        nricNoET.setEnabled(isEnabled);
        genderLL.setEnabled(isEnabled);
        genderSpinner.setEnabled(isEnabled);
        dobET.setEnabled(isEnabled);
        addressET.setEnabled(isEnabled);
        emailET.setEnabled(isEnabled);
        smsCheckBox.setEnabled(isEnabled);
        phoneCheckBox.setEnabled(isEnabled);
        emailCheckBox.setEnabled(isEnabled);
        otherCheckBox.setEnabled(isEnabled);

        mEtAustraliaTaxNum.setEnabled(isEnabled);
        mEtBankAccountName.setEnabled(isEnabled);
        mEtUniformInformation.setEnabled(isEnabled);

        mEmploymentStatusRL.setEnabled(isEnabled);
        mEmploymentStatusSpinner.setEnabled(isEnabled);
        mSpinnerNationality.setEnabled(isEnabled);
        mNationalityRL.setEnabled(isEnabled);
        mTvPhoneEdit.setEnabled(isEnabled);
        mCheckBoxSameAddress.setEnabled(isEnabled);
        langKhmerCheckBox.setEnabled(isEnabled);
        langEnglishCheckBox.setEnabled(isEnabled);
        langFrenchCheckBox.setEnabled(isEnabled);
        langChineseCheckBox.setEnabled(isEnabled);
        langVietnameseCheckBox.setEnabled(isEnabled);
        langArabicCheckBox.setEnabled(isEnabled);
        langThaiCheckBox.setEnabled(isEnabled);
        langOtherCheckBox.setEnabled(isEnabled);

        bankAccountET.setEnabled(isEnabled);
        mEtAustraliaBsb.setEnabled(isEnabled);
        mBankNameLl.setEnabled(isEnabled);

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
        crSpecifyET.setEnabled(isEnabled);
        mcYesRB.setEnabled(isEnabled);
        mcNoRB.setEnabled(isEnabled);
        mcSpecifyET.setEnabled(isEnabled);

        if (isEnabled) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }

        // Passes both flags to the shatter so its own widgets follow the same mode.
        if (null != mAdditionalAgreementShatter)
            mAdditionalAgreementShatter.setStatusEnable(isEnabled, isEditMobile);

        // In edit-mobile mode a subset stays editable: email, bank account, BSB, bank name, phone
        // edit and the bank statement image. The agreement frame is shown, but the save button
        // starts disabled until the agreement callback reports acceptance.
        if (isEditMobile) {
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
        // The profile photo is locked, with its edit icon hidden, only when an avatar exists and
        // synchronous_status is neither 0 nor 2; otherwise it stays clickable, though onClick acts
        // only for 0 or 2.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && mCurrentProfile.synchronous_status != 0
                && mCurrentProfile.synchronous_status != 2) {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);

        }
    }

    private void updateAdditionalProfile() {
        // The && chain short-circuits, so validation stops at the first failing field and the
        // toast below shows that field's message. Passing any language or contact CheckBox runs
        // both group checks inside hasError.
        if (!hasError(nameET) && !hasError(nricNoET) && !hasError(genderSpinner) && !hasError(dobET) && !hasError(addressET) && !hasError(uploadFrontICET) && !hasError(ecNameET) && !hasError(ecContactNoET) && !hasError(langKhmerCheckBox) && !hasError(langEnglishCheckBox) && !hasError(ecRelationshipET) && !hasError(ecRelationshipET) && !hasError(ecAddressET) && !hasError(smsCheckBox) && !hasError(crRadioGroup) && !hasError(crSpecifyET) && !hasError(mcRadioGroup) && !hasError(mcSpecifyET)) {
            fullNameStr = nameET.getText().toString();

            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();

            // Builds a comma-separated list in fixed order, adding a comma only once something is
            // already there: Khmer and Thai checked give "khmer,thai". Validation has already
            // rejected an empty language group.
            languageValue = "";
            if (langKhmerCheckBox.isChecked())
                languageValue += "khmer";
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "english";
            }
            if (langFrenchCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "french";
            }
            if (langChineseCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "chinese";
            }
            if (langVietnameseCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "vietnamese";
            }
            if (langArabicCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "arabic";
            }
            if (langThaiCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "thai";
            }
            if (langOtherCheckBox.isChecked()) {
                if (!languageValue.isEmpty())
                    languageValue += ",";
                languageValue += "others";
            }

            ecNameValue = ecNameET.getText().toString();
            ecContactNoValue = ecContactNoET.getText().toString();
            ecRelationshipValue = ecRelationshipET.getText().toString();
            ecAddressValue = ecAddressET.getText().toString();

            bankAccountValue = bankAccountET.getText().toString();

            // Same pattern for contact methods: SMS and email checked give "sms,email".
            contactMethodValue = "";
            if (smsCheckBox.isChecked())
                contactMethodValue += "sms";
            if (phoneCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty())
                    contactMethodValue += ",";
                contactMethodValue += "phone";
            }
            if (emailCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty())
                    contactMethodValue += ",";
                contactMethodValue += "email";
            }
            if (otherCheckBox.isChecked()) {
                if (!contactMethodValue.isEmpty())
                    contactMethodValue += ",";
                contactMethodValue += "other";
            }

            // criminalRecordValue is "none" unless Yes is checked, when it takes the specify text.
            // populateData treats empty, "none" or "no" as No.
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
                return;
            }

            // Both the agreed terms and a signature reported through OnSignature are required
            // before anything is sent.
            if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                return;
            }
            YYLogUtils.e("性别：" + genderValue);
            // The DOB text is parsed back with the "yyyy-MM-dd" pattern; a result of 0 is treated
            // as a failed parse and the user is asked to pick again.
            String mDobStr = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
            if (mDobStr.equals("0")) { //时间戳 默认转化为0的时候，显示重新选时间
                ToastUtils.get().makeText(mContext, "Please choose DOB again");
                return;
            }
            // Drops the last three digits to turn the millisecond value into seconds as text:
            // "631152000000" becomes "631152000". The cut assumes a value of at least three
            // digits.
            String dobStr = mDobStr.substring(0, mDobStr.length() - 3);
            String mEffectDate = null;

            YYLogUtils.e("Full Name：" + fullNameStr);
            YYLogUtils.e("生日：" + dobStr);
            YYLogUtils.e("国际：" + mNationalityStr);
            YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
            YYLogUtils.e("详细地址：" + addressValue);
            YYLogUtils.e("身份证证到期时间戳：" + mEffectDate);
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
            // The tax number is sent as shown, including the spaces added by its formatter.
            String australiaTaxFileNum = mEtAustraliaTaxNum.getText().toString();
            String bankAccountName = mEtBankAccountName.getText().toString();
            //澳洲Australia
            String australiaBsb = mEtAustraliaBsb.getText().toString();
            String fundName = mEtFundName.getText().toString();
            //membership Number
            String membershipNumber = mEtMembershipNumber.getText().toString();

            String uniformNum = mEtUniformInformation.getText().toString();
            // Sends whatever images the food hygiene grid currently holds, which includes the
            // certificate url set in populateData.
            List<String> certificateList = mImageRvFoodHygiene.getImageList();
            String mIdentityNoStr = nricNoET.getText().toString();
            YYLogUtils.e("nric：" + mIdentityNoStr);

            if (null != mAdditionalAgreementShatter) {
                // The upload waits for the shatter to supply the signature image path. The
                // presenter call is positional, so the argument order, including the null and
                // empty slots, must match its parameter list.
                mAdditionalAgreementShatter.getSignaturePath(path -> {
                    YYLogUtils.e("准备上传的本地签名图片路径为：" + path);
                    if (null == mPresenter) {
                        mPresenter = createPresenters();
                    }
                    mPresenter.upLoadAdditionInfo(fullNameStr, mIdentityNoStr, genderValue, dobStr, mNationalityStr,
                            null, mEmploymentStatusStr, addressValue, "", bankAccountValue,
                            languageValue, emailValue, ecNameValue, ecContactNoValue, ecRelationshipValue,
                            ecAddressValue, contactMethodValue, criminalRecordValue, medicalConditionValue,
                            frontICFilePath, backICFilePath, mUploadBankFilePath, path, mSelectBankId, australiaBsb, fundName, membershipNumber, bankAccountName, australiaTaxFileNum, uniformNum, null, null, certificateList);
                });
            }
        } else {
            // Shows the failing field's message, or the generic check-fields text when that
            // message is empty.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showOnlineTrainToAdditionalDialog() {
        // Shown after a successful save that returns status 6. Browse posts 0 on the part-time job
        // switch event before closing the page; cancel closes it directly.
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
     * 选择图片类型
     */
    private void showPickPhotoDialog() {
        // Opens the album or camera through the presenter, creating it if needed; the avatar case
        // and the ID or bank case pass different argument sets. The result returns through
        // mImageSelectLiveData, routed by the flags set in onClick.
        PickPhotoDialog mPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        mPhotoDialog.setCancelable(true);
        mPhotoDialog.setCanceledOnTouchOutside(true);
        mPhotoDialog.show();
        //ChooseClickListener
        mPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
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


    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        // Dismisses loading and shows the generic server-error toast.
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean user) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (user != null) {
            if (user.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (user.getMember_status() == 7) {
                final CustomDialog mDialog = new CustomDialog(mActivity);
                String msg = "Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.";
                mDialog.setTitle("Alert").
                        setMessage(msg).
                        setPositiveButton("Ok", v -> {
                            mDialog.dismiss();
                            finishPage();
                        }).show();
            } else {
                finishPage();
            }
        } else {
            finishPage();
        }
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    @Override
    public CambodiaEditAdditionalInfoPresenter createPresenters() {
        return new CambodiaEditAdditionalInfoPresenter(this);
    }
}
