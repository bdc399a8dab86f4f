/*
 * Edits and submits an employee's additional profile: identity, contact details, languages, bank
 * and fund details, emergency contact, criminal and medical answers, ID and bank photos, a
 * food-hygiene certificate and a signed agreement. initViews reads the profile from the arguments
 * and inflates most of the form asynchronously. Once both the profile and the inflated views
 * exist, initListener, populateData and setViewsEnable run in that order, started by whichever of
 * the two arrives last. Saving validates each field with hasError, waits for the signature path
 * and hands every value to the presenter's upLoadAdditionInfo. Picked photos, bank choices,
 * verified phone numbers and face-verification images come back through observers registered in
 * initObserver.
 */
package com.sollerex.app_italy.ui;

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
import com.sollerex.app_italy.R;
import com.sollerex.app_italy.mvvm.ItalyEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Serves as the view for the presenter's callbacks (request start and failure, profile loaded,
 * upload success and failure). One onClick method handles the save button, the date-of-birth
 * field, the phone edit link and the photo tiles.
 */
public class ItalyEditAdditionalInfoFragment extends BasicSupportFragment<ItalyEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;

    private EditText nameET;
    private String fullNameStr;
    private EditText nricNoET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private Context mContext;
    /**
     * Starts as "Male", so the gender check in hasError passes before any choice is made.
     * populateData replaces it with the localized male or female string, and the popup replaces it
     * with the chosen array entry.
     */
    private String genderValue = "Male";
    private EditText addressET;
    private String addressValue;
    private EditText emailET;
    private CheckBox langGermanCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langFrenchCheckBox;
    private CheckBox langItalianCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;
    private EditText crSpecifyET;
    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private EditText mcSpecifyET;
    private View agreementFrame;
    /**
     * Reassigned on every save that passes validation, before the upload call, so the upload never
     * receives this starting value unchanged. medicalConditionValue below behaves the same way.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    private String contactMethodValue;
    private TextView photoLabel;

    private String languageValue;
    private String emailValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;
    private TextView mSpinnerNationality;
    private TextView saveBtn;
    /**
     * Local file path of the front ID image. It is set either by the photo picker result or by the
     * download in populateData. hasError treats null or empty as a missing photo, and the path is
     * sent to the upload as it is.
     */
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Together with isBankImage and isAvatar, records which tile opened the photo picker. The
     * image observer in initObserver uses these flags to decide which path field and ImageView
     * receive the picked file. onClick sets the flags before it shows the picker.
     */
    private boolean isBackIc = false;
    /**
     * Date text shown in the DOB field, in the dash-separated year-month-day form that
     * showDOBDatePicker splits on "-". While it is empty, the picker opens on today's date.
     */
    private String selectedDOB = "";
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private ImageView mUploadBankIV;
    private boolean isBankImage = false;
    private View mNationalityRL;
    private ImageView mEditProfilePhotoIv;

    /**
     * Filled by initStaticData during init. It is the only source of entries for the
     * employment-status popup.
     */
    private List<String> employmentStatusList;
    private String mEmploymentStatusStr;
    /**
     * Stays empty until a nationality is chosen in the popup or loaded from the profile. hasError
     * reads this string, not the spinner's text, and reports the nationality as missing while it
     * is empty.
     */
    private String mNationalityStr = "";
    private TextView mEmploymentStatusSpinner;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private EditText bankAccountET;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    /**
     * The profile being edited. It comes either from the "profile" argument or from
     * getUserProfileSuccess. populateData and setViewsEnable return without doing anything while
     * it is null.
     */
    private UserProfile.UserBean mCurrentProfile;


    //    匹配字符串中的数字
    private boolean containsDigits(@NonNull String inputString) {
        // String.matches requires the whole input to match, so the leading and trailing .* let a
        // single digit anywhere succeed. For example, "Fund 7" gives true and "Fund" gives false.
        String pattern = ".*\\d.*";  // 匹配到数字的地方
        return inputString.matches(pattern);
    }

    /**
     * Validates a single input, chosen by its view type and id. It sets an inline error on
     * EditTexts, stores a toast text in mToastErrorMessage and returns true when that input fails.
     * updateAdditionalProfile chains the calls with ||, so evaluation stops at the first failing
     * input and the stored message belongs to that input.
     */
    private boolean hasError(View inputField) {
        if (inputField instanceof EditText) {

            // A blank name, and likewise a blank NRIC, leaves the toast text empty.
            // updateAdditionalProfile then shows the generic please-check-fields toast instead of
            // a field-specific one.
            if (inputField.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (inputField.getId() == R.id.edit_text_nric_no) {
                // The NRIC text is trimmed before the emptiness test, so input made only of spaces
                // counts as blank. The other text fields are checked without trimming.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (inputField.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            }else if (inputField.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // This check reads the stored file path, not the view's text. It passes as soon as
                // a picked image path or a downloaded image path has been assigned.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The detail text is required only while Yes is selected. With No selected, or
                // nothing selected, any earlier inline error is cleared and the field passes. The
                // medical-condition branch below follows the same rule.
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
            }else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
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
        } else if (inputField instanceof TextView && !(inputField instanceof CheckBox)) {
            if (inputField.getId() == R.id.spinner_gender) {
                // Each of these three checks reads the stored value rather than the spinner's
                // text. The field is reported as missing only while that stored value is empty.
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (inputField.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (inputField.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (inputField instanceof RadioGroup) {
            if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // getCheckedRadioButtonId returns -1 when no button in the group is checked. That
                // is the only case reported here; the detail text is checked separately through
                // its own EditText.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (inputField.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (inputField instanceof CheckBox) {
            // 联系方式未选时先记下错误，语言的检查优先给出提示
            boolean hasContactMethodError = false;
            // Every checkbox passed in runs the same test over all the boxes, so it does not
            // matter which box is given. Example: with nothing ticked at all, the result is
            // "Choose your language". With a language ticked but no contact method, the method
            // returns true with the contact-method text.
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasContactMethodError = true;
            }

            if (!langGermanCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langFrenchCheckBox.isChecked() && !langItalianCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }

            return hasContactMethodError;
        }

        // Also reached by any view whose id matches no branch above. Such a view passes validation
        // without being checked.
        return false;
    }

    private EditText mEtUniformInformation;
    private EditText mEtAustraliaBsb;
    private View mEmploymentStatusRL;
    private EditText mEtAustraliaTaxNum;
    /**
     * Bank id loaded from the profile or taken from the bank-list event. It is passed to
     * getBankListFragment whenever the list is opened, and it is sent with the upload.
     */
    private String mSelectBankId;
    /**
     * Assigned only in the image observer, when the bank image tile opened the picker. Until then
     * it is null and is uploaded as null.
     */
    private String mUploadBankFilePath;
    private EditText mEtBankAccountName;
    private CheckBox mCheckBoxSameAddress;
    private EditText mEtFundName;
    /**
     * Created and attached inside the async inflate callback, so it is null before inflation has
     * finished. That is why changeStatus2Edit, populateData and setViewsEnable check it for null.
     */
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private EditText mEtMembershipNumber;
    private boolean isAvatar;
    private ImageView mPhotoIv;
    private String mMemberAvatarPath;
    private ImageLinnerView mImageRvFoodHygiene;
    private ShatterManager mShatterManager;
    private TextView mUploadBankET;
    private TextView mTvFoodReason;
    private ImageView mIvAvatarUploadTips;
    /**
     * Updated through the agreement callback's OnSignature method. Saving requires this flag and
     * isUserAgreeTerm to both be true.
     */
    private boolean mHasSignature;
    /**
     * Set to true in the async inflate callback. populateData, setViewsEnable and
     * getUserProfileSuccess check it because most of the views they touch come from the inflated
     * stub and are null before that.
     */
    private boolean isInflateOthers = false;
    private CheckBox emailCheckBox;
    private CheckBox phoneCheckBox;
    private CheckBox smsCheckBox;
    private CheckBox otherCheckBox;
    /**
     * Written by each failing path in hasError. An empty value tells updateAdditionalProfile to
     * fall back to the generic toast text.
     */
    private String mToastErrorMessage;

    @SuppressLint("CheckResult")
    private void initListener() {
        // Wires click handlers, popups, focus validation and text watchers. Many of these views
        // come from the async stub, and both callers run this only after inflation, once a profile
        // exists.
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        // Stores the signature state used by the save check. Agreeing to the terms enables the
        // save button with the round blue background; withdrawing disables it and paints it with
        // the main_topitem_enable colour.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                setHasSignature(ItalyEditAdditionalInfoFragment.this, hasSignature);
            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                if (isAgree) {
                    getSaveBtn(ItalyEditAdditionalInfoFragment.this).setEnabled(true);
                    getSaveBtn(ItalyEditAdditionalInfoFragment.this).setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    getSaveBtn(ItalyEditAdditionalInfoFragment.this).setEnabled(false);
                    getSaveBtn(ItalyEditAdditionalInfoFragment.this).setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });

        // throttleFirst passes the first tap and drops further taps within one second, so a double
        // tap opens a single popup. The chosen array entry becomes both genderValue and the
        // spinner's text.
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            String[] genderList = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> genderStrList = new ArrayList<>();
            for (String gender : genderList) {
                genderStrList.add(gender.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderStrList, index -> {
                genderValue = genderStrList.get(index);
                genderSpinner.setText(genderValue);
            });
        });


        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            // The presenter returns LiveData, observed with this fragment as its lifecycle owner.
            // The chosen string is stored in mNationalityStr, which is the value hasError and the
            // upload read.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, s -> {
                mNationalityStr = s;
                mSpinnerNationality.setText(s);
            });

        });

        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            // Offers the two entries from initStaticData. The chosen entry becomes
            // mEmploymentStatusStr, the value that validation and the upload use.
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, index -> {
                        mEmploymentStatusStr = employmentStatusList.get(index);
                        mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                    }
            );
        });

        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            // Opens the bank list with the current bank id. The chosen bank comes back through the
            // "event_bank_info_to_giro" event observed in initObserver, not through a fragment
            // result.
            ISupportFragment targetFragment = (ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId);
            start(targetFragment);
        });


        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Toggles the detail field only when the profile already has a non-zero info id;
            // otherwise the field keeps the enabled state from setViewsEnable. The setChecked
            // calls in populateData run after this listener is attached, so they pass through here
            // too.
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                // 提交过个人信息
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            // Same rule as the criminal-record group: the detail field follows the Yes button only
            // for a profile with a non-zero info id.
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                // 提交过个人信息

                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }

            }
        });


        // Each focus listener validates its own field when focus leaves it, so the inline error
        // appears before save is pressed. The return value of hasError is ignored in all of these
        // listeners.
        genderSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(genderSpinner);

                }
            }
        });
        dobET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(dobET);
                }
            }
        });

        mEmploymentStatusSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(mEmploymentStatusSpinner);
                }
            }
        });

        addressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(addressET);
                }
            }
        });

        uploadFrontICET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(uploadFrontICET);
                }
            }
        });
        uploadBackICET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(uploadBackICET);
                }
            }
        });

        ecNameET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(ecNameET);
                }
            }
        });

        ecContactNoET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(ecContactNoET);
                }
            }
        });

        ecRelationshipET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(ecRelationshipET);
                }
            }
        });
        ecAddressET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(ecAddressET);
                }
            }
        });

        crSpecifyET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(crSpecifyET);
                }
            }
        });

        mcSpecifyET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!view.hasFocus()) {
                    hasError(mcSpecifyET);
                }
            }
        });

        // RxTextView.textChanges also emits when text is set in code. So when populateData fills
        // in a non-empty email or bank account, changeStatus2Edit runs as well. Empty text never
        // calls it.
        RxTextView.textChanges(emailET).subscribe((Consumer<CharSequence>) charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString()))
                changeStatus2Edit();
        });

        RxTextView.textChanges(bankAccountET).subscribe((Consumer<CharSequence>) charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString()))
                changeStatus2Edit();
        });

        // Ticking the box copies the current home address into the emergency address. Unticking is
        // undone while the two texts are still equal, so the box cannot stay cleared while they
        // match. For example, with both set to "1 Main St", unticking ticks the box again straight
        // away.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {

            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());

            } else {
                String addressString = addressET.getText().toString();
                String ecAddressString = ecAddressET.getText().toString();
                if (addressString.equals(ecAddressString)) {
                    mCheckBoxSameAddress.setChecked(true);
                }

            }

        });

        // Keeps the box in step with the emergency address: editing it away from the home address
        // clears the box, and editing it back to the same text ticks the box. Empty text leaves
        // the box unchanged. The copy made by the checked listener produces equal text, so it
        // changes nothing here.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString()))
            {
                if (mCheckBoxSameAddress.isChecked()) {

                    if (!charSequence.toString().equals(addressET.getText().toString()))
                        mCheckBoxSameAddress.setChecked(false);

                } else {
                    if (charSequence.toString().equals(addressET.getText().toString()))
                        mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // While the box is ticked, every non-empty edit of the home address is mirrored into the
        // emergency address. Whenever the two texts match, the box is ticked. For example, if the
        // box is ticked and the home address becomes "2 Main St", the emergency address becomes "2
        // Main St" too.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {

                        ecAddressET.setText(charSequence.toString());

                }
                if (!CheckUtil.isEmpty(charSequence.toString())) {
                    if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }

        });
    }

    /**
     * The static accessors below take an explicit fragment reference. The anonymous listener and
     * dialog classes in this file use them to read and write private state.
     */
    public static boolean getIsAvatar(ItalyEditAdditionalInfoFragment mViewFragment) {
        return mViewFragment.isAvatar;
    }

    public static void setHasSignature(ItalyEditAdditionalInfoFragment mViewFragment, boolean hasSignature) {
        mViewFragment.mHasSignature = hasSignature;
    }

    /**
     * Checks for null because the agreement component exists only after the stub has been
     * inflated. The text watchers and the image observer can call this earlier or later than that.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null)
            mAdditionalAgreementShatter.changeStatus2Edit();
    }

    public static EditText getEtFundName(ItalyEditAdditionalInfoFragment mViewFragment) {
        return mViewFragment.mEtFundName;
    }

    public static TextView getSaveBtn(ItalyEditAdditionalInfoFragment mViewFragment) {
        return mViewFragment.saveBtn;
    }

    private void initStaticData() {
        // Builds a new list on each call, so the employment-status popup offers exactly these two
        // entries.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        // The bean is stored under "profile", the same key initViews reads back. putSerializable
        // requires UserBean to be Serializable.
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        ItalyEditAdditionalInfoFragment fragment = new ItalyEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 根据当前用户资料初始化各个控件的数据
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Fills every field from mCurrentProfile, and only once the stub has been inflated. Every
        // caller reaches this after initListener has attached its listeners. The setText and
        // setChecked calls here therefore also fire the text watchers, the radio-group listeners
        // and the same-address handlers.
        if (mCurrentProfile != null && isInflateOthers && mCurrentProfile!=null) {

            //头像提示是否显示
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);

            //name
            nameET.setText(mCurrentProfile.getMember_name());

            //gender
            genderValue = mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            // genderValue was just derived from member_sex: 1 gives the localized male string and
            // any other value gives the female string. That localized string is what the upload
            // later sends as the gender.
            genderSpinner.setText(genderValue);

            //dob
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // The stored birthday is a timestamp string in seconds; empty or "0" means no
                // birthday. 3600 seconds are added before stampToDate2 formats it, and the result
                // also seeds selectedDOB for the picker. A non-numeric value would make
                // Long.parseLong throw NumberFormatException.
                long l = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                String s = String.valueOf(l);
                selectedDOB = DateAndTimeUtil.stampToDate2(s);
                dobET.setText(selectedDOB);
            }

            //mobile-num
            String phone = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(phone)) {
                // NumberUtils splits the stored mobile into a code part and a number part for the
                // two text views. The verified-number event in initObserver displays numbers the
                // same way.
                String mobileCode = NumberUtils.getMobileCode(phone);
                mTvPhoneCode.setText(mobileCode);
                String phoneNum = NumberUtils.getRealMobile(phone);
                mTvPhoneNum.setText(phoneNum);
            }

            String member_nric = mCurrentProfile.getMember_nric();
            // When no NRIC is stored, only the hint is set, so the field stays empty and hasError
            // will report it as blank on save.
            if (!CheckUtil.isEmpty(member_nric)) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(member_nric);
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                String inputNric = CommUtils.getString(com.calderio.componentservice.R.string.enter_identification_number);
                nricNoET.setHint(inputNric);
            }


            //nationality
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                // Both the stored value and the spinner text are set here. Validation and the
                // upload read mNationalityStr, so setting only the text would not be enough.
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }

            // 签证
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }

            //address
            if (mCurrentProfile.getInfo() != null)
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());


            //email
            emailET.setText(CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? "" : mCurrentProfile.getMember_email());

            //language
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                // Splits on commas and ticks the matching boxes, ignoring case; unknown tokens are
                // skipped. The tokens match the ones updateAdditionalProfile writes, so
                // "german,thai" ticks German and Thai. This loop only ticks boxes and never clears
                // them.
                String[] languagesSplit = mCurrentProfile.getInfo().getInfo_language().split(",");
                for (String language : languagesSplit) {
                    if (language.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("german")) {
                        langGermanCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("french")) {
                        langFrenchCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("italian")) {
                        langItalianCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("vietnamese")) {
                        langVietnameseCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }

            //头像
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().
                        imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar,
                                com.calderio.componentservice.R.drawable.yypay_default_head);
            }

            //服装尺码
            if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size))
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);


            if (mCurrentProfile.getInfo() != null) {

                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);

                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                // Restoring the bank id matters because it is sent with the upload and passed to
                // the bank list. Setting only the bank name text would leave the id from earlier.
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;


                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                //设置雇员地址和紧急联系人地址是否一致的checkbox选择,防止盖住原始的地址
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    // The box is ticked only after both addresses are filled and only when the
                    // stored values are equal. For example, both stored as "1 Main St" gives a
                    // ticked box, and the copy made by the checked listener writes identical text.
                    mCheckBoxSameAddress.setChecked(true);
                }


                //contact method
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    // Contact-method tokens are sms, phone, email and other, in the same spelling
                    // updateAdditionalProfile writes. The language field above uses "others"
                    // instead.
                    String[] contactMethodSplit = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String cm : contactMethodSplit) {
                        if (cm.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (cm.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (cm.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (cm.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }

                //criminal record
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    // An empty value, "none" or "no" counts as No. Any other text counts as Yes
                    // and is shown as the detail. For example, "none" selects No, while "traffic
                    // fine" selects Yes and fills the detail field. The medical answer below
                    // follows the same rule.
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

                // These calls only display the stored ID images. The upload works from local file
                // paths, which the downloads below provide.
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                // Each stored image URL is downloaded to a local file, and the path is assigned
                // only when its callback fires. Until then, frontICFilePath keeps its earlier
                // value, and that value is what hasError checks on save.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), s -> {
                    YYLogUtils.e("getInfo_nric_fan==" + s);
                    backICFilePath = s;
                });

                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), s -> {
                    frontICFilePath = s;
                });

                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                if (mAdditionalAgreementShatter != null) {
                    // 如果本地已有信息
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }

                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            } else {
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }


            //初始化食品卫生证书
            UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
            // A status of 1 makes the grid read-only, because the first setup argument is false
            // only for 1; every other status keeps it editable. A status of 2 also shows the
            // rejection reason. With no certificate, the grid is editable and starts empty.
            if (certificates != null && certificates.food_hygiene != null) {
                List<String> imageList = new ArrayList<>();
                if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                    imageList.add(certificates.food_hygiene.url);
                }
                mImageRvFoodHygiene.setup(certificates.food_hygiene.status == 1 ? false : true, imageList);

                // 2=不通过，1=通过
                if (certificates.food_hygiene.status == 2) {
                    // 显示拒绝理由
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " + certificates.food_hygiene.reject_reason);
                }
            } else {
                mImageRvFoodHygiene.setup(true, null);
            }
        }
    }


    /**
     * 控制各个Edit Text的可编辑性
     */
    private void setViewsEnable() {
        // Decides from member_status which views can be edited and applies that choice to the
        // views. It returns early when there is no profile yet or the stub has not been inflated.
        if (mCurrentProfile == null || !isInflateOthers)
            return;

        // =========================== 判断哪些信息可以编辑 ===========================
        boolean isEdit = true;
        boolean isPartEdit = false; // 部分可编辑
        if (mCurrentProfile != null) {

            // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title and full editing. Every other
            // status gets the view title with read-only fields.
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2 || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6 || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8 || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                isEdit = true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            } else {
                isEdit = false;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
            }

            // Statuses 10, 3 and 6 are then switched to partial editing without changing the
            // title. Status 6 keeps the edit title but has most fields locked. Status 3 shows the
            // view title yet still allows the partial set below.
            if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                isEdit = false;
                isPartEdit = true;
            }
        }


        // =========================== 对信息的编辑性的处理 ===========================

        nameET.setEnabled(isEdit);
        // Every field first follows isEdit here. The partial-edit block further down re-enables a
        // few of them afterwards, so that block must stay after these calls.
        nricNoET.setEnabled(isEdit);
        genderLL.setEnabled(isEdit);
        genderSpinner.setEnabled(isEdit);
        dobET.setEnabled(isEdit);
        addressET.setEnabled(isEdit);
        emailET.setEnabled(isEdit);

        smsCheckBox.setEnabled(isEdit);
        phoneCheckBox.setEnabled(isEdit);
        emailCheckBox.setEnabled(isEdit);
        otherCheckBox.setEnabled(isEdit);

        mEtAustraliaTaxNum.setEnabled(isEdit);
        mEtBankAccountName.setEnabled(isEdit);
        mEtUniformInformation.setEnabled(isEdit);


        mEmploymentStatusRL.setEnabled(isEdit);
        mEmploymentStatusSpinner.setEnabled(isEdit);

        mSpinnerNationality.setEnabled(isEdit);
        mNationalityRL.setEnabled(isEdit);

        mTvPhoneEdit.setEnabled(isEdit);
        mCheckBoxSameAddress.setEnabled(isEdit);


        langGermanCheckBox.setEnabled(isEdit);
        langEnglishCheckBox.setEnabled(isEdit);
        langFrenchCheckBox.setEnabled(isEdit);
        langItalianCheckBox.setEnabled(isEdit);
        langVietnameseCheckBox.setEnabled(isEdit);
        langArabicCheckBox.setEnabled(isEdit);
        langThaiCheckBox.setEnabled(isEdit);
        langOtherCheckBox.setEnabled(isEdit);

        bankAccountET.setEnabled(isEdit);

        mEtAustraliaBsb.setEnabled(isEdit);
        mBankNameLl.setEnabled(isEdit);

        uploadFrontICET.setEnabled(isEdit);
        uploadBackICET.setEnabled(isEdit);
        mUploadFrontRL.setEnabled(isEdit);
        mUploadBackRL.setEnabled(isEdit);
        mUploadBankIV.setEnabled(isEdit);

        ecNameET.setEnabled(isEdit);
        ecContactNoET.setEnabled(isEdit);
        ecRelationshipET.setEnabled(isEdit);
        ecAddressET.setEnabled(isEdit);


        crYesRB.setEnabled(isEdit);
        crNoRB.setEnabled(isEdit);
        crSpecifyET.setEnabled(isEdit);

        mcYesRB.setEnabled(isEdit);
        mcNoRB.setEnabled(isEdit);
        mcSpecifyET.setEnabled(isEdit);

        //如果为true则能修改协议状态，false不能 处于只读状态
        if (isEdit) {
            // The agreement area is shown only while editing is allowed. Partial editing shows it
            // again further down.
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        if (mAdditionalAgreementShatter != null) {
            // The agreement component receives both flags so it can follow the same full, partial
            // or read-only mode as the form.
            mAdditionalAgreementShatter.setStatusEnable(isEdit, isPartEdit);
        }

        // Partial editing re-enables only email, bank account, BSB, bank name, phone edit and the
        // bank image after the blanket disable above. It shows the agreement area again and greys
        // out the save button. onUserAgreeTerm(true) from the agreement callback is what enables
        // the button again.
        if (isPartEdit) {
            // 部分可编辑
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


        // Without a stored avatar, the photo stays editable. With one, only synchronous_status 0
        // or 2 allows changing it, which is the same condition onClick checks before it starts
        // face verification.
        if (mCurrentProfile == null || CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            return;
        }

        if (!(mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }

    }

    private void showDOBDatePicker() {

        // selectedDOB is split into year, month and day; Calendar months start at 0, hence the
        // minus one. For example, "1990-05-17" sets 1990, month index 4 and day 17. When no date
        // has been chosen, each part falls back to today's value.
        Calendar cal = Calendar.getInstance();
        String[] split = selectedDOB.split("-");
        //set(int year, int month, int date)
        cal.set(selectedDOB.isEmpty() ? cal.get(Calendar.YEAR) : Integer.parseInt(split[0]), selectedDOB.isEmpty() ? cal.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1, selectedDOB.isEmpty() ? cal.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]));
        // The picker shows only year, month and day, the first three flags. Its callback turns the
        // picked Date into a seconds string and formats it with the same stampToDate2 used in
        // populateData. The field and selectedDOB therefore share one format.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, view1) -> {
            String s = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + s + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(s);
            dobET.setText(selectedDOB);
        }).setDate(cal).setType(new boolean[]{true, true, true, false, false, false}).build();
        pvTime.show();
    }

    //显示错误提示
    private void showErrorDialog(String message) {
        // Turns a multi-line message into HTML for the dialog. The first line stays plain and is
        // followed by a break, and each later line gets its own break and a font-colour tag. For
        // example, "Missing\nName" becomes "Missing<br/><br/><font ...>Name</font>". A single-line
        // message passes through unchanged.
        CustomDialog simpleDialog = new CustomDialog(mActivity);
        StringBuilder stringBuilder = new StringBuilder();
        if (message.contains("\n")) {
            String textHeadString = message.substring(0, message.indexOf("\n"));
            YYLogUtils.w("TextHeader:" + textHeadString);
            stringBuilder.append(textHeadString);
            String[] split = message.split("\n");
            if (split.length >= 1) {
                stringBuilder.append("<br/>");
            }
            for (int i = 1; i < split.length; i++) {
                stringBuilder.append("<br/>").append("<font color=\"#0689FB\">").append(split[i]).append("</font>");
            }

        } else {
            stringBuilder.append(message);
        }
        String string = stringBuilder.toString();
        // The Ok button only dismisses the dialog; the page stays open so the user can correct the
        // data.
        simpleDialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(string).setPositiveButton("Ok", v -> {
                    simpleDialog.dismiss();
                }
        ).show();
    }

    private void showOnlineTrainToAdditionalDialog() {
        // Both buttons close this page. The browse button first posts 0 on
        // "event_part_time_job_main_switch" for any observer of that event.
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

    private void showPickPhotoDialog() {
        // The dialog can be cancelled by a tap outside it, and then nothing is picked. The choice
        // callbacks only start the picker; the picked file arrives later through
        // mImageSelectLiveData in initObserver.
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {

            @Override
            public void chooseAlbum() {
                //选择头像的时候为true，其余为false
                if (mPresenter == null) {
                    // Created here if it is still missing, because both choice callbacks call into
                    // the presenter. Avatar picks pass false, 1, 1 and every other upload passes
                    // true, 4, 3, for the album and for the camera alike.
                    mPresenter = createPresenters();
                }
                if (getIsAvatar(ItalyEditAdditionalInfoFragment.this)) {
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
                if (getIsAvatar(ItalyEditAdditionalInfoFragment.this)) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }
        });
    }

    /**
     * Validates the form, turns the view state into plain values and sends them. Nothing is sent
     * unless validation passes, the terms are agreed, a signature exists and the DOB text parses.
     */
    private void updateAdditionalProfile() {
        // The order of these checks matters. || stops at the first failing input, so only that
        // field's inline error and message appear. The two checkbox entries run the same all-boxes
        // check.
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(addressET) || hasError(uploadFrontICET) || hasError(ecNameET) || hasError(ecContactNoET) || hasError(langGermanCheckBox) || hasError(langEnglishCheckBox) || hasError(ecRelationshipET) || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(smsCheckBox) || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(mcRadioGroup) || hasError(mcSpecifyET)) {
            //如果打印了报错的错误信息，就不弹吐司
            if (!CheckUtil.isEmpty(mToastErrorMessage))
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        } else {
            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();

            // Builds a comma-separated list in a fixed order: german, english, french, italian,
            // vietnamese, arabic, thai, others. A comma is added only after something is already
            // present, so English plus Thai gives "english,thai". populateData parses these same
            // tokens back into the boxes.
            languageValue = "";
            if (langGermanCheckBox.isChecked()) {
                languageValue += "german";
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
            if (langItalianCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "italian";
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

            // Uses the same joining rule in the order sms, phone, email, other. For example, phone
            // plus email gives "phone,email".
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


            // A Yes choice sends the specify text; otherwise the value is set back to "none".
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
            } else {
                // Both agreed terms and a recorded signature are required. If either is missing,
                // the no-agreement toast appears and nothing is sent.
                if (mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature) {
                    YYLogUtils.e("性别：" + genderValue);
                    // The DOB text is parsed with the yyyy-MM-dd pattern, and a result of "0" is
                    // treated as a failed parse. The last three digits are then dropped, so a
                    // millisecond value such as 1700000000123 becomes the seconds string
                    // 1700000000.
                    String timeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                    if (timeStamp.equals("0")) {
                        ToastUtils.get().makeText(mContext, "Please choose DOB again");
                        return;
                    }
                    String birthday = timeStamp.substring(0, timeStamp.length() - 3);
                    YYLogUtils.e("Full Name：" + fullNameStr);
                    YYLogUtils.e("生日：" + birthday);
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

                    // The tax-number text is sent with the spaces its formatter inserted, for
                    // example "123 456 789". The other text fields in this group are sent exactly
                    // as typed.
                    String bankAccountBsb = mEtAustraliaTaxNum.getText().toString();
                    String bankAccountName = mEtBankAccountName.getText().toString();
                    String austraBSB = mEtAustraliaBsb.getText().toString();
                    String fundName = mEtFundName.getText().toString();
                    String membershipNumber = mEtMembershipNumber.getText().toString();
                    String topSize = mEtUniformInformation.getText().toString();

                    // The food-hygiene grid supplies its current image list, which may include
                    // remote URLs set by populateData as well as newly picked local images.
                    List<String> selectedPhotoPath = mImageRvFoodHygiene.getImageList();

                    String s = nricNoET.getText().toString();
                    YYLogUtils.e("nric：" + s);
                    //只能等签名上传完成以后才能进入下一步，否则就不能进行更新新用户信息
                    String finalS = s;
                    if (mAdditionalAgreementShatter != null) {
                        // The upload starts only inside the signature-path callback, so nothing is
                        // sent until the agreement component supplies the local signature file.
                        // Arguments are positional, and some slots receive null or an empty
                        // string.
                        mAdditionalAgreementShatter.getSignaturePath(path -> {
                            YYLogUtils.e("准备上传的本地签名图片路径为：" + path);
                            //一切都验证好了之后，上传信息
                            if (mPresenter == null)
                                mPresenter = createPresenters();
                            mPresenter.upLoadAdditionInfo(
                                    fullNameStr,
                                    finalS,
                                    genderValue,//设置性别
                                    birthday,//传的是时间戳
                                    mNationalityStr,//setNationality
                                    null,//setIdType
                                    mEmploymentStatusStr,//setEmploymentStatus
                                    addressValue,//setAddress
                                    "",
                                    bankAccountValue,//setBankStatement
                                    languageValue,//setLanguage
                                    emailValue,//setEmail
                                    ecNameValue,//setEmergencyName
                                    ecContactNoValue,//setEmergencyPhone
                                    ecRelationshipValue,//setEmergencyRS
                                    ecAddressValue,//setEmergencyAddress
                                    contactMethodValue,//setContactMethod
                                    criminalRecordValue,//setCriminalRecord
                                    medicalConditionValue,//setMedication
                                    frontICFilePath,//setICFrontImageFile
                                    backICFilePath,//setICBackImageFile
                                    mUploadBankFilePath,
                                    path,//setSelectSignature
                                    mSelectBankId,// Bank ID
                                    austraBSB,
                                    fundName,
                                    membershipNumber,
                                    bankAccountName,
                                    bankAccountBsb,
                                    topSize,
                                    null,
                                    null,
                                    selectedPhotoPath);//可编辑图片路径
                        });
                    }


                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                }
            }
        }
    }

    @Override
    public void RequestBefore() {
        // Shows the loading dialog. RequestFailed, uploadAdditionFailed and uploadAdditionSuccess
        // each dismiss it.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_italy_edit_additional_info;
    }


    @Override
    public void getUserProfileSuccess(UserProfile.UserBean value) {
        // Stores the profile even when the stub is not inflated yet. In that case the inflate
        // callback later finds the profile and runs the same three steps, so whichever finishes
        // last does the setup.
        this.mCurrentProfile = value;

        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        initListener();
        // 初始化基础的视图的数据
        populateData();
        setViewsEnable();
    }

    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // Must exist before the async inflate callback in initViews attaches the agreement
        // component to it.
        mShatterManager = new ShatterManager(this);
        initStaticData();

        // With a profile from the arguments, these two calls do nothing until inflation has
        // finished. Without one, the profile is requested and arrives in getUserProfileSuccess.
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

        // Receives the result of the bank list opened from the bank-name row. Both the displayed
        // name and the id sent with the upload are updated.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class)
                .observe(this, bankListData -> {
                    mBankNameTv.setText(bankListData.bank_name);
                    mSelectBankId = bankListData.id;
                });


        // Routes one picked image using the flags onClick set: avatar first, then bank image, then
        // back ID, and front ID when no flag is set. The compressed path is used when present,
        // otherwise the real path; an empty compress path with real path "a.jpg" gives "a.jpg".
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (null == localMedia)
                return;

            String finalPath;
            String compressPath = localMedia.getCompressPath();
            String realPath = localMedia.getRealPath();
            if (CheckUtil.isEmpty(compressPath)) {
                finalPath = realPath;
            } else {
                finalPath = compressPath;
            }
            if (isAvatar) {
                mMemberAvatarPath = finalPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, finalPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {
                if (isBankImage) {
                    mUploadBankFilePath = finalPath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    // A new bank image also switches the agreement component into edit state, just
                    // as editing the bank account text does.
                    changeStatus2Edit();
                } else if (isBackIc) {
                    backICFilePath = finalPath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, finalPath);
                } else {
                    frontICFilePath = finalPath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, finalPath);
                }
            }

        });


        // Shows the verified number split into its code and number parts, then sends the full
        // number and the verification code to the presenter's uploadProfile.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
            if (verificationCodeEventData != null) {
                //展示到界面上
                String mobileCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(mobileCode);
                String phoneNum = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(phoneNum);
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum,verificationCodeEventData.mVerificationCode);
            }
        });

        // The face-verification flow started from onClick returns the new photo URL here. Empty
        // URLs are ignored, so the old photo and its tip stay in place.
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, url -> {
                    if (CheckUtil.isEmpty(url)) {
                        return;
                    }
                    GlideImageEngine.get().imageLoad(mPhotoIv, url);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                });
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);

        // Every later use of mContext, such as toasts, typefaces and resource lookups, depends on
        // this assignment.
        mContext = mActivity;

        if (getArguments() != null) {
            // A profile passed through newInstance is available from this point on; without one,
            // init fetches it from the presenter.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar);
        nameET = rootView.findViewById(R.id.edit_text_name);//名字
        genderLL = rootView.findViewById(R.id.linear_gender);
        genderSpinner = rootView.findViewById(R.id.spinner_gender);//男女
        dobET = rootView.findViewById(R.id.edit_text_dob);
        nricNoET = rootView.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = rootView.findViewById(R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = rootView.findViewById(R.id.rl_employment_status);
        mNationalityRL = rootView.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = rootView.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = rootView.findViewById(R.id.spinner_nationality);//国家
        addressET = rootView.findViewById(R.id.edit_text_address);//地址
        emailET = rootView.findViewById(R.id.edit_text_email);//邮箱
        mBankNameLl = rootView.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = rootView.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = rootView.findViewById(R.id.edit_text_bank_account);//银行卡号码
        mPhotoIv = rootView.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = rootView.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = rootView.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = rootView.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = rootView.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb = rootView.findViewById(R.id.et_australia_bsb);
        mEtFundName = rootView.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = rootView.findViewById(R.id.et_membership_number);
        mEtBankAccountName = rootView.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = rootView.findViewById(R.id.et_australia_tax_num);

        TextView tv_membership_number_title = rootView.findViewById(R.id.tv_membership_number_title);
        StringFormatUtils.requireTextViewRedPoint(tv_membership_number_title);

        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Fund Name不接受数字输入
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //            匹配字符串中的数字
            private boolean containsDigits(@NonNull String inputString) {
                String pattern = ".*\\d.*";  // 匹配到数字的地方
                return inputString.matches(pattern);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every digit and moves the cursor to the end. The resulting setText calls
                // this listener again, but the new text has no digits, so it stops there. For
                // example, "Fund9 Co" becomes "Fund Co".
                if (containsDigits(s.toString())) {
                    // 移除字符串中的数字
                    String updatedText = s.toString().replaceAll("[0-9]", "");
                    getEtFundName(ItalyEditAdditionalInfoFragment.this).setText(updatedText);
                    // 将光标移动到新文本的末尾
                    getEtFundName(ItalyEditAdditionalInfoFragment.this).setSelection(getEtFundName(ItalyEditAdditionalInfoFragment.this).getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below triggers this watcher again; the flag makes that nested call
                // return at once.
                if (isUpdating) {
                    return;
                }

                isUpdating = true;

                // Remove any non-digit characters
                String unformattedNumber = s.toString().replaceAll("\\D+", "");

                // Format number with spaces
                StringBuilder formattedNumber = new StringBuilder();
                // Non-digits were stripped above; a space is then inserted before every third
                // digit after the first group. For example, "12a3456789" becomes "123 456 789" and
                // "1234" becomes "123 4".
                for (int i = 0; i < unformattedNumber.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formattedNumber.append(" ");
                    }
                    formattedNumber.append(unformattedNumber.charAt(i));
                }

                // Set the formatted number back to the EditText
                s.replace(0, s.length(), formattedNumber.toString());

                isUpdating = false;
            }
        });
        AsyncViewStub view_sub_others = rootView.findViewById(R.id.view_sub_others);
        // Inflation happens only once. The callback runs asynchronously, so every view found
        // inside it stays null until it fires.
        if (!view_sub_others.isInflate()) {
            // 可见区域内容加载
            view_sub_others.inflateAsync(view -> {
                isInflateOthers = true;
                langGermanCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_german);
                langEnglishCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langItalianCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_italian);
                langVietnameseCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = view.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = view.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = view.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);

                ViewGroup flAgreementBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement component is created and attached only here. Every use of
                // mAdditionalAgreementShatter elsewhere therefore depends on this callback having
                // run.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(flAgreementBox, mAdditionalAgreementShatter);

                mUploadFrontIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

                mCheckBoxSameAddress = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = view.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);

                TextView tv_medical_text = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text);
                StringFormatUtils.requireTextViewRedPoint(tv_medical_text);

                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langGermanCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFrenchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langItalianCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                mImageRvFoodHygiene = view.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = view.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                // The save button's initial state follows the agreement component's term state;
                // the agreement callback in initListener keeps it in step afterwards.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

                isInflateOthers = true;
                // If the profile is already known, from the arguments or from an earlier
                // getUserProfileSuccess, setup runs now. Otherwise getUserProfileSuccess runs it
                // when the profile arrives.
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
        // The keyboard is hidden before saving, before the date picker and before leaving for the
        // phone edit screen.
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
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
            //银行卡图片上传
            isBankImage = true;
            // Each upload tile clears the other flags before showing the picker, so the image
            // observer sends the picked file to exactly one target.
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            //身份证正面上传
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;

            showPickPhotoDialog();

        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            //身份证背面上传
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        }
        else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            // The avatar is changed through face verification, and only when synchronous_status is
            // 0 or 2, the same condition setViewsEnable uses. The new image URL returns through
            // "event_face_verification_url".
            if (mCurrentProfile != null) {
                if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                    isBackIc = false;
                    isBankImage = false;
                    if (YYRouterService.partTimeComponentService != null) {
                        YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        // Code 401 shows the message in the HTML alert built by showErrorDialog. Any other code
        // shows a failure toast with the message.
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean data) {
        LoadingDialogManager.get().dismissLoading();
        // The refresh event is posted on every success, before the status checks and even when
        // data is null.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        //注意，这个data可能为null
        if (data != null) {
            // Status 6 offers the browse-job dialog. Status 7 shows a pending-approval alert whose
            // Ok button closes the page. Any other status, or a null result, closes the page at
            // once.
            if (data.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (data.getMember_status() == 7) {
                CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle("Alert")
                        .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", v -> {
                            dialog.dismiss();
                            finishPage();
                        })
                        .show();
            } else {
                finishPage();
            }
        } else {
            finishPage();
        }
    }

    @Override
    public ItalyEditAdditionalInfoPresenter createPresenters() {
        // The presenter is built with this fragment as its view. It is also created on demand
        // elsewhere in this class whenever mPresenter is still null.
        return new ItalyEditAdditionalInfoPresenter(this);
    }

    /**
     * Overrides the school-list callback with an empty body, so this screen ignores school
     * results.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

}
