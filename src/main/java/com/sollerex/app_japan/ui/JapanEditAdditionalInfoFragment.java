/*
 * Shows and edits a member's additional profile: identity, address, languages, bank and pension
 * details, emergency contact, criminal and medical answers, ID and bank photos, food hygiene
 * certificate and a signed agreement, then submits it through JapanEditAdditionalInfoPresenter.
 * The profile comes from the "profile" argument or, if absent, from the presenter, and lands in
 * mCurrentProfile. Most form views live in an asynchronously inflated stub, so initListener,
 * populateData and setViewsEnable run only once both mCurrentProfile is set and isInflateOthers is
 * true, from whichever of the stub callback or getUserProfileSuccess happens last. Picked images
 * come back on the presenter's LiveData and are routed by the isAvatar, isBankImage and isBackIc
 * flags set in onClick. Saving runs the hasError chain, joins the checkbox choices into comma
 * strings, then waits for the signature image path before calling upLoadAdditionInfo.
 */
package com.sollerex.app_japan.ui;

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
import androidx.lifecycle.Observer;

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
import com.sollerex.app_japan.R;
import com.sollerex.app_japan.mvvm.JapanEditAdditionalInfoPresenter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.view.shatter.ShatterManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class JapanEditAdditionalInfoFragment extends BasicSupportFragment<JapanEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    /**
     * Comma-joined contact choices such as "sms,email", rebuilt from the four checkboxes on each
     * save.
     */
    private String contactMethodValue;
    /**
     * Sent as "none" unless "yes" is chosen at save time. It is set again on every save.
     */
    private String criminalRecordValue = "none";
    /**
     * Works like criminalRecordValue: "none" unless the medical "yes" button is checked at save
     * time, in which case it holds the specify text.
     */
    private String medicalConditionValue = "none";
    private String bankAccountValue;
    private String addressValue;
    private String languageValue;
    /**
     * Routing flag for the picked-image observer: when isAvatar and isBankImage are false, true
     * sends the image to the back ID slot and false to the front ID slot.
     */
    private boolean isBackIc = false;
    /**
     * Birthday text as shown in dobET; showDOBDatePicker splits it on "-" into year, month and
     * day, and an empty value makes the picker open on today's date.
     */
    private String selectedDOB="";
    /**
     * Checked first by the image observer and by showPickPhotoDialog to pick the avatar branch;
     * the onClick branches shown only set it to false.
     */
    private boolean isAvatar;
    /**
     * True only after the bank image button is tapped; the image observer checks it before the ID
     * flags.
     */
    private boolean isBankImage = false;
    private ImageView mEditProfilePhotoIv;
    private ImageView mIvAvatarUploadTips;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    /**
     * Bank id that the save sends; it is seeded from info_bank_id and replaced when the bank list
     * posts "event_bank_info_to_giro".
     */
    private String mSelectBankId;
    /**
     * Toast text for the first failed check. Every true return in hasError sets it first, and an
     * empty value makes the save show the generic "please check fields" string instead.
     */
    private String mToastErrorMessage;
    private View mEmploymentStatusRL;
    private View mNationalityRL;
    /**
     * Food hygiene image grid; populateData sets whether it is editable, and its image list is
     * sent on save.
     */
    private ImageLinnerView mImageRvFoodHygiene;
    private TextView mTvFoodReason;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    private TextView mTvPhoneEdit;
    private TextView mUploadBankET;
    /**
     * "Same as home address" box; three listeners keep it, addressET and ecAddressET consistent.
     */
    private CheckBox mCheckBoxSameAddress;
    private TextView photoLabel;
    private EasyTitleBar mEasyTitleBar;
    private EditText mEtAustraliaBsb;
    private EditText mEtFundName;
    private EditText mEtMembershipNumber;
    private EditText mEtAustraliaTaxNum;
    private EditText mEtBankAccountName;
    private EditText mEtUniformInformation;
    private EditText nameET;
    private EditText nricNoET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private EditText addressET;
    private EditText emailET;
    private CheckBox langNihongoCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langFrenchCheckBox;
    private CheckBox langChineseCheckBox;
    private CheckBox langVietnameseCheckBox;
    private CheckBox langArabicCheckBox;
    private CheckBox langThaiCheckBox;
    private CheckBox langOtherCheckBox;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private TextView mBankNameTv;
    private LinearLayout mBankNameLl;
    private EditText bankAccountET;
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
    private View agreementFrame;

    //附加的功能开始======
    private ImageView mPhotoIv;
    private TextView mSpinnerNationality;
    private TextView mEmploymentStatusSpinner;
    private String mMemberAvatarPath;
    /**
     * Set by the agreement callback; the save refuses to continue unless this is true and the
     * terms are agreed.
     */
    private boolean mHasSignature;
    /**
     * Created inside the stub callback, so it is null until inflation finishes; most uses check
     * for null first.
     */
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private ImageView mUploadFrontIV;
    private ImageView mUploadBackIV;
    private ImageView mUploadBankIV;
    private ShatterManager mShatterManager;
    /**
     * Local path of a newly picked bank image; populateData only displays the saved image, so this
     * stays null unless the user picks one.
     */
    private String mUploadBankFilePath;
    //持有的profile信息
    private UserProfile.UserBean mCurrentProfile;
    private Context mContext;
    /**
     * Gender label sent as is on save; populateData and the gender popup replace this default with
     * a string resource or an array entry.
     */
    private String genderValue="Male";
    private String fullNameStr;
    /**
     * Fixed choices for the employment dropdown; the popup's index is used to read from this list.
     */
    private List<String> employmentStatusList;
    private String mEmploymentStatusStr;
    private String emailValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    /**
     * Front ID image path, set by a new pick or by the file download in populateData; hasError
     * requires it before saving.
     */
    private String frontICFilePath;
    private String backICFilePath;
    /**
     * Nationality sent on save; empty fails the nationality check in hasError.
     */
    private String mNationalityStr="";
    /**
     * Set in the stub callback; until then the stub's views are null, and populateData,
     * setViewsEnable and getUserProfileSuccess return early.
     */
    private boolean isInflateOthers=false;

    //==========end=========
    public static ISupportFragment newInstance(UserProfile.UserBean userBean) {
        // The "profile" key must match the one initViews reads; a null bean leaves init to fetch
        // the profile through the presenter.
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", userBean);
        JapanEditAdditionalInfoFragment fragment = new JapanEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Switches the agreement panel to edit mode and does nothing before the stub has created it;
     * bank image picks and email or bank account edits call it.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    @Override
    public void RequestBefore() {
        // The loading dialog shown here is dismissed by RequestFailed, uploadAdditionFailed and
        // uploadAdditionSuccess.
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_japan_edit_additional_info;
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {
    }

    /**
     * Stores the fetched profile. If the stub is not inflated yet, it only stores it, and the stub
     * callback later runs the same three setup steps because mCurrentProfile is then non-null.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        if(mCurrentProfile==null){
            return;
        }
        if(!isInflateOthers){
            return;
        }
        initListener();
       populateData();
        setViewsEnable();
    }

    /**
     * Matches any string with at least one digit anywhere; for example "Fund2" is true and "Fund"
     * is false. The fund name watcher uses it.
     */
    private boolean containsDigits(@NonNull String string) {
        return string.matches(".*\\d.*");
    }

    /**
     * Runs the static setup, then either fills from the argument profile or asks the presenter for
     * it. populateData and setViewsEnable return early here if the stub is still inflating, and
     * the stub callback repeats them.
     */
    @Override
    public void init() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity)activity).setTitleStatusBarColorDark(true);
        }
        mShatterManager=new ShatterManager(this);
        this.initStaticData(); // 页面中固定不变的，初始化时进行初始化

        if (mCurrentProfile != null) {
            this.populateData();
            setViewsEnable();
        } else {
            // The presenter is created lazily here and in other places before use, so a missing
            // presenter does not stop the fetch.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
    }

    /**
     * Registers four lifecycle-bound observers: the bank choice, picked images, a verified mobile
     * number and the face-verification avatar.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, new Observer<BankListResponseData>() {
            @Override
            public void onChanged(BankListResponseData data) {
                // Both the shown name and the id that the save sends are replaced by the bank
                // list's choice.
                mBankNameTv.setText(data.bank_name);
                mSelectBankId = data.id;
            }
        });

        // 监听回填头像、身份证等图片
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia data) {
                // Null emissions are ignored, so the current paths stay as they are.
                if (data == null) {
                    return;
                }
                final String compressPath = data.getCompressPath();
                final String sourcePath = data.getRealPath();
                // Prefers the compressed file and falls back to the real path; for example, an
                // empty compressPath with real path "/a.jpg" gives "/a.jpg".
                final String result = CheckUtil.isEmpty(compressPath) ? sourcePath : compressPath;
                // The flags are tested in this order, so front ID is the default when none is set;
                // onClick sets the flags before it opens the picker.
                if (isAvatar) {
                    mMemberAvatarPath = result;
                    GlideImageEngine.get().imageLoad(mPhotoIv,result);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else if(isBankImage) {
                    mUploadBankFilePath = result;
                    GlideImageEngine.get().imageLoad(mUploadBankIV,  mUploadBankFilePath);
                    // A new bank image counts as an edit for the agreement panel, just like typing
                    // in email or bank account.
                    changeStatus2Edit();
                } else if (isBackIc) {
                    backICFilePath = result;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = result;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });

        //监听修改手机号成功，需要先校验手机号，更改手机号变更验证码
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, new Observer<VerificationCodeEventData>() {
            @Override
            public void onChanged(VerificationCodeEventData mobileCodeEventData) {
                // Splits the full verified number into a country code and a local part for
                // display, then sends the full number and code to the presenter.
                if (mobileCodeEventData != null) {
                    String mobileCodeEvent = NumberUtils.getMobileCode(mobileCodeEventData.mMobileNum);
                    mTvPhoneCode.setText(mobileCodeEvent);
                    String mobileNumEvent = NumberUtils.getRealMobile(mobileCodeEventData.mMobileNum);
                    mTvPhoneNum.setText(mobileNumEvent);
                    mPresenter.uploadProfile(mobileCodeEventData.mMobileNum, mobileCodeEventData.mVerificationCode);
                }
            }
        });

        //监听人脸认证成功返回的头像
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String avatarUrl) {
                        // An empty URL is ignored; otherwise the new avatar is shown and the
                        // "upload" tip is hidden.
                        if (!CheckUtil.isEmpty(avatarUrl)) {
                            GlideImageEngine.get().imageLoad(mPhotoIv,avatarUrl);
                            //人脸认证成功了
                            mIvAvatarUploadTips.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Fills the two fixed employment choices once; the employment popup reads items from this list
     * by index.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Australia/New Zealand Citizen");
        employmentStatusList.add("Work Permit");
    }

    /**
     * Copies mCurrentProfile into the views and needs both the profile and the inflated stub.
     * Checkboxes and radio buttons are only set to checked here, never cleared, and nested info
     * fields are read only when getInfo() is non-null.
     */
    private void populateData() {
        if(mCurrentProfile==null){
            return;
        }
        if(!isInflateOthers){
            return;
        }
        if (mCurrentProfile != null) {
            // The avatar tip is visible only when the profile has no avatar URL.
            mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE : View.GONE);
            nameET.setText(mCurrentProfile.getMember_name()); //姓名
          // Sex 1 maps to the male string and any other value to the female string, and that label
          // is what the save later sends.
          genderValue=mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
            genderSpinner.setText(genderValue);

            // Empty or "0" birthdays leave dobET and selectedDOB untouched.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                // Adds 3600 seconds before formatting; for example, "946684800" becomes 946688400,
                // which is then passed to stampToDate2 as text.
                long timestamp = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                this.selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(timestamp)); // 添加一小时

                dobET.setText(selectedDOB);
            }
            String mobile = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(mobile)) {
                String mobileCode = NumberUtils.getMobileCode(mobile);
                mTvPhoneCode.setText(mobileCode);
                String mobileNum = NumberUtils.getRealMobile(mobile);
                mTvPhoneNum.setText(mobileNum);
            }
            // With no saved NRIC, only a hint is shown and the field stays empty, so the NRIC
            // check fails until the user types one.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric()); // NRIC
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(CommUtils.getString(com.calderio.componentservice.R.string.enter_individual_number_card));
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                mNationalityStr=mCurrentProfile.getInfo().getInfo_nationality();
                mSpinnerNationality.setText(mNationalityStr);
            }
            if (mCurrentProfile.getInfo() != null && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) { //  就业
                mEmploymentStatusStr=mCurrentProfile.getInfo().getEmployement_status();
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            }

            if (mCurrentProfile.getInfo() != null) { // 详细地址
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }

            String memberEmail = mCurrentProfile.getMember_email();
            emailET.setText(CheckUtil.isEmpty(memberEmail) ? "" : memberEmail); // 邮箱
            //附加的信息
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                // Splits the stored comma list and compares each token ignoring case; for example,
                // "English,thai" ticks English and Thai, and unknown tokens tick nothing.
                String[] languageArray = mCurrentProfile.getInfo().getInfo_language().split(",");
                String language;
                for (int i = 0; i < languageArray.length; i++) {
                    language = languageArray[i];
                    if (language.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("nihongo")) {
                        langNihongoCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("french")) {
                        langFrenchCheckBox.setChecked(true);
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
            String avatar = mCurrentProfile.member_adhoc_job_avatar;
            if (!CheckUtil.isEmpty(avatar)) {
                YYLogUtils.w("设置用户头像:"+avatar);
                // Loads the saved avatar with the default head image as placeholder.
                GlideImageEngine.get().imageLoad(mPhotoIv,avatar,com.calderio.componentservice.R.drawable.yypay_default_head);
            }
            String clothingSize = mCurrentProfile.clothing_size;
            if (!CheckUtil.isEmpty(clothingSize)) {
                mEtUniformInformation.setText(clothingSize);
            }
            // Bank, emergency contact, answers, ID images and agreement state all come from info;
            // without it, the agreement is shown as unsigned.
            if (mCurrentProfile.getInfo() != null) {
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement()); // 银行卡号
                mEtAustraliaBsb.setText(mCurrentProfile.getInfo().info_bsb);
                mEtFundName.setText(mCurrentProfile.getInfo().superannuation_fund_name);
                mEtMembershipNumber.setText(mCurrentProfile.getInfo().superannuation_membership_number);
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                // 使用info_emergency的数据
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                // This ticks "same address" when the saved emergency address equals the home
                // address. A missing emergency address leaves the box unticked.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && (mCurrentProfile.getInfo().getInfo_emergency_address()).equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
                if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                    // Same token matching as languages; for example, "sms,other" ticks SMS and
                    // Other.
                    String[] contactMethodArray = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                    String contactMethod;
                    for (int i = 0; i < contactMethodArray.length; i++) {
                        contactMethod = contactMethodArray[i];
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
                // Any non-empty value other than "none" or "no" is read as "yes" and shown as the
                // specify text; for example, "fine" gives yes with "fine", and "no" gives no. The
                // save writes "none" for no, so both sides agree.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record()) && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("none") && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                } else {
                    crNoRB.setChecked(true);
                }
                // Same rule as the criminal record answer, applied to info_medication.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication()) && !mCurrentProfile.getInfo().getInfo_medication().equals("none") && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                    mcYesRB.setChecked(true);
                    mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                } else {
                    mcNoRB.setChecked(true);
                }

                // Displays the saved ID images with a default upload icon as placeholder.
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic); // 身份证背面照片
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic); // 身份证正面照片

                // Downloads the saved ID images to local files and stores the paths through these
                // callbacks, so an unchanged front ID still passes hasError and both paths can be
                // uploaded.
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), s -> {
                    YYLogUtils.e("getInfo_nric_fan=="+s);
                    backICFilePath = s;
                }); // 身份证背面照片
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), s -> frontICFilePath = s); // 身份证正面照片
                // The bank image is only displayed; mUploadBankFilePath is not filled from the
                // profile.
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic); // 银行卡照片
                //更新签名协议界面
                if(mAdditionalAgreementShatter!=null){
                    // Marks the agreement as signed and passes the saved signature to the panel.
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true,mCurrentProfile.getInfo().getInfo_signature());
                }
                mEtAustraliaTaxNum.setText(mCurrentProfile.getInfo().info_tax_file_number);
                mEtBankAccountName.setText(mCurrentProfile.getInfo().info_bank_account_name);
            } else {
                if(mAdditionalAgreementShatter!=null){
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false,null);
                }
            }
            //食品健康证
            UserProfile.UserBean.Certificates certificates = mCurrentProfile.certificates;
            // The list gets the URL only when it is non-empty. Status 1 makes the grid read-only,
            // status 2 also shows the reject reason, and a missing certificate gives an editable,
            // empty grid.
            if (certificates != null && certificates.food_hygiene != null) {
                ArrayList<String> foodHygieneList = new ArrayList<>();
                if (!CheckUtil.isEmpty(certificates.food_hygiene.url)) {
                    foodHygieneList.add(certificates.food_hygiene.url);
                }
                // 状态为1时不允许再修改
                mImageRvFoodHygiene.setup(certificates.food_hygiene.status == 1 ? false : true, foodHygieneList);
                if (certificates.food_hygiene.status == 2) {
                    // 驳回
                    mTvFoodReason.setVisibility(View.VISIBLE);
                    mTvFoodReason.setText("Reason: " + certificates.food_hygiene.reject_reason);
                }
            } else {
                // 没有食品健康证
                mImageRvFoodHygiene.setup(true, null);
            }
        }
    }

    /**
     * Sets what the user may change based on member status. Statuses 1, 2, 4, 6, 7, 8, 9 and 10
     * start editable with the "edit" title, and others get the "view" title. Statuses 3, 6 and 10
     * then become a view mode with a few fields reopened. For example, 6 ends with most fields
     * locked but email and bank still editable, while 5 locks everything and hides the agreement.
     */
    private void setViewsEnable() {
        if(mCurrentProfile==null){
            return;
        }
        if(!isInflateOthers){
            return;
        }
        boolean enable=true;
        boolean isViewEnable=false;
        if(mCurrentProfile!=null){
            if(mCurrentProfile.getMember_status()==1||
                    mCurrentProfile.getMember_status()==2||
                    mCurrentProfile.getMember_status()==4||
                    mCurrentProfile.getMember_status()==6||
                    mCurrentProfile.getMember_status()==7||
                    mCurrentProfile.getMember_status()==8||
                    mCurrentProfile.getMember_status()==9||
                    mCurrentProfile.getMember_status()==10){
                enable=true;
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
            }else{
                enable=false;
                //APP端不可修改
                mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
            }
            // This second check overrides the first; for 6 and 10 the title still says "edit", but
            // enable becomes false.
            if (mCurrentProfile.getMember_status()==10||  mCurrentProfile.getMember_status()==3||
                    mCurrentProfile.getMember_status()==6) {
                isViewEnable=true;
                enable=false;
            }else{
                isViewEnable=false;
            }
        }
        nameET.setEnabled(enable);
        nricNoET.setEnabled(enable);
        genderLL.setEnabled(enable);
        genderSpinner.setEnabled(enable); // 性别
        dobET.setEnabled(enable);
        addressET.setEnabled(enable);
        emailET.setEnabled(enable);
        smsCheckBox.setEnabled(enable); // 沟通方式
        phoneCheckBox.setEnabled(enable);
        emailCheckBox.setEnabled(enable);
        otherCheckBox.setEnabled(enable);

        mEtAustraliaTaxNum.setEnabled(enable);// 澳洲信息
        mEtBankAccountName.setEnabled(enable);
        mEtUniformInformation.setEnabled(enable);
        mEmploymentStatusRL.setEnabled(enable);// 签证
        mEmploymentStatusSpinner.setEnabled(enable);
        mSpinnerNationality.setEnabled(enable);
        mNationalityRL.setEnabled(enable);
        mTvPhoneEdit.setEnabled(enable);
        mCheckBoxSameAddress.setEnabled(enable);
        langNihongoCheckBox.setEnabled(enable); // 语言 起
        langEnglishCheckBox.setEnabled(enable);
        langFrenchCheckBox.setEnabled(enable);
        langChineseCheckBox.setEnabled(enable);
        langVietnameseCheckBox.setEnabled(enable);
        langArabicCheckBox.setEnabled(enable);
        langThaiCheckBox.setEnabled(enable);
        langOtherCheckBox.setEnabled(enable); // 语言 止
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
        // The agreement is hidden when nothing is editable, but the view-mode block below shows it
        // again.
        if(!enable){
            //用户协议不可见
            agreementFrame.setVisibility(View.GONE);
        }else{
            agreementFrame.setVisibility(View.VISIBLE);
        }
        //用户协议状态更新
        if(mAdditionalAgreementShatter!=null){
            mAdditionalAgreementShatter.setStatusEnable(enable,isViewEnable);

        }
        //查看状态下仍可编辑邮箱、银行账户、手机号和银行卡照片
        if(isViewEnable){
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mEtAustraliaBsb.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);// 银行信息
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }
        //头像可编辑
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) { // 头像存在
            if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                //同步状态为0或2时才可以编辑
                mPhotoIv.setEnabled(true);//头像
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            } else {
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
            }
        } else {//头像不存在
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        saveBtn.setOnClickListener(this); // 保存
        dobET.setOnClickListener(this); // 出生日期
        mUploadFrontRL.setOnClickListener(this); // 点击上传身份证正面照片
        mUploadBackRL.setOnClickListener(this); // 点击上传身份证背面照片
        mUploadBankIV.setOnClickListener(this); // + 上传银行卡
        mPhotoIv.setOnClickListener(this); // 上传头像
        mEditProfilePhotoIv.setOnClickListener(this); // 上传头像
        mTvPhoneEdit.setOnClickListener(this); // 编辑手机号

        // 用户协议
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean isSignature) {
                // The save reads this flag together with isUserAgreeTerm.
                mHasSignature=isSignature;
            }
            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                // Agreeing turns save on with the blue background, and withdrawing greys it out;
                // in view mode this is the only thing that turns save back on.
                if(isAgree){
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                }else{
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });


        // 性别
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            // throttleFirst drops further taps within one second, so only one popup opens per
            // burst of taps. The chosen index is read from the list built from the gender array
            // resource.
            String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
            List<String> genderList = new ArrayList<>();
            for (String str : genderArray) {
                genderList.add(str.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, index -> {
              genderValue = genderList.get(index);
                genderSpinner.setText(genderValue);
            });
        });

        // 国籍
        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe((Consumer<Object>) o -> {
                    // The presenter returns LiveData that delivers the chosen nationality, which
                    // updates both the text and the saved value.
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, s -> {
                        mNationalityStr=s;
                        mSpinnerNationality.setText(s);
                    });
                });
        // 就业
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, index -> {
                mEmploymentStatusStr = employmentStatusList.get(index);
                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
            });
        });
        // 选择银行
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            // Opens the bank list with the current id; the choice comes back through the
            // "event_bank_info_to_giro" event observed in initObserver.
            ISupportFragment bankListFragment = (ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId);
            start(bankListFragment);
        });

        // Enables the specify field only when "yes" is checked. Without info or with info_id 0,
        // changes are ignored and the field keeps the state setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(mCurrentProfile==null){
                return;
            }
            if(mCurrentProfile.getInfo()==null){
                return;
            }
            if(mCurrentProfile.getInfo().getInfo_id()==0){
                return;
            }
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                crSpecifyET.setEnabled(true);
            } else {
                crSpecifyET.setEnabled(false);
            }
        });
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(mCurrentProfile==null){
                return;
            }
            if(mCurrentProfile.getInfo()==null){
                return;
            }
            if(mCurrentProfile.getInfo().getInfo_id()==0){
                return;
            }
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                mcSpecifyET.setEnabled(true);
            } else {
                mcSpecifyET.setEnabled(false);
            }
        });

        // The focus-loss listeners below run hasError for the field just left, marking it or
        // setting the toast text; their return value is not used.
        genderSpinner.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(genderSpinner);
            }
        });

        dobET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(dobET);
            }
        });

        mEmploymentStatusSpinner.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(mEmploymentStatusSpinner);
            }
        });

        addressET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(addressET);
            }
        });

        uploadFrontICET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(uploadFrontICET);
            }
        });

        uploadBackICET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(uploadBackICET);
            }
        });

        ecNameET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(ecNameET);
            }
        });

        ecContactNoET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(ecContactNoET);
            }
        });

        ecRelationshipET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(ecRelationshipET);
            }
        });

        ecAddressET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(ecAddressET);
            }
        });

        crSpecifyET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(crSpecifyET);
            }
        });

        mcSpecifyET.setOnFocusChangeListener((view, b) -> {
            if (!view.hasFocus()) {
                hasError(mcSpecifyET);
            }
        });

        // populateData runs after this subscription, so filling a non-empty saved email also
        // switches the panel to edit; empty text never does.
        RxTextView.textChanges(emailET).subscribe(charSequence -> { // 邮箱变更时切换为编辑状态
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        RxTextView.textChanges(bankAccountET).subscribe(charSequence -> { // 银行账户变更时切换为编辑状态
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });

        // Ticking copies the home address into the emergency address. Unticking is undone while
        // the two texts match; for example, both "1 Main St" re-ticks the box at once.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                String address = addressET.getText().toString();
                ecAddressET.setText(address);
            } else {
                String address = addressET.getText().toString();
                String ecAddress = ecAddressET.getText().toString();
                if (address.equals(ecAddress)) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        }); // 同详细地址

        // With the box ticked, a differing emergency address unticks it; with it unticked, typing
        // the same text as the home address ticks it. Empty text changes nothing.
        RxTextView.textChanges(ecAddressET).subscribe(charSequence -> { // 接触人地址监听，改变 checkbox
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    String address = addressET.getText().toString();
                    if (!charSequence.toString().equals(address)) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else if (charSequence.toString().equals(addressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // While ticked, each home address change is mirrored into the emergency field, which keeps
        // them equal; an equal non-empty pair ticks the box.
        RxTextView.textChanges(addressET).subscribe(charSequence -> { // 详细地址监听，改变 checkbox
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(charSequence.toString()); // 如果 checkbox 是选中状态，同步接触人的地址
                }
            }
            if (!CheckUtil.isEmpty(charSequence.toString()) && charSequence.toString().equals(ecAddressET.getText().toString())) {
                mCheckBoxSameAddress.setChecked(true); // 详细地址与接触人地址相同时选中 checkbox
            }
        });
    }

    /**
     * Hides the keyboard, then offers album or camera. The picked image comes back through
     * mImageSelectLiveData and goes to the slot chosen by the flags set before this call.
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // The avatar branch and the ID or bank branch pass different arguments to the
                // presenter for the same picker.
                if (isAvatar) {
                    mPresenter.startPickPhoto(false, 1,1);
                } else {
                    mPresenter.startPickPhoto(true, 4,3);
                }
            }

            @Override
            public void chooseCamera() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                if (isAvatar) {
                    mPresenter.startCamera(false, 1,1);
                } else {
                    mPresenter.startCamera(true, 4,3);
                }
            }
        });
    }

    /**
     * Validates one view and returns true on failure, dispatching first on view type and then on
     * id. EditText checks also set or clear the inline error, while the other branches only set
     * mToastErrorMessage. Ids that match no branch return false.
     */
    private boolean hasError(View view) {
        if (view instanceof EditText) {
            if (view.getId() == R.id.edit_text_name) { // 姓名
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_nric_no) { // NRIC
                // Only NRIC is trimmed before the empty test, so "   " fails here.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (view.getId() == R.id.edit_text_dob) { // 出生日期
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            }else if (view.getId() == R.id.edit_text_address) { // 详细地址
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            }else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) { // 身份证正面照片
                // Checks the stored path, not the view's text, so a downloaded or picked image
                // satisfies it.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Choose Your Photo ID Front");
                    mToastErrorMessage = "Choose Your Photo ID Front";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            }else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) { // 紧急联系人
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) { // 紧急联系人电话
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) { // 与紧急联系人的关系
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) { // 紧急联系人地址
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) { // 显示说明
                // The specify text is required only when "yes" is checked; otherwise any old error
                // mark is cleared.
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
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) { // 显示说明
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
        } else if (view instanceof TextView && !(view instanceof CheckBox)) { // 没有输入类光标在输入控件时导致的 hasError() 调用
            if (view.getId() == R.id.spinner_gender) {  // 性别
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_nationality) {
                if (CheckUtil.isEmpty(mNationalityStr)) {
                    mToastErrorMessage = "Choose your nationality";
                    return true;
                }
            } else if (view.getId() == R.id.spinner_employment_status) {  // 就业信息
                if (CheckUtil.isEmpty(mEmploymentStatusStr)) {
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {  // 是否有犯罪记录
                // -1 is the RadioGroup value for no button checked.
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {  //是否有疾病
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (view instanceof CheckBox) { // 沟通方式、语言 CheckBox
            // Checks both checkbox groups, whichever box was passed. Missing languages returns
            // true with the language message even if contact is also missing; a missing contact
            // method alone returns true with its own message.
            boolean hasContactMethodError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasContactMethodError = true;
            }
            if (!langNihongoCheckBox.isChecked() && !langEnglishCheckBox.isChecked()
                    && !langFrenchCheckBox.isChecked() && !langChineseCheckBox.isChecked()
                    && !langVietnameseCheckBox.isChecked() && !langArabicCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasContactMethodError;
        }
        return false;
    }

    private void updateAdditionalProfile() {
        // The || chain stops at the first failure, so mToastErrorMessage names the earliest bad
        // field in this order. Passing any one language checkbox or smsCheckBox runs the whole
        // checkbox-group check.
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(addressET)
                ||  hasError(uploadFrontICET) || hasError(ecNameET) || hasError(ecContactNoET)
                || hasError(langNihongoCheckBox) || hasError(langEnglishCheckBox)
                || hasError(ecRelationshipET) || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(smsCheckBox)
                || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(mcRadioGroup) || hasError(mcSpecifyET)) { // 按界面顺序逐项校验，遇到第一个错误即停止
            // An empty message (name or NRIC failures) falls back to the generic "please check
            // fields" string.
            if(!CheckUtil.isEmpty(mToastErrorMessage)) Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show(); else
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
        } else {
            fullNameStr = nameET.getText().toString(); // 姓名

            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();
            //获取语言，需要拼接
            languageValue = ""; // 英语，日语，法语，中文，越南语，阿拉伯语，泰语，其他
            if (langNihongoCheckBox.isChecked()) {
                languageValue += "nihongo";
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
            //获取沟通方式
            contactMethodValue = ""; // sms,phone,email,other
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
            //有犯罪记录的userRemark
            if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                criminalRecordValue = crSpecifyET.getText().toString();
            } else {
                criminalRecordValue = "none";
            }
            //有医疗记录的userRemark
            if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                medicalConditionValue = mcSpecifyET.getText().toString();
            } else {
                medicalConditionValue = "none";
            }

            // An empty emergency number shows the invalid-mobile toast and stops the save.
            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else {
                // Both agreeing to the terms and having a signature are needed; otherwise the save
                // stops with the agreement toast.
                if (!mAdditionalAgreementShatter.isUserAgreeTerm()||!mHasSignature) {
                    //需要同意协议以及签名
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                    return;
                }
                YYLogUtils.e("性别：" + genderValue);
                // A result of "0" means the date text could not be parsed, and the user is asked
                // to pick again.
                String dob = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                if(dob.equals("0")){
                    ToastUtils.get().makeText(mContext,"Please choose DOB again");
                    return;
                }
                // Drops the last three digits to turn milliseconds into seconds; for example,
                // "946684800000" becomes "946684800".
                String dobSeconds = dob.substring(0, dob.length() - 3);
                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + dobSeconds);
                YYLogUtils.e("国际：" + mNationalityStr);
                YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                YYLogUtils.e("详细地址：" + addressValue);
                YYLogUtils.e("身份证证到期时间戳：" + (null == null ? "null" : null));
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
                String taxfile = mEtAustraliaTaxNum.getText().toString();
                String account_name = mEtBankAccountName.getText().toString();
                String bsbStr = mEtAustraliaBsb.getText().toString();
                String fundName = mEtFundName.getText().toString();
                String membershipNumber = mEtMembershipNumber.getText().toString();
                String clothingSize = mEtUniformInformation.getText().toString();
                //食品健康证图片列表
                List<String> corns=mImageRvFoodHygiene.getImageList();
                List<String> seasons=null;
                List<String> deleteSeasons=null;
                String nricNo = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + nricNo);
                // The upload runs only inside the signature callback, so if the agreement panel is
                // missing, nothing is sent.
                if(mAdditionalAgreementShatter!=null){
                    //获取签名图片后上传
                    mAdditionalAgreementShatter.getSignaturePath(signatureLocalPath -> {
                        YYLogUtils.e("准备上传的本地签名图片路径为："+signatureLocalPath);
                        if(mPresenter==null){
                            mPresenter=createPresenters();
                        }
                        // Positional arguments, so the order must match the presenter's signature;
                        // null and "" fill two of the slots.
                        mPresenter.upLoadAdditionInfo(fullNameStr,nricNo,genderValue,
                                dobSeconds,mNationalityStr,null,mEmploymentStatusStr,
                                addressValue,"",bankAccountValue,languageValue,emailValue,ecNameValue,ecContactNoValue,
                                ecRelationshipValue,ecAddressValue,contactMethodValue,criminalRecordValue,medicalConditionValue,
                                frontICFilePath,backICFilePath,mUploadBankFilePath, signatureLocalPath, mSelectBankId,bsbStr,
                                fundName,membershipNumber,account_name,taxfile,clothingSize,
                                seasons,deleteSeasons,corns);
                    });
                }
            }
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mContext = mActivity;
        if (getArguments() != null) {
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar=view.findViewById(R.id.easy_title_bar);
        nameET = view.findViewById(R.id.edit_text_name);
        genderLL = view.findViewById(R.id.linear_gender);
        genderSpinner = view.findViewById(R.id.spinner_gender);
        dobET = view.findViewById(R.id.edit_text_dob);
        nricNoET = view.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = view.findViewById(R.id.iv_avatar_upload_tips); // 头像没有认证时显示
        mEmploymentStatusRL = view.findViewById(R.id.rl_employment_status);
        mNationalityRL = view.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = view.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = view.findViewById(R.id.spinner_nationality);
        addressET = view.findViewById(R.id.edit_text_address);
        emailET = view.findViewById(R.id.edit_text_email);

        mBankNameLl = view.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = view.findViewById(R.id.tv_edit_additional_info_bank_name);
        bankAccountET = view.findViewById(R.id.edit_text_bank_account);
        // 个人信息头像、手机号、其它信息控件
        mPhotoIv = view.findViewById(R.id.iv_profile_photo);
        mTvPhoneEdit= view.findViewById(R.id.tv_phone_edit);
        mTvPhoneCode= view.findViewById(R.id.tv_phone_code);
        mTvPhoneNum= view.findViewById(R.id.tv_phone_num);
        mEditProfilePhotoIv = view.findViewById(R.id.iv_profile_photo_edit);
        mEtAustraliaBsb=view.findViewById(R.id.et_australia_bsb);
        mEtFundName=view.findViewById(R.id.et_fund_name);
        mEtMembershipNumber=view.findViewById(R.id.et_membership_number);

        mEtBankAccountName=view.findViewById(R.id.et_australia_bank_account_name);
        mEtAustraliaTaxNum=view.findViewById(R.id.et_australia_tax_num);
        StringFormatUtils.requireTextViewRedPoint(view.findViewById(R.id.tv_membership_number_title));
        mEtFundName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Strips digits as they are typed and moves the cursor to the end; for example, "Fund2A"
        // becomes "FundA". The setText inside calls this method again, but the new text has no
        // digits, so it stops there.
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


        });
        // Keeps only digits and groups them by three with spaces; for example, "123456789" becomes
        // "123 456 789" and "12a34" becomes "123 4". isEditing stops the replace call from
        // re-running the formatting inside itself.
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
                String input = s.toString().replaceAll("\\D+", "");
                StringBuilder formatted = new StringBuilder();
                for (int i = 0; i < input.length(); i++) {
                    if (i > 0 && i % 3 == 0) {
                        formatted.append(" ");
                    }
                    formatted.append(input.charAt(i));
                }

                s.replace(0, s.length(), formatted.toString());
                isEditing = false;
            }
        });
        // 添加 stub 布局对应的 view
        AsyncViewStub viewStub = view.findViewById(R.id.view_sub_others);
        // Inflates only if the stub has not been inflated yet; the stub views are assigned in the
        // callback and stay null before it runs.
        if(!viewStub.isInflate()){
            viewStub.inflateAsync(inflated -> {
                isInflateOthers=true;
                langNihongoCheckBox = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_nihongo);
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
                agreementFrame = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement); // 用户协议

                //用户协议
                final ViewGroup agreementLinearLayout = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                // The agreement panel is placed into fl_agreement_box through the shatter manager
                // created in init.
                mShatterManager.addShatter(agreementLinearLayout, mAdditionalAgreementShatter);
                mUploadFrontIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image); // + 号
                mUploadBankET = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image); // 银行卡照片
                mCheckBoxSameAddress = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address); // 是否同详细地址，checkbox
                mEtUniformInformation = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.et_uniform_information);
                StringFormatUtils.requireTextViewRedPoint(inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_medical_text));
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langNihongoCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langFrenchCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langChineseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langVietnameseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langArabicCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langThaiCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langOtherCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));//上传
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtAustraliaBsb.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mEtMembershipNumber.setTypeface(TypefaceUtil.getSFRegular(mContext));
                //澳洲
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
                // 食品健康证
                mImageRvFoodHygiene = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.image_grid_food_hygiene);
                mTvFoodReason = inflated.findViewById(com.calderio.employeeprofilecomponent.R.id.tv_food_reason);

                // The save button starts in whatever agreement state the new panel reports.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers=true;

                // If init or the arguments already supplied a profile, setup finishes here;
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


    @Override
    public JapanEditAdditionalInfoPresenter createPresenters() {
        return new JapanEditAdditionalInfoPresenter(this);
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
            // Starts mobile editing only if the app service is available; the verified number
            // comes back through "event_mobile_num_check_success".
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity,"");
            }
        } else if ( view.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) { //点击上传身份证正面照片
            isBackIc = false;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) { //点击上传身份证背面照片
            isBackIc = true;
            isBankImage = false;
            isAvatar = false;
            showPickPhotoDialog();
        }else if (view.getId() == R.id.iv_profile_photo|| view.getId() == R.id.iv_profile_photo_edit) {
            // Face verification starts only for sync status 0 or 2, matching the avatar rule in
            // setViewsEnable. The new avatar URL returns through "event_face_verification_url".
            if ( mCurrentProfile!=null&&(mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2)) {
                isBackIc = false;
                isBankImage = false;
                //启动人脸识别流程
                if (YYRouterService.partTimeComponentService != null) {
                    YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                }
            }
        }
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        if(code==401){
            showErrorDialog(msg);
        }else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean mCurrentProfile) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (mCurrentProfile != null) {
            if (mCurrentProfile.getMember_status() == 6) {
                showOnlineTrainToAdditionalDialog();
            } else if (mCurrentProfile.getMember_status() == 7){
                //账号待审核提示
                CustomDialog customDialog = new CustomDialog(mActivity);
                customDialog.setTitle("Alert")
                        .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                        .setPositiveButton("Ok", v1 -> {
                            customDialog.dismiss();
                            finishPage();
                        }).show();
            }else{
                finishPage();
            }
        } else {
            finishPage();
        }
    }

    private void showDOBDatePicker() {
        // Opens the picker on the current birthday. For example, "1990-05-17" sets year 1990,
        // month 4 (Calendar months start at 0) and day 17.
        Calendar calendar = Calendar.getInstance();
        String[] split = this.selectedDOB.split("-");
        int year,month,day;
        year = this.selectedDOB.isEmpty()?calendar.get(Calendar.YEAR):Integer.parseInt(split[0]);
        month = this.selectedDOB.isEmpty()?calendar.get(Calendar.MONTH):Integer.parseInt(split[1])-1;
        day = this.selectedDOB.isEmpty()?calendar.get(Calendar.DATE):Integer.parseInt(split[2]);
        calendar.set(year,month,day);
        TimePickerView timePickerView = new TimePickerBuilder(mActivity, (date, v) -> {
            // The picked date in milliseconds is divided by 1000 and formatted back into
            // selectedDOB, so the next opening starts from it.
            String dateStringServer = String.valueOf(date.getTime()/1000);
            YYLogUtils.e("dateLongStr = " + dateStringServer + "date=" + date.toString());
            this.selectedDOB = DateAndTimeUtil.stampToDate2(dateStringServer);
            dobET.setText(this.selectedDOB);
        })
                .setDate(calendar)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();
        timePickerView.show();
    }
    private void showErrorDialog(String msg){
        // Treats the first line as a header and puts each later line on its own line in blue font.
        // For example, "Missing\nA\nB" becomes "Missing<br/><br/><font ...>A</font><br/><font
        // ...>B</font>", and a message without a newline is shown unchanged.
        CustomDialog customDialog = new CustomDialog(mActivity);
        //在这里，为了方便解析，把第一行作为统一header做单独处理了
        StringBuilder resultMessage=new StringBuilder();
        if(msg.contains("\n")){
            String msgHeader=msg.substring(0,msg.indexOf("\n"));
            resultMessage.append(msgHeader);
            YYLogUtils.w("TextHeader:"+msgHeader);
            String[] msgList=msg.split("\n");
            if(msgList.length>=1){
                resultMessage.append("<br/>");
                for(int i=1;i<msgList.length;i++){
                    resultMessage.append("<br/>").append("<font color=\"#0689FB\">"+msgList[i]+"</font>");
                }
            }
        }else{
            resultMessage.append(msg);
        }
        String value= resultMessage.toString();
        customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(value)
                .setPositiveButton("Ok", v -> {
                    customDialog.dismiss();
                }).show();
    }
    //显示在线培训后转到附加信息的弹窗
    private void showOnlineTrainToAdditionalDialog(){
        // Browsing jobs posts 0 on the main-switch event and then closes the page; cancelling only
        // closes it.
        OnlineTrainToAdditionalDialog tipsDialog = new OnlineTrainToAdditionalDialog();
        tipsDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                //跳转浏览与工作
                LiveEventBus.get("event_part_time_job_main_switch", Integer.class).post(0);
                JapanEditAdditionalInfoFragment.this.finishPage();
            }

            @Override
            public void onClickCancel() {
                JapanEditAdditionalInfoFragment.this.finishPage();
            }
        });
        tipsDialog.show(getChildFragmentManager(),"online_train_to_additional");
    }

}
