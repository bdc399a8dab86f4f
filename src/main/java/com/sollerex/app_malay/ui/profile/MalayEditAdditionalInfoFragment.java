/*
 * Shows a member's additional profile and lets them edit and submit it: identity, contact, bank,
 * school, language, disclosure and photo fields, plus a signed agreement. The profile comes from
 * the "profile" argument or from the presenter's getUserInfo callback. Most fields live in a stub
 * that is inflated asynchronously, so initListener, populateData and setViewsEnable run only once
 * both the profile and isInflateOthers are present. Photo picks share target flags that are set
 * before the dialog opens and read when mImageSelectLiveData emits. Saving checks fields in a
 * fixed order through hasError, builds comma-joined values and passes them with the signature path
 * to upLoadAdditionInfo.
 */
package com.sollerex.app_malay.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.MalayToWhatsappPopup;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class MalayEditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter>
    implements IEditAdditionalInfoView, View.OnClickListener {

  /**
   * Set to the hosting activity in initViews and used for resources, adapters, typefaces and
   * toasts, so it is null before initViews runs.
   */
  private Context mContext;
  /**
   * Holds the stored religion value from the religion_status array, while the spinner shows the
   * label at the same index of religion_data_array; it is sent lowercased on save.
   */
  private String mReligionStr;
  /**
   * One of the photo target flags (with isBankImage, isBackIc, isUploadSchoolLetter and
   * isUploadSchoolLinkCard) that the image observer in initObserver checks first, and that
   * showPickPhotoDialog uses to choose its picker arguments.
   */
  private boolean isAvatar;
  /**
   * Becomes true inside the AsyncViewStub callback; until then the stub's views are null, so
   * populateData and setViewsEnable return early.
   */
  private boolean isInflateOthers = false;
  /**
   * Created in init; the stub inflate callback registers the agreement shatter with it inside the
   * fl_agreement_box container.
   */
  private ShatterManager mShatterManager;
  /**
   * Comes from the "profile" argument in initViews, or later from getUserProfileSuccess; every
   * status-dependent rule in setViewsEnable and onClick reads it.
   */
  private UserProfile.UserBean mCurrentProfile;

  /**
   * Static accessors and the setter below give the anonymous listener classes in
   * showPickPhotoDialog, initStaticData and initListener access to instance fields through an
   * explicit fragment reference.
   */
  private static boolean isAvatar(MalayEditAdditionalInfoFragment malayEditAdditionalInfoFragment) {
    return malayEditAdditionalInfoFragment.isAvatar;
  }

  private static boolean isUploadSchoolLetter(MalayEditAdditionalInfoFragment malayEditAdditionalInfoFragment) {
    return malayEditAdditionalInfoFragment.isUploadSchoolLetter;
  }

  private static boolean isUploadSchoolLinkCard(MalayEditAdditionalInfoFragment malayEditAdditionalInfoFragment) {
    return malayEditAdditionalInfoFragment.isUploadSchoolLinkCard;
  }

  private static List getSchoolDatas(MalayEditAdditionalInfoFragment malayEditAdditionalInfoFragment) {
    return malayEditAdditionalInfoFragment.mSchoolDatas;
  }

  private static TextView getSaveBtn(MalayEditAdditionalInfoFragment additionalInfoFragment) {
    return additionalInfoFragment.saveBtn;
  }

  /**
   * Called from the agreement callback so that updateAdditionalProfile can require a signature
   * together with term agreement before it uploads.
   */
  private static void setHasSignature(
      MalayEditAdditionalInfoFragment additionalInfoFragment, boolean info) {
    additionalInfoFragment.mHasSignature = info;
  }

  /**
   * The value fields from here to medicalConditionValue are filled from the views in
   * updateAdditionalProfile right before upload, so they hold the last submitted snapshot, not
   * live input.
   */
  private String fullNameStr;

  /**
   * Starts as the literal "Male"; populateData replaces it with the localized male or female
   * string, and the gender popup replaces it with an entry of gender_array.
   */
  private String genderValue = "Male";

  /**
   * Either empty or a date that showDOBDatePicker splits on "-" into year, month and day, so any
   * value written here must keep that yyyy-MM-dd shape.
   */
  private String selectedDOB = "";

  private String languageValue;

  private String emailValue;

  private String ecNameValue;

  private String ecContactNoValue;

  private String ecRelationshipValue;

  private String ecAddressValue;

  private String contactMethodValue;

  private String bankAccountValue;

  private String mEpfNoValue;

  private String mSoscoNoValue;

  private String mIncomeTaxNoValue;

  private String addressValue;

  /**
   * Reset to "none" on every save and replaced by the specify text only when the Yes button is
   * checked; populateData treats "none", "no" or empty as No.
   */
  private String criminalRecordValue = "none";

  private String medicalConditionValue = "none";

  /**
   * String form of a school id, where "0" means no school selected; the spinner listener and the
   * school loading code both write it.
   */
  private String schoolId = "0";

  private String mMemberAvatarPath;

  /**
   * Holds either the remote image value copied from the profile in populateData or a local path
   * from the picker; hasError only checks that it is non-empty.
   */
  private String frontICFilePath;

  private String backICFilePath;

  /**
   * Picks back over front for an IC photo, and only counts when the other target flags are false.
   */
  private boolean isBackIc = false;

  /**
   * Set only through setHasSignature from the agreement callback; updateAdditionalProfile needs it
   * true together with isUserAgreeTerm.
   */
  private boolean mHasSignature;

  /**
   * Written by hasError when a check fails; an empty value makes updateAdditionalProfile show the
   * generic please_check_fields toast instead.
   */
  private String mToastErrorMessage;

  private EasyTitleBar mEasyTitleBar;

  private EditText nameET;

  private View genderLL;

  private TextView genderSpinner;

  private EditText dobET;

  private EditText schoolPassExpiryET;

  private EditText nricNoET;

  private TextView tvMalayNricText;

  private EditText addressET;

  private EditText emailET;

  private Spinner schoolsSpinner;

  private ProfileSpinnerItemAdapter schoolAdapter;

  private EditText bankAccountET;

  /**
   * After GetSchoolsSuccess runs, index 0 is a "Select" entry with id 0, so each spinner position
   * equals an index into this list.
   */
  private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();

  private CheckBox langEnglishCheckBox;

  /**
   * Wraps the agreement section from the stub; setViewsEnable hides it for read-only profiles but
   * shows it again when additionalSuccess is true.
   */
  private View agreementFrame;

  /**
   * Copies mCurrentProfile into every view and mirrors the persisted values into the fields that
   * updateAdditionalProfile later sends, such as IC paths, bank id and nationality. It needs the
   * stub's views, so it returns early until isInflateOthers is true, and it is called again
   * whenever a new profile arrives.
   */
  @SuppressLint("SetTextI18n")
  private void populateData() {
    if (mCurrentProfile == null || !isInflateOthers || mCurrentProfile == null) return;

    String profileFace = mCurrentProfile.getJobs_avatar() ;
    // The upload tip appears only when the profile has no jobs avatar; picking or verifying a
    // photo hides it again in initObserver.
    if (CheckUtil.isEmpty(profileFace)) {
      mIvAvatarUploadTips.setVisibility(View.VISIBLE);
    } else {
      mIvAvatarUploadTips.setVisibility(View.GONE);
    }
    UserProfile.UserBean profile = mCurrentProfile;
    nameET.setText(profile.getMember_name());
    // A member_sex of 1 gives the male string and any other value the female one, so genderValue
    // always ends up non-empty here.
    genderValue =
        CommUtils.getString(
            profile.getMember_sex() == 1 ? R.string.gender_male : R.string.gender_female);
    genderSpinner.setText(genderValue);
    // The birthday is a stamp string, and "0" counts as unset. Before formatting, 3600 is added to
    // it, so "1000000000" is passed to stampToDate2 as "1000003600".
    if (!CheckUtil.isEmpty(profile.getMember_birthday()) && !profile.getMember_birthday().equals("0")) {
      selectedDOB =
          DateAndTimeUtil.stampToDate2(
              String.valueOf(Long.parseLong(profile.getMember_birthday()) + 3600));
      dobET.setText(selectedDOB);
    }


    String mobilePhoneNum = profile.getMember_mobile();

    // The stored number is split by NumberUtils into a dialing code and the remaining digits,
    // which are shown in two separate text views.
    if(!CheckUtil.isEmpty(mobilePhoneNum)){
      String mobileCode = NumberUtils.getMobileCode(mobilePhoneNum) ;
      mTvPhoneCode.setText(mobileCode);
      String actualNum = NumberUtils.getRealMobile(mobilePhoneNum);
      mTvPhoneNum.setText(actualNum);
    }

    // Without a stored NRIC only the hint is set, so the field stays empty and hasError will block
    // saving.
    if (!CheckUtil.isEmpty(profile.getMember_nric())) {
      YYLogUtils.e("Update进来的需要展示NRIC");
      nricNoET.setText(profile.getMember_nric());

    } else {
      YYLogUtils.e("展示数据的时候，没有身份证");
      nricNoET.setHint("Nric");
    }

    // Builds ids in the same order as mSchoolDatas so that indexOf returns a spinner position; for
    // example, ids ["0","5","9"] with a profile school of 9 select position 2. GetSchoolsSuccess
    // repeats this, so whichever runs later sets the selection.
    if (mCurrentProfile != null && !CheckUtil.isEmpty(mSchoolDatas)) {
      List<String> schoolIds = new ArrayList<>();
      for (SchoolInfo.DataBean setting : mSchoolDatas) {
        schoolIds.add(setting.getSchool_id() + "");
      }
      schoolId = mCurrentProfile.getMember_school_id() + "";
      if (!schoolId.equals("0")) {
        int position = schoolIds.indexOf(schoolId);
        schoolsSpinner.setSelection(position);
      }
    }


    // Setting mNationalityStr before changeMalayNricText matters, because that method switches the
    // NRIC field between numeric NRIC mode and passport mode and sets the bank requirement labels.
    if (profile.getInfo() != null
                && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
      mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
      mSpinnerNationality.setText(mNationalityStr);
      changeMalayNricText();
    }

    if (profile.getInfo() != null
        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
      // The stored religion goes through captureFirstCode and is then looked up in
      // religion_status. If it is found at index i, the label at religion_data_array[i] is shown;
      // if not, the raw value is shown and mReligionStr keeps it unchanged.
      mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
      String[] religionList = mContext.getResources().getStringArray(R.array.religion_status);
      String[] religionArr = mContext.getResources().getStringArray(R.array.religion_data_array);
      List<String> religionListTemp = new ArrayList<>(Arrays.asList(religionList));
      int pos = religionListTemp.indexOf(mReligionStr);
      if (pos >= 0) {
        mReligionSpinner.setText(religionArr[pos]);
      } else {
        mReligionSpinner.setText(mReligionStr);
      }
    }

    if (profile.getInfo() != null) {
      addressET.setText(profile.getInfo().getInfo_address());
    }

    emailET.setText(
        !CheckUtil.isEmpty(profile.getMember_email()) ? profile.getMember_email() : "");
    // Tokens are matched without regard to case, and unknown ones are ignored; the list mirrors
    // the one that updateAdditionalProfile joins, so "english,thai" checks exactly those two
    // boxes.
    if (profile.getInfo() != null && profile.getInfo().getInfo_language() != null) {
      String[] languagesArray = profile.getInfo().getInfo_language().split(",");
      for (String language : languagesArray) {
        if (language.equalsIgnoreCase("english")) {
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

    // 回显头像
    if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
      // The avatar is loaded from member_adhoc_job_avatar, not from the jobs avatar used for the
      // tip above; mMemberAvatarPath stays unset, so an unchanged avatar is not re-sent as a local
      // file.
      YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
      GlideImageEngine.get()
          .imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, R.drawable.yypay_default_head);
    }

    // Everything in this block depends on the info object; without it only the agreement is reset
    // in the else branch.
    if (profile.getInfo() != null) {
      bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());

      mEPFNoEt.setText(mCurrentProfile.epf);
      mSoscoNoEt.setText(mCurrentProfile.sosco);
      mIncomeTaxNoEt.setText(mCurrentProfile.income_tax);

      mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
      // mSelectBankId is what isMemberMalaysian bank validation checks and what is sent on save,
      // so the bank name shown and the id must come from the same info record.
      mSelectBankId = mCurrentProfile.getInfo().info_bank_id;

      ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
      ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
      ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
      ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());

      // The same-address box is ticked only when both addresses are equal; its listener then
      // copies the home address into the emergency address, which leaves the text unchanged.
      if (mCurrentProfile.getInfo().getInfo_emergency_address() != null
          && mCurrentProfile
          .getInfo()
          .getInfo_emergency_address()
          .equals(mCurrentProfile.getInfo().getInfo_address())) {
        mCheckBoxSameAddress.setChecked(true);
      }

      // Contact methods are a comma list matched without regard to case against sms, phone, email
      // and other, in the same spelling that updateAdditionalProfile writes.
      if (profile.getInfo().getInfo_contact_method() != null) {
        String[] contactMethodsArray =
            mCurrentProfile.getInfo().getInfo_contact_method().split(",");
        for (String setting : contactMethodsArray) {
          if (setting.equalsIgnoreCase("sms")) {
            smsCheckBox.setChecked(true);
          } else if (setting.equalsIgnoreCase("phone")) {
            phoneCheckBox.setChecked(true);
          } else if (setting.equalsIgnoreCase("email")) {
            emailCheckBox.setChecked(true);
          } else if (setting.equalsIgnoreCase("other")) {
            otherCheckBox.setChecked(true);
          }
        }
      }

      // Empty, "none" or "no" selects No; any other text selects Yes and is shown as the specified
      // record, matching how updateAdditionalProfile stores Yes answers as free text.
      if (CheckUtil.isEmpty(profile.getInfo().getInfo_criminal_record())
          || profile.getInfo().getInfo_criminal_record().equals("none")
          || profile.getInfo().getInfo_criminal_record().equals("no")) {
        crNoRB.setChecked(true);
      } else {
        crYesRB.setChecked(true);
        crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
      }

      // Same rule as the criminal record: empty, "none" or "no" mean No, and anything else is
      // shown as the specified medical condition.
      if (CheckUtil.isEmpty(profile.getInfo().getInfo_medication())
          || profile.getInfo().getInfo_medication().equals("none")
          || profile.getInfo().getInfo_medication().equals("no")) {
        mcNoRB.setChecked(true);
      } else {
        mcYesRB.setChecked(true);
        mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
      }

      // 加载图片
      GlideImageEngine.get()
          .imageLoad(
              mUploadFrontIV,
              mCurrentProfile.getInfo().getInfo_nric_zheng(),
              R.drawable.iv_additional_default_upload_ic);
      // Keeping the remote front image value lets the IC path checks in hasError pass without a
      // new upload; a later pick replaces it with a local path.
      frontICFilePath = mCurrentProfile.getInfo().getInfo_nric_zheng();
      GlideImageEngine.get()
          .imageLoad(
              mUploadBackIV,
              mCurrentProfile.getInfo().getInfo_nric_fan(),
              R.drawable.iv_additional_default_upload_ic);
      backICFilePath = mCurrentProfile.getInfo().getInfo_nric_fan();
      GlideImageEngine.get()
          .imageLoad(
              mUploadBankIV,
              mCurrentProfile.getInfo().getInfo_bank_statement_img(),
              R.drawable.iv_additional_default_upload_ic);
      // The bank statement path is seeded the same way, so it is re-sent unchanged unless the user
      // picks a new image.
      mUploadBankFilePath = mCurrentProfile.getInfo().getInfo_bank_statement_img();

      // 加载学校offer letter,学校 ez link
      GlideImageEngine.get()
          .imageLoad(
              mSchoolLetterIv,
              mCurrentProfile.getInfo().offer_letter_from_school,
              R.drawable.iv_profile_additional_info_upload_picture);

      // The school images are only displayed; mSchoolLetterPhotoPath and mSchoolLinkCardPhotoPath
      // are not seeded from the profile.
      GlideImageEngine.get()
          .imageLoad(
              mSchoolLinkCardIv,
              mCurrentProfile.getInfo().school_ez_link_card,
              R.drawable.iv_profile_additional_info_upload_picture);

      // With an info record the shatter is told a signature exists and is given the stored
      // signature value.
      if (mAdditionalAgreementShatter != null) {
        mAdditionalAgreementShatter.setAgreementSignatureStatus(
            true, mCurrentProfile.getInfo().getInfo_signature());
      }
    } else {
      // Without an info record the agreement is shown as unsigned.
      if (mAdditionalAgreementShatter != null) {
        mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
      }
    }
  }

  /**
   * Sets the title and the enabled state of each field from member_status. Statuses 1, 2, 4, 6, 7,
   * 8, 9 and 10 get the edit title and the rest the view title; statuses 10, 3 and 6 then force
   * read-only with additionalSuccess. For example, status 6 shows the edit title but ends with
   * read-only fields and a disabled save button.
   */
  private void setViewsEnable() {
    if (mCurrentProfile == null || !isInflateOthers) return;
    boolean additionalSuccess = false;
    boolean isEditable = true;
    if (mCurrentProfile != null) {
      if (mCurrentProfile.getMember_status() == 1
          || mCurrentProfile.getMember_status() == 2
          || mCurrentProfile.getMember_status() == 4
          || mCurrentProfile.getMember_status() == 6
          || mCurrentProfile.getMember_status() == 7
          || mCurrentProfile.getMember_status() == 8
          || mCurrentProfile.getMember_status() == 9
          || mCurrentProfile.getMember_status() == 10) {
        mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
        isEditable = true;
      } else {
        isEditable = false;
        mEasyTitleBar.setTitle(getString(R.string.view_additional_info));
      }

      if (mCurrentProfile.getMember_status() == 10
          || mCurrentProfile.getMember_status() == 3
          || mCurrentProfile.getMember_status() == 6) {
        isEditable = false;
        additionalSuccess = true;
      }
    }

    // One flag drives every input below, so a new field must be added to this list or it stays
    // editable in read-only states.
    nameET.setEnabled(isEditable);
    nricNoET.setEnabled(isEditable);
    genderLL.setEnabled(isEditable);
    genderSpinner.setEnabled(isEditable);
    dobET.setEnabled(isEditable);
    addressET.setEnabled(isEditable);
    emailET.setEnabled(isEditable);
    mSpinnerNationality.setEnabled(isEditable);
    mNationalityRL.setEnabled(isEditable);
    mReligionSpinner.setEnabled(isEditable);
    mSchoolLetterIv.setEnabled(isEditable);
    mSchoolLinkCardIv.setEnabled(isEditable);
    mTvPhoneEdit.setEnabled(isEditable);

    mCheckBoxSameAddress.setEnabled(isEditable);
    langEnglishCheckBox.setEnabled(isEditable);
    langChineseCheckBox.setEnabled(isEditable);
    langMalayCheckBox.setEnabled(isEditable);
    langTamilCheckBox.setEnabled(isEditable);
    langHindiCheckBox.setEnabled(isEditable);
    langThaiCheckBox.setEnabled(isEditable);
    langOtherCheckBox.setEnabled(isEditable);

    bankAccountET.setEnabled(isEditable);
    mBankNameLl.setEnabled(isEditable);
    schoolsSpinner.setEnabled(isEditable);
    mEPFNoEt.setEnabled(isEditable);
    mSoscoNoEt.setEnabled(isEditable);
    mIncomeTaxNoEt.setEnabled(isEditable);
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

    // Read-only profiles hide the agreement section; the additionalSuccess block below shows it
    // again.
    if (!isEditable) {
      agreementFrame.setVisibility(View.GONE);
    } else {
      agreementFrame.setVisibility(View.VISIBLE);
    }

    if (mAdditionalAgreementShatter != null) {
      mAdditionalAgreementShatter.setStatusEnable(isEditable, additionalSuccess);
    }

    // In the additionalSuccess states, email and the three tax number fields are editable again
    // while save is disabled and given the main_topitem_enable color.
    if (additionalSuccess) {
      emailET.setEnabled(true);
      mEPFNoEt.setEnabled(true);
      mSoscoNoEt.setEnabled(true);
      mIncomeTaxNoEt.setEnabled(true);
      agreementFrame.setVisibility(View.VISIBLE);
      saveBtn.setEnabled(false);
      saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
    }

    // The photo is locked only when an avatar exists and the status is 3; onClick also ignores
    // photo clicks for status 3.
    if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && mCurrentProfile.getMember_status() == 3) {
      mPhotoIv.setEnabled(false);
      mEditProfilePhotoIv.setVisibility(View.GONE);
    } else {
      mPhotoIv.setEnabled(true);
      mEditProfilePhotoIv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Passes a user edit to the agreement shatter; it is reached from text changes in email and bank
   * account and from a new bank statement image.
   */
  private void changeStatus2Edit() {
    if (mAdditionalAgreementShatter != null) {
      mAdditionalAgreementShatter.changeStatus2Edit();
    }
  }

  /**
   * Wires clicks, popups, focus checks and text syncing. It uses stub views and
   * mAdditionalAgreementShatter, so it is only called from the inflate callback and
   * getUserProfileSuccess once both the profile and the stub are ready.
   */
  @SuppressLint("CheckResult")
  private void initListener() {
    saveBtn.setOnClickListener(this);
    dobET.setOnClickListener(this);
    schoolPassExpiryET.setOnClickListener(this);
    mUploadFrontRL.setOnClickListener(this);
    mUploadBackRL.setOnClickListener(this);
    mUploadBankIV.setOnClickListener(this);
    mPhotoIv.setOnClickListener(this);
    mEditProfilePhotoIv.setOnClickListener(this);
    mTvPhoneEdit.setOnClickListener(this);

    // The signature flag feeds the save check, while the agree flag toggles the save button
    // immediately so it matches the agreement state.
    mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
          @Override
          public void OnSignature(boolean hasSignature) {
            setHasSignature(MalayEditAdditionalInfoFragment.this, hasSignature);
          }

          @Override
          public void onUserAgreeTerm(boolean agree) {
            if (agree) {
              getSaveBtn(MalayEditAdditionalInfoFragment.this).setEnabled(true);
              getSaveBtn(MalayEditAdditionalInfoFragment.this).setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
            } else {
              getSaveBtn(MalayEditAdditionalInfoFragment.this).setEnabled(false);
              getSaveBtn(MalayEditAdditionalInfoFragment.this).setBackgroundColor(
                  CommUtils.getColor(R.color.main_topitem_enable));
            }
          }
        });

    // Clicks are throttled to one per second so a double tap opens only one popup; the chosen
    // gender_array entry becomes genderValue as displayed.
    RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe( o -> {
      String[] gender = mContext.getResources().getStringArray(R.array.gender_array);
      List<String> genderList = new ArrayList<>();
      for(String temp: gender){
        genderList.add(temp.toString());
      }
      NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList,
          position -> {
            genderValue = genderList.get(position);
            genderSpinner.setText(genderValue);
          });
    }) ;

    /**
     * 选择国籍
     */
    RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      // The presenter returns an observable result; a new nationality clears the NRIC text because
      // changeMalayNricText may switch to the digit-only filter, which earlier passport text might
      // not satisfy.
      mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, result -> {
            mNationalityStr = result ;
            mSpinnerNationality.setText(result) ;
            nricNoET.setText("");
            changeMalayNricText();
      });
    });

    /**
     * 选择宗教
     */
    RxView.clicks(mReligionSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      // The popup lists labels from religion_data_array but stores the religion_status entry at
      // the same position, so both arrays must keep the same order and length.
      String[] religionList = mContext.getResources().getStringArray(R.array.religion_status);
      String[] religionArr = mContext.getResources().getStringArray(R.array.religion_data_array);

      List<String> religionListTemp =
          new ArrayList<String>(Arrays.asList(religionArr));

      NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, religionListTemp,
          position -> {
            mReligionStr = religionList[position];
            mReligionSpinner.setText(religionListTemp.get(position));
          });
    });

    RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      // Opens the bank list through the router with the current bank id; the chosen bank returns
      // on event_bank_info_to_giro, which initObserver handles.
      start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
    });

    // Deleting resets the path to "" and restores the placeholder, so the next save sends an empty
    // school letter path.
    RxView.clicks(mSchoolLetterDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      mSchoolLetterDeleteIv.setVisibility(View.GONE);
      mSchoolLetterPhotoPath = "";
      mSchoolLetterIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
    });

    RxView.clicks(mSchoolLinkCardDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
      mSchoolLinkCardPhotoPath = "";
      mSchoolLinkCardIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
    });

    // Exactly one target flag is set before the picker opens, because the image observer checks
    // them in a fixed order and would send the result to the first true one.
    RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      isBankImage = false;
      isBackIc = false;
      isUploadSchoolLetter = true;
      isUploadSchoolLinkCard = false;
      isAvatar = false;
      showPickPhotoDialog();
    });

    RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
      isBankImage = false;
      isBackIc = false;
      isUploadSchoolLetter = false;
      isUploadSchoolLinkCard = true;
      isAvatar = false;
      showPickPhotoDialog();
    });

    // The listener does nothing when the profile has no info or its info id is 0, so the specify
    // field keeps the state that setViewsEnable gave it; otherwise the field is enabled only while
    // Yes is checked.
    crRadioGroup.setOnCheckedChangeListener(
        (group, checkedId) -> {
          if (mCurrentProfile == null
              || mCurrentProfile.getInfo() == null
              || mCurrentProfile.getInfo().getInfo_id() == 0) {
            return;
          }

          if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
            crSpecifyET.setEnabled(true);
          } else {
            crSpecifyET.setEnabled(false);
          }
        });

    // Same rule as the criminal record group, applied to the medical condition specify field.
    mcRadioGroup.setOnCheckedChangeListener(
        (group, checkedId) -> {
          if (mCurrentProfile == null
              || mCurrentProfile.getInfo() == null
              || mCurrentProfile.getInfo().getInfo_id() == 0) {
            return;
          }

          if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
            mcSpecifyET.setEnabled(true);
          } else {
            mcSpecifyET.setEnabled(false);
          }
        });

    // Each focus-loss check only runs hasError for its inline error and message; the return value
    // is ignored here, and blocking happens only on save.
    genderSpinner.setOnFocusChangeListener(
            (view, hasFocus) -> {
              if (!view.hasFocus()) {
                hasError(genderSpinner);
              }
            });

    dobET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(dobET);
          }
        });

    addressET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(addressET);
          }
        });

    schoolsSpinner.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(schoolsSpinner);
          }
        });

    schoolPassExpiryET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(schoolPassExpiryET);
          }
        });

    uploadFrontICET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(uploadFrontICET);
          }
        });

    uploadBackICET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(uploadBackICET);
          }
        });

    ecNameET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(ecNameET);
          }
        });

    ecContactNoET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(ecContactNoET);
          }
        });

    ecRelationshipET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(ecRelationshipET);
          }
        });

    ecAddressET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(ecAddressET);
          }
        });

    crSpecifyET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(crSpecifyET);
          }
        });

    mcSpecifyET.setOnFocusChangeListener(
        (view, hasFocus) -> {
          if (!view.hasFocus()) {
            hasError(mcSpecifyET);
          }
        });

    // Any non-empty email text marks the agreement as edited; clearing the field does not.
    RxTextView.textChanges(emailET).subscribe(charSequence -> {
      if(!CheckUtil.isEmpty(charSequence.toString())){
        changeStatus2Edit();
      }
    });

    RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
      if(!CheckUtil.isEmpty(charSequence.toString())){
        changeStatus2Edit();
      }
    });

    // Ticking copies the home address. Unticking is undone while both texts are still equal, so
    // for home "A" and emergency "A" the box cannot be cleared until one text changes.
    mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
      if (isChecked) {
        ecAddressET.setText(addressET.getText().toString()) ;
      } else {
        if(addressET.getText().toString().equals(ecAddressET.getText().toString())){
         mCheckBoxSameAddress.setChecked(true);
        }
      }
    });

    // Keeps the box in step with the emergency text: a non-empty text that differs from home
    // unticks it, and a matching text ticks it; an empty text is ignored.
    RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
      if(!CheckUtil.isEmpty(charSequence.toString())){
        if(mCheckBoxSameAddress.isChecked()){
          if(!charSequence.toString().equals(addressET.getText().toString())){
            mCheckBoxSameAddress.setChecked(false);
          }
        }else{
          if(charSequence.toString().equals(addressET.getText().toString())){
            mCheckBoxSameAddress.setChecked(true);
          }
        }
      }
    });

    // While the box is ticked, each home address change is copied into the emergency field, and a
    // home text that equals the emergency text ticks the box.
    RxTextView.textChanges(addressET).subscribe(charSequence -> {
      if(!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()){
        ecAddressET.setText(charSequence.toString()) ;
      }

      if(!CheckUtil.isEmpty(charSequence.toString()) &&
          charSequence.toString().equals(ecAddressET.getText().toString())){
        mCheckBoxSameAddress.setChecked(true) ;
      }
    });

  }

  /**
   * Checks one field chosen by its view type and then by its id, and sets an inline error when the
   * check fails. It returns true on the first failure and stores the toast text in
   * mToastErrorMessage. Ids that match no branch return false, so unknown views pass.
   */
  private boolean hasError(View verifyView) {
    if (verifyView instanceof EditText) {
      // Name and NRIC failures set an empty message, which makes updateAdditionalProfile fall back
      // to the generic please_check_fields toast.
      if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_name) {
        if (CheckUtil.isEmpty(nameET.getText().toString())) {
          nameET.setError(getString(R.string.error_message_blank));
          mToastErrorMessage = "";
          return true;
        } else {
          nameET.setError(null);
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_nric_no) {
        if (nricNoET.getText().toString().trim().isEmpty()) {
          nricNoET.setError(getString(R.string.error_message_blank));
          mToastErrorMessage = "";
          return true;
        } else {
          nricNoET.setError(null);
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_dob) {
        if (dobET.getText().toString().isEmpty()) {
          dobET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose Your Birthday Clearly";
          return true;
        } else {
          dobET.setError(null);
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_address) {
        if (addressET.getText().toString().isEmpty()) {
          addressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose your address";
          return true;
        } else {
          addressET.setError(null);
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_school_expiry) {
        // The school pass expiry is not required.
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_upload_front_ic) {
        // The IC checks look at the stored path fields, not the view text, so a remote image kept
        // by populateData is enough to pass.
        if (frontICFilePath == null || frontICFilePath.isEmpty()) {
          uploadFrontICET.setError("Please select your ID card photo");
          mToastErrorMessage = "Choose your ID card photo";
          return true;
        } else {
          uploadFrontICET.setError(null);
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_upload_back_ic) {
        if (backICFilePath == null || backICFilePath.isEmpty()) {
          uploadBackICET.setError("Please select your ID card photo");
          mToastErrorMessage = "Choose your ID card photo";
          return true;
        } else {
          uploadBackICET.setError(null);
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
        if (ecNameET.getText().toString().isEmpty()) {
          ecNameET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose your emergency contact";
          return true;
        } else {
          ecNameET.setError(null);
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
        if (ecContactNoET.getText().toString().isEmpty()) {
          ecContactNoET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose your emergency contact information";
          return true;
        } else {
          ecContactNoET.setError(null);
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
        if (ecRelationshipET.getText().toString().isEmpty()) {
          ecRelationshipET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose your emergency contact relationship";
          return true;
        } else {
          ecRelationshipET.setError(null);
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
        if (ecAddressET.getText().toString().isEmpty()) {
          ecAddressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = "Choose your emergency contact address";
          return true;
        } else {
          ecAddressET.setError(null);
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
        // The specify text is required only while Yes is checked; choosing No clears any earlier
        // error.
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
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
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
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.edit_text_email) {
        // Only emptiness is checked here; the email format is not validated.
        if (emailET.getText().toString().isEmpty()) {
          emailET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
          mToastErrorMessage = CommUtils.getString(R.string.please_enter_email);
          return true;
        } else {
          emailET.setError(null);
        }
      }
    } else if (verifyView instanceof TextView && !(verifyView instanceof CheckBox)) {
      if (verifyView.getId() == com.sollerex.app_malay.R.id.spinner_gender) {
        if (genderValue.isEmpty()) {
          mToastErrorMessage = "Choose your gender";
          return true;
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.spinner_nationality) {
        if (CheckUtil.isEmpty(mNationalityStr)) {
          mToastErrorMessage = "Choose your nationality";
          return true;
        }
      } else if (verifyView.getId() == com.sollerex.app_malay.R.id.spinner_religion) {
        if (CheckUtil.isEmpty(mReligionStr)) {
          mToastErrorMessage = "Choose your religion";
          return true;
        }
      }
    } else if (verifyView instanceof RadioGroup) {
      if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
        // A checked id of -1 means no radio button in the group is selected.
        if (crRadioGroup.getCheckedRadioButtonId() == -1) {
          mToastErrorMessage = "Choose your Previous Criminal Record";
          return true;
        }
      } else if (verifyView.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
        if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
          mToastErrorMessage = "Choose your Past/Present Medical Condition";
          return true;
        }
      }
    } else if (verifyView instanceof CheckBox) {
      // The language message takes precedence when both groups are empty.
      boolean noContactMethod = false;
      // Any checkbox passed in checks both groups, so checking langEnglishCheckBox also validates
      // the contact methods. With only the contact group empty the result is true with the contact
      // message; with both empty it is the language message.
      if (!smsCheckBox.isChecked()
          && !phoneCheckBox.isChecked()
          && !emailCheckBox.isChecked()
          && !otherCheckBox.isChecked()) {
        mToastErrorMessage = "Choose your contact method";
        noContactMethod = true;
      }
      if (!langEnglishCheckBox.isChecked()
              && !langChineseCheckBox.isChecked()
              && !langMalayCheckBox.isChecked()
              && !langTamilCheckBox.isChecked()
              && !langHindiCheckBox.isChecked()
              && !langThaiCheckBox.isChecked()
              && !langOtherCheckBox.isChecked()) {
        mToastErrorMessage = "Choose your language";
        return true;
      }
      return noContactMethod;
    }
    return false;
  }

  @Override
  public int getLayoutResId() {
    return com.sollerex.app_malay.R.layout.fragment_malay_edit_additional_info;
  }

  /**
   * The profile is stored under the "profile" key that initViews reads, so both must keep the same
   * key and UserBean must stay Serializable.
   */
  public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
    Bundle args = new Bundle();
    args.putSerializable("profile", userBean);
    MalayEditAdditionalInfoFragment fragment = new MalayEditAdditionalInfoFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Runs setup in order: status bar tint when hosted by ProfileSuperActivity, the shatter manager,
   * the static school list, then either a populate attempt with the given profile or a profile
   * request. A school request follows in both cases.
   */
  @Override
  public void init() {
    FragmentActivity activity = getActivity();
    if (activity instanceof ProfileSuperActivity) {
      ProfileSuperActivity otherActivity = (ProfileSuperActivity) activity;
      otherActivity.setTitleStatusBarColorDark(true);
    }

    mShatterManager = new ShatterManager(this);
    initStaticData();
    if (mCurrentProfile != null) {
      populateData();
      setViewsEnable();
    } else {
      // The presenter may not exist yet at this point, so it is created on demand, as in
      // showSchoolView and the photo dialog callbacks.
      if (mPresenter == null) mPresenter = createPresenters();
      mPresenter.getUserInfo();
    }
    showSchoolView();
  }

  @SuppressLint({"CheckResult"})
  @Override
  public void initObserver() {
    super.initObserver();

    // Receives the bank picked in the bank list fragment; the id must be updated together with the
    // name because only the id is validated and uploaded.
    LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, info -> {
      mBankNameTv.setText(info.bank_name);
      mSelectBankId = info.id;
    });

    /**
     * 拍照后回调
     */
    mPresenter.mImageSelectLiveData.observe(this, media -> {
      // The compressed path is preferred and the real path used as a fallback. The target is
      // chosen by the flags in this order: avatar, bank statement, school letter, link card, and
      // otherwise back or front IC by isBackIc.
      if (media == null) return;
      String path = media.getCompressPath();
      if (CheckUtil.isEmpty(path)) {
        path = media.getRealPath();
      }
      if (isAvatar) {
        mMemberAvatarPath = path;
        GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
        mIvAvatarUploadTips.setVisibility(View.GONE);
      } else if (isBankImage) {
        mUploadBankFilePath = path;
        GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
        changeStatus2Edit();
      }else if(isUploadSchoolLetter){
        mSchoolLetterPhotoPath = path;
        GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
        mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
      }else if(isUploadSchoolLinkCard){
        mSchoolLinkCardPhotoPath = path;
        GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
        mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
      } else{
        if (isBackIc) {
          backICFilePath = path;
          GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
        } else {
          frontICFilePath = path;
          GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
        }
      }
    });

    // After a mobile number is verified, the new number is shown split into code and digits and
    // sent at once with its verification code through uploadProfile, separately from the main
    // save.
    LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, data -> {
      if(data != null){
        String mobileCode = NumberUtils.getMobileCode(data.mMobileNum);
        mTvPhoneCode.setText(mobileCode);
        String realMobile = NumberUtils.getRealMobile(data.mMobileNum);
        mTvPhoneNum.setText(realMobile);
        mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode) ;
      }
    });

    // A non-empty image value from face verification replaces the avatar preview and hides the
    // upload tip.
    LiveEventBus.get("event_face_verification_url", String.class).observe(this, data -> {
      if (!CheckUtil.isEmpty(data)) {
        GlideImageEngine.get().imageLoad(mPhotoIv, data);
        mIvAvatarUploadTips.setVisibility(View.GONE);
      }
    });
  }

  /**
   * Sets a first adapter from the static school_array so the spinner has content before the server
   * list arrives; GetSchoolsSuccess later replaces the adapter.
   */
  private void initStaticData() {
    String[] schools =
        mContext.getResources().getStringArray(R.array.school_array);
    List<String> studentSchool = new ArrayList<>();
    for (String school : schools) {
      studentSchool.add(school.toString());
    }
    schoolAdapter =
        new ProfileSpinnerItemAdapter(
            mContext, R.layout.layout_item_spinner, studentSchool, 3);
    schoolsSpinner.setAdapter(schoolAdapter);
    schoolsSpinner.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int pos = position;
            // Position 0 is the placeholder row in both the static and the fetched list, so it
            // maps to school id "0".
            if (pos == 0) {
              schoolId = "0";
              return;
            }
            // Before any fetched data exists, the spinner position itself is used as the id, for
            // example position 3 gives "3".
            if (getSchoolDatas(MalayEditAdditionalInfoFragment.this) == null || getSchoolDatas(MalayEditAdditionalInfoFragment.this).size() <= 0) {
              schoolId = String.valueOf(pos);
              return;
            }
            // With fetched data the id comes from the same index, so if mSchoolDatas[2] has id 9,
            // selecting position 2 sets schoolId to "9".
            schoolId = ((SchoolInfo.DataBean) getSchoolDatas(MalayEditAdditionalInfoFragment.this).get(pos)).getSchool_id() + "";
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
            schoolId = "0";
          }
        });
  }

  /**
   * Finds the main views and starts the asynchronous stub inflation; the callback then finds the
   * remaining views, attaches the agreement shatter, sets typefaces and, if a profile is already
   * present, wires and populates the form.
   */
  @Override
  public void initViews(View root) {
    super.initViews(root);

    mContext = mActivity ;

    // Reading the argument here lets init decide whether to populate at once or to request the
    // profile from the presenter.
    if (getArguments() != null) {
      mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
    }


    mEasyTitleBar = root.findViewById(com.sollerex.app_malay.R.id.easy_title_bar);
    nameET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_name);
    genderLL = root.findViewById(com.sollerex.app_malay.R.id.linear_gender);
    genderSpinner = root.findViewById(com.sollerex.app_malay.R.id.spinner_gender);
    dobET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_dob);
    nricNoET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_nric_no);
    tvMalayNricText = (TextView) root.findViewById(com.sollerex.app_malay.R.id.tv_malay_nric_text);
    mIvAvatarUploadTips = (ImageView) root.findViewById(com.sollerex.app_malay.R.id.iv_avatar_upload_tips);

    mNationalityRL = root.findViewById(com.sollerex.app_malay.R.id.rl_nationality) ;
    mSpinnerNationality = root.findViewById(com.sollerex.app_malay.R.id.spinner_nationality) ;
    mReligionSpinner = root.findViewById(com.sollerex.app_malay.R.id.spinner_religion) ;
    addressET = (EditText) root.findViewById(com.sollerex.app_malay.R.id.edit_text_address);
    emailET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_email);
    mBankNameLl = root.findViewById(com.sollerex.app_malay.R.id.ll_edit_additional_info_bank_name) ;
    mBankNameTv = root.findViewById(com.sollerex.app_malay.R.id.tv_edit_additional_info_bank_name) ;
    schoolsSpinner = root.findViewById(com.sollerex.app_malay.R.id.spinner_schools);
    schoolPassExpiryET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_school_expiry);
    bankAccountET = root.findViewById(com.sollerex.app_malay.R.id.edit_text_bank_account);
    mPhotoIv = root.findViewById(com.sollerex.app_malay.R.id.iv_profile_photo) ;
    mTvPhoneEdit = root.findViewById(com.sollerex.app_malay.R.id.tv_phone_edit) ;
    mTvPhoneCode = root.findViewById(com.sollerex.app_malay.R.id.tv_phone_code) ;
    mTvPhoneNum = root.findViewById(com.sollerex.app_malay.R.id.tv_phone_num) ;

    mSchoolLetterIv = root.findViewById(com.sollerex.app_malay.R.id.iv_additional_info_school_letter) ;
    mSchoolLetterDeleteIv = root.findViewById(com.sollerex.app_malay.R.id.iv_additional_info_school_letter_delete) ;
    mSchoolLinkCardIv = root.findViewById(com.sollerex.app_malay.R.id.iv_additional_info_school_link_card) ;
    mSchoolLinkCardDeleteIv = root.findViewById(com.sollerex.app_malay.R.id.iv_additional_info_school_link_card_delete) ;

    mEditProfilePhotoIv = root.findViewById(com.sollerex.app_malay.R.id.iv_profile_photo_edit) ;

    mEPFNoEt = root.findViewById(com.sollerex.app_malay.R.id.edit_text_epf_no);
    mSoscoNoEt = root.findViewById(com.sollerex.app_malay.R.id.edit_text_sosco_num);
    mIncomeTaxNoEt = root.findViewById(com.sollerex.app_malay.R.id.edit_text_income_tax_num);

    mBankNameNotRequiredTv = root.findViewById(com.sollerex.app_malay.R.id.tv_bank_name_not_required);
    mBankAccountNotRequiredTv = root.findViewById(com.sollerex.app_malay.R.id.tv_bank_account_not_required);

    mBankNameStarTv = root.findViewById(com.sollerex.app_malay.R.id.tv_bank_name_star);
    mBankAccountStarTv = root.findViewById(com.sollerex.app_malay.R.id.tv_bank_account_star);

    AsyncViewStub asyncViewStub = root.findViewById(com.sollerex.app_malay.R.id.view_sub_others);
    // The inflate is skipped when the stub was already inflated, so the callback and its setup run
    // at most once per stub.
    if (!asyncViewStub.isInflate()) {
      asyncViewStub.inflateAsync(
          view -> {
            isInflateOthers = true;
            langEnglishCheckBox =
                (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
            langChineseCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
            langMalayCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_malay);
            langTamilCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_tamil);
            langHindiCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_hindi);
            langThaiCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
            langOtherCheckBox =
                    (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
            photoLabel = view.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
            uploadFrontICET =
                (TextView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
            uploadBackICET = (TextView) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
            ecNameET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
            ecContactNoET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
            ecRelationshipET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
            ecAddressET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
            smsCheckBox = (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
            phoneCheckBox = (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
            emailCheckBox = (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
            otherCheckBox = (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
            crRadioGroup = (RadioGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
            crYesRB = (RadioButton) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
            crNoRB = (RadioButton) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
            crSpecifyET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
            mcRadioGroup = (RadioGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
            mcYesRB = (RadioButton) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
            mcNoRB = (RadioButton) view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
            mcSpecifyET = (EditText) view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
            saveBtn = view.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);

            agreementFrame = view.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
            ViewGroup layout = (ViewGroup) view.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
            // The agreement shatter exists only after this point, which is why populateData and
            // setViewsEnable check it for null.
            mAdditionalAgreementShatter = new AdditionalAgreementShatter();
            mShatterManager.addShatter(layout, mAdditionalAgreementShatter);

            mUploadFrontIV = view.findViewById(com.sollerex.app_malay.R.id.iv_upload_front_ic);
            mUploadBackIV = view.findViewById(com.sollerex.app_malay.R.id.iv_upload_back_ic) ;
            mUploadFrontRL = view.findViewById(com.sollerex.app_malay.R.id.rl_upload_front_ic) ;
            mUploadBackRL = view.findViewById(com.sollerex.app_malay.R.id.rl_upload_back_ic) ;

            mUploadBankIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
            mUploadBankET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

            mCheckBoxSameAddress = (CheckBox) view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address) ;

            nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
            dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
            nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
            addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
            emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
            schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
            mEPFNoEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
            mSoscoNoEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
            mIncomeTaxNoEt.setTypeface(TypefaceUtil.getSFRegular(mContext));

            // The save button starts in the state the shatter reports for term agreement;
            // onUserAgreeTerm keeps it in sync afterwards.
            if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
              saveBtn.setEnabled(true);
              saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
            } else {
              saveBtn.setEnabled(false);
              saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
            }

            isInflateOthers = true;

            // If the profile is already known the form is wired and filled here; otherwise
            // getUserProfileSuccess does it once the request returns.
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
   * Save and date clicks hide the keyboard first. Each upload click sets its own target flags
   * before the picker opens, while photo clicks start face verification instead of the picker,
   * unless there is no profile or the status is 3.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == com.sollerex.app_malay.R.id.button_save) {
      KeyboardUtils.hideSoftInput(mActivity);
      updateAdditionalProfile();
    } else if (v.getId() == com.sollerex.app_malay.R.id.edit_text_dob) {
      KeyboardUtils.hideSoftInput(mActivity);
      showDOBDatePicker();
    } else if (v.getId() == com.sollerex.app_malay.R.id.tv_phone_edit) {
      KeyboardUtils.hideSoftInput(mActivity);
      IAppService appService = YYRouterService.appService;
      // The router service may be null, in which case the mobile edit screen is not opened.
      if(appService != null){
        appService.startEditMobileActivity(mActivity, "");
      }
    } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
      isBankImage = true;
      isBackIc = false;
      isUploadSchoolLetter = false;
      isUploadSchoolLinkCard = false;
      isAvatar = false;
      showPickPhotoDialog();
    } else if (v.getId() == com.sollerex.app_malay.R.id.rl_upload_front_ic) {
      isBackIc = false;
      isBankImage = false;
      isUploadSchoolLetter = false;
      isUploadSchoolLinkCard = false;
      isAvatar = false;
      showPickPhotoDialog();
    } else if (v.getId() == com.sollerex.app_malay.R.id.rl_upload_back_ic) {
      isBackIc = true;
      isBankImage = false;
      isUploadSchoolLetter = false;
      isUploadSchoolLinkCard = false;
      isAvatar = false;
      showPickPhotoDialog();
    } else if (v.getId() == com.sollerex.app_malay.R.id.iv_profile_photo
        || v.getId() == com.sollerex.app_malay.R.id.iv_profile_photo_edit) {
      UserProfile.UserBean userProfile = mCurrentProfile;
      if (userProfile == null) return;
      if (userProfile.getMember_status() == 3) return;
      isBackIc = false;
      isBankImage = false;
      isUploadSchoolLetter = false;
      isUploadSchoolLinkCard = false;
      IPartTimeComponentService partTimeService = YYRouterService.partTimeComponentService;
      if (partTimeService != null) {
        partTimeService.startFaceVerficationStrartPage();
      }
    }
  }

  /**
   * Opens a year, month and day picker seeded from selectedDOB, or from today when it is empty.
   * Calendar months start at 0, so "1995-07-14" seeds year 1995, month 6 and day 14.
   */
  private void showDOBDatePicker() {
    Calendar calendar = Calendar.getInstance();
    String[] dobParts = selectedDOB.split("-");
    calendar.set(
        selectedDOB.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(dobParts[0]),
        selectedDOB.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(dobParts[1]) - 1,
        selectedDOB.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(dobParts[2]));

    // The picked date is turned into a seconds stamp string and formatted back through
    // stampToDate2, so selectedDOB and the field share the same format.
    new TimePickerBuilder(mActivity, (date, v) -> {
          String dateLongStr = String.valueOf(date.getTime() / 1000);
          YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
          selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
          dobET.setText(selectedDOB);
        })
        .setDate(calendar)
        .setType(new boolean[]{true, true, true, false, false, false})
        .build()
        .show();
  }

  /**
   * Checks fields in a fixed order and stops at the first failure with a toast, then collects all
   * values, applies the Malaysian bank rules, converts the birthday and uploads through the
   * presenter once the signature path is available.
   */
  private void updateAdditionalProfile() {
    if (hasError(nameET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }

      return;
    }

    if (hasError(nricNoET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(genderSpinner)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(dobET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(addressET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(mReligionSpinner)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(mSpinnerNationality)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(schoolPassExpiryET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(uploadFrontICET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(uploadBackICET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(ecNameET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(emailET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(ecContactNoET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    // Passing any checkbox runs both the language and the contact method group checks, so this
    // step and the smsCheckBox step below return the same result.
    if (hasError(langEnglishCheckBox)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(ecRelationshipET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(ecRelationshipET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(ecAddressET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(smsCheckBox)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(crRadioGroup)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(crSpecifyET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(mcRadioGroup)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    if (hasError(mcSpecifyET)) {
      if (!CheckUtil.isEmpty(mToastErrorMessage)) {
        Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
      }
      return;
    }

    fullNameStr = nameET.getText().toString();
    addressValue = addressET.getText().toString();
    emailValue = emailET.getText().toString();
    // Languages are joined with commas in a fixed order, so English and Thai give "english,thai";
    // populateData splits the same spelling.
    languageValue = "";
    if (langEnglishCheckBox.isChecked()) {
      languageValue += "english";
    }
    if (langChineseCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "chinese";
    }
    if (langMalayCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "malay";
    }
    if (langTamilCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "tamil";
    }
    if (langHindiCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "hindi";
    }
    if (langThaiCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "thai";
    }
    if (langOtherCheckBox.isChecked()) {
      if (!languageValue.isEmpty()) languageValue += ",";
      languageValue += "others";
    }
    ecNameValue = ecNameET.getText().toString();
    ecContactNoValue = ecContactNoET.getText().toString();
    ecRelationshipValue = ecRelationshipET.getText().toString();
    ecAddressValue = ecAddressET.getText().toString();
    bankAccountValue = bankAccountET.getText().toString();

    mEpfNoValue = mEPFNoEt.getText().toString();
    mSoscoNoValue = mSoscoNoEt.getText().toString();
    mIncomeTaxNoValue = mIncomeTaxNoEt.getText().toString();

    // Bank name and account are required only when the nationality is exactly "Malaysian"; for
    // other nationalities both may stay empty.
    if(this.isMemberMalaysian() && CheckUtil.isEmpty(mSelectBankId)){
      ToastUtils.get().makeText(mContext, "Please Select Bank Name");
      return ;
    }
    if(this.isMemberMalaysian() && CheckUtil.isEmpty(bankAccountValue)){
      ToastUtils.get().makeText(mContext, "Please Input Bank Account");
      return ;
    }

    // Contact methods are joined the same way, so SMS and email give "sms,email".
    contactMethodValue = "";
    if (smsCheckBox.isChecked()) {
      contactMethodValue += "sms";
    }
    if (phoneCheckBox.isChecked()) {
      if (!contactMethodValue.isEmpty()) contactMethodValue += ",";
      contactMethodValue += "phone";
    }
    if (emailCheckBox.isChecked()) {
      if (!contactMethodValue.isEmpty()) contactMethodValue += ",";
      contactMethodValue += "email";
    }
    if (otherCheckBox.isChecked()) {
      if (!contactMethodValue.isEmpty()) contactMethodValue += ",";
      contactMethodValue += "other";
    }

    criminalRecordValue = "none";
    // A Yes answer stores the specify text itself, while No stores "none".
    if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
      criminalRecordValue = crSpecifyET.getText().toString();
    }

    medicalConditionValue = "none";
    if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
      medicalConditionValue = mcSpecifyET.getText().toString();
    }

    if (ecContactNoValue.isEmpty()) {
      ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_invalid_mobile_no);
    } else {
      // Both term agreement and a signature are needed; otherwise the no-agreement toast is shown
      // and nothing is sent.
      if (mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature) {

        YYLogUtils.e("性别：" + genderValue);
        // getTimeStamp parses the field as yyyy-MM-dd, and a result of "0" is treated as a parse
        // failure that asks the user to pick the date again.
        long dateLong = DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd");
        String dobStr =  String.valueOf(dateLong) ;
        if((dobStr).equals("0")){
          ToastUtils.get().makeText(mContext, "Please choose DOB again");
          return ;
        }

        // Dropping the last three digits turns the timestamp string into seconds, for example
        // "805680000000" becomes "805680000".
        String dobSuccess = dobStr.substring(0, dobStr.length()-3);

        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("生日：" + dobSuccess);
        YYLogUtils.e("国际：" + mNationalityStr);
        YYLogUtils.e("宗教：" + mReligionStr.toLowerCase());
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
        YYLogUtils.e("犯罪记录：" + criminalRecordValue);
        YYLogUtils.e("药物治疗史：" + medicalConditionValue);
        YYLogUtils.e("身份证正面照：" + frontICFilePath);
        YYLogUtils.e("身份证反面照：" + backICFilePath);
        YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
        YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath) ;

        String nric_num = nricNoET.getText().toString();
        YYLogUtils.e("nric：" + nric_num) ;

        if(mAdditionalAgreementShatter != null){
          // The upload starts inside the signature callback, so it waits until the shatter
          // provides the local signature image path.
          mAdditionalAgreementShatter.getSignaturePath(path -> {
              YYLogUtils.e("准备上传的本地签名图片路径为：" + path) ;
              // The argument order must match upLoadAdditionInfo exactly; several positions are
              // passed as null or "" here.
              mPresenter.upLoadAdditionInfo(
                      fullNameStr,
                      nric_num,
                      genderValue,
                      dobSuccess,
                      mNationalityStr,
                      null ,
                      null ,
                      mReligionStr.toLowerCase(),
                      addressValue,
                      schoolId,
                      "",
                      bankAccountValue,
                      mEpfNoValue,
                      mSoscoNoValue,
                      mIncomeTaxNoValue,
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
                      path,
                      mSchoolLetterPhotoPath,
                      mSchoolLinkCardPhotoPath,
                      mSelectBankId,
                      null,
                      null
                  );
          });
        }
      } else {
        ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
      }
    }
  }


  /**
   * Called with the profile requested in init; if the stub is not inflated yet, only the profile
   * is stored and the inflate callback populates the form later.
   */
  @Override
  public void getUserProfileSuccess(UserProfile.UserBean info) {
    mCurrentProfile = info;
    if (mCurrentProfile != null && isInflateOthers) {
      initListener();
      populateData();
      setViewsEnable();
    }
  }

  /**
   * Dismisses the loading dialog and posts a refresh flag on event_refresh_user_info; a non-empty
   * operation_whats_app value shows the chat popup before closing, otherwise the page closes at
   * once.
   */
  @Override
  public void uploadAdditionSuccess(UserProfile.UserBean info) {
    LoadingDialogManager.get().dismissLoading();
    LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
    if (!CheckUtil.isEmpty(info.operation_whats_app)) {
      showMalayToWhatsappDialog(info.operation_whats_app);
    } else {
      finishPage();
    }
  }

  /**
   * Code 401 shows its message in a dialog, where multi-line messages get extra formatting; other
   * failures show a short failure toast.
   */
  @Override
  public void uploadAdditionFailed(int code, String msg) {
    LoadingDialogManager.get().dismissLoading();
    if (401 == code) {
      showErrorDialog(msg);
    } else {
      ToastUtils.get().showFailText(mActivity, msg);
    }
  }

  /**
   * Both dialog buttons close the page; browsing also posts 0 on event_part_time_job_main_switch
   * first.
   */
  private void showOnlineTrainToAdditionalDialog() {
    OnlineTrainToAdditionalDialog dialog = new OnlineTrainToAdditionalDialog();
    dialog.setOnlineTrainToTrainToAdditionalClickListener(
        new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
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
   * Keeps the first line as the header and adds each later line in a colored font tag after a
   * blank line. For "A\nB\nC" the text becomes A<br/><br/><font...>B</font><br/><font...>C</font>;
   * a message without a newline is passed unchanged.
   */
  private void showErrorDialog(String error) {
    CustomDialog mCustomDialog = new CustomDialog(mActivity);
    StringBuilder errorText = new StringBuilder(error);
    if (errorText.toString().contains("\n")) {
      String textHeader = errorText.substring(0, errorText.indexOf("\n"));
      errorText = new StringBuilder(textHeader);
      YYLogUtils.w("TextHeader:" + textHeader);
      String[] errorTextArray = error.split("\n");
      if (errorTextArray.length >= 1) {
        errorText.append("<br/>");
        for (int i = 1; i < errorTextArray.length; i++) {
          errorText.append("<br/>")
              .append("<font color=\"#0689FB\">")
              .append(errorTextArray[i])
              .append("</font>");
        }
      }
    }

    String errorMessage = errorText.toString();
    mCustomDialog
        .setTitle(R.string.alert)
        .setMessage(errorMessage)
        .setPositiveButton("Ok", v -> mCustomDialog.dismiss())
        .show();
  }

  /**
   * Shows the loading dialog for presenter requests; the success and failure callbacks dismiss it.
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

  /**
   * Bank statement target flag and image path; the path is seeded from the profile in populateData
   * or replaced by a pick.
   */
  private boolean isBankImage = false;
  private String mUploadBankFilePath;

  private TextView photoLabel;

  /**
   * The IC upload views are TextViews found in the stub; focus loss passes them to hasError.
   */
  private TextView uploadBackICET;

  private TextView uploadFrontICET;

  private CheckBox langChineseCheckBox;

  private CheckBox langMalayCheckBox;

  private CheckBox langTamilCheckBox;

  private CheckBox langHindiCheckBox;

  private CheckBox langThaiCheckBox;

  private CheckBox langOtherCheckBox;

  private EditText ecNameET;

  private EditText ecContactNoET;

  private EditText ecRelationshipET;

  private EditText ecAddressET;

  private CheckBox smsCheckBox;

  private CheckBox phoneCheckBox;

  private CheckBox emailCheckBox;

  private CheckBox otherCheckBox;

  /**
   * Criminal record and medical condition groups, each a Yes/No pair with a specify field that is
   * enabled for Yes.
   */
  private RadioGroup crRadioGroup;

  private RadioButton crYesRB;

  private RadioButton crNoRB;

  private EditText crSpecifyET;

  private RadioGroup mcRadioGroup;

  private RadioButton mcYesRB;

  private RadioButton mcNoRB;

  private EditText mcSpecifyET;

  private TextView saveBtn;

  private ImageView mUploadFrontIV;

  private ImageView mUploadBackIV;
  private ImageView mUploadBankIV;
  private TextView mUploadBankET;

  /**
   * Clicks on these containers, not on the image views, open the front or back IC picker.
   */
  private RelativeLayout mUploadFrontRL;
  private RelativeLayout mUploadBackRL;

  /**
   * Requests the server school list; the result arrives in GetSchoolsSuccess, which rebuilds the
   * spinner.
   */
  private void showSchoolView() {
    if (mPresenter == null) mPresenter = createPresenters();
    mPresenter.getAllSchool();
  }

  /**
   * Opens the album or camera chooser. School letter, link card and avatar targets call the
   * presenter with false, 1, 1, and the other targets with true, 4, 3. The result comes back
   * through mImageSelectLiveData.
   */
  private void showPickPhotoDialog() {
    PickPhotoDialog mPickPhotoDialog = new PickPhotoDialog(mActivity);
    KeyboardUtils.hideSoftInput(mActivity);
    mPickPhotoDialog.setCancelable(true);
    mPickPhotoDialog.setCanceledOnTouchOutside(true);
    mPickPhotoDialog.show();
    mPickPhotoDialog.SetOnChooseClickListener(
        new PickPhotoDialog.OnChooseClickListener() {
          @Override
          public void chooseAlbum() {
            if (mPresenter == null) mPresenter = createPresenters();
            if (isUploadSchoolLetter(MalayEditAdditionalInfoFragment.this) || isUploadSchoolLinkCard(MalayEditAdditionalInfoFragment.this) || isAvatar(MalayEditAdditionalInfoFragment.this)) {
              mPresenter.startPickPhoto(false, 1, 1);
            } else {
              mPresenter.startPickPhoto(true, 4, 3);
            }
          }

          @Override
          public void chooseCamera() {
            if (mPresenter == null) mPresenter = createPresenters();
            if (isUploadSchoolLetter(MalayEditAdditionalInfoFragment.this) || isUploadSchoolLinkCard(MalayEditAdditionalInfoFragment.this) || isAvatar(MalayEditAdditionalInfoFragment.this)) {
              mPresenter.startCamera(false, 1, 1);
            } else {
              mPresenter.startCamera(true, 4, 3);
            }
          }
        });
  }

  /**
   * An empty or missing list leaves the static adapter in place. Otherwise a "Select" entry with
   * id 0 is put at index 0 so that positions match the list, the adapter is rebuilt, and the
   * profile's school is selected again because a new adapter drops the selection.
   */
  @Override
  public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
    if (schoolInfo == null || schoolInfo.getData() == null || schoolInfo.getData().size() <= 0) {
      return;
    }
    mSchoolDatas.clear();
    SchoolInfo.DataBean dataBean = new SchoolInfo.DataBean();
    dataBean.setSchool_name("Select");
    dataBean.setSchool_id(0);
    mSchoolDatas.add(dataBean);
    mSchoolDatas.addAll(schoolInfo.getData());
    List<String> schoolNames = new ArrayList<>();
    List<String> schoolIds = new ArrayList<>();
    for (SchoolInfo.DataBean setting : mSchoolDatas) {
      schoolNames.add(setting.getSchool_name());
      schoolIds.add(setting.getSchool_id() + "");
    }

    schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, schoolNames, 3);
    schoolsSpinner.setAdapter(schoolAdapter);
    if (mCurrentProfile != null) {
      schoolId = mCurrentProfile.getMember_school_id() + "";
      if (!schoolId.equals("0")) {
        int position = schoolIds.indexOf(schoolId);
        schoolsSpinner.setSelection(position);
      }
    }
  }

  /**
   * The match is exact and case-sensitive, and mNationalityStr starts as "", so the result stays
   * false until a nationality is loaded or picked.
   */
  private boolean isMemberMalaysian(){
    return this.mNationalityStr.equals("Malaysian");
  }

  /**
   * Empty until populateData or the nationality popup sets it; hasError blocks saving while it is
   * empty.
   */
  private String mNationalityStr = "" ;

  private AdditionalAgreementShatter mAdditionalAgreementShatter;

  /**
   * Flags for the two school image targets, checked after the avatar and bank flags in the image
   * observer.
   */
  private boolean isUploadSchoolLetter = false ;
  private boolean isUploadSchoolLinkCard = false ;

  /**
   * School letter and link card images with their delete buttons; a delete button is shown only
   * after a new pick.
   */
  private ImageView mSchoolLetterIv ;
  private ImageView mSchoolLetterDeleteIv ;
  private ImageView mSchoolLinkCardIv ;
  private ImageView mSchoolLinkCardDeleteIv ;
  private String mSchoolLetterPhotoPath ;
  private String mSchoolLinkCardPhotoPath ;

  private TextView mSpinnerNationality ;

  private TextView mReligionSpinner ;

  private View mNationalityRL ;

  private ImageView mPhotoIv ;

  private ImageView mEditProfilePhotoIv ;

  private TextView mBankNameTv ;

  /**
   * Labels swapped by changeMalayNricText: the star labels mark bank fields as required and the
   * not-required labels mark them as optional.
   */
  private TextView mBankNameNotRequiredTv ;
  private TextView mBankAccountNotRequiredTv ;

  private TextView mBankNameStarTv ;
  private TextView mBankAccountStarTv ;

  private LinearLayout mBankNameLl ;
  /**
   * Bank list container and the chosen bank id, set by populateData or by the bank event and
   * checked for Malaysian members on save.
   */
  private String mSelectBankId ;

  /**
   * Switches the identity field between NRIC and passport modes. The Malaysian mode uses the digit
   * filter and marks both bank fields as required; the other mode accepts any text and marks them
   * optional.
   */
  private void changeMalayNricText(){
    if(isMemberMalaysian()){
      tvMalayNricText.setText(R.string.nric);
      nricNoET.setHint(R.string.enter_your_nric_no);
      nricNoET.setFilters(new InputFilter[]{filterForNric}) ;

      mBankNameStarTv.setVisibility(View.VISIBLE);
      mBankAccountStarTv.setVisibility(View.VISIBLE);

      mBankNameNotRequiredTv.setVisibility(View.GONE);
      mBankAccountNotRequiredTv.setVisibility(View.GONE);
    }else{
      tvMalayNricText.setText("Passport");
      nricNoET.setHint("Enter Your Passport");
      nricNoET.setFilters(new InputFilter[]{noFilter}) ;

      mBankNameStarTv.setVisibility(View.GONE);
      mBankAccountStarTv.setVisibility(View.GONE);

      mBankNameNotRequiredTv.setVisibility(View.VISIBLE);
      mBankAccountNotRequiredTv.setVisibility(View.VISIBLE);
    }
  }

  /**
   * The phone edit action plus the code and number views that populateData and the mobile change
   * event fill.
   */
  private TextView mTvPhoneEdit ;

  private TextView mTvPhoneCode ;

  private TextView mTvPhoneNum ;

  /**
   * EPF, SOSCO and income tax number fields; they stay editable in the additionalSuccess states.
   */
  private EditText mEPFNoEt ;
  private EditText mSoscoNoEt ;
  private EditText mIncomeTaxNoEt ;

  /**
   * Tracks whether the emergency address equals the home address; the three sync listeners in
   * initListener keep it consistent.
   */
  private CheckBox mCheckBoxSameAddress ;

  /**
   * Upload tip over the avatar, hidden once any avatar image is present.
   */
  private ImageView mIvAvatarUploadTips;

  /**
   * Yes sends a chat message to the given operation value with a single-space text and then closes
   * the page; no only closes it.
   */
  private void showMalayToWhatsappDialog(String operationWhatsApp) {
    new XPopup.Builder(mActivity)
        .moveUpToKeyboard(false)
        .isDestroyOnDismiss(true)
        .hasShadowBg(Boolean.TRUE)
        .asCustom(
            new MalayToWhatsappPopup(
                mActivity,
                new MalayToWhatsappPopup.OnClickToWhatsappDialogListener() {
                  @Override
                  public void onClickYesListener() {
                    YYSendChatManager.getInstance()
                        .sendOtherChatMessage(mActivity, operationWhatsApp, " ");
                    finishPage();
                  }

                  @Override
                  public void ononClickNoListener() {
                    finishPage();
                  }
                }))
        .show();
  }

  /**
   * 输入框只能输入数字
   */
  InputFilter filterForNric = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      if(dest.toString().length() < 12) {
        try {
          long itemLong = Long.parseLong(dest.toString()+source.toString()) ;
          YYLogUtils.w("input："+itemLong) ;
          return null ;
        }catch (NumberFormatException e){
          return "" ;
        }
      }else{
        return "" ;
      }
    }
  };

  /**
   * Accepts every change by returning null; it replaces the NRIC filter when the identity field
   * switches to passport mode.
   */
  InputFilter noFilter = new InputFilter() {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
      return null;
    }
  };
}
