/*
 * Drives an Android screen where a member views or edits an extended profile: identity, documents,
 * bank, school, languages, emergency contact, declarations and a handwritten signature, then
 * submits it through EditAdditionalInfoPresenter. initViews binds the top views and inflates the
 * lower part of the form asynchronously. initListener, populateData and setViewsEnable only act
 * once that inflation has set isInflateOthers, and populateData also needs a profile, taken from
 * the arguments or from getUserProfileSuccess. Photo picks are routed by boolean flags that are
 * set just before the pick dialog opens and read back in the image observer. Saving validates each
 * field, joins checkbox groups into comma lists, writes and compresses the signature, and uploads;
 * the presenter reports back through the view callbacks and LiveEventBus events.
 */
package com.sollerex.app_uae.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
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

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.BitmapUtils;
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
import com.didiglobal.booster.instrument.ShadowToast;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.commWidget.signWrite.HandWriteView;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileActivity;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_uae.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class UaeEditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private String fullNameStr = "";
    /**
     * Default shown before a profile loads; populateData replaces it from getMember_sex and the
     * gender popup overwrites it. hasError only flags gender when this is empty, so the default
     * alone passes validation.
     */
    private String genderValue = "Male";
    private String addressValue; //Address
    private String emailValue; //email
    private String languageValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;
    /**
     * Sent when No is chosen; populateData reads "none", "no" or empty back as No, so these
     * defaults round-trip through the stored profile.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";

    private Spinner schoolsSpinner;

    //学校id
    private String schoolId = "0";
    /**
     * Filled by initStaticData. Index 0 is the status that reveals the issue and expiry date rows,
     * both in the popup handler and in populateData, so the order of this list matters.
     */
    private List<String> employmentStatusList;
    /**
     * School names from resources, shown by the spinner until GetSchoolsSuccess replaces the
     * adapter with the server's names.
     */
    private List<String> mSchoolList;

    private Context mContext;
    private EasyTitleBar mEasyTitleBar;
    private EditText nameET;
    private TextView genderSpinner;
    private View genderLL;
    private EditText dobET;
    private EditText nricNoET;
    private ImageView mIvAvatarUploadTips;
    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private TextView mEmploymentStatusSpinner;
    private TextView mReligionSpinner;
    private TextView mSpinnerNationality;
    private EditText addressET;
    private EditText emailET;
    private EditText bankAccountET;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;

    private EditText crSpecifyET;
    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private EditText mcSpecifyET;
    private CheckBox tcCheckBox;
    private TextView tcTextView;
    private TextView saveBtn;
    private TextView clearPadBtn;
    private HandWriteView additionalSignaturePad;
    /**
     * Local paths of the ID card back and front images. They are set either by a photo pick or by
     * downloading the profile's stored images in populateData, and hasError requires both to be
     * non-empty before upload.
     */
    private String backICFilePath;
    private String frontICFilePath;
    private ImageView signatureImageView;
    private View agreementFrame;
    private CheckBox smsCheckBox;
    private CheckBox phoneCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox otherCheckBox;


    private ImageView mUploadBackIV;
    private RelativeLayout mUploadBackRL;
    private ImageView mUploadFrontIV;
    private RelativeLayout mUploadFrontRL;
    private ImageView mUploadBankIV;
    private TextView mUploadBankET;

    private ImageView mEditProfilePhotoIv;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private TextView photoLabel;
    private ImageView mPhotoIv; //头像
    private EditText schoolPassExpiryET;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private CheckBox langEnglishCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langRussianCheckBox;
    private CheckBox langMalayCheckBox;
    private CheckBox langTamilCheckBox;
    private CheckBox langHindiCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;

    /**
     * Profile shown by the form, set from the "profile" argument in initViews or by
     * getUserProfileSuccess; while it is null populateData and setViewsEnable do nothing.
     */
    private UserProfile.UserBean mCurrentProfile;
    private ProfileSpinnerItemAdapter schoolAdapter;

    /**
     * isBackIc, isBankImage, isUploadSchoolLetter, isUploadSchoolLinkCard and isAvatar together
     * tell the image observer in initObserver where the next picked photo belongs. Each upload
     * click sets them before opening the picker, and with all of them false a photo becomes the
     * front ID card.
     */
    private boolean isBackIc = false;
    /**
     * Dates held as strings that the pickers split on '-' into year, month and day; empty means
     * the picker opens on the current date.
     */
    private String selectedDOB = "";
    private String issueDate = "";
    private String expiredDate = "";
    /**
     * Empty while nothing is drawn, set to the marker "Signed" when a stroke begins, cleared by
     * the clear button, and replaced by the saved and then compressed file path during save.
     * updateAdditionalProfile refuses to upload while it is empty.
     */
    private String signaturePath = "";
    /**
     * Server schools with a placeholder at index 0 whose id is 0, so a list index equals a spinner
     * position in onItemSelected and in the selection lookups.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    //银行相关
    private boolean isBankImage = false;
    private ImageView mSchoolLetterIv;
    private ImageView mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardIv;
    private ImageView mSchoolLinkCardDeleteIv;
    private CheckBox mCheckBoxSameAddress;
    /**
     * hasError has no rule for nationality, so this is uploaded even when it is still empty.
     */
    private String mNationalityStr = "";
    private String mSchoolLetterPhotoPath;
    /**
     * Paths from photo picks; null or empty until a photo is chosen, and uploaded as they are. The
     * two school paths are reset to empty by their delete buttons.
     */
    private String mUploadBankFilePath;
    private String mMemberAvatarPath; //用户的头像
    private String mSchoolLinkCardPhotoPath;
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private boolean isAvatar;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    /**
     * Id of the chosen bank, from the profile or from the event_bank_info_to_giro event. Save
     * stops only when both this and the bank account text are empty.
     */
    private String mSelectBankId;
    private LinearLayout mEmploymentStatusDateLl;
    private LinearLayout mIssueDateLl;
    private TextView mIssueDateTv;
    private LinearLayout mExpiredDateLl;
    private TextView mExpiredDateTv;
    private String mReligionStr;
    private String mEmploymentStatusStr;
    /**
     * 校验失败时Toast显示的错误信息
     */
    private String mToastErrorMessage;
    /**
     * Set in the AsyncViewStub callback once the lower form views exist; populateData and
     * setViewsEnable return early until then because they touch those views.
     */
    private boolean isInflateOthers = false;
    private String bankAccountValue;

    /**
     * 表单被修改后需要重新同意条款并签名
     */
    private void changeStatus2Edit() {
        // With the terms box unticked, updateAdditionalProfile shows the no-agreement toast until
        // it is ticked again. The save button's enabled state is left to the checkbox click
        // handler. Called when email or bank account text changes or when a bank image is picked.
        tcCheckBox.setEnabled(true);
        tcCheckBox.setChecked(false);
        additionalSignaturePad.setVisibility(View.VISIBLE);
        signatureImageView.setVisibility(View.GONE);
    }

    /**
     * Validates one view and returns true on failure, choosing the rule by the view's class and
     * id; views with no rule return false. On failure it stores the toast text in
     * mToastErrorMessage, and EditText checks also set or clear the inline error. An empty
     * message, as for name and NRIC, makes the save path fall back to the generic
     * please_check_fields toast. It is called per field on focus loss and as one chain on save.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) { //ET
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                // Only NRIC is trimmed, so a value of only spaces fails here, while the other text
                // fields check raw text and a few spaces pass them.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_school_expiry) {
                //学校证有效期不做校验
            } else if (view.getId() == R.id.edit_text_upload_front_ic) {
                // The upload rows are checked by stored file path, not by their text, so an image
                // that was picked or downloaded in populateData satisfies them.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadBackICET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_cr_specify) {
                // The specify text is required only when Yes is checked. With No, or no choice at
                // all, its inline error is cleared and the radio group check reports the missing
                // answer instead.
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
            } else if (view.getId() == R.id.edit_text_mc_specify) {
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
        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            if (view.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            }//国籍不再是校验对象
            else if (view.getId() == R.id.spinner_nationality) {
            } else if (view.getId() == R.id.spinner_employment_status) {
                // Set by the employment status popup or by populateData; empty means neither has
                // supplied a value.
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == R.id.radio_group_cr) {
                // RadioGroup returns -1 when no button is checked. populateData checks one side
                // whenever the profile has info, so this fails mainly for a profile without info.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) {
            //联系方式未选时继续校验语言，语言的错误信息优先
            boolean contactMethodError = false;
            // Any CheckBox argument runs both group checks no matter which box it is, so in the
            // save chain the first checkbox call decides and later ones repeat the same result.
            // Example: nothing ticked in either group ends with the language message and true;
            // only languages ticked ends with the contact message and true.
            if (!smsCheckBox.isChecked()
                    && !phoneCheckBox.isChecked()
                    && !emailCheckBox.isChecked()
                    && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                contactMethodError = true;
            }
            if (!langArabicCheckBox.isChecked()
                    && !langEnglishCheckBox.isChecked()
                    && !langRussianCheckBox.isChecked()
                    && !langMalayCheckBox.isChecked()
                    && !langTamilCheckBox.isChecked()
                    && !langHindiCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked()
                    && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return contactMethodError;
        }
        return false;
    }

    /**
     * @param clearPadBtn 清除手写板按钮
     */
    @SuppressLint("CheckResult")
    private void initListener(final TextView tcTextView, TextView clearPadBtn) {
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        schoolPassExpiryET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        clearPadBtn.setOnClickListener(this);
        tcCheckBox.setOnClickListener(this);
        tcTextView.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        RxView.clicks(genderSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The gender list is rebuilt from resources on each tap; the popup callback
                    // returns the chosen index, which is mapped back into the same list.
                    String[] genderArray = mContext.getResources().getStringArray(com.calderio.employeeprofilecomponent.R.array.gender_array);
                    List<String> mGenderList = new ArrayList<>();
                    for (String str : genderArray) {
                        mGenderList.add(str.toString());
                    }
                    NativePopupWindowUtils.singlePopupDropDown(genderSpinner, mGenderList, integer -> {
                        genderValue = mGenderList.get(integer);
                        genderSpinner.setText(genderValue);
                    });
                });
        RxView.clicks(mSpinnerNationality)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The presenter returns an observable nationality choice, observed with this
                    // fragment's lifecycle; the choice only updates the stored string and the
                    // label.
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, s -> {
                        this.mNationalityStr = s;
                        mSpinnerNationality.setText(mNationalityStr);
                    });
                });

        RxView.clicks(mEmploymentStatusSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, integer -> {
                        mEmploymentStatusStr = employmentStatusList.get(integer);
                        mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                        // Index 0 of employmentStatusList shows the issue and expiry date rows and
                        // any other choice hides them. issueDate and expiredDate keep their values
                        // and are still uploaded.
                        if (integer == 0) {
                            mEmploymentStatusDateLl.setVisibility(View.VISIBLE);
                        } else {
                            mEmploymentStatusDateLl.setVisibility(View.GONE);
                        }
                    });
                });
        RxView.clicks(mIssueDateLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showIssueDatePicker());

        RxView.clicks(mExpiredDateLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showExpiredDatePicker());

        RxView.clicks(mReligionSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String[] religionStatus = mContext.getResources().getStringArray(com.calderio.employeeprofilecomponent.R.array.religion_status);
                    List<String> mReligionStatusList = new ArrayList<>(Arrays.asList(religionStatus));
                    NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, mReligionStatusList, integer -> {
                        mReligionStr = mReligionStatusList.get(integer);
                        mReligionSpinner.setText(mReligionStr);
                    });
                });
        RxView.clicks(mBankNameLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Opens the bank list screen. The bank name and id are updated by the
                    // event_bank_info_to_giro observer in initObserver, not here.
                    start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true));
                });
        RxView.clicks(mSchoolLetterDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Deleting clears the stored path to empty and restores the placeholder image,
                    // so the upload then sends an empty school letter path.
                    mSchoolLetterDeleteIv.setVisibility(View.GONE);
                    mSchoolLetterPhotoPath = "";
                    mSchoolLetterIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                });
        RxView.clicks(mSchoolLinkCardDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                    mSchoolLinkCardPhotoPath = "";
                    mSchoolLinkCardIv.setImageResource(R.drawable.iv_profile_additional_info_upload_picture);
                });
        RxView.clicks(mSchoolLetterIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // All flags are reset so the image observer routes the next pick to the school
                    // letter; showPickPhotoDialog reads the same flags to choose the picker
                    // arguments.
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

        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The specify field follows the radio choice only for a profile that already has
            // stored info (info_id not 0); otherwise only setViewsEnable decides whether it is
            // enabled.
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null
                    && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });
        additionalSignaturePad.SetSignListener(new HandWriteView.SignListener() {
            @Override
            public void onBeginSign() {
                // Any stroke marks the pad as signed. The save path checks this marker, not the
                // pad bitmap, and btn_clear_pad resets it.
                signaturePath = "Signed";
            }

        });
        // Focus loss re-runs the field's check so the inline error and stored toast message update
        // as the user moves on; the boolean result is ignored here.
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
        schoolPassExpiryET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(schoolPassExpiryET);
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

        // Only non-empty text counts as an edit: changing email or bank account requires a fresh
        // terms tick and shows the signature pad again. RxBinding's textChanges also emits the
        // current text on subscribe and on programmatic setText, so populateData can trigger this;
        // setViewsEnable runs after it and decides the final checkbox state.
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
        // Ticking copies the residential address into the emergency address; unticking leaves the
        // copied text in place.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                String addressReSidential = addressET.getText().toString();
                ecAddressET.setText(addressReSidential);
            }
        });
        // Editing the emergency address so it differs from the residential one unticks the box.
        // When the mirror below writes the same text, the strings match and the box stays ticked,
        // so the two listeners don't undo each other.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked() && !charSequence.toString().equals(addressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(false);
                }
            }
        });
        // While ticked, each non-empty residential change is mirrored. Clearing the residential
        // field is skipped by the guard, so the old emergency address stays.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(charSequence.toString());
                }
            }
        });
    }

    /**
     * Builds the fixed employment status list and the resource school list and wires the school
     * spinner. init runs it before populateData, which reads employmentStatusList.get(0) and sets
     * the spinner's selection.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Part Time Permission");
        employmentStatusList.add("UAE Residence");

        String[] schoolArray = mContext.getResources().getStringArray(R.array.school_array);
        mSchoolList = new ArrayList<>();
        for (String str : schoolArray) {
            mSchoolList.add(str.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, mSchoolList, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps to schoolId: 0 is the placeholder and gives "0"; with server data
                // the id comes from mSchoolDatas at the same position; before server data arrives
                // the position itself is used. Example: schools A with id 12 and B with id 30 make
                // the list Select, A, B, and picking position 2 sets schoolId to "30".
                if (position == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    schoolId = mSchoolDatas.get(position).getSchool_id() + "";
                } else {
                    schoolId = String.valueOf(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                schoolId = "0";
            }
        });
    }

    /**
     * 填充数据
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Copies mCurrentProfile into the form. It is called from init, getUserProfileSuccess and
        // the stub callback and returns until both the profile and the inflated views exist, so
        // whichever of those comes last actually fills the form.
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        if (mCurrentProfile != null) {
            //avatar 字段引导实名认证的提示
            mIvAvatarUploadTips.setVisibility(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.GONE : View.VISIBLE);
            nameET.setText(mCurrentProfile.getMember_name());
            // Any member_sex other than 1 is shown as female.
            genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? R.string.gender_male : R.string.gender_female);
            genderSpinner.setText(genderValue);
            // Empty and "0" birthdays are skipped, so no date is shown. The stored value is parsed
            // as seconds, the unit the pickers also pass, and 3600 is added before formatting. A
            // non-numeric value would throw from Long.parseLong.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                long l = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                String s = String.valueOf(l);
                selectedDOB = DateAndTimeUtil.stampToDate2(s);
                dobET.setText(selectedDOB);
            }
            String member_mobile = mCurrentProfile.getMember_mobile();

            if (!CheckUtil.isEmpty(member_mobile)) {
                // NumberUtils splits the stored mobile into the dialling code and the local
                // number, which are shown in two labels.
                String mobileCode = NumberUtils.getMobileCode(member_mobile);
                mTvPhoneCode.setText(mobileCode);
                String realMobile = NumberUtils.getRealMobile(member_mobile);
                mTvPhoneNum.setText(realMobile);
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint("Nric");
            }

            // This selection only happens if GetSchoolsSuccess has already filled mSchoolDatas;
            // otherwise GetSchoolsSuccess does the same lookup when the list arrives. schoolIdList
            // mirrors mSchoolDatas, so indexOf gives the spinner position.
            if (mCurrentProfile != null && !CheckUtil.isEmpty(mSchoolDatas)) {
                List<String> schoolIdList = new ArrayList<>();
                for (SchoolInfo.DataBean data : mSchoolDatas) {
                    schoolIdList.add(data.getSchool_id() + "");
                }
                schoolId = mCurrentProfile.getMember_school_id() + "";
                if (!schoolId.equals("0")) {
                    int index = schoolIdList.indexOf(schoolId);
                    schoolsSpinner.setSelection(index);
                }
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
            // Shows the date rows when the stored status equals list index 0, matching the popup
            // handler.
            if (!CheckUtil.isEmpty(mEmploymentStatusStr) && mEmploymentStatusStr.equals(employmentStatusList.get(0))) {
                mEmploymentStatusDateLl.setVisibility(View.VISIBLE);
            } else {
                mEmploymentStatusDateLl.setVisibility(View.GONE);
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().issue_date)) {
                mIssueDateTv.setText(mCurrentProfile.getInfo().issue_date);
                issueDate = mCurrentProfile.getInfo().issue_date;
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().expired_date)) {
                mExpiredDateTv.setText(mCurrentProfile.getInfo().expired_date);
                expiredDate = mCurrentProfile.getInfo().expired_date;
            }

            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
                // The stored religion goes through StringListUtils.captureFirstCode before it is
                // shown and kept as mReligionStr.
                mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
                mReligionSpinner.setText(mReligionStr);
            }

            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                // Languages are stored as a comma list such as "arabic,thai", the format
                // updateAdditionalProfile writes. Each token is matched ignoring case and unknown
                // tokens are ignored. This only ticks boxes and never unticks them.
                String[] languages = mCurrentProfile.getInfo().getInfo_language().split(",");
                for (String l : languages) {
                    if (l.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("russian")) {
                        langRussianCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("malay")) {
                        langMalayCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("tamil")) {
                        langTamilCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("hindi")) {
                        langHindiCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (l.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, R.drawable.yypay_default_head);
            }

            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                // The same-address box is ticked when both stored addresses are equal; ticking
                // runs its listener, which copies addressET into ecAddressET again.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    // Same comma format as languages; for example "sms,email" ticks the SMS and
                    // Email boxes.
                    String[] contactMethod = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String c : contactMethod) {
                        if (c.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (c.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (c.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (c.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }

                // Empty, "none" or "no" mean No. Any other stored text means Yes, and that text
                // fills the specify field, which is how the save path encodes it.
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
                //加载本地图片和网络图片
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), R.drawable.iv_additional_default_upload_ic);

                //下载网络图片转成本地文件 形式
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), path -> {
                    YYLogUtils.e("getInfo_nric_fan==" + path);
                    backICFilePath = path;
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), path -> {
                    frontICFilePath = path;
                });
                // The bank statement image is only displayed; mUploadBankFilePath stays unset
                // until the user picks a new image.
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), R.drawable.iv_additional_default_upload_ic);

                GlideImageEngine.get().imageLoad(mSchoolLetterIv, mCurrentProfile.getInfo().offer_letter_from_school, R.drawable.iv_profile_additional_info_upload_picture);
                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mCurrentProfile.getInfo().school_ez_link_card, R.drawable.iv_profile_additional_info_upload_picture);

                // With stored info the saved signature image replaces the pad. setViewsEnable,
                // which runs right after this, switches back to the pad for editable statuses.
                additionalSignaturePad.setVisibility(View.GONE);
                signatureImageView.setVisibility(View.VISIBLE);
                if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_signature())) {
                    GlideImageEngine.get().imageLoad(signatureImageView, mCurrentProfile.getInfo().getInfo_signature());
                }
            } else {
                //没有附加信息时显示手写板
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 根据用户状态设置各个view的enable状态
     */
    private void setViewsEnable() {
        // Sets what can be edited from getMember_status. Statuses 1, 2, 4, 6, 7, 8, 9 and 10 start
        // as editable; 10, 3 and 6 then switch to partial mode, where only email, bank account and
        // bank name, phone edit, the bank image and the terms box stay editable. Example: status 6
        // passes the first test and gets the edit title but ends in partial mode; status 5 is
        // fully read-only with the view title.
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        //基本信息是否可以编辑
        boolean enableBasicInfo = true;
        boolean isAvatarEnable = false;
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6 ||
                    mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8 || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                enableBasicInfo = true;
                mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
            } else {
                enableBasicInfo = false;
                mEasyTitleBar.setTitle(getString(R.string.view_additional_info));
            }
            //这些状态下只允许编辑部分项目
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isAvatarEnable = true;
                enableBasicInfo = false;
            }
        }

        nameET.setEnabled(enableBasicInfo);
        nricNoET.setEnabled(enableBasicInfo);
        genderLL.setEnabled(enableBasicInfo);
        genderSpinner.setEnabled(enableBasicInfo);
        dobET.setEnabled(enableBasicInfo);
        addressET.setEnabled(enableBasicInfo);
        emailET.setEnabled(enableBasicInfo);
        mEmploymentStatusRL.setEnabled(enableBasicInfo);
        mEmploymentStatusSpinner.setEnabled(enableBasicInfo);
        mIssueDateLl.setEnabled(enableBasicInfo);
        mExpiredDateLl.setEnabled(enableBasicInfo);
        mSpinnerNationality.setEnabled(enableBasicInfo);
        mNationalityRL.setEnabled(enableBasicInfo);
        mReligionSpinner.setEnabled(enableBasicInfo);
        mSchoolLetterIv.setEnabled(enableBasicInfo);
        mSchoolLinkCardIv.setEnabled(enableBasicInfo);
        mTvPhoneEdit.setEnabled(enableBasicInfo);
        mCheckBoxSameAddress.setEnabled(enableBasicInfo);

        langArabicCheckBox.setEnabled(enableBasicInfo);
        langEnglishCheckBox.setEnabled(enableBasicInfo);
        langRussianCheckBox.setEnabled(enableBasicInfo);
        langMalayCheckBox.setEnabled(enableBasicInfo);
        langTamilCheckBox.setEnabled(enableBasicInfo);
        langHindiCheckBox.setEnabled(enableBasicInfo);
        langThaiCheckBox.setEnabled(enableBasicInfo);
        langOtherCheckBox.setEnabled(enableBasicInfo);
        bankAccountET.setEnabled(enableBasicInfo);
        mBankNameLl.setEnabled(enableBasicInfo);

        uploadFrontICET.setEnabled(enableBasicInfo);
        uploadBackICET.setEnabled(enableBasicInfo);
        mUploadFrontRL.setEnabled(enableBasicInfo);
        mUploadBackRL.setEnabled(enableBasicInfo);
        mUploadBankIV.setEnabled(enableBasicInfo);

        ecNameET.setEnabled(enableBasicInfo);
        ecContactNoET.setEnabled(enableBasicInfo);
        ecRelationshipET.setEnabled(enableBasicInfo);
        ecAddressET.setEnabled(enableBasicInfo);
        smsCheckBox.setEnabled(enableBasicInfo);
        phoneCheckBox.setEnabled(enableBasicInfo);
        emailCheckBox.setEnabled(enableBasicInfo);
        otherCheckBox.setEnabled(enableBasicInfo);
        crYesRB.setEnabled(enableBasicInfo);
        crNoRB.setEnabled(enableBasicInfo);
        crSpecifyET.setEnabled(enableBasicInfo);
        mcYesRB.setEnabled(enableBasicInfo);
        mcNoRB.setEnabled(enableBasicInfo);
        mcSpecifyET.setEnabled(enableBasicInfo);

        // Read-only mode shows the terms as already agreed and disabled; editable mode leaves the
        // box unticked so the user must agree again.
        tcCheckBox.setEnabled(enableBasicInfo);
        tcCheckBox.setChecked(!enableBasicInfo);
        //是否显示同意栏目
        if (enableBasicInfo) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        if (enableBasicInfo) {
            additionalSignaturePad.setVisibility(View.VISIBLE);
            signatureImageView.setVisibility(View.GONE);
        } else {
            additionalSignaturePad.setVisibility(View.GONE);
            signatureImageView.setVisibility(View.VISIBLE);
        }

        //需要重新允许部分项目编辑
        if (isAvatarEnable) {
            emailET.setEnabled(true);

            bankAccountET.setEnabled(true);
            mBankNameLl.setEnabled(true);

            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            tcCheckBox.setEnabled(true);
            tcCheckBox.setChecked(false);
            agreementFrame.setVisibility(View.VISIBLE);
            //tc checkbox设置默认不选中 按钮不可用
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        }

        //头像是否能够进行编辑
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && !(mCurrentProfile.synchronous_status == 0
                || mCurrentProfile.synchronous_status == 2)) {
            // Example: with an avatar and synchronous_status 1 the photo is locked and the edit
            // icon hidden; with no avatar, or status 0 or 2, both stay usable, the same statuses
            // onClick accepts for face verification.
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示DOB的时间选择器
     */
    private void showDOBDatePicker() {
        Calendar mSelectedDate = Calendar.getInstance();
        // Seeds the picker from selectedDOB split on '-' as year, month and day. The month is
        // reduced by one because Calendar months start at 0, so a month part of "07" becomes 6.
        if (!selectedDOB.isEmpty()) {
            String[] DOB = selectedDOB.split("-");
            int year = Integer.parseInt(DOB[0]);
            int monthOfYear = Integer.parseInt(DOB[1]) - 1;
            int dayOfMonth = Integer.parseInt(DOB[2]);
            mSelectedDate.set(year, monthOfYear, dayOfMonth);
        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
            // The chosen Date is converted to whole seconds for stampToDate2, the same unit
            // populateData passes, so both paths format dates alike; the type array shows only the
            // year, month and day columns.
            String millisecond = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + millisecond + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(millisecond);
            dobET.setText(selectedDOB);
        }).setDate(mSelectedDate).setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.show();
    }

    /**
     * Turns a multi-line server message into dialog markup: the first line stays plain and is
     * followed by a <br/>, and each later line is wrapped in a blue font tag after another <br/>.
     * Example: "Error\nA\nB" becomes Error<br/><br/><font>A</font><br/><font>B</font> with the
     * colour attribute. A message without a newline is shown as it is.
     */
    private void showErrorDialog(String content) {
        final CustomDialog errorDialog = new CustomDialog(mActivity);
        StringBuilder sb;
        if (content.contains("\n")) {
            String textHeader = content.substring(0, content.indexOf("\n"));
            sb = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);
            String[] split = content.split("\n");
            if (split.length >= 1) {
                String splicing = "<br/>";
                sb.append(splicing);
                for (int i = 1; i < split.length; i++) {
                    splicing = "<br/><font color=\"#0689FB\">" + split[i] + "</font>";
                    sb.append(splicing);
                }
            }
        } else {
            sb = new StringBuilder(content);
        }
        String finalContent = sb.toString();

        errorDialog.setTitle(R.string.alert).setMessage(finalContent)
                .setPositiveButton("Ok", v -> errorDialog.dismiss())
                .show();
    }

    /**
     * 显示Expired Date的时间选择器
     */
    private void showExpiredDatePicker() {
        // Same seeding and seconds conversion as the DOB picker, here for expiredDate, which is
        // later sent unchanged in the upload.
        Calendar mSelectedDate = Calendar.getInstance();
        if (!expiredDate.isEmpty()) {
            String[] expired = expiredDate.split("-");
            int year = Integer.parseInt(expired[0]);
            int monthOfYear = Integer.parseInt(expired[1]) - 1;
            int dayOfMonth = Integer.parseInt(expired[2]);
            mSelectedDate.set(year, monthOfYear, dayOfMonth);
        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
            String millisecond = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + millisecond + "date=" + date.toString());
            expiredDate = DateAndTimeUtil.stampToDate2(millisecond);
            mExpiredDateTv.setText(expiredDate);
        }).setDate(mSelectedDate).setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.show();
    }

    /**
     * 显示ISSUE的时间选择器
     */
    private void showIssueDatePicker() {
        // Same seeding and seconds conversion as the DOB picker, here for issueDate, which is
        // later sent unchanged in the upload.
        Calendar mSelectedDate = Calendar.getInstance();
        if (!issueDate.isEmpty()) {
            String[] issue = issueDate.split("-");
            int year = Integer.parseInt(issue[0]);
            int monthOfYear = Integer.parseInt(issue[1]) - 1;
            int dayOfMonth = Integer.parseInt(issue[2]);
            mSelectedDate.set(year, monthOfYear, dayOfMonth);
        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, (date, v) -> {
            String millisecond = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + millisecond + "date=" + date.toString());
            issueDate = DateAndTimeUtil.stampToDate2(millisecond);
            mIssueDateTv.setText(issueDate);
        }).setDate(mSelectedDate).setDecorView((ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content))
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        pvTime.show();
    }

    private void showOnlineTrainToAdditionalDialog() {
        // Shown after a successful upload whose returned status is 6; both buttons end in
        // finishPage, so the screen closes whatever the choice.
        OnlineTrainToAdditionalDialog dialog = new OnlineTrainToAdditionalDialog();
        dialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                //通知主页切换到工作列表，然后关闭当前页面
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
     * 选择图片的拍照or图集
     */
    private void showPickPhotoDialog() {
        // Opens the camera or album chooser after hiding the keyboard. School letter, link card
        // and avatar picks pass (false, 1, 1) to the presenter, and ID card and bank picks pass
        // (true, 4, 3). The result arrives through mImageSelectLiveData and is routed by the same
        // flags.
        final PickPhotoDialog mPickPhotoDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        mPickPhotoDialog.setCancelable(true);
        mPickPhotoDialog.setCanceledOnTouchOutside(true);
        mPickPhotoDialog.show();
        mPickPhotoDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // mPresenter can be null here, so it is created on demand, as elsewhere in this
                // class.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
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
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }


    private void showSchoolView() {
        //具体展示
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The school list comes back through GetSchoolsSuccess.
        mPresenter.getAllSchool();
    }

    /**
     * Runs the whole save: validation, collecting values, writing the signature file, converting
     * the birthday, compressing the signature, then uploading through the presenter. The hasError
     * chain short-circuits, so the toast names the first failing field in the listed order;
     * religion, nationality and school expiry have no rule there and always pass.
     */
    private void updateAdditionalProfile() {
        //遇到第一个错误即停止校验
        boolean isError = hasError(nameET)
                || hasError(nricNoET)
                || hasError(genderSpinner)
                || hasError(dobET)
                || hasError(mEmploymentStatusSpinner)
                || hasError(addressET)
                || hasError(mReligionSpinner)
                || hasError(mSpinnerNationality)
                || hasError(schoolPassExpiryET)
                || hasError(uploadFrontICET)
                || hasError(uploadBackICET)
                || hasError(ecNameET)
                || hasError(ecContactNoET)
                || hasError(langArabicCheckBox)
                || hasError(langEnglishCheckBox)
                || hasError(ecRelationshipET)
                || hasError(ecRelationshipET)
                || hasError(ecAddressET)
                || hasError(smsCheckBox)
                || hasError(crRadioGroup)
                || hasError(crSpecifyET)
                || hasError(mcRadioGroup)
                || hasError(mcSpecifyET);

        // Values are read from the views only after validation passes; the early returns below (no
        // bank, unreadable DOB) stop before anything is uploaded.
        if (!isError) {
            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();
            //Check the languages
            languageValue = "";
            // Ticked languages are joined in a fixed order with commas and no spaces; for example
            // Arabic and Thai give "arabic,thai". populateData parses this same format.
            if (langArabicCheckBox.isChecked()) {
                languageValue += "arabic";
            }
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "english";
            }
            if (langRussianCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "russian";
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
            // Save stops only when both the typed account and the chosen bank id are empty; either
            // one alone lets it continue.
            if ((CheckUtil.isEmpty(bankAccountValue) && CheckUtil.isEmpty(mSelectBankId))) {
                ToastUtils.get().makeText(mContext, "Please Select Bank Name");
                return;
            }

            //Check contact method
            contactMethodValue = "";
            // Built like the language string; for example SMS and Email give "sms,email".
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

            // Check if record is 'yes' or 'no'
            if (crRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
                // Only a Yes answer sends the specify text. Otherwise the value is "none", which
                // populateData reads back as No.
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }
            // Medical condition follows the same Yes-or-"none" rule as the criminal record.
            if (mcRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }

            //Validate emergency contact no.
            if (ecContactNoValue.isEmpty()) {
                // An empty emergency number shows the invalid-number toast. Otherwise both the
                // terms tick and the signature marker are required, and missing either shows the
                // no-agreement toast at the end.
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_invalid_mobile_no);
            } else if (tcCheckBox.isChecked() && !signaturePath.isEmpty()) {
                // When the pad returns a bitmap, it is saved as a JPEG named by the current time
                // in milliseconds under BitmapUtils' SD path, and signaturePath becomes that full
                // path in place of the "Signed" marker.
                Bitmap bitmap = additionalSignaturePad.getBitmap();
                if (bitmap != null) {
                    BitmapUtils bUtils = BitmapUtils.getInstance(CommUtils.getContext());
                    String p = bUtils.getSDPATH();
                    String signaturePictureName = System.currentTimeMillis() + ".JPEG";
                    signaturePath = p + signaturePictureName;
                    // isFileExist and createSDDir with an empty name make sure the base directory
                    // exists before the file is written.
                    if (!bUtils.isFileExist("")) {
                        bUtils.createSDDir("");
                    }
                    YYLogUtils.e("签名保存过后的路径：" + p);
                    bUtils.savePng2JpgBitmap(bitmap, signaturePictureName);
                }
                YYLogUtils.e("签名最终压缩过后的路径：" + signaturePath);
                YYLogUtils.e("性别：" + genderValue);

                // 回传时间戳，传的String类型，需要是10位单位为秒
                String mHBirhdayTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));

                // getTimeStamp parses dobET as yyyy-MM-dd; a result of "0" is treated as
                // unparseable, and the user is asked to choose the date again.
                if (mHBirhdayTimeStamp.equals("0")) {
                    ToastUtils.get().makeText(mContext, "Please choose DOB again");
                    return;
                }
                // Drops the last three characters of the millisecond value to get seconds, so
                // "1262304000000" becomes "1262304000".
                final String finalBirhdayTimeStamp = mHBirhdayTimeStamp.substring(0, mHBirhdayTimeStamp.length() - 3);
                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + finalBirhdayTimeStamp);
                YYLogUtils.e("国际：" + mNationalityStr);
                YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                YYLogUtils.e("宗教：" + mReligionStr);
                YYLogUtils.e("详细地址：" + addressValue);
                YYLogUtils.e("学校id：" + schoolId);
                YYLogUtils.e("Issue Date：" + issueDate);
                YYLogUtils.e("Expired Date：" + expiredDate);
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
                YYLogUtils.e("签名图片：" + signaturePath);
                YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
                // finalNric and finalBirhdayTimeStamp are final locals so the compression
                // callbacks can still use them after this method returns.
                final String finalNric = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + finalNric);
                //签名图片用鲁班压缩后再上传，压缩失败则直接上传
                Luban.with(CommUtils.getContext())
                        .load(signaturePath)
                        .ignoreBy(100)
                        .setTargetDir(BitmapUtils.getInstance(mContext).getSDPATH())
                        .filter(path -> !CheckUtil.isEmpty(path) &&
                                !(path.toLowerCase().endsWith(".gif")))
                        .setCompressListener(new OnCompressListener() {
                            // Luban compresses the signature file into the SD path. With
                            // ignoreBy(100), files under 100 KB are left as they are, and the
                            // filter skips empty paths and GIFs. The loading dialog shown here is
                            // dismissed by uploadAdditionSuccess, uploadAdditionFailed or
                            // RequestFailed.
                            @Override
                            public void onStart() {
                                //压缩开始前调用，可以在方法内启动 loading UI
                                LoadingDialogManager.get().showLoading(mActivity);
                            }

                            // On success signaturePath becomes the compressed file. The argument
                            // list is the same as in onError, except that there signaturePath
                            // still points to the uncompressed file.
                            @Override
                            public void onSuccess(int index, File file) {
                                //压缩成功后调用，返回压缩后的图片文件
                                signaturePath = file.getAbsolutePath();
                                if (mPresenter == null) {
                                    mPresenter = createPresenters();
                                }
                                mPresenter.upLoadAdditionInfo(fullNameStr, finalNric, genderValue,
                                        finalBirhdayTimeStamp, mNationalityStr, null, mEmploymentStatusStr,
                                        issueDate, expiredDate, "", addressValue,
                                        schoolId, "", bankAccountValue, languageValue,
                                        emailValue, ecNameValue, ecContactNoValue,
                                        ecRelationshipValue, ecAddressValue, contactMethodValue,
                                        criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                        mUploadBankFilePath, signaturePath, mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath, mSelectBankId, null, null);
                            }

                            // When compression fails the same upload still runs, sending the
                            // uncompressed signature file written above.
                            @Override
                            public void onError(int index, Throwable e) {
                                //当压缩过程出现问题时调用
                                if (mPresenter == null) {
                                    mPresenter = createPresenters();
                                }
                                mPresenter.upLoadAdditionInfo(fullNameStr, finalNric, genderValue,
                                        finalBirhdayTimeStamp, mNationalityStr, null, mEmploymentStatusStr,
                                        issueDate, expiredDate, "", addressValue,
                                        schoolId, "", bankAccountValue, languageValue,
                                        emailValue, ecNameValue, ecContactNoValue,
                                        ecRelationshipValue, ecAddressValue, contactMethodValue,
                                        criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                        mUploadBankFilePath, signaturePath, mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath, mSelectBankId, null, null);
                            }
                        }).launch();


            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
            }

        } else {
            // An empty stored message, as the name and NRIC checks set, falls back to the generic
            // please_check_fields text.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                ShadowToast.show(Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG));
            } else {
                ShadowToast.show(Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG));
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_uae_edit_additional_info;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean profile) {
        // Stores the fetched profile and refreshes the form. If the lower views are not inflated
        // yet, the stub callback fills them later from this same field.
        mCurrentProfile = profile;
        //数据展示
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        }
    }

    @Override
    public void init() {
        // initStaticData runs first because populateData needs employmentStatusList. A profile
        // passed in the arguments is shown at once; otherwise it is fetched and
        // getUserProfileSuccess shows it. The school list is requested in both cases.
        if (getActivity() instanceof ProfileActivity) {
            ((ProfileActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        initStaticData();
        //数据展示
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
        showSchoolView();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Receives the bank chosen in the bank list screen and stores its name and id.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, bankBean -> {
                    mBankNameTv.setText(bankBean.bank_name);
                    mSelectBankId = bankBean.id;
                });

        // Picked images arrive here. The compressed path is preferred, with the real path used
        // when it is empty, and the flags set by the last click choose the target. Only a bank
        // image also counts as an edit through changeStatus2Edit.
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (localMedia == null) return;
            String itemPath = localMedia.getCompressPath();
            if (CheckUtil.isEmpty(itemPath)) {
                itemPath = localMedia.getRealPath();
            }
            if (isAvatar) {
                mMemberAvatarPath = itemPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = itemPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                changeStatus2Edit();
            } else if (isUploadSchoolLetter) {
                mSchoolLetterPhotoPath = itemPath;
                GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
            } else if (isUploadSchoolLinkCard) {
                mSchoolLinkCardPhotoPath = itemPath;
                GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
            } else if (isBackIc) {
                backICFilePath = itemPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = itemPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });

        // After the mobile number is verified on another screen, the new number is shown and sent
        // with its verification code straight to uploadProfile, apart from the Save button.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, data -> {
                    if (data != null) {
                        //更新手机号显示并提交
                        String mobileCode = NumberUtils.getMobileCode(data.mMobileNum);
                        mTvPhoneCode.setText(mobileCode);
                        String realMobile = NumberUtils.getRealMobile(data.mMobileNum);
                        mTvPhoneNum.setText(realMobile);
                        mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
                    }

                });

        //订阅face的特征值url数据
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, url -> {
                    // A non-empty URL from face verification only updates the displayed avatar and
                    // hides the upload tip.
                    if (!CheckUtil.isEmpty(url)) {
                        GlideImageEngine.get().imageLoad(mPhotoIv, url);
                        mIvAvatarUploadTips.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initViews(View view) {
        // Binds the top part of the form and takes the profile from the "profile" argument written
        // by newInstance; the lower part lives in an AsyncViewStub.
        super.initViews(view);
        mContext = mActivity;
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
        mEmploymentStatusDateLl = view.findViewById(R.id.ll_uae_edit_additional_info_employment_status_date);

        mIssueDateLl = view.findViewById(R.id.ll_uae_edit_additional_info_issue_date);
        mIssueDateTv = view.findViewById(R.id.tv_uae_edit_additional_info_issue_date);

        mExpiredDateLl = view.findViewById(R.id.ll_uae_edit_additional_info_expired_date);
        mExpiredDateTv = view.findViewById(R.id.tv_uae_edit_additional_info_expired_date);

        AsyncViewStub stub = view.findViewById(com.calderio.employeeprofilecomponent.R.id.view_sub_others);
        // The callback binds the lower views, applies fonts, sets the save button from the terms
        // box, wires listeners and fills the form. isInflateOthers is set first because
        // populateData and setViewsEnable wait on it. If the stub is already inflated none of this
        // runs again.
        if (!stub.isInflate()) {
            stub.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                langEnglishCheckBox = inflatedView.findViewById(R.id.check_box_lang_english);
                langArabicCheckBox = inflatedView.findViewById(R.id.check_box_lang_arabic);
                langRussianCheckBox = inflatedView.findViewById(R.id.check_box_lang_russian);
                langMalayCheckBox = inflatedView.findViewById(R.id.check_box_lang_malay);
                langTamilCheckBox = inflatedView.findViewById(R.id.check_box_lang_tamil);
                langHindiCheckBox = inflatedView.findViewById(R.id.check_box_lang_hindi);
                langThaiCheckBox = inflatedView.findViewById(R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(R.id.check_box_lang_other);
                photoLabel = inflatedView.findViewById(R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(R.id.edit_text_upload_back_ic);
                ecNameET = inflatedView.findViewById(R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(R.id.edit_text_ec_address);
                smsCheckBox = inflatedView.findViewById(R.id.check_box_sms);
                phoneCheckBox = inflatedView.findViewById(R.id.check_box_phone);
                emailCheckBox = inflatedView.findViewById(R.id.check_box_email);
                otherCheckBox = inflatedView.findViewById(R.id.check_box_other);
                crRadioGroup = inflatedView.findViewById(R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(R.id.radio_button_cr_no);
                crSpecifyET = inflatedView.findViewById(R.id.edit_text_cr_specify);
                mcRadioGroup = inflatedView.findViewById(R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(R.id.edit_text_mc_specify);
                tcCheckBox = inflatedView.findViewById(R.id.check_box_terms_conditions);
                tcTextView = inflatedView.findViewById(R.id.text_view_terms_and_conditions);
                additionalSignaturePad = inflatedView.findViewById(R.id.signature_pad_edit_additional);
                signatureImageView = inflatedView.findViewById(R.id.image_view_signature);
                saveBtn = inflatedView.findViewById(R.id.button_save);
                clearPadBtn = inflatedView.findViewById(R.id.btn_clear_pad);
                agreementFrame = inflatedView.findViewById(R.id.frame_agreement);

                mUploadFrontIV = inflatedView.findViewById(R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = inflatedView.findViewById(R.id.check_box_same_address);


                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langRussianCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                //tc checkbox设置默认选中之后按钮可用否则不可用
                if (tcCheckBox.isChecked()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.employeeprofilecomponent.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.employeeprofilecomponent.R.color.main_topitem_enable));
                }
                //点击事件监听
                initListener(tcTextView, clearPadBtn);
                populateData();
                setViewsEnable();
                return null;
            });
        }


    }


    @Override
    public void onClick(View v) {
        // Show Agreement 页面
        if (v.getId() == R.id.text_view_terms_and_conditions) {
            // The terms page URL is chosen by BaseApplication.APP_COUNTRY: values 1 to 4 and 7
            // each have their own page, 8 takes it from YYConstants, 5 and 6 keep the initial
            // default, and any other value uses a general page.
            int country = BaseApplication.APP_COUNTRY;
            String termsConditionUrl = "https://australia.admin.portal.example/terms/TermsAndConditions.html";
            if (country == 1) {
                termsConditionUrl = "https://malaysia.portal.example/terms/TermsAndConditions.html";
            } else if (country == 2) {
                termsConditionUrl = "https://hongkong.community.example/terms.html";
            } else if (country == 3) {
                termsConditionUrl = "https://thailand.portal.example/terms/TermsAndConditions.html";
            } else if (country == 4) {
                termsConditionUrl = "https://indonesia.admin.portal.example/terms/TermsAndConditions.html";
            } else if (country != 5 && country != 6) {
                if (country == 7) {
                    termsConditionUrl = "https://uae.admin.portal.example/terms/TermsAndConditions.html";
                } else if (country == 8) {
                    termsConditionUrl = YYConstants.getUrlVietnamTermsConditions();
                } else {
                    termsConditionUrl = "https://portal.example/terms/TermsAndConditions.html";
                }
            }
            GlobalWebActivity.startInstance(getString(R.string.terms_conditions), termsConditionUrl);
        } else if (v.getId() == R.id.button_save) {
            //点击保存按钮
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) { // DOB datepicker
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // Opens the edit-mobile screen through the router when that service is present; the
            // verified number comes back through the event_mobile_num_check_success observer.
            IAppService appService = YYRouterService.appService;
            if (appService != null) {
                appService.startEditMobileActivity(mActivity, "");
            }

        } else if (v.getId() == R.id.iv_upload_bank_statement_image) {
            // Each upload target sets every flag so the image observer routes the pick to it; a
            // flag left over from an earlier pick would send the photo to the wrong field.
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.btn_clear_pad) {
            // Clearing resets the signed marker, so save needs a new stroke before it uploads.
            signaturePath = "";
            additionalSignaturePad.clear();
        } else if (v.getId() == R.id.check_box_terms_conditions) {
            //TC CHECKBOX检测
            if (tcCheckBox.isChecked()) {
                // Ticking enables save. Both states show the drawing pad, so a stored signature
                // image is replaced by the pad as soon as the box is touched.
                saveBtn.setEnabled(true);
                saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);
            } else {
                saveBtn.setEnabled(false);
                saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                additionalSignaturePad.setVisibility(View.VISIBLE);
                signatureImageView.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            // A tap is ignored while the profile is null. The face verification result comes back
            // as an avatar URL through event_face_verification_url.
            if (mCurrentProfile == null) return;
            //同步状态为0或2时才允许重新进行人脸认证
            if (mCurrentProfile.synchronous_status == 0 ||
                    mCurrentProfile.synchronous_status == 2) {
                isBackIc = false;
                isBankImage = false;
                isUploadSchoolLetter = false;
                isUploadSchoolLinkCard = false;
                IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                if (partTimeComponentService != null) {
                    partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    /**
     * fail
     */
    @Override
    public void uploadAdditionFailed(int code, String msg) {
        // Code 401 messages can span several lines and go to showErrorDialog; other codes show the
        // message as a toast.
        LoadingDialogManager.get().dismissLoading();
        //code 401 显示弹窗
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }


    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean mProfile) {
        // Tells other screens to refresh user info, then branches on the returned member status: 6
        // opens the online training dialog, 7 shows a pending-approval alert that closes the page
        // on Ok, and any other status closes the page at once.
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (mProfile.getMember_status() == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (mProfile.getMember_status() == 7) {
            final CustomDialog errorDialog = new CustomDialog(mActivity);
            errorDialog.setTitle("Alert")
                    .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                    .setPositiveButton("Ok", v -> {
                        errorDialog.dismiss();
                        finishPage();
                    })
                    .show();
        } else {
            finishPage();
        }
    }

    @Override
    public EditAdditionalInfoPresenter createPresenters() {
        return new EditAdditionalInfoPresenter(this);
    }

    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        // The profile is stored as a Serializable under "profile", the key initViews reads back.
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        UaeEditAdditionalInfoFragment fragment = new UaeEditAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void RequestBefore() {
        // Shows the shared loading dialog before a presenter request; RequestFailed and the upload
        // callbacks dismiss it.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        // Dismisses the loading dialog and shows a generic server error toast.
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(R.string.request_server_error));
    }


    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
        // A missing or empty list changes nothing, so the resource school list stays. Otherwise a
        // "Select" placeholder with id 0 goes first, so that spinner positions match mSchoolDatas
        // indices as onItemSelected expects.
        if (schoolInfo != null && schoolInfo.getData() != null && schoolInfo.getData().size() > 0) {
            mSchoolDatas.clear();
            SchoolInfo.DataBean defaultDB = new SchoolInfo.DataBean();
            defaultDB.setSchool_name("Select");
            defaultDB.setSchool_id(0);
            mSchoolDatas.add(defaultDB);
            mSchoolDatas.addAll(schoolInfo.getData());

            List<String> schoolName = new ArrayList<>();
            List<String> schoolIdList = new ArrayList<>();
            for (SchoolInfo.DataBean data : mSchoolDatas) {
                schoolName.add(data.getSchool_name());//将名字赋值
                schoolIdList.add(data.getSchool_id() + "");
            }
            // Replacing the adapter resets the spinner, so the profile's school is selected again
            // below; indexOf over schoolIdList gives its position, for example id "30" at index 2
            // in Select, A, B.
            schoolAdapter = new ProfileSpinnerItemAdapter(mContext, R.layout.layout_item_spinner, schoolName, 3);
            schoolsSpinner.setAdapter(schoolAdapter);
            //数据展示
            if (mCurrentProfile != null) {
                schoolId = mCurrentProfile.getMember_school_id() + "";
                if (!schoolId.equals("0")) {
                    int index = schoolIdList.indexOf(schoolId);
                    schoolsSpinner.setSelection(index);
                }
            }
        }
    }
}
