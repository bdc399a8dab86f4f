/*
 * Drives a profile form where a member views or edits personal details, ID photos, bank and fund
 * data, emergency contact, health answers and an agreement signature, then submits them through
 * KoreaEditAdditionalInfoPresenter. Setup waits for two independent events: the async inflation of
 * the lower form section, and the profile arriving from the fragment arguments or from a network
 * fetch. Whichever of the two finishes last runs initListener, populateData and setViewsEnable, in
 * that order. Picked images, bank choices, phone changes and face verification come back through
 * presenter LiveData and LiveEventBus observers, which store the results in fields. Submission
 * validates field by field with hasError, builds comma-separated values and uploads once the
 * signature path is ready.
 */
package com.sollerex.app_korea.ui;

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
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.DiffResult;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_korea.R;
import com.sollerex.app_korea.mvvm.KoreaEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class KoreaEditAdditionalInfoFragment extends BasicSupportFragment<KoreaEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private String fullNameStr;
    private String frontICFilePath;
    private String backICFilePath;
    private EditText nameET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText nricNoET;
    private CheckBox cbPsd; // NRIC显示和隐藏
    private EditText addressET;
    private CheckBox langKoreanCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langFrenchCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private ImageView mUploadBankIV;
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

    private EditText dobET;
    private EditText emailET;
    private EditText bankAccountET;
    private ImageView mPhotoIv;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    /**
     * Sent as the gender on submit. populateData replaces this default with the profile's value,
     * and the gender popup replaces it with the chosen entry's text.
     */
    private String genderValue = "Male";
    private String addressValue;
    private String bankAccountValue;
    private String emailValue;
    private String languageValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;
    /**
     * Stays "none" unless the Yes button is checked at submit time, when it becomes the specify
     * text. medicalConditionValue below follows the same rule.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    /**
     * Set true only in the inflate callback of initViews. populateData and setViewsEnable return
     * early until then, because most of the views they touch are bound in that callback.
     */
    private boolean isInflateOthers;
    /**
     * isBackIc, isBankImage and isAvatar are set in onClick before the picker opens. The image
     * LiveData observer in initObserver reads them to decide which field receives the picked file.
     */
    private boolean isBackIc = false;
    /**
     * Date of birth in milliseconds. 0 means none has been chosen, and updateAdditionalProfile
     * refuses to upload in that case. The value is divided by 1000 to seconds when it is sent.
     */
    private long selectedDOBTimeStamp = 0;

    private View agreementFrame;
    private TextView saveBtn;

    /**
     * Created in the inflate callback, so it is null until the lower section exists. initListener,
     * the submit path and populateData all use it after that point.
     */
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private String mSelectBankId; //选中的银行id
    private ShatterManager mShatterManager;     //碎片管理
    /**
     * Updated only by the OnSignature callback. Submission needs this flag and the terms agreement
     * both to be true.
     */
    private boolean mHasSignature;              //是否已签名
    private String mUploadBankFilePath; //银行卡图片
    private boolean isBankImage = false;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private ImageView mEditProfilePhotoIv;

    private EditText mEtAustraliaBsb;
    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    private EditText mEtBankAccountName;
    private EditText mEtAustraliaTaxNum;

    /**
     * Empty until the profile or the nationality popup fills it. hasError treats an empty value as
     * a missing nationality.
     */
    private String mNationalityStr = "";

    private ImageView mIvAvatarUploadTips;
    private CheckBox mCheckBoxSameAddress;
    private TextView mEmploymentStatusSpinner;
    /**
     * Null until filled. It holds one entry of employmentStatusList or the text stored in the
     * profile.
     */
    private String mEmploymentStatusStr;
    private TextView mSpinnerNationality;
    /**
     * Profile used to fill and lock the form. It comes from the "profile" argument or from
     * getUserProfileSuccess, and both setup paths check it for null before use.
     */
    private UserProfile.UserBean mCurrentProfile;
    private String mMemberAvatarPath;
    private RelativeLayout mUploadBackRL;
    private RelativeLayout mUploadFrontRL;

    private TextView mUploadBankET;
    private EasyTitleBar mEasyTitleBar;
    private boolean isAvatar;
    private LinearLayout mBankNameLl;
    private EditText mEtUniformInformation;
    private TextView mTvFoodReason;
    private ImageLinnerView mImageRvFoodHygiene;
    /**
     * Filled by initStaticData during init with the two fixed entries that the employment popup
     * offers.
     */
    private List<String> employmentStatusList;
    private Context mContext;

    /**
     * Unformatted NRIC characters kept in step by the nricNoET text watcher. This value, not the
     * displayed text, is uploaded, because the display may show '*' in place of characters and
     * always carries a '-'.
     */
    private String rawNricInput = "";
    private TextView photoLabel;
    private TextView mBankNameTv;
    private View mNationalityRL;
    private View mEmploymentStatusRL;

    /**
     * Stores the profile under the "profile" key, which initViews reads back into mCurrentProfile
     * before init decides whether to fetch it.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", bean);
        KoreaEditAdditionalInfoFragment fragment = new KoreaEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_korea_edit_additional_info;
    }

    // 提示文本
    private String mToastErrorMessage;

    /**
     * Closes the loading dialog opened by RequestBefore and shows the generic server-error toast.
     */
    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public void RequestBefore() {
        // Paired with the dismissLoading calls in RequestFailed, uploadAdditionFailed and
        // uploadAdditionSuccess.
        LoadingDialogManager.get().showLoading(mActivity);
    }


    /**
     * 发起上传附加资料
     */
    private void updateAdditionalProfile() {
        // The && chain stops at the first field that fails, so mToastErrorMessage holds only that
        // field's message. Each hasError call also sets or clears the inline error on its own
        // view. Every checkbox passed here runs the same check of both the language and
        // contact-method groups.
        if (!hasError(nameET) && !hasError(nricNoET) && !hasError(genderSpinner) && !hasError(dobET)
                && !hasError(mSpinnerNationality) && !hasError(mEmploymentStatusSpinner)
                && !hasError(addressET) && !hasError(uploadFrontICET) && !hasError(uploadBackICET)
                && !hasError(ecNameET) && !hasError(ecContactNoET) &&
                !hasError(langKoreanCheckBox) && !hasError(langEnglishCheckBox) &&
                !hasError(ecRelationshipET) && !hasError(ecRelationshipET) && !hasError(ecAddressET) &&
                !hasError(smsCheckBox) && !hasError(crRadioGroup) && !hasError(crSpecifyET)
                && !hasError(mcRadioGroup) && !hasError(mcSpecifyET)) {

            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();
            // Builds a comma-separated list in a fixed order, whatever order the boxes were
            // clicked in. Each item adds a comma only when something is already in the string. For
            // example, English and Thai checked gives "english,thai". With nothing checked the
            // string stays "", but validation has already stopped that case.
            languageValue = "";
            if (langKoreanCheckBox.isChecked()) {
                languageValue += "korean";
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
            // Uses the same joining rule as the languages. For example, SMS and email checked
            // gives "sms,email".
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
            // Only the Yes button yields the specify text. No, or no selection at all, gives
            // "none", which populateData later reads back as No.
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

            // An empty emergency number shows the invalid-mobile toast, and nothing is uploaded.
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(),
                        com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else {
                // Both the terms agreement and a signature are needed. If either is missing, the
                // no-agreement toast is shown instead of uploading.
                if (mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature) {
                    YYLogUtils.e("性别：" + genderValue);
                    // hasError(dobET) checks only the text, while this checks the stored timestamp
                    // that is actually sent.
                    if (selectedDOBTimeStamp == 0) {
                        ToastUtils.get().makeText(mContext, "Please choose DOB again");
                        return;
                    }
                    YYLogUtils.e("生日：" + selectedDOBTimeStamp);
                    YYLogUtils.e("Full Name：" + fullNameStr);
                    YYLogUtils.e("国际：" + mNationalityStr);
                    YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                    YYLogUtils.e("详细地址：" + addressValue);
                    YYLogUtils.e("身份证证到期时间戳：" + null);
                    YYLogUtils.e("银行卡号长度：" + bankAccountValue.length());
                    YYLogUtils.e("语言：" + languageValue);
                    YYLogUtils.e("邮箱：" + emailValue);
                    YYLogUtils.e("紧急联系人：" + ecNameValue);
                    YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
                    YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
                    YYLogUtils.e("本人联系方式：" + contactMethodValue);
                    YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
                    YYLogUtils.e("犯罪记录长度：" + criminalRecordValue.length());
                    YYLogUtils.e("药物治疗史长度：" + medicalConditionValue.length());
                    YYLogUtils.e("身份证正面照：" + frontICFilePath);
                    YYLogUtils.e("身份证反面照：" + backICFilePath);
                    YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
                    YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
                    String mEtAustraliaTaxNumStr = mEtAustraliaTaxNum.getText().toString();
                    String mEtBankAccountNameStr = mEtBankAccountName.getText().toString();
                    String mEtAustraliaBsbStr = mEtAustraliaBsb.getText().toString();
                    String mEtFundNameStr = mEtFundName.getText().toString();
                    String mEtMembershipNumberStr = mEtMembershipNumber.getText().toString();
                    String mEtUniformInformationStr = mEtUniformInformation.getText().toString();

                    // get mImageRvFoodHygiene list
                    List<String> mImageRvFoodHygieneLists = mImageRvFoodHygiene.getImageList();

                    YYLogUtils.e("nric length：" + rawNricInput.length());
                    if (mAdditionalAgreementShatter != null) {
                        // The signature image path arrives through a callback, so the upload runs
                        // inside it whenever the callback fires. Every other value has already
                        // been read into fields or locals.
                        mAdditionalAgreementShatter.getSignaturePath(signaturePath -> {
                            YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
                            // Creates the presenter lazily if none exists yet, the same pattern
                            // used in init and the photo picker.
                            if (mPresenter == null) {
                                mPresenter = createPresenters();
                            }

                            // DOB goes out in seconds, for example 946684800000 ms / 1000 gives
                            // "946684800". rawNricInput supplies the NRIC characters rather than
                            // the masked display. The literal null and "" arguments are passed
                            // unchanged on every submission.
                            mPresenter.upLoadAdditionInfo(fullNameStr,
                                    rawNricInput, genderValue, String.valueOf(selectedDOBTimeStamp / 1000),
                                    mNationalityStr, null, mEmploymentStatusStr, addressValue,
                                    "", bankAccountValue, languageValue, emailValue,
                                    ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue, contactMethodValue, criminalRecordValue,
                                    medicalConditionValue, frontICFilePath, backICFilePath, mUploadBankFilePath, signaturePath,
                                    mSelectBankId, mEtAustraliaBsbStr, mEtFundNameStr, mEtMembershipNumberStr,
                                    mEtBankAccountNameStr, mEtAustraliaTaxNumStr,mEtUniformInformationStr, null, null,
                                    mImageRvFoodHygieneLists);
                        });
                    }
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                }
            }
        } else {
            // Shows the message left by the first failing check. Name and NRIC failures set it to
            // "", so for those fields the generic please-check-fields text appears instead.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        // Stores the fetched profile. Setup runs here only if the lower section is already
        // inflated. Otherwise the inflate callback runs setup later with this profile.
        mCurrentProfile = userBean;

        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        // A 401 shows the server message in a dialog, with its extra lines highlighted by
        // showErrorDialog. Any other code shows a short failure toast.
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        // Posts true on event_refresh_user_info so that subscribers are notified before this page
        // decides whether to close.
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userBean != null) {
            //code:6 表示用户需要进行在线培训
            if (userBean.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (userBean.getMember_status() == 7) {
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert")
                        .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", view -> {
                            customDialog.dismiss();
                            finishPage();
                        }).show();
            } else finishPage();
        } else {
            finishPage();
        }
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    @Override
    public void init() {
        // The dark status-bar style is applied only when the host is ProfileSuperActivity.
        if (getActivity() instanceof ProfileSuperActivity) {
            //修改状态颜色
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        // 碎片管理
        mShatterManager = new ShatterManager(this);
        // The shatter manager created just above must exist before the inflate callback adds the
        // agreement shatter to it. employmentStatusList must be filled before the employment popup
        // can open.
        initStaticData();
        //展示个人信息
        if (mCurrentProfile != null) {
            // populateData and setViewsEnable return early if the lower section has not inflated
            // yet. In that case the inflate callback repeats the whole setup.
            populateData();
            setViewsEnable();
        } else {
            //需要请求网络，获取用户信息
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The result arrives in getUserProfileSuccess, which finishes setup if the views are
            // ready.
            mPresenter.getUserInfo();
        }
    }

    //协议签名状态变更为可编辑
    private void changeStatus2Edit() {
        // Forwards to the agreement shatter once it exists. It is triggered by non-empty email or
        // bank account text and by picking a bank image.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    //初始化监听器
    @SuppressLint("CheckResult")
    private void initListener() {
        // Runs only after both the profile and the inflated views exist, because it touches views
        // from both parts of the layout. It wires clicks to onClick, the NRIC masking, the
        // agreement callback, popups, radio rules, blur validation and the address sync. It runs
        // before populateData so that the setText calls there go through these listeners.
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);

        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);

        // Rewrites the NRIC display from rawNricInput in revealed or masked form. The
        // isCheckboxToggling flag tells the text watcher to ignore this rewrite. Without it, the
        // watcher would treat the switch between '*' and real characters as typing and feed the
        // difference into rawNricInput.
        cbPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // 标记按钮开始更改
            isCheckboxToggling = true;
            String formatInputWithReveal = NumberUtils.formatKoreaNricInputWithReveal(rawNricInput);
            String formatInput = NumberUtils.formatKoreaNricInput(rawNricInput);
            YYLogUtils.w("formatInputWithReveal length:" + formatInputWithReveal.length() + " formatInput length:" + formatInput.length());

            // 根据 CheckBox 的状态显示不同的内容
            String currentInput = isChecked ? formatInputWithReveal : formatInput;

            nricNoET.setText(currentInput); // 设置文本
            nricNoET.setSelection(currentInput.length()); // 光标位置

            // 恢复状态
            isCheckboxToggling = false;
        });

        // nric输入监听
        nricNoET.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was just before each change, with dashes removed.
            // afterTextChanged compares against it to find what changed.
            private String previousInput = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 保存当前输入内容，用于比较变化
                // 记录每次文本变化前的输入内容，格式化为去除“-”后的纯数字字符串。
                previousInput = s.toString().replace("-", "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否是通过 CheckBox 触发的文本变化
                if (isCheckboxToggling) {
                    // 如果是由 CheckBox 引起的，则跳过逻辑处理
                    return;
                }

                /*
                 当文本变化后，取当前输入并去除“-”格式化。
                 比较 previousInput 和当前输入，找出具体的变化内容 difference。
                 专门处理 删除或插入 的功能
                        1、一个个删除 2、一个个插入 3、从中间删除 4、从中间插入 5、 粘贴
                 更新原始数据（rawNricInput）：如果仅更新显示层，则实际数据不会与用户输入保持一致。
                 */

                String currentInput = s.toString().replace("-", "");
                // 查找具体的变化
                DiffResult differenceResult = StringFormatUtils.findDifference(previousInput, currentInput);

                // 更新 rawNricInput
                YYLogUtils.w("difference length:" + differenceResult.changedString.length() + " start:" + differenceResult.startIndex);
                // 确保 start 在有效范围内。
                if (differenceResult.startIndex != -1) {
                    // A change position was found. Inserts splice the new characters into
                    // rawNricInput at the same index, and deletes cut the same count from there.
                    // Indexes line up because both strings are dashless and every shown character,
                    // '*' included, stands for one raw character. For example, raw "12345" with
                    // "9" inserted at 2 becomes "129345".
                    if (differenceResult.changedString.length() > 0) {
                        if ("insert".equals(differenceResult.operationType)) {
                            // A '*' insert is skipped so that mask characters never enter the raw
                            // value.
                            if (!differenceResult.changedString.equals("*")) {
                                // 插入逻辑
                                rawNricInput = rawNricInput.substring(0, differenceResult.startIndex) +
                                        differenceResult.changedString +
                                        rawNricInput.substring(differenceResult.startIndex);
                            }
                        } else if ("delete".equals(differenceResult.operationType)) {
                            // 删除逻辑
                            if (differenceResult.startIndex < rawNricInput.length() &&
                                    differenceResult.startIndex + differenceResult.changedString.length() <= rawNricInput.length()) {
                                // The range check skips deletes that would reach past the end of
                                // rawNricInput. For example, raw "123456" with "34" deleted at
                                // index 2 becomes "1256".
                                rawNricInput = rawNricInput.substring(0, differenceResult.startIndex) +
                                        rawNricInput.substring(differenceResult.startIndex + differenceResult.changedString.length());
                            }
                        }
                    }
                } else {
                    // 如果 startIndex 为 -1，直接使用当前输入，最多保留 13 位
                    rawNricInput = currentInput.length() > 13 ? currentInput.substring(0, 13) : currentInput;
                }
                // rawNricInput is now updated. When no change position was found, it took the
                // dashless text whole, capped at 13 characters, so 15 typed characters keep only
                // the first 13.
                YYLogUtils.w("赋值rawNricInput长度：" + rawNricInput.length());
                // 格式化显示文本，根据 CheckBox 的状态显示不同的内容
                String formattedText = cbPsd.isChecked()
                        ? NumberUtils.formatKoreaNricInputWithReveal(rawNricInput)
                        : NumberUtils.formatKoreaNricInput(rawNricInput);
                // Apply formatted text
                if (!formattedText.equals(s.toString())) {
                    // setText runs this watcher again before it returns, and the equality check
                    // above keeps the formatted text from being written again once it already
                    // matches. The cursor is always moved to the end, including after edits in the
                    // middle.
                    try {
                        // Update text and cursor position
                        nricNoET.setText(formattedText);
                        nricNoET.setSelection(formattedText.length());
                    } catch (IndexOutOfBoundsException e) {
                        YYLogUtils.e("IndexOutOfBoundsException: " + e.getMessage());
                    }
                }
            }
        });

        // Keeps mHasSignature in step with the shatter. The save button is enabled only while the
        // terms are agreed, matching the initial state set in the inflate callback.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean status) {
                mHasSignature = status;
            }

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
        });

        // 设置性别的选择框
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // throttleFirst drops further taps within one second, so a double tap opens only one
            // popup. The options come from the gender_array resource, and the chosen entry's text
            // becomes genderValue, which is what gets submitted.
            String[] genderOptions = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> genderList = new ArrayList<>();
            // 列表化
            for (String option : genderOptions) {
                genderList.add(option.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, position -> {
                genderValue = genderList.get(position);
                genderSpinner.setText(genderValue);
            });
        });
        // 国籍选择框
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            //调用presenter层获取对应的对象
            KoreaEditAdditionalInfoPresenter presenter = mPresenter;
            //调用弹框方法，监听选择结果
            presenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, s -> {
                //将弹框的回调赋值给当前本地变量全局
                mNationalityStr = s;
                //设置到界面上
                mSpinnerNationality.setText(s);
            });
        });
        // 工作状态选择框
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // 构建弹窗
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                // Stores the picked entry, after which hasError accepts the employment status.
                mEmploymentStatusStr = employmentStatusList.get(position);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });
        // 银行点击跳转
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Bank List
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });

        // Yes enables the specify field and No disables it, but only for profiles whose info has a
        // nonzero id. Otherwise the field keeps whatever state setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // 只有当profile存在时才执行方法体
            if ((mCurrentProfile != null) && (mCurrentProfile.getInfo() != null) && (mCurrentProfile.getInfo().getInfo_id() != 0)) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                    crSpecifyET.setEnabled(true);
                } else {
                    crSpecifyET.setEnabled(false);
                }
            }
        });

        // Same rule as the criminal-record group, applied to the medical specify field.
        mcRadioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // 只有当profile存在时才执行方法体
            if ((mCurrentProfile != null) && (mCurrentProfile.getInfo() != null) && (mCurrentProfile.getInfo().getInfo_id() != 0)) {
                if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                    mcSpecifyET.setEnabled(true);
                } else {
                    mcSpecifyET.setEnabled(false);
                }
            }
        });

        // Each loss of focus re-runs hasError for that field, so its inline error appears or
        // clears right away. The toast message it sets is only shown when the user submits.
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

        // email监听
        RxTextView.textChanges(emailET).subscribe(charSequence -> {
            //不为空的时候
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                //状态变更为可编辑
                changeStatus2Edit();
            }
        });
        // bankAccount监听
        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> {
            //不为空的时候
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                //状态变更为可编辑
                changeStatus2Edit();
            }
        });

        //点击后将地址填充到ecAddressET
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking the box copies the home address into the emergency address. Unchecking is
            // undone while both texts still match, so the box can only end up cleared once the
            // addresses differ.
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // 对比地址
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> {
            //不为空的时候
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                //查看地址是否一样
                if (mCheckBoxSameAddress.isChecked()) {
                    // For non-empty text, editing the emergency address away from the home address
                    // clears the box, and typing it back to match checks it again.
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
        // 对比地址
        RxTextView.textChanges(addressET).subscribe(charSequence -> {
            //不为空的时候
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                // While the box is checked, home-address edits are copied into the emergency
                // address. A match reached by typing also checks the box.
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

    //初始化数据
    private void initStaticData() {
        // These are the only two entries the employment popup offers. A stored profile value
        // outside this list is still displayed as text by populateData.
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * True only while the cbPsd listener rewrites nricNoET, so the NRIC watcher returns without
     * touching rawNricInput.
     */
    private boolean isCheckboxToggling = false; // 标记 CheckBox 是否触发逻辑

    private boolean containsDigits(@NonNull String str) {
        return str.matches(".*\\d.*");
    }

    // 隐藏格式：前6位后加“-”，第7位显示，其余用“*”代替
    private String formatInput(String input) {
        String digits = input.replace("-", "");
        StringBuilder formatted = new StringBuilder();
        int length = digits.length();
        if (length >= 6) {
            formatted.append(digits.substring(0, 6));
            formatted.append("-");
            if (length > 6) {
                formatted.append(digits.charAt(6));
                for (int i = 7; i < length; i++) {
                    formatted.append('*');
                }
            }
        } else {
            formatted.append(digits);
        }
        return formatted.toString();
    }

    // 明文格式：前6位后加“-”，其余全部显示
    private String formatInputWithReveal(String input) {
        String digits = input.replace("-", "");
        StringBuilder formatted = new StringBuilder();
        int length = digits.length();
        if (length >= 6) {
            formatted.append(digits.substring(0, 6));
            formatted.append("-");
            if (length > 6) {
                formatted.append(digits.charAt(6));
                for (int i = 7; i < length; i++) {
                    formatted.append(digits.charAt(i));
                }
            }
        } else {
            formatted.append(digits);
        }
        return formatted.toString();
    }

    //判断是否有错误
    private boolean hasError(View view) {
        // Returns true when the given view's field is invalid, and sets mToastErrorMessage plus
        // the inline error for edit texts. Branch order matters: EditText and CheckBox both extend
        // TextView, so EditText is tested first and CheckBox is excluded from the TextView branch.
        // A view whose id no branch handles returns false.
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // An empty message makes the submit toast fall back to the generic text. The
                    // NRIC branch below does the same.
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) {
                // trim makes an NRIC made only of spaces count as blank.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // Checks the stored file path, not the view's text. The path is set by the image
                // picker, or by the download of the stored photo in populateData, so a profile
                // photo counts only after that download's callback has run.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Choose Your Photo ID Back");
                    mToastErrorMessage = "Choose Your Photo ID Back";
                    return true;
                } else {
                    uploadBackICET.setError(null);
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
                // The specify text is required only while Yes is checked. Otherwise any earlier
                // inline error is cleared.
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
            // Spinners get no inline error here, only the toast message. genderValue starts as
            // "Male", so gender fails only if it was set to an empty string.
            if (view.getId() == R.id.spinner_gender) {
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
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // RadioGroup returns -1 when no button in the group is checked.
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
            // Both checkbox groups are tested whichever checkbox was passed. When both are empty,
            // the language message wins because it is written last. With no contact method but a
            // language chosen, the result is "Choose your contact method" and true.
            boolean hasCheckBoxError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasCheckBoxError = true;
            }
            // 语言未选择时，提示语言的错误
            if (!langKoreanCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langFrenchCheckBox.isChecked() && !langChineseCheckBox.isChecked() && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasCheckBoxError;
        }
        return false;
    }

    //填充数据
    @SuppressLint("SetTextI18n")
    private void populateData() {
        // Fills every field from mCurrentProfile, and needs the inflated lower views. It runs
        // after initListener, so the setText calls below also fire the NRIC watcher and the
        // address listeners.
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        if (mCurrentProfile == null) {
            return;
        }
        // The avatar upload tip is shown only when the profile has no avatar URL.
        mIvAvatarUploadTips.setVisibility(!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.GONE : View.VISIBLE);

        //全名
        nameET.setText(mCurrentProfile.getMember_name());

        // 性別
        genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
        // member_sex 1 maps to the male string and any other value to female. genderValue keeps
        // that text so it is submitted unchanged. The birthday below arrives in seconds and is
        // stored ×1000 as milliseconds, so "946684800" becomes 946684800000. An empty or "0"
        // birthday leaves the DOB unset.
        genderSpinner.setText(genderValue);
        // 生日
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
            //记录出生日期
            selectedDOBTimeStamp = Long.parseLong(mCurrentProfile.getMember_birthday()) * 1000;
            //日期回显
            dobET.setText(DateAndTimeUtil.stampToDate11Korea(String.valueOf(selectedDOBTimeStamp)));
        }

        //手机号码回显
        String memberMobile = mCurrentProfile.getMember_mobile();

        if (!CheckUtil.isEmpty(memberMobile)) {

            // The single stored mobile string is split into area code and local number for two
            // separate labels.
            String mobileCode = NumberUtils.getMobileCode(memberMobile);
            //区号
            mTvPhoneCode.setText(mobileCode);
            //号码
            String realMobile = NumberUtils.getRealMobile(memberMobile);
            mTvPhoneNum.setText(realMobile);
        }
        //NRIC回显
        if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
            YYLogUtils.e("Update进来的需要展示NRIC");
            // Goes through the NRIC watcher attached in initListener, which is how rawNricInput
            // receives the stored value and the display gets formatted.
            nricNoET.setText(mCurrentProfile.getMember_nric());
        } else {
            YYLogUtils.e("展示数据的时候，没有身份证");
        }

        //国际
        if (mCurrentProfile.getInfo() != null) {//注意：info字段是否存在
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }
        }

        //签证类型
        if (mCurrentProfile.getInfo() != null) {//注意：info字段是否存在
            if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }
        }

        //详细地址
        if (mCurrentProfile.getInfo() != null) {//注意：info字段是否存在
            addressET.setText(mCurrentProfile.getInfo().getInfo_address());
        }

        //email地址
        emailET.setText(CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? "" : mCurrentProfile.getMember_email());


        //语言回显
        if (mCurrentProfile.getInfo() != null) {//注意：info字段是否存在
            if (mCurrentProfile.getInfo().getInfo_language() != null) {
                // Comma-separated names are matched case-insensitively, so "English,THAI" checks
                // English and Thai, and unknown names are ignored. Boxes are only ever checked
                // here, never cleared.
                String languageStr = mCurrentProfile.getInfo().getInfo_language();
                String[] languageItems = languageStr.split(",");
                for (String item : languageItems) {
                    if (item.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("korean")) {
                        langKoreanCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("french")) {
                        langFrenchCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("chinese")) {
                        langChineseCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("vietnamese")) {
                        langVietnameseCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("arabic")) {
                        langArabicCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("thai")) {
                        langThaiCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }
        }

        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
            GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
        }

        // 设置制服信息
        if (!CheckUtil.isEmpty(mCurrentProfile.clothing_size)) {
            mEtUniformInformation.setText(mCurrentProfile.clothing_size); // clothing_size
        }

        // 判断info用户信息是否完善
        if (mCurrentProfile.getInfo() != null) {
            //银行账号
            bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
            // AustralianBSB
            mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
            // FundName
            mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
            // MembershipNumber
            mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
            // 银行名称
            mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
            // 选择的银行的id
            mSelectBankId = mCurrentProfile.getInfo().info_bank_id;

            //紧急联系人
            ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
            //紧急电话
            ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
            //紧急关系
            ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
            //紧急地址
            ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());

            // Pre-checks the same-address box when the stored emergency address equals the stored
            // home address.
            if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                mCheckBoxSameAddress.setChecked(true);
            }

            //本人联系方式
            if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                // Parsed the same way as the languages. For example, "sms,Phone" checks SMS and
                // phone.
                String contactMethodStr = mCurrentProfile.getInfo().getInfo_contact_method();
                String[] contactMethodItems = contactMethodStr.split(",");
                for (String item : contactMethodItems) {
                    if (item.equalsIgnoreCase("sms")) {
                        smsCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("phone")) {
                        phoneCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("email")) {
                        emailCheckBox.setChecked(true);
                    } else if (item.equalsIgnoreCase("other")) {
                        otherCheckBox.setChecked(true);
                    }
                }
            }

            //判断是不是有犯罪记录
            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                // Empty, "none" and "no" all count as No. Any other text means Yes and is placed
                // in the specify field, matching the "none" that submission sends for No.
                crNoRB.setChecked(true);

            } else {
                crYesRB.setChecked(true);
                crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
            }
            //判断是否有病史
            if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) || mCurrentProfile.getInfo().getInfo_medication().equals("none") || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                mcNoRB.setChecked(true);
            } else {
                mcYesRB.setChecked(true);
                mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
            }
            // 证件反面
            GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(),
                    com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

            // 证件正面
            GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(),
                    com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

            //下载身份证反面照
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), path -> {
                // The download callbacks supply the local file paths used for upload and
                // validation. Until they run, hasError still treats the ID photos as missing.
                YYLogUtils.e("getInfo_nric_fan==" + path);
                //本地反面照路径
                backICFilePath = path;
            });
            //下载身份证正面照
            GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), path -> {
                //本地正面照路径
                frontICFilePath = path;
            });

            //银行对账单照片
            GlideImageEngine.get().imageLoad(mUploadBankIV,
                    mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

            if (mAdditionalAgreementShatter != null) {
                // Marks the agreement as already signed with the stored signature. The else branch
                // below resets it when the profile has no info.
                mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());

            }
            // 税款文件编号
            mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
            // 银行账户名
            mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);

        } else {
            //这个用户没有填写info，默认显示清除状态
            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);

            }
        }


        // 食品卫生证书列表显示
        UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
        // Status 1 makes the food hygiene grid non-editable, and any other status leaves it
        // editable. Status 2 also shows the rejection reason. Without a certificate, the grid is
        // editable and empty.
        if (certificates != null && certificates.food_hygiene != null) {

            ArrayList<String> foodHygieneLists = new ArrayList<>();
            if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                // 食品证书的图片
                foodHygieneLists.add(certificates.food_hygiene.url);
            }
            // 食品卫生
            mImageRvFoodHygiene.setup(certificates.food_hygiene.status != 1, foodHygieneLists);
            // 显示证书的理由
            if (certificates.food_hygiene.status == 2) {
                mTvFoodReason.setVisibility(View.VISIBLE);
                mTvFoodReason.setText("Reason: " + certificates.food_hygiene.reject_reason);
            }
        } else {
            // 食品卫生
            mImageRvFoodHygiene.setup(true, null);
        }
    }

    //根据用户状态，修改编辑限制状态
    private void setViewsEnable() {
        //还没走Profile接口，直接return
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        // Member status decides three modes. The first test gives statuses 1, 2, 4, 6, 7, 8, 9 and
        // 10 the edit title with open fields, and all others the view title with locked fields.
        // The second test locks 3, 6 and 10 again and sets isPendingEdit. The net result is
        // editable for 1, 2, 4, 7, 8 and 9, pending-edit for 3, 6 and 10, and view-only otherwise.
        boolean isViewsEnable = true;
        boolean isPendingEdit = false;

        // 判断是否是可编辑状态，status的状态需要在可编辑的范围内
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 1 || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {

                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                isViewsEnable = true;

            } else {
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                isViewsEnable = false;
            }

            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isViewsEnable = false;
                isPendingEdit = true;
            }
        }

        // Applies the mode to every field. The pending-edit block further down re-enables a
        // subset, so it must stay after these calls.
        nameET.setEnabled(isViewsEnable);
        nricNoET.setEnabled(isViewsEnable);
        genderLL.setEnabled(isViewsEnable);
        genderSpinner.setEnabled(isViewsEnable);
        dobET.setEnabled(isViewsEnable);
        addressET.setEnabled(isViewsEnable);
        emailET.setEnabled(isViewsEnable);
        smsCheckBox.setEnabled(isViewsEnable);
        phoneCheckBox.setEnabled(isViewsEnable);
        emailCheckBox.setEnabled(isViewsEnable);
        otherCheckBox.setEnabled(isViewsEnable);
        mEtAustraliaTaxNum.setEnabled(isViewsEnable);
        mEtBankAccountName.setEnabled(isViewsEnable);
        mEtUniformInformation.setEnabled(isViewsEnable);

        // employment status
        mEmploymentStatusRL.setEnabled(isViewsEnable);
        mEmploymentStatusSpinner.setEnabled(isViewsEnable);

        //国际
        mSpinnerNationality.setEnabled(isViewsEnable);
        mNationalityRL.setEnabled(isViewsEnable);

        //修改号码
        mTvPhoneEdit.setEnabled(isViewsEnable);
        mCheckBoxSameAddress.setEnabled(isViewsEnable);

        //语言状态
        langKoreanCheckBox.setEnabled(isViewsEnable);
        langEnglishCheckBox.setEnabled(isViewsEnable);
        langFrenchCheckBox.setEnabled(isViewsEnable);
        langChineseCheckBox.setEnabled(isViewsEnable);
        langVietnameseCheckBox.setEnabled(isViewsEnable);
        langArabicCheckBox.setEnabled(isViewsEnable);
        langThaiCheckBox.setEnabled(isViewsEnable);
        langOtherCheckBox.setEnabled(isViewsEnable);

        bankAccountET.setEnabled(isViewsEnable);
        mEtAustraliaBsb.setEnabled(isViewsEnable);
        mBankNameLl.setEnabled(isViewsEnable);
        uploadFrontICET.setEnabled(isViewsEnable);
        uploadBackICET.setEnabled(isViewsEnable);

        mUploadFrontRL.setEnabled(isViewsEnable);
        mUploadBackRL.setEnabled(isViewsEnable);
        mUploadBankIV.setEnabled(isViewsEnable);    //银行卡照片按钮

        ecNameET.setEnabled(isViewsEnable);
        ecContactNoET.setEnabled(isViewsEnable);
        ecRelationshipET.setEnabled(isViewsEnable);
        ecAddressET.setEnabled(isViewsEnable);

        crYesRB.setEnabled(isViewsEnable);
        crNoRB.setEnabled(isViewsEnable);
        crSpecifyET.setEnabled(isViewsEnable);

        mcYesRB.setEnabled(isViewsEnable);
        mcNoRB.setEnabled(isViewsEnable);
        mcSpecifyET.setEnabled(isViewsEnable);

        // The agreement area is hidden in view-only mode. The pending-edit block below makes it
        // visible again.
        if (isViewsEnable) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isViewsEnable, isPendingEdit);
        }

        // 需要资料审核，但资料不会变动
        if (isPendingEdit) {
            // Pending-edit reopens only email, the bank fields, phone change and the bank image,
            // and shows the agreement area, while leaving save disabled. The agreement callback
            // can enable save again once the terms are agreed.
            emailET.setEnabled(true);
            //修改银行账号的按钮状态
            bankAccountET.setEnabled(true);
            mEtAustraliaBsb.setEnabled(true);
            mBankNameLl.setEnabled(true);

            mTvPhoneEdit.setEnabled(true);
            //上传银行卡的状态
            mUploadBankIV.setEnabled(true);
            //签约状态
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }

        //已有头像且同步状态不是0或2时，不允许修改头像
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) && mCurrentProfile.synchronous_status != 0 && mCurrentProfile.synchronous_status != 2) {
            mPhotoIv.setEnabled(false);
            mEditProfilePhotoIv.setVisibility(View.GONE);
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    //显示生日选择框
    private void showDOBDatePicker() {
        //以今天的日期为初始日期，已选择过生日则使用已选择的日期
        Calendar selectedDate = Calendar.getInstance();
        // Opens on the stored DOB if one exists, otherwise on today.
        if (selectedDOBTimeStamp != 0) {
            selectedDate.setTimeInMillis(selectedDOBTimeStamp);
        }

        // The picked date's milliseconds become the DOB, and the field shows it formatted. Only
        // the year, month and day columns are shown.
        new TimePickerBuilder(mActivity, (date, v) -> {
            //选完后的回调方法
            selectedDOBTimeStamp = date.getTime();
            dobET.setText(DateAndTimeUtil.stampToDate11Korea(String.valueOf(selectedDOBTimeStamp)));
        })
                //年月日时分秒 的显示与否，不设置则默认全部显示
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();

    }

    //显示错误框
    private void showErrorDialog(String errorMessage) {
        // The dialog closes on Ok and leaves the page open.
        CustomDialog customDialog = new CustomDialog(mActivity);
        StringBuilder processedMessage;
        //将网络返回的文本分成两段，分别给颜色渲染
        if (errorMessage.contains("\n")) {

            // The first line stays plain, and each following line is wrapped in a blue font tag
            // and joined with <br/>. For example, "A\nB" becomes "A<br/><br/><font
            // color=...>B</font>". Text with no newline is shown unchanged.
            String textHeader = errorMessage.substring(0, errorMessage.indexOf("\n"));
            processedMessage = new StringBuilder(textHeader);
            YYLogUtils.w("TextHeader:" + textHeader);

            String[] arrayToDisplays = errorMessage.split("\n");
            if (arrayToDisplays.length >= 1) {
                processedMessage.append("<br/>");
            }
            for (int i = 1; i < arrayToDisplays.length; i++) {
                processedMessage.append("<br/><font color=\"#0689FB\">" + arrayToDisplays[i] + "</font>");
            }

        } else {
            processedMessage = new StringBuilder(errorMessage);
        }

        // The title comes from the alert string resource, and the message is the built HTML-style
        // text.
        customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(processedMessage.toString())
                .setPositiveButton("Ok", view -> {
                    customDialog.dismiss();

                }).show();
    }

    private void showOnlineTrainToAdditionalDialog() {
        // Both buttons close the page. Browse-job first posts 0 on
        // event_part_time_job_main_switch.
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

    //弹出相册选择图片框
    private void showPickPhotoDialog() {
        // Hides the keyboard before showing the picker. A choice only starts the camera or album
        // through the presenter. The picked file returns through mImageSelectLiveData in
        // initObserver, routed by the flags set in onClick.
        PickPhotoDialog pickerDialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
        pickerDialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseCamera() {
                if (mPresenter == null) mPresenter = createPresenters();
                // isAvatar selects between the two argument sets the presenter receives, for both
                // the camera and the album.
                if (isAvatar) {
                    mPresenter.startCamera(false, 1, 1);
                } else {
                    mPresenter.startCamera(true, 4, 3);
                }
            }

            @Override
            public void chooseAlbum() {
                if (mPresenter == null) mPresenter = createPresenters();
                if (isAvatar) {
                    mPresenter.startPickPhoto(false, 1, 1);
                } else {
                    mPresenter.startPickPhoto(true, 4, 3);
                }

            }
        });

    }


    @Override
    public void initViews(View view) {
        // Binds the upper views, installs the fund-name and tax-number filters, and starts the
        // async inflation of the lower section. The profile argument is read here, before init
        // decides whether to fetch it.
        super.initViews(view);
        mContext = mActivity;
        if (getArguments() != null) {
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
        mBankNameLl = (LinearLayout) view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = (TextView) view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = (EditText) view.findViewById(R.id.edit_text_bank_account);
        mPhotoIv = (ImageView) view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit = (TextView) view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode = (TextView) view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = (TextView) view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = (ImageView) view.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb = (EditText) view.findViewById(R.id.et_australia_bsb);
        mEtFundName = (EditText) view.findViewById(R.id.et_fund_name);
        mEtMembershipNumber = (EditText) view.findViewById(R.id.et_membership_number);
        mEtBankAccountName = (EditText) view.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum = (EditText) view.findViewById(R.id.et_australia_tax_num);
        cbPsd = view.findViewById(R.id.cb_psd);
        // membership number文本信息
        StringFormatUtils.requireTextViewRedPoint(view.findViewById(R.id.tv_membership_number_title));
        // membership FundName 不允许输入数字
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        mEtFundName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Digits are stripped as they arrive. setText runs this listener again, but that
                // pass finds no digits, so it stops there. For example, typing "Fund1" leaves
                // "Fund" with the cursor at the end.
                if (containsDigits(s.toString())) {
                    // 去掉输入中的数字
                    mEtFundName.setText(s.toString().replaceAll("[0-9]", ""));
                    mEtFundName.setSelection(mEtFundName.getText().length()); // Move cursor to the end

                }
            }

            private boolean containsDigits(String str) {
                return str.matches(".*\\d.*");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        // 设置税款编号的格式
        mEtAustraliaTaxNum.addTextChangedListener(new TextWatcher() {
            private boolean isEditing = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // isEditing blocks the nested call caused by editable.replace. Non-digits are
                // removed, and a space goes before every group of three after the first:
                // "123456789" becomes "123 456 789" and "1234" becomes "123 4".
                if (isEditing) {
                    return;
                }
                isEditing = true;

                // Remove any non-digit characters
                String digits = editable.toString().replaceAll("\\D+", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");  // Insert separator
                    }
                    formatted.append(digits.charAt(i));
                }

                editable.replace(0, editable.length(), formatted.toString());
                isEditing = false;
            }
        });

        // The lower section inflates asynchronously, and its views stay null until the callback
        // runs. That is why later setup checks isInflateOthers.
        AsyncViewStub viewStub = (AsyncViewStub) view.findViewById(R.id.view_sub_others);
        if (!viewStub.isInflate()) {
            viewStub.inflateAsync(othersView -> {
                isInflateOthers = true;
                langKoreanCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_korean);
                langEnglishCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langFrenchCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_french);
                langChineseCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langVietnameseCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langArabicCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_arabic);
                langThaiCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = (TextView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = (TextView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = (RadioGroup) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = (RadioButton) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = (RadioButton) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = (RadioGroup) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = (RadioButton) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = (RadioButton) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = (EditText) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = (TextView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup viewGroup = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                // mShatterManager is created in init, so init must have run before this callback.
                mShatterManager.addShatter(viewGroup, mAdditionalAgreementShatter);
                //证件的两张上传按钮
                mUploadFrontIV = (ImageView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = (ImageView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = (RelativeLayout) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = (RelativeLayout) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = (ImageView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = (TextView) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = (CheckBox) othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                mEtUniformInformation = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                StringFormatUtils.requireTextViewRedPoint(othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));

                // 统一设置字体
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langKoreanCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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

                // 食品证书
                mImageRvFoodHygiene = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                // 食品证书失败原因显示
                mTvFoodReason = othersView.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                // Sets the save button's first state from the shatter. After this, the agreement
                // callback in initListener keeps it in step.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;

                //展示个人信息
                if (mCurrentProfile != null) {
                    // If the profile is already known, from arguments or a finished fetch, setup
                    // runs now. Otherwise getUserProfileSuccess runs it later.
                    initListener();
                    populateData();
                    setViewsEnable();
                }
                return null;
            });
        }
    }

    @Override
    public void initObserver() {
        // Registers observers tied to this fragment's lifecycle. mPresenter is used directly here,
        // so it must already exist when this runs.
        super.initObserver();

        // 修改后的银行卡自动填充
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankListData -> {
            // 处理银行数据
            mBankNameTv.setText(bankListData.bank_name);
            // The bank list fragment opened from mBankNameLl reports the chosen bank here. The id
            // is sent with the next submission.
            mSelectBankId = bankListData.id;
        });
        //处理图片选择返回数据的异步变化
        mPresenter.mImageSelectLiveData.observe(this, localMedia -> {
            // A null result is ignored, and the current paths stay as they were.
            if (localMedia == null) {
                return;
            }
            //优先使用压缩路径，压缩路径可为空则使用真实路径
            String filePath = localMedia.getCompressPath();
            String realFilePath = localMedia.getRealPath();
            // An empty compressed path falls back to the real path.
            if (CheckUtil.isEmpty(filePath)) {
                filePath = realFilePath;
            }
            // Routing follows the flags from the last click, checked in order: avatar, then bank
            // image, then back ID, otherwise front ID. Only the bank image also makes the
            // agreement editable.
            if (isAvatar) {
                mMemberAvatarPath = filePath;
                GlideImageEngine.get().imageLoad(mPhotoIv, filePath);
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


        //通过LiveEventBus监听到手机号码检验成功后的回调
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, verificationCodeEventData -> {
            // The display is split into area code and number as in populateData. The new mobile
            // number and code are then uploaded straight away, apart from the save button.
            if (verificationCodeEventData != null) {

                //区号
                String mobileCode = NumberUtils.getMobileCode(verificationCodeEventData.mMobileNum);
                mTvPhoneCode.setText(mobileCode);
                //号码
                String realMobile = NumberUtils.getRealMobile(verificationCodeEventData.mMobileNum);
                mTvPhoneNum.setText(realMobile);
                //调用接口上传修改的数据
                mPresenter.uploadProfile(verificationCodeEventData.mMobileNum, verificationCodeEventData.mVerificationCode);
            }
        });

        // 面部验证成功
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, faceVerificationUrl -> {
            // Only the image view and the upload tip change here. mMemberAvatarPath keeps its
            // value.
            if (!CheckUtil.isEmpty(faceVerificationUrl)) {
                //图片加载
                GlideImageEngine.get().imageLoad(mPhotoIv, faceVerificationUrl);
                mIvAvatarUploadTips.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public KoreaEditAdditionalInfoPresenter createPresenters() {
        return new KoreaEditAdditionalInfoPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // The save click runs the full validation and upload in updateAdditionalProfile.
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);
            updateAdditionalProfile();
        } else if (v.getId() == R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);
            //生日选择器
            showDOBDatePicker();
        } else if (v.getId() == R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            //跳转到修改手机号页面
            if (YYRouterService.appService != null) {
                // Guarded because appService may be null. The verified number comes back through
                // event_mobile_num_check_success in initObserver.
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) { //点击银行卡照片
            // Each upload click resets the other flags so the picked image goes to exactly one
            // field.
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) { //证件正面照片
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) { //证件反面照片
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            // Avatar clicks do nothing until a profile exists, and then only when the sync status
            // is 0 or 2, the same rule setViewsEnable uses to unlock the avatar. The new image
            // arrives through event_face_verification_url.
            if (mCurrentProfile == null) {
                return;
            }
            // 同步状态为0或2时，跳转到人脸验证页面更新头像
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
