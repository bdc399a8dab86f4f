/*
 * Shows, fills, checks and submits a member's additional-information form, taking the profile from
 * the fragment arguments or, when none is passed, from the presenter's getUserInfo callback. The
 * lower half of the form sits in an AsyncViewStub, so initListener, populateData and
 * setViewsEnable run only once both the profile and that inflated half exist: either at the end of
 * the inflate callback or in getUserProfileSuccess, whichever comes second. setViewsEnable then
 * locks or unlocks fields by member status. Taps on the image slots set the isAvatar, isBankImage
 * and isBackIc flags, and the observer on mImageSelectLiveData reads them to decide which path
 * field and image view receive the picked photo. Saving runs hasError over the fields in a fixed
 * order, builds comma-joined language and contact strings, waits for the agreement signature path,
 * and hands everything to upLoadAdditionInfo; the result comes back through uploadAdditionSuccess
 * or uploadAdditionFailed.
 */
package com.sollerex.app_france.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.DateUtils;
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
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_france.R;
import com.sollerex.app_france.mvvm.FranceEditAdditionalInfoPresenter;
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
 * Provide the function for edit all the additional information.
 * Implement the presenter interface to handle the callback related to the data operation.
 */
public class FranceEditAdditionalInfoFragment extends BasicSupportFragment<FranceEditAdditionalInfoPresenter> implements
    IEditAdditionalInfoView, View.OnClickListener {

  /**
   * Set from mActivity in initViews; used for typefaces, toasts and string arrays.
   */
  private Context mContext;
  private EasyTitleBar mEasyTitleBar;
  private EditText nameET;
  private View genderLL;
  /**
   * Shows the current gender text; taps open a drop-down built from getGenderList.
   */
  private TextView genderSpinner;
  private EditText dobET;
  private EditText nricNoET;
  /**
   * Row containers whose enabled state follows the member status in setViewsEnable.
   */
  private View mEmploymentStatusRL, mNationalityRL;
  private TextView mEmploymentStatusSpinner, mSpinnerNationality;
  private EditText addressET;
  private EditText emailET;
  private TextView photoLabel;
  private TextView uploadFrontICET;
  private TextView uploadBackICET;
  private EditText ecNameET;
  private EditText ecContactNoET;
  private EditText ecRelationshipET;
  private EditText ecAddressET;
  private EditText bankAccountET, mEtAustraliaBsb;
  private EditText mEtFundName, mEtMembershipNumber, mEtUniformInformation, mEtBankAccountName, mEtAustraliaTaxNum;
  /**
   * mTvPhoneCode and mTvPhoneNum hold the two parts NumberUtils splits from the stored or newly
   * verified mobile number.
   */
  private TextView mTvPhoneEdit, mTvPhoneCode, mTvPhoneNum;

  /**
   * Visible only while the profile has no avatar, and hidden again once a new avatar or
   * face-verification image is shown.
   */
  private ImageView mIvAvatarUploadTips;
  //Language Checkbox
  private CheckBox langFranceCheckBox;
  private CheckBox langEnglishCheckBox;
  private CheckBox langGermanCheckBox;
  private CheckBox langChineseCheckBox;
  private CheckBox langVietnameseCheckBox;
  private CheckBox langArabicCheckBox;
  private CheckBox langThaiCheckBox;
  private CheckBox langOtherCheckBox;

  // Preferred Contact Checkbox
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
  private View agreementFrame;
  private LinearLayout mBankNameLl;
  private TextView mBankNameTv;

  private String fullNameStr;
  /**
   * Starts as "Male" but is overwritten by populateData with a localized string and by the gender
   * drop-down; this exact text is sent on submit.
   */
  private String genderValue = "Male";
  private ImageView mUploadFrontIV;
  private ImageView mPhotoIv;
  private ImageView mEditProfilePhotoIv;
  private ImageView mUploadBackIV;
  private ImageView mUploadBankIV;
  private TextView mUploadBankET;
  private RelativeLayout mUploadFrontRL;
  private RelativeLayout mUploadBackRL;
  /**
   * Id of the chosen bank, taken from the profile or from the bank-list event, and sent on submit
   * and passed back to the bank list to preselect it.
   */
  private String mSelectBankId;
  private CheckBox mCheckBoxSameAddress;

  /**
   * These value fields are filled from the widgets only after validation passes in
   * updateAdditionalProfile, just before upload.
   */
  private String addressValue;
  private String emailValue;
  private String languageValue;
  private String ecNameValue;
  private String ecContactNoValue;
  private String ecRelationshipValue;
  private String ecAddressValue;
  private String bankAccountValue;
  private String contactMethodValue;
  /**
   * Sent as "none" whenever the No option is checked; populateData reads both "none" and "no" as
   * No.
   */
  private String criminalRecordValue = "none";
  private String medicalConditionValue = "none";
  /**
   * Holds either a freshly picked image path or a local copy that populateData downloads from the
   * stored remote image; the front path must be non-empty to pass validation.
   */
  private String frontICFilePath;
  private String backICFilePath;
  private String mUploadBankFilePath;
  /**
   * Together with isBankImage and isBackIc, this decides which slot the next picked image fills;
   * the observer checks them in the order avatar, bank, back, then front.
   */
  private boolean isAvatar;
  /**
   * Updated by the agreement shatter's OnSignature callback; saving requires it to be true
   * together with the agreed terms.
   */
  private boolean mHasSignature;
  private boolean isBackIc = false;

  private List<String> employmentStatusList;
  /**
   * Stays null until the profile or the drop-down supplies a value, so hasError on the employment
   * spinner reports it as missing.
   */
  private String mEmploymentStatusStr;
  /**
   * A formatted date that showDOBDatePicker splits on "-" as year, month and day; an empty value
   * makes the picker open on today.
   */
  private String selectedDOB = "";

  private UserProfile.UserBean mCurrentProfile;
  private String mToastErrorMessage;
  private boolean isBankImage = false;
  /**
   * Created in init; the stub's inflate callback adds the agreement shatter to it, so init must
   * already have run by then.
   */
  private ShatterManager mShatterManager;
  private AdditionalAgreementShatter mAdditionalAgreementShatter;
  private ImageLinnerView mImageRvFoodHygiene;
  private TextView mTvFoodReason;
  private String mMemberAvatarPath;
  /**
   * Empty until the profile or the nationality popup sets it; hasError treats empty as missing.
   */
  private String mNationalityStr = "";
  /**
   * Becomes true inside the inflate callback; populateData and setViewsEnable return early while
   * it is false, because every view from the stub is still null.
   */
  private boolean isInflateOthers = false;

  /**
   * Init method.
   *
   * @param profileParam The profile passed to the fragment
   * @return ISupportFragment
   */
  @SuppressWarnings("unused")
  public static ISupportFragment newInstance(UserProfile.UserBean profileParam) {
    // The profile is stored under the "profile" key, which initViews reads back.
    Bundle args = new Bundle();
    args.putSerializable("profile", profileParam);
    FranceEditAdditionalInfoFragment fragment = new FranceEditAdditionalInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_france_edit_additional_info;
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void initViews(View view) {
    super.initViews(view);
    // The activity doubles as the context for every later resource lookup in this fragment.
    mContext = mActivity;

    // The profile is absent when the fragment is created without arguments; init then fetches it
    // through the presenter.
    if (getArguments() != null) {
      mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
    }

    mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
    nameET = view.findViewById(R.id.edit_text_name);
    genderLL = view.findViewById(R.id.linear_gender);
    genderSpinner = view.findViewById(R.id.spinner_gender);
    dobET = view.findViewById(R.id.edit_text_dob);
    //Set NRIC to rename Nric_no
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
    bankAccountET = view.findViewById(R.id.edit_text_bank_account);
    mPhotoIv = view.findViewById(R.id.iv_profile_photo);
    //Set phone change Entry
    mTvPhoneEdit = view.findViewById(R.id.tv_phone_edit);
    //Set phone code
    mTvPhoneCode = view.findViewById(R.id.tv_phone_code);
    //Set phone num
    mTvPhoneNum = view.findViewById(R.id.tv_phone_num);
    mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);

    mEtAustraliaBsb = view.findViewById(R.id.et_australia_bsb);
    mEtFundName = view.findViewById(R.id.et_fund_name);
    mEtMembershipNumber = view.findViewById(R.id.et_membership_number);
    mEtBankAccountName = view.findViewById(R.id.et_australia_bank_account_name);
    mEtAustraliaTaxNum = view.findViewById(R.id.et_australia_tax_num);
    // Adds the required-field red marker to the membership-number title.
    StringFormatUtils.requireTextViewRedPoint((TextView) view.findViewById(R.id.tv_membership_number_title));

    // Plain text input; the watcher below still strips any digits that are typed or pasted.
    mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
    mEtFundName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, "Fund9A" becomes "FundA" and the cursor moves to the end; setText fires
        // this method again, but the second pass finds no digit, so it stops there.
        if (containsDigits(s.toString())) {
          mEtFundName.setText(s.toString().replaceAll("[0-9]", ""));
          mEtFundName.setSelection(mEtFundName.getText().length());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }

      private boolean containsDigits(String str) {
        return str.matches(".*\\d.*");
      }
    });

    // Regroups the tax number into blocks of three digits after each edit.
    mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
      private boolean isEditing = false;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // s.replace below fires afterTextChanged again; the flag turns that nested call into a
        // no-op so it cannot loop.
        if (isEditing) return;
        isEditing = true;

        String string = s.toString();
        // Every non-digit is dropped first, so existing spaces never count toward grouping; for
        // example, "12a34" becomes "1234".
        String digitsOnly = string.replaceAll("\\D+", "");

        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digitsOnly.length(); i++) {
          // A space goes before each digit whose index is a multiple of three, excluding the
          // first; "123456789" becomes "123 456 789" and "1234" becomes "123 4".
          if (i > 0 && i % 3 == 0) {
            formatted.append(" ");
          }
          formatted.append(digitsOnly.charAt(i));
        }
        s.replace(0, s.length(), formatted.toString());

        isEditing = false;
      }
    });


    // Everything from the language boxes down to the save button lives in this stub, and those
    // fields stay null until the callback below has run.
    AsyncViewStub othersSubView = view.findViewById(R.id.view_sub_others);
    if (!othersSubView.isInflate()) {
      // The callback argument is the root searched with findViewById for every view in the stub.
      othersSubView.inflateAsync(aBoolean -> {
        isInflateOthers = true;
        langFranceCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
        langEnglishCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
        langGermanCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_german);
        langChineseCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
        langVietnameseCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
        langArabicCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
        langThaiCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
        langOtherCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
        photoLabel = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
        uploadFrontICET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
        uploadBackICET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
        ecNameET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
        ecContactNoET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
        ecRelationshipET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
        ecAddressET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
        smsCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
        phoneCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
        emailCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
        otherCheckBox = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
        crRadioGroup = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
        crYesRB = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
        crNoRB = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
        crSpecifyET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
        mcRadioGroup = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
        mcYesRB = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
        mcNoRB = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
        mcSpecifyET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
        saveBtn = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
        agreementFrame = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);

        //Init shatter manager
        ViewGroup mFlAgreementBoxLy = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
        // The agreement and signature area is a shatter hosted in the agreement box; it relies on
        // mShatterManager created in init.
        mAdditionalAgreementShatter = new AdditionalAgreementShatter();
        mShatterManager.addShatter(mFlAgreementBoxLy, mAdditionalAgreementShatter);

        mUploadFrontIV = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
        mUploadBackIV = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
        mUploadFrontRL = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
        mUploadBackRL = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
        mUploadBankIV = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
        mUploadBankET = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
        mCheckBoxSameAddress = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
        mEtUniformInformation = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
        StringFormatUtils.requireTextViewRedPoint((TextView) aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));

        //Replaced All TypeFace to SFRegular
        nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
        langFranceCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

        mImageRvFoodHygiene = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
        mTvFoodReason = aBoolean.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

        // The save button's first state follows the shatter's agreement flag; later changes arrive
        // through onUserAgreeTerm in initListener.
        if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
          saveBtn.setEnabled(true);
          saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
        } else {
          saveBtn.setEnabled(false);
          saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }
        isInflateOthers = true;

        // With no profile yet, wiring and filling wait for getUserProfileSuccess, which checks
        // isInflateOthers to know the stub is ready.
        if (mCurrentProfile != null) {
          initListener();
          populateData();
          setViewsEnable();
        }
        // The inflate callback has to return a value, and null is what it gives.
        return null;
      });
    }
  }

  @Override
  public void initObserver() {
    super.initObserver();
    // Receives the bank chosen on the bank-list page that the bank-name row opens; the id is kept
    // for submission.
    LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankSelectInfo -> {
      mBankNameTv.setText(bankSelectInfo.bank_name);
      mSelectBankId = bankSelectInfo.id;
    });
    mPresenter.mImageSelectLiveData.observe(this, media -> {
      // A null media item is ignored, so an empty emission changes no slot.
      if (media == null){
        return;
      }
      // The compressed path is preferred, and the real path is used only when no compressed file
      // exists.
      String path = media.getCompressPath();
      String realPath = media.getRealPath();
      if (CheckUtil.isEmpty(path)) {
        path = realPath;
      }
      // Slot order is avatar first, then bank statement, then back ID, with the front ID as the
      // fallback when no flag is set.
      if (isAvatar) {
        mMemberAvatarPath = path;
        GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
        mIvAvatarUploadTips.setVisibility(View.GONE);
      } else {
        if (isBankImage) {
          mUploadBankFilePath = path;
          GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
          // A new bank statement image also moves the agreement shatter into its edit state, as
          // edits to the email and bank account do.
          changeStatus2Edit();
        } else {
          if (isBackIc) {
            backICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
          } else {
            frontICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
          }
        }
      }
    });
    //Subscribe Event channel
    LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
      // After a mobile number is verified elsewhere, the display updates at once and the presenter
      // is asked to save the new number with its code.
      if (verificationCodeEventData != null) {
        //Set phone code
        mTvPhoneCode.setText(NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum));
        //Set phone Number
        mTvPhoneNum.setText(NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum));

        //Call Update Service to change Mobile
        mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);

      }
    });

    //Subscribe Face Verification Event Channel
    LiveEventBus.get("event_face_verification_url", String.class).observe(this, url -> {
      // A face-verification result is shown as the avatar only when a non-empty URL arrives;
      // mMemberAvatarPath is not changed here.
      if (!CheckUtil.isEmpty(url)) {
        GlideImageEngine.get().imageLoad(mPhotoIv, url);
        mIvAvatarUploadTips.setVisibility(View.GONE);
      }
    });
  }

  @SuppressLint("SetTextI18n")
  private void populateData() {
    // Nothing is filled until both a profile and the inflated stub exist, since most target views
    // come from the stub.
    if ((mCurrentProfile == null)) {
      return;
    }
    if (!isInflateOthers) {
      return;
    }
    if (mCurrentProfile == null) {
      return;
    }
    mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
    nameET.setText(mCurrentProfile.getMember_name());
    // A member_sex of 1 maps to the male string; any other value maps to female.
    genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1
        ? com.calderio.componentservice.R.string.gender_male
        : com.calderio.componentservice.R.string.gender_female);
    genderSpinner.setText(genderValue);
    // The birthday is stored as epoch seconds in a string; empty or "0" means unset and leaves the
    // field blank.
    if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
      String originDateString = mCurrentProfile.getMember_birthday();
      long epochSeconds1 = Long.parseLong(originDateString);
      // HOUR_IN_MILLIS / 1000 is 3600, so one hour in seconds is added before formatting; for
      // example, 946684800 becomes 946688400.
      epochSeconds1 += DateUtils.HOUR_IN_MILLIS / 1000;
      selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(epochSeconds1));
      dobET.setText(selectedDOB);
    }

    //Set Phone
    String mobile = mCurrentProfile.getMember_mobile();
    if (!CheckUtil.isEmpty(mobile)) {
      mTvPhoneCode.setText(NumberUtils.getMobileCode(mobile));
      mTvPhoneNum.setText(NumberUtils.getRealMobile(mobile));
    }

    //Set Nric_no
    if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
      YYLogUtils.e("Update进来的需要展示NRIC");
      nricNoET.setText(mCurrentProfile.getMember_nric());
    } else {
      YYLogUtils.e("展示数据的时候，没有身份证");
      nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_national_identity_card));
    }

    //nationality
    if ((mCurrentProfile.getInfo() != null) && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
      mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
      mSpinnerNationality.setText(mNationalityStr);
    }

    //Employment status.
    if ((mCurrentProfile.getInfo() != null) && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
      mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
      mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
    }

    //Address
    if (mCurrentProfile.getInfo() != null) {
      addressET.setText(mCurrentProfile.getInfo().getInfo_address());
    }

    //Email
    emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");

    //Language
    if ((mCurrentProfile.getInfo() != null) && (mCurrentProfile.getInfo().getInfo_language() != null)) {

      // The stored value is comma-separated and matched case-insensitively but not trimmed, so
      // "english,thai" checks two boxes while an unknown or space-padded token checks nothing; the
      // tokens match those written in updateAdditionalProfile.
      String lang = mCurrentProfile.getInfo().getInfo_language();
      String[] langArray = lang.split(",");
      for (String l : langArray) {
        if (l.equalsIgnoreCase("english")) {
          langEnglishCheckBox.setChecked(true);
        } else {
          if (l.equalsIgnoreCase("french")) {
            langFranceCheckBox.setChecked(true);
          } else {
            if (l.equalsIgnoreCase("german")) {
              langGermanCheckBox.setChecked(true);
            } else {
              if (l.equalsIgnoreCase("chinese")) {
                langChineseCheckBox.setChecked(true);
              } else {
                if (l.equalsIgnoreCase("vietnamese")) {
                  langVietnameseCheckBox.setChecked(true);
                } else {
                  if (l.equalsIgnoreCase("arabic")) {
                    langArabicCheckBox.setChecked(true);
                  } else {
                    if (l.equalsIgnoreCase("thai")) {
                      langThaiCheckBox.setChecked(true);
                    } else {
                      if (l.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    //photo
    if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
      YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
      GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
    }

    //Clothing Size
    if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
      mEtUniformInformation.setText(mCurrentProfile.clothing_size);
    }

    // Every field below comes from the info block; without it the form keeps its blank defaults
    // and the agreement starts unsigned.
    if (mCurrentProfile.getInfo() != null) {

      //bank account
      bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());

      //bsb
      mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
      mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
      mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
      mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
      // Kept so an unchanged bank is still sent on submit and preselected when the bank list
      // opens.
      mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
      //Emergency Contact Name
      ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());

      //Emergency Contact No
      ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());

      //Emergency Contact Relationship
      ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());

      //Emergency Contact Address
      ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
      // The same-address box is ticked when the two stored addresses match exactly; the address
      // watchers wired in initListener also react to the setText calls above, because initListener
      // runs before this method.
      if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
        mCheckBoxSameAddress.setChecked(true);
      }

      // Preferred Contact Method
      if ((mCurrentProfile.getInfo().getInfo_contact_method() != null)) {
        String cMethod = mCurrentProfile.getInfo().getInfo_contact_method();
        String[] cMethodArray = cMethod.split(",");
        for (String m : cMethodArray) {
          if (m.equalsIgnoreCase("sms")) {
            smsCheckBox.setChecked(true);
          } else {
            if (m.equalsIgnoreCase("phone")) {
              phoneCheckBox.setChecked(true);
            } else {
              if (m.equalsIgnoreCase("email")) {
                emailCheckBox.setChecked(true);
              } else {
                if (m.equalsIgnoreCase("other")) {
                  otherCheckBox.setChecked(true);
                }
              }
            }
          }
        }
      }

      // Criminal Record
      if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) && !mCurrentProfile.getInfo()
          .getInfo_criminal_record()
          .equals("none") && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
        crYesRB.setChecked(true);
        crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
      } else {
        crNoRB.setChecked(true);
      }

      // Medication
      if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
          && !mCurrentProfile.getInfo().getInfo_medication().equals("none")
          && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
        mcYesRB.setChecked(true);
        mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
      } else {
        mcNoRB.setChecked(true);
      }

      //Nric Photos
      //reverse uri
      GlideImageEngine.get().imageLoad(mUploadBackIV,
          mCurrentProfile.getInfo().getInfo_nric_fan(),
          com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

      //front uri
      GlideImageEngine.get().imageLoad(mUploadFrontIV,
          mCurrentProfile.getInfo().getInfo_nric_zheng(),
          com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

      //get a back file path.
      GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), filePath -> {
        YYLogUtils.e("getInfo_nric_fan==" + filePath);
        backICFilePath = filePath;
      });
      //get a front file path.
      GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), filePath -> {
        frontICFilePath = filePath;
      });

      //Bank statement
      //Load Network Image
      GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

      //Check to set SignaturePath
      if (mAdditionalAgreementShatter != null) {
        mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
      }

      //Set Tax File Number
      mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
      //Set Bank Account Name
      mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
    } else {
      // With no info block the agreement starts unsigned.
      if (mAdditionalAgreementShatter != null) {
        mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
      }

    }

    //Set CertificatesItem
    UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
    if ((certificates != null) && (certificates.food_hygiene != null)) {
      ArrayList<String> listImage = new ArrayList<>();
      if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
        listImage.add(certificates.food_hygiene.url);
      }
      mImageRvFoodHygiene.setup(certificates.food_hygiene.status != 1, listImage);
      //审核不通过，需要指点原因
      if (certificates.food_hygiene.status == 2) {
        mTvFoodReason.setVisibility(View.VISIBLE);
        mTvFoodReason.setText(("Reason: ") + certificates.food_hygiene.reject_reason);
      }
    } else {
      // With no certificate, the grid starts editable and holds no images.
      mImageRvFoodHygiene.setup(true, null);
    }
  }

  @SuppressLint("CheckResult")
  private void initListener() {

    // Every tap on these views goes to onClick, which branches on the view id.
    saveBtn.setOnClickListener(this);
    dobET.setOnClickListener(this);
    mUploadFrontRL.setOnClickListener(this);
    mUploadBackRL.setOnClickListener(this);
    mUploadBankIV.setOnClickListener(this);
    mPhotoIv.setOnClickListener(this);
    mEditProfilePhotoIv.setOnClickListener(this);
    mTvPhoneEdit.setOnClickListener(this);

    // The shatter reports signature and agreement changes; saving checks both, and the button's
    // enabled state and colour follow the agreement.
    mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
      @Override
      public void OnSignature(boolean isSignature) {
        mHasSignature = isSignature;
      }

      @Override
      public void onUserAgreeTerm(boolean isUserAgreeTerm) {
        if (isUserAgreeTerm) {
          saveBtn.setEnabled(true);
          saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
        } else {
          saveBtn.setEnabled(false);
          saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }
      }
    });
    // throttleFirst keeps only the first tap in each one-second window, so a double tap opens one
    // drop-down.
    RxView.clicks(genderSpinner)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(o -> {
          List<String> genderList = getGenderList();
          NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, position -> {
            genderValue = genderList.get(position);
            genderSpinner.setText(genderValue);
          });
        });

    RxView.clicks(mSpinnerNationality)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(o -> {
          // The presenter returns a LiveData that delivers the chosen nationality; it is observed
          // here on each throttled tap.
          mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(FranceEditAdditionalInfoFragment.this, s -> {
            mNationalityStr = s;
            mSpinnerNationality.setText(mNationalityStr);
          });
        });

    RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      // The options come from initStaticData, which init runs before any tap can happen.
      NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
        mEmploymentStatusStr = employmentStatusList.get(position);
        mEmploymentStatusSpinner.setText(employmentStatusList.get(position));
      });
    });

    RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      // Opens the bank list with the current id; the choice returns through the
      // event_bank_info_to_giro observer.
      start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
    });

    crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      // The details field is enabled or disabled only when the profile's info has a non-zero id;
      // otherwise switching Yes and No leaves it as it is.
      if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
        if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
          crSpecifyET.setEnabled(true);
        } else {
          crSpecifyET.setEnabled(false);
        }
      }
    });

    mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
      if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
        if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
          mcSpecifyET.setEnabled(true);
        } else {
          mcSpecifyET.setEnabled(false);
        }
      }
    });

    // Each field is checked as soon as it loses focus, so its error mark or message shows before
    // Save is pressed.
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

    // RxBinding's textChanges also emits the current text on subscribe, so a non-empty email can
    // move the shatter to its edit state as soon as this runs.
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

    // Ticking the box copies the address; unticking is undone while the two texts are still equal,
    // so the box clears only once they differ.
    mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        ecAddressET.setText(addressET.getText().toString());
      } else {
        if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
          mCheckBoxSameAddress.setChecked(true);
        }
      }
    });
    // Keeps the box in step with typing: for example, if the address is "1 Main St" and the
    // emergency address becomes "1 Main", the box unticks, and typing it back to "1 Main St" ticks
    // it again.
    RxTextView.textChanges(ecAddressET).subscribe(sequence -> {
      if (!CheckUtil.isEmpty(sequence.toString())) {
        if (mCheckBoxSameAddress.isChecked()) {
          if (!sequence.toString().equals(addressET.getText().toString())) {
            mCheckBoxSameAddress.setChecked(false);
          }
        } else {
          if (sequence.toString().equals(addressET.getText().toString())) {
            mCheckBoxSameAddress.setChecked(true);
          }
        }
      }
    });
    // While the box is ticked, each address change is copied to the emergency address; equal
    // non-empty texts also tick the box.
    RxTextView.textChanges(addressET).subscribe(sequence -> {
      if (!CheckUtil.isEmpty(sequence.toString()) && mCheckBoxSameAddress.isChecked()) {
        ecAddressET.setText(sequence.toString());
      }
      if (!CheckUtil.isEmpty(sequence.toString()) && sequence.toString().equals(ecAddressET.getText().toString())) {
        mCheckBoxSameAddress.setChecked(true);
      }
    });
  }

  @Override
  public void init() {
    if (getActivity() instanceof ProfileSuperActivity) {
      ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
    }
    // Created before the stub's inflate callback adds the agreement shatter to it.
    mShatterManager = new ShatterManager(this);
    initStaticData();
    // populateData and setViewsEnable return early here if the stub has not inflated yet; the
    // inflate callback repeats them.
    if ((mCurrentProfile != null)) {
      populateData();
      setViewsEnable();
    } else {
      // The presenter is created on demand in case the base class has not made one yet.
      if (mPresenter == null) {
        mPresenter = createPresenters();
      }
      mPresenter.getUserInfo();
    }
  }

  private void initStaticData() {
    // These are the only two employment-status options in the drop-down.
    employmentStatusList = new ArrayList<>();
    employmentStatusList.add("Australia/New Zealand Citizen");
    employmentStatusList.add("Work Permit");
  }

  private void setViewsEnable() {

    // Like populateData, this needs both a profile and the inflated stub views.
    if ((mCurrentProfile == null)) {
      return;
    }
    if (!isInflateOthers) {
      return;
    }
    boolean statusEnabled = true, onlyEmailEnabled = false;
    // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title with fields enabled; every other
    // status gets the view title with fields disabled.
    if (mCurrentProfile != null && (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
        || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7||mCurrentProfile.getMember_status() == 8||mCurrentProfile.getMember_status() == 9||mCurrentProfile.getMember_status() == 10)) {
      mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
    } else {
      statusEnabled = false;
      mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
    }
    // Statuses 3, 6 and 10 are then forced to the limited mode: for example, status 6 first passes
    // as editable and is switched here, while status 3 keeps the view title but still gets the
    // limited fields.
    if (mCurrentProfile != null && (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3||mCurrentProfile.getMember_status() == 6)) {
      statusEnabled = false;
      onlyEmailEnabled = true;
    }

    nameET.setEnabled(statusEnabled);
    nricNoET.setEnabled(statusEnabled);
    genderLL.setEnabled(statusEnabled);
    genderSpinner.setEnabled(statusEnabled);
    dobET.setEnabled(statusEnabled);
    addressET.setEnabled(statusEnabled);
    emailET.setEnabled(statusEnabled);
    smsCheckBox.setEnabled(statusEnabled);
    phoneCheckBox.setEnabled(statusEnabled);
    emailCheckBox.setEnabled(statusEnabled);
    otherCheckBox.setEnabled(statusEnabled);
    mEtAustraliaTaxNum.setEnabled(statusEnabled);
    mEtBankAccountName.setEnabled(statusEnabled);
    mEtUniformInformation.setEnabled(statusEnabled);
    mEmploymentStatusRL.setEnabled(statusEnabled);
    mEmploymentStatusSpinner.setEnabled(statusEnabled);
    mSpinnerNationality.setEnabled(statusEnabled);
    mNationalityRL.setEnabled(statusEnabled);
    //Set phone change Entry
    mTvPhoneEdit.setEnabled(statusEnabled);

    mCheckBoxSameAddress.setEnabled(statusEnabled);

    langFranceCheckBox.setEnabled(statusEnabled);
    langEnglishCheckBox.setEnabled(statusEnabled);
    langGermanCheckBox.setEnabled(statusEnabled);
    langChineseCheckBox.setEnabled(statusEnabled);
    langVietnameseCheckBox.setEnabled(statusEnabled);
    langArabicCheckBox.setEnabled(statusEnabled);
    langThaiCheckBox.setEnabled(statusEnabled);
    langOtherCheckBox.setEnabled(statusEnabled);

    bankAccountET.setEnabled(statusEnabled);
    mEtAustraliaBsb.setEnabled(statusEnabled);
    mBankNameLl.setEnabled(statusEnabled);

    uploadFrontICET.setEnabled(statusEnabled);
    uploadBackICET.setEnabled(statusEnabled);
    mUploadFrontRL.setEnabled(statusEnabled);
    mUploadBackRL.setEnabled(statusEnabled);
    mUploadBankIV.setEnabled(statusEnabled);

    ecNameET.setEnabled(statusEnabled);
    ecContactNoET.setEnabled(statusEnabled);
    ecRelationshipET.setEnabled(statusEnabled);
    ecAddressET.setEnabled(statusEnabled);

    crYesRB.setEnabled(statusEnabled);
    crNoRB.setEnabled(statusEnabled);
    crSpecifyET.setEnabled(statusEnabled);
    mcYesRB.setEnabled(statusEnabled);
    mcNoRB.setEnabled(statusEnabled);
    mcSpecifyET.setEnabled(statusEnabled);
    // The agreement area is shown only when edits are possible, since only then can the form be
    // saved.
    if (statusEnabled) {
      agreementFrame.setVisibility(View.VISIBLE);
    } else {
      agreementFrame.setVisibility(View.GONE);
    }

    if (mAdditionalAgreementShatter != null) {
      // The shatter receives both flags so its own controls match the chosen mode.
      mAdditionalAgreementShatter.setStatusEnable(statusEnabled, onlyEmailEnabled);
    }
    //Only Email, phone and bank information can be modified
    if (onlyEmailEnabled) {
      emailET.setEnabled(true);
      bankAccountET.setEnabled(true);
      mEtAustraliaBsb.setEnabled(true);
      mBankNameLl.setEnabled(true);
      mTvPhoneEdit.setEnabled(true);
      mUploadBankIV.setEnabled(true);
      agreementFrame.setVisibility(View.VISIBLE);
      //恢复
      saveBtn.setEnabled(false);
      saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
    }

    //Check account synchronous status
    if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) || (0 == mCurrentProfile.synchronous_status || 2 == mCurrentProfile.synchronous_status)) {
      mPhotoIv.setEnabled(true);
      mEditProfilePhotoIv.setVisibility(View.VISIBLE);
    } else {
      mPhotoIv.setEnabled(false);
      mEditProfilePhotoIv.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing while the shatter has not been created by the inflate callback.
   */
  private void changeStatus2Edit() {
    if (mAdditionalAgreementShatter != null) {
      mAdditionalAgreementShatter.changeStatus2Edit();
    }
  }

  private List<String> getGenderList() {
    // Options come from the shared gender array, so labels depend on the current locale.
    String[] strArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
    List<String> genderList = new ArrayList<>();

    for (String s : strArray) {
      genderList.add(s);
    }
    return genderList;
  }

  private void showDOBDatePicker() {

    Calendar selectedDate = Calendar.getInstance();

    // For example, "1990-05-17" gives year 1990, month 4 and day 17, because Calendar months count
    // from zero.
    String[] dateValues = selectedDOB.split("-");
    int year = selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(dateValues[0]);
    int month = selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(dateValues[1]) - 1;
    int day = selectedDOB.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(dateValues[2]);
    selectedDate.set(year, month, day);

    // The picker shows only year, month and day; the chosen Date is turned into epoch seconds and
    // formatted back into selectedDOB, so the next opening starts on that date.
    new TimePickerBuilder(mActivity, (date, v) -> {
      String dateLongStr = String.valueOf(date.getTime() / 1000);
      YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
      selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
      dobET.setText(selectedDOB);
    }).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false}).build().show();
  }

  /**
   * Branches first on the view's type, then on its id, marks the field's error where it can, and
   * records a toast message in mToastErrorMessage; an id with no matching branch returns false.
   */
  private boolean hasError(View v) {
    boolean isError = false;

    if (v instanceof EditText) {
      if (v.getId() == R.id.edit_text_name) {
        if (CheckUtil.isEmpty(nameET.getText().toString())) {
          nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
          isError = true;
          // An empty message means the generic "check fields" toast is shown for this field.
          mToastErrorMessage = "";
        } else {
          nameET.setError(null);
        }
      } else {
        if (v.getId() == R.id.edit_text_nric_no) {
          if (nricNoET.getText().toString().trim().isEmpty()) {
            nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
            isError = true;
            mToastErrorMessage = "";
          } else {
            nricNoET.setError(null);
          }
        } else {
          if (v.getId() == R.id.edit_text_dob) {
            if (dobET.getText().toString().isEmpty()) {
              dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
              isError = true;
              mToastErrorMessage = "Choose Your Birthday Clearly";
            } else {
              dobET.setError(null);
            }

          } else {

            if (v.getId() == R.id.edit_text_address) {
              if (addressET.getText().toString().isEmpty()) {
                addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                isError = true;
                mToastErrorMessage = "Choose your address";
              } else {
                addressET.setError(null);
              }

            } else {

              // The front ID is checked through its stored path rather than any text, so it passes
              // only after a pick or after populateData's download callback.
              if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                  uploadFrontICET.setError("Choose Your Photo ID Front");
                  isError = true;
                  mToastErrorMessage = "Choose Your Photo ID Front";
                } else {
                  uploadFrontICET.setError(null);
                }
              } else {

                if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                  if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    isError = true;
                    mToastErrorMessage = "Choose your emergency contact";
                  } else {
                    ecNameET.setError(null);
                  }
                } else {

                  if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                    if (ecContactNoET.getText().toString().isEmpty()) {
                      ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                      isError = true;
                      mToastErrorMessage = "Choose your emergency contact information";
                    } else {
                      ecContactNoET.setError(null);
                    }

                  } else {

                    if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                      if (ecRelationshipET.getText().toString().isEmpty()) {
                        ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                        isError = true;
                        mToastErrorMessage = "Choose your emergency contact relationship";
                      } else {
                        ecRelationshipET.setError(null);
                      }
                    } else {

                      if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                        if (ecAddressET.getText().toString().isEmpty()) {
                          ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                          isError = true;
                          mToastErrorMessage = "Choose your emergency contact address";
                        } else {
                          ecAddressET.setError(null);
                        }
                      } else {

                        // The details field is required only while Yes is checked; with No checked
                        // any earlier error mark is cleared.
                        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                          if (crYesRB.isChecked()) {
                            if (crSpecifyET.getText().toString().isEmpty()) {
                              crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                              isError = true;
                              mToastErrorMessage = "Choose your Previous Criminal Record";
                            } else {
                              crSpecifyET.setError(null);
                            }
                          } else {
                            crSpecifyET.setError(null);
                          }
                        } else {

                          if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                            if (mcYesRB.isChecked()) {
                              if (mcSpecifyET.getText().toString().isEmpty()) {
                                mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                                isError = true;
                                mToastErrorMessage = "Choose your Past/Present Medical Condition";
                              } else {
                                mcSpecifyET.setError(null);
                              }
                            } else {
                              mcSpecifyET.setError(null);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }

            }
          }
        }
      }
    } else {

      // EditTexts are handled above, so this branch covers the spinner TextViews; a CheckBox is a
      // TextView too and is excluded so it reaches its own branch below.
      if (v instanceof TextView && !(v instanceof CheckBox)) {
        if (v.getId() == R.id.spinner_gender) {
          if (genderValue.isEmpty()) {
            isError = true;
            mToastErrorMessage = "Choose your gender";
          }
        } else {
          if (v.getId() == R.id.spinner_nationality) {
            if (CheckUtil.isEmpty(mNationalityStr)) {
              isError = true;
              mToastErrorMessage = "Choose your nationality";
            }
          } else {
            if (v.getId() == R.id.spinner_employment_status) {
              if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                isError = true;
                mToastErrorMessage = "Choose your employment status";
              }

            }

          }
        }
      } else {

        if (v instanceof RadioGroup) {
          if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
            // -1 is the RadioGroup value for no button checked.
            if (crRadioGroup.getCheckedRadioButtonId() == -1) {
              isError = true;
              mToastErrorMessage = "Choose your Previous Criminal Record";
            }

          } else {

            if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
              if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                isError = true;
                mToastErrorMessage = "Choose your Past/Present Medical Condition";
              }
            }
          }
        } else {

          // The box passed in is not examined: both the contact and language groups are checked,
          // and the language message wins when both groups are empty because it is set second.
          if (v instanceof CheckBox) {
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox
                .isChecked()) {

              mToastErrorMessage = "Choose your contact method";

              isError = true;
            }

            if (!langFranceCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langGermanCheckBox.isChecked()
                && !langChineseCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox
                .isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
              isError = true;
              mToastErrorMessage = "Choose your language";
            }
          }
        }
      }
    }

    return isError;
  }

  private boolean containsDigits(@NonNull String str) {
    return str.matches(".*\\d.*");
  }

  /**
   * Each check uses ||, so once a field fails the rest are skipped, and mToastErrorMessage keeps
   * the first failure's message.
   */
  private void updateAdditionalProfile() {
    // Stops at the first field with an error
    boolean isError = hasError(nameET);
    isError = isError || hasError(nricNoET);
    isError = isError || hasError(genderSpinner);
    isError = isError || hasError(dobET);
    isError = isError || hasError(addressET);
    isError = isError || hasError(uploadFrontICET);
    isError = isError || hasError(ecNameET);
    isError = isError || hasError(ecContactNoET);
    isError = isError || hasError(langFranceCheckBox);
    isError = isError || hasError(langEnglishCheckBox);
    isError = isError || hasError(ecRelationshipET);
    isError = isError || hasError(ecRelationshipET);
    isError = isError || hasError(ecAddressET);
    isError = isError || hasError(smsCheckBox);
    isError = isError || hasError(crRadioGroup);
    isError = isError || hasError(crSpecifyET);
    isError = isError || hasError(mcRadioGroup);
    isError = isError || hasError(mcSpecifyET);

    // An empty message comes from the name or NRIC checks and falls back to the generic string.
    if (isError) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
    } else {
      fullNameStr = nameET.getText().toString();

      addressValue = addressET.getText().toString();

      emailValue = emailET.getText().toString();

      // Languages are joined in a fixed order with commas only between entries; for example,
      // English and Thai give "english,thai", the same form populateData parses.
      languageValue = "";
      if (langFranceCheckBox.isChecked()) {
        languageValue += "french";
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
      ecContactNoValue = ecContactNoET.getText().toString();
      ecRelationshipValue = ecRelationshipET.getText().toString();
      ecAddressValue = ecAddressET.getText().toString();
      bankAccountValue = bankAccountET.getText().toString();

      // Built the same way as the language string; for example, SMS and email give "sms,email".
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

      // The value is "none" unless Yes is checked, and then the details text is
      // used.
      if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
        criminalRecordValue = crSpecifyET.getText().toString();
      } else {
        criminalRecordValue = "none";
      }

      // As with the criminal record, the medical value is "none" unless Yes is checked, in which
      // case the details text is used.
      if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
        medicalConditionValue = mcSpecifyET.getText().toString();
      } else {
        medicalConditionValue = "none";
      }

      if (ecContactNoValue.isEmpty()) {
        ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
      } else {
        //仅展示用户已经同意了，且有签字的情况下，可以提交信息
        if (mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature) {
          YYLogUtils.e("性别：" + genderValue);

          // A timestamp of "0" means the DOB text could not be parsed, so the user is asked to
          // pick the date again.
          String strBirthday = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
          if (strBirthday.equals("0")) {

            ToastUtils.get().makeText(mContext, "Please choose DOB again");
            return;
          }

          // convert unix time miliseconds to seconds: unix time seconds = strBirthday / 1000.
          strBirthday = strBirthday.substring(0, strBirthday.length() - 3);
          YYLogUtils.e("Full Name：" + fullNameStr);
          YYLogUtils.e("生日：" + strBirthday);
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
          String etAustraliaTax = mEtAustraliaTaxNum.getText().toString();
          String etBankAccountName = mEtBankAccountName.getText().toString();
          String bsb = mEtAustraliaBsb.getText().toString();
          String fundName = mEtFundName.getText().toString();
          String membershipNumber = mEtMembershipNumber.getText().toString();
          String uniformInfo = mEtUniformInformation.getText().toString();
          // The food-hygiene images are read from the grid, so newly added and existing images are
          // both sent.
          List<String> listImage = mImageRvFoodHygiene.getImageList();
          String nric = nricNoET.getText().toString();
          YYLogUtils.e("nric：" + nric);
          // A final copy lets the lambda below capture the birthday.
          String finalStrBirthday = strBirthday;
          if (mAdditionalAgreementShatter != null) {
            // The upload waits for the shatter to supply the local signature file path, so it
            // happens inside this callback.
            mAdditionalAgreementShatter.getSignaturePath((signaturePath) -> {
              YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
              if (mPresenter == null) {
                mPresenter = createPresenters();
              }
              // The call is positional; the null and empty-string arguments fill slots this form
              // does not collect.
              mPresenter.upLoadAdditionInfo(fullNameStr, nric, genderValue, finalStrBirthday, mNationalityStr, null, mEmploymentStatusStr, addressValue, ""
                  , bankAccountValue, languageValue, emailValue, ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue, contactMethodValue,
                  criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath, mUploadBankFilePath, signaturePath, mSelectBankId, bsb, fundName
                  , membershipNumber, etBankAccountName, etAustraliaTax, uniformInfo, null, null, listImage);
            });
          }
        } else {
          ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
        }
      }
    }
  }

  @Override
  public FranceEditAdditionalInfoPresenter createPresenters() {
    return new FranceEditAdditionalInfoPresenter(this);
  }

  @Override
  public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
    // do nothing.
  }

  @Override
  public void onClick(View v) {
    // The soft keyboard is hidden first so it does not cover the toast, picker or dialog that
    // follows.
    if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
      KeyboardUtils.hideSoftInput(mActivity);
      updateAdditionalProfile();
    } else if (v.getId() == R.id.edit_text_dob) {
      KeyboardUtils.hideSoftInput(mActivity);
      showDOBDatePicker();
    } else if (v.getId() == R.id.tv_phone_edit) {
      KeyboardUtils.hideSoftInput(mActivity);
      IAppService appService = YYRouterService.appService;
      if (appService != null) {
        // Opens mobile editing; the verified number comes back through the
        // event_mobile_num_check_success observer.
        appService.startEditMobileActivity(mActivity, "");
      }
    } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
      // The three flags are set before the dialog opens, because the image observer reads them
      // only when the picked media arrives.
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

      if (mCurrentProfile == null) {
        return;
      }
      //check synchronous_status
      if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
        isBackIc = false;
        isBankImage = false;
        IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
        if (partTimeComponentService != null) {
          partTimeComponentService.startFaceVerficationStrartPage();
        }
      }
    }
  }

  @Override
  public void RequestBefore() {
    // The loading dialog shown here is dismissed in each failure and success callback below.
    LoadingDialogManager.get().showLoading(mActivity);
  }

  @Override
  public void RequestFailed() {
    LoadingDialogManager.get().dismissLoading();
    ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
  }

  @Override
  public void uploadAdditionFailed(int errCode, String msg) {
    LoadingDialogManager.get().dismissLoading();
    // Error code 401 shows the message in a formatted dialog; any other code shows a failure
    // toast.
    if (errCode == 401) {
      showErrorDialog(msg);
    } else {
      ToastUtils.get().showFailText(mActivity, msg);
    }
  }

  @Override
  public void uploadAdditionSuccess(UserProfile.UserBean userInfo) {
    LoadingDialogManager.get().dismissLoading();
    // Other screens are told to refresh the user info before this page decides how to close.
    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
    if (userInfo != null) {
      // Status 6 offers the job-browse dialog, status 7 shows a pending-approval alert before
      // closing, and any other status or a null result closes the page directly.
      if (userInfo.getMember_status() == 6) {
        showOnlineTrainToAdditionalDialog();
      } else if (userInfo.getMember_status() == 7) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle("Alert")
            .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
            .setPositiveButton("Ok", view -> {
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

  @Override
  public void getUserProfileSuccess(UserProfile.UserBean userInfo) {

    // When the stub has not inflated yet, the profile is only stored, and the inflate callback
    // does the wiring and filling.
    mCurrentProfile = userInfo;
    if (null != mCurrentProfile && isInflateOthers) {
      initListener();
      populateData();
      setViewsEnable();
    }
  }

  /**
   * Show Pick photo dialog
   */
  private void showPickPhotoDialog() {
    // The keyboard is hidden before the choice dialog shows, so it cannot cover the dialog.
    PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(mActivity);
    KeyboardUtils.hideSoftInput(mActivity);
    pickPhotoDialog.setCancelable(true);
    pickPhotoDialog.setCanceledOnTouchOutside(true);
    pickPhotoDialog.show();

    pickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
      @SuppressLint("CheckResult")
      @Override
      public void chooseAlbum() {
        if (mPresenter == null) {
          mPresenter = createPresenters();
        }
        //Avatar
        if (isAvatar) {
          mPresenter.startPickPhoto(false, 1, 1);
        } else {
          //Photo_ID Front、Back
          mPresenter.startPickPhoto(true, 4, 3);
        }
      }

      @SuppressLint("CheckResult")
      @Override
      public void chooseCamera() {
        if (mPresenter == null) {
          mPresenter = createPresenters();
        }
        //Avatar
        if (isAvatar) {
          mPresenter.startCamera(false, 1, 1);
        } else {
          //Photo_ID Front、Back
          mPresenter.startCamera(true, 4, 3);
        }
      }
    });
  }

  private void showErrorDialog(String msg) {
    CustomDialog customDialog = new CustomDialog(mActivity);
    StringBuilder sb = new StringBuilder();
    // A multi-line message keeps its first line as a header, then adds each later line on its own
    // HTML line in a blue font; for example, "Fix:\nA\nB" becomes the header, a blank line, then A
    // and B.
    if (msg.contains("\n")) {

      String textHeader = msg.substring(0, msg.indexOf("\n"));
      sb.append(textHeader);
      YYLogUtils.w("TextHeader:" + textHeader);
      String[] reasonTextArray = msg.split("\n");
      if (reasonTextArray.length >= 1) {
        sb.append("<br/>");
        for (int i = 1; i < reasonTextArray.length; i++) {
          sb.append("<br/>").append("<font color=\"#0689FB\">" + reasonTextArray[i] + "</font>");
        }
      }
    } else {
      // A single-line message is used as it is.
      sb.append(msg);
    }
    String reason = sb.toString();
    customDialog.setTitle(com.calderio.componentservice.R.string.alert)
        .setMessage(reason)
        .setPositiveButton("Ok", v -> customDialog.dismiss())
        .show();
  }

  private void showOnlineTrainToAdditionalDialog() {
    OnlineTrainToAdditionalDialog dialog = new OnlineTrainToAdditionalDialog();
    dialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
      @Override
      public void onClickBrowseJob() {
        //跳转至兼职用工
        LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
        FranceEditAdditionalInfoFragment.this.finishPage();
      }

      @Override
      public void onClickCancel() {
        FranceEditAdditionalInfoFragment.this.finishPage();
      }
    });
    // Shown through the child fragment manager under a fixed tag.
    dialog.show(getChildFragmentManager(), "online_train_to_additional");
  }
}
