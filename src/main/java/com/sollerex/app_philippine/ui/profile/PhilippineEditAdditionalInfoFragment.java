/*
 * Shows a member's additional profile and lets them edit it: identity, contact details, languages,
 * emergency contact, declarations, bank details and document images. It is backed by
 * EditAdditionalInfoPresenter. initViews binds the main layout and inflates a stub that holds most
 * of the form in a callback. The profile may arrive before or after that inflation, so both the
 * stub callback and getUserProfileSuccess run initListener, populateData and setViewsEnable, and
 * the last two return early until isInflateOthers is set. Image picks, face verification, phone
 * verification and bank selection all come back through observers registered in initObserver, and
 * a group of boolean flags decides which slot a picked image fills. Saving validates through
 * hasError, joins checkbox choices into comma lists, checks agreement and signature, then fetches
 * the signature path before handing everything to the presenter.
 */
package com.sollerex.app_philippine.ui.profile;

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

import androidx.annotation.Nullable;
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
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_philippine.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.entity.LocalMedia;
import com.view.shatter.ShatterManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Implements the presenter's view callbacks (request start and failure, school list, profile load,
 * upload result) and handles its own clicks in onClick.
 */
public class PhilippineEditAdditionalInfoFragment extends BasicSupportFragment<EditAdditionalInfoPresenter>
        implements IEditAdditionalInfoView, View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private View agreementFrame;

    private EditText nameET;
    private EditText nricNoET;
    private View genderLL;
    private ImageView mIvAvatarUploadTips;
    private TextView genderSpinner;
    /**
     * Starts as "Male", so the gender check in hasError passes even before a profile is loaded;
     * populateData replaces it from member_sex, where 1 gives the male string and anything else
     * the female one.
     */
    private String genderValue = "Male";
    private EditText dobET;

    private EditText mcSpecifyET;
    private EditText addressET;
    private EditText emailET;
    private EditText schoolPassExpiryET;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;
    private EditText crSpecifyET;

    private TextView saveBtn;
    private EditText bankAccountET;

    private CheckBox langEnglishCheckBox;

    private CheckBox langIndonesiaCheckBox;

    private CheckBox langChineseCheckBox;

    private CheckBox langMalayCheckBox;
    private CheckBox langTamilCheckBox;

    private CheckBox langHindiCheckBox;
    private CheckBox langThaiCheckBox;

    private CheckBox langOtherCheckBox;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;

    private CheckBox smsCheckBox;

    private CheckBox phoneCheckBox;

    private CheckBox emailCheckBox;

    private CheckBox otherCheckBox;

    private RadioGroup mcRadioGroup;
    private RadioButton mcYesRB;
    private RadioButton mcNoRB;
    private Spinner schoolsSpinner;
    private Context mContext;
    private ProfileSpinnerItemAdapter schoolAdapter;
    /**
     * Choices for the employment status popup, filled in initStaticData.
     */
    private List<String> employmentStatusList;
    private UserProfile.UserBean mCurrentProfile;
    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;
    private TextView mTvPhoneNum;
    /**
     * One of the target flags set just before the photo dialog opens; the image observer in
     * initObserver checks these flags in a fixed order to decide which slot receives the picked
     * file.
     */
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private ImageView mSchoolLetterIv;
    /**
     * School id sent on save as a string; "0" means nothing selected and is also what the
     * spinner's first row maps to.
     */
    private String schoolId = "0";
    private ImageView mSchoolLetterDeleteIv;
    private ImageView mSchoolLinkCardIv;
    private ImageView mEditProfilePhotoIv;
    private ImageView mSchoolLinkCardDeleteIv;
    private ImageView mPhotoIv;
    private String mSchoolLetterPhotoPath;
    private String mSchoolLinkCardPhotoPath;
    // 提示错误时 具体的提示信息
    private String mToastErrorMessage;

    private String languageValue;

    /**
     * Values captured from the form in updateAdditionalProfile just before the upload call.
     */
    private String fullNameStr;
    private String mMemberAvatarPath;
    private String emailValue;
    private String addressValue;
    private String bankAccountValue;
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String contactMethodValue;
    /**
     * Sent as "none" when the No option is chosen; populateData reads "none", "no" and empty back
     * as No.
     */
    private String criminalRecordValue = "none";
    private String medicalConditionValue = "none";
    private boolean isBackIc = false;
    private CheckBox mCheckBoxSameAddress;

    //选择DatePicker
    private String selectedDOB = "";
    /**
     * Server school list with a placeholder row at index 0, so its indices match spinner
     * positions; it stays empty until GetSchoolsSuccess fills it.
     */
    private List<SchoolInfo.DataBean> mSchoolDatas = new ArrayList<>();
    private boolean isAvatar;

    private TextView mReligionSpinner;
    private String mReligionStr;

    private LinearLayout mBankNameLl;
    private TextView mBankNameTv;
    private String mSelectBankId;

    private View mEmploymentStatusRL;
    private View mNationalityRL;
    private TextView mEmploymentStatusSpinner;
    private TextView mSpinnerNationality;
    private TextView mUploadBankET;

    /**
     * Empty until a nationality is loaded or picked, which makes the nationality check in hasError
     * fail.
     */
    private String mNationalityStr = "";
    private String mEmploymentStatusStr;
    private ShatterManager mShatterManager;

    /**
     * Set only by the agreement shatter's OnSignature callback; the save needs it true together
     * with the agreed terms.
     */
    private boolean mHasSignature;
    private boolean isBankImage = false;
    private ImageView mUploadBankIV;
    private String mUploadBankFilePath;

    private RelativeLayout mUploadFrontRL;
    private ImageView mUploadFrontIV;
    private RelativeLayout mUploadBackRL;
    private ImageView mUploadBackIV;
    /**
     * Becomes true inside the stub's inflation callback once its views are bound; populateData and
     * setViewsEnable return early while it is false, since those views are still null.
     */
    private boolean isInflateOthers = false;

    /**
     * Puts the profile into the arguments under "profile", which initViews reads back; the bean
     * has to be Serializable for Bundle.putSerializable.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("profile", user);
        PhilippineEditAdditionalInfoFragment fragment = new PhilippineEditAdditionalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public EditAdditionalInfoPresenter createPresenters() {
        return new EditAdditionalInfoPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_philippine_edit_additional_info;
    }

    /**
     * Needs mContext and schoolsSpinner from initViews, because initStaticData uses both. With a
     * profile from the arguments it tries to populate at once, which does nothing until the stub
     * is inflated; otherwise it asks the presenter for the user, whose answer comes back through
     * getUserProfileSuccess. The school list is requested in both cases.
     */
    @Override
    public void init() {
        // 设置状态栏深色模式
        FragmentActivity activity = getActivity();
        if (activity instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) activity).setTitleStatusBarColorDark(true);
        }
        // The stub callback adds the agreement shatter to this manager, so the manager has to
        // exist before inflation completes.
        mShatterManager = new ShatterManager(this);
        initStaticData();
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // Guards against a null mPresenter by creating it on demand; the same guard appears
            // before other presenter calls in this class.
            if (mPresenter == null)
                mPresenter = createPresenters();
            mPresenter.getUserInfo();
        }
        showSchoolView();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // The bank list screen opened from mBankNameLl posts the chosen bank here; its id is sent
        // on save and also satisfies the bank check when no account number is typed.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, bankInfo -> {
            mBankNameTv.setText(bankInfo.bank_name);
            mSelectBankId = bankInfo.id;
        });

        // Receives each picked or captured image from the presenter and routes its compressed path
        // by the target flags, checked in the order avatar, bank, school letter, link card, back
        // ID; with every flag false the image becomes the front ID photo. The paths stored here
        // are what updateAdditionalProfile uploads.
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(@Nullable LocalMedia localMedia) {
                if (localMedia == null) return;
                String pathUrl = localMedia.getCompressPath();
                if (isAvatar) {
                    mMemberAvatarPath = pathUrl;
                    GlideImageEngine.get().imageLoad(mPhotoIv, pathUrl);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else if (isBankImage) {
                    mUploadBankFilePath = pathUrl;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    // Notifies the agreement shatter through changeStatus2Edit, as the email and
                    // bank account text watchers also do.
                    changeStatus2Edit();
                } else if (isUploadSchoolLetter) {
                    mSchoolLetterPhotoPath = pathUrl;
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mSchoolLetterPhotoPath);
                    mSchoolLetterDeleteIv.setVisibility(View.VISIBLE);
                } else if (isUploadSchoolLinkCard) {
                    mSchoolLinkCardPhotoPath = pathUrl;
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mSchoolLinkCardPhotoPath);
                    mSchoolLinkCardDeleteIv.setVisibility(View.VISIBLE);
                } else if (isBackIc) {
                    backICFilePath = pathUrl;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = pathUrl;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });

        //注册 短信验证成功后的监听
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, new Observer<VerificationCodeEventData>() {
            @Override
            public void onChanged(@Nullable VerificationCodeEventData event) {
                // The verified mobile number comes from the edit-mobile flow started in onClick;
                // it is split into dialling code and local number for display, then uploaded at
                // once with its verification code, separately from the main save.
                if (event != null) {
                    //根据短信验证的结果 更新手机信息
                    //显示
                    mTvPhoneCode.setText(NumberUtils.getMobileCode(event.mMobileNum));

                    mTvPhoneNum.setText(NumberUtils.getRealMobile(event.mMobileNum));
                    //上传保存数据
                    mPresenter.uploadProfile(event.mMobileNum, event.mVerificationCode);
                }
            }
        });

        //侦测人脸识别 注册
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String url) {
                // A URL from the face verification flow replaces the shown avatar and hides the
                // upload hint; an empty URL is ignored.
                if (!CheckUtil.isEmpty(url)) {
                    GlideImageEngine.get().imageLoad(mPhotoIv, url);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        // mContext is the host activity, used for resources, adapters and typefaces throughout.
        mContext = mActivity;

        // 获取传入的当前用户信息
        if (getArguments() != null) {
            // Profile passed by newInstance; it stays null when there are no arguments, in which
            // case init fetches it.
            mCurrentProfile = (UserProfile.UserBean) getArguments().getSerializable("profile");
        }

        mEasyTitleBar = v.findViewById(R.id.easy_title_bar);
        nameET = v.findViewById(R.id.edit_text_name);
        genderLL = v.findViewById(R.id.linear_gender);
        genderSpinner = v.findViewById(R.id.spinner_gender);
        dobET = v.findViewById(R.id.edit_text_dob);
        nricNoET = v.findViewById(R.id.edit_text_nric_no);
        mIvAvatarUploadTips = v.findViewById(R.id.iv_avatar_upload_tips);
        mEmploymentStatusRL = v.findViewById(R.id.rl_employment_status);
        mNationalityRL = v.findViewById(R.id.rl_nationality);
        mEmploymentStatusSpinner = v.findViewById(R.id.spinner_employment_status);
        mSpinnerNationality = v.findViewById(R.id.spinner_nationality);

        mReligionSpinner = v.findViewById(R.id.spinner_religion);

        addressET = v.findViewById(R.id.edit_text_address);
        emailET = v.findViewById(R.id.edit_text_email);


        mBankNameLl = v.findViewById(R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = v.findViewById(R.id.tv_edit_additional_info_bank_name);

        schoolsSpinner = v.findViewById(R.id.spinner_schools);
        schoolPassExpiryET = v.findViewById(R.id.edit_text_school_expiry);
        bankAccountET = v.findViewById(R.id.edit_text_bank_account);

        //view 控件
        mPhotoIv = v.findViewById(R.id.iv_profile_photo);
        //手机号
        mTvPhoneEdit = v.findViewById(R.id.tv_phone_edit);

        mTvPhoneCode = v.findViewById(R.id.tv_phone_code);
        mTvPhoneNum = v.findViewById(R.id.tv_phone_num);

        //学校上传后的照片
        mSchoolLetterIv = v.findViewById(R.id.iv_additional_info_school_letter);
        mSchoolLetterDeleteIv = v.findViewById(R.id.iv_additional_info_school_letter_delete);
        mSchoolLinkCardIv = v.findViewById(R.id.iv_additional_info_school_link_card);
        mSchoolLinkCardDeleteIv = v.findViewById(R.id.iv_additional_info_school_link_card_delete);

        mEditProfilePhotoIv = v.findViewById(R.id.iv_profile_photo_edit);

        // Views from this stub belong to the component's layout, so their ids go through
        // com.calderio.employeeprofilecomponent.R. Views in the main layout use this app's R.
        AsyncViewStub viewStub = (AsyncViewStub) v.findViewById(R.id.view_sub_others);
        // Everything in this callback runs only when the stub inflates; every field assigned
        // inside stays null until then, so code outside has to check isInflateOthers first.
        if (!viewStub.isInflate()) {
            viewStub.inflateAsync(inflatedView -> {
                isInflateOthers = true;
                langEnglishCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langIndonesiaCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_indonesia);
                langChineseCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_chinese);
                langMalayCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_malay);
                langTamilCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_tamil);
                langHindiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_hindi);
                langThaiCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_thai);
                langOtherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);

                ecNameET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);

                smsCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_sms);
                phoneCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_phone);
                emailCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_email);
                otherCheckBox = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_other);

                crRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);

                mcRadioGroup = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_mc);
                mcYesRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes);
                mcNoRB = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_mc_no);
                mcSpecifyET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify);

                saveBtn = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);

                ViewGroup shatterContainer = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                // Adds the agreement and signature shatter into its container; its callbacks are
                // wired in initListener and its agreed state drives the save button.
                mShatterManager.addShatter(shatterContainer, mAdditionalAgreementShatter);
                //身份证 上传图片外层 背景与加号
                mUploadFrontIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);

                mUploadBankIV = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);

                //是否同邮寄地址
                mCheckBoxSameAddress = inflatedView.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);

                // Applies one regular typeface to main-layout and stub fields alike; it sits in
                // this callback because many of these views exist only after inflation.
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));

                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                schoolPassExpiryET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langIndonesiaCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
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
                // 在inflate之后的工作都移到这里面设置
                if (mAdditionalAgreementShatter.isUserAgreeTerm()) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
                isInflateOthers = true;

                // Handles a profile that arrived before inflation finished; if it arrives later,
                // getUserProfileSuccess runs the same three calls.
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
     * Sets editability from member_status. Statuses 1, 2, 4, 6, 7, 8, 9 and 10 get the edit title
     * and any other status the view title. Statuses 3, 6 and 10 then lock the form but re-enable
     * email, bank account, bank name, phone edit and bank image, show the agreement frame and
     * disable save. Example: status 6 shows the edit title yet only those five controls stay
     * usable; status 5 shows the view title with every field disabled and the agreement frame
     * hidden.
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        boolean canFocus = true;
        boolean saveBtnCanFocus = false;
        if (mCurrentProfile != null) {
            switch (mCurrentProfile.getMember_status()) {
                case 1:
                case 2:
                case 4:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    canFocus = true;
                    mEasyTitleBar.setTitle((getString(com.calderio.componentservice.R.string.edit_additional_info)));
                    break;
                default:
                    canFocus = false;
                    mEasyTitleBar.setTitle((getString(com.calderio.componentservice.R.string.view_additional_info)));
                    break;
            }

            // Overrides the switch above: these three statuses lock the general fields even where
            // the switch chose edit.
            if (mCurrentProfile.getMember_status() == 10 ||
                    mCurrentProfile.getMember_status() == 3 ||
                    mCurrentProfile.getMember_status() == 6) {
                canFocus = false;
                saveBtnCanFocus = true;
            }
        }
        nameET.setEnabled(canFocus);
        nricNoET.setEnabled(canFocus);
        genderLL.setEnabled(canFocus);
        genderSpinner.setEnabled(canFocus);
        dobET.setEnabled(canFocus);
        addressET.setEnabled(canFocus);
        emailET.setEnabled(canFocus);
        mEmploymentStatusRL.setEnabled(canFocus);
        mEmploymentStatusSpinner.setEnabled(canFocus);
        mSpinnerNationality.setEnabled(canFocus);
        mNationalityRL.setEnabled(canFocus);
        mReligionSpinner.setEnabled(canFocus);
        mSchoolLetterIv.setEnabled(canFocus);
        mSchoolLinkCardIv.setEnabled(canFocus);
        mTvPhoneEdit.setEnabled(canFocus);
        mCheckBoxSameAddress.setEnabled(canFocus);

        langIndonesiaCheckBox.setEnabled(canFocus);
        langEnglishCheckBox.setEnabled(canFocus);
        langChineseCheckBox.setEnabled(canFocus);
        langMalayCheckBox.setEnabled(canFocus);
        langTamilCheckBox.setEnabled(canFocus);
        langHindiCheckBox.setEnabled(canFocus);
        langThaiCheckBox.setEnabled(canFocus);
        langOtherCheckBox.setEnabled(canFocus);

        bankAccountET.setEnabled(canFocus);
        mBankNameLl.setEnabled(canFocus);
        uploadFrontICET.setEnabled(canFocus);
        uploadBackICET.setEnabled(canFocus);
        mUploadFrontRL.setEnabled(canFocus);
        mUploadBackRL.setEnabled(canFocus);
        mUploadBankIV.setEnabled(canFocus);

        ecNameET.setEnabled(canFocus);
        ecContactNoET.setEnabled(canFocus);
        ecRelationshipET.setEnabled(canFocus);
        ecAddressET.setEnabled(canFocus);
        smsCheckBox.setEnabled(canFocus);
        phoneCheckBox.setEnabled(canFocus);
        emailCheckBox.setEnabled(canFocus);
        otherCheckBox.setEnabled(canFocus);

        crYesRB.setEnabled(canFocus);
        crNoRB.setEnabled(canFocus);
        crSpecifyET.setEnabled(canFocus);

        mcYesRB.setEnabled(canFocus);
        mcNoRB.setEnabled(canFocus);
        mcSpecifyET.setEnabled(canFocus);

        if (canFocus) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }
        // The shatter receives both flags, so its own controls follow the same lock state.
        if (mAdditionalAgreementShatter != null)
            mAdditionalAgreementShatter.setStatusEnable(canFocus, saveBtnCanFocus);

        //非正常状态可以操作的按钮
        if (saveBtnCanFocus) {
            // Exceptions that stay usable in the locked statuses. Save starts disabled here, and
            // in the code shown only the onUserAgreeTerm callback enables it again.
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankIV.setEnabled(true);
            // 按钮是否可见
            agreementFrame.setVisibility(View.VISIBLE);
            // 远程发送提交请求的点击按钮变成不可点击
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        }

        //设置是否激活用户头像
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            //同步状态为 0 或 2 时才允许修改头像
            int synchronous_status = mCurrentProfile.synchronous_status;
            // The avatar can be changed when there is no avatar yet, or when synchronous_status is
            // 0 or 2; onClick applies the same status test before starting face verification.
            if (synchronous_status == 0 || synchronous_status == 2) {
                mPhotoIv.setEnabled(true);

                mEditProfilePhotoIv.setVisibility(View.VISIBLE);

            } else {
                mPhotoIv.setEnabled(false);

                mEditProfilePhotoIv.setVisibility(View.GONE);
            }
        } else {
            //头像地址为空时允许修改头像
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards to the shatter, which is null until the stub inflates.
     */
    private void changeStatus2Edit() {
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    /**
     * Wires all clicks, popups, focus checks and text watchers. It uses stub views, so it may run
     * only once isInflateOthers is true; both of its callers ensure that.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        schoolPassExpiryET.setOnClickListener(this);

        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankIV.setOnClickListener(this);
        //用户头像照片上传
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        //手机号码
        mTvPhoneEdit.setOnClickListener(this);

        // 签名与同意协议状态回调
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean hasSignature) {
                mHasSignature = hasSignature;
            }

            @Override
            public void onUserAgreeTerm(boolean isAgree) {
                // Agreeing enables save with the blue selector, and withdrawing disables it with
                // the disabled color. Agreement alone does not let the upload through, because
                // updateAdditionalProfile also needs mHasSignature.
                if (isAgree) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                }
            }
        });

        // throttleFirst drops further taps within one second, so a double tap opens a single
        // popup; the same throttle is used on each click stream below. The chosen string becomes
        // genderValue, which is what gets uploaded.
        RxView.clicks(genderSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String[] genderArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.gender_array);
                    List<String> genderList = new ArrayList<>();
                    for (String genderItem : genderArray) {
                        genderList.add(genderItem.toString());
                    }
                    NativePopupWindowUtils.singlePopupDropDown(genderSpinner, genderList, position -> {
                        genderValue = genderList.get(position);
                        genderSpinner.setText(genderValue);
                    });
                });
        // The presenter owns the nationality popup; the chosen value lands in mNationalityStr,
        // which hasError and the upload read.
        RxView.clicks(mSpinnerNationality)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //选择国籍
                    mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(PhilippineEditAdditionalInfoFragment.this, new Observer<String>() {
                        @Override
                        public void onChanged(@androidx.annotation.NonNull String achievement) {
                            mNationalityStr = achievement;
                            mSpinnerNationality.setText(achievement);
                        }
                    });
                });
        // Choices come from employmentStatusList, filled in initStaticData; the selected text is
        // uploaded as it is shown.
        RxView.clicks(mEmploymentStatusSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    NativePopupWindowUtils.singlePopupDropDown(mEmploymentStatusSpinner, employmentStatusList, position -> {
                        mEmploymentStatusStr = employmentStatusList.get(position);
                        mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                    });
                });

        // Religion is stored as displayed and lower-cased only when uploading.
        RxView.clicks(mReligionSpinner)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    String[] religionArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.religion_status);
                    List<String> religiaonList = new ArrayList<>(Arrays.asList(religionArray));
                    NativePopupWindowUtils.singlePopupDropDown(mReligionSpinner, religiaonList, position -> {
                        mReligionStr = religiaonList.get(position);
                        mReligionSpinner.setText(mReligionStr);
                    });
                });
        // Opens the bank list screen with the current bank id; the selection returns through the
        // "event_bank_info_to_giro" observer in initObserver.
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        // 点击删除文件
        RxView.clicks(mSchoolLetterDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mSchoolLetterDeleteIv.setVisibility(View.GONE);
            mSchoolLetterPhotoPath = "";
            mSchoolLetterIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
        });

        RxView.clicks(mSchoolLinkCardDeleteIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mSchoolLinkCardDeleteIv.setVisibility(View.GONE);
            mSchoolLinkCardPhotoPath = "";
            mSchoolLinkCardIv.setImageResource(com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
        });

        // Exactly one target flag is set true before the dialog opens, so the image observer
        // routes the result to the school letter slot.
        RxView.clicks(mSchoolLetterIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            //上传文件
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = true;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            //相机
            showPickPhotoDialog();
        });

        RxView.clicks(mSchoolLinkCardIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            isBankImage = false;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = true;
            isAvatar = false;
            //相机
            showPickPhotoDialog();
        });

        // Toggles the detail field only for a profile with info and a non-zero info_id; without
        // those the listener returns and the field keeps the state setViewsEnable gave it.
        crRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null)
                return;
            if (mCurrentProfile.getInfo() == null)
                return;
            if (mCurrentProfile.getInfo().getInfo_id() == 0)
                return;
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes)
                crSpecifyET.setEnabled(true);
            else
                crSpecifyET.setEnabled(false);
        });

        // Same gating as the criminal record group, applied to the medical condition detail field.
        mcRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (mCurrentProfile == null)
                return;
            if (mCurrentProfile.getInfo() == null)
                return;
            if (mCurrentProfile.getInfo().getInfo_id() == 0)
                return;
            if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes)
                mcSpecifyET.setEnabled(true);
            else
                mcSpecifyET.setEnabled(false);
        });
        // 失去焦点之后检测是否输入错误
        genderSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            // Each field is validated as it loses focus; hasError shows the inline error where the
            // field supports one, and the returned flag is ignored here.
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
        // schoolsSpinner is not an EditText, TextView, RadioGroup or CheckBox, so hasError always
        // returns false for it.
        schoolsSpinner.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(schoolsSpinner);
            }
        });
        // School expiry is exempt: hasError returns false for it before any check.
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

        // 输入框输入文本后改变按钮状态
        RxTextView.textChanges(emailET).subscribe((charSequence) -> {
            // Only non-empty text calls changeStatus2Edit; clearing the field does not.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });
        RxTextView.textChanges(bankAccountET).subscribe((charSequence) -> {
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                changeStatus2Edit();
            }
        });


        //同邮寄地址处理
        //是否同邮寄地址:监听选中事件
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checking copies the home address into the emergency address. Unchecking is undone
            // while the two texts match, so the box can only stay cleared once the addresses
            // differ.
            if (isChecked) {
                //选中模式 将地址同步到邮寄地址
                ecAddressET.setText(addressET.getText().toString());
            } else {
                //两个地址一致时 保持选中
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });

        //监听邮寄地址
        //设置邮寄地址一样
        RxTextView.textChanges(ecAddressET).subscribe((charSequence) -> {
            // Keeps the box in step with edits to the emergency address: a mismatch clears it and
            // a match sets it. Empty text is ignored, so emptying the field leaves the box
            // unchanged.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    //变化时候 改变isChecked状态
                    if (!charSequence.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(false);
                    }
                } else {
                    //两个地址一致时 设为选中
                    if (charSequence.toString().equals(addressET.getText().toString())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }

                }
            }
        });

        //设置地址对应联动
        RxTextView.textChanges(addressET).subscribe((charSequence) -> {
            // While the box is checked, home address edits are copied into the emergency address,
            // and whenever both texts match the box is set. The setText on ecAddressET fires the
            // watcher above, which sees a match and leaves the box checked.
            if (!CheckUtil.isEmpty(charSequence.toString())) {
                if (mCheckBoxSameAddress.isChecked()) {
                    //选中模式 将地址同步到邮寄地址
                    ecAddressET.setText(charSequence.toString());
                }

                //两个地址一致时 设为选中
                if (charSequence.toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
    }


    /**
     * Fills the employment status choices and a first school adapter from a resource array;
     * GetSchoolsSuccess replaces that adapter with the server list when it loads.
     */
    private void initStaticData() {
        employmentStatusList = new ArrayList<>();
        employmentStatusList.add("Filipino");
        employmentStatusList.add("AEP");
        employmentStatusList.add("Others");

        String[] schoolsArray = mContext.getResources().getStringArray(com.calderio.componentservice.R.array.school_array);
        List<String> schoolsList = new ArrayList<>();
        for (String schoolStr : schoolsArray) {
            schoolsList.add(schoolStr.toString());
        }
        schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, schoolsList, 3);
        schoolsSpinner.setAdapter(schoolAdapter);
        schoolsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder, so it always maps to "0". With server data, the
                // position indexes mSchoolDatas directly, because index 0 there is the placeholder
                // too; for example, the list [Select 0, A 15, B 22] at position 2 gives "22".
                // Without server data the position itself is used.
                if (position == 0) {
                    schoolId = "0";
                } else if (mSchoolDatas != null && mSchoolDatas.size() > 0) {
                    // 从接口中获取到id;
                    schoolId = "" + mSchoolDatas.get(position).getSchool_id();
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
     * Copies mCurrentProfile into the form and does nothing until both the profile and the
     * inflated stub exist. Parts that depend on info are skipped when getInfo() is null, and in
     * that case the shatter is told there is no signature.
     */
    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile != null) {
            if (isInflateOthers) {
                // 刷脸成功才显示
                if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else {
                    mIvAvatarUploadTips.setVisibility(View.VISIBLE);
                }
                nameET.setText(mCurrentProfile.getMember_name());
                genderValue = mCurrentProfile.getMember_sex() == 1 ? CommUtils.getString(com.calderio.componentservice.R.string.gender_male) : CommUtils.getString(com.calderio.componentservice.R.string.gender_female);
                genderSpinner.setText(genderValue);
                // The birthday is a seconds stamp string; empty or "0" leaves the field and
                // selectedDOB empty, so the date picker opens at today.
                if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                    long dob = Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600;
                    selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf(dob));
                    dobET.setText(selectedDOB);
                }
                String mobileNum = mCurrentProfile.getMember_mobile();
                // 展示手机号码
                if (!CheckUtil.isEmpty(mobileNum)) {
                    mTvPhoneCode.setText(NumberUtils.getMobileCode(mobileNum));
                    mTvPhoneNum.setText(NumberUtils.getRealMobile(mobileNum));
                }
                // 展示身份证号
                String realNric = mCurrentProfile.getMember_nric();
                if (!CheckUtil.isEmpty(realNric)) {
                    YYLogUtils.e("Update进来的需要展示NRIC");
                    nricNoET.setText(mCurrentProfile.getMember_nric());
                } else {
                    YYLogUtils.e("展示数据的时候，没有身份证");
                    nricNoET.setHint("Nric");
                }

                // Selects the stored school only if the server list has already arrived; otherwise
                // GetSchoolsSuccess does this when it loads.
                if (mCurrentProfile != null && !CheckUtil.isEmpty(mSchoolDatas)) {
                    List<String> schoolIdKeyList = new ArrayList<>();
                    for (SchoolInfo.DataBean schoolItem : mSchoolDatas) {
                        schoolIdKeyList.add(schoolItem.getSchool_id() + "");
                    }
                    schoolId = mCurrentProfile.getMember_school_id() + "";
                    if (!schoolId.equals("0")) {
                        int index = schoolIdKeyList.indexOf(schoolId);
                        schoolsSpinner.setSelection(index);
                    }
                }

                //国籍
                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                    mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                    mSpinnerNationality.setText(mNationalityStr);
                }

                // 签证状态
                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getEmployement_status())) {
                    mEmploymentStatusStr = mCurrentProfile.getInfo().getEmployement_status();
                    mEmploymentStatusSpinner.setText(mEmploymentStatusStr);
                }

                //宗教
                if (mCurrentProfile.getInfo() != null
                        && !CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_religion())) {
                    mReligionStr = StringListUtils.captureFirstCode(mCurrentProfile.getInfo().getInfo_religion());
                    mReligionSpinner.setText(mReligionStr);
                }


                if (mCurrentProfile.getInfo() != null) {
                    addressET.setText(mCurrentProfile.getInfo().getInfo_address());
                }

                emailET.setText(
                        CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? "" :
                                mCurrentProfile.getMember_email());

                // The language list is comma separated and matched without regard to case; for
                // example, "english,thai" checks English and Thai, and unknown entries are
                // skipped.
                if (mCurrentProfile.getInfo() != null) {
                    String language = mCurrentProfile.getInfo().getInfo_language();
                    if (language != null) {
                        String[] languageArray = language.split(",");
                        for (String string : languageArray) {
                            if (string.equalsIgnoreCase("indonesia"))
                                langIndonesiaCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("english"))
                                langEnglishCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("chinese"))
                                langChineseCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("malay"))
                                langMalayCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("tamil"))
                                langTamilCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("hindi"))
                                langHindiCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("thai"))
                                langThaiCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("others"))
                                langOtherCheckBox.setChecked(true);
                        }
                    }
                }
                if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
                    YYLogUtils.w("设置用户头像:" + mCurrentProfile.member_adhoc_job_avatar);
                    GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, com.calderio.componentservice.R.drawable.yypay_default_head);
                }
                if (mCurrentProfile.getInfo() != null) {
                    bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                    mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                    mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                    ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                    ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                    ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                    ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                    // Ticks the same-address box when the stored emergency address equals the home
                    // address; a null emergency address does not count as equal.
                    if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                        mCheckBoxSameAddress.setChecked(true);
                    }
                    if (mCurrentProfile.getInfo().getInfo_contact_method() != null) {
                        String[] contactMethodArray = mCurrentProfile.getInfo().getInfo_contact_method().split(",");
                        for (String string : contactMethodArray) {
                            if (string.equalsIgnoreCase("sms"))
                                smsCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("phone"))
                                phoneCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("email"))
                                emailCheckBox.setChecked(true);
                            else if (string.equalsIgnoreCase("other"))
                                otherCheckBox.setChecked(true);
                        }
                    }
                    // Empty, "none" or "no" selects No; any other text selects Yes and is shown as
                    // the detail.
                    if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record())
                            && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                            && !mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {
                        crYesRB.setChecked(true);
                        crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                    } else
                        crNoRB.setChecked(true);
                    if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_medication())
                            && !mCurrentProfile.getInfo().getInfo_medication().equals("none")
                            && !mCurrentProfile.getInfo().getInfo_medication().equals("no")) {
                        mcYesRB.setChecked(true);
                        mcSpecifyET.setText(mCurrentProfile.getInfo().getInfo_medication());
                    } else
                        mcNoRB.setChecked(true);
                    // 展示图片前面的样子 图片的地址
                    //加载背面照片
                    GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);
                    //加载正面照片
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                    // 下载身份证图片到本地 作为待上传的文件路径
                    GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(), filePath -> {
                        // Runs when the back ID image download finishes. Together with the front
                        // download below, it gives hasError's ID checks and the upload a local
                        // path without a new pick; until it runs, the path keeps its previous
                        // value.
                        YYLogUtils.e("getInfo_nric_fan==" + filePath);
                        backICFilePath = filePath;
                    });
                    GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(), filePath -> frontICFilePath = filePath);
                    //加载银行照片
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(), com.calderio.componentservice.R.drawable.iv_additional_default_upload_ic);

                    // 加载offer letter
                    GlideImageEngine.get().imageLoad(mSchoolLetterIv, mCurrentProfile.getInfo().offer_letter_from_school, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);
                    // 加载 ez link card
                    GlideImageEngine.get().imageLoad(mSchoolLinkCardIv, mCurrentProfile.getInfo().school_ez_link_card, com.calderio.componentservice.R.drawable.iv_profile_additional_info_upload_picture);

                    // Passes true with the stored signature so the shatter can show an existing
                    // signature; the else branch passes false and null when the profile has no
                    // info.
                    if (mAdditionalAgreementShatter != null)
                        mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                } else {
                    if (mAdditionalAgreementShatter != null)
                        mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
        }
    }

    /**
     * Opens the picker at the current DOB or at today. selectedDOB is split on "-" as year, month
     * and day; for example, "1995-07-14" gives year 1995, month 6 (Calendar months start at 0) and
     * day 14. The picker shows only year, month and day.
     */
    private void showDOBDatePicker() {

        Calendar calendar = Calendar.getInstance();
        // 将已选日期转换为 Calendar
        String filterDate = selectedDOB;
        String dobArr[] = filterDate.split("-");
        int year = !filterDate.isEmpty() ? Integer.parseInt(dobArr[0]) : calendar.get(Calendar.YEAR);
        int month = !filterDate.isEmpty() ? Integer.parseInt(dobArr[1]) - 1 : calendar.get(Calendar.MONTH);
        int day = !filterDate.isEmpty() ? Integer.parseInt(dobArr[2]) : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(year, month, day); // 选择器打开时默认滚动到该日期
        TimePickerView pv = new TimePickerBuilder(mActivity, (date, v) -> {
            // The picker returns a Date; dividing its milliseconds by 1000 gives a seconds stamp,
            // the same kind populateData passes to stampToDate2.
            String dateStr = String.valueOf(date.getTime() / 1000);
            YYLogUtils.e("dateLongStr = " + dateStr + "date=" + date.toString());
            selectedDOB = DateAndTimeUtil.stampToDate2(dateStr);
            dobET.setText(selectedDOB);
        }).setDate(calendar).setType(new boolean[]{true, true, true, false, false, false}).build();

        pv.show();
    }

    /**
     * Validates one view and returns true on failure, leaving mToastErrorMessage for
     * updateAdditionalProfile to show. EditText is tested before TextView because EditText is a
     * TextView, and CheckBox is excluded from the TextView branch for the same reason. A view
     * whose id matches no case falls through to false.
     */
    private boolean hasError(View v) {
        if (v instanceof EditText) {
            if (v.getId() == R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    // An empty message makes the caller fall back to the generic please-check
                    // toast, while the inline error carries the detail.
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nameET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_nric_no) {
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                } else {
                    nricNoET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                } else {
                    dobET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                } else {
                    addressET.setError(null);
                }
            } else if (v.getId() == R.id.edit_text_school_expiry) {
                // 学校证件到期日不做校验
                return false;
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The front and back ID checks look at the local paths, not the text fields, so
                // they pass once an image has been picked or downloaded in populateData.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadFrontICET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                } else {
                    uploadBackICET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                } else {
                    ecNameET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact information";
                    return true;
                } else {
                    ecContactNoET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                } else {
                    ecRelationshipET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address) {
                if (ecAddressET.getText().toString().isEmpty()) {
                    ecAddressET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact address";
                    return true;
                } else {
                    ecAddressET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The detail is required only when Yes is checked.
                if (crYesRB.isChecked() && crSpecifyET.getText().toString().isEmpty()) {
                    crSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your Previous Criminal Record";
                    return true;
                } else {
                    crSpecifyET.setError(null);
                }
            } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_mc_specify) {
                if (mcYesRB.isChecked() && mcSpecifyET.getText().toString().isEmpty()) {
                    mcSpecifyET.setError(CommUtils.getContext().getString(com.calderio.componentservice.R.string.error_message_blank));
                    mToastErrorMessage = "Choose your Past/Present Medical Condition";
                    return true;
                } else {
                    mcSpecifyET.setError(null);
                }
            }
        } else if (v instanceof TextView && !(v instanceof CheckBox)) {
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
                    mToastErrorMessage = "Choose your employment status";
                    return true;
                }
            } else if (v.getId() == R.id.spinner_religion) {
                if (CheckUtil.isEmpty(mReligionStr)) {
                    mToastErrorMessage = "Choose your religion";
                    return true;
                }
            }

        } else if (v instanceof RadioGroup) {
            if (v.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr) {
                // RadioGroup reports -1 when no button is checked.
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
            // Any CheckBox triggers the check of both groups, whichever box was passed. Contact
            // method and language each need at least one tick; when both are missing, the language
            // message wins because it is written last.
            boolean hasCheckBoxError = false;
            if (!smsCheckBox.isChecked() && !phoneCheckBox.isChecked() && !emailCheckBox.isChecked() && !otherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your contact method";
                hasCheckBoxError = true;
            }

            if (!langIndonesiaCheckBox.isChecked() && !langEnglishCheckBox.isChecked() && !langChineseCheckBox.isChecked() && !langMalayCheckBox.isChecked() && !langTamilCheckBox.isChecked() && !langHindiCheckBox.isChecked() && !langThaiCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                return true;
            }
            return hasCheckBoxError;
        }

        return false;
    }


    /**
     * Single handler for the views given this listener in initListener; ids from the stub layout
     * come from the component's R and main-layout ids from the app's R.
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
            // 直接启动修改手机号码的业务流程
            KeyboardUtils.hideSoftInput(mActivity);
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image) {
            // Each upload target sets its own flag true and clears the rest before the dialog
            // opens, because the image observer picks the slot from these flags.
            isBankImage = true;
            isBackIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;

            //相机
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            // All flags false selects the front ID slot in the image observer.
            isBackIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            //相机
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {
            isBackIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            //相机
            showPickPhotoDialog();

        } else if (v.getId() == R.id.iv_profile_photo || v.getId() == R.id.iv_profile_photo_edit) {
            //刷脸接口
            UserProfile.UserBean profileBean = mCurrentProfile;
            // Face verification starts only with a profile whose synchronous_status is 0 or 2, the
            // same rule setViewsEnable uses to enable the avatar; its result returns through
            // "event_face_verification_url".
            if (profileBean != null) {
                int synchronous_status = profileBean.synchronous_status;
                if (synchronous_status == 0 || synchronous_status == 2) {
                    isBackIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    if (YYRouterService.partTimeComponentService != null) {
                        // 启动人脸识别
                        YYRouterService.partTimeComponentService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

    /**
     * Opens the album-or-camera dialog; the presenter's result comes back through
     * mImageSelectLiveData in initObserver. The flags have to be set beforehand, since they choose
     * both the argument set here and the destination slot there.
     */
    private void showPickPhotoDialog() {
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //照片监听是否选中
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }

                // School documents and the avatar use one argument set, and ID and bank images the
                // other.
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

    /**
     * Static reader of another instance's flag; a null argument throws NullPointerException.
     */
    public static boolean isUploadSchoolLetter(PhilippineEditAdditionalInfoFragment philippineEditAdditionalInfoFragment) {
        return philippineEditAdditionalInfoFragment.isUploadSchoolLetter;
    }

    public static boolean isUploadSchoolLinkCard(PhilippineEditAdditionalInfoFragment philippineEditAdditionalInfoFragment) {
        return philippineEditAdditionalInfoFragment.isUploadSchoolLinkCard;
    }

    public static boolean isAvatar(PhilippineEditAdditionalInfoFragment philippineEditAdditionalInfoFragment) {
        return philippineEditAdditionalInfoFragment.isAvatar;
    }

    /**
     * Rebuilds mSchoolDatas and the spinner from the server list with a "Select" row of id 0 in
     * front, which keeps each list index equal to its spinner position. An empty or null response
     * leaves the resource-based adapter from initStaticData in place. Afterwards the stored school
     * is selected again by id.
     */
    @Override
    public void GetSchoolsSuccess(SchoolInfo bean) {
        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
            //学校缓存
            mSchoolDatas.clear();
            //增加默认
            SchoolInfo.DataBean schoolBean = new SchoolInfo.DataBean();
            schoolBean.setSchool_name("Select");
            schoolBean.setSchool_id(0);
            //学校
            mSchoolDatas.add(schoolBean);
            mSchoolDatas.addAll(bean.getData());

            //显示UI
            List<String> schoolsList = new ArrayList<>();
            List<String> schoolIdKeyList = new ArrayList<>();
            for (SchoolInfo.DataBean schoolItem : mSchoolDatas) {
                schoolsList.add(schoolItem.getSchool_name());

                schoolIdKeyList.add(schoolItem.getSchool_id() + "");
            }


            schoolAdapter = new ProfileSpinnerItemAdapter(mContext, com.calderio.componentservice.R.layout.layout_item_spinner, schoolsList, 3);

            schoolsSpinner.setAdapter(schoolAdapter);

            //回显示
            if (mCurrentProfile != null) {
                schoolId = mCurrentProfile.getMember_school_id() + "";
                if (!schoolId.equals("0")) {
                    // Looks up the stored id among the string ids; for example, id 22 at list
                    // index 2 selects position 2.
                    int index = schoolIdKeyList.indexOf(schoolId);
                    schoolsSpinner.setSelection(index);
                }
            }


        }
    }

    /**
     * 显示学校
     */
    private void showSchoolView() {
        if (mPresenter == null)
            mPresenter = createPresenters();
        // The result arrives in GetSchoolsSuccess.
        mPresenter.getAllSchool();

    }

    /**
     * Hides the loading dialog, broadcasts a refresh, then picks the exit by the returned
     * member_status: 6 shows the training dialog, 7 shows an approval notice that closes the page
     * on Ok, and any other status closes the page directly.
     */
    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean user) {
        LoadingDialogManager.get().dismissLoading();
        // 成功更新了Profile信息，通知刷新用户信息
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(Boolean.TRUE);

        int userStatus = user.getMember_status();
        if (userStatus == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (userStatus == 7) {
            final CustomDialog customDialog = new CustomDialog(mActivity);
            customDialog.setTitle("Alert")
                    .setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                    .setPositiveButton("Ok", v -> {
                        customDialog.dismiss();
                        finishPage();
                    }).show();
        } else {
            finishPage();
        }
    }

    @Override
    public void uploadAdditionFailed(int code, String msg) {
        LoadingDialogManager.get().dismissLoading();
        // Code 401 gets the multi-line dialog; other failures get a toast with the message.
        if (code == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    /**
     * Turns a newline-separated message into HTML for the dialog: the first line stays plain, and
     * each later line follows a line break inside a colored font tag. For example, "Title\nA\nB"
     * gives "Title<br/><br/><font ...>A</font><br/><font ...>B</font>". A message without a
     * newline is shown as it is.
     */
    private void showErrorDialog(String msg) {
        final CustomDialog customDialog = new CustomDialog(mActivity);
        StringBuilder stringBuilder;
        if (msg.contains("\n")) {
            String articleTitle = msg.substring(0, msg.indexOf("\n"));
            stringBuilder = new StringBuilder(articleTitle);
            YYLogUtils.w("TextHeader:" + articleTitle);
            String[] remainingStringArray = msg.split("\n");
            if (remainingStringArray.length >= 1) {
                stringBuilder.append("<br/>");
                for (int index = 1; index < remainingStringArray.length; index++) {
                    stringBuilder.append("<br/>" + "<font color=\"#0689FB\">" + remainingStringArray[index] + "</font>");
                }
            }
        } else {
            stringBuilder = new StringBuilder(msg);
        }
        String finalStr = stringBuilder.toString();
        customDialog.setTitle(com.calderio.componentservice.R.string.alert)
                .setMessage(finalStr)
                .setPositiveButton("Ok", (v)
                        -> {
                    customDialog.dismiss();
                })
                .show();
    }

    /**
     * The loading dialog shown here is dismissed by RequestFailed, uploadAdditionSuccess or
     * uploadAdditionFailed.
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
     * Stores the loaded profile and fills the form if the stub is ready; otherwise the stub
     * callback does this when inflation ends.
     */
    @Override
    public void getUserProfileSuccess(UserProfile.UserBean bean) {
        mCurrentProfile = bean;
        if (mCurrentProfile != null) {
            if (isInflateOthers) {
                initListener();
                populateData();
                setViewsEnable();
            }
        }
    }

    /**
     * Save path: validate every field, build the comma lists and declaration values, check bank,
     * emergency contact and agreement, convert the DOB, then fetch the signature path and upload.
     * Each failure shows a toast and stops. The || chain stops at the first failing check, so only
     * that field's message is shown.
     */
    private void updateAdditionalProfile() {
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(mEmploymentStatusSpinner) || hasError(addressET) || hasError(mReligionSpinner) || hasError(mSpinnerNationality) || hasError(schoolPassExpiryET) || hasError(uploadFrontICET) || hasError(uploadBackICET) || hasError(ecNameET) || hasError(ecContactNoET) || hasError(langIndonesiaCheckBox) || hasError(langEnglishCheckBox) || hasError(ecRelationshipET) || hasError(ecRelationshipET) || hasError(ecAddressET) || hasError(smsCheckBox) || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(mcRadioGroup) || hasError(mcSpecifyET)) {
            // This is the message from the first failing check; an empty one means the generic
            // prompt.
            if (!CheckUtil.isEmpty(mToastErrorMessage)) {
                Toast.makeText(mContext, mToastErrorMessage, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, CommUtils.getContext().getString(com.calderio.componentservice.R.string.please_check_fields), Toast.LENGTH_LONG).show();
            }
        } else {
            fullNameStr = nameET.getText().toString();

            addressValue = addressET.getText().toString();

            emailValue = emailET.getText().toString();
            // Languages are joined in a fixed order with commas, using the same names populateData
            // parses; for example, Indonesia and English ticked gives "indonesia,english".
            languageValue = "";
            if (langIndonesiaCheckBox.isChecked()) {
                languageValue += "indonesia";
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
            // The save proceeds if either an account number or a bank id is present; only both
            // missing stops it.
            if (CheckUtil.isEmpty(bankAccountValue)) {
                if (CheckUtil.isEmpty(mSelectBankId)) {
                    ToastUtils.get().makeText(mContext, "Please Select Bank Name");
                    return;
                }
            }
            // Contact methods are joined the same way; for example, sms and email ticked gives
            // "sms,email".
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


            // Yes sends the detail text and No sends "none".
            if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes)
                criminalRecordValue = crSpecifyET.getText().toString();
            else
                criminalRecordValue = "none";
            if (mcRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_mc_yes)
                medicalConditionValue = mcSpecifyET.getText().toString();
            else
                medicalConditionValue = "none";

            if (ecContactNoValue.isEmpty()) {
                ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_invalid_mobile_no);
            } else {
                // Requires both the agreed terms and a signature reported through OnSignature.
                boolean isAgree = mAdditionalAgreementShatter.isUserAgreeTerm() && mHasSignature;
                // 读取当前的选中状态
                if (isAgree) {
                    YYLogUtils.e("性别：" + genderValue);

                    // Parses the DOB text as yyyy-MM-dd in milliseconds; "0" is taken as a parse
                    // failure and asks the user to choose again. The substring below drops the
                    // last three digits, turning for example "805680000000" into "805680000"
                    // seconds.
                    String dobTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
                    if (dobTimeStamp.equals("0")) {
                        ToastUtils.get().makeText(mContext, "Please choose DOB again");
                        return;
                    }
                    // 毫秒时间戳转为秒
                    String dobSecondStamp = dobTimeStamp.substring(0, dobTimeStamp.length() - 3);
                    YYLogUtils.e("Full Name：" + fullNameStr);
                    YYLogUtils.e("生日：" + dobSecondStamp);
                    YYLogUtils.e("国际：" + mNationalityStr);
                    YYLogUtils.e("签证类型：" + mEmploymentStatusStr);
                    // mReligionStr cannot be null here, because hasError(mReligionSpinner) has
                    // already rejected an empty one.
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

                    //用户的头像
                    YYLogUtils.e("用户的头像Avatar：" + mMemberAvatarPath);
                    String nric = nricNoET.getText().toString();
                    YYLogUtils.e("nric：" + nric);
                    // The upload waits for the shatter to supply the local signature image path;
                    // the presenter call runs in that callback, and its outcome returns through
                    // uploadAdditionSuccess or uploadAdditionFailed.
                    if (mAdditionalAgreementShatter != null) {
                        // 获取本地签名图片路径后上传补充信息
                        mAdditionalAgreementShatter.getSignaturePath(signatureLocalPath -> {
                            YYLogUtils.e("准备上传的本地签名图片路径为：" + signatureLocalPath);

                            if (mPresenter == null)
                                mPresenter = createPresenters();
                            mPresenter.upLoadAdditionInfo(fullNameStr, nric, genderValue, dobSecondStamp, mNationalityStr, null,
                                    mEmploymentStatusStr, mReligionStr.toLowerCase(), addressValue, schoolId, "", bankAccountValue, languageValue, emailValue, ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue, contactMethodValue, criminalRecordValue, medicalConditionValue, frontICFilePath, backICFilePath, mUploadBankFilePath, signatureLocalPath, mSchoolLetterPhotoPath, mSchoolLinkCardPhotoPath, mSelectBankId, null, null, null);
                        });
                    }
                } else {
                    ToastUtils.get().makeText(CommUtils.getContext(), com.calderio.componentservice.R.string.error_message_no_agreement);
                }
            }
        }
    }

    /**
     * 身份证正反面图片的本地路径
     */
    private String frontICFilePath, backICFilePath;


    /**
     * Both choices close the page; browsing jobs first posts 0 on
     * "event_part_time_job_main_switch".
     */
    private void showOnlineTrainToAdditionalDialog() {
        OnlineTrainToAdditionalDialog dialog =
                new OnlineTrainToAdditionalDialog();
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

}
