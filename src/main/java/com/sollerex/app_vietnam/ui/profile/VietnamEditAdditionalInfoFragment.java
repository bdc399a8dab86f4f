/*
 * Shows a worker's additional profile as a form and sends the edited values through
 * EditAdditionalInfoPresenter. The form covers personal, bank, emergency-contact, language,
 * record, photo and signature data. initViews reads the profile from the arguments and inflates
 * the lower form asynchronously. initListener, populateData and setViewsEnable run once both the
 * profile and that inflated part exist, from whichever of the inflate callback or
 * getUserProfileSuccess comes last. All photo picks share one LiveData, so the is* flags set
 * before each pick choose the slot. Saving runs the hasError chain, joins checkbox choices into
 * comma lists, fetches the signature path asynchronously, then uploads.
 */
package com.sollerex.app_vietnam.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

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
import com.bigkoo.pickerview.view.TimePickerView;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.adapter.ProfileSpinnerItemAdapter;
import com.calderio.employeeprofilecomponent.mvp.presenter.EditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_vietnam.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Acts both as the MVP view the presenter calls back (request, school list, profile and upload
 * results) and as the click listener for the save button, date field, phone edit, upload areas and
 * avatar. Most views below the school fields live in an AsyncViewStub, so their fields stay null
 * until the stub's inflate callback runs; any code touching them must run after isInflateOthers is
 * true.
 */
public class VietnamEditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {
    private EasyTitleBar mEasyTitleBar;

    private EditText nameET;
    private EditText nricNoET;
    private View genderLL;
    private TextView genderSpinner;
    private EditText dobET;
    private View mEmploymentStatusRL, mNationalityRL;
    private TextView mEmploymentStatusSpinner, mSpinnerNationality, mReligionSpinner;
    private EditText addressET;
    private EditText emailET;
    private EditText bankAccountET;
    private Spinner schoolsSpinner;
    private EditText schoolPassExpiryET;
    private ImageView mPhotoIv, mUploadBackIV, mUploadFrontIV, mUploadBankIV, mEditProfilePhotoIv;
    private RelativeLayout mUploadFrontRL, mUploadBackRL;
    private LinearLayout mBankNameLl;
    private TextView mBankNameTv, mUploadBankET;
    private TextView mTvPhoneEdit, mTvPhoneCode, mTvPhoneNum;
    /**
     * Date of birth as a dash-separated year-month-day string. It is written by populateData and
     * the date picker, and showDOBDatePicker splits it on "-" to preset the picker. An empty value
     * makes the picker open on today's date instead.
     */
    private String selectedDOB = "";
    private ImageView mSchoolLetterIv, mSchoolLetterDeleteIv, mSchoolLinkCardIv, mSchoolLinkCardDeleteIv, mIvAvatarUploadTips;
    private EditText mETTaxCode;
    //数据展示-开始
    private String fullNameStr;
    /**
     * Holds the displayed gender label, not a code. populateData replaces it with the male string
     * when member_sex is 1 and with the female string for any other value; the gender popup
     * replaces it with the picked array entry.
     */
    private String genderValue = "Male";
    private String addressValue;
    /**
     * School id sent on save, kept as a string. "0" means no school; it is set by the spinner
     * listener and by the profile whenever the school list is loaded.
     */
    private String schoolId = "0";
    private String bankAccountValue;
    private String languageValue;
    private String emailValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;
    /**
     * Sent as "none" unless the Yes button of its group is checked at save time, when it takes the
     * specify text instead; populateData reads "none", "no" or empty back as No.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    /**
     * Local file paths for the two ID photos, filled either by a new pick or by downloading the
     * stored images in populateData. hasError checks these paths rather than the text fields, so
     * an ID upload passes validation once either source has set them.
     */
    private String frontICFilePath;
    private String backICFilePath;
    private String mUploadBankFilePath;
    /**
     * Together with isAvatar, isBankImage, isUploadSchoolLetter and isUploadSchoolLinkCard, this
     * flag records which slot the next picked image belongs to. Each upload trigger sets all of
     * them before opening the picker, and the image observer reads them in a fixed order, falling
     * back to the front ID photo when none is true.
     */
    private boolean isBackIc = false;
    //数据展示-结束
    private Context mContext;

    private List<String> employmentStatusList;
    private String mEmploymentStatusStr;
    private String mReligionStr;

    /**
     * Message for the save-time toast, written by hasError just before it returns true. The name
     * and NRIC checks set it to "", which makes the save path show the generic check-fields text
     * instead.
     */
    private String mToastErrorMessage;

    /**
     * Updated only by the agreement shatter's OnSignature callback; saving is refused unless this
     * and the shatter's agree-term flag are both true.
     */
    private boolean mHasSignature;
    private boolean isAvatar;

    /**
     * Profile being edited, from the fragment arguments or from getUserProfileSuccess. Its
     * member_status decides which fields are editable, and its info block supplies most of the
     * shown values.
     */
    private UserProfile.UserBean mCurrentProfile;

    private String mMemberAvatarPath;

    //Optional (Extra VN info)
    private CheckBox langEnglishCheckBox, langVietnameseCheckBox, langChineseCheckBox,
            langMalayCheckBox, langTamilCheckBox, langHindiCheckBox, langThaiCheckBox,
            langOtherCheckBox, smsCheckBox, phoneCheckBox, emailCheckBox, otherCheckBox,
            mCheckBoxSameAddress;
    private TextView photoLabel, saveBtn;
    private TextView uploadFrontICET, uploadBackICET;
    private EditText crSpecifyET, mcSpecifyET, ecNameET, ecContactNoET, ecRelationshipET, ecAddressET;
    private RadioGroup crRadioGroup, mcRadioGroup;
    private RadioButton crYesRB, crNoRB, mcYesRB, mcNoRB;
    private ProfileSpinnerItemAdapter schoolAdapter;

