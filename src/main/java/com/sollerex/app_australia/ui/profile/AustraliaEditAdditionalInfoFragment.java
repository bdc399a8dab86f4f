/*
 * Shows and edits a worker's additional profile for the Australian form, then checks every
 * required field and submits it through the presenter. Three inputs arrive independently: the
 * profile (from the arguments or from getUserInfo), the lower half of the layout (inflated
 * asynchronously), and the industry-skill list. populateData runs only once all three exist, so
 * whichever arrives last triggers initListener, populateData and setViewsEnable. User choices are
 * held in fields (picked values, local image paths, routing flags for the photo picker) and read
 * back when Save is pressed. Presenter callbacks and LiveEventBus events update the screen after
 * uploads, phone changes, face verification and resume picking.
 */
package com.sollerex.app_australia.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.FileUtils;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.ui.shatter.IndustrySkillShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_australia.R;
import com.sollerex.app_australia.mvvm.AustrailaEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Serves as the presenter's view, through the callbacks near the end, and as the one click
 * listener for save, date of birth, phone, ID and bank images; onClick tells these apart by view
 * id.
 */
public class AustraliaEditAdditionalInfoFragment extends BasicSupportFragment<AustrailaEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;
    /**
     * nameET, dobET, nricNoET, addressET, emailET, bankAccountET and mEtAustraliaBsb are bound in
     * initViews from the always-present layout. The ec* fields come from the async view stub and
     * stay null until its inflate callback has run.
     */
    private EditText nameET, dobET, nricNoET, addressET, emailET, bankAccountET, mEtAustraliaBsb, ecNameET, ecContactNoET, ecRelationshipET, ecAddressET;
    private EditText mEtAustraliaTaxNum;//澳大利亚 税务号码
    private EditText mEtBankAccountName;//澳大利亚 银行账号持有人
    private EditText mEtFundName;//澳大利亚 养老金名称
    private EditText mEtMembershipNumber;//澳大利亚 养老金账户号码
    private EditText etBankName;  //澳大利亚：银行卡卡名称
    /**
     * Bound only inside the stub's inflate callback, so any code touching these must run after
     * isInflateOthers is true. populateData checks boxes from the comma list, and hasError reads
     * them.
     */
    private CheckBox langItaliaCheckBox, langEnglishCheckBox, langMandarinCheckBox, langCantoneseCheckBox, langGreekCheckBox, langArabicCheckBox, langThaiCheckBox, langOtherCheckBox;
    private CheckBox mCheckBoxSameAddress;
    /**
     * Only the abn group's choice is kept in a field (abn). The criminal-record and medical groups
     * are read directly in updateAdditionalProfile.
     */
    private RadioGroup abnRadioGroup, crRadioGroup, mcRadioGroup;
    private RadioButton abnYesRB, abnNoRB, crYesRB, crNoRB, mcYesRB, mcNoRB;
    private EditText crSpecifyET, mcSpecifyET;
    private TextView saveBtn;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private ImageView mIvAvatarUploadTips;

    private TextView photoLabel;
    /**
     * The three upload image views show either the profile's remote image or the newly picked
     * local file. The matching local paths live in the fields below.
     */
    private ImageView mPhotoIv, mEditProfilePhotoIv, mUploadFrontIV, mUploadBackIV, mUploadBankIV;
    /**
     * Set only by the image-picker observer when isAvatar is true.
     */
    private String mMemberAvatarPath;//用户头像
    /**
     * Together with isBackIc and isBankImage, decides where the next picked image goes in
     * initObserver. The bank flag is checked first, then the back flag; with neither set the image
     * becomes the front ID. onClick sets the flags before opening the picker, so they must not
     * change while the picker is open.
     */
    private boolean isAvatar;
    /**
     * Local file paths sent with the upload. They are filled either by the picker or by
     * downloading the profile's existing ID images in populateData. hasError requires
     * frontICFilePath to be non-empty.
     */
    private String frontICFilePath, backICFilePath;
    /**
     * Only the picker sets this path. populateData displays the stored bank image but does not
     * download it, so it stays null unless the user picks a new one.
     */
    private String mUploadBankFilePath;//银行卡图片
    private TextView uploadFrontICET, uploadBackICET, mUploadBankET;
    private ImageView ivResumeImg, ivResumeEmpty, ivResumeDelete;
    private View agreementFrame;
    private View genderLL, mEmploymentStatusRL, mNationalityRL;

    //多个单选的下拉框组
    private List<String> employmentStatusList;

    private ViewGroup mUploadFrontRL, mUploadBackRL;
    private TextView genderSpinner, mEmploymentStatusSpinner, mSpinnerNationality;
    /**
     * Overwritten by populateData from member_sex: 1 gives the male string, anything else the
     * female string.
     */
    private String genderValue = "Male";//默认性别
    private String mEmploymentStatusStr;//工作权，签证类型
    /**
     * Sent as "none" whenever the No button is checked. populateData treats "none", "no" or empty
     * as No when reading it back.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    private UserProfile.UserBean mCurrentProfile;
    private boolean isBackIc = false;
    private ShatterManager mShatterManager;
    /**
     * Held as yyyy-MM-dd text. showDOBDatePicker splits it on "-" into year, month and day, and an
     * empty value makes the picker open on today's date.
     */
    private String selectedDOB = "";   //DatePicker选择的年月日
    private ViewGroup llIndustryItems;
    private IndustrySkillShatter mIndustrySkillShatter;
    //////////////////////////////////////////////////////////////////

    private String fullNameStr;
    /**
     * Filled from the profile or from the presenter's nationality popup. hasError rejects it when
     * empty.
     */
    private String mNationalityStr = "";  //澳大利亚单独字段
    private String addressValue;
    private String emailValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;
    /**
     * Reset to an empty string in updateAdditionalProfile before being submitted.
     */
    private String languageValue;
    /**
     * Built by StringListUtils.list2CommaStr from the ids chosen in the industry shatter just
     * before upload.
     */
    private String industryIds;  //应聘的行业类别，多个的话，逗号隔开
    //////////////////////////////////////////////////////////////////

    private String signaturePath = "";
    private boolean isBankImage = false;
    private Context mContext;
    /**
     * Updated by the agreement shatter's OnSignature callback. A false value blocks submission
     * with the no-agreement message.
     */
    private boolean mHasSignature;//用户是否已经完成过签名

    /**
     * The message from the last hasError call that failed. An empty value makes
     * updateAdditionalProfile fall back to the generic please-check-fields toast.
     */
    private String mToastErrorMessage;

    /**
     * Holds "1" or "0" once set by populateData or the abn radio listener. It stays null otherwise
     * and is passed as-is to the upload.
     */
    private String abn;   //0:无  1:有

    /**
     * Becomes true inside the stub's inflate callback. populateData, setViewsEnable and
     * getUserProfileSuccess refuse to touch stub views until then.
     */
    private boolean isInflateOthers = false;

    /**
     * Stores the profile under the "profile" key; initViews reads it back with getSerializable. A
     * null profile is allowed and makes init request it from the server.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userProfile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", userProfile);
        AustraliaEditAdditionalInfoFragment fragment = new AustraliaEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The keyboard is hidden before the dialog opens. The picked or photographed image comes back
     * later through mPresenter.mImageSelectLiveData, which initObserver routes using the isAvatar,
     * isBankImage and isBackIc flags.
     */
    private void showPickPhotoDialog() {
        final PickPhotoDialog pickDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickDialog.setCancelable(true);
        pickDialog.setCanceledOnTouchOutside(true);
        pickDialog.show();

        pickDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // Creates the presenter on demand in case it has not been set yet. The same guard
                // appears before the camera call and before the upload.
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // The avatar and the document images (ID front and back, bank statement) pass
                // different argument sets to the same presenter call.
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
     * Supplies the two options of the working-rights drop-down. The chosen text is stored verbatim
     * in mEmploymentStatusStr and submitted.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * Returns true when the string has at least one digit anywhere, e.g. "Fund2" gives true and
     * "Fund" gives false.
     */
    private boolean containsDigits(@NonNull String string) {
        return string.matches(".*\\d.*");
    }

    /**
     * Wires every listener that touches stub views, so it must run only after inflation. It is
     * called from getUserProfileSuccess or from the inflate callback, whichever sees both the
     * profile and the inflated views.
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
        // Agreeing enables Save with the blue drawable, and withdrawing disables it with the
        // disabled colour. The signature flag is only recorded here; updateAdditionalProfile
        // checks it at submit time.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                if (!isAgree) {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                } else {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                }
            }

            @Override
            public void OnSignature(boolean hasSignature) {
                mHasSignature = hasSignature;
            }
        });

        //性别
        RxView.clicks(genderSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((event) -> {
                    // throttleFirst keeps only the first click in each one-second window, so a
                    // double tap opens one drop-down. The gender string array is re-read on every
                    // click, and the picked entry becomes both genderValue and the visible text.
                    String[] sexArr = mContext.getResources().getStringArray(R.array.gender_array);
                    List<String> sexList = new ArrayList<>();
                    for (String s : sexArr) {
                        sexList.add(s.toString());
                    }

                    NativePopupWindowUtils.singlePopupDropDown(genderSpinner, sexList, position -> {
                        genderValue = sexList.get(position);
                        genderSpinner.setText(genderValue);
                    });
                });

        //国籍
        RxView.clicks(mSpinnerNationality)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    //获取国籍选择的弹窗
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality)
                            .observe(this, s -> {
                                // The presenter returns LiveData for each popup. The chosen
                                // nationality is stored and shown only when it emits, with this
                                // fragment as lifecycle owner.
                                mNationalityStr = s;
                                mSpinnerNationality.setText(s);
                            });
                });

        //签证类型
        RxView.clicks(mEmploymentStatusSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // The picked position indexes employmentStatusList, so the stored value is
                    // exactly one of the two strings from initStaticData.
                    NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                        mEmploymentStatusStr = employmentStatusList.get(position);
                        mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                    });
                });

        // Changes are ignored while the profile, its info or a non-zero info_id is missing, so abn
        // is then neither set nor logged. Otherwise the yes button gives "1" and any other state
        // gives "0".
        abnRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null || mCurrentProfile.getInfo() == null || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }

            if (group.getCheckedRadioButtonId() == R.id.radio_button_abn_yes) {
                abn = "1";
                YYLogUtils.w("abn:" + abn);
            } else {
                abn = "0";
                YYLogUtils.w("abn:" + abn);
            }
        });

        // Same guard as the abn listener. Choosing Yes enables the specify field and choosing No
        // disables it; the medical-condition group below follows the same pattern.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (mCurrentProfile == null || mCurrentProfile.getInfo() == null || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }
            if (group.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null || mCurrentProfile.getInfo() == null || mCurrentProfile.getInfo().getInfo_id() == 0) {
                return;
            }
            if (group.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // Each focus listener validates its own view when focus leaves it. hasError sets the
        // inline error (or only the message) but shows no toast here.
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

        uploadFrontICET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });

        uploadBackICET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(uploadBackICET);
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

        crSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(crSpecifyET);
            }
        });

        mcSpecifyET.setOnFocusChangeListener((view, hasFocus) -> {
            if (!view.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });

        RxTextView.textChanges(emailET)
                .subscribe(charSequence -> {
                    // Any non-empty change to email or bank account tells the agreement shatter
                    // the form is being edited. Clearing the field does not.
                    if (!CheckUtil.isEmpty(charSequence.toString())) {
                        changeStatus2Edit();
                    }
                });

        RxTextView.textChanges(bankAccountET)
                .subscribe(charSequence -> {
                    if (!CheckUtil.isEmpty(charSequence.toString())) {
                        changeStatus2Edit();
                    }
                });

        //是否为同一地址
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking copies the home address into the emergency address. Unchecking is undone
            // while the two texts are still equal, so the box can only stay cleared once the texts
            // differ.
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        RxTextView.textChanges(ecAddressET)
                .subscribe(charSequence -> {
                    // Keeps the checkbox in step with typing in the emergency address: a mismatch
                    // clears it and a match sets it. Empty text is skipped, so clearing the field
                    // leaves the box as it was.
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

        RxTextView.textChanges(addressET)
                .subscribe(charSequence -> {
                    // While the box is checked, non-empty edits to the home address are mirrored
                    // into the emergency address. The mirrored text then equals the address, so
                    // the emergency-address watcher leaves the box checked and the updates do not
                    // loop.
                    if (!CheckUtil.isEmpty(charSequence.toString()) && mCheckBoxSameAddress.isChecked()) {
                        ecAddressET.setText(charSequence.toString());
                    }

                    if (!CheckUtil.isEmpty(charSequence.toString()) && charSequence.toString().equals(ecAddressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                });

        //to upload resume
        RxView.clicks(ivResumeDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(object -> {
                    // Clearing resumePath on the presenter removes the resume from the next
                    // upload. The views return to the empty placeholder, and INVISIBLE keeps the
                    // delete icon's space in the layout.
                    mPresenter.resumePath = null;
                    ivResumeDelete.setVisibility(View.INVISIBLE);
                    ivResumeImg.setVisibility(View.GONE);
                    ivResumeEmpty.setVisibility(View.VISIBLE);
                });

        RxView.clicks(ivResumeEmpty)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((v) -> {
                    // The chosen document comes back through the event_fulltime_resume_file event
                    // observed in initObserver.
                    mPresenter.selectDocumentFile(mActivity);
                });

    }

    private AdditionalAgreementShatter mAdditionalAgreementShatter;

    /**
     * Null-safe because the agreement shatter exists only after the stub has inflated.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * Returns early until the profile, the inflated stub and a non-empty industry list all exist.
     * It is called from three places (init, getUserProfileSuccess, the inflate callback and the
     * industrySkills observer), and only the last of them to run gets past this guard.
     */
    private void populateData() {
        if (mCurrentProfile == null || !isInflateOthers || CheckUtil.isEmpty(mPresenter.industrySkills.getValue())) {
            return;
        }

        if (mCurrentProfile != null) {
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ?
                    View.VISIBLE : View.GONE);

            nameET.setText(mCurrentProfile.getMember_name());

            // Only a member_sex of 1 maps to male; every other value, including 0, shows the
            // female string.
            genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? R.string.gender_male : R.string.gender_female);
            genderSpinner.setText(genderValue);
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // The birthday is stored as seconds, with "0" or empty meaning none. 3600 seconds
                // are added before formatting, so a stored 642873600 is formatted from 642877200
                // into the yyyy-MM-dd text that showDOBDatePicker later splits.
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(Long.parseLong(mCurrentProfile.getMember_birthday()) + 1 * 60 * 60));
                dobET.setText(selectedDOB);
            }

            //-----------------------phone-----------------------------

            String phone = mCurrentProfile.getMember_mobile();
            // The stored mobile is split by NumberUtils into a dialling code and the local number,
            // each shown in its own text view. The same split is used when a verified new number
            // arrives.
            if (!CheckUtil.isEmpty(phone)) {
                //区号
                String mobileCode = NumberUtils.getMobileCode(phone);
                mTvPhoneCode.setText(mobileCode);
                //号码
                String realMobile = NumberUtils.getRealMobile(phone);
                mTvPhoneNum.setText(realMobile);
            }

            // With no stored ID number, only the hint is set, so the field is empty and hasError
            // will reject it on save.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint("Photo ID number");
            }

            //用户的国籍
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                // Nationality and working rights are copied into both the field and the spinner
                // text. Otherwise hasError would reject them even though the user sees no gap.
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
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");

            // The stored languages are comma-separated and matched case-insensitively. For example
            // "English,thai" checks two boxes, while names outside the eight known ones are
            // ignored.
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                String language = mCurrentProfile.getInfo().getInfo_language();
                String[] languages = language.split(",");
                for (String itemlanguage : languages) {

                    if (itemlanguage.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("italian")) {
                        langItaliaCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("mandarin")) {
                        langMandarinCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("cantonese")) {
                        langCantoneseCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("greek")) {
                        langGreekCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (itemlanguage.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }

            // The avatar is loaded only when a URL exists; otherwise the upload hint above stays
            // visible.
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, R.drawable.yypay_default_head);
            }

            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText((mCurrentProfile.getInfo().getInfo_bank_statement()));
                mEtAustraliaBsb.setText((mCurrentProfile.getInfo().info_bsb));
                mEtFundName.setText((mCurrentProfile.getInfo().superannuation_fund_name));
                mEtMembershipNumber.setText((mCurrentProfile.getInfo().superannuation_membership_number));
                etBankName.setText(mCurrentProfile.getInfo().info_bank_name);

                //emergency
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());

                // Pre-checks the same-address box when both stored addresses are equal. A null
                // emergency address leaves it as it was.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }

                // Only exact "1" or "0" selects a radio button and sets abn. Any other stored
                // value leaves both unset.
                if ("1".equals(mCurrentProfile.getInfo().abn)) {
                    abnYesRB.setChecked(true);
                    abn = "1";
                } else if ("0".equals(mCurrentProfile.getInfo().abn)) {
                    abnNoRB.setChecked(true);
                    abn = "0";
                }

                // The resume path is kept on the presenter so the delete button, the event
                // observer and the upload all share one value.
                mPresenter.resumePath = mCurrentProfile.getInfo().resume;
                changeDocumentState(mPresenter.resumePath);

                // Empty, "none" or "no" selects No; any other text selects Yes and fills the
                // specify field with it. The medical history below follows the same rule, matching
                // the "none" that updateAdditionalProfile sends for No.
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

                /************************NRIC、银行卡***********************************/
                //反面
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), R.drawable.iv_additional_default_upload_ic);
                //正面
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), R.drawable.iv_additional_default_upload_ic);
                // Besides displaying the stored ID images, both are downloaded to local files.
                // Their paths fill backICFilePath and frontICFilePath only when each download
                // callback runs, and the front path must be set before hasError accepts the form.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), (path) -> {
                    YYLogUtils.e("getInfo_nric_fan==" + path);
                    backICFilePath = path;
                });
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), (path) -> {
                    frontICFilePath = path;
                });
                //银行卡
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), R.drawable.iv_additional_default_upload_ic);

                /************************NRIC、银行卡***********************************/
                if (mAdditionalAgreementShatter != null) {
                    // Existing info marks the agreement as already signed with the stored
                    // signature; a profile without info resets it to unsigned.
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }

                //---税务号码和银行户主
                mEtAustraliaTaxNum.setText((mCurrentProfile.getInfo().info_tax_file_number));
                mEtBankAccountName.setText((mCurrentProfile.getInfo().info_bank_account_name));

            } else {
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
            // Runs only after the guard above, so the industry list is known to be non-empty here.
            showIndustrySkills();
        }
    }

    /**
     * Turns the profile's chosen industries into a list of ids. It then attaches the industry
     * shatter to llIndustryItems, or returns if the container or the list is missing.
     */
    private void showIndustrySkills() {
        List<String> selectedIndustryIds = null;
        if (!CheckUtil.isEmpty(mCurrentProfile.industries)) {
            selectedIndustryIds = mCurrentProfile.industries.stream().map(i -> i.getId()).collect(Collectors.toList());
        }

        YYLogUtils.w("选中的ID为：" + selectedIndustryIds);

        List<IdNameBean> industrySkills = mPresenter.industrySkills.getValue();
        if (llIndustryItems == null || CheckUtil.isEmpty(industrySkills)) {
            return;
        }

        // The shatter is built once from the skill list and selection available then. Later calls
        // remove and re-add the same instance, so it keeps the list and selection it was built
        // with.
        if (mIndustrySkillShatter == null) {
            mIndustrySkillShatter = new IndustrySkillShatter(industrySkills, selectedIndustryIds);
        } else {
            mShatterManager.remove(mIndustrySkillShatter);
        }

        mShatterManager.addShatter(llIndustryItems, mIndustrySkillShatter);
    }

    //不合法的话，展示提示，返回true
    private boolean hasError(View v) {
        // Returns true and stores a message for the first rule the view breaks. EditText is
        // checked before TextView because EditText is a TextView subclass; swapping the order
        // would send text fields into the spinner branch.
        if (v instanceof EditText) {
            if (v.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(R.string.error_message_blank));
                    // An empty message makes the save path show the generic please-check-fields
                    // toast, so a blank name or ID only shows the inline error plus that toast.
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_upload_front_ic) {
                // The front ID is judged by its local file path, not by its text, so a stored
                // image counts only once its download callback has set the path.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_cr_specify) {
                // The specify text is required only while Yes is checked. With No checked, any old
                // error is cleared and the field passes; the medical-condition branch below works
                // the same way.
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
            } else if (v.getId() == R.id.edit_text_mc_specify) {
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
        } else if (v instanceof TextView) {//TextView跟RadioButton也是一种形式
            // Spinners are plain TextViews and carry no inline error. Only the message is set,
            // using the stored value rather than the displayed text.
            if (v.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (v.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (v.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your Working rights in Australia";
                    return true;
                }
            }


        } else if (v instanceof RadioGroup) {
            // getCheckedRadioButtonId returns -1 when no button is checked, which happens when
            // populateData found no info to preselect from.
            if (v.getId() == R.id.radio_group_cr) {
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (v.getId() == R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (v instanceof CheckBox) {
            if (!langItaliaCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langMandarinCheckBox.isChecked() && !langCantoneseCheckBox.isChecked()
                    && !langGreekCheckBox.isChecked() && !langArabicCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
        }
        return false;
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. It then collects
     * every value and asks the agreement shatter for the signature image; the upload starts only
     * from that callback.
     */
    private void updateAdditionalProfile() {

        // The || chain stops at the first view that fails, so only that one gets an inline error
        // and its message reaches the toast. Views later in the chain are not checked on that
        // press.
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(mEmploymentStatusSpinner) || hasError(addressET)
                || hasError(mSpinnerNationality) || hasError(uploadFrontICET) || hasError(ecNameET) || hasError(ecContactNoET) || hasError(ecRelationshipET) || hasError(ecRelationshipET)
                || hasError(ecAddressET) || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(mcRadioGroup) || hasError(mcSpecifyET)) {

            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }

            return;
        }

        // Values are copied into fields only after validation passes, so the upload call below
        // reads this same snapshot.
        fullNameStr = nameET.getText().toString();
        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();

        /*-------------------------language---------------------------*/
        languageValue = "";
        ecNameValue = ecNameET.getText().toString();
        ecContactNoValue = ecContactNoET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();

        // Bank name and bank account are checked here rather than in hasError, so they only ever
        // give a toast, never an inline error.
        String account_name = etBankName.getText().toString();
        YYLogUtils.e("澳大利亚：银行卡：" + account_name);
        if (CheckUtil.isEmpty(account_name)) {
            ToastUtils.get().makeText(mContext, "Please Enter Bank Name");
            return;
        }

        if (CheckUtil.isEmpty(bankAccountValue)) {
            ToastUtils.get().makeText(mContext, "Please Enter Bank Account");
            return;
        }


        // Yes sends the typed text; No sends "none", the value populateData reads back as No.
        if (crRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_cr_yes) {
            criminalRecordValue = crSpecifyET.getText().toString();
        } else {
            criminalRecordValue = "none";
        }
        if (mcRadioGroup.getCheckedRadioButtonId() == R.id.radio_button_mc_yes) {
            medicalConditionValue = mcSpecifyET.getText().toString();
        } else {
            medicalConditionValue = "none";
        }

        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_invalid_mobile_no);
        } else if (!mAdditionalAgreementShatter.isUserAgreeTerm() || mHasSignature == false) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
        } else {

            YYLogUtils.e("性别：" + genderValue);
            //提交的本地日期的秒数
            String dob = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
            // A result of "0" is treated as a date that could not be parsed, and the user is asked
            // to pick it again.
            if (dob.equals("0")) {
                ToastUtils.get().makeText(mContext, "Please choose DOB again");
                return;
            }
            // The timestamp is treated as milliseconds and cut down to seconds by dropping its
            // last three characters. For example 642873600000 becomes 642873600.
            String dobStr = dob.substring(0, dob.length() - 3);

            YYLogUtils.e("Full Name：" + fullNameStr);
            YYLogUtils.e("生日：" + dobStr);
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
            YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
            YYLogUtils.e("犯罪记录：" + criminalRecordValue);
            YYLogUtils.e("药物治疗史：" + medicalConditionValue);
            YYLogUtils.e("身份证正面照：" + frontICFilePath);
            YYLogUtils.e("身份证反面照：" + backICFilePath);
            YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
            YYLogUtils.e("签名图片：" + signaturePath);
            YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
            /**---------------------澳大利亚独有的字段---------------------**/
            //税务号码和银行户主
            String taxNum = mEtAustraliaTaxNum.getText().toString();
            String bankAccountName = mEtBankAccountName.getText().toString();
            String bsb = mEtAustraliaBsb.getText().toString();
            String fundName = mEtFundName.getText().toString();
            String accountNumber = mEtMembershipNumber.getText().toString();
            YYLogUtils.e("澳大利亚 税务号码：" + taxNum);
            YYLogUtils.e("澳大利亚 银行账号持有人：" + bankAccountName);
            YYLogUtils.e("澳大利亚 Bsb：" + bsb);
            YYLogUtils.e("澳大利亚 养老金名称：" + fundName);
            YYLogUtils.e("澳大利亚：养老金账户" + accountNumber);

            // The Australian-only fields are required in this order: tax file number, bank account
            // holder, BSB, fund name, membership number. The first empty one stops submission with
            // its own toast.
            if (CheckUtil.isEmpty(taxNum)) {
                ToastUtils.get().makeText(mActivity, getString(R.string.enter_tax_file_number));
                return;
            }

            if (CheckUtil.isEmpty(bankAccountName)) {
                ToastUtils.get().makeText(mActivity, getString(R.string.enter_bank_account_name));
                return;
            }

            if (CheckUtil.isEmpty(bsb)) {
                ToastUtils.get().makeText(mActivity, "Enter BSB");
                return;
            }

            if (CheckUtil.isEmpty(fundName)) {
                ToastUtils.get().makeText(mActivity, "Enter Superannuation Fund Name");
                return;
            }

            if (CheckUtil.isEmpty(accountNumber)) {
                ToastUtils.get().makeText(mActivity, "Enter Superannuation Membership Number");
                return;
            }

            //应聘的行业类别获取，这个传到后台
            if (mIndustrySkillShatter == null) {
                ToastUtils.get().makeText(mContext, "Please select expected industry");
                return;
            }
            // The shatter exists only if the industry list loaded. An empty selection is rejected
            // just like a missing shatter, with a slightly different toast.
            List<String> selectedIndustryIds = mIndustrySkillShatter.getSelectIndustrySkills();
            if (CheckUtil.isEmpty(selectedIndustryIds)) {
                ToastUtils.get().makeText(mContext, "Please select expected industry!");
                return;
            }

            // The selected ids are joined into one comma-separated string for the upload.
            industryIds = StringListUtils.list2CommaStr(selectedIndustryIds);
            String idNumber = nricNoET.getText().toString();
            YYLogUtils.e("nric：" + idNumber);
            //abn  0：无   1：有
            YYLogUtils.w("industryId:" + industryIds + " abn:" + abn + " resumePath:" + mPresenter.resumePath);
            if (mAdditionalAgreementShatter == null) {
                return;
            }

            // The signature image path comes back through a callback. Because of that the upload,
            // and a presenter created on demand, happen inside it rather than in line.
            mAdditionalAgreementShatter.getSignaturePath(signatureImagePath -> {
                YYLogUtils.e("准备上传的本地签名图片路径为：" + signatureImagePath);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // The argument positions must match the presenter's upLoadAdditionInfo parameter
                // order exactly. The null and "" entries fill positions this form has no input
                // for, and RequestBefore, uploadAdditionSuccess or uploadAdditionFailed report
                // progress.
                mPresenter.upLoadAdditionInfo(fullNameStr, idNumber, genderValue, dobStr, mNationalityStr,
                        null, mEmploymentStatusStr, addressValue, "", bankAccountValue,
                        languageValue, emailValue, ecNameValue, ecContactNoValue, ecRelationshipValue,
                        ecAddressValue, null, criminalRecordValue, medicalConditionValue, frontICFilePath,
                        backICFilePath, mUploadBankFilePath, signatureImagePath, account_name, bsb, fundName, accountNumber,
                        bankAccountName, taxNum, null, null, null,
                        null, industryIds, abn, mPresenter.resumePath);
            });

        }
    }

    /**
     * An empty path shows only the add placeholder. A real path shows the preview and delete icon,
     * and the preview opens the file through the system viewer intent from FileUtils.
     */
    private void changeDocumentState(String path) {

        YYLogUtils.w("document:" + path);
        if (CheckUtil.isEmpty(path)) {
            ivResumeDelete.setVisibility(View.INVISIBLE);
            ivResumeImg.setVisibility(View.GONE);
            ivResumeEmpty.setVisibility(View.VISIBLE);

        } else {
            ivResumeDelete.setVisibility(View.VISIBLE);
            ivResumeImg.setVisibility(View.VISIBLE);
            ivResumeEmpty.setVisibility(View.GONE);
            // The listener captures this path, so each new resume replaces it with a listener for
            // the newer file. If no app can open the intent, the exception becomes a toast.
            ivResumeImg.setOnClickListener((v) -> {
                try {
                    Intent intent = FileUtils.getViewIntent(mActivity, path);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mActivity, "Opening this app is not supported");
                }
            });
        }
    }

    /**
     * Opens a year, month and day picker (the setType flags turn off hour, minute and second) set
     * to selectedDOB or to today.
     */
    private void showDOBDatePicker() {
        Calendar selectedDate = Calendar.getInstance();
        String[] splitResult = selectedDOB.split("-");
        // Calendar months count from zero, so the stored month has 1 subtracted. For example
        // "1990-05-17" sets year 1990, month index 4 and day 17.
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(splitResult[0]), selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(splitResult[1]) - 1, selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(splitResult[2]));

        // The picked Date is turned into seconds and formatted back into yyyy-MM-dd text. That
        // text updates both selectedDOB and the field that updateAdditionalProfile parses.
        new TimePickerBuilder(mActivity, (date, v) -> {
            //秒
            String dateLongStr = String.valueOf(date.getTime() / 1000);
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
     * Both buttons close the page. Browse first posts 0 on event_part_time_job_main_switch for
     * whatever screen listens to it.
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

    /**
     * A one-line message is shown as it is. With newlines, the first line stays plain, a break
     * follows, and each later line goes on its own break in the blue font tag; e.g. "Failed\nName"
     * becomes "Failed", two breaks, then Name in blue.
     */
    private void showErrorDialog(String message) {
        CustomDialog dialog = new CustomDialog(mActivity);
        StringBuilder errorList = new StringBuilder();
        if (message.contains("\n")) {
            int endIndex = message.indexOf("\n");
            String title = message.substring(0, endIndex);
            errorList.append(title);
            YYLogUtils.w("TextHeader:" + title);
            String[] textList = message.split("\n");
            // A message made only of newlines splits into an empty array, so nothing follows the
            // empty title.
            if (textList.length < 1) {
                errorList.append((CharSequence) "");
            } else {
                errorList.append("<br/>");
                for (int i = 1; i < textList.length; i++) {
                    //0689FB
                    String Customtextfont = "<br/><font color=\"#0689FB\">" + textList[i] + "</font>";
                    errorList.append(Customtextfont);
                }
            }
        } else {
            errorList.append(message);
        }

        String showText = errorList.toString();
        dialog.setTitle(R.string.alert)
                .setMessage(showText)
                .setPositiveButton("Ok", v -> dialog.dismiss())
                .show();
    }

    /**
     * The loading dialog is closed first. Error code 401 gets the multi-line alert dialog; any
     * other code shows the message as a failure toast.
     */
    @Override
    public void uploadAdditionFailed(int errorCode, String message) {
        LoadingDialogManager.get().dismissLoading();
        if (errorCode == 401) {
            showErrorDialog(message);
        } else {
            ToastUtils.get().showFailText(mActivity, message);
        }
    }

    /**
     * Loading is dismissed, then event_refresh_user_info is posted with true before any dialog
     * appears.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userProfile) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userProfile != null) {
            // Status 6 opens the online-training dialog. Status 7 shows a pending-approval alert
            // whose OK closes the page. Any other status, or a null profile, closes the page at
            // once.
            if (userProfile.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (userProfile.getMember_status() == 7) {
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

    /**
     * Paired with the dismiss calls in the success, failure and request-failed callbacks, which
     * all close this same loading dialog.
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
     * Registers the observers that bring results from the picker, phone verification, face
     * verification, the document chooser and the industry request. Most use this fragment as
     * lifecycle owner; the resume event uses the view lifecycle.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            if (localMedia == null) {
                return;
            }

            // The compressed path is preferred, and the real path is used when compression gave
            // none.
            String filePath = localMedia.getCompressPath();
            String originalPath = localMedia.getRealPath();

            if (CheckUtil.isEmpty(filePath)) {
                filePath = originalPath;
            }

            // The routing flags set by onClick decide the target; changing a bank statement image
            // also marks the agreement as being edited.
            if (isAvatar) {
                mMemberAvatarPath = filePath;
                GlideImageEngine.get().imageLoad(mPhotoIv, mMemberAvatarPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {

                if (isBankImage) {
                    mUploadBankFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    changeStatus2Edit();
                } else if (isBackIc) {
                    backICFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = filePath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });

        // A verified new mobile is split into code and local number for display and sent to the
        // presenter with its verification code. A null payload is ignored.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
            if (verificationCodeEventData != null) {
                //区号
                String mobileCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(mobileCode);
                //号码
                String realMobile = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(realMobile);
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }
        });

        // The face verification result URL replaces the avatar image and hides the upload hint.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, s -> {
            if (!CheckUtil.isEmpty(s)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, s);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });

        // The chosen document path is stored on the presenter and the resume views are switched to
        // the filled state.
        LiveEventBus.get("event_fulltime_resume_file", String.class).observe(getViewLifecycleOwner(), s -> {
            if (!CheckUtil.isEmpty(s)) {
                YYLogUtils.w("附加信息选择了Document:" + s);
                mPresenter.resumePath = s;
                changeDocumentState(mPresenter.resumePath);
            }
        });

        ///////////////////////////////////////////////////////////////////////////
        // observer
        ///////////////////////////////////////////////////////////////////////////
        mPresenter.industrySkills.observe(this, industrySkillBeans -> {
            if (!CheckUtil.isEmpty(industrySkillBeans)) {
                populateData();
            }
        });

    }

    //根据用户状态设置各项是否可编辑
    private void setViewsEnable() {

        //整体可编辑 / 部分可编辑
        boolean isViewEnable = true;
        // Full edit and partial edit are worked out from member_status, then applied to every
        // control. Nothing happens until both the profile and the inflated stub exist.
        boolean isPartialEnable = false;
        if (mCurrentProfile != null && isInflateOthers) {
            if (mCurrentProfile != null) {
                // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 give the edit title and editable fields; any
                // other status gives the view title and read-only fields.
                if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
                        || mCurrentProfile.getMember_status() == 4 || mCurrentProfile.getMember_status() == 6
                        || mCurrentProfile.getMember_status() == 7 || mCurrentProfile.getMember_status() == 8
                        || mCurrentProfile.getMember_status() == 9 || mCurrentProfile.getMember_status() == 10) {
                    mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
                    isViewEnable = true;
                } else {
                    mEasyTitleBar.setTitle(getString(R.string.view_additional_info));
                    isViewEnable = false;
                }

                //状态10、3、6只允许部分编辑
                if (mCurrentProfile.getMember_status() == 10 || mCurrentProfile.getMember_status() == 3 || mCurrentProfile.getMember_status() == 6) {
                    isViewEnable = false;
                    isPartialEnable = true;
                }

            }


            nameET.setEnabled(isViewEnable);
            nricNoET.setEnabled(isViewEnable);
            genderLL.setEnabled(isViewEnable);
            genderSpinner.setEnabled(isViewEnable);
            dobET.setEnabled(isViewEnable);
            addressET.setEnabled(isViewEnable);
            emailET.setEnabled(isViewEnable);

            //澳大利亚
            mEtAustraliaTaxNum.setEnabled(isViewEnable);
            mEtBankAccountName.setEnabled(isViewEnable);

            //工作签证选择
            mEmploymentStatusRL.setEnabled(isViewEnable);
            mEmploymentStatusSpinner.setEnabled(isViewEnable);
            mSpinnerNationality.setEnabled(isViewEnable);
            mNationalityRL.setEnabled(isViewEnable);

            mTvPhoneEdit.setEnabled(isViewEnable);
            mCheckBoxSameAddress.setEnabled(isViewEnable);
            langItaliaCheckBox.setEnabled(isViewEnable);
            langEnglishCheckBox.setEnabled(isViewEnable);
            langMandarinCheckBox.setEnabled(isViewEnable);
            langCantoneseCheckBox.setEnabled(isViewEnable);
            langGreekCheckBox.setEnabled(isViewEnable);
            langArabicCheckBox.setEnabled(isViewEnable);
            langThaiCheckBox.setEnabled(isViewEnable);
            langOtherCheckBox.setEnabled(isViewEnable);
            bankAccountET.setEnabled(isViewEnable);
            //---------------------------------
            mEtAustraliaBsb.setEnabled(isViewEnable);
            etBankName.setEnabled(isViewEnable);
            ////////////////////////////////////////////////////////////////////////
            uploadFrontICET.setEnabled(isViewEnable);
            uploadBackICET.setEnabled(isViewEnable);
            mUploadFrontRL.setEnabled(isViewEnable);
            mUploadBackRL.setEnabled(isViewEnable);
            mUploadBankIV.setEnabled(isViewEnable);
            //-----------------------------
            ecNameET.setEnabled(isViewEnable);
            ecContactNoET.setEnabled(isViewEnable);
            ecRelationshipET.setEnabled(isViewEnable);
            ecAddressET.setEnabled(isViewEnable);
            crYesRB.setEnabled(isViewEnable);
            crNoRB.setEnabled(isViewEnable);
            abnYesRB.setEnabled(isViewEnable);
            abnNoRB.setEnabled(isViewEnable);
            crSpecifyET.setEnabled(isViewEnable);
            mcYesRB.setEnabled(isViewEnable);
            mcNoRB.setEnabled(isViewEnable);
            mcSpecifyET.setEnabled(isViewEnable);

            // The agreement area is hidden in read-only mode; partial mode shows it again further
            // down.
            if (isViewEnable) {
                agreementFrame.setVisibility(View.VISIBLE);
            } else {
                agreementFrame.setVisibility(View.GONE);
            }

            // The delete icon's visibility is set only when a resume exists; with none, the
            // placeholder state from changeDocumentState is kept.
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().resume)) {
                if (isViewEnable) {
                    ivResumeDelete.setVisibility(View.VISIBLE);
                } else {
                    ivResumeDelete.setVisibility(View.INVISIBLE);
                }
            }
            ivResumeEmpty.setEnabled(isViewEnable);

            ////////////////////////////////////////////////////////////////////////////////////
            //行业类别
            if (mIndustrySkillShatter != null) {
                mIndustrySkillShatter.setStatusEnable(isViewEnable);
            }


            //签名协议
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setStatusEnable(isViewEnable, isPartialEnable);
            }
            // Partial mode re-enables email, bank account, BSB, bank name, phone edit and the bank
            // image after the blanket disable above. Save starts disabled until the agreement
            // callback reports agreement.
            if (isPartialEnable) {
                //部分可编辑的设置
                emailET.setEnabled(true);
                bankAccountET.setEnabled(true);
                //---------------------------------
                mEtAustraliaBsb.setEnabled(true);
                etBankName.setEnabled(true);
                //手机
                mTvPhoneEdit.setEnabled(true);
                mUploadBankIV.setEnabled(true);
                agreementFrame.setVisibility(View.VISIBLE);
                saveBtn.setEnabled(false);
                saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
            }

            //头像
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && mCurrentProfile.synchronous_status != 0 && mCurrentProfile.synchronous_status != 2) {
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
            } else {
                mPhotoIv.setEnabled(true);
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Stores the profile fetched by init. If the stub has already inflated, this call does the
     * listener setup, population and enabling that the inflate callback skipped.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userProfile) {
        mCurrentProfile = userProfile;
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }

    }

    /**
     * Starts the profile request only when no profile came in the arguments; the industry-skill
     * request is always made. populateData here returns early unless the stub has already inflated
     * and the skills have arrived.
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
            //需要先发起请求
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }

        //请求行业类别
        mPresenter.fetchIndustrySkills();

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;

        // Reads the profile passed by newInstance. Without arguments it stays null and init will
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

        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);

        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);

        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        etBankName = view.findViewById(R.id.et_bank_name);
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

        StringFormatUtils.requireTextViewRedPoint(view.findViewById(R.id.tv_membership_number_title));
        // Strips every digit as it is typed; e.g. "Fund2 A" becomes "Fund A" with the cursor at
        // the end. The setText call runs this watcher again, but the digit-free text then leaves
        // it unchanged.
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtFundName.addTextChangedListener(new TextWatcher() {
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

            private boolean containsDigits(@NonNull String string) {
                return string.matches(".*\\d.*");
            }
        });

        // Regroups the tax file number into blocks of three digits after each edit. isEditing
        // stops the replace below from starting another pass of this watcher.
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
                if (isEditing) {
                    return;
                }

                isEditing = true;

                // Removes every non-digit, including the spaces added earlier, so the grouping is
                // rebuilt from scratch each time.
                String text = s.toString().replaceAll("\\D+", ""); // 去除非数字字符
                StringBuilder formattedText = new StringBuilder();

                // A space goes before every index that is a positive multiple of 3; e.g.
                // "12345678a9" gives the digits "123456789", which become "123 456 789".
                for (int i = 0; i < text.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formattedText.append(" ");
                    }
                    formattedText.append(text.charAt(i));
                }

                s.replace(0, s.length(), formattedText.toString());

                isEditing = false;
            }
        });


        // The lower form is inflated off the main layout pass. All stub views are bound in the
        // callback, and listener setup and population wait for it.
        AsyncViewStub mViewSubOthers = view.findViewById(R.id.view_sub_others);
        if (!mViewSubOthers.isInflate()) {
            mViewSubOthers.inflateAsync(inflatedView -> {
                isInflateOthers = true;

                langEnglishCheckBox = inflatedView.findViewById(R.id.check_box_lang_english);
                langItaliaCheckBox = inflatedView.findViewById(R.id.check_box_lang_italian);
                langMandarinCheckBox = inflatedView.findViewById(R.id.check_box_lang_mandarin);
                langCantoneseCheckBox = inflatedView.findViewById(R.id.check_box_lang_cantonese);
                langGreekCheckBox = inflatedView.findViewById(R.id.check_box_lang_greek);
                langArabicCheckBox = inflatedView.findViewById(R.id.check_box_lang_arabic);
                langThaiCheckBox = inflatedView.findViewById(R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(R.id.check_box_lang_other);
                photoLabel =inflatedView.findViewById(R.id.label_photo);

                uploadFrontICET = inflatedView.findViewById(R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(R.id.edit_text_upload_back_ic);

                ecNameET = inflatedView.findViewById(R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(R.id.edit_text_ec_address);
                llIndustryItems = inflatedView.findViewById(R.id.ll_industry_items);
                crRadioGroup = inflatedView.findViewById(R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(R.id.radio_button_cr_no);

                abnRadioGroup = inflatedView.findViewById(R.id.radio_group_abn);
                abnYesRB = inflatedView.findViewById(R.id.radio_button_abn_yes);
                abnNoRB = inflatedView.findViewById(R.id.radio_button_abn_no);

                crSpecifyET = inflatedView.findViewById(R.id.edit_text_cr_specify);

                mcRadioGroup = inflatedView.findViewById(R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(R.id.edit_text_mc_specify);

                saveBtn = inflatedView.findViewById(R.id.button_save);
                agreementFrame = inflatedView.findViewById(R.id.frame_agreement);

                // The agreement shatter is created here, so mAdditionalAgreementShatter is null
                // until inflation completes. Every other user of it either checks for null or runs
                // after this point.
                ViewGroup mFlAgreementBox = inflatedView.findViewById(R.id.fl_agreement_box);
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(mFlAgreementBox, mAdditionalAgreementShatter);

                /*************************澳大利亚************************************/
                mUploadFrontIV = inflatedView.findViewById(R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(R.id.rl_upload_back_ic);
                mUploadBankIV = inflatedView.findViewById(R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(R.id.edit_text_bank_statement_image);

                mCheckBoxSameAddress = inflatedView.findViewById(R.id.check_box_same_address);
                //document
                ivResumeImg = inflatedView.findViewById(R.id.iv_resume_img);
                ivResumeEmpty = inflatedView.findViewById(R.id.iv_resume_empty);
                ivResumeDelete = inflatedView.findViewById(R.id.iv_resume_delete);

                //病史标题加必填红点
                TextView medicalTextView = inflatedView.findViewById(R.id.tv_medical_text);
                StringFormatUtils.requireTextViewRedPoint(medicalTextView);

                //---------------------------------------------------------------

                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                //语言
                langItaliaCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langMandarinCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langCantoneseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langGreekCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));

                //////////////////////////////////////////////////
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                //////////////////////////////////////////////////
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                //-----------------------------------------------------
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtMembershipNumber.setTypeface(TypefaceUtil.getSFRegular(mContext));

                mEtAustraliaTaxNum.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtBankAccountName.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtFundName.setTypeface(TypefaceUtil.getSFRegular(mContext));

                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                abnYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                abnNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mcSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                saveBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));

                //--------------------------------------------------------------

                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                }

                //布局加载完成后再初始化监听和数据
                isInflateOthers = true;
                // With a profile already present (from the arguments) the form is set up here.
                // Otherwise getUserProfileSuccess does it once the fetch completes.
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
    public int getLayoutResId() {
        return R.layout.fragment_australia_edit_additional_info;
    }


    /**
     * Every click hides the soft keyboard first where needed. The three image slots set the
     * routing flags before opening the picker, and only the flagged slot receives the result.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // Nothing happens when the app service is not registered with the router.
            if (null != YYRouterService.appService) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            //synchronous_status为0或2的时候可以修改头像
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                //人脸校验
                isBackIc = false;
                // Only synchronous_status 0 or 2 allows a new avatar, and it goes through face
                // verification. The resulting URL comes back through event_face_verification_url.
                isBankImage = false;
                if (null != YYRouterService.partTimeComponentService) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }

            }
        }
    }

    /**
     * Called by the base class and again on demand wherever mPresenter is found null, so each call
     * builds a new presenter bound to this view.
     */
    @Override
    public AustrailaEditAdditionalInfoPresenter createPresenters() {
        return new AustrailaEditAdditionalInfoPresenter(this);
    }
}
