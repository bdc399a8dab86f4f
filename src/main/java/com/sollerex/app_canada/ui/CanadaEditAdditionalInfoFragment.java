/*
 * Shows a member's additional profile and lets them edit it: personal details, nationality,
 * employment status, address, languages, emergency contact, bank and fund details, ID and
 * bank-statement photos, criminal and medical declarations, and a signed agreement. The submitted
 * result goes to the presenter. Views come from the main layout plus a section inflated
 * asynchronously from a stub. Listeners, data filling and enable rules run only once that section
 * exists (isInflateOthers) and a profile is held (mCurrentProfile); whichever of the two arrives
 * last starts them. Picked images, the chosen bank, a verified phone number and a
 * face-verification photo arrive through presenter LiveData and LiveEventBus events and are stored
 * in shared fields that updateAdditionalProfile reads later. On save, hasError checks the fields
 * in a fixed order, the form is flattened into strings, and the signature path is fetched before
 * the presenter uploads; the outcome returns through the view callbacks.
 */
package com.sollerex.app_canada.ui;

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
import com.sollerex.app_canada.R;
import com.sollerex.app_canada.mvvm.CanadaEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Acts both as the presenter's view (IEditAdditionalInfoView callbacks such as
 * getUserProfileSuccess and uploadAdditionSuccess) and as the single click listener for the save
 * button, date of birth, phone edit, photo uploads and avatar. onClick tells these apart by view
 * id.
 */