    /**
     * After GetSchoolsSuccess this list holds a "Select" entry with id 0 at index 0 followed by
     * the server schools, so a spinner position is also an index into this list. It stays empty
     * until the first non-empty response.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private boolean isBankImage = false;

    /**
     * Nationality sent on save, set from the profile info or the nationality popup; it starts
     * empty so the save log and upload never see null from the field itself.
     */
    private String mNationalityStr = "";

    private ShatterManager mShatterManager;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;

    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;

    private String mSchoolLetterPhotoPath;
    private String mSchoolLinkCardPhotoPath;

    private View agreementFrame;
    //签名和服务协议
    private String signaturePath = "";
    /**
     * True once the AsyncViewStub has inflated and every stub view field is assigned. populateData
     * and setViewsEnable return without doing anything while it is false.
     */
    private boolean isInflateOthers = false;
    private String mTaxCode;
    /**
     * Bank id sent on save. It comes from the profile info or the bank-list event, and the save
     * path only stops for a missing bank when this and the account text are both empty.
     */
    private String mSelectBankId;

    /**
     * Wraps the profile in the arguments under the "profile" key, which initViews reads back. A
     * null profile is stored as null, in which case init fetches the profile through the presenter
     * instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean currentProfile) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", currentProfile);
        VietnamEditAdditionalInfoFragment fragment = new VietnamEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_vietnam_edit_additional_info;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean userBean) {
        mCurrentProfile = userBean;
        // Whichever of this and the stub's inflate callback comes last wires the listeners.
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    /**
     * Sets up the shatter manager and the static spinner data, then either shows the argument
     * profile or asks the presenter for it. It always requests the school list. initStaticData
     * uses mContext and schoolsSpinner, so initViews must already have run. With a profile
     * present, populateData and setViewsEnable still do nothing until the stub has inflated; the
     * inflate callback then repeats them together with initListener.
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
            // The presenter is created lazily here and in several other methods, so every call
            // site that uses it checks for null first.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }

        showSchoolView();
    }

    /**
     * Only triggers the request; the list arrives later in GetSchoolsSuccess, which rebuilds the
     * spinner adapter.
     */
    private void showSchoolView() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getAllSchool();
    }

    /**
     * Subscribes to four sources tied to this fragment's lifecycle: the bank-list result, the
     * presenter's picked-image LiveData, the verified phone number and the face-verification image
     * URL. mPresenter.mImageSelectLiveData is read directly, so a presenter must exist when this
     * runs.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        //更换银行
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, new Observer<BankListResponseData>() {
            @Override
            public void onChanged(BankListResponseData bankListResponseData) {
                // The selected bank's id replaces mSelectBankId, so the next bank-list screen
                // opens with it preselected and the save check sees a bank.
                mBankNameTv.setText(bankListResponseData.bank_name);
                mSelectBankId = bankListResponseData.id;
            }
        });

        // One observer serves every upload slot. The flags are tested in a fixed order: avatar,
        // bank image, school letter, school link card, back ID, then front ID as the default. A
        // null media is ignored, and only a new bank image marks the agreement shatter as edited.
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia media) {
                if (media == null) {
                    return;
                }
                // The compressed copy is preferred; when the picker supplies none, the real path
                // is used. For example, an uncropped school-letter pick with no compressed file
                // stores its real path in mSchoolLetterPhotoPath.
                String imagePath = media.getCompressPath();
                String originPath = media.getRealPath();
                if (CheckUtil.isEmpty(imagePath)) {
                    imagePath = originPath;
                }
                if (isAvatar) {
                    mMemberAvatarPath = imagePath;
                    GlideImageEngine.get().imageLoad(mPhotoIv, imagePath);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else if (isBankImage) {
                    mUploadBankFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    changeStatus2Edit();
                } else if (isUploadSchoolLetter) {
                    mSchoolLetterPhotoPath = imagePath;
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                    mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUploadSchoolLinkCard) {
                    mSchoolLinkCardPhotoPath = imagePath;
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                    mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
                } else if (isBackIc) {
                    backICFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });

        //订阅手机号数据返回获取并设置值
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class)
                .observe(this, new Observer<VerificationCodeEventData>() {
                    @Override
                    public void onChanged(VerificationCodeEventData message) {
                        if (message != null) {
                            // The verified number is split into its code and the rest for the two
                            // text views, and the full number and code are then sent straight to
                            // uploadProfile without waiting for Save.
                            String mobileCode = NumberUtils.getMobileCode(message.mMobileNum);
                            mTvPhoneCode.setText(mobileCode);
                            String realMobile = NumberUtils.getRealMobile(message.mMobileNum);
                            mTvPhoneNum.setText(realMobile);
                            mPresenter.uploadProfile(message.mMobileNum, message.mVerificationCode);
                        }
                    }
                });
        //活体检测的图片
        LiveEventBus.get("event_face_verification_url", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String url) {
                        // Only the displayed avatar changes here; mMemberAvatarPath keeps whatever
                        // value it had, and an empty URL is ignored.
                        if (!CheckUtil.isEmpty(url)) {
                            GlideImageEngine.get().imageLoad(mPhotoIv, url);
                            mIvAvatarUploadTips.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Reads the profile argument, binds the always-present views, then inflates the "others" stub
     * asynchronously if it has not been inflated yet. Everything that needs the stub views,
     * including save-button state and the agreement shatter, is done inside the inflate callback.
     */
    @Override
    public void initViews(View view) {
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
        mETTaxCode = view.findViewById(R.id.edit_text_tax_code);
        AsyncViewStub viewStub = view.findViewById(R.id.view_sub_others);
        if (!(viewStub).isInflate()) {
            viewStub.inflateAsync(stubView -> {
                //---------------------无关判断信息-开始----------------//
                isInflateOthers = true;
                // These lookups use the employee profile component's resource ids because the
                // stub's content is laid out there; the top of the form uses this module's ids.
                langEnglishCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langVietnameseCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_vietnamese);
                langChineseCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langMalayCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_malay);
                langTamilCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_tamil);
                langHindiCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_hindi);
                langThaiCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);
                photoLabel = (TextView) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = (TextView) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = (TextView) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);
                smsCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = (CheckBox) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);
                crRadioGroup = (RadioGroup) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = (RadioButton) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = (RadioButton) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);
                mcRadioGroup = (RadioGroup) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = (RadioButton) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = (RadioButton) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = (EditText) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);
                saveBtn = (TextView) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup mAgreementBox = (ViewGroup) stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // The agreement shatter is created only here, so every other use either checks it
                // for null or runs after this callback has finished.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(mAgreementBox, mAdditionalAgreementShatter);
                mUploadFrontIV = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mCheckBoxSameAddress = stubView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langVietnameseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                // The save button's first state mirrors the shatter's current agree-term flag;
                // later changes come through onUserAgreeTerm once initListener has attached the
                // callback.
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                //---------------------无关判断信息-结束----------------//
                isInflateOthers = true;
                // If the profile is already known, this callback is the later of the two events
                // and finishes the setup; otherwise getUserProfileSuccess does it when the profile
                // arrives.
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
     * Forwards to the agreement shatter when it exists; before the stub inflates this call does
     * nothing.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * Wires every click, popup, focus and text listener for both parts of the form, so it requires
     * the stub views and the shatter to exist. It is called from the inflate callback and from
     * getUserProfileSuccess, each guarded on the profile and the inflate flag. The Disposables
     * returned by the Rx subscribe calls are not kept, which the CheckResult suppression covers.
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
        // The signature flag is stored for the save check, and agree or disagree immediately
        // toggles both the enabled state and the look of the save button.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                mHasSignature = hasSignature;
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

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap opens one popup rather than two; the other Rx click handlers below use the
        // same rule.
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                {
                    String[] genderArrays = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
                    List<String> mSelectGenderList = new ArrayList<>();
                    for (String item : genderArrays) {
                        mSelectGenderList.add(item.toString());
                    }
                    NativePopupWindowUtils.singlePopupDropDown(genderSpinner, mSelectGenderList,
                            position -> {
                                genderValue = mSelectGenderList.get(position);
                                genderSpinner.setText(genderValue);
                            });
                }
        );

        RxView.clicks(mSpinnerNationality).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    // Each click creates a new popup request and observes the LiveData it returns
                    // with this fragment as owner; the chosen string becomes both the shown and
                    // the saved nationality.
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            mNationalityStr = s;
                            mSpinnerNationality.setText(s);
                        }
                    });
                }
        );

        //签证状态选择
        RxView.clicks(mEmploymentStatusSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList,
                            position -> {
                                mEmploymentStatusStr = employmentStatusList.get(position);
                                mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                            });
                }
        );

        //Religion
        RxView.clicks(mReligionSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                {
                    String[] religionArrays = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
                    List<String> mReligionList = new ArrayList<>(Arrays.asList(religionArrays));
                    NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, mReligionList,
                            position -> {
                                mReligionStr = mReligionList.get(position);
                                mReligionSpinner.setText(mReligionStr);
                            });
                }
        );

        //Bank
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                {
                    // Opens the bank list with the current bank id; the chosen bank comes back
                    // through the "event_bank_info_to_giro" observer rather than a return value.
                    start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
                }
        );

        //删除校园信
        RxView.clicks(mSchoolLetterDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    // Clearing the path to "" removes the school letter from the next upload and
                    // restores the placeholder image; the link-card delete below does the same for
                    // its photo.
                    mSchoolLetterDeleteIv.setVisibility(View.GONE);
                    mSchoolLetterPhotoPath = "";
                    mSchoolLetterIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                }
        );

        //删除学校link卡
        RxView.clicks(mSchoolLinkCardDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
                    mSchoolLinkCardPhotoPath = "";
                    mSchoolLinkCardIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                }
        );

        //校园信
        RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    // All five slot flags are written before the picker opens so that a flag left
                    // over from an earlier pick cannot redirect this image.
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = true;
                    isUploadSchoolLinkCard = false;
                    isAvatar = false;
                    showPickPhotoDialog();
                }
        );
        //校园Link卡
        RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                    isBankImage = false;
                    isBackIc = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = true;
                    isAvatar = false;
                    showPickPhotoDialog();
                }
        );

        //-------------------------------Optional (Extra VN info)-----------------//
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The specify field follows the Yes button only when the profile has an info block
            // with a non-zero info_id; otherwise its enabled state is left to setViewsEnable. The
            // medical group below works the same way.
            if (mCurrentProfile != null) {
                if (mCurrentProfile.getInfo() != null) {
                    if (mCurrentProfile.getInfo().getInfo_id() != 0) {
                        if (checkedId == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                            crSpecifyET.setEnabled(true);
                        } else {
                            crSpecifyET.setEnabled(false);
                        }
                    }
                }
            }
        });

        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile != null) {
                if (mCurrentProfile.getInfo() != null) {
                    if (mCurrentProfile.getInfo().getInfo_id() != 0) {
                        if (checkedId == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes) {
                            mcSpecifyET.setEnabled(true);
                        } else {
                            mcSpecifyET.setEnabled(false);
                        }
                    }
                }
            }
        });

        // Each field is validated as it loses focus, which shows its inline error early. Views
        // with no branch of their own in hasError, such as the employment-status label, the school
        // spinner and the expiry field, pass this check.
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

        // Because initListener runs before populateData at both call sites, filling these fields
        // from the profile also emits here, so a non-empty stored email or account marks the
        // agreement shatter as edited.
        RxTextView.textChanges(emailET).subscribe(value ->
        {
            if (!CheckUtil.isEmpty(value.toString())) {
                changeStatus2Edit();
            }
        });

        RxTextView.textChanges(bankAccountET).subscribe(value ->
        {
            if (!CheckUtil.isEmpty(value.toString())) {
                changeStatus2Edit();
            }
        });

        // Ticking copies the home address into the emergency address. Unticking is undone while
        // both texts still match, so the box can only be cleared once they differ; with both
        // fields empty an untick is turned straight back.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        // Keeps the box in step with manual edits. For example, with the box ticked and both
        // fields holding "12 Main St", typing "13 Main St" into the emergency field unticks it,
        // and typing the same text again ticks it back. Empty text leaves the box as it is.
        RxTextView.textChanges(ecAddressET).subscribe(value ->
        {
            if (!CheckUtil.isEmpty(value.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    if (!value.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    if (value.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                }
            }
        });

        // While the box is ticked, each non-empty home-address change is copied into the emergency
        // field. A home address that becomes equal to the emergency address ticks the box.
        RxTextView.textChanges(addressET).subscribe(value ->
        {
            if (!CheckUtil.isEmpty(value.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    ecAddressET.setText(value.toString());
                }
            }
            if (!CheckUtil.isEmpty(value.toString())) {
                if (value.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }

    /**
     * Builds the fixed employment-status choices and the school spinner adapter from a resource
     * array. This adapter is used until GetSchoolsSuccess replaces it with server data.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Indonesian");
        employmentStatusList.add("Work Permit");
        employmentStatusList.add("Others");

        String[] schoolArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.school_array);
        List<String> schoolList = new ArrayList<>();
        for (String item : schoolArray) {
            schoolList.add(item.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, schoolList, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Select" placeholder, mapped to id "0". Before server data
                // exists the position itself is used as the id; afterwards the id comes from
                // mSchoolDatas at the same index. For example, position 2 with a loaded list takes
                // the id of the second server school.
                if (position == 0) {
                    //Nothing
                    schoolId = "0";
                } else {
                    if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                        schoolId = mSchoolDatas.get(position).getSchool_id() + "";
                    } else {
                        //没有学校数据时用Position作为School_id
                        schoolId = String.valueOf(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                schoolId = "0";
            }
        });
    }

    /**
     * Copies the profile into every view, so both the profile and the inflated stub must exist;
     * the outer check returns early otherwise. It also sets state that save relies on:
     * genderValue, selectedDOB, mNationalityStr, mEmploymentStatusStr, mReligionStr,
     * mSelectBankId, schoolId and, after their downloads finish, the ID photo paths.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile != null && isInflateOthers) {
            if (mCurrentProfile != null) {
                mIvAvatarUploadTips.setVisibility(CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar) ? View.VISIBLE :
                        View.GONE);
                nameET.setText(mCurrentProfile.getMember_name());
                genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ?
                        com.calderio.componentservice.R.string.gender_male : com.calderio.componentservice.R.string.gender_female);
                genderSpinner.setText(genderValue);
                if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) &&
                        !mCurrentProfile.getMember_birthday().equals("0")) {
                    String birthdaySeconds = mCurrentProfile.getMember_birthday();
                    // The stored birthday is in seconds, and 3600 is added before formatting, as
                    // the existing note says. For example, "946684800" becomes 946688400 before
                    // stampToDate2 turns it into the date string kept in selectedDOB. Empty or "0"
                    // birthdays leave the field blank.
                    long birthdayMillis = Long.parseLong(birthdaySeconds) + 3600;//加上一个小时
                    selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf((birthdayMillis)));
                    dobET.setText(selectedDOB);
                }

                //设置手机号码
                String member_mobile = mCurrentProfile.getMember_mobile();
                if (!CheckUtil.isEmpty(member_mobile)) {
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

                // The school selection is restored here only if the school list has already
                // arrived; GetSchoolsSuccess repeats the same lookup for the opposite order, so
                // one of the two always applies it.
                if (mCurrentProfile != null && !CheckUtil.isEmpty(mSchoolDatas)) {
                    List<String> schoolIdList = new ArrayList<>();
                    for (SchoolInfo.DataBean mSchoolData : mSchoolDatas) {
                        schoolIdList.add(mSchoolData.getSchool_id() + "");
                    }
                    schoolId = mCurrentProfile.getMember_school_id() + "";
                    if (!schoolId.equals("0")) {
                        int isHasInIds = schoolIdList.indexOf(schoolId);
                        schoolsSpinner.setSelection(isHasInIds);
                    }
                }


                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                    mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                    mSpinnerNationality.setText(mNationalityStr);
                }
                //签证状态
                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                    String responseEmploymentEmploymentStr = mCurrentProfile.getInfo().getEmployement_status();
                    mEmploymentStatusStr = responseEmploymentEmploymentStr;
                    mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                }

                //Religion
                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
                    String respReligionSection = mCurrentProfile.getInfo().getInfo_religion();
                    // The stored religion is passed through StringListUtils.captureFirstCode
                    // before being shown and kept in mReligionStr.
                    String processReligionStr = StringListUtils.captureFirstCode(respReligionSection);
                    mReligionStr = processReligionStr;
                    mReligionSpinner.setText(mReligionStr);
                }

                //address
                if (mCurrentProfile.getInfo() != null) {
                    addressET.setText(mCurrentProfile.getInfo().getInfo_address());
                }
                String tempEmail = "";
                if (!CheckUtil.isEmpty(mCurrentProfile.getMember_email())) {
                    tempEmail = mCurrentProfile.getMember_email();
                }else{
                    tempEmail = "";
                }
                emailET.setText(tempEmail);
                //language
                if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                    // Stored languages are a comma list matched case-insensitively against the
                    // checkbox names. Tokens are not trimmed, so they must match exactly apart
                    // from case; unknown tokens are skipped. For example, "english,thai" ticks
                    // English and Thai.
                    String[] languages = mCurrentProfile.getInfo().getInfo_language().split(",");
                    for (String language : languages) {
                        if (language.equalsIgnoreCase("vietnamese")) {
                            langVietnameseCheckBox.setChecked(true);
                        } else if (language.equalsIgnoreCase("english")) {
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

                //头像地址
                if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                    YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                    GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
                }

                if (mCurrentProfile.getInfo() != null) {
                    //税号
                    mETTaxCode.setText(mCurrentProfile.getInfo().tax_code);
                    //bank_statement
                    bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                    //银行
                    mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                    mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                    //紧急联系人姓名
                    ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                    //紧急联系人电话
                    ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                    //紧急联系人关系
                    ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                    //紧急联系人地址
                    ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                    // Both values are compared with equals; a missing emergency address leaves the
                    // box unticked.
                    if(mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                    // Contact methods use the same comma format, with "other" as the singular
                    // token, unlike "others" in the language list.
                    if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                        String[] cmStrings = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                        for (String item : cmStrings) {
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
                    //criminal 记录
                    if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record())
                            || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                            || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                        // Empty, "none" or "no" all select No, matching the "none" written on
                        // save; any other text selects Yes and is shown in the specify field. The
                        // medical record below follows the same rule.
                        crNoRB.setChecked(true);
                    } else {
                        crYesRB.setChecked(true);
                        crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                    }

                    //病历
                    if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
                            || mCurrentProfile.getInfo().getInfo_medication().equals("none")
                            || mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                        mcNoRB.setChecked(true);
                    } else {
                        mcYesRB.setChecked(true);
                        mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                    }

                    // The stored ID images are shown and also downloaded to local files. The
                    // downloads complete asynchronously, and only then do frontICFilePath and
                    // backICFilePath hold paths, which lets the ID checks pass without new picks.
                    GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), resultData -> {
                        YYLogUtils.e("getInfo_nric_fan==" + resultData);
                        backICFilePath = resultData;
                    });
                    GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), resultData -> {
                        frontICFilePath = resultData;
                    });

                    GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mCurrentProfile.getInfo().offer_letter_from_school, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mCurrentProfile.getInfo().school_ez_link_card, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                    //签名
                    if (mAdditionalAgreementShatter != null) {
                        // With an info block the shatter is told a signature exists and receives
                        // the stored one; without it, it is told there is none.
                        mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                    }

                } else {
                    if (mAdditionalAgreementShatter != null) {
                        mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                    }
                }
            }
        }
    }

    /**
     * Sets the title and which controls accept input from member_status. It needs the inflated
     * stub and the shatter, and does nothing until both the profile and the stub exist.
     */
    private void setViewsEnable() {
        if (mCurrentProfile != null && isInflateOthers) {
            //按照上次状态 是否可编辑
            boolean isEnable = true;//是否可编辑
            boolean shouldShowBankAndPhoneAndResetUpload = false;//显示银行编辑
            if (mCurrentProfile != null) {
                // Statuses 1, 2, 4, 6, 7, 8, 9 and 10 start as editable with the edit title; every
                // other status gets the view title and read-only fields.
                if (mCurrentProfile.getMember_status() == 1
                        || mCurrentProfile.getMember_status() == 2
                        || mCurrentProfile.getMember_status() == 4
                        || mCurrentProfile.getMember_status() == 6
                        || mCurrentProfile.getMember_status() == 7
                        || mCurrentProfile.getMember_status() == 8
                        || mCurrentProfile.getMember_status() == 9
                        || mCurrentProfile.getMember_status() == 10) {
                    isEnable = true;
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.edit_additional_info));
                } else {
                    isEnable = false;
                    mEasyTitleBar.setTitle(getString(com.calderio.componentservice.R.string.view_additional_info));
                }

                // Statuses 3, 6 and 10 then lock the form but reopen a few fields. For example,
                // status 6 keeps the edit title, disables the form, and later re-enables email,
                // bank account, bank name, phone edit and bank image, shows the signature frame
                // and greys out Save. Status 5 stays fully read-only with the frame hidden.
                if (mCurrentProfile.getMember_status() == 10
                        || mCurrentProfile.getMember_status() == 3
                        || mCurrentProfile.getMember_status() == 6) {
                    isEnable = false;
                    shouldShowBankAndPhoneAndResetUpload = true;
                }
            }
            nameET.setEnabled(isEnable);
            nricNoET.setEnabled(isEnable);
            genderLL.setEnabled(isEnable);
            genderSpinner.setEnabled(isEnable);
            dobET.setEnabled(isEnable);
            addressET.setEnabled(isEnable);
            emailET.setEnabled(isEnable);
            mEmploymentStatusRL.setEnabled(isEnable);
            mEmploymentStatusSpinner.setEnabled(isEnable);
            //国籍
            mSpinnerNationality.setEnabled(isEnable);
            mNationalityRL.setEnabled(isEnable);
            mReligionSpinner.setEnabled(isEnable);
            mSchoolLetterIv.setEnabled(isEnable);
            mSchoolLinkCardIv.setEnabled(isEnable);
            mTvPhoneEdit.setEnabled(isEnable);
            mCheckBoxSameAddress.setEnabled(isEnable);

            langVietnameseCheckBox.setEnabled(isEnable);
            langEnglishCheckBox.setEnabled(isEnable);
            langChineseCheckBox.setEnabled(isEnable);
            langMalayCheckBox.setEnabled(isEnable);
            langTamilCheckBox.setEnabled(isEnable);
            langHindiCheckBox.setEnabled(isEnable);
            langThaiCheckBox.setEnabled(isEnable);
            langOtherCheckBox.setEnabled(isEnable);

            bankAccountET.setEnabled(isEnable);
            mBankNameLl.setEnabled(isEnable);
            uploadFrontICET.setEnabled(isEnable);
            uploadBackICET.setEnabled(isEnable);
            mUploadFrontRL.setEnabled(isEnable);
            mUploadBackRL.setEnabled(isEnable);
            mUploadBankIV.setEnabled(isEnable);

            ecNameET.setEnabled(isEnable);
            ecContactNoET.setEnabled(isEnable);
            ecRelationshipET.setEnabled(isEnable);
            ecAddressET.setEnabled(isEnable);
            smsCheckBox.setEnabled(isEnable);
            phoneCheckBox.setEnabled(isEnable);
            emailCheckBox.setEnabled(isEnable);
            otherCheckBox.setEnabled(isEnable);

            crYesRB.setEnabled(isEnable);
            crNoRB.setEnabled(isEnable);
            crSpecifyET.setEnabled(isEnable);
            mcYesRB.setEnabled(isEnable);
            mcNoRB.setEnabled(isEnable);
            mcSpecifyET.setEnabled(isEnable);

            //签署电子协议外框控制
            if (isEnable) {
                agreementFrame.setVisibility(View.VISIBLE);//显示签名框
            } else {
                agreementFrame.setVisibility(View.GONE);//隐藏签名框
            }

            if (mAdditionalAgreementShatter != null) {
                mAdditionalAgreementShatter.setStatusEnable(isEnable, shouldShowBankAndPhoneAndResetUpload);
            }

            // Runs after the general enable pass, so these fields end up enabled even though
            // isEnable is false. Save starts disabled here until the shatter's agree callback
            // enables it.
            if (shouldShowBankAndPhoneAndResetUpload) {
                //这里是判断要不要放开
                emailET.setEnabled(true);
                bankAccountET.setEnabled(true);
                mBankNameLl.setEnabled(true);
                mTvPhoneEdit.setEnabled(true);
                mUploadBankIV.setEnabled(true);
                //签名框可编辑
                agreementFrame.setVisibility(View.VISIBLE);//显示签名框
                saveBtn.setEnabled(false);
                saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
            }

            //头像栏位控制
            if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                // An existing avatar can only be replaced when synchronous_status is 0 or 2; with
                // no avatar the photo stays editable whatever that status is.
                if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                    mPhotoIv.setEnabled(true);
                    //编辑按钮显示
                    mEditProfilePhotoIv.setVisibility(View.VISIBLE);
                } else {
                    mPhotoIv.setEnabled(false);
                    mEditProfilePhotoIv.setVisibility(View.GONE);
                }
            } else {
                mPhotoIv.setEnabled(true);
                //编辑按钮显示
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Validates one view and returns true on the first failed rule, setting an inline error where
     * the view is an EditText and recording a toast message. The branch is chosen by view type and
     * then by id, so a view with no matching id passes. Each error path writes mToastErrorMessage
     * before returning true, and a passing field clears its own inline error.
     */
    private boolean hasError(View v) {
        if (v instanceof EditText) {
            if (v.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nameET.setError(null);
            } else if (v.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nricNoET.setError(null);
            } else if (v.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                }
                dobET.setError(null);
            } else if (v.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                }
                addressET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The ID upload rows are checked by the stored file paths, not by the row text. A
                // path set by a pick or by the download in populateData is enough.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                }
                uploadFrontICET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                }
                uploadBackICET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                }
                ecNameET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                }
                ecContactNoET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                }
                ecRelationshipET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                }
                ecAddressET.setError(null);
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is required only while Yes is checked; with No or nothing
                // checked the error is cleared and the check passes.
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
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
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
        } else if (v instanceof TextView && !(v instanceof CheckBox)) {
            // The gender label is judged by genderValue, which starts as "Male" and so is never
            // empty unless set to an empty string. Other plain TextViews, such as the religion and
            // nationality labels, pass.
            if (v.getId() == R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            }
        } else if (v instanceof RadioGroup) {
            if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                if (crRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_mc) {
                if (mcRadioGroup.getCheckedRadioButtonId() == -1) {
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                }
            }
        } else if (v instanceof CheckBox) {
            // Whichever checkbox is passed in, both the contact-method and the language groups are
            // checked. When both are empty the language message overwrites the contact one.
            boolean hasError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() &&
                    !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                hasError = true;
                mToastErrorMessage = "Choose your contact method";
            }

            if (!langVietnameseCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langChineseCheckBox.isChecked()
                    && !langMalayCheckBox.isChecked() && !langTamilCheckBox.isChecked() && !langHindiCheckBox.isChecked()
                    && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                hasError = true;
            }
            return hasError;
        }

        return false;
    }


    //日期选择器
    private void showDOBDatePicker() {
        // Presets the picker from selectedDOB or today. For example, "1995-07-14" splits into
        // 1995, 7 and 14, and the month is lowered to 6 because Calendar months start at 0.
        Calendar selectedDate = Calendar.getInstance();
        String[] str_arr = selectedDOB.split("-");
        selectedDate.set(selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(str_arr[0]),
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(str_arr[1]) - 1,
                selectedDOB.isEmpty() ? selectedDate.get(Calendar.DATE) : Integer.parseInt(str_arr[2]));

        TimePickerView pvTime = new TimePickerBuilder(mActivity, (Date date, View v) -> {
            // The picked date is reduced to whole seconds and formatted like the stored birthday,
            // so selectedDOB and the field keep the same format used for presetting.
            String dateLongStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);

            dobET.setText(selectedDOB);
        })
                .setDate(selectedDate)
                //只选择年月日
                .setType(new boolean[]{true, true, true, false, false, false})
                .build();

        pvTime.show();
    }

    /**
     * Routes clicks by view id. Each upload target sets all slot flags before showPickPhotoDialog,
     * since the shared image observer relies on them to pick the slot.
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
            if (appService != null) {
                appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            //去进行活体检测
            if (mCurrentProfile != null) {
                // The avatar is replaced through face verification rather than the photo picker;
                // the new image comes back via the "event_face_verification_url" observer. Nothing
                // happens unless synchronous_status is 0 or 2.
                if (mCurrentProfile.synchronous_status == 0 ||
                        mCurrentProfile.synchronous_status == 2) {
                    isBackIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    //跳到人脸识别
                    IPartTimeComponentService partTimeService = YYRouterService.partTimeComponentService;
                    if (partTimeService != null) {
                        partTimeService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

    /**
     * Opens the choice between album and camera. The request goes through the presenter, and the
     * picked image later reaches the mImageSelectLiveData observer.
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
                // School photos and the avatar use the first mode with 1 and 1; the ID and bank
                // images pass true with 4 and 3, matching the crop note below. The camera branch
                // uses the same split.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startPickPhoto(false, 1, 1);
                } else {
                    //裁剪图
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


    /**
     * Validates, gathers the form values into the value fields, and uploads. The upload happens
     * only inside the signature callback, so nothing is sent until the shatter has supplied the
     * signature path. Each early exit shows its own toast and sends nothing.
     */
    private void updateAdditionalProfile() {
        // The && chain stops at the first failing field, so mToastErrorMessage describes that
        // field. Any CheckBox argument checks both checkbox groups at once.
        if (!hasError(nameET) && !hasError(nricNoET) && !hasError(genderSpinner) && !hasError(dobET)
                && !hasError(mEmploymentStatusSpinner) && !hasError(addressET)
                && !hasError(mReligionSpinner) && !hasError(mSpinnerNationality)
                && !hasError(schoolPassExpiryET)
                && !hasError(uploadFrontICET) && !hasError(uploadBackICET)
                && !hasError(ecNameET) && !hasError(ecContactNoET) && !hasError(langVietnameseCheckBox)
                && !hasError(langEnglishCheckBox) && !hasError(ecRelationshipET) && !hasError(ecRelationshipET)
                && !hasError(ecAddressET) && !hasError(smsCheckBox) && !hasError(crRadioGroup)
                && !hasError(crSpecifyET) && !hasError(mcRadioGroup) && !hasError(mcSpecifyET)) {

            fullNameStr = nameET.getText().toString();
            addressValue = addressET.getText().toString();
            emailValue = emailET.getText().toString();
            // Languages are joined in a fixed order, whatever order they were ticked in; for
            // example, Thai and English give "english,thai". The contact methods below are built
            // the same way.
            languageValue = "";
            if (langVietnameseCheckBox.isChecked()) {
                languageValue += "vietnamese";
            }
            if (langEnglishCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "english";
            }
            if (langChineseCheckBox.isChecked()) {
                if (!languageValue.isEmpty()) {
                    languageValue += ",";
                }
                languageValue += "chinese";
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

            // Only the case with both an empty account and no bank id is stopped; either one alone
            // is enough to continue.
            if (CheckUtil.isEmpty(bankAccountValue) && CheckUtil.isEmpty(mSelectBankId)) {
                ToastUtils.get().makeText(mContext, "Please Select Bank Name");
                return;
            }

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
            // criminalRecordValue and medicalConditionValue are "none" unless Yes is the checked
            // button at save time.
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
            // The emergency number was already required by hasError, so in practice this branch
            // and the agreement check decide between the two toasts and the upload.
            if (this.ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else if (!(mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature)) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
            } else {
                YYLogUtils.e("性别：" + genderValue);
                // The date text is parsed back with the "yyyy-MM-dd" pattern; a result of "0"
                // means it could not be read, and saving stops with a prompt to pick the date
                // again.
                String dobTemp = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                // After this check the last three digits are dropped to turn milliseconds into
                // seconds. For example, "946684800000" becomes "946684800".
                if (dobTemp.equals("0")) {
                    ToastUtils.get().makeText(mContext, "Please choose DOB again");
                    return;
                }
                //毫秒转为秒
                String dobSeconds = dobTemp.substring(0, dobTemp.length() - 3);
                YYLogUtils.e("Full Name：" + fullNameStr);
                YYLogUtils.e("生日：" + dobSeconds);
                YYLogUtils.e("国际：" + mNationalityStr);
                YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                YYLogUtils.e("宗教：" + mReligionStr);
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
                YYLogUtils.e("签名图片：" + signaturePath);
                YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
                mTaxCode = mETTaxCode.getText().toString();
                YYLogUtils.e("越南用户的税号：" + mTaxCode);

                String memberNric = nricNoET.getText().toString();
                YYLogUtils.e("nric：" + memberNric);
                // The shatter is created in the inflate callback before initListener wires the
                // save button, so it exists whenever Save can be clicked.
                if (mAdditionalAgreementShatter != null) {
                    mAdditionalAgreementShatter.getSignaturePath(resultData -> {
                        YYLogUtils.e("准备上传的本地签名图片路径为：" + resultData);

                        if (mPresenter == null) {
                            mPresenter = createPresenters();
                        }
                        // Arguments are positional; the literal null and "" entries are sent as
                        // they are, and the signature path from the callback takes its place among
                        // the file paths.
                        mPresenter.upLoadAdditionInfo(fullNameStr, memberNric, genderValue, dobSeconds, mNationalityStr,
                                null, mEmploymentStatusStr, "", addressValue,
                                schoolId, "", bankAccountValue, languageValue, emailValue, ecNameValue,
                                ecContactNoValue, ecRelationshipValue, ecAddressValue, contactMethodValue,
                                criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath,
                                mUploadBankFilePath, resultData, mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath,
                                mSelectBankId, null, null, mTaxCode);
                    });
                }
            }
        } else {
            // An empty message falls back to the generic check-fields text, which covers the name
            // and NRIC errors.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 学校列表获取成功
     *
     * @param info
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo info) {
        // A null or empty response leaves the current spinner and list untouched.
        if (info != null && info.getData() != null && info.getData().size() > 0) {
            mSchoolDatas.clear();

            // The "Select" entry with id 0 keeps spinner positions aligned with mSchoolDatas
            // indexes and matches the "0" the spinner listener uses for no school.
            SchoolInfo.DataBean defaultBean = new SchoolInfo.DataBean();
            defaultBean.setSchool_name("Select");
            defaultBean.setSchool_id(0);
            mSchoolDatas.add(defaultBean);

            mSchoolDatas.addAll(info.getData());

            List<String> schoolNames = new ArrayList<>();
            List<String> schoolIds = new ArrayList<>();
            for (SchoolInfo.DataBean schoolData : mSchoolDatas) {
                schoolNames.add(schoolData.getSchool_name());
                schoolIds.add("" + schoolData.getSchool_id());
            }

            schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, schoolNames, 3);
            schoolsSpinner.setAdapter(schoolAdapter);
            // Restores the profile's school here for the case where the profile arrived before the
            // school list; an id of "0" leaves the placeholder selected.
            if (mCurrentProfile != null) {
                schoolId = mCurrentProfile.getMember_school_id() + "";
                if (!schoolId.equals("0")) {
                    int pos = schoolIds.indexOf(schoolId);
                    schoolsSpinner.setSelection(pos);
                }
            }
        }
    }

    /**
     * Shows a loading dialog before each presenter request; the failure and upload callbacks
     * dismiss it.
     */
    @Override
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(com.calderio.componentservice.R.string.request_server_error));
    }

    /**
     * Code 401 shows its message in an alert dialog built by showErrorDialog; any other code shows
     * a failure toast with the message.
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
     * After a successful upload the app-wide user info is refreshed, then the page closes. Status
     * 6 first shows the training dialog, and status 7 first shows a pending-approval alert whose
     * Ok closes the page.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userBean.getMember_status() == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (userBean.getMember_status() == 7) {
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle("Alert")
                    .setMessage("Please note that your account is pending approval now. " +
                            "You can start to apply for jobs only when your account is approved.")
                    .setPositiveButton("Ok", v -> {
                        dialog.dismiss();
                        finishPage();
                    }).show();
        } else {
            finishPage();
        }
    }

    @Override
    public EditAdditionalInfoPresenter createPresenters() {
        return new EditAdditionalInfoPresenter(this);
    }

    /**
     * Both buttons close this page; Browse Job also posts 0 on the job-tab switch event first.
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
     * Keeps the first line as a header and turns each later line into a coloured font span
     * preceded by a line break tag, with one extra break after the header. For example,
     * "Title\nA\nB" becomes "Title" plus two breaks, span A, a break and span B. A message without
     * a newline is shown unchanged.
     */
    private void showErrorDialog(String msg) {
        CustomDialog dialog = new CustomDialog(mActivity);
        StringBuilder messageKey = new StringBuilder();
        if (msg.contains("\n")) {
            String TextHeader = msg.substring(0, msg.indexOf("\n"));
            messageKey = new StringBuilder(TextHeader);
            YYLogUtils.w("TextHeader:" + TextHeader);
            if (msg.split("\n").length >= 1) {
                messageKey.append("<br/>");
                for (int i = 1; i < msg.split("\n").length; i++) {
                    messageKey.append("<br/>").append("<font color=\"#0689FB\">").append(msg.split("\n")[i]).append("</font>");
                }
            }
        } else {
            messageKey = new StringBuilder(msg);
        }
        String complateMessage = messageKey.toString();
        dialog.setTitle(com.calderio.componentservice.R.string.alert).setMessage(complateMessage)
                .setPositiveButton("Ok", v -> {
                    dialog.dismiss();
                }).show();
    }


}
