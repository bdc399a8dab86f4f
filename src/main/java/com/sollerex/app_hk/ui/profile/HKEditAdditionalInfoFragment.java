/*
 * Shows and edits a worker's additional profile (identity, contact, bank, FPS, MPF, languages,
 * medical conditions, criminal record, emergency contact, and card and bank photos) and submits it
 * through HKEditAdditionalInfoPresenter. Most of the form comes from an async view stub. For that
 * reason, initListener, populateData and setViewsEnable only take effect once the stub is inflated
 * (isInflateOthers) and mCurrentProfile is known, whichever of the two happens last. Photo picks
 * share one set of target flags that onClick sets, and LiveData and LiveEventBus observers use
 * those flags to route each image into the matching path field. Saving validates through hasError,
 * turns the fields into strings, then asks for the signature path and calls upLoadAdditionInfo
 * from that callback.
 */
package com.sollerex.app_hk.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.ImageFileCompressEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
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
import com.cjt2325.cameralibrary.video.CameraVideoActivity;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.commBean.PickePhotoResult;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.commBean.VerificationCodeEventData;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.employeeprofilecomponent.mvp.presenter.HKEditAdditionalInfoPresenter;
import com.calderio.employeeprofilecomponent.mvp.view.IEditAdditionalInfoView;
import com.calderio.employeeprofilecomponent.ui.activity.ProfileSuperActivity;
import com.calderio.employeeprofilecomponent.ui.shatter.AdditionalAgreementShatter;
import com.calderio.employeeprofilecomponent.widget.OnlineTrainToAdditionalDialog;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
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
 * Implements IEditAdditionalInfoView so the presenter can report loading, profile, upload and
 * failure results back here. Implements View.OnClickListener so that one onClick handles the save,
 * date, phone and photo taps, told apart by view id.
 */
public class HKEditAdditionalInfoFragment extends BasicSupportFragment<HKEditAdditionalInfoPresenter> implements IEditAdditionalInfoView, View.OnClickListener {

    private EasyTitleBar mEasyTitleBar;
    private Context mContext;
    private EditText nameET;
    private View genderLL;
    private TextView genderSpinner;
    /**
     * Gender as display text. It starts as "Male"; populateData replaces it with the gender_male
     * or gender_female string, and the gender popup replaces it with the chosen array item. It is
     * sent unchanged on save.
     */
    private String genderValue = "Male";
    private EditText nricNoET;
    private EditText dobET;
    private View mNationalityRL;
    private TextView mSpinnerNationality;
    /**
     * Chosen nationality text. While it is empty, hasError on the nationality spinner fails with
     * "Choose your nationality".
     */
    private String mNationalityStr = "";
    private EditText addressET;
    private EditText emailET;
    private TextView spinnerEducation;
    private ImageView mEditProfilePhotoIv;
    private ImageView mPhotoIv;
    private TextView mUploadBankET;
    /**
     * Upload hint over the avatar. It is hidden once an avatar is picked, comes back from face
     * verification, or is present in the stored profile.
     */
    private ImageView mIvAvatarUploadTips;
    private TextView mBankNameTv;
    private LinearLayout mBankNameLl;

    private TextView mTvBankCode;
    /**
     * Agreement and signature box mounted in the inflated part. It supplies the agree state, the
     * signature flag and the local signature path that saving needs.
     */
    private AdditionalAgreementShatter mAdditionalAgreementShatter;
    private EditText bankAccountET;
    /**
     * Id of the chosen education, taken from the profile or from the education popup and sent
     * unchanged on save; hasError does not look at it.
     */
    private String educationId = "0";

    /**
     * Criminal record value sent on save. It is rebuilt on every save: the specify text when Yes
     * is checked, "none" otherwise.
     */
    private String criminalRecordValue = "none";
    private TextView saveBtn;

    private TextView mTvPhoneEdit;
    private TextView mTvPhoneCode;//国家色号
    private TextView mTvPhoneNum;//真正的手机号
    private String mReligionStr = "";

    /**
     * Photo target flags. A bank, front card or back card tap sets its own flag and clears the
     * others before the picker opens. The image and crop callbacks read the flags to decide which
     * path and preview receive the picture.
     */
    private boolean isFrontIc = false;
    private boolean isBackIc = false;
    private boolean isBankImage = false;
    /**
     * Local path of an avatar picked through the image LiveData. mMemverAvatarUrl holds a remote
     * avatar from the profile or from face verification. Saving needs at least one of the two.
     */
    private String mMemberAvatarPath;
    private String mMemverAvatarUrl;
    private boolean isUploadSchoolLetter = false;
    private boolean isUploadSchoolLinkCard = false;
    private boolean isTravelImage = false;
    private boolean isAvatar;
    /**
     * Local file of the card front. It is filled by a pick, by a compressed camera result, or by
     * the download of the stored front image, and the code 104 event clears it. An empty value
     * fails the front card check on save.
     */
    private String frontICFilePath;
    private ImageView mUploadFrontIV, mUploadBankIV;
    /**
     * Hosts the agreement shatter inside this fragment. It is created in init and used by the
     * inflate callback, so init has to run before the stub finishes inflating.
     */
    private ShatterManager mShatterManager;
    private String fullNameStr;
    private String addressValue;
    private String emailValue;
    private UserProfile.UserBean mCurrentProfile;//用户Profile
    private boolean mHasSignature;//有没有签名
    /**
     * Birth date text as shown in dobET. showDOBDatePicker splits it on dashes into year, month
     * and day, so it has to keep that order.
     */
    private String selectedDOB = "";
    private String selectedTravelDate = "";
    /**
     * Message toasted when a save fails validation. Each failing hasError branch overwrites it.
     * The name and NRIC branches set it empty, so the generic please_check_fields text is shown
     * instead.
     */
    private String mToastErrorMessage;
    /****************************************
     * 需要延迟加载的View
     ******************************************/
    private ImageView mUploadBackIV;
    /**
     * Local path of the bank statement image. Only the image LiveData sets it, and only while the
     * bank flag is on. It is passed to the upload as it is, null included.
     */
    private String mUploadBankFilePath;
    private CheckBox mCheckBoxSameAddress;
    private EditText fpsNumET;
    private TextView mTvFpsCode;
    private TextView photoLabel;
    private TextView uploadFrontICET;
    private TextView uploadBackICET;
    /**
     * Local file of the card back, filled the same way as frontICFilePath; the code 104 event
     * leaves it alone.
     */
    private String backICFilePath = null;
    private EditText ecNameET;
    private EditText ecContactNoET;
    private EditText ecRelationshipET;
    private EditText ecAddressET;
    private RadioGroup crRadioGroup;
    private RadioButton crYesRB;
    private RadioButton crNoRB;
    private EditText crSpecifyET;
    private RelativeLayout mUploadFrontRL;
    private RelativeLayout mUploadBackRL;
    private CheckBox langCantoneseCheckBox;
    private CheckBox langEnglishCheckBox;
    private CheckBox langMandarinCheckBox;
    private CheckBox langOtherCheckBox;
    /**
     * Comma-joined language tokens, rebuilt from the check boxes on every save.
     */
    private String languageValue;
    /**
     * The emergency contact and bank account values below are copied from their fields on each
     * save, just before upload.
     */
    private String ecNameValue;
    private String ecContactNoValue;
    private String ecRelationshipValue;
    private String ecAddressValue;
    private String bankAccountValue;
    private CheckBox jsbCheckBox;
    private CheckBox xzbCheckBox;
    private CheckBox tlbCheckBox;
    private CheckBox zdssCheckBox;
    private CheckBox nosickCheckBox;
    /**
     * Comma-separated ids of the checked medical conditions (1-4, or 5 for none)
     */
    private String medicalConditionIds = "";
    /**
     * Set inside the async inflate callback. Until then every view from the stub is null, so
     * populateData and setViewsEnable return early while this is false.
     */
    private boolean isInflateOthers = false;
    private View agreementFrame;
    /**
     * Id of the chosen bank. It comes from the profile info or from the bank event observer, is
     * passed to getBankListFragment when the bank row is tapped, and is sent on save.
     */
    private String mSelectBankId;
    private RadioButton mMpfFreelancersRB;
    private RadioButton mMpfContractRB;
    private RadioButton mMpfEitherRB;
    private RadioGroup mMPFRg;
    /**
     * MPF choice sent on save, read from the tag of the checked MPF radio button. populateData
     * matches the stored value against the same tags to restore the selection.
     */
    private String mMPFValue;

