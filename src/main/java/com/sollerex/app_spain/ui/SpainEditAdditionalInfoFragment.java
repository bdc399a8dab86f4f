/*
 * Shows and edits a worker's additional profile and sends it through
 * SpainEditAdditionalInfoPresenter. The profile comes from the fragment arguments or from the
 * presenter's getUserInfo, while part of the form is inflated asynchronously. initListener,
 * populateData and setViewsEnable only act once both the profile and the inflated views exist,
 * which mCurrentProfile and isInflateOthers track. populateData fills the widgets and
 * setViewsEnable locks them by member status. Picked images, bank choice, phone verification and
 * face capture come back through LiveData and LiveEventBus observers. On save, hasError validates
 * field by field, values become comma-joined strings and a seconds timestamp, and the upload
 * starts once the agreement component hands over its signature path.
 */
package com.sollerex.app_spain.ui;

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
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_spain.R;
import com.sollerex.app_spain.mvvm.SpainEditAdditionalInfoPresenter;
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
 * Acts as the presenter's view. RequestBefore and RequestFailed drive the shared loading dialog,
 * uploadAdditionSuccess and uploadAdditionFailed decide where the page goes after an upload, and
 * onClick routes clicks by view id for the widgets registered in initListener.
 */
public class SpainEditAdditionalInfoFragment extends BasicSupportFragment<SpainEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {

    private Context mContext;

    private EasyTitleBar mEasyTitleBar;

    private EditText nameET;

    private View genderLL;
    private TextView genderSpinner;

    private EditText dobET;

    private EditText nricNoET;
    private ImageView mIvAvatarUploadTips;

    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private TextView mEmploymentStatusSpinner;
    private TextView mSpinnerNationality;

    private EditText addressET;

    private EditText emailET;
    private CheckBox langEnglishCheckBox;

    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;

    private EditText bankAccountET;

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

    private TextView saveBtn;

    private CheckBox langKhmerCheckBox;
    private CheckBox langSpanishCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private CheckBox smsCheckBox;
    private CheckBox phoneCheckBox;
    private CheckBox emailCheckBox;
    private CheckBox otherCheckBox;


    private ImageView mPhotoIv;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private ImageView mEditProfilePhotoIv;

    private View agreementFrame;

    private TextView photoLabel;

    /**
     * Profile being shown, set from the "profile" argument in initViews or by
     * getUserProfileSuccess. populateData, setViewsEnable, the radio handlers and the photo click
     * all read it; while it is null, populateData and setViewsEnable do nothing.
     */
    private UserProfile.UserBean mCurrentProfile;
    /**
     * Options for the employment status dropdown, filled by initStaticData with two fixed entries;
     * the dropdown callback reads an entry back by the picked index.
     */
    private List<String> employmentStatusList;

    /**
     * Sent as the gender on save. populateData replaces the default with the male or female string
     * resource, and the gender dropdown replaces it with the chosen array entry.
     */
    private String genderValue = "Male"; // default to Male
    private String languageValue;
    private String backICFilePath;
    private String contactMethodValue;
    /**
     * Recomputed on every save from the radio group: the typed details for Yes, otherwise "none";
     * medicalConditionValue below follows the same rule.
     */
    private String criminalRecordValue = "none"; // default to none
    private String medicalConditionValue = "none"; // default to none

    /**
     * Together with isBankImage and isAvatar, tells the image observer in initObserver which slot
     * a picked image fills. onClick sets all three before opening the picker, so the flags
     * describe the last tapped upload target.
     */
    private boolean isBackIc = false;

    private String fullNameStr;
    /**
     * Date of birth as shown in dobET. showDOBDatePicker splits it on "-" into year, month and day
     * and parses each part, so it has to stay empty or in year-month-day form.
     */
    private String selectedDOB = "";
    private String addressValue;
    private String emailValue;
    private String bankAccountValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    /**
     * Local file of the front ID image: either the picked image path or the file downloaded from
     * the stored URL in populateData. hasError treats the front ID as missing while this is null
     * or empty.
     */
    private String frontICFilePath;
    /**
     * Text for the toast shown when validation fails. hasError sets it on each failing check, with
     * an empty string for name and NRIC so that the generic please_check_fields text is used
     * instead.
     */
    private String mToastErrorMessage;

    /**
     * Kept current by the agreement component's OnSignature callback; save stops unless this is
     * true and the terms are agreed.
     */
    private boolean mHasSignature;
    private boolean isBankImage = false;

    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;

    private ImageView mUploadBankIV;
    private TextView mUploadBankET;
    private String mUploadBankFilePath;

    private CheckBox mCheckBoxSameAddress;

    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;

    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private ShatterManager mShatterManager;

    private String mMemberAvatarPath;

    /**
     * Bank id taken from the profile or from the latest bank list event; it is passed to the bank
     * list fragment as the current choice and sent on save.
     */
    private String mSelectBankId;

