/*
 * Lets a worker view and edit an extended profile and submit it through
 * NetherlandsEditAdditionalInfoPresenter. The profile covers identity numbers, address, languages,
 * contacts, bank and fund details, the emergency contact, declarations and images. The profile
 * comes from the "profile" argument or from getUserProfile, while most form views come from an
 * AsyncViewStub, so filling, listener wiring and edit rules wait until both exist. Member status
 * decides whether fields are editable, read-only or limited to a few renewable ones. Flags set at
 * click time route each picked image to its view. Saving validates through hasError, joins
 * checkbox choices into comma strings, waits for the signature path, then uploads.
 */
package com.sollerex.app_netherlands.ui;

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
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_netherlands.R;
import com.sollerex.app_netherlands.bean.CheckerInfo;
import com.sollerex.app_netherlands.mvvm.NetherlandsEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 荷兰临时工附加资料编辑页面
 */
public class NetherlandsEditAdditionalInfoFragment extends BasicSupportFragment<NetherlandsEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    /**
     * Set in initViews to the hosting activity and used for typefaces, resource arrays and toasts,
     * so it is null before initViews runs.
     */
    private Context mContext;


    /**
     * Mixed origin: nameET, dobET, nricNoET, emailET, bankAccountET, mKVKET and mVATET come from
     * the fragment layout in initViews. The four ec fields are found only inside the async stub
     * callback and stay null until it runs.
     */
    private EditText nameET, dobET, nricNoET, emailET, bankAccountET, ecNameET, ecContactNoET, ecRelationshipET, ecAddressET, mKVKET, mVATET;
    /**
     * genderSpinner comes from the main layout. uploadFrontICET, uploadBackICET, saveBtn and
     * photoLabel are bound in the stub callback, so any code touching them must run after
     * isInflateOthers becomes true.
     */
    private TextView genderSpinner, uploadFrontICET, uploadBackICET, saveBtn, photoLabel;

    /**
     * mSpinnerNationality and mTvPhoneEdit belong to the main layout, but mUploadBankET is bound
     * inside the stub callback.
     */
    private TextView mSpinnerNationality, mTvPhoneEdit, mUploadBankET;
    private View mNationalityRL;

    private View  mEmploymentStatusRL;


    private EditText addressET;
    private View genderLL;
    private ImageView mIvAvatarUploadTips;
    // 雇佣状态
    private TextView mEmploymentStatusSpinner;

    /**
     * Bound in initViews. Their text is read unchanged at submit time, so the tax number is sent
     * with the spaces its TextWatcher inserts.
     */
    private EditText mEtAustraliaBsb, mEtFundName, mEtMembershipNumber, mEtBankAccountName, mEtAustraliaTaxNum;

    //CV
    private ImageView mImageRvCV;
    //食品卫生证
    private ImageLinnerView mImageRvFoodHygiene;
    /**
     * Made visible only when the food hygiene certificate status is 2, and it then carries the
     * rejection reason.
     */
    private TextView mTvFoodReason;


    /**
     * Filled by initStaticData during init. The employment status popup reads from it by the
     * chosen position, so it must be built before that popup can open.
     */
    private List<String> employmentStatusList;

    /**
     * All of these are bound in the stub callback. The language and contact-method groups
     * round-trip through comma-separated strings: populateData splits the string and ticks boxes,
     * and updateAdditionalProfile rebuilds the string from the ticked boxes.
     */
    private CheckBox langFryskCheckBox, langEnglishCheckBox, langFrenchCheckBox, langDutchCheckBox, langVietnameseCheckBox,
            langArabicCheckBox, langThaiCheckBox, langOtherCheckBox, smsCheckBox, phoneCheckBox, emailCheckBox, otherCheckBox, mCheckBoxSameAddress; // additional info

    private RadioGroup crRadioGroup, mcRadioGroup;
    private RadioButton crYesRB, crNoRB, mcYesRB, mcNoRB;
    private EditText crSpecifyET, mcSpecifyET, mEtUniformInformation;
    /**
     * genderValue starts as "Male" and is replaced by populateData or the gender popup. The cr and
     * mc values default to "none". The remaining strings are assigned only inside
     * updateAdditionalProfile, right before the upload call reads them.
     */
    private String genderValue = "Male", criminalRecordValue = "none", medicalConditionValue = "none",
            fullNameStr, addressValue, emailValue, languageValue, ecNameValue, ecContactNoValue, ecRelationshipValue,
            ecAddressValue, bankAccountValue, contactMethodValue;
    /**
     * mUploadFrontIV, mUploadBackIV and mUploadBankIV come from the stub. mPhotoIv and
     * mEditProfilePhotoIv come from the main layout, and their clicks go to the face verification
     * branch of onClick.
     */
    private ImageView mPhotoIv, mEditProfilePhotoIv, mUploadFrontIV, mUploadBackIV, mUploadBankIV;
    private RelativeLayout mUploadFrontRL, mUploadBackRL;

    private View agreementFrame;

    /**
     * One of four routing flags read by the image observer. When isAvatar, isBankImage, isCVImage
     * and isBackIc are all false, the picked image becomes the front ID.
     */
    private boolean isBackIc = false;//当前选择的是否是证件反面
    private LinearLayout mLlrRealName;
    private TextView mTvRealNameStatus;

    /**
     * Formatted birth date. Empty means none has been chosen, and showDOBDatePicker then starts at
     * today. Its text must split on "-" into year, month and day.
     */
    private String selectedDOB = "";
    /**
     * Local file paths handed to the upload. Front and back are set either by the image picker or
     * by downloading the stored images in populateData, and they stay null until one of those
     * finishes.
     */
    private String frontICFilePath, backICFilePath, mUploadBankFilePath;
    /**
     * Routing flags checked by the image observer in the order isAvatar, isBankImage, isCVImage,
     * isBackIc. The first true one wins, so each upload click branch in onClick resets the others.
     */
    private boolean isAvatar, isBankImage, isCVImage;
    /**
     * Assigned only when an image arrives with isAvatar set, and logged before upload.
     */
    private String mMemberAvatarPath;
    private TextView mTvPhoneCode, mTvPhoneNum; //手机区号和号码

    /**
     * Hosts the agreement module. It is created in init and used by the stub callback to attach
     * mAdditionalAgreementShatter to its container.
     */
    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;

    /**
     * Updated by the agreement module's OnSignature callback. updateAdditionalProfile refuses to
     * submit while it is false.
     */
    private boolean mHasSignature;
    private EasyTitleBar mEasyTitleBar;
    /**
     * The profile being shown. It is read from the arguments in initViews or replaced in
     * getUserProfileSuccess. While it is null, populateData and setViewsEnable return at once.
     */
    private UserProfile.UserBean mCurrentProfile;

    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    /**
     * Bank id taken from the stored profile or from the bank list event. It is handed to the bank
     * list fragment and sent with the upload.
     */
    private String mSelectBankId;

    /**
     * Starts empty, so hasError's nationality check fails until populateData or the nationality
     * popup sets it.
     */
    private String mNationalityStr = "";
    /**
     * Null until populateData or the employment status popup sets it.
     */
    private String mEmploymentStatusStr;

    /**
     * Becomes true in the stub callback once every stub view is bound. populateData,
     * setViewsEnable and getUserProfileSuccess check it so they do not touch unbound views.
     */
    private boolean isInflateOthers = false;

    /**
     * Message written by the last failing hasError check. An empty string tells
     * updateAdditionalProfile to fall back to the generic please-check-fields toast.
     */
    private String mToastErrorMessage;


    /**
     * Stores the profile under the "profile" key. initViews reads it back, and when it is null,
     * init fetches the profile from the presenter instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {

        Bundle args = new Bundle();
        args.putSerializable("profile", bean);

        NetherlandsEditAdditionalInfoFragment fragment = new NetherlandsEditAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does the first data work: dark title bar for ProfileSuperActivity hosts, the shatter manager
     * and the static list. It then either fills from the passed profile or requests one, and
     * finally requests the checker info that drives the real-name row.
     */
    @Override
    public void init() {
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        // Must exist before the stub callback calls addShatter on it.
        mShatterManager = new ShatterManager(this);
        initStaticData();
        if (mCurrentProfile != null) {
            // populateData and setViewsEnable return early while the stub is not inflated. In that
            // case the stub callback repeats them, along with initListener, once the views exist.
            populateData();
            setViewsEnable();
        } else {
            // With no passed profile the presenter may not exist yet, so it is created here before
            // the user info is requested. The answer arrives in getUserProfileSuccess.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
        mPresenter.fetchCheckerInfo();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_netherlands_edit_additional_info;
    }


    /**
     * Registers the lifecycle-bound observers that carry results back from other screens and from
     * the presenter: bank choice, picked images, verified mobile number, face image and checker
     * info.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void initObserver() {
        super.initObserver();

        // Result of the bank list opened from mBankNameLl. It shows the bank name and keeps its id
        // for the upload.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankListResponseData -> {
            mBankNameTv.setText(bankListResponseData.bank_name);
            mSelectBankId = bankListResponseData.id;
        });
        // Picked or captured image from the presenter. The routing flags set by the last upload
        // click decide which view and path receive it.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            // 图片选择回来
            if (localMedia == null) {
                return;
            }
            // Prefers the compressed file and falls back to the real path when no compressed path
            // exists.
            String imagePath = localMedia.getCompressPath();
            String localPath = localMedia.getRealPath();
            if (CheckUtil.isEmpty(imagePath)) {
                imagePath = localPath;
            }
            if (isAvatar) {
                mMemberAvatarPath = imagePath;
                GlideImageEngine.get().imageLoad(mPhotoIv, imagePath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = imagePath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                // Changing the bank image switches the agreement module back to edit mode, the
                // same reaction as editing the email or bank account text.
                changeStatus2Edit();
            } else if (isCVImage) {
                GlideImageEngine.get().imageLoad(mImageRvCV, imagePath, com.android.basiclib.R.drawable.image_grid_empty);
                // The CV path is kept only as the view's tag, and updateAdditionalProfile reads
                // the tag back as cvPath.
                mImageRvCV.setTag(imagePath);
            } else if (isBackIc) {
                backICFilePath = imagePath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = imagePath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });
        // Arrives after the edit-mobile screen verifies a number. The number is split into country
        // code and local number for display, then uploaded straight away with the verification
        // code, independent of the Save button.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, verificationCodeEventData -> {
                    if (verificationCodeEventData != null) {
                        String mobileNumCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                        mTvPhoneCode.setText(mobileNumCode);
                        String mobileNum = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                        mTvPhoneNum.setText(mobileNum);
                        mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
                    }
                });
        //获取face人脸上传的结果
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, facePath -> {
            // The face verification result URL replaces the avatar preview and hides the upload
            // hint. Empty results are ignored.
            if (!CheckUtil.isEmpty(facePath)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, facePath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });

        // identityStatus 0 maps to Go Now, 1 to Certified, 2 to In Review and 3 to Reject, each
        // with a matching colour. Other values leave the row text unchanged. The click handler in
        // initListener reads the same LiveData value.
        mPresenter.mCheckerInfoLD.observe(this, checkerInfo -> {
            if (checkerInfo != null) {
                if (checkerInfo.identityStatus == 0) {
                    mTvRealNameStatus.setText("Go Now");
                    mTvRealNameStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if (checkerInfo.identityStatus == 1) {
                    mTvRealNameStatus.setText("Certified");
                    mTvRealNameStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green_text_21b209));
                } else if (checkerInfo.identityStatus == 2) {
                    mTvRealNameStatus.setText("In Review");
                    mTvRealNameStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                } else if (checkerInfo.identityStatus == 3) {
                    mTvRealNameStatus.setText("Reject");
                    mTvRealNameStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
                }
            }
        });
    }

    /**
     * Binds views from the main layout, reads the profile argument and installs the fund-name and
     * tax-number input filters. It then starts the async stub, whose callback binds the rest of
     * the views and fills the form.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);

        // 初始化变量
        mContext = mActivity;
        // The profile must be read before the stub callback below, because that callback fills the
        // form only when mCurrentProfile is already set.
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }
        // 初始化控件
        //标题栏
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);

        //实名认证
        mLlrRealName = view.findViewById(R.id.linear_real_name);
        mTvRealNameStatus = view.findViewById(R.id.tv_real_name_status);
        nameET = view.findViewById(R.id.edit_text_name);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        genderLL = view.findViewById(R.id.linear_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mKVKET = view.findViewById(R.id.edit_text_kvk);
        mVATET = view.findViewById(R.id.edit_text_vat);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);
        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);
        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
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
        TextView membershipNumber = view.findViewById(R.id.tv_membership_number_title);
        StringFormatUtils.requireTextViewRedPoint(membershipNumber);

        // 限制输入
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Keeps digits out of the fund name. When the input contains any digit, the text is
        // rewritten without digits and the cursor is moved to the end, so "abc1d" becomes "abcd".
        // The rewrite triggers this watcher once more, but the digit-free text stops it there.
        mEtFundName.addTextChangedListener(new TextWatcher() {
            private boolean containsDigits(String s) {
                return s.matches(".*\\d.*");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (containsDigits(s.toString())) {
                    mEtFundName.setText(s.toString().replaceAll("[0-9]", ""));
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Groups the tax number digits in threes separated by spaces and drops any other
        // characters.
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
                // s.replace below fires afterTextChanged again. The flag makes that nested call
                // return, so the formatting does not recurse.
                if (isEditing) {
                    return;
                }
                isEditing = true;

                String input = s.toString().replaceAll("\\D+", ""); // 移除所有非数字的字符
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    // A space goes before every index divisible by three except index 0. So
                    // "12345678" becomes "123 456 78", and "123 456 789" re-formats to itself.
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(input.charAt(i));
                }

                // Replacing the whole Editable in place keeps the same buffer, and with isEditing
                // set the resulting callback is ignored.
                s.replace(0, s.length(), formatted.toString());

                isEditing = false;
            }
        });

        //其他布局
        AsyncViewStub view_sub_others = view.findViewById(R.id.view_sub_others);
        // The rest of the form is inflated asynchronously. Every field bound in this callback is
        // null until it runs, which is why later setup is gated on isInflateOthers.
        if (!view_sub_others.isInflate()) {
            view_sub_others.inflateAsync(view1 -> {
                isInflateOthers = true;
                langFryskCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_frysk);
                langEnglishCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langDutchCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_dutch);
                langVietnameseCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);

                crRadioGroup = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);

                mcRadioGroup = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);

                saveBtn = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup agreementBox = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                mAdditionalAgreementShatter = new AdditionalAgreementShatter(); // 用户协议模块
                // Attaches the agreement module to its container through the manager created in
                // init. Saving, button state and the signature checks all query this instance.
                mShatterManager.addShatter(agreementBox, mAdditionalAgreementShatter);

                mUploadFrontIV = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                TextView medicalText = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text);
                StringFormatUtils.requireTextViewRedPoint(medicalText);


                // 设置字体
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mKVKET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mVATET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFryskCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFrenchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langDutchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                mImageRvFoodHygiene = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);
                mImageRvCV = view1.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_grid_cv);

                // 设置按钮
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;
                //填充资料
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
     * Handles the plain clicks registered in initListener. Each branch hides the soft keyboard or
     * sets routing flags before opening a dialog or another screen.
     */
    @Override
    public void onClick(View view) {
        // 初始化点击事件
        if (view.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {// additional info 提交
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (view.getId() == R.id.edit_text_dob) {// additional info birthday 选择
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (view.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // The mobile editor opens only when the app service is registered. The verified number
            // comes back through the event observed in initObserver.
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_grid_cv) {
            // 点击选择CV图片
            isBankImage = false;
            isBackIc = false;
            isAvatar = false;
            isCVImage = true;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) { // 点击可以上传银行卡照片
            isCVImage = false;
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {// additional info front ic 上传
            isCVImage = false;
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) { // additional info back ic 上传
            isCVImage = false;
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == R.id.iv_profile_photo || view.getId() == R.id.iv_profile_photo_edit) { // 头像点击
            //同步状态为0或2时才能点击,跳转到人脸上传
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isCVImage = false;
                isBankImage = false;
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    /**
     * Restores white status bar text when the fragment becomes visible again after another
     * fragment covered it, a case onResume does not cover.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtils.setStatusBarWhiteText(mActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtils.setStatusBarWhiteText(mActivity);
    }

    @Override
    public NetherlandsEditAdditionalInfoPresenter createPresenters() {
        return new NetherlandsEditAdditionalInfoPresenter(this);
    }

    /**
     * Shows the shared loading dialog before a presenter request. The failure and upload callbacks
     * dismiss it.
     */
    @Override
    public void RequestBefore() {
        // loading
        LoadingDialogManager.get().showLoading(mActivity);
    }

    /**
     * Dismisses the loading dialog and shows a generic server error toast. No field state is
     * changed.
     */
    @Override
    public void RequestFailed() {
        // 失败
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Stores the fetched profile. The form is filled only if the stub is already inflated;
     * otherwise the stub callback fills it later from mCurrentProfile.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if (userBean != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    /**
     * Dismisses the loading dialog and posts event_refresh_user_info before branching, so
     * listeners refresh whatever the resulting dialog does.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userProfile) {
        // 成功上传信息回调
        LoadingDialogManager.get().dismissLoading();
        // 刷新一下用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        // member_status 6 opens the online training dialog. Status 7 shows the pending-approval
        // alert, which closes the page on Ok. Any other status, or a null profile, closes the page
        // at once.
        if (userProfile != null) {
            if (userProfile.getMember_status() == 6) {
                //弹出dialog 在线授课
                showOnlineTrainToAdditionalDialog();
            } else if (userProfile.getMember_status() == 7) {// 待审核
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", view -> {
                            customDialog.dismiss();
                            NetherlandsEditAdditionalInfoFragment.this.finishPage();
                        })
                        .show();
            } else {
                NetherlandsEditAdditionalInfoFragment.this.finishPage();
            }
        } else {
            NetherlandsEditAdditionalInfoFragment.this.finishPage();
        }
    }

    /**
     * Code 401 gets a dialog that can show multi-line errors. Other codes show the message as a
     * failure toast.
     */
    @Override
    public void uploadAdditionFailed(int code, String error_msg) {
        // 失败上传信息回调
        LoadingDialogManager.get().dismissLoading();

        if (code == 401) {
            showErrorDialog(error_msg);
        } else {
            ToastUtils.get().showFailText(mActivity, error_msg);
        }
    }

    // ==================================== 以下为Fragment 的逻辑代码 ====================================

    /**
     * 将协议签名模块切换为编辑状态
     */
    private void changeStatus2Edit() {
        // The module exists only after the stub callback, so text changes or image picks made
        // before then are ignored here.
        if(mAdditionalAgreementShatter != null){
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /*
     *判断String是否包含数字
     *@param str
     *@return
     */
    private boolean containsDigits(@NonNull String str) {
        return str.matches(".*\\d.*");
    }

    //检测是否有错误
    private boolean hasError(View view) {
        // Validates one view and returns true on error. EditText checks set or clear the field's
        // inline error and return at once. Spinner TextViews and CheckBox groups only set the flag
        // and mToastErrorMessage. Views with unlisted ids pass.
        boolean hasError = false;
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // The message is left empty here: the inline error on the field is the
                    // feedback, and the toast falls back to the generic text.
                    mToastErrorMessage = "";
                    return true;
                }
                nameET.setError(null);
            } else if (view.getId() == R.id.edit_text_nric_no) {
                // NRIC, KVK and VAT are trimmed first, so whitespace-only input counts as blank.
                // The birth date, address and ec fields use plain isEmpty, without trimming.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nricNoET.setError(null);
            } else if (view.getId() == R.id.edit_text_kvk) {
                if (mKVKET.getText().toString().trim().isEmpty()) {
                    mKVKET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                mKVKET.setError(null);
            } else if (view.getId() == R.id.edit_text_vat) {
                if (mVATET.getText().toString().trim().isEmpty()) {
                    mVATET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                mVATET.setError(null);
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                }
                dobET.setError(null);
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                }
                addressET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID check looks at the stored file path, not the view text. It passes
                // only after a picked image or the download in populateData has set
                // frontICFilePath.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                }
                uploadFrontICET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                }
                ecNameET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                }
                ecContactNoET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                }
                ecRelationshipET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                }
                ecAddressET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is required only when the Yes button is checked. With No, the
                // error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    }
                    crSpecifyET.setError(null);
                } else {
                    crSpecifyET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked()) {
                    if (mcSpecifyET.getText().toString().isEmpty()) {
                        mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Past/Present Medical Condition";
                        return true;
                    }
                    mcSpecifyET.setError(null);
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            // CheckBox is itself a TextView subclass, so the exclusion above keeps checkboxes out
            // of this spinner branch.
            if (view.getId() == R.id.spinner_gender) {
                // genderValue starts as "Male", so this fails only if it has been set to an empty
                // string.
                if (genderValue.isEmpty()) {
                    hasError = true;
                    mToastErrorMessage = "Choose your gender";
                }
            } else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    hasError = true;
                    mToastErrorMessage = "Choose your nationality";
                }
            } else if (view.getId() == R.id.spinner_employment_status) {
                // 就业状态的检测
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    hasError = true;
                    mToastErrorMessage = "Choose your employment status";
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                crRadioGroup.getCheckedRadioButtonId();
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                mcRadioGroup.getCheckedRadioButtonId();
            }
        } else if (view instanceof CheckBox) {

            // Any CheckBox argument runs both group checks. When both groups are empty, the
            // language message overwrites the contact-method message, so nothing ticked anywhere
            // leaves "Choose your language".
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                hasError = true;
                mToastErrorMessage = "Choose your contact method";
            }

            if (!langFryskCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langFrenchCheckBox.isChecked() &&
                    !langDutchCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() &&
                    !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                hasError = true;
                mToastErrorMessage = "Choose your language";
            }
        }

        return hasError;
    }

    /**
     * Wires click, focus, text and checked listeners on views from both the main layout and the
     * stub, so it must run only after inflation. It is called from the stub callback or from
     * getUserProfileSuccess.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // additional info 保存按钮
        saveBtn.setOnClickListener(this);
        // birtday 选择
        dobET.setOnClickListener(this);

        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        mImageRvCV.setOnClickListener(this);
        //实名认证
        RxView.clicks(mLlrRealName).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Taps within a second of the first are dropped by throttleFirst. The latest checker
            // info is read at click time, and with no value yet the click does nothing. Status 0
            // or 3 opens authentication with 0, status 2 opens it with 1, and status 1 opens the
            // checker profile.
            CheckerInfo checkerInfo = mPresenter.mCheckerInfoLD.getValue();
            if (checkerInfo != null) {
                if (checkerInfo.identityStatus == 0 || checkerInfo.identityStatus == 3) {// 未认证或被拒绝，去认证
                    start(RealNameAuthenticationFragment.newInstance(checkerInfo.secureld, 0));
                } else if (checkerInfo.identityStatus == 1) { // 已认证
                    start(CheckerInfoProfileFragment.newInstance(checkerInfo));
                } else if (checkerInfo.identityStatus == 2) {// 审核中
                    start(RealNameAuthenticationFragment.newInstance(checkerInfo.secureld, 1));
                }

            }

        });


        // OnSignature keeps mHasSignature for the submit check. onUserAgreeTerm toggles Save
        // between enabled with the blue background and disabled with the grey colour.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean has) {
                mHasSignature = has;
            }

            @Override
            public void onUserAgreeTerm(boolean agree) {
                if (agree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });

        // 点击选择性别
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // 弹出性别选择列表
            String[] stringArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            // Copies the gender resource array into a list so the popup's chosen index maps back
            // to the display text. That text becomes genderValue and is sent as it is.
            List<String> list = new ArrayList<>();
            for (String item : stringArray) {
                list.add(item.toString()); //将该item的值添加到ArrayList列表中
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, list, i -> {
                genderValue = list.get(i);
                genderSpinner.setText(genderValue);
            });
        });

        // 国籍选择
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Nationality options come from the presenter as LiveData. The emitted string becomes
            // mNationalityStr, the value that hasError checks and the upload sends.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, s -> {
                mNationalityStr = s;
                mSpinnerNationality.setText(s);
            });
        });

        // 就业状态选择控件
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // The chosen index reads from employmentStatusList, built in initStaticData.
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, i -> {
                mEmploymentStatusStr = employmentStatusList.get(i);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });


        // 选择银行
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Opens the bank list with the current id. The pick returns through
            // event_bank_info_to_giro, observed in initObserver.
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });

        // # 犯罪经历 - 在犯罪经历 radio group 中选择是 时的处理
        crRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            // The specify field is toggled only when the profile carries info with a non-zero
            // info_id. Otherwise the radio change leaves its enabled state alone.
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (radioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });

        // # 药物治疗史 - 在药物治疗史 radio group 中选择是 时的处理
        mcRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (radioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });
        //初始化错误监听
        genderSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            // Leaving each field validates it at once, so the inline error appears before Save is
            // pressed. The return value is ignored here.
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

        // rxbinding  edittext 监听
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            // Any non-empty email edit puts the agreement module back into edit mode, and the bank
            // account field below does the same.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // rxbinding  edittext 监听
        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // 紧急联系人地址与本人地址相同的勾选
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ticking copies the personal address into the emergency address. Unticking is undone
            // while both addresses still match, so the box can only be cleared by making them
            // differ.
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // 添加这两个监听 切换回归本来显示
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            // Keeps the box in step with typing in the emergency address: a mismatch unticks it
            // and an exact match ticks it. Empty text leaves it unchanged.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                // 这个时候是联系人地址改变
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

        // While the box is ticked, typing in the personal address is mirrored into the emergency
        // address. Separately, an exact match with the emergency address ticks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                // 这个时候是地址改变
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
    }

    /**
     * 初始化一些静态数据
     */
    private void initStaticData() {
        // Fixed options for the employment status popup, in display order.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * 填充资料
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Needs both the profile and the stub views. Callers rely on this early return and call
        // again after inflation.
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        // 解析数据
        if (mCurrentProfile != null) {
            if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                mIvAvatarUploadTips.setVisibility(View.VISIBLE);
            } else {
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
            nameET.setText(mCurrentProfile.getMember_name());
            // member_sex 1 maps to the male string, and any other value maps to the female string.
            genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ?
                    com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);
            // Empty or "0" birthdays are skipped. Otherwise the value is parsed as a long, 3600 is
            // added and the sum is formatted, so "1000000000" is formatted from 1000003600. A
            // non-numeric value would throw NumberFormatException.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // 时间戳加上一小时的偏移
                selectedDOB = DateAndTimeUtil.stampToDate2((Long.parseLong(mCurrentProfile.getMember_birthday()) + 60 * 60) + "");
                dobET.setText(selectedDOB);
            }
            String mNumOrigin = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mNumOrigin)) {
                // The stored number is split with NumberUtils into the code and local parts, the
                // same split used when a verified number arrives.
                String mobileNumCode = NumberUtils.getMobileCode(mNumOrigin);
                mTvPhoneCode.setText(mobileNumCode);
                String mobileNum = NumberUtils.getRealMobile(mNumOrigin);
                mTvPhoneNum.setText(mobileNum);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                // With no stored NRIC only a hint is set, so hasError still reports the field as
                // blank.
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_burger_service_number));
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.member_kvk)) {
                mKVKET.setText(mCurrentProfile.member_kvk);
            }

            if (!CheckUtil.isEmpty(mCurrentProfile.member_vat)) {
                mVATET.setText(mCurrentProfile.member_vat);
            }

            // 国籍选择
            if (null != mCurrentProfile.getInfo() && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                // Nationality and employment status are taken from info only when non-empty, so an
                // empty stored value keeps the current selection.
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }

            // 就业状态
            if (null != mCurrentProfile.getInfo() && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }

            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ?
                    mCurrentProfile.getMember_email() : "");
            if (mCurrentProfile.getInfo() != null) {
                if (mCurrentProfile.getInfo().getInfo_language() != null) {
                    // Each comma-separated token ticks the matching checkbox, ignoring case, and
                    // unknown tokens are skipped. The tokens match those updateAdditionalProfile
                    // writes, so "Frysk,dutch" ticks two boxes.
                    String[] infoLanguage = mCurrentProfile.getInfo().getInfo_language().split(",");
                    for (String s : infoLanguage) {
                        if (s.equalsIgnoreCase("english")) {
                            langEnglishCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("Frysk")) {
                            langFryskCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("french")) {
                            langFrenchCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("dutch")) {
                            langDutchCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("vietnamese")) {
                            langVietnameseCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("arabic")) {
                            langArabicCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("thai")) {
                            langThaiCheckBox.setChecked(true);
                        } else if (s.equalsIgnoreCase("others")) {
                            langOtherCheckBox.setChecked(true);
                        }
                    }
                }
            }

            //填充用户的头像照片数据等
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }

            //填充制服的数据信息
            if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }

            if (mCurrentProfile.getInfo() != null) {
                // Bank, fund and emergency fields are copied straight from info. When initListener
                // has already run, setting the emergency address fires its text listener, which
                // may tick the same-address box.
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

                // Ticks the same-address box when the stored emergency address equals the stored
                // address. The listeners set in initListener then keep it in step.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
                // Contact methods use "other" while languages use "others", and each must match
                // what updateAdditionalProfile writes.
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    String[] contactMethod = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String s : contactMethod) {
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
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) &&
                        !mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                } else {
                    crNoRB.setChecked(true);
                }

                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) &&
                        !mCurrentProfile.getInfo().getInfo_medication().equals("none") && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                } else {
                    mcNoRB.setChecked(true);
                }

                // The previews use the default upload drawable as a placeholder. The downloads
                // below fill the local paths asynchronously, so until they complete,
                // frontICFilePath stays unset unless an image was picked, and the front ID check
                // fails.
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                //下载两个图片文件，方便上传
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), data -> {
                    YYLogUtils.e("getInfo_nric_fan==" + data);
                    backICFilePath = data;//背面
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), data -> {
                    frontICFilePath = data;//正面
                });

                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                // Passes true with the stored signature when info exists. The else branch passes
                // false with no signature.
                if (mAdditionalAgreementShatter != null)
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                // 澳洲税号
                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            } else {
                if (mAdditionalAgreementShatter != null)
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
            }
            //填充食品卫生证
            if (mCurrentProfile.certificates != null && mCurrentProfile.certificates.food_hygiene != null) {
                ArrayList<String> hygieneImages = new ArrayList<>();
                if (!CheckUtil.isEmpty(mCurrentProfile.certificates.food_hygiene.url)) {
                    hygieneImages.add(mCurrentProfile.certificates.food_hygiene.url);
                }
                // The certificate grid is editable unless its status is 1. With no certificate, it
                // is set up editable and empty.
                mImageRvFoodHygiene.setup(mCurrentProfile.certificates.food_hygiene.status != 1, hygieneImages);
                if (mCurrentProfile.certificates.food_hygiene.status == 2) {// 拒绝
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " + mCurrentProfile.certificates.food_hygiene.reject_reason);
                }
            } else {
                mImageRvFoodHygiene.setup(true, null);
            }

            // The CV URL goes into the tag as well as the view, so an unchanged CV is submitted as
            // its stored URL. With none, the tag is cleared and cvPath becomes null.
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().info_cv)) {
                GlideImageEngine.get().imageLoad(mImageRvCV, mCurrentProfile.getInfo().info_cv, com.android.basiclib.R.drawable.image_grid_empty);
                mImageRvCV.setTag(mCurrentProfile.getInfo().info_cv);
            } else {
                mImageRvCV.setTag(null);
            }
        }

    }

    /**
     * Applies the member-status rules to every field. It needs the profile and the stub views, and
     * every shown call site calls it after populateData.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        boolean enable = true;
        boolean only_renew = false;
        if (mCurrentProfile != null) {
            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title. Every other status gets the
            // view title and disabled fields.
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2 || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8 || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                enable = false;
            }
            // Statuses 3, 6 and 10 are renew-only: fields are disabled first, then a few are
            // re-enabled below. Status 6 keeps the edit title yet ends up renew-only, while status
            // 5 is plain read-only with the agreement hidden.
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                only_renew = true;
                enable = false;
            }
        }
        nameET.setEnabled(enable);
        nricNoET.setEnabled(enable);
        mKVKET.setEnabled(enable);
        mVATET.setEnabled(enable);
        genderLL.setEnabled(enable);
        genderSpinner.setEnabled(enable);
        dobET.setEnabled(enable);
        addressET.setEnabled(enable);
        emailET.setEnabled(enable);
        smsCheckBox.setEnabled(enable);
        phoneCheckBox.setEnabled(enable);
        emailCheckBox.setEnabled(enable);
        otherCheckBox.setEnabled(enable);
        mEtAustraliaTaxNum.setEnabled(enable);
        mEtBankAccountName.setEnabled(enable);
        mEtUniformInformation.setEnabled(enable);

        mEmploymentStatusRL.setEnabled(enable);
        mEmploymentStatusSpinner.setEnabled(enable);
        mSpinnerNationality.setEnabled(enable);
        mNationalityRL.setEnabled(enable);
        mTvPhoneEdit.setEnabled(enable);
        mCheckBoxSameAddress.setEnabled(enable);
        // 限制部分输入框输入
        langFryskCheckBox.setEnabled(enable);
        langEnglishCheckBox.setEnabled(enable);
        langFrenchCheckBox.setEnabled(enable);
        langDutchCheckBox.setEnabled(enable);
        langVietnameseCheckBox.setEnabled(enable);
        langArabicCheckBox.setEnabled(enable);
        langThaiCheckBox.setEnabled(enable);
        langOtherCheckBox.setEnabled(enable);
        bankAccountET.setEnabled(enable);
        mEtAustraliaBsb.setEnabled(enable);
        mBankNameLl.setEnabled(enable);
        uploadFrontICET.setEnabled(enable);
        uploadBackICET.setEnabled(enable);
        mUploadFrontRL.setEnabled(enable);
        mUploadBackRL.setEnabled(enable);
        mUploadBankIV.setEnabled(enable);
        ecNameET.setEnabled(enable);
        ecContactNoET.setEnabled(enable);
        ecRelationshipET.setEnabled(enable);
        ecAddressET.setEnabled(enable);
        crYesRB.setEnabled(enable);
        crNoRB.setEnabled(enable);
        crSpecifyET.setEnabled(enable);
        mcYesRB.setEnabled(enable);
        mcNoRB.setEnabled(enable);
        mcSpecifyET.setEnabled(enable);

        // The agreement frame is hidden in read-only mode and shown again for renew-only members
        // below.
        if (enable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        // The agreement module receives the same flags so it can apply its own editing rules.
        if (mAdditionalAgreementShatter != null)
            mAdditionalAgreementShatter.setStatusEnable(enable, only_renew);
        // Renew-only re-enables email, bank account, BSB, bank name, phone edit and the bank
        // image. Save stays disabled until the agreement callback enables it.
        if (only_renew) {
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
        // The avatar is locked once one exists and synchronous_status is neither 0 nor 2. With no
        // avatar, it stays clickable and the edit badge shows.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && mCurrentProfile.synchronous_status != 0 && mCurrentProfile.synchronous_status != 2) {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选取DOB date并设置到epittext
     */
    private void showDOBDatePicker() {
        // Starts the picker at the current date, or at selectedDOB when one is set. The month is
        // the second part minus one because Calendar months are zero-based, so "1990-05-17" sets
        // year 1990, month index 4 and day 17.
        Calendar c = Calendar.getInstance();
        String[] dobArray = selectedDOB.split("-");
        c.set(selectedDOB.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(dobArray[0]),
                selectedDOB.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(dobArray[1]) - 1,
                selectedDOB.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobArray[2]));


        //时间选择器
        new TimePickerBuilder(mActivity, (date, v) -> {
            // 这里得到的date是具体的时间，转换成秒级时间戳
            String dateLongStr = date.getTime() / 1000 + "";
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            // The picker date is converted to epoch seconds and formatted with stampToDate2, as in
            // populateData. The result is what this method splits the next time the picker opens.
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        })
                .setDate(c)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .build()
                .show();
    }

    /**
     * Builds the HTML-like dialog text: the first line stays plain and is followed by a blank
     * line, then each later line is wrapped in a coloured font tag after a line break.
     * "Title\nA\nB" becomes "Title<br/><br/><font ...>A</font><br/><font ...>B</font>". A message
     * without a newline is shown unchanged.
     */
    private void showErrorDialog(String errorMessage) {
        CustomDialog dialog = new CustomDialog(mActivity);
        StringBuilder text = new StringBuilder();

        if (errorMessage.contains("\n")) {
            String header = errorMessage.substring(0, errorMessage.indexOf("\n"));
            text.append(header);
            YYLogUtils.w("TextHeader:" + header);
            String[] errorText = errorMessage.split("\n");
            if (errorText.length >= 1) {
                String line = "<br/>";
                text.append(line);
                // Starts at index 1 because the header was already appended from the text before
                // the first newline.
                for (int i = 1; i < errorText.length; i++) {
                    text.append("<br/><font color=\"#0689FB\">" + errorText[i] + "</font>");
                }
            }
        } else {
            text.append(errorMessage);
        }
        String messageStr = text.toString();

        dialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(messageStr)
                .setPositiveButton("Ok", v -> dialog.dismiss())
                .show();
    }

    /**
     * 显示在线培训对话框
     */
    private void showOnlineTrainToAdditionalDialog() {
        // Both buttons close the page. Browse Job first posts 0 on
        // event_part_time_job_main_switch.
        OnlineTrainToAdditionalDialog onlineTrain = new OnlineTrainToAdditionalDialog();
        onlineTrain.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                // 切换到Job 界面
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                NetherlandsEditAdditionalInfoFragment.this.finishPage();
            }

            @Override
            public void onClickCancel() {
                NetherlandsEditAdditionalInfoFragment.this.finishPage();
            }
        });
        onlineTrain.show(getChildFragmentManager(), "online_train_to_additional");
    }

    /**
     * Opens the album-or-camera choice. The picked image comes back later through
     * mImageSelectLiveData and is routed by the flags onClick has already set.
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
                // Avatar picks pass false, 1, 1 to the presenter and all other picks pass true, 4,
                // 3. The camera branch below uses the same split.
                if (isAvatar) { // 选择头像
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
                if (isAvatar) { // 选择头像
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    /**
     * Validates the form and gathers its values into the shared fields, then checks the contact
     * number and the agreement. Last, it asks the agreement module for the signature path and
     * uploads from that callback.
     */
    private void updateAdditionalProfile() {
        // The || chain stops at the first failing check, so mToastErrorMessage holds that field's
        // message. The order here therefore decides which error the user sees first.
        if (hasError(nameET) || hasError(nricNoET) || hasError(mKVKET) || hasError(mVATET)
                || hasError(addressET) || hasError(uploadFrontICET) || hasError(ecNameET)
                || hasError(ecContactNoET) || hasError(langFryskCheckBox) || hasError(langEnglishCheckBox)
                || hasError(ecRelationshipET) || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(smsCheckBox)) {
            // 此处应该是检测错误
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                // Fields that left the message empty fall back to the generic please-check-fields
                // text.
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
            return;
        }
        /////////////////////////////////////////////////////////////
        ////////////////////////// 开始处理数据 /////////////////////////
        /////////////////////////////////////////////////////////////
        fullNameStr = nameET.getText().toString();
        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();
        // Languages are joined with commas in a fixed order, and a separator is added only after
        // an earlier entry. Frysk, Dutch and Thai give "Frysk,dutch,thai".
        languageValue = "";

        if (langFryskCheckBox.isChecked()) {
            languageValue += "Frysk";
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
        if (langDutchCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "dutch";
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

        // Built the same way as the language string, so SMS and email give "sms,email".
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
        // When "No" is selected, criminalRecordValue is set to "none". populateData reads
        // "none", "no" or empty as a No answer.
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

        // An empty emergency number shows the invalid mobile message and stops. hasError normally
        // catches it earlier.
        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            return;
        }

        // Both the agreed-terms flag and a signature reported by OnSignature are required before
        // anything is uploaded.
        if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            return;
        }
        /////////////////////////////////////////////////////////////
        ////////////////////////// 提交前的日志信息 /////////////////////////
        /////////////////////////////////////////////////////////////
        String birthdayTimeStamp = null; // 这个值始终是空的
        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("国际：" + mNationalityStr);
        YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
        YYLogUtils.e("详细地址：" + addressValue);
        YYLogUtils.e("身份证证到期时间戳：" + birthdayTimeStamp);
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

        //额外的数据
        String australiaTaxNum = mEtAustraliaTaxNum.getText().toString();// 澳洲税号数据
        String bankAccountName = mEtBankAccountName.getText().toString();   // 银行账户名称
        String australiaBSB = mEtAustraliaBsb.getText().toString();// 澳洲BSB
        String fundName = mEtFundName.getText().toString(); // 基金名称
        String membershipNumber = mEtMembershipNumber.getText().toString();
        String uniformInformation = mEtUniformInformation.getText().toString();// 制服信息

        //CV图片上传数据 和食品卫生证
        List<String> foodImageList = mImageRvFoodHygiene.getImageList();//食品卫生证地址
        // The tag holds a picked path, the stored URL from populateData, or null when neither
        // exists.
        String cvPath = (String) mImageRvCV.getTag();
        YYLogUtils.w("荷兰的CV数据：" + cvPath);

        //nric kvk vat
        String nric = nricNoET.getText().toString();
        YYLogUtils.e("nric：" + nric);
        String kvk = mKVKET.getText().toString();
        String vat = mVATET.getText().toString();

        // The upload waits for the asynchronous signature path. If the module is null, nothing is
        // sent.
        if (mAdditionalAgreementShatter != null) {
            // 获取签名图片路径后再上传
            mAdditionalAgreementShatter.getSignaturePath(signaturePath -> uploadSignedAdditionalInfo(nric, kvk, vat, "", australiaBSB,
                    fundName, membershipNumber, bankAccountName, australiaTaxNum, uniformInformation, foodImageList, cvPath, signaturePath));
        }
    }

    /**
     * 上传荷兰的数据信息
     *
     * @param nric                身份证号
     * @param migrantWorkerPermit KVK号
     * @param licenseNumber       VAT号
     * @param extraInfo           额外信息，当前传空字符串
     * @param australiaBSB        澳洲BSB
     * @param fundName            基金名称(超级基金名字)
     * @param membershipNumber    会员号码
     * @param bankAccountName     银行账号名
     * @param australiaTaxNum     澳洲税号
     * @param uniformInformation  制服信息
     * @param foodImageList       食品卫生证信息
     * @param cvPath              CV证书信息
     * @param signaturePath       签名图片本地路径
     */
    private void uploadSignedAdditionalInfo(String nric, String migrantWorkerPermit, String licenseNumber,
                                              String extraInfo, String australiaBSB, String fundName, String membershipNumber,
                                              String bankAccountName, String australiaTaxNum, String uniformInformation, List foodImageList, String cvPath, String signaturePath) {
        YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
        // Recreates the presenter if it is missing, then passes the shared fields set by
        // updateAdditionalProfile together with the arguments.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The result arrives in uploadAdditionSuccess or uploadAdditionFailed, which dismiss the
        // loading dialog either way.
        mPresenter.upLoadAdditionInfo(fullNameStr, nric, migrantWorkerPermit, licenseNumber, genderValue, null, mNationalityStr, null,
                mEmploymentStatusStr, addressValue, extraInfo, bankAccountValue, languageValue, emailValue, ecNameValue, ecContactNoValue, ecRelationshipValue,
                ecAddressValue, contactMethodValue, criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                mUploadBankFilePath, signaturePath, mSelectBankId, australiaBSB, fundName, membershipNumber, bankAccountName, australiaTaxNum, uniformInformation, null, null, foodImageList, cvPath);
    }
}