    /**
     * Builds the fragment with the profile stored in its arguments under "profile". initViews
     * reads it back; if the profile is null, init fetches it through the presenter instead.
     */
    public static ISupportFragment newInstance(UserProfile.UserBean profile) {
        Bundle args = new Bundle();
        args.putSerializable("profile", profile);
        HKEditAdditionalInfoFragment fragment = new HKEditAdditionalInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Bank choices arrive on this event. The name and code go straight into the labels, and
        // the id goes into mSelectBankId for the save call.
        LiveEventBus.get("event_bank_info_to_giro", BankListResponseData.class).observe(this, new Observer<BankListResponseData>() {
            @Override
            public void onChanged(BankListResponseData bankListResponseData) {
                mBankNameTv.setText(bankListResponseData.bank_name);
                mTvBankCode.setText(bankListResponseData.bank_code);
                mSelectBankId = bankListResponseData.id;
            }
        });
        // Receives the picture chosen through startCamera or startPickPhoto. The compressed path
        // is used if there is one, otherwise the real path. The target is chosen by the flags in a
        // fixed order: avatar, then bank, then back card, and anything else goes to the front
        // card. So the flags set by the most recent tap decide where the picture lands.
        mPresenter.mImageSelectLiveData.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia localMedia) {
                if (localMedia == null)
                    return;
                String imagePath = localMedia.getCompressPath();
                String realPath = localMedia.getRealPath();
                if (CheckUtil.isEmpty(imagePath)) {
                    imagePath = realPath;
                }
                YYLogUtils.w("选择图片的回调:" + imagePath);
                if (isAvatar) {
                    mMemberAvatarPath = imagePath;
                    GlideImageEngine.get().imageLoad(mPhotoIv, imagePath);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                } else if (isBankImage) {
                    mUploadBankFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadBankIV, mUploadBankFilePath);
                    // Marks the form as edited for the agreement shatter, as the email and bank
                    // account watchers also do.
                    changeStatus2Edit();
                } else if (isBackIc) {
                    backICFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
                } else {
                    frontICFilePath = imagePath;
                    GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
                }
            }
        });
        // Code 101 carries a picked path to compress. Code 104 clears the front card path when the
        // front card was being taken, so the front card check fails until a new photo is chosen.
        LiveEventBus.get("event_newsfeed_picke_photo", PickePhotoResult.class).observe(this, new Observer<PickePhotoResult>() {
            @Override
            public void onChanged(PickePhotoResult result) {
                if (result != null) {
                    if (result.code == 101) {
                        String path = result.path;
                        startImageCompress(path);
                    } else if (result.code == 104 && !isBackIc) {
                        frontICFilePath = null;
                    }
                }
            }
        });
        // After the mobile number is verified, it is split into country code and local digits for
        // the two phone labels. uploadProfile is called at once with the number and verification
        // code, separately from the form's save button.
        LiveEventBus.get("event_mobile_num_check_success", VerificationCodeEventData.class).observe(this, new Observer<VerificationCodeEventData>() {
            @Override
            public void onChanged(VerificationCodeEventData data) {
                if (data != null) {
                    String mobileCode = NumberUtils.getMobileCode(data.mMobileNum);
                    mTvPhoneCode.setText(mobileCode);
                    String realMobile = NumberUtils.getRealMobile(data.mMobileNum);
                    mTvPhoneNum.setText(realMobile);
                    mPresenter.uploadProfile(data.mMobileNum, data.mVerificationCode);
                }

            }
        });

        // An avatar URL arriving here becomes mMemverAvatarUrl, which is enough to pass the avatar
        // check in updateAdditionalProfile. Empty values are ignored.
        LiveEventBus.get("event_face_verification_url", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String avatar) {
                if (!CheckUtil.isEmpty(avatar)) {
                    mMemverAvatarUrl = avatar;
                    GlideImageEngine.get().imageLoad(mPhotoIv, avatar);
                    mIvAvatarUploadTips.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void init() {
        // Asks the host activity for a dark status bar only when that activity is a
        // ProfileSuperActivity.
        if (getActivity() instanceof ProfileSuperActivity) {
            ((ProfileSuperActivity) getActivity()).setTitleStatusBarColorDark(true);
        }
        mShatterManager = new ShatterManager(this);
        // When the profile came from the arguments, the form is filled now. populateData and
        // setViewsEnable still do nothing if the stub has not inflated yet; in that case the
        // inflate callback fills the form later.
        if (mCurrentProfile != null) {
            populateData();
            setViewsEnable();
        } else {
            // The presenter is created here if it does not exist yet, because getUserInfo needs
            // it. getUserProfileSuccess then continues the work.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        mContext = mActivity;
        // The profile is read before the stub is inflated, so the inflate callback and init can
        // tell whether to fill the form or fetch the profile.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCurrentProfile = (UserProfile.UserBean) arguments.getSerializable("profile");
        }

        mEasyTitleBar = root.findViewById(com.sollerex.app_hk.R.id.easy_title_bar);

        nameET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_name);
        genderLL = root.findViewById(com.sollerex.app_hk.R.id.linear_gender);
        genderSpinner = root.findViewById(com.sollerex.app_hk.R.id.spinner_gender);
        dobET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_dob);
        nricNoET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_nric_no);
        mIvAvatarUploadTips = root.findViewById(com.sollerex.app_hk.R.id.iv_avatar_upload_tips);
        mNationalityRL = root.findViewById(com.sollerex.app_hk.R.id.rl_nationality);
        mSpinnerNationality = root.findViewById(com.sollerex.app_hk.R.id.spinner_nationality);
        addressET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_address);
        emailET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_email);
        spinnerEducation = root.findViewById(com.sollerex.app_hk.R.id.spinner_education);
        mEditProfilePhotoIv = root.findViewById(com.sollerex.app_hk.R.id.iv_profile_photo_edit);
        mPhotoIv = root.findViewById(com.sollerex.app_hk.R.id.iv_profile_photo);
        mTvPhoneEdit = root.findViewById(com.sollerex.app_hk.R.id.tv_phone_edit);
        mTvPhoneCode = root.findViewById(com.sollerex.app_hk.R.id.tv_phone_code);
        mTvPhoneNum = root.findViewById(com.sollerex.app_hk.R.id.tv_phone_num);
        mBankNameLl = root.findViewById(com.sollerex.app_hk.R.id.ll_edit_additional_info_bank_name);
        mBankNameTv = root.findViewById(com.sollerex.app_hk.R.id.tv_edit_additional_info_bank_name);
        bankAccountET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_bank_account);
        fpsNumET = root.findViewById(com.sollerex.app_hk.R.id.edit_text_fps_num);
        mTvBankCode = root.findViewById(com.sollerex.app_hk.R.id.tv_bank_code);
        mTvFpsCode = root.findViewById(com.sollerex.app_hk.R.id.tv_fps_code);
        // Passing null takes the else branch, so the FPS code label shows the country default
        // before any profile data arrives.
        setupNormalFPSCodeWithCountry(null);
        //设置字体
        fpsNumET.setTypeface(TypefaceUtil.getSFRegular(mActivity));
        // The rest of the form comes from an async view stub. Every field bound in the callback is
        // null until it runs, which is why listeners, data and enable state all wait for it.
        AsyncViewStub viewSubAdditionalInfo = (AsyncViewStub) root.findViewById(com.sollerex.app_hk.R.id.view_sub_others);
        if (!viewSubAdditionalInfo.isInflate()) {
            // Runs once the layout is inflated. It binds the views, mounts the agreement shatter
            // into fl_agreement_box and sets the fonts. It then fills the form only if the profile
            // is already known; otherwise getUserProfileSuccess does that later.
            viewSubAdditionalInfo.inflateAsync(view -> {
                isInflateOthers = true;
                langCantoneseCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_cantonese);
                langEnglishCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_english);
                langMandarinCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_mandarin);
                langOtherCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_lang_other);

                photoLabel = view.findViewById(com.calderio.employeeprofilecomponent.R.id.label_photo);
                uploadFrontICET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic);
                uploadBackICET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic);
                ecNameET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name);
                ecContactNoET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no);
                ecRelationshipET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship);
                ecAddressET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_ec_address);

                crRadioGroup = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_group_cr);
                crYesRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes);
                crNoRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.radio_button_cr_no);
                crSpecifyET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify);

                saveBtn = view.findViewById(com.calderio.employeeprofilecomponent.R.id.button_save);
                agreementFrame = view.findViewById(com.calderio.employeeprofilecomponent.R.id.frame_agreement);
                ViewGroup frameLayoutAgreement = view.findViewById(com.calderio.employeeprofilecomponent.R.id.fl_agreement_box);
                // Creating the shatter here is why populateData, setViewsEnable and
                // changeStatus2Edit null-check it before use.
                mAdditionalAgreementShatter = new AdditionalAgreementShatter();
                mShatterManager.addShatter(frameLayoutAgreement, mAdditionalAgreementShatter);

                mCheckBoxSameAddress = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_same_address);

                jsbCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_jsb);
                xzbCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_xzb);
                tlbCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_tlb);
                zdssCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_zdss);
                nosickCheckBox = view.findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_no_sick);

                mUploadFrontIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_front_ic);
                mUploadBackIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_back_ic);
                mUploadFrontRL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic);
                mUploadBackRL = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic);
                mUploadBankIV = view.findViewById(com.calderio.employeeprofilecomponent.R.id.iv_upload_bank_statement_image);
                mUploadBankET = view.findViewById(com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image);
                mMPFRg = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rg_edit_additional_info_mpf);
                mMpfFreelancersRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rb_edit_additional_info_mpf_freelancers);
                mMpfContractRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rb_edit_additional_info_mpf_contract);
                mMpfEitherRB = view.findViewById(com.calderio.employeeprofilecomponent.R.id.rb_edit_additional_info_mpf_either);
                //设置字体
                nameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                dobET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nricNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                addressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                emailET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langCantoneseCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langEnglishCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                langMandarinCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                xzbCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                jsbCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                tlbCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                zdssCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                nosickCheckBox.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadFrontICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                uploadBackICET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                mUploadBankET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                bankAccountET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecNameET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecContactNoET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecRelationshipET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                ecAddressET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crYesRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crNoRB.setTypeface(TypefaceUtil.getSFRegular(mContext));
                crSpecifyET.setTypeface(TypefaceUtil.getSFRegular(mContext));
                saveBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));

                isInflateOthers = true;
                // In both places where the profile and the inflated views come together,
                // initListener runs before populateData. The medical, same-address and text
                // listeners are therefore already active while stored values are written into the
                // views.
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
    public void RequestBefore() {
        LoadingDialogManager.get().showLoading(mActivity);
    }

    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mContext, getString(R.string.request_server_error));
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_hk.R.layout.fragment_hk_edit_additional_info;
    }

    @Override
    public void getUserProfileSuccess(UserProfile.UserBean profile) {
        mCurrentProfile = profile;
        if (mCurrentProfile != null && isInflateOthers) {
            initListener();
            populateData();
            setViewsEnable();
        }
    }

    @Override
    public void uploadAdditionSuccess(UserProfile.UserBean userBean) {
        LoadingDialogManager.get().dismissLoading();
        //先通知用户信息刷新
        LiveEventBus.get("event_refresh_user_info", Boolean.class).post(true);
        if (userBean.getMember_status() == 6) {
            showOnlineTrainToAdditionalDialog();
        } else if (userBean.getMember_status() == 7) {
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle("Alert").setMessage("Please note that your account is pending approval now. You can start to apply for jobs only when your account is approved.")
                    .setPositiveButton("Ok", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finishPage();
                        }
                    })
                    .show();
        } else {
            finishPage();
        }
    }

    @SuppressLint("SetTextI18n")
    private void populateData() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }
        if (mCurrentProfile != null) {
            String avatar = mCurrentProfile.getJobs_avatar();
            // The upload hint shows only while the profile has no jobs avatar.
            if (!CheckUtil.isEmpty(avatar)) {
                mIvAvatarUploadTips.setVisibility(View.GONE);
            } else {
                mIvAvatarUploadTips.setVisibility(View.VISIBLE);
            }
            nameET.setText(mCurrentProfile.getMember_name());

            // Member sex 1 maps to the male string; any other value maps to the female string.
            genderValue = CommUtils.getString(mCurrentProfile.getMember_sex() == 1 ? R.string.gender_male : R.string.gender_female);
            genderSpinner.setText(genderValue);
            // The birthday is stored as seconds, and empty or "0" means unset. 3600 seconds are
            // added before formatting, so a stored 946684800 is formatted from 946688400.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_birthday()) && !mCurrentProfile.getMember_birthday().equals("0")) {
                selectedDOB = DateAndTimeUtil.stampToDate2(String.valueOf((Long.parseLong(mCurrentProfile.getMember_birthday()) + 3600)));
                dobET.setText(selectedDOB);
            }
            // The stored phone is split by NumberUtils into a country code label and a number
            // label.
            String phoneNum = mCurrentProfile.getMember_mobile();
            if (!CheckUtil.isEmpty(phoneNum)) {
                String mobileCode = NumberUtils.getMobileCode(phoneNum);
                mTvPhoneCode.setText(mobileCode);
                String realMobile = NumberUtils.getRealMobile(phoneNum);
                mTvPhoneNum.setText(realMobile);
            }


            // Without a stored NRIC, the field stays empty and shows the nric_no hint, so hasError
            // on it fails until the user types a value.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_nric())) {
                YYLogUtils.e("Update进来的需要展示NRIC");
                nricNoET.setText(mCurrentProfile.getMember_nric());
            } else {
                YYLogUtils.e("展示数据的时候，没有身份证");
                nricNoET.setHint(R.string.nric_no);
            }

            if (mCurrentProfile != null && mCurrentProfile.education != null) {
                educationId = mCurrentProfile.education.id;
                spinnerEducation.setText(mCurrentProfile.education.name);
            }
            if (mCurrentProfile.getInfo() != null) {
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_nationality())) {
                    mNationalityStr = mCurrentProfile.getInfo().getInfo_nationality();
                    mSpinnerNationality.setText(mNationalityStr);
                }
            }
            if (mCurrentProfile.getInfo() != null) {
                addressET.setText(mCurrentProfile.getInfo().getInfo_address());
            }
            emailET.setText(!CheckUtil.isEmpty(mCurrentProfile.getMember_email()) ? mCurrentProfile.getMember_email() : "");
            // The stored MPF value is compared with each radio button's tag. A value that matches
            // none leaves the group unchecked, and hasError on mMPFRg then fails on save.
            if (!CheckUtil.isEmpty(mCurrentProfile.getMember_cpf())) {
                String memberCpf = mCurrentProfile.getMember_cpf();
                if (memberCpf.equals(mMpfFreelancersRB.getTag().toString())) {
                    mMpfFreelancersRB.setChecked(true);
                } else if (memberCpf.equals(mMpfContractRB.getTag().toString())) {
                    mMpfContractRB.setChecked(true);
                } else if (memberCpf.equals(mMpfEitherRB.getTag().toString())) {
                    mMpfEitherRB.setChecked(true);
                }
            }
            // Languages are stored comma separated, and each token is matched case-insensitively
            // to one check box. "English,others" checks English and Others. Tokens are not
            // trimmed, so a token such as " others" with a leading space matches nothing.
            if (mCurrentProfile.getInfo() != null && mCurrentProfile.getInfo().getInfo_language() != null) {
                String languageStr = mCurrentProfile.getInfo().getInfo_language();
                String[] languageArray = languageStr.split(",");
                for (String language : languageArray) {
                    if (language.equalsIgnoreCase("cantonese")) {
                        langCantoneseCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("english")) {
                        langEnglishCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("mandarin")) {
                        langMandarinCheckBox.setChecked(true);
                    } else if (language.equalsIgnoreCase("others")) {
                        langOtherCheckBox.setChecked(true);
                    }
                }
            }

            // A non-empty jobs avatar becomes mMemverAvatarUrl, which satisfies the avatar check
            // on save. The picture shown comes from member_adhoc_job_avatar, with the default head
            // drawable as fallback.
            if (!CheckUtil.isEmpty(mCurrentProfile.getJobs_avatar())) {
                YYLogUtils.w("设置用户头像:" + mCurrentProfile.getJobs_avatar());
                mMemverAvatarUrl = mCurrentProfile.getJobs_avatar();
                GlideImageEngine.get().imageLoad(mPhotoIv, mCurrentProfile.member_adhoc_job_avatar, R.drawable.yypay_default_head);
            }

            if (mCurrentProfile.getInfo() != null) {
                // Bank name, code and id all come from the same info record. A later bank event
                // replaces all three together.
                bankAccountET.setText(mCurrentProfile.getInfo().getInfo_bank_statement());
                mBankNameTv.setText(mCurrentProfile.getInfo().info_bank_name);
                mSelectBankId = mCurrentProfile.getInfo().info_bank_id;
                mTvBankCode.setText(mCurrentProfile.getInfo().bank_code);
                ecNameET.setText(mCurrentProfile.getInfo().getInfo_emergency_name());
                ecContactNoET.setText(mCurrentProfile.getInfo().getInfo_emergency_phone());
                ecRelationshipET.setText(mCurrentProfile.getInfo().getInfo_emergency_relationship());
                ecAddressET.setText(mCurrentProfile.getInfo().getInfo_emergency_address());
                // The same-address box starts checked only when the stored emergency address is
                // non-null and equal to the home address.
                if (mCurrentProfile.getInfo().getInfo_emergency_address() != null && mCurrentProfile.getInfo().getInfo_emergency_address().equals(mCurrentProfile.getInfo().getInfo_address())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
                //FPS
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_fps_number)) {
                    setupNormalFPSCodeWithCountry(mCurrentProfile.getInfo().info_fps_number);

                }
                // Empty, "none" and "no" all count as no record: the No button is checked and the
                // specify field gets the if_yes_specify text as its content. Any other value
                // checks Yes and shows the stored text itself.
                if (CheckUtil.isEmpty(mCurrentProfile.getInfo().getInfo_criminal_record())
                        || mCurrentProfile.getInfo().getInfo_criminal_record().equals("none")
                        || mCurrentProfile.getInfo().getInfo_criminal_record().equals("no")) {

                    crNoRB.setChecked(true);
                    crSpecifyET.setText(R.string.if_yes_specify);
                } else {
                    crYesRB.setChecked(true);
                    crSpecifyET.setText(mCurrentProfile.getInfo().getInfo_criminal_record());
                }

                // Disease ids 1 to 4 map onto the four condition boxes and 5 onto the none box; an
                // empty value checks none. Because the listeners are already attached, a stored
                // "1,5" ends with only none checked: "1" checks jsb, then "5" checks none, which
                // clears jsb.
                if (!CheckUtil.isEmpty(mCurrentProfile.getInfo().info_disease)) {
                    List<String> list = StringListUtils.string2CommaList(mCurrentProfile.getInfo().info_disease);
                    if (list.contains("1")) {
                        jsbCheckBox.setChecked(true);
                    }
                    if (list.contains("2")) {
                        xzbCheckBox.setChecked(true);
                    }
                    if (list.contains("3")) {
                        tlbCheckBox.setChecked(true);
                    }
                    if (list.contains("4")) {
                        zdssCheckBox.setChecked(true);
                    }
                    if (list.contains("5")) {
                        nosickCheckBox.setChecked(true);
                    }
                } else {
                    nosickCheckBox.setChecked(true);
                }
                // Each card image is both displayed and downloaded, and the download callback sets
                // the local path later. Until that callback arrives, or a new photo is picked, the
                // path is still null and the card check on save fails.
                GlideImageEngine.get().imageLoad(mUploadBackIV, mCurrentProfile.getInfo().getInfo_nric_fan(),
                        R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_fan(),
                        savePath -> backICFilePath = savePath);
                GlideImageEngine.get().imageLoad(mUploadFrontIV, mCurrentProfile.getInfo().getInfo_nric_zheng(),
                        R.drawable.iv_additional_default_upload_ic);
                GlideImageEngine.get().imageDownloadFile(CommUtils.getContext(), mCurrentProfile.getInfo().getInfo_nric_zheng(),
                        savePath -> frontICFilePath = savePath);
                // The stored bank statement image is only displayed. mUploadBankFilePath stays
                // unset until a new image is picked.
                GlideImageEngine.get().imageLoad(mUploadBankIV, mCurrentProfile.getInfo().getInfo_bank_statement_img(),
                        R.drawable.iv_additional_default_upload_ic);

                // The shatter receives the stored signature so it can reflect it; the null check
                // covers a shatter that has not been created yet.
                if (null != mAdditionalAgreementShatter) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(true, mCurrentProfile.getInfo().getInfo_signature());
                }
            } else {
                if (null != mAdditionalAgreementShatter) {
                    mAdditionalAgreementShatter.setAgreementSignatureStatus(false, null);
                }
            }
        }
    }

    /**
     * 根据状态 设置是否可编辑
     */
    private void setViewsEnable() {
        if (mCurrentProfile == null || !isInflateOthers) {
            return;
        }

        // Two flags drive the form: isEditTrue unlocks every field, and isLimitedEdit keeps most
        // fields locked but reopens a few. Statuses 1, 2, 4, 7, 8 and 9 give full edit. Statuses
        // 3, 6 and 10 give limited edit, because the second check turns 6 and 10 back to not
        // editable. Any other status locks everything and hides the agreement.
        boolean isEditTrue = false;
        boolean isLimitedEdit = false;
        if (mCurrentProfile != null) {

            if (mCurrentProfile.getMember_status() == 1
                    || mCurrentProfile.getMember_status() == 2
                    || mCurrentProfile.getMember_status() == 4
                    || mCurrentProfile.getMember_status() == 6
                    || mCurrentProfile.getMember_status() == 7
                    || mCurrentProfile.getMember_status() == 8
                    || mCurrentProfile.getMember_status() == 9
                    || mCurrentProfile.getMember_status() == 10) {
                //可以编辑
                isEditTrue = true;
                mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
            } else {
                mEasyTitleBar.setTitle(getString(R.string.edit_additional_info));
            }
            if (mCurrentProfile.getMember_status() == 10
                    || mCurrentProfile.getMember_status() == 3
                    || mCurrentProfile.getMember_status() == 6) {
                isEditTrue = false;
                isLimitedEdit = true;
            }

        } else {
            isEditTrue = true;
        }
        nameET.setEnabled(isEditTrue);
        nricNoET.setEnabled(isEditTrue);
        genderLL.setEnabled(isEditTrue);
        genderSpinner.setEnabled(isEditTrue);
        dobET.setEnabled(isEditTrue);
        addressET.setEnabled(isEditTrue);
        emailET.setEnabled(isEditTrue);
        mNationalityRL.setEnabled(isEditTrue);
        mSpinnerNationality.setEnabled(isEditTrue);
        mTvPhoneEdit.setEnabled(isEditTrue);
        mCheckBoxSameAddress.setEnabled(isEditTrue);
        mMpfFreelancersRB.setEnabled(isEditTrue);
        mMpfContractRB.setEnabled(isEditTrue);
        mMpfEitherRB.setEnabled(isEditTrue);
        langCantoneseCheckBox.setEnabled(isEditTrue);
        langEnglishCheckBox.setEnabled(isEditTrue);
        langMandarinCheckBox.setEnabled(isEditTrue);
        langOtherCheckBox.setEnabled(isEditTrue);
        jsbCheckBox.setEnabled(isEditTrue);
        xzbCheckBox.setEnabled(isEditTrue);
        tlbCheckBox.setEnabled(isEditTrue);
        zdssCheckBox.setEnabled(isEditTrue);
        nosickCheckBox.setEnabled(isEditTrue);

        bankAccountET.setEnabled(isEditTrue);
        mBankNameLl.setEnabled(isEditTrue);
        uploadFrontICET.setEnabled(isEditTrue);
        uploadBackICET.setEnabled(isEditTrue);
        mUploadFrontRL.setEnabled(isEditTrue);
        mUploadBackRL.setEnabled(isEditTrue);
        mUploadBankET.setEnabled(isEditTrue);
        ecNameET.setEnabled(isEditTrue);
        ecContactNoET.setEnabled(isEditTrue);
        ecRelationshipET.setEnabled(isEditTrue);
        ecAddressET.setEnabled(isEditTrue);
        crYesRB.setEnabled(isEditTrue);
        crNoRB.setEnabled(isEditTrue);
        crSpecifyET.setEnabled(isEditTrue);

        // The agreement frame follows full edit here; limited edit shows it again further down.
        if (isEditTrue) {
            agreementFrame.setVisibility(View.VISIBLE);
        } else {
            agreementFrame.setVisibility(View.GONE);
        }

        // The shatter gets both flags and sets its own enabled state from them.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.setStatusEnable(isEditTrue, isLimitedEdit);
        }

        // Limited edit reopens only email, bank account, bank name, phone edit and bank statement
        // upload. It starts with save disabled in the main_topitem_enable colour until
        // onUserAgreeTerm reports agreement.
        if (isLimitedEdit) {
            emailET.setEnabled(true);
            bankAccountET.setEnabled(true);
            mBankNameLl.setEnabled(true);
            mTvPhoneEdit.setEnabled(true);
            mUploadBankET.setEnabled(true);
            agreementFrame.setVisibility(View.VISIBLE);
            saveBtn.setEnabled(false);
            saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        }
        // The avatar is locked only when an ad hoc job avatar exists and synchronous_status is 1.
        // onClick likewise allows a photo change only for status 0 or 2.
        if (!CheckUtil.isEmpty(mCurrentProfile.member_adhoc_job_avatar)) {
            //当头像是同步的时候 不可编辑
            if (mCurrentProfile.synchronous_status == 1) {
                mPhotoIv.setEnabled(false);
                mEditProfilePhotoIv.setVisibility(View.GONE);
            } else {
                mPhotoIv.setEnabled(true);
                mEditProfilePhotoIv.setVisibility(View.VISIBLE);
            }
        } else {
            mPhotoIv.setEnabled(true);
            mEditProfilePhotoIv.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 显示在线培训转到信息补充弹窗
     */
    private void showOnlineTrainToAdditionalDialog() {
        // Both dialog buttons close the page; browse job first posts 0 on
        // event_part_time_job_main_switch.
        OnlineTrainToAdditionalDialog onlineTrainToAdditionalDialog = new OnlineTrainToAdditionalDialog();
        onlineTrainToAdditionalDialog.setOnlineTrainToTrainToAdditionalClickListener(new OnlineTrainToAdditionalDialog.OnlineTrainToAdditionalClickListener() {
            @Override
            public void onClickBrowseJob() {
                //跳转到零工职位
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

    @SuppressLint("CheckResult")
    private void initListener() {
        saveBtn.setOnClickListener(this);
        dobET.setOnClickListener(this);
        mUploadFrontRL.setOnClickListener(this);
        mUploadBackRL.setOnClickListener(this);
        mUploadBankET.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mEditProfilePhotoIv.setOnClickListener(this);
        mTvPhoneEdit.setOnClickListener(this);
        // The shatter reports two things. The signature state is stored for the save check. The
        // agreement state switches the save button between enabled with the blue background and
        // disabled with the grey colour.
        mAdditionalAgreementShatter.setOnAgreementCallback(new AdditionalAgreementShatter.OnAgreementCallback() {
            @Override
            public void OnSignature(boolean signature) {
                mHasSignature = signature;
            }

            @Override
            public void onUserAgreeTerm(boolean isUserAgreeTerm) {
                if (isUserAgreeTerm) {
                    saveBtn.setEnabled(true);
                    saveBtn.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                } else {
                    saveBtn.setEnabled(false);
                    saveBtn.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                }
            }
        });
        // Clicks are throttled to one per second, so a fast double tap opens only one popup. The
        // gender array is copied into a list, and the chosen item becomes both genderValue and the
        // label text.
        RxView.clicks(genderSpinner).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            String[] genderArray = mContext.getResources().getStringArray(R.array.gender_array);
            List<String> data = new ArrayList<>();
            for (String s : genderArray
            ) {
                data.add(s.toString());
            }
            NativePopupWindowUtils.singlePopupDropDown(genderSpinner, data, position -> {
                String selectedItem = data.get(position);
                genderValue = selectedItem;
                genderSpinner.setText(selectedItem);

            });
        });
        //Nationality
        RxView.clicks(mNationalityRL).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // The presenter shows the nationality popup and returns LiveData, observed with this
            // fragment as owner. Each chosen value updates mNationalityStr and the label.
            mPresenter.selectPopupNational(mActivity, mSpinnerNationality).observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                    mNationalityStr = str;
                    mSpinnerNationality.setText(str);
                }
            });
        });

        //Education
        RxView.clicks(spinnerEducation).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // Same pattern for education: the chosen item sets educationId, which is sent on save,
            // and the label shows its name.
            mPresenter.selectPopupEducation(mActivity, spinnerEducation).observe(this, new Observer<IdNameBean>() {
                @Override
                public void onChanged(IdNameBean idNameBean) {
                    educationId = idNameBean.id;
                    spinnerEducation.setText(idNameBean.name);
                }
            });
        });
        //银行名称
        RxView.clicks(mBankNameLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // Opens the bank list screen through the router, passing true and the current bank id.
            start((ISupportFragment) YYRouterService.salaryCardComponentService.getBankListFragment(true, mSelectBankId));
        });
        // The specify field follows the Yes button only for a profile whose info id is not 0.
        // Otherwise its enabled state stays as setViewsEnable left it.
        crRadioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            if (mCurrentProfile != null && mCurrentProfile.getInfo() != null) {
                if (mCurrentProfile.getInfo().getInfo_id() != 0) {
                    if (group.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
                        crSpecifyET.setEnabled(true);
                    } else {
                        crSpecifyET.setEnabled(false);
                    }
                }
            }
        }));

        // Each of these fields is checked when it loses focus, so the inline error appears before
        // save. The returned boolean is ignored here; only the error text and mToastErrorMessage
        // change.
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

        addressET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(addressET);
            }
        });

        spinnerEducation.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(spinnerEducation);
            }
        });

        uploadFrontICET.setOnFocusChangeListener((v, hasFocus) -> {
            if (!v.hasFocus()) {
                hasError(uploadFrontICET);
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

        // Any non-empty change to email or bank account marks the form as edited; clearing the
        // field does not.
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
        // undone while both texts are still equal, so the box can only stay unchecked once the
        // addresses differ.
        mCheckBoxSameAddress.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                ecAddressET.setText(addressET.getText().toString());
            } else {
                if (addressET.getText().toString().equals(ecAddressET.getText().toString())) {
                    mCheckBoxSameAddress.setChecked(true);
                }
            }
        });
        // Keeps the box in step with the emergency address: text that differs from the home
        // address unchecks it, and matching text checks it. Empty text changes nothing.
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

        // While the box is checked, the home address is mirrored into the emergency field; a home
        // address equal to the emergency one checks the box. Example: with the box checked, typing
        // home "A" sets emergency to "A", the emergency watcher sees a match, and the box stays
        // checked.
        RxTextView.textChanges(addressET).subscribe(charSequence -> {

            if (!CheckUtil.isEmpty(charSequence.toString())) {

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

        // None and the four conditions exclude each other: checking none clears the four, and
        // checking any condition clears none. Clearing fires the listeners with false, where they
        // do nothing, so no loop forms.
        nosickCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                jsbCheckBox.setChecked(false);
                xzbCheckBox.setChecked(false);
                tlbCheckBox.setChecked(false);
                zdssCheckBox.setChecked(false);
            }
        });

        jsbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                nosickCheckBox.setChecked(false);
            }
        });

        xzbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                nosickCheckBox.setChecked(false);
            }
        });

        tlbCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                nosickCheckBox.setChecked(false);
            }
        });

        zdssCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                nosickCheckBox.setChecked(false);
            }
        });

        // The FPS code label opens the country code popup, throttled like the other pickers.
        RxView.clicks(mTvFpsCode).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            chooseCountryCode();
        });

    }

    /**
     * 获取确认界面的国家区号 array
     */
    private void chooseCountryCode() {
        // Offers country_code_arr, the same array setupNormalFPSCodeWithCountry takes its default
        // from. An empty selection leaves the current code unchanged.
        List<String> data = Arrays.asList(CommUtils.getStringArray(R.array.country_code_arr));
        mPresenter.showCountryCodePopup(data, mTvFpsCode).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (!CheckUtil.isEmpty(s)) {
                    mTvFpsCode.setText(s);
                }
            }
        });
    }

    /**
     * Profile 页面表单 有编辑 内容情况下 必须同意条款
     */
    private void changeStatus2Edit() {
        // The shatter is null until the stub is inflated, so text or image events before that
        // point skip the call.
        if (mAdditionalAgreementShatter != null) {
            mAdditionalAgreementShatter.changeStatus2Edit();
        }
    }

    @Override
    public void uploadAdditionFailed(int errCode, String msg) {
        LoadingDialogManager.get().dismissLoading();
        if (errCode == 401) {
            showErrorDialog(msg);
        } else {
            ToastUtils.get().showFailText(mActivity, msg);
        }
    }

    /**
     * Builds HTML markup from a multi-line message. The first line stays as the header, followed
     * by a line break and each further line in its own blue font tag. "Missing\nName\nEmail" gives
     * "Missing<br/><br/><font ...>Name</font><br/><font ...>Email</font>". A message without a
     * newline is used as it is.
     */
    private void showErrorDialog(String msg) {
        CustomDialog customDialog = new CustomDialog(mActivity);
        StringBuilder stringBuilder;
        if (msg.contains("\n")) {
            String textHeader = msg.substring(0, msg.indexOf("\n"));

            stringBuilder = new StringBuilder(textHeader);

            YYLogUtils.w("TextHeader:" + textHeader);
            String[] splitStr = msg.split("\n");

            // split drops trailing empty strings, so "Missing\n" yields a single element: the
            // header plus one <br/>, with no coloured lines.
            if (splitStr.length >= 1) {
                stringBuilder.append("<br/>");
                for (int i = 1; i < splitStr.length; i++) {
                    stringBuilder.append("<br/><font color=\"#0689FB\">" + splitStr[i] + "</font>");
                }
            }
        } else {
            stringBuilder = new StringBuilder(msg);
        }
        msg = stringBuilder.toString();
        customDialog.setTitle(R.string.alert).setMessage(msg).setPositiveButton("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        }).show();
    }

    @Override
    public HKEditAdditionalInfoPresenter createPresenters() {
        return new HKEditAdditionalInfoPresenter(this);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Ids come from two R classes because the top fields are looked up
        // in this app's layout and the rest in the view inflated from the stub.
        if (v.getId() == com.calderio.employeeprofilecomponent.R.id.button_save) {
            KeyboardUtils.hideSoftInput(mActivity);//收起键盘
            updateAdditionalProfile();

        } else if (v.getId() == com.sollerex.app_hk.R.id.edit_text_dob) {
            KeyboardUtils.hideSoftInput(mActivity);//隐藏键盘
            showDOBDatePicker();
        } else if (v.getId() == com.sollerex.app_hk.R.id.tv_phone_edit) {
            KeyboardUtils.hideSoftInput(mActivity);
            // Opens the mobile edit screen through the app service only if the router provides
            // one.
            IAppService service = YYRouterService.appService;
            if (null != service) {
                service.startEditMobileActivity(mActivity, "");
            }
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_bank_statement_image) {
            // Each upload tap sets its own flag and clears the rest before opening the picker. The
            // callbacks test the flags in order, so a flag left over from an earlier tap would
            // otherwise send the picture to the wrong target.
            isTravelImage = false;
            isBankImage = true;
            isBackIc = false;
            isFrontIc = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_front_ic) {
            isTravelImage = false;
            isBackIc = false;
            isFrontIc = true;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.calderio.employeeprofilecomponent.R.id.rl_upload_back_ic) {

            isTravelImage = false;
            isBackIc = true;
            isFrontIc = false;
            isBankImage = false;
            isUploadSchoolLetter = false;
            isUploadSchoolLinkCard = false;
            isAvatar = false;
            showPickPhotoDialog();
        } else if (v.getId() == com.sollerex.app_hk.R.id.iv_profile_photo || v.getId() == com.sollerex.app_hk.R.id.iv_profile_photo_edit) {
            // The avatar can only change when synchronous_status is 0 or 2. The tap clears the
            // card and bank flags and starts face verification through the part-time service
            // instead of the photo picker.
            if (mCurrentProfile != null) {
                //头像是同步时 不允许修改
                if (mCurrentProfile.synchronous_status == 0 || mCurrentProfile.synchronous_status == 2) {
                    isBackIc = false;
                    isFrontIc = false;
                    isBankImage = false;
                    isUploadSchoolLetter = false;
                    isUploadSchoolLinkCard = false;
                    IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                    if (null != partTimeComponentService) {
                        partTimeComponentService.startFaceVerficationStrartPage();
                    }
                }
            }
        }
    }

    private void showDOBDatePicker() {
        // Seeds the picker with the current birth date, or with today when none is set. Calendar
        // months start at 0, so "1990-05-17" becomes year 1990, month 4, day 17.
        Calendar selectedDate = Calendar.getInstance();
        String[] selectedDOBArray = selectedDOB.split("-");
        int selectYear = selectedDOB.isEmpty() ? selectedDate.get(Calendar.YEAR) : Integer.parseInt(selectedDOBArray[0]);
        int selectMonth = selectedDOB.isEmpty() ? selectedDate.get(Calendar.MONTH) : Integer.parseInt(selectedDOBArray[1]) - 1;
        int selectDay = selectedDOB.isEmpty() ? selectedDate.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(selectedDOBArray[2]);
        selectedDate.set(selectYear, selectMonth, selectDay);

        new TimePickerBuilder(mActivity, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is turned into whole seconds, the same unit populateData gives
                // stampToDate2, and formatted into selectedDOB and the field.
                String dateLongStr = String.valueOf(date.getTime() / 1000);
                YYLogUtils.e("dateLongStr = " + dateLongStr + "date=" + date.toString());
                selectedDOB = DateAndTimeUtil.stampToDate2(dateLongStr);
                dobET.setText(selectedDOB);
            }
        })
                .setDate(selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .build()
                .show();
    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }

    /**
     * Checks one form field and stores the message to toast when it is invalid
     */
    private boolean hasError(View view) {
        // Chooses the rule by view type, then by id. Text fields fail when empty. The two card
        // fields ignore their text and check the stored file paths instead.
        if (view instanceof EditText) {
            if (view.getId() == com.sollerex.app_hk.R.id.edit_text_name) {
                if (CheckUtil.isEmpty(nameET.getText().toString())) {
                    nameET.setError(getString(R.string.error_message_blank));
                    // An empty message makes the save toast fall back to please_check_fields,
                    // while the inline error marks the field itself.
                    mToastErrorMessage = "";
                    return true;
                }
                nameET.setError(null);
            } else if (view.getId() == com.sollerex.app_hk.R.id.edit_text_nric_no) {
                // Only NRIC is trimmed, so spaces alone fail here but pass the plain isEmpty
                // checks on the date, address and emergency fields.
                if (nricNoET.getText().toString().trim().isEmpty()) {
                    nricNoET.setError(getString(R.string.error_message_blank));
                    mToastErrorMessage = "";
                    return true;
                }
                nricNoET.setError(null);
            } else if (view.getId() == com.sollerex.app_hk.R.id.edit_text_dob) {
                if (dobET.getText().toString().isEmpty()) {
                    dobET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose Your Birthday Clearly";
                    return true;
                }
                dobET.setError(null);
            } else if (view.getId() == com.sollerex.app_hk.R.id.edit_text_address) {
                if (addressET.getText().toString().isEmpty()) {
                    addressET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your address";
                    return true;
                }
                addressET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_front_ic) {
                // The card is valid once a local file path exists, whether it came from a pick, a
                // compressed camera photo or the download of the stored image.
                if (frontICFilePath == null || frontICFilePath.isEmpty()) {
                    uploadFrontICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                }
                uploadFrontICET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_upload_back_ic) {
                if (backICFilePath == null || backICFilePath.isEmpty()) {
                    uploadBackICET.setError("Please select your ID card photo");
                    mToastErrorMessage = "Choose your ID card photo";
                    return true;
                }
                uploadBackICET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_name) {
                if (ecNameET.getText().toString().isEmpty()) {
                    ecNameET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact";
                    return true;
                }
                ecNameET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_contact_no) {
                if (ecContactNoET.getText().toString().isEmpty()) {
                    ecContactNoET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact no";
                    return true;
                }
                ecContactNoET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_ec_relationship) {
                if (ecRelationshipET.getText().toString().isEmpty()) {
                    ecRelationshipET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                    mToastErrorMessage = "Choose your emergency contact relationship";
                    return true;
                }
                ecRelationshipET.setError(null);
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.edit_text_cr_specify) {
                // The specify text is required only while Yes is checked; otherwise any earlier
                // error is cleared.
                if (crYesRB.isChecked()) {
                    if (crSpecifyET.getText().toString().isEmpty()) {
                        crSpecifyET.setError(CommUtils.getContext().getString(R.string.error_message_blank));
                        mToastErrorMessage = "Choose your Previous Criminal Record";
                        return true;
                    }
                    crSpecifyET.setError(null);
                } else {
                    crSpecifyET.setError(null);
                }
            }
        } else if (view instanceof TextView && !(view instanceof CheckBox)) {
            if (view.getId() == com.sollerex.app_hk.R.id.spinner_gender) {
                if (genderValue.isEmpty()) {
                    mToastErrorMessage = "Choose your gender";
                    return true;
                }
            } else if (view.getId() == com.sollerex.app_hk.R.id.spinner_nationality
                    && CheckUtil.isEmpty(mNationalityStr)) {
                mToastErrorMessage = "Choose your nationality";
                return true;
            }
        } else if (view instanceof RadioGroup) {
            if (view.getId() == com.calderio.employeeprofilecomponent.R.id.rg_edit_additional_info_mpf) {
                // Android reports -1 when no button is checked; any id not above 0 counts as no
                // choice.
                if (mMPFRg.getCheckedRadioButtonId() <= 0) {
                    mToastErrorMessage = "Choose MPF";
                    return true;
                }
            } else if (view.getId() == com.calderio.employeeprofilecomponent.R.id.radio_group_cr
                    && crRadioGroup.getCheckedRadioButtonId() == -1) {
                mToastErrorMessage = "Choose your Previous Criminal Record";
                return true;
            }
        } else if (view instanceof CheckBox) {
            // Any check box runs the same two group checks. Missing languages alone returns true
            // with the language message. Missing medical conditions return true at once and
            // overwrite that message, so when both are missing the medical message is shown.
            boolean hasCheckError = false;
            if (!langCantoneseCheckBox.isChecked() && !langEnglishCheckBox.isChecked()
                    && !langMandarinCheckBox.isChecked() && !langOtherCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your language";
                hasCheckError = true;
            }
            if (!jsbCheckBox.isChecked() && !xzbCheckBox.isChecked() && !tlbCheckBox.isChecked()
                    && !zdssCheckBox.isChecked() && !nosickCheckBox.isChecked()) {
                mToastErrorMessage = "Choose your Medical Condition";
                return true;
            }
            return hasCheckError;
        }
        return false;
    }

    /**
     * Save flow, stopping at the first failure with a toast: avatar, field checks, emergency
     * number, agreement and signature, then the birthday timestamp. Only after all of these are
     * the values sent, from inside the signature path callback.
     */
    private void updateAdditionalProfile() {

        // Either a newly picked local avatar or a remote one from the profile or face verification
        // is enough.
        if (CheckUtil.isEmpty(mMemberAvatarPath) && CheckUtil.isEmpty(mMemverAvatarUrl)) {
            ToastUtils.get().showFailText(mActivity, getString(R.string.must_upload_avatar));
            return;
        }


        // The || chain stops at the first failing field, so only that field's message is toasted.
        // langCantoneseCheckBox and jsbCheckBox each run the full check box group checks.
        if (hasError(nameET) || hasError(nricNoET) || hasError(genderSpinner) || hasError(dobET) || hasError(addressET)
                || hasError(mSpinnerNationality) || hasError(uploadFrontICET) || hasError(ecNameET)
                || hasError(ecContactNoET) || hasError(langCantoneseCheckBox) || hasError(mMPFRg)
                || hasError(ecRelationshipET) || hasError(uploadBackICET) || hasError(ecAddressET)
                || hasError(crRadioGroup) || hasError(crSpecifyET) || hasError(jsbCheckBox)) {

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

        // Takes the tag of whichever MPF button is checked, or empty if none is; hasError on
        // mMPFRg has already required a choice.
        if (mMpfFreelancersRB.isChecked()) {
            mMPFValue = mMpfFreelancersRB.getTag().toString();
        } else if (mMpfContractRB.isChecked()) {
            mMPFValue = mMpfContractRB.getTag().toString();
        } else if (mMpfEitherRB.isChecked()) {
            mMPFValue = mMpfEitherRB.getTag().toString();
        } else {
            mMPFValue = "";
        }

        // Builds the languages in a fixed order with commas only between items, so English and
        // Others give "english,others". populateData reads the same tokens back.
        languageValue = "";
        if (langCantoneseCheckBox.isChecked()) {
            languageValue += "cantonese";
        }
        if (langEnglishCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "english";
        }
        if (langMandarinCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "mandarin";
        }
        if (langOtherCheckBox.isChecked()) {
            if (!languageValue.isEmpty()) {
                languageValue += ",";
            }
            languageValue += "others";
        }

        medicalConditionIds = "";
        List<String> idList = new ArrayList<>();
        // The none box takes priority: when it is checked only "5" is sent, whatever else is
        // ticked.
        if (nosickCheckBox.isChecked()) {
            idList.add("5");
        } else {
            if (jsbCheckBox.isChecked()) {
                idList.add("1");
            }
            if (xzbCheckBox.isChecked()) {
                idList.add("2");
            }
            if (tlbCheckBox.isChecked()) {
                idList.add("3");
            }
            if (zdssCheckBox.isChecked()) {
                idList.add("4");
            }
        }
        medicalConditionIds = StringListUtils.list2CommaStr(idList);

        ecNameValue = ecNameET.getText().toString();
        ecContactNoValue = ecContactNoET.getText().toString();
        ecRelationshipValue = ecRelationshipET.getText().toString();
        ecAddressValue = ecAddressET.getText().toString();
        bankAccountValue = bankAccountET.getText().toString();

        if (crRadioGroup.getCheckedRadioButtonId() == com.calderio.employeeprofilecomponent.R.id.radio_button_cr_yes) {
            criminalRecordValue = crSpecifyET.getText().toString();
        } else {
            criminalRecordValue = "none";
        }

        //判断手机号
        if (ecContactNoValue.isEmpty()) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_invalid_mobile_no);
            return;
        }

        // Both the terms agreement and a signature are required; mHasSignature is only set by the
        // shatter callback.
        if (!mAdditionalAgreementShatter.isUserAgreeTerm() || !mHasSignature) {
            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
            return;
        }

        // The value is handled as milliseconds, and "0" aborts with a toast. Dropping the last
        // three digits gives seconds, so "631843200000" becomes "631843200".
        String dobTimestampMillis = String.valueOf(DateAndTimeUtil.getTimeStamp(dobET.getText().toString(), "yyyy-MM-dd"));
        if (dobTimestampMillis.equals("0")) {
            ToastUtils.get().makeText(mContext, "Please choose DOB again");
            return;
        }
        String dobTimestamp = dobTimestampMillis.substring(0, dobTimestampMillis.length() - 3);

        YYLogUtils.e("全名：" + fullNameStr);
        YYLogUtils.e("性别：" + genderValue);
        YYLogUtils.e("生日：" + dobTimestamp);
        YYLogUtils.e("国籍：" + mNationalityStr);
        YYLogUtils.e("详细地址：" + addressValue);
        YYLogUtils.e("学历ID：" + educationId);
        YYLogUtils.e("银行卡号：" + bankAccountValue);
        YYLogUtils.e("语言：" + languageValue);
        YYLogUtils.e("邮箱：" + emailValue);
        YYLogUtils.e("紧急联系人：" + ecNameValue);
        YYLogUtils.e("紧急联系人电话：" + ecContactNoValue);
        YYLogUtils.e("与紧急联系人的关系：" + ecRelationshipValue);
        YYLogUtils.e("紧急联系人地址：" + ecAddressValue);
        YYLogUtils.e("犯罪记录：" + criminalRecordValue);
        YYLogUtils.e("药物治疗史：" + medicalConditionIds);
        YYLogUtils.e("身份证正面照：" + frontICFilePath);
        YYLogUtils.e("身份证反面照：" + backICFilePath);
        YYLogUtils.e("银行卡照片：" + mUploadBankFilePath);
        YYLogUtils.e("用户的头像AvatarPath：" + mMemberAvatarPath);
        YYLogUtils.e("用户的头像AvatarUrl：" + mMemverAvatarUrl);
        String nricNoStr = nricNoET.getText().toString();
        YYLogUtils.e("身份证：" + nricNoStr);
        // FPS is sent as the code text, a dash and the number, or as empty when no number is
        // typed; the code alone is not sent.
        String fpsNum = "";
        if (!CheckUtil.isEmpty(fpsNumET.getText().toString())) {
            fpsNum = mTvFpsCode.getText().toString() + "-" + fpsNumET.getText().toString();
        }
        YYLogUtils.e("fpsNum：" + fpsNum);
        // The upload waits for the shatter to hand over the local signature image path. The FPS
        // string is copied into a final local so the lambda can use it.
        if (null != mAdditionalAgreementShatter) {
            String finalFpsNum = fpsNum;
            mAdditionalAgreementShatter.getSignaturePath(signaturePath -> {
                YYLogUtils.e("准备上传的本地签名图片路径为：" + signaturePath);
                // Positional call: the null arguments and the travel date fill slots that this
                // screen does not collect.
                mPresenter.upLoadAdditionInfo(fullNameStr, nricNoStr, genderValue,
                        dobTimestamp, mNationalityStr, null, mReligionStr.toLowerCase(), addressValue,
                        educationId, null, bankAccountValue, languageValue, emailValue,
                        ecNameValue, ecContactNoValue, ecRelationshipValue, ecAddressValue,
                        null, criminalRecordValue, medicalConditionIds, frontICFilePath, backICFilePath,
                        mUploadBankFilePath, signaturePath, null, null, mSelectBankId, null,
                        null, selectedTravelDate, finalFpsNum, mMPFValue);
            });
        }
    }

    /**
     * 展示选择图片的dialog
     */
    private void showPickPhotoDialog() {
        // The dialog only starts capture and stores nothing itself; the flags set by onClick
        // decide what the receiving callback does with the image.
        PickPhotoDialog dialog = new PickPhotoDialog(mActivity);
        KeyboardUtils.hideSoftInput(mActivity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.SetOnChooseClickListener(new PickPhotoDialog.OnChooseClickListener() {
            @Override
            public void chooseCamera() {
                // Card photos use the in-app camera activity, started with request code 100 and
                // duration 0 after the CAMERA permission is granted. All other targets go through
                // the presenter's camera.
                if (isFrontIc || isBackIc) {
                    PermissionEngine.get().requestPermission(mActivity,
                            () -> mActivity.startActivityForResult(new Intent(mActivity, CameraVideoActivity.class).putExtra("duration", 0), 100),
                            "android.permission.CAMERA");

                } else {
                    if (mPresenter == null) {
                        mPresenter = createPresenters();
                    }
                    // Avatar and school targets get the pair 1, 1; other targets, such as the bank
                    // statement, get 4, 3.
                    if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                        mPresenter.startCamera(false, 1, 1);
                    } else {
                        if (isFrontIc) {
                            mPresenter.startCamera(false, 158, 100);
                        } else {
                            mPresenter.startCamera(false, 4, 3);
                        }
                    }
                }
            }

            @Override
            public void chooseAlbum() {
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                // Album picks use the pair 1, 1 for avatar or school targets, 158, 100 for the
                // front card, and 4, 3 for the back card and bank statement.
                if (isUploadSchoolLetter || isUploadSchoolLinkCard || isAvatar) {
                    mPresenter.startPickPhoto(false, 1, 1);
                } else {
                    if (isFrontIc) {
                        mPresenter.startPickPhoto(false, 158, 100);
                    } else {
                        mPresenter.startPickPhoto(false, 4, 3);
                    }
                }
            }
        });
    }

    /**
     * 压缩图片
     *
     * @param path
     */
    private void startImageCompress(String path) {
        // Compresses the single path in the sandbox. The compressed result is used if present,
        // else the source path, else null, which setupICImageCropPath ignores.
        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        ImageFileCompressEngine engine = new ImageFileCompressEngine();
        engine.onStartSanboxCompress(mActivity, list, (srcPath, resultPath) -> {
            YYLogUtils.w("srcPath:" + srcPath + " resultPath:" + resultPath);
            if (!CheckUtil.isEmpty(resultPath)) {
                setupICImageCropPath(resultPath);
            } else if (!CheckUtil.isEmpty(srcPath)) {
                setupICImageCropPath(srcPath);
            } else {
                setupICImageCropPath(null);
            }
        });
    }

    /**
     * 香港身份证裁剪
     *
     * @param path
     */
    private void setupICImageCropPath(String path) {
        // The back card takes the photo after a back card tap, else the front card. A null path
        // leaves the current card image and path unchanged.
        if (path != null && isBackIc) {
            backICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadBackIV, backICFilePath);
        } else if (path != null) {
            frontICFilePath = path;
            GlideImageEngine.get().imageLoad(mUploadFrontIV, frontICFilePath);
            YYLogUtils.w("香港裁剪之后的图片地址:" + frontICFilePath);
        }
    }

    /**
     * A value starting with "+" is split into the code label and the number field. Anything else,
     * null included, only sets the code to the country_code_arr entry chosen by
     * BaseApplication.APP_COUNTRY and leaves the number field as it is.
     */
    private void setupNormalFPSCodeWithCountry(String count) {
        if (!CheckUtil.isEmpty(count) && count.startsWith("+")) {
            String mobileCode = NumberUtils.getMobileCode(count);
            String realMobile = NumberUtils.getRealMobile(count);
            mTvFpsCode.setText(mobileCode);
            fpsNumET.setText(realMobile);
        } else {
            // position in country_code_arr for the current app country
            int index;
            // 12 is not one of the cases, so it, like any unlisted value, gets index 0. Example:
            // APP_COUNTRY 2 picks index 18, the nineteenth entry.
            switch (BaseApplication.APP_COUNTRY) {
                case 0:
                    index = 12;
                    break;
                case 1:
                    index = 8;
                    break;
                case 2:
                    index = 18;
                    break;
                case 3:
                    index = 13;
                    break;
                case 4:
                    index = 10;
                    break;
                case 5:
                    index = 11;
                    break;
                case 6:
                    index = 9;
                    break;
                case 7:
                    index = 20;
                    break;
                case 8:
                    index = 16;
                    break;
                case 9:
                    index = 19;
                    break;
                case 10:
                    index = 15;
                    break;
                case 11:
                    index = 14;
                    break;
                case 13:
                    index = 5;
                    break;
                case 14:
                    index = 4;
                    break;
                case 15:
                    index = 3;
                    break;
                case 16:
                    index = 7;
                    break;
                case 17:
                    index = 6;
                    break;
                case 18:
                    index = 1;
                    break;
                case 19:
                    index = 2;
                    break;
                default:
                    index = 0;
                    break;
            }
            // The array is indexed directly, so it must hold at least 21 entries for case 7 to
            // work.
            mTvFpsCode.setText(CommUtils.getStringArray(R.array.country_code_arr)[index]);
        }
    }


}