    private EditText mEtAustraliaTaxNum; //澳洲/新西兰 Tax File Number
    private EditText mEtBankAccountName; //澳洲 银行信息 账号名字
    private EditText mEtAustraliaBsb;
    private EditText mEtUniformInformation;
    private EditText mEtFundName; //基金名
    private EditText mEtMembershipNumber; //基金会员号码

    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;
    /**
     * Empty until populateData or the nationality popup sets it; the value sent on save, and what
     * hasError tests for the nationality label.
     */
    private String mNationalityStr = "";
    private String mEmploymentStatusStr; //签证类型


    private boolean isAvatar;//上传的图片是否为头像

    /**
     * Turns true inside the async inflate callback. populateData, setViewsEnable and
     * getUserProfileSuccess do nothing until then, because many of the views they touch live in
     * the inflated part.
     */
    private boolean isInflateOthers = false;


    /**
     * Stores the profile under the "profile" argument key, which initViews reads back into
     * mCurrentProfile.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", userBean);
        SpainEditAdditionalInfoFragment fragment = new SpainEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_spain.R.layout.fragment_spain_edit_additional_info;
    }

    @Override
    public SpainEditAdditionalInfoPresenter createPresenters() {
        return new SpainEditAdditionalInfoPresenter(this);
    }


    /**
     * Presenter callback with the fetched profile. It always stores the bean, but wires listeners
     * and fills the form only when the inflated views already exist; otherwise the inflate
     * callback in initViews makes the same three calls when it finishes, since it then finds a
     * non-null profile.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if (mCurrentProfile != null&&isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable(); //数据回显完成后 设置是否可编辑
        }
    }


    /**
     * Loads the static dropdown data, then either shows the profile already held or asks the
     * presenter to fetch one, whose answer arrives in getUserProfileSuccess.
     */
    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        // The dark status bar style is applied only when the host is ProfileSuperActivity; other
        // hosts are left unchanged.
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // The inflate callback in initViews adds the agreement shatter to this manager, so it has
        // to be set by the time that callback runs.
        mShatterManager = new ShatterManager(this);