public class CanadaEditAdditionalInfoFragment extends BasicSupportFragment<CanadaEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private TextView saveBtn;
    private EditText nameET;
    private View genderLL;
    private TextView genderSpinner;
    /**
     * Starts as "Male" and is replaced in populateData by the gender string resource that matches
     * member_sex, or by the choice from the gender drop-down. hasError only checks that it is
     * non-empty.
     */
    private String genderValue = "Male";
    private EditText dobET;
    private EditText nricNoET;
    private ImageView mIvAvatarUploadTips;
    private ImageView mPhotoIv;
    private EasyTitleBar mEasyTitleBar;


    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private LinearLayout mBankNameLl;
    private View agreementFrame;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private EditText mEtAustraliaBsb;
    private EditText mEtBankAccountName;
    private EditText mEtAustraliaTaxNum;
    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    private TextView mBankNameTv;
    private ImageView mEditProfilePhotoIv;
    /**
     * The profile being edited. It is read from the fragment arguments in initViews, or set later
     * by getUserProfileSuccess when no argument was passed. Its member_status and
     * synchronous_status drive setViewsEnable and the avatar click.
     */
    private UserProfile.UserBean mCurrentProfile;

    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;

    /**
     * Filled by initStaticData before any listener can use it. It supplies the two choices shown
     * by the employment-status drop-down.
     */
    private List<String> employmentStatusList;
    private TextView mSpinnerNationality;
    /**
     * Holds the message of the last check in hasError that wrote to it. updateAdditionalProfile
     * shows it in a toast, or falls back to the generic "please check fields" text when it is
     * empty; name and SIN checks set it to "" for that reason.
     */
    private String mToastErrorMessage;
    /**
     * Nationality chosen from the presenter popup or loaded from the profile. Starting as "" means
     * hasError reports it as missing until one is set.
     */
    private String mNationalityStr = "";
    private String mEmploymentStatusStr;
    private TextView mEmploymentStatusSpinner;

    //Others Sub视图
    private EditText addressET;
    private EditText emailET;
    private EditText bankAccountET;
    private EditText mEtUniformInformation;
    private CheckBox langKhmerCheckBox, langEnglishCheckBox, langFrenchCheckBox, langChineseCheckBox,
            langVietnameseCheckBox, langArabicCheckBox, langThaiCheckBox, langOtherCheckBox;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private CheckBox mCheckBoxSameAddress;
    private EditText ecAddressET;
    private CheckBox smsCheckBox, phoneCheckBox, emailCheckBox, otherCheckBox;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB, crNoRB;
    private EditText crSpecifyET;
    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB, mcNoRB;
    private EditText mcSpecifyET;
    private ImageView mUploadBankIV;
    private ImageView mUploadBackIV;
    private ImageView mUploadFrontIV;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private TextView mUploadBankET;
    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;

    /**
     * Becomes true inside the stub's async inflate callback. populateData and setViewsEnable
     * return early while it is false, because most of the fields they touch live in the inflated
     * section and are still null.
     */
    private boolean isInflateOthers = false;

    //以下变量用于提交数据
    private String fullNameStr, addressValue, emailValue, languageValue,
            ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue, bankAccountValue,
            contactMethodValue, criminalRecordValue = "none", medicalConditionValue = "none",
            backICFilePath, frontICFilePath;

    /**
     * These flags, set in onClick before the photo picker opens, tell the image LiveData observer
     * where a picked image belongs. The order is: isAvatar first, then isBankImage, then isBackIc
     * choosing back over front.
     */
    private boolean isBackIc = false;
    /**
     * Updated by the agreement shatter's OnSignature callback. updateAdditionalProfile refuses to
     * submit while this is false, even when the terms are agreed.
     */
    private boolean mHasSignature;


    /**
     * Date of birth text shared by populateData, the date-picker callback and showDOBDatePicker.
     * The picker seeds itself by splitting this on "-", so it must stay empty or hold
     * year-month-day in that order.
     */
    private String selectedDOB = "";
    /**
     * Only read, never set to true in this class; the avatar branches that test it stay on their
     * false path unless something else sets it.
     */
    private boolean isAvatar;
    private String mMemberAvatarPath;
    private Context mContext;
    /**
     * Set to true only by the bank-statement image click; the front and back ID clicks and the
     * avatar click reset it to false.
     */
    private boolean isBankImage = false;
    private String mUploadBankFilePath;
    /**
     * Id of the chosen bank. It comes from the profile's info_bank_id, or from the bank-list
     * event. It is passed back to the bank-list screen so that screen can mark the current choice,
     * and it is sent on upload.
     */
    private String mSelectBankId;

    /**
     * Stores the profile as a Serializable under the "profile" key, which initViews reads back
     * into mCurrentProfile.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        CanadaEditAdditionalInfoFragment fragment = new CanadaEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Called by the base class and also lazily here wherever mPresenter is found null before use.
     */
    @Override
    public CanadaEditAdditionalInfoPresenter createPresenters() {
        return new CanadaEditAdditionalInfoPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_canada_edit_additional_info;
    }

    /**
     * Darkens the status-bar icons only when hosted by ProfileSuperActivity. Then it creates the
     * ShatterManager, which initViews' inflate callback needs when it adds the agreement shatter.
     * With a profile already in hand it tries to fill and lock the form; populateData and
     * setViewsEnable return early until the stub has inflated. Without a profile it asks the
     * presenter for user info, whose reply comes back in getUserProfileSuccess.
     */
    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        initStaticData();
        // mCurrentProfile is only set from the arguments in initViews, so this branch sees it only
        // when initViews has already run.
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
        // The bank-list screen opened from the bank-name row posts the chosen bank here. Only the
        // displayed name and mSelectBankId change; nothing is uploaded until save.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, (BankListResponseData data) -> {
            mBankNameTv.setText(data.bank_name);
            mSelectBankId = data.id;
        });

        // Receives every image the presenter's picker or camera returns. The compressed path is
        // preferred and the real path is the fallback, so a picker result without compression is
        // still shown and stored.
        mPresenter.mImageSelectLiveData.observe(this, media -> {
            if (media == null) {
                return;
            }

            String compressPath = media.getCompressPath();
            String realPath = media.getRealPath();
            // Example: compressPath "" and realPath "/x/a.jpg" gives compressPath "/x/a.jpg".
            if (CheckUtil.isEmpty(compressPath)) {
                compressPath = realPath;
            }

            // The flags set in onClick route the image. Avatar fills mMemberAvatarPath. The bank
            // statement fills mUploadBankFilePath. Otherwise isBackIc picks the back or front ID
            // path. These paths are what hasError and the upload read.
            if (isAvatar) {
                mMemberAvatarPath = compressPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, compressPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {
                // A new bank statement image also switches the agreement shatter into edit state
                // through changeStatus2Edit, just as typing in the email or bank account fields
                // does.
                if (isBankImage) {
                    mUploadBankFilePath = compressPath;
                    //不要忘记修改编辑状态
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    changeStatus2Edit();
                } else {
                    // Picking the front or back ID replaces the path that populateData may have
                    // filled by downloading the stored image.
                    if (isBackIc) {
                        backICFilePath = compressPath;
                        GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                    } else {
                        frontICFilePath = compressPath;
                        GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                    }
                }
            }
        });

        // Posted after the phone-number edit screen verifies a number. The full number is split
        // into country code and local part for display, and it is sent to the server at once with
        // its verification code through uploadProfile, apart from the main save.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, (VerificationCodeEventData data) -> {
            if (data != null) {
                //修改联系人电话
                String mobileCode = NumberUtils.getMobileCode(data.mMobileNum);
                mTvPhoneCode.setText(mobileCode);
                String realMobile = NumberUtils.getRealMobile(data.mMobileNum);
                mTvPhoneNum.setText(realMobile);
                // data.mMobileNum is passed whole; only the display fields get the split parts.
                mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
            }
        });
        // Face verification, started from the avatar click, posts the resulting photo URL here. An
        // empty value is ignored, so the upload tip stays as it was.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, data -> {
            if (!CheckUtil.isEmpty(data)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, data);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Paired with dismissLoading in RequestFailed and in both upload result callbacks.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
         // Uses mContext, which initViews sets to mActivity.
         ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
    }

    /**
     * Binds views of the main layout at once, attaches the fund-name and tax-number watchers, then
     * starts the async inflate of the "others" section. The remaining fields stay null until that
     * callback runs. So code that touches them (initListener, populateData, setViewsEnable,
     * hasError, updateAdditionalProfile) may only run after isInflateOthers is true.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        // mContext is used later for typefaces, resources and toasts.
        mContext = mActivity;

        // Reads the profile stored by newInstance; init tests mCurrentProfile to decide whether to
        // fetch it.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        nameET = view.findViewById(R.id.edit_text_name);
        genderLL = view.findViewById(R.id.linear_gender);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips);
        //雇佣状态
        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        //国籍
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);
        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);
        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        //手机号
        mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);
        //澳洲银行信息
        mEtAustraliaBsb = view.findViewById(R.id.et_australia_bsb);
        mEtFundName = view.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = view.findViewById(R.id.et_membership_number);
        mEtBankAccountName = view.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = view.findViewById(R.id.et_australia_tax_num);
        // Adds the required-field marker to the membership number title.
        StringFormatUtils.requireTextViewRedPoint((TextView) view.findViewById(R.id.tv_membership_number_title));

        // Plain text input; digits are removed by the watcher below instead of being blocked by
        // the input type.
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Removes digits as they are typed. setText calls this watcher again, but the second pass
        // finds no digits and stops. Example: "Fund9A" becomes "FundA" with the cursor moved to
        // the end.
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //去掉输入中的数字
                if (containsDigits(charSequence.toString())) {
                    // replaceAll removes every digit, not only the last one typed, so pasted text
                    // such as "A1B2" becomes "AB".
                    mEtFundName.setText(charSequence.toString().replaceAll("[0-9]", ""));
                    // Without this the cursor would jump back to the start after setText.
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            private boolean containsDigits(@NonNull String data) {
                return data.matches(".*\\d.*");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Regroups the tax number into blocks of three digits separated by spaces after each edit.
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            // s.replace below fires afterTextChanged again; this flag makes that nested call
            // return at once instead of reformatting forever.
            private boolean isEditing;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Set while this watcher is rewriting the text, so only user edits are formatted.
                if (isEditing) {
                    return;
                }
                isEditing = true;

                // Strips everything that is not a digit, including the spaces added before, so the
                // grouping is always rebuilt from scratch.
                String input = s.toString().replaceAll("\\D+", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    // A space goes before index 3, 6, 9 and so on. Example: "123456789" becomes
                    // "123 456 789", and "12a345" becomes "1234" and then "123 45".
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(input.charAt(i));
                }
                // Replaces the whole Editable in place, which keeps the field's own buffer and
                // sends one more change through the guard above.
                s.replace(0, s.length(), formatted.toString());
                isEditing = false;
            }
        });

        //异步加载-Others子布局布
        AsyncViewStub viewStub = (AsyncViewStub) view.findViewById(R.id.view_sub_others);
        // Inflates only once; on a second initViews over an inflated stub nothing below runs
        // again.
        if (!viewStub.isInflate()) {
            // Runs after the async inflate. It binds the "others" views from the component's R
            // ids, mounts the agreement shatter, applies fonts and sets the first save-button
            // state. If a profile is already held it starts listeners, data and enable rules;
            // otherwise getUserProfileSuccess does that later.
            viewStub.inflateAsync(inflated -> {
                isInflateOthers = true;
                langKhmerCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_khmer);
                langEnglishCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langChineseCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langVietnameseCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup agreementContainer = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The shatter must exist before initListener, populateData and setViewsEnable,
                // which all call into it.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(agreementContainer, mAdditionalAgreementShatter);
                mUploadFrontIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);

                // Adds the required-field marker to the medical question title.
                StringFormatUtils.requireTextViewRedPoint((TextView) inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));

                // Applies the regular typeface to fields from both layouts. It runs here because
                // the inflated views did not exist earlier.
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

                mImageRvFoodHygiene = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);
                // Starting button state copies the shatter's current agreement. initListener's
                // onUserAgreeTerm callback keeps it in sync afterwards.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                // Covers the case where the profile was passed in or fetched before inflation
                // finished. In that case init's and getUserProfileSuccess's own calls returned
                // early or were skipped.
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
        // Save and the upload views come from the inflated component layout, so they use the
        // component's R ids; the DOB, phone and photo views use the app's R ids.
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            //to verification mobile page - set as default
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            //银行之类的照片
            isBankImage = true;
            // Clears the other routing flags so the picked image can only go to the bank
            // statement.
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            // Front ID: isBackIc false makes the image observer store frontICFilePath.
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            // Back ID: the image observer stores backICFilePath.
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            //头像未同步时进入人脸验证页面
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                // Only reached when synchronous_status is 0 or 2. setViewsEnable keeps the photo
                // clickable in those cases and when no avatar exists. The new photo comes back
                // through "event_face_verification_url".
                isBackIc = false;
                isBankImage = false;
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }


    /**
     * Called with the fetched profile. It fills the form only if the stub has inflated; otherwise
     * the inflate callback finds mCurrentProfile set and does it. A null profile leaves the form
     * empty.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    /**
     * A 401 is shown as a dialog that can display several message lines; any other code is shown
     * as a toast.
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
     * The parameter shadows the field of the same name, so the status checks below use the profile
     * returned by the server, not the one being edited.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean mCurrentProfile) {
        LoadingDialogManager.get().dismissLoading();
        //通知更新用户的状态
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (mCurrentProfile != null) {
            // Status 6 opens the training dialog, whose buttons close the page. Status 7 shows an
            // alert, and the page closes on its OK. Any other status, or a null profile, closes
            // the page at once.
            if (mCurrentProfile.getMember_status() == 6) {//需要提交表单后上培训的如果没有用户信息的时候需要前去到培训
                showOnlineTrainToAdditionalDialog();
            } else if (mCurrentProfile.getMember_status() == 7) { //提交后在咨询审核的添加提示内容
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.").
                        setPositiveButton("Ok", (v1) -> {
                            dialog.dismiss();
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
     * Does nothing before the inflate callback has created the shatter.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * True when the string holds at least one digit anywhere, e.g. "ab3" matches and "abc" does
     * not.
     */
    private boolean containsDigits(@NonNull String s) {
        return s.matches(".*\\d.*");
    }

    /**
     * Attaches click, drop-down, radio, focus, text-change and checkbox listeners to views from
     * both layouts. It must run only after inflation, since most of these views are null before.
     * Both callers run it before populateData. The setText calls in populateData therefore also
     * reach the text-change listeners here.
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
        // Keeps the save button enabled only while the terms are agreed, and records whether a
        // signature exists for the check in updateAdditionalProfile.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void onUserAgreeTerm(boolean userAgreeTerm) {
                if (userAgreeTerm) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }

            @Override
            public void OnSignature(boolean hasSignature) {
                CanadaEditAdditionalInfoFragment.this.mHasSignature = hasSignature;
            }
        });

        //性别选择
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> {
            // Rebuilt from the gender string array on each click; the chosen entry becomes
            // genderValue as well as the shown text.
            String[] gender = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List dropDownData = new ArrayList<>();
            for (String str : gender) {
                dropDownData.add(str.toString());
            }
            // position indexes dropDownData, so the stored value is the exact string from the
            // array.
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, dropDownData, position -> {
                String genderStr = (String) dropDownData.get(position);
                genderValue = genderStr;
                genderSpinner.setText(genderStr);
            });
        });

        //国籍
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> {
            // The presenter returns LiveData for the popup; the chosen nationality is stored in
            // mNationalityStr, which hasError and the upload read.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, (s) -> {
                mNationalityStr = s;
                mSpinnerNationality.setText(s);
            });
        });
        //雇佣状态
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> {
            // position indexes employmentStatusList, filled by initStaticData.
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                String employmentStatus = employmentStatusList.get(position);
                mEmploymentStatusStr = employmentStatus;
                mEmploymentStatusSpinner.setText(employmentStatus);
            });
        });
        //选择银行名称
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((v) -> {
            // Opens the bank list with the current id. The choice returns through
            // "event_bank_info_to_giro" in initObserver.
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        // Turns the criminal-record detail field on for Yes and off for No, but only when the
        // profile has info with a non-zero info_id. For any other profile the field keeps the
        // state setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });
        // Same rule as the criminal-record group, applied to the medical-condition detail field.
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });

        // Each focus listener runs hasError for its own view when focus leaves. The inline error
        // or the toast message is then already set before save.
        genderSpinner.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(genderSpinner);
            }
        });

        dobET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(dobET);
            }
        });

        mEmploymentStatusSpinner.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mEmploymentStatusSpinner);
            }
        });

        addressET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(addressET);
            }
        });

        uploadFrontICET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });

        uploadBackICET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(uploadBackICET);
            }
        });

        ecNameET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecNameET);
            }
        });

        ecContactNoET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecContactNoET);
            }
        });

        ecRelationshipET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });

        ecAddressET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(ecAddressET);
            }
        });

        crSpecifyET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(crSpecifyET);
            }
        });

        mcSpecifyET.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });
        //电子邮件改变监听
        RxTextView.textChanges(emailET).subscribe((charSequence -> {
            // textChanges emits on every change, including the setText calls in populateData that
            // follow this method. A profile with a stored email therefore already calls
            // changeStatus2Edit while the form is being filled.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        }));
        //银行卡账号改变监听
        RxTextView.textChanges(bankAccountET).subscribe((charSequence -> {
            // Same as the email listener: any non-empty bank account text, typed or loaded, calls
            // changeStatus2Edit.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        }));
        //同居住地址勾选，将地址设置到紧急联系人地址
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking copies the home address. Unchecking while both addresses are still equal is
            // undone at once, so the box can only stay clear once the texts differ.
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        //监听紧急联系人地址的改变
        RxTextView.textChanges(ecAddressET).subscribe((charSequence) -> {
            // Keeps the checkbox equal to whether the two addresses match: editing the emergency
            // address away from the home address clears it, and typing the same text sets it. An
            // empty emergency address changes nothing.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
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
        //监听居住地址的改变
        RxTextView.textChanges(addressET).subscribe((charSequence) -> {
            // While the box is checked, each home address edit is copied into the emergency
            // address. That setText then reaches the emergency listener above, which finds the
            // texts equal and leaves the box alone.
            if (!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()) {
                ecAddressET.setText(charSequence.toString());
            }
            // Also checks the box when the home address is typed to match an existing emergency
            // address.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }

    /**
     * The only entries offered in the employment-status drop-down.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * Copies mCurrentProfile into every field, loads the stored images and starts downloads for
     * the ID images. It sets the shared values (genderValue, selectedDOB, mNationalityStr,
     * mEmploymentStatusStr, mSelectBankId) that save reads. Returns early until both a profile and
     * the inflated section exist, since most target views would be null.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }

        //首先如果现在存在头像,隐藏掉上传头像的提示语
        if (mCurrentProfile != null) {
            // The upload tip shows only when the profile has no avatar URL.
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
        }


        if (mCurrentProfile != null) {
            nameET.setText(mCurrentProfile.getMember_name());
            // member_sex 1 maps to the male string, and any other value maps to female.
            genderValue = mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) :
                    CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);
            // Empty or "0" birthdays leave the field and selectedDOB blank, so the picker later
            // opens on today's date.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // Adds 3600 seconds before formatting, e.g. "946684800" becomes 946688400. The
                // stored value must parse as a whole number, or parseLong throws.
                Long birthday = Long.parseLong(mCurrentProfile.getMember_birthday()) + 60 * 60;
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(birthday));
                dobET.setText(selectedDOB);
            }
            // The stored number is split into code and local part, the same split the
            // phone-verification observer uses.
            String mobileNo = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mobileNo)) {
                String mobileCode = NumberUtils.getMobileCode(mobileNo);
                mTvPhoneCode.setText(mobileCode);
                String realMobile = NumberUtils.getRealMobile(mobileNo);
                mTvPhoneNum.setText(realMobile);
            }
            // With no stored SIN the field stays empty and only shows a hint, so hasError reports
            // it as blank on save.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_sin));
            }
            //如果查询的个人信息里面有值，需要取出国籍，再行显示
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                // Sets both the shown text and the value hasError checks; without a stored
                // nationality the field stays as initialised.
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
            // The remaining info fields are only read when info is present; without it they keep
            // whatever the views already hold.
            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }


            // A missing email becomes "" rather than leaving earlier text.
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
            // Splits the saved list on "," and compares each part ignoring case. The keys must
            // match the words updateAdditionalProfile writes, e.g. "english,thai" checks English
            // and Thai. Parts with spaces around them, such as " thai", match nothing. Checkboxes
            // are only checked here, never cleared.
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                for (String str : mCurrentProfile.getInfo().getInfo_language().split(",")) {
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
            // Loads the avatar with a default head image as placeholder; with no URL the view
            // keeps its current image.
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }
            // Bank, fund, emergency-contact, contact-method, declaration, ID image and signature
            // data all come from info.
            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                // Keeps the stored bank id so that an unchanged bank is still sent on save.
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;

                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                //紧急联系人地址是否同家庭住址
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    // Pre-checks the same-address box when the stored addresses are equal; the
                    // checkbox listener attached earlier then copies the same text again.
                    mCheckBoxSameAddress.setChecked(true);
                }
                // Contact methods use the singular key "other", unlike the language key "others";
                // both match what updateAdditionalProfile writes.
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    for (String str : mCurrentProfile.getInfo().getInfo_contact_method().split(",")) {
                        if (str.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (str.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (str.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (str.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }
                // Any stored text other than empty, "none" or "no" counts as Yes and is shown in
                // the detail field. This is the reverse of save, which sends "none" for No.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                } else {
                    crNoRB.setChecked(true);
                }
                // Same mapping as the criminal record, applied to the medication value.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) && !mCurrentProfile.getInfo().getInfo_medication().equals("none") && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                } else {
                    mcNoRB.setChecked(true);
                }
                // Shows the stored back and front ID images, with the default upload picture as
                // placeholder.
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan()
                        , com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng()
                        , com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // Downloads the stored ID images to local files. Their paths fill backICFilePath
                // and frontICFilePath, so a user who does not repick them still passes the
                // front-ID check and uploads files. The callbacks run later, so until then the
                // paths keep their previous values.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), (path) -> {
                    YYLogUtils.e("getInfo_nric_fan==" + path);
                    backICFilePath = path;
                });

                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), (path) -> {
                    frontICFilePath = path;
                });
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // true with the stored signature when info exists; the else branch passes false
                // and null.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }

                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            } else {
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
            // The food hygiene grid gets the certificate URL if any. Its first argument is status
            // != 1, so status 1 passes false and the other values pass true. Status 2 also shows
            // the reject reason. Without a certificate the grid is set up with true and no images.
            UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
            if (certificates != null && certificates.food_hygiene != null) {
                ArrayList<String> mList = new ArrayList<>();
                if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                    mList.add(certificates.food_hygiene.url);
                }
                mImageRvFoodHygiene.setup(certificates.food_hygiene.status != 1, mList);
                if (certificates.food_hygiene.status == 2) {
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " + certificates.food_hygiene.reject_reason);
                }
            } else {
                mImageRvFoodHygiene.setup(true, null);
            }
        }
    }

    /**
     * A one-line message is shown unchanged. For a multi-line message the first line is the
     * header, and each later line is wrapped in a coloured font tag after "<br/>". For example,
     * "Missing\nA\nB" becomes "Missing<br/><br/><font …>A</font><br/><font …>B</font>".
     */
    private void showErrorDialog(String message) {
        CustomDialog dialog = new CustomDialog(mActivity);
        String contentMessageStr;
        // Only messages containing a newline are turned into markup; the rest stay plain text.
        if (message.contains("\n")) {
            String textHeader = message.substring(0, message.indexOf("\n"));
            StringBuilder stringBuilder = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);
            // split keeps the header as index 0, so the loop starts at 1 to avoid repeating it.
            String[] messageLines = message.split("\n");
            if (messageLines.length >= 1) {
                stringBuilder.append("<br/>");
                for (int i = 1; i < messageLines.length; i++) {
                    stringBuilder.append("<br/>" + "<font color=\"#0689FB\">" + messageLines[i] + "</font>");
                }
            }
            contentMessageStr = stringBuilder.toString();
        } else {
            contentMessageStr = message;
        }
        dialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(contentMessageStr).setPositiveButton("Ok", (layout) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * Both buttons close the page. "Browse job" first posts 0 on "event_part_time_job_main_switch"
     * so another screen can switch tab.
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
     * Decides from member_status whether the form is editable, read-only, or limited to bank and
     * contact fields, and sets titles, enabled states, agreement visibility and avatar editing. It
     * must run after populateData and initListener, as both callers do; the later setEnabled calls
     * here override what the radio listeners set.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        boolean onlyBankEmail = false;
        boolean editable = true;
        if (mCurrentProfile != null) {
            // The statuses listed here get the edit title and editable true; any other status gets
            // the view title and editable false.
            if (mCurrentProfile.getMember_status() == 1 //待申请
                    || mCurrentProfile.getMember_status() == 2//已被驳回
                    || mCurrentProfile.getMember_status() == 4//退出审核中
                    || mCurrentProfile.getMember_status() == 6//表单通过提交培训了
                    || mCurrentProfile.getMember_status() == 7//表单通过提交咨询审核
                    || mCurrentProfile.getMember_status() == 8//表单通过提交入职
                    || mCurrentProfile.getMember_status() == 9//呆机中
                    || mCurrentProfile.getMember_status() == 10//需要换卡
            ) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                editable = true;
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                editable = false;
            }
            // Statuses 10, 3 and 6 then switch to limited mode. Status 6 ends with editable false
            // even though the first check gave the edit title. For example, status 3 gives the
            // view title with onlyBankEmail true, and status 5 gives a fully read-only form.
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3//入职中
                    || mCurrentProfile.getMember_status() == 6
            ) {
                onlyBankEmail = true;
                editable = false;
            }
        }

        // Applies the same flag to every field first; the limited-mode block below then re-enables
        // its subset.
        nameET.setEnabled(editable);
        nricNoET.setEnabled(editable);
        genderLL.setEnabled(editable);
        genderSpinner.setEnabled(editable);
        dobET.setEnabled(editable);
        addressET.setEnabled(editable);
        emailET.setEnabled(editable);

        smsCheckBox.setEnabled(editable);
        phoneCheckBox.setEnabled(editable);
        emailCheckBox.setEnabled(editable);
        otherCheckBox.setEnabled(editable);

        mEtAustraliaTaxNum.setEnabled(editable);
        mEtBankAccountName.setEnabled(editable);
        mEtUniformInformation.setEnabled(editable);

        mEmploymentStatusRL.setEnabled(editable);
        mEmploymentStatusSpinner.setEnabled(editable);
        mSpinnerNationality.setEnabled(editable);
        mNationalityRL.setEnabled(editable);
        mTvPhoneEdit.setEnabled(editable);
        mCheckBoxSameAddress.setEnabled(editable);
        langKhmerCheckBox.setEnabled(editable);
        langEnglishCheckBox.setEnabled(editable);
        langFrenchCheckBox.setEnabled(editable);
        langChineseCheckBox.setEnabled(editable);
        langVietnameseCheckBox.setEnabled(editable);
        langArabicCheckBox.setEnabled(editable);
        langThaiCheckBox.setEnabled(editable);
        langOtherCheckBox.setEnabled(editable);
        bankAccountET.setEnabled(editable);
        mEtAustraliaBsb.setEnabled(editable);
        mBankNameLl.setEnabled(editable);
        uploadFrontICET.setEnabled(editable);
        uploadBackICET.setEnabled(editable);
        mUploadFrontRL.setEnabled(editable);
        mUploadBackRL.setEnabled(editable);
        mUploadBankIV.setEnabled(editable);

        ecNameET.setEnabled(editable);
        ecContactNoET.setEnabled(editable);
        ecRelationshipET.setEnabled(editable);
        ecAddressET.setEnabled(editable);
        crYesRB.setEnabled(editable);
        crNoRB.setEnabled(editable);
        crSpecifyET.setEnabled(editable);
        mcYesRB.setEnabled(editable);
        mcNoRB.setEnabled(editable);
        mcSpecifyET.setEnabled(editable);

        if (editable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        // The shatter receives both flags and applies its own rules for the agreement area.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(editable, onlyBankEmail);
        }


        // Limited mode re-enables email, bank account, BSB, bank name, phone edit and bank image,
        // and shows the agreement. The save button starts disabled until the shatter reports
        // agreement through onUserAgreeTerm.
        if (onlyBankEmail) {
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

        //设置用户头像是否可以编辑
        //有头像且同步状态不是0或2时，头像不可编辑
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && (mCurrentProfile.synchronous_status != 0
                && mCurrentProfile.synchronous_status != 2)) {
            // The avatar is locked only when one exists and synchronous_status is neither 0 nor 2;
            // this matches the check in onClick that opens face verification.
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both choices ask the presenter for an image with arguments chosen by isAvatar. The result
     * arrives in mImageSelectLiveData and is routed by the flags set in onClick.
     */
    private void showPickPhotoDialog() {
        final PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        // Hides the keyboard again because the dialog can be opened without going through onClick.
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // Creates the presenter if it is still missing, since the dialog can outlive the
                // moment the presenter was set.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // Avatar calls use (false, 1, 1), while ID and bank images use (true, 4, 3); the
                // camera branch below follows the same split.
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
     * Opens a date picker seeded from selectedDOB, or from today when it is empty. The chosen date
     * is turned back into the same text form used by populateData.
     */
    private void showDOBDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        // Splitting an empty string gives one empty part; the isEmpty checks below stop parseInt
        // from ever reading it.
        String[] selectedDOBList2 = selectedDOB.split("-");
        // Calendar months start at 0, hence the minus one. For example, "1990-05-17" seeds year
        // 1990, month index 4 and day 17.
        int selectedYear = selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(selectedDOBList2[0]);
        int selectedMonth = selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(selectedDOBList2[1]) - 1;
        int selectedDay = selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(selectedDOBList2[2]);
        selectedDate.set(selectedYear, selectedMonth, selectedDay);
        // getTime is in milliseconds; dividing by 1000 gives the seconds string that stampToDate2
        // also receives in populateData.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (Date date, View v) -> {
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        }).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false}).build();
        // The boolean array limits the picker to its first three columns, which in this picker are
        // year, month and day.
        pvTime.show();
    }

    private void updateAdditionalProfile() {
        // The checks short-circuit at the first failure. The toast then shows that field's
        // message, and later fields keep their old inline errors. Passing langKhmerCheckBox or
        // smsCheckBox checks both the language and the contact-method groups.
        if ((hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner)
                || hasError(dobET) || hasError(addressET)
                || hasError(uploadFrontICET)
                || hasError(ecNameET) || hasError(ecContactNoET) || hasError(langKhmerCheckBox)
                || hasError(langEnglishCheckBox) || hasError(ecRelationshipET)
                || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(smsCheckBox)
                || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(mcRadioGroup)
                || hasError(mcSpecifyET))) {
            // An empty message (from name or SIN) falls back to the generic resource string.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields)
                        , Toast.LENGTH_LONG).show();
            }
        } else {
            // Values are read into fields here, but most are only used in this call.
            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();

            //将用户所选的语言拼接为逗号分隔的字符串
            languageValue = "";
            // Joins checked languages in a fixed order, with a comma only between items. For
            // example, English and Thai give "english,thai". populateData splits this format back.
            if (langKhmerCheckBox.isChecked()) {
                languageValue += "khmer";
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
            ecContactNoValue = ecContactNoET.getText().toString();
            ecRelationshipValue = ecRelationshipET.getText().toString();
            ecAddressValue = ecAddressET.getText().toString();
            bankAccountValue = bankAccountET.getText().toString();

            // Same joining for contact methods: SMS and email give "sms,email".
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
            // The Yes answer sends the field text. With No selected, "none" is sent.
            if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                // The Yes answer sends whatever text the detail field holds.
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }
            if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }
            // The emergency number and the agreement are checked again here. The agreement needs
            // both the terms agreed and a signature present.
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            } else //提交接口
            {
                // Date of birth is converted from the field text with the "yyyy-MM-dd" pattern. A
                // result of 0 stops the save and asks the user to pick again.
                YYLogUtils.e("性别：" + genderValue);
                String dob = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                if (dob.equals("0")) {
                    ToastUtils.get().makeText(mContext, "Please choose DOB again");
                    return;
                }
                // Drops the last three digits, which divides by 1000: "946684800000" becomes
                // "946684800". A result shorter than three characters would throw here.
                String newDob = dob.substring(0, dob.length() - 3);
                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + newDob);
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
                String mEtAustraliaTaxNumber = mEtAustraliaTaxNum.getText().toString();
                String mEtBankAccountNameStr = mEtBankAccountName.getText().toString();
                String mEtAustraliaBsbStr = mEtAustraliaBsb.getText().toString();
                String mEtFundName = this.mEtFundName.getText().toString();
                String mEtMembershipNumber = this.mEtMembershipNumber.getText().toString();
                String mEtUniformInformation = this.mEtUniformInformation.getText().toString();
                // Sends the images currently in the food hygiene grid, including the stored URL
                // added by populateData.
                List<String> imageCertificateList = mImageRvFoodHygiene.getImageList();
                String nric = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + nric);
                if (mAdditionalAgreementShatter != null) {
                    // The signature file path is produced asynchronously, so the upload starts
                    // inside this callback. RequestBefore, RequestFailed and the upload callbacks
                    // handle the loading dialog and the result.
                    mAdditionalAgreementShatter.getSignaturePath(png -> {
                        YYLogUtils.e("准备上传的本地签名图片路径为：" + png);
                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // Arguments are positional and must stay in the presenter's order. Some
                        // slots are sent as null or "" from here.
                        mPresenter.upLoadAdditionInfo(fullNameStr, nric, genderValue,
                                newDob, mNationalityStr, null, mEmploymentStatusStr, addressValue, "", bankAccountValue,
                                languageValue, emailValue, ecNameValue,
                                ecContactNoValue, ecRelationshipValue, ecAddressValue, contactMethodValue,
                                criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                mUploadBankFilePath, png, mSelectBankId, mEtAustraliaBsbStr, mEtFundName, mEtMembershipNumber,
                                mEtBankAccountNameStr, mEtAustraliaTaxNumber, mEtUniformInformation, null, null, imageCertificateList);
                    });
                }
            }
        }
    }

    /**
     * Validates one view and sets its inline error or mToastErrorMessage. It returns true on a
     * problem. Dispatch is by view class and then by id; an EditText or TextView whose id is not
     * listed passes without a check.
     */
    private boolean hasError(View view) {
        boolean result = false;
        // EditText is tested first because it is also a TextView; the TextView branch below
        // excludes CheckBox, which is a TextView as well.
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    result = true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                // Only the SIN check trims, so a SIN of only spaces counts as blank while other
                // text fields accept spaces.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    result = true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    result = true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    result = true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // Checks the stored front-ID path, not the field's text, so a picked or downloaded
                // image is what makes this pass.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    result = true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    result = true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    result = true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    result = true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    result = true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The detail text is required only when Yes is checked; with No its error is
                // cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        result = true;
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
                        result = true;
                    } else {
                        mcSpecifyET.setError(null);
                    }
                } else {
                    mcSpecifyET.setError(null);
                }
            }

        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            // Selection fields get no inline error, only the toast message, and a passing check
            // leaves mToastErrorMessage unchanged.
            if (view.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    result = true;
                }
            } else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    result = true;
                }
            } else if (view.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    result = true;
                }
            }
        } else if (view instanceof RadioGroup) {
            // getCheckedRadioButtonId returns -1 when neither Yes nor No is selected.
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    result = true;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    result = true;
                }
            }
        } else if (view instanceof CheckBox) {
            // Any checkbox passed in runs both group checks. When both groups are empty the
            // language message wins, because it is written last.
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked()
                    && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                result = true;
            }

            if (!langKhmerCheckBox.isChecked() && !langEnglishCheckBox.isChecked()
                    && !langFrenchCheckBox.isChecked() && !langChineseCheckBox.isChecked()
                    && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                result = true;
            }
        }

        // result stays false unless a branch above found a problem.
        return result;
    }
}