        initStaticData();
        // populateData and setViewsEnable return at once while isInflateOthers is false, so this
        // branch only takes effect if the inflated part is already there; otherwise the inflate
        // callback repeats these calls.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable(); //数据回显完成后 设置是否可编辑
        } else {
            // Creates the presenter here if the base class has not set one yet, so getUserInfo has
            // a target.
            if (null == mPresenter)
                mPresenter = createPresenters();
            mPresenter.getUserInfo();
        }


    }

    /**
     * Registers click, focus, text and checked listeners. It dereferences views from the
     * async-inflated part and the agreement shatter, so it is called only after inflation, from
     * the inflate callback or from getUserProfileSuccess.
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
        // OnSignature keeps mHasSignature current for the check in updateAdditionalProfile;
        // onUserAgreeTerm toggles the save button.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                mHasSignature = hasSignature;

            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                // The same two button states are used by the initial setup in the inflate callback
                // and by the partial-edit branch of setViewsEnable, so a styling change has to be
                // made in all three places.
                if (isAgree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

            }
        });


        // throttleFirst passes the first click and drops any others within the next second, so a
        // quick double tap does not open two popups. The choice sets genderValue and the label
        // together.
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> genderList = new ArrayList<>();
            for (String str : genderArray) {
                genderList.add(str.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, i -> {
                genderValue = genderList.get(i);
                genderSpinner.setText(genderValue);
            });

        });


        // The presenter shows the nationality popup anchored on the label and reports the choice
        // through an observable tied to this fragment's lifecycle; the result updates
        // mNationalityStr, the value sent on save.
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, nationality -> {
                mNationalityStr = nationality;
                mSpinnerNationality.setText(mNationalityStr);
            });

        });


        // Uses the fixed list from initStaticData. The picked index maps back into
        // employmentStatusList, and mEmploymentStatusStr is the value save sends.
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {

            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, i -> {
                mEmploymentStatusStr = employmentStatusList.get(i);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });

        });

        // Opens the bank list with the current bank id. A BankListResponseData posted on
        // event_bank_info_to_giro, observed in initObserver, then updates the bank name and id.
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });

        // The specify field follows the Yes button only for a profile whose info has a non-zero
        // info_id; otherwise its enabled state is left to setViewsEnable. This listener also fires
        // when populateData checks a radio button, because it is attached first.
        crRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }

        });

        // Same rule as the criminal record group, applied to the medical condition answer and its
        // specify field.
        mcRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_id() != 0) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });

        // Each of these focus-loss listeners runs hasError on its own field, so the inline error
        // appears as the user leaves it. The message that hasError stores in mToastErrorMessage is
        // only shown by the save path.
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
        // RxBinding's textChanges emits the current text on subscribe and on every change. Because
        // initListener runs before populateData, non-empty email and bank account values filled in
        // by populateData also reach changeStatus2Edit.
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

        // Checking the box copies the home address into the emergency address. Unchecking is
        // undone while both addresses are still equal, so the box can only be cleared after the
        // emergency address has been changed.
        mCheckBoxSameAddress.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // Keeps the box in step with typed text: a non-empty emergency address that differs from
        // the home address clears it, and one that matches sets it. Example: with home "1 Main
        // St", typing "1 Main St" into the emergency field ticks the box.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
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

        // While the box is checked, each non-empty home address change is mirrored into the
        // emergency address. That write re-enters the emergency watcher above, which sees equal
        // text and leaves the box alone.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(charSequence.toString());
                }
            }

            // Ticks the box when the home address is typed to match an emergency address that is
            // already filled in.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }

    /**
     * Forwards to the agreement shatter only when it exists, since it is created during inflation;
     * called on email, bank account and bank image changes.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * True when the text holds at least one digit. String.matches has to cover the whole input,
     * hence the leading and trailing ".*". Example: "Fund 2" gives true, and "Fund" gives false.
     */
    private boolean containsDigits(@NonNull String input) {
        return input.matches(".*\\d.*");
    }

    /**
     * Builds the two employment status options; init calls it before the profile is shown, so the
     * dropdown has data.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");

    }

    /**
     * Copies mCurrentProfile into the form. The listeners from initListener are already attached,
     * so the setText and setChecked calls here also run the address sync, the radio group handlers
     * and the text-change handlers.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile != null&&isInflateOthers) {

            if (mCurrentProfile != null) {
                if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                    mIvAvatarUploadTips.setVisibility(View.VISIBLE);
                } else {
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                }
            }

            nameET.setText(mCurrentProfile.getMember_name());
            int member_sex = mCurrentProfile.getMember_sex();
            // member_sex 1 shows the male string; any other value, including 0, shows the female
            // string.
            genderValue = CommUtils.getString(member_sex == 1 ? com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);
            // The stored birthday is a seconds timestamp string; an empty value or "0" leaves the
            // field blank. Otherwise 3600 is added before DateAndTimeUtil.stampToDate2 formats it,
            // so "1000" is passed as "4600". Long.parseLong throws on a non-numeric value.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600));
                dobET.setText(selectedDOB);
            }
            String memberMobile = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(memberMobile)) {
                // NumberUtils splits the stored mobile string into the dialling code and the local
                // number for the two labels.
                String mobileCode = NumberUtils.getMobileCode(memberMobile);
                mTvPhoneCode.setText(mobileCode);

                String realMobile = NumberUtils.getRealMobile(memberMobile);
                mTvPhoneNum.setText(realMobile);
            }

            // With no stored NRIC, the field stays empty and only the hint is set, so
            // hasError(nricNoET) fails on save until the user types one.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_documento_nacional_de_indentidad));
            }


            if (mCurrentProfile.getInfo() != null) {
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                    mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                    mSpinnerNationality.setText(mNationalityStr);
                }
            }


            if (mCurrentProfile.getInfo() != null) {
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                    mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                    mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                }
            }

            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }

            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_email())) {
                emailET.setText(mCurrentProfile.getMember_email());
            } else {
                emailET.setText("");
            }

            // The stored language list is comma-separated and matched case-insensitively; unknown
            // entries are ignored, and boxes are only checked here, never cleared. Entries are not
            // trimmed: "English,thai" checks English and Thai, while "english, thai" checks only
            // English.
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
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
                    } else if (language.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }

            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
            }


            if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
                mEtUniformInformation.setText(mCurrentProfile.clothing_size);
            }

            // The remaining profile fields, the ID and bank images and the agreement signature all
            // come from info; with no info, the else branch only resets the agreement.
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

                // Ticks the same-address box when the stored emergency address equals the stored
                // home address; setting ecAddressET above may already have ticked it through the
                // text watcher.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null
                        && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }

                // Same comma format as the languages, also untrimmed: "sms,email" checks SMS and
                // Email.
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    String[] contactMethods = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    for (String contactMethod : contactMethods) {
                        if (contactMethod.equalsIgnoreCase("sms")) {
                            smsCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("phone")) {
                            phoneCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("email")) {
                            emailCheckBox.setChecked(true);
                        } else if (contactMethod.equalsIgnoreCase("other")) {
                            otherCheckBox.setChecked(true);
                        }
                    }
                }

                // An empty value, "none" or "no" shows No; any other text shows Yes, with that
                // text as the details. Save writes "none" for No, so the answer round-trips.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) ||
                        mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") ||
                        mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crNoRB.setChecked(true);
                } else {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText((mCurrentProfile.getInfo().getInfo_criminal_record()));
                }


                // Same rule as the criminal record above, applied to info_medication.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) ||
                        mCurrentProfile.getInfo().getInfo_medication().equals("none") ||
                        mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcNoRB.setChecked(true);
                } else {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                }

                // Shows the stored ID images over a default placeholder; the download calls below
                // are what give save local files for them.
                GlideImageEngine.get().imageLoad(mUploadBackIV,
                        mCurrentProfile.getInfo().getInfo_nric_fan(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageLoad(mUploadFrontIV,
                        mCurrentProfile.getInfo().getInfo_nric_zheng(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                //读取本地路径
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), path -> {
                    // The back and front ID paths are filled asynchronously from the downloaded
                    // files, so a save made before a download finishes still sees the previous
                    // value. The front path is what hasError checks for the front ID.
                    YYLogUtils.e("getInfo_nric_fan==" + path);
                    backICFilePath = path;
                });
                //读取本地路径
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), path -> {
                    frontICFilePath = path;
                });
                // Only displays the stored bank statement image; mUploadBankFilePath stays unset
                // until the user picks a new one.
                GlideImageEngine.get().imageLoad(mUploadBankIV,
                        mCurrentProfile.getInfo().getInfo_bank_statement_img(),
                        com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                // Tells the agreement component that a signature exists and hands it the stored
                // one.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true,
                            mCurrentProfile.getInfo().getInfo_signature());
                }


                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);


            } else {
                // Without info, the agreement starts unsigned.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }

            // The food hygiene grid gets the certificate URL when one is present, and the first
            // setup argument is false only when the status is 1. Status 2 also shows the reject
            // reason under the grid. With no certificate, the grid is set up with true and no
            // images.
            UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
            if (certificates != null && certificates.food_hygiene != null) {
                ArrayList<String> images = new ArrayList<>();
                if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                    images.add(certificates.food_hygiene.url);
                }
                mImageRvFoodHygiene.setup(certificates.food_hygiene.status != 1, images);
                if (certificates.food_hygiene.status == 2) {
                    //展示审核失败原因
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: "+certificates.food_hygiene.reject_reason);
                }
            } else {
                mImageRvFoodHygiene.setup(true, null);
            }
        }

    }


    /**
     * Applies edit permissions from getMember_status. Status 1, 2, 4, 7, 8 or 9 gives full edit.
     * Status 6 and 10 first give full edit and are then switched to partial edit, and status 3
     * gives partial edit. Any other status, such as 5, is read-only and gets the view title.
     */
    private void setViewsEnable() {
        if (mCurrentProfile != null&&isInflateOthers) {
            boolean isEditable;
            // 基本信息不可编辑，只开放邮箱、银行等部分信息
            boolean isPartialEditable = false;

            if (mCurrentProfile != null) {
                if (mCurrentProfile.getMember_status() == 1
                        || mCurrentProfile.getMember_status() == 2
                        || mCurrentProfile.getMember_status() == 4
                        || mCurrentProfile.getMember_status() == 6
                        || mCurrentProfile.getMember_status() == 7
                        || mCurrentProfile.getMember_status() == 8
                        || mCurrentProfile.getMember_status() == 9
                        || mCurrentProfile.getMember_status() == 10) {
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                    isEditable = true;
                } else {
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                    isEditable = false;
                }
                // These statuses override the decision above, so the two checks have to stay in
                // this order.
                if (mCurrentProfile.getMember_status() == 10 ||
                        mCurrentProfile.getMember_status() == 3 ||
                        mCurrentProfile.getMember_status() == 6) {
                    isEditable = false;
                    isPartialEditable = true;
                }
            } else {
                isEditable = true;
            }

            // Each form widget follows isEditable; the partial-edit block further down then
            // reopens a subset.
            nameET.setEnabled(isEditable);
            nricNoET.setEnabled(isEditable);
            genderLL.setEnabled(isEditable);
            genderSpinner.setEnabled(isEditable);
            dobET.setEnabled(isEditable);
            addressET.setEnabled(isEditable);
            emailET.setEnabled(isEditable);
            smsCheckBox.setEnabled(isEditable);
            phoneCheckBox.setEnabled(isEditable);
            emailCheckBox.setEnabled(isEditable);
            otherCheckBox.setEnabled(isEditable);

            mEtAustraliaTaxNum.setEnabled(isEditable);
            mEtBankAccountName.setEnabled(isEditable);
            mEtUniformInformation.setEnabled(isEditable);
            mEmploymentStatusRL.setEnabled(isEditable);
            mEmploymentStatusSpinner.setEnabled(isEditable);
            mSpinnerNationality.setEnabled(isEditable);
            mNationalityRL.setEnabled(isEditable);
            mTvPhoneEdit.setEnabled(isEditable);
            mCheckBoxSameAddress.setEnabled(isEditable);


            langKhmerCheckBox.setEnabled(isEditable);
            langEnglishCheckBox.setEnabled(isEditable);
            langSpanishCheckBox.setEnabled(isEditable);
            langChineseCheckBox.setEnabled(isEditable);
            langVietnameseCheckBox.setEnabled(isEditable);
            langArabicCheckBox.setEnabled(isEditable);
            langThaiCheckBox.setEnabled(isEditable);
            langOtherCheckBox.setEnabled(isEditable);

            bankAccountET.setEnabled(isEditable);
            mEtAustraliaBsb.setEnabled(isEditable);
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

            crYesRB.setEnabled(isEditable);
            crNoRB.setEnabled(isEditable);
            crSpecifyET.setEnabled(isEditable);

            mcYesRB.setEnabled(isEditable);
            mcNoRB.setEnabled(isEditable);
            mcSpecifyET.setEnabled(isEditable);
            // The agreement and save area is hidden for read-only profiles.
            if (isEditable) {
                agreementFrame.setVisibility(View.VISIBLE);
            } else {
                agreementFrame.setVisibility(View.GONE);
            }
            // The agreement component gets both flags, so its own signature and term controls
            // match the page.
            if (mAdditionalAgreementShatter != null)
                mAdditionalAgreementShatter.setStatusEnable(isEditable, isPartialEditable);


            // Must run after the blanket setEnabled(isEditable) calls above; placed earlier, they would
            // relock these views. Save starts disabled here, and onUserAgreeTerm enables it once
            // the terms are accepted.
            if (isPartialEditable) {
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


            // The photo can be changed when no avatar is stored or synchronous_status is 0 or 2,
            // the same statuses onClick accepts before starting face capture.
            if (CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ||
                    mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                mPhotoIv.setEnabled(true);
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            } else {
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Looks up the main layout views, installs the fund name and tax number filters, and starts
     * the async inflation of the rest of the form. The profile read from the arguments here is
     * what init and the inflate callback test.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;

        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = view.findViewById(com.sollerex.app_spain.R.id.easy_title_bar);

        nameET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_name);

        genderLL = view.findViewById(com.sollerex.app_spain.R.id.linear_gender);
        genderSpinner = view.findViewById(com.sollerex.app_spain.R.id.spinner_gender);

        dobET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_dob);

        nricNoET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(com.sollerex.app_spain.R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = view.findViewById(com.sollerex.app_spain.R.id.rl_employment_status);
        mNationalityRL = view.findViewById(com.sollerex.app_spain.R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(com.sollerex.app_spain.R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(com.sollerex.app_spain.R.id.spinner_nationality);

        addressET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_address);

        emailET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_email);

        mBankNameLl = view.findViewById(com.sollerex.app_spain.R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(com.sollerex.app_spain.R.id.tv_edit_additional_info_bank_name);

        bankAccountET = view.findViewById(com.sollerex.app_spain.R.id.edit_text_bank_account);
        mPhotoIv = view.findViewById(com.sollerex.app_spain.R.id.iv_profile_photo);
        mTvPhoneEdit = view.findViewById(com.sollerex.app_spain.R.id.tv_phone_edit);
        mTvPhoneCode = view.findViewById(com.sollerex.app_spain.R.id.tv_phone_code);
        mTvPhoneNum = view.findViewById(com.sollerex.app_spain.R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(com.sollerex.app_spain.R.id.iv_profile_photo_edit);

        mEtAustraliaBsb = view.findViewById(com.sollerex.app_spain.R.id.et_australia_bsb);
        mEtFundName = view.findViewById(com.sollerex.app_spain.R.id.et_fund_name);
        mEtMembershipNumber = view.findViewById(com.sollerex.app_spain.R.id.et_membership_number);
        mEtBankAccountName = view.findViewById(com.sollerex.app_spain.R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = view.findViewById(com.sollerex.app_spain.R.id.et_australia_tax_num);

        TextView tvMembershipNumberTitle = view.findViewById(com.sollerex.app_spain.R.id.tv_membership_number_title);
        // Marks the membership number title as required; the inflate callback does the same for
        // the medical title.
        StringFormatUtils.requireTextViewRedPoint(tvMembershipNumberTitle);

        //限制基金名称不能输入数字 invalid superannuation fund name
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Strips each digit from the fund name as it is typed and moves the cursor to the end. The
        // setText call re-enters onTextChanged, but the new text has no digits, so it stops after
        // one pass. Example: "Fund1 A" becomes "Fund A".
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (containsDigits(s.toString())) {
                    // 去掉输入中的数字，并把光标移到末尾
                    mEtFundName.setText(s.toString().replaceAll("[0-9]", ""));
                    mEtFundName.setSelection(mEtFundName.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            // The anonymous watcher's own digit test, which the call in onTextChanged resolves to
            // instead of the fragment's method of the same name.
            private boolean containsDigits(String input) {
                return input.matches(".*\\d.*");
            }
        });

        //Tax File Number 只保留数字，每三位加一个空格
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry: s.replace below fires afterTextChanged again, and this flag
            // makes that nested call return at once.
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
                // Keeps only the digits and inserts a space before each group of three after the
                // first. Example: "12a3456789" gives the digits "123456789" and then "123 456
                // 789"; deleting the last digit gives "123 456 78".
                String digits = s.toString().replaceAll("\\D+", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(digits.charAt(i));
                }
                s.replace(0, s.length(), formatted.toString());
                isEditing = false;
            }
        });


        // The remaining form is inflated off the main path, and the check skips inflation when the
        // stub reports it has already been inflated.
        AsyncViewStub asyncViewStub = view.findViewById(R.id.view_sub_others);
        if (!asyncViewStub.isInflate()) {
            asyncViewStub.inflateAsync(inflated -> {
                isInflateOthers = true;

                langKhmerCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_khmer);
                langEnglishCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langSpanishCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_spanish);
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
                ViewGroup container = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement shatter is created here and attached to fl_agreement_box, so
                // mAdditionalAgreementShatter stays null until inflation; changeStatus2Edit and
                // setViewsEnable check for null because of that.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(container, mAdditionalAgreementShatter);

                mUploadFrontIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);

                mUploadFrontRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);

                mUploadBankIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

                mCheckBoxSameAddress = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                TextView tvMedicalInformationTitle = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text);

                StringFormatUtils.requireTextViewRedPoint(tvMedicalInformationTitle);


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

                mImageRvFoodHygiene = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                // Sets the starting save button state from the agreement's current answer, using
                // the same two styles as onUserAgreeTerm.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }

                isInflateOthers = true;
                // With a profile already held, wires the listeners and fills the form now;
                // otherwise getUserProfileSuccess does it when the fetch returns.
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
     * Dispatches by view id. Each upload target resets the other image flags before opening the
     * picker, so the image observer fills exactly one slot.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            IAppService appService = YYRouterService.appService;
            // startEditMobileActivity is skipped when the app service is absent; a verified number
            // comes back on event_mobile_num_check_success.
            if (appService != null)
                appService.startEditMobileActivity(mActivity, "");
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isAvatar = false; //银行卡image
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) { //正面
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) { //反面
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            // Face capture starts only for synchronous_status 0 or 2; the resulting image URL
            // arrives on event_face_verification_url.
            if (mCurrentProfile != null && (mCurrentProfile.synchronous_status == 0
                    || mCurrentProfile.synchronous_status == 2)) {//人脸采集
                isBackIc = false;
                isBankImage = false;
                IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                if (partTimeComponentService != null) {
                    partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    /**
     * Registers observers tied to this fragment's lifecycle for the bank choice, picked images,
     * phone verification and face capture.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        // A BankListResponseData on this key sets the bank label and mSelectBankId, which is used
        // for the next bank list open and for save.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankListResponseData -> {
            mBankNameTv.setText(bankListResponseData.bank_name);
            mSelectBankId = bankListResponseData.id;
        });

        // Null emissions are ignored. The compressed file is preferred, with the real path as the
        // fallback when no compressed one exists. The flags set in onClick choose the target,
        // checked in the order avatar, bank, back ID, then front ID.
        mPresenter.mImageSelectLiveData.observe(this, (LocalMedia localMedia) -> {
            if (localMedia == null) {
                return;
            }
            String compressPath = localMedia.getCompressPath();
            String path = localMedia.getRealPath();
            if (CheckUtil.isEmpty(compressPath)) {
                compressPath = path;
            }
            if (isAvatar) {
                mMemberAvatarPath = compressPath;
                GlideImageEngine.get().imageLoad(mPhotoIv, compressPath);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else if (isBankImage) {
                mUploadBankFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                // A new bank image marks the agreement for re-editing, the same as changes to the
                // email and bank account.
                changeStatus2Edit();
            } else if (isBackIc) {
                backICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
            } else {
                frontICFilePath = compressPath;
                GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            }
        });
        // After a phone number is verified, the labels are updated and the number plus code are
        // sent at once through uploadProfile, separately from the main save.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, (verificationCodeEventData) -> {
            if (null != verificationCodeEventData) {
                String mobileCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(mobileCode);

                String realMobile = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(realMobile);
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }

        });

        // An empty URL is ignored; otherwise the face image replaces the avatar and hides the
        // upload tip, while mMemberAvatarPath is left unchanged.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, url -> {
            if (!CheckUtil.isEmpty(url)) {
                GlideImageEngine.get().imageLoad(mPhotoIv, url);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Runs on save: validate, gather values, check the contact number, the agreement and the
     * birthday, then fetch the signature path and upload. Any failing step shows a toast and
     * returns without uploading.
     */
    private void updateAdditionalProfile() {
        // The || chain stops at the first field that fails, so only that field's inline error and
        // message appear. The checkbox calls test the contact methods and languages together, not
        // just the single box passed in.
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) ||
                hasError(addressET) || hasError(uploadFrontICET) || hasError(ecNameET) ||
                hasError(ecContactNoET) || hasError(langKhmerCheckBox) || hasError(langEnglishCheckBox) ||
                hasError(ecRelationshipET) || hasError(ecRelationshipET) || hasError(ecAddressET) ||
                hasError(smsCheckBox) || hasError((crRadioGroup)) || hasError(crSpecifyET) || hasError(mcRadioGroup) ||
                hasError(mcSpecifyET)) {

            // Uses the message that the failing hasError call stored; the empty string from the
            // name and NRIC checks falls back to please_check_fields.
            if (!CheckUtil.isEmpty(mToastErrorMessage))
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            return;
        }

        fullNameStr = nameET.getText().toString();
        addressValue = addressET.getText().toString();
        emailValue = emailET.getText().toString();

        // Builds a comma-joined list in a fixed order (khmer, english, spanish, chinese,
        // vietnamese, arabic, thai, others), adding a comma only after an earlier entry. Example:
        // English and Thai checked gives "english,thai", which populateData can split back.
        languageValue = "";

        if (langKhmerCheckBox.isChecked())
            languageValue += "khmer";

        if (langEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty())
                languageValue += ",";
            languageValue += "english";
        }

        if (langSpanishCheckBox.isChecked()) {
            if (!languageValue.isEmpty())
                languageValue += ",";
            languageValue += "spanish";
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

        // Same joining for contact methods, in the order sms, phone, email, other; SMS and Email
        // checked gives "sms,email".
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

        // Only a Yes answer writes the typed details. With No, criminalRecordValue is set to
        // "none", the value populateData reads back as No.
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

        // An empty emergency contact number shows the invalid mobile toast and stops.
        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            return;
        }

        // Requires both the agreed terms and a signature reported through OnSignature.
        if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            return;
        }

        YYLogUtils.e("性别：" + genderValue);
        String stringDtate = dobET.getText().toString();
        // The shown date is parsed with the yyyy-MM-dd pattern into a millisecond timestamp
        // string; a result of 0 is treated as an unreadable date.
        long dobTimeStamp = DateAndTimeUtil.getTimeStamp(stringDtate, "yyyy-MM-dd");
        String dob = String.valueOf(dobTimeStamp);
        // Testing for "0" first also keeps the substring below from running on a one-character
        // string. Dropping the last three characters turns milliseconds into seconds, so
        // "642902400000" is sent as "642902400".
        if (dob.equals("0")) {
            ToastUtils.get().makeText(mContext,"Please choose DOB again");
            return;
        }
        // 毫秒时间戳去掉末三位，转为秒
        String dobSeconds = dob.substring(0, dob.length() - 3);
        YYLogUtils.e("Full Name：" + fullNameStr);
        YYLogUtils.e("生日：" + dobSeconds);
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

        String taxFileNumber = mEtAustraliaTaxNum.getText().toString();
        String accountName = mEtBankAccountName.getText().toString();
        String auBsb = mEtAustraliaBsb.getText().toString();
        String fundName = mEtFundName.getText().toString();
        String fundMembershipNumber = mEtMembershipNumber.getText().toString();
        String uniformInfo = mEtUniformInformation.getText().toString();
        // Food hygiene images come from the grid as a list; the other extra fields are read as
        // plain text.
        List<String> hygienes = mImageRvFoodHygiene.getImageList();

        String nricNumber = nricNoET.getText().toString();
        YYLogUtils.e("nric：" + nricNumber);

        if (mAdditionalAgreementShatter != null) {
            // The upload runs inside the signature callback, so nothing is sent until the
            // agreement component delivers the local signature file path; the presenter is created
            // there if it is still null.
            mAdditionalAgreementShatter.getSignaturePath(path -> {
                YYLogUtils.e("准备上传的本地签名图片路径为：" + path);
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // Arguments are positional, and the null and empty-string slots are passed as they
                // are, so adding a field means matching the presenter's parameter order exactly.
                mPresenter.upLoadAdditionInfo(fullNameStr, nricNumber, genderValue, dobSeconds,
                        mNationalityStr, null, mEmploymentStatusStr,
                        addressValue, "", bankAccountValue, languageValue, emailValue,
                        ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue,
                        contactMethodValue, criminalRecordValue, medicalConditionValue,
                        frontICFilePath, backICFilePath, mUploadBankFilePath, path, mSelectBankId,
                        auBsb, fundName, fundMembershipNumber, accountName, taxFileNumber,
                        uniformInfo, null, null, hygienes);
            });
        }
    }

    /**
     * Hides the loading dialog shown by RequestBefore and shows the generic server error toast.
     */
    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    /**
     * Shows the shared loading dialog, which RequestFailed, uploadAdditionSuccess and
     * uploadAdditionFailed dismiss.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    /**
     * Posts event_refresh_user_info so other screens reload the user, then picks the exit by the
     * returned status. Status 6 opens the online training dialog, and 7 shows a pending-approval
     * alert whose Ok closes the page. Any other status, or a null bean, closes the page at once.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        //更新个人信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userBean != null) {
            if (userBean.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (userBean.getMember_status() == 7) { // 等待审核
                CustomDialog additionalSavedDialog = new CustomDialog(mActivity);
                additionalSavedDialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", (view) -> {
                            additionalSavedDialog.dismiss();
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
     * Code 401 shows the server message in a dialog, split into header and detail lines by
     * showErrorDialog; other codes show a failure toast.
     */
    @Override
    public void uploadAdditionFailed(int code, String s) {
        LoadingDialogManager.get().dismissLoading();
        if (code == 401) {
            showErrorDialog(s);
        } else {
            ToastUtils.get().showFailText(mActivity, s);
        }
    }

    /**
     * Required by the view interface; this screen has no use for school data.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Validates one widget and returns true on failure, setting the inline error for text fields
     * and mToastErrorMessage for the toast. The branch is chosen first by the view's type, then by
     * its id; ids with no case, such as the back ID label, return false.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (view.getId() == com.sollerex.app_spain.R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_spain.R.id.edit_text_nric_no) {
                // The NRIC is trimmed, so spaces alone count as blank; the name uses
                // CheckUtil.isEmpty, and the other fields test the raw text with isEmpty.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_spain.R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == com.sollerex.app_spain.R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front ID is checked through frontICFilePath, not the label text, so it
                // passes once a picked or downloaded file path exists.
                if (null == frontICFilePath || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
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
                // Details are required only while Yes is checked; with No, any earlier error is
                // cleared.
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
            // Label-style fields are checked through their stored values, and only the toast
            // message is set, with no inline error. EditText and CheckBox are both TextViews, so
            // this branch relies on the EditText branch coming first and on the explicit CheckBox
            // exclusion.
            if (view.getId() == com.sollerex.app_spain.R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_employment_status) {
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            // A getCheckedRadioButtonId result of -1 means neither answer is chosen.
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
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
            // Whichever checkbox is passed, this checks both groups: at least one contact method
            // and at least one language. A missing language wins the message, while a missing
            // contact method alone still fails with its own message.
            boolean isChecked = false;
            if (smsCheckBox.isChecked() || phoneCheckBox.isChecked() || emailCheckBox.isChecked() || otherCheckBox.isChecked()) {
                isChecked = true;
            }
            boolean isContactMethodMissing = false;
            if (!isChecked) {
                mToastErrorMessage = "Choose your contact method";
                isContactMethodMissing = true;
            }

            isChecked = false;
            if (langKhmerCheckBox.isChecked() || langEnglishCheckBox.isChecked() || langSpanishCheckBox.isChecked() || langChineseCheckBox.isChecked() ||
                    langVietnameseCheckBox.isChecked() || langArabicCheckBox.isChecked() || langThaiCheckBox.isChecked() || langOtherCheckBox.isChecked()) {
                isChecked = true;
            }
            if (!isChecked) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return isContactMethodMissing;
        }
        return false;
    }

    /**
     * Opens a year-month-day picker that starts at the current DOB, or today when none is set.
     */
    private void showDOBDatePicker() {
        Calendar selectedDate = Calendar.getInstance();

        String[] nums = selectedDOB.split("-");

        // Calendar months start at 0, so the stored month is reduced by one. Example: "1990-05-17"
        // sets year 1990, month 4, day 17.
        selectedDate.set(
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(nums[0]),
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : (Integer.parseInt(nums[1]) - 1),
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(nums[2]));

        // The picked Date is turned into seconds (milliseconds / 1000) before stampToDate2 formats
        // it; the boolean array shows only the year, month and day columns.
        TimePickerView pvTime = new TimePickerBuilder(mActivity, (date, v) -> {
            String dateLongStr = String.valueOf((date.getTime()) / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
            dobET.setText(selectedDOB);
        }).setDate(selectedDate).setType(new boolean[]{true, true, true, false, false, false}).build();

        pvTime.show();
    }

    /**
     * Builds an HTML message: the first line becomes a header, and each further line gets its own
     * row inside a colored font tag. Example: "Error\nA\nB" becomes "Error<br/>" followed by
     * "<br/><font ...>A</font>" and "<br/><font ...>B</font>".
     */
    private void showErrorDialog(String message) {
        CustomDialog badRequestDialog = new CustomDialog(mActivity);
        StringBuilder stringBuilder;
        if (message.contains("\n")) {
            String textHeader = message.substring(0, message.indexOf("\n"));
            stringBuilder = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);

            //length <1 不执行
            String[] textDetails = message.split("\n");
            if (textDetails.length >= 1) {
                stringBuilder.append("<br/>");
            }
            // Starts at index 1 because index 0 is the header already placed in the builder.
            for (int i = 1; i < textDetails.length; i++) {
                stringBuilder.append("<br/><font color=\"#0689FB\">" + textDetails[i] + "</font>");
            }
        } else {
            stringBuilder = new StringBuilder(message);
        }
        message = stringBuilder.toString();
        badRequestDialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(message).setPositiveButton("Ok", (view) -> badRequestDialog.dismiss()).show();
    }


    /**
     * Both buttons close the page; Browse Job first posts 0 on event_part_time_job_main_switch.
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


    // 选择相册或拍照，头像按 1:1 裁剪，其余按 4:3
    private void showPickPhotoDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                // Creates the presenter on demand if it is still null. The picked image reaches
                // mImageSelectLiveData, observed in initObserver, and the first argument is false
                // for the avatar and true for the other images.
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

}
