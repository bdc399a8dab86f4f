/*
 * Collects a job seeker's sign-up details, validates them field by field, gets a phone
 * verification code and registers the account through JobSeekerSignUpPresenter, with the form's
 * layout, labels, links and rules chosen from the global BaseApplication.APP_COUNTRY. The get-code
 * and sign-up taps validate the views, copy them into shared m* fields, and hand over to a code
 * dialog or to checkSignUpType2Regist. That method picks Facebook, Google or password
 * registration. Each success callback ends in touristLogin. A Firebase phone path runs in
 * parallel: LiveEventBus keys "2011" and "2010" trigger generateOTP and signInWithPhoneCredential,
 * which end in the same registration step.
 */
package com.fenridor.yyjobs.ui.fragment.auth;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.KeyboardUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.adapter.CountrySpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.Countrybean;
import com.calderio.componentservice.commBean.SchoolInfo;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.SaleSmartyWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.StringFormatUtils;
import com.calderio.componentservice.widget.popup.BritainSignUpCheckPopup;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.fenridor.yyjobs.comm.application.YYJobsApplication;
import com.fenridor.yyjobs.entity.AppResource;
import com.fenridor.yyjobs.mvp.presenter.JobSeekerSignUpPresenter;
import com.fenridor.yyjobs.mvp.view.IJobSeekerSignUpView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Acts both as the click handler for its own buttons and as the presenter's view, so every result
 * of a sign-up or resource request comes back through the IJobSeekerSignUpView methods below.
 */
public class EmployeeSignUpInputFragment extends BasicSupportFragment<JobSeekerSignUpPresenter> implements View.OnClickListener, IJobSeekerSignUpView {

    /**
     * The name inputs are read by both the validation and the submission paths. Which of them the
     * user actually sees depends on the layout branch chosen in init.
     */
    private EditText nameEt, surnameEt, forenameEt, mobileNoEt, passwordEt, emailEt, mEtInviteCode,mVerificationCodeEt;

    private TextView termsAndConditionsTv,mTvTermContent,mAndTv,mPrivacyPolicyTv,mSourceTv,mTvResourceText,mEmailTv,
            mMobileNumTv;
    private TextView tvUkTerms,mVerificationCodeDesTv;
    /**
     * Only one of these two terms containers is made visible. Each branch of init currently shows
     * llNormalTermBox and hides llUkTermBox.
     */
    private ViewGroup llUkTermBox,llNormalTermBox;
    private TextView mGetCodeTv,mVerificationCodeTv,mCustomerServiceTv;
    private TextView mAustraliaMiddleNameEt,mAustraliaFirstNameEt,mAustraliaSurnameEt;

    private Button signUpBtn;

    private TextView mClickLogin;

    private Spinner mPhone_spinner;

    private AppCompatCheckBox termsAndConditionsCheckbox;
    private ImageView mSignupInputCheckIv;
    /**
     * mLlPasswordBox's visibility doubles as the "password required" flag: hasError, the submit
     * paths and checkSignUpType2Regist all test it instead of checking for social tokens.
     */
    private ViewGroup mOtherNameLl,mLlPasswordBox,mLlAppSource;
    private LinearLayout mGermanyNameLl, mCustomerServiceLl,mAustraliaNameLl;
    private EditText mSurnameGermanyEt, mFirstNameGermanyEt;
    private ViewGroup mBritainNameLl;
    /**
     * Root container of the layout; onSupportInvisible makes it focusable in touch mode.
     */
    private ViewGroup mRoot_wrap;

    // 用于FB登录的变量
    private String facebookAccessTokenValue = "";
    /**
     * Filled asynchronously by the Graph request in populateFacebookData. Together with
     * facebookAccessTokenValue it selects the Facebook registration branch.
     */
    private String facebookId = "";
    /**
     * Set from outside through setFacebookAccessToken; initListener reads it once to decide
     * between the password box and Facebook prefill.
     */
    private AccessToken mFacebookAccessToken;
    /**
     * Kept so that onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer mCountDownTimer;

    // 用于Google登录的变量
    private GoogleSignInResult mGoogleResult;
    /**
     * Both Google values must be non-empty for checkSignUpType2Regist to choose the Google branch;
     * populateGoogleData fills them.
     */
    private String googleIdToken = "";
    private String googleId = "";

    /**
     * Dial-code rows backing mPhone_spinner. selectCountryPosition indexes into this list in every
     * submit and get-code path, so it must hold at least that many rows.
     */
    List<Countrybean> countrybeanList = new ArrayList<>();

    /**
     * Used only for signInWithCredential. Sending the SMS goes through PhoneAuthProvider's own
     * instance.
     */
    private FirebaseAuth mFirebaseAuth;
    /**
     * Verification id that Firebase hands to onCodeSent. The "2010" handler pairs it with the SMS
     * code to build the PhoneAuthCredential.
     */
    private String mOTPVerificationId;
    /**
     * -1 means no app source has been picked. checkSignUpType2Regist then sends an empty source
     * id.
     */
    private int mResourcePosition = -1;
    /**
     * Trimmed verification code typed by the user. It is the last argument of all three presenter
     * sign-up calls.
     */
    private String mVerificationCoeStr ="";

    /**
     * Receives the picker's index into the presenter's mAllResourceList. A non-null, non-negative
     * index shows that entry's name and stores the index for checkSignUpType2Regist. Null or a
     * negative value only clears the label and leaves mResourcePosition as it was.
     */
    Observer<Integer> mResourceObserver = position -> {
        if (position!=null&&position>=0){
            mTvResourceText.setText(mPresenter.mAllResourceList.get(position).name);
            mResourcePosition = position;
        }else {
            mTvResourceText.setText("");
        }
    };

    /**
     * Sets an empty argument Bundle so that later code can attach arguments without a null check;
     * the fragment carries no arguments of its own.
     */
    public static ISupportFragment newInstance() {
        EmployeeSignUpInputFragment mEmployeeSignUpInputFragment = new EmployeeSignUpInputFragment();
        Bundle bundle = new Bundle();
        mEmployeeSignUpInputFragment.setArguments(bundle);
        return mEmployeeSignUpInputFragment;
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_signup_input;
    }

    @Override
    public JobSeekerSignUpPresenter createPresenters() {
        return new JobSeekerSignUpPresenter(this);
    }

    @Override
    public void init() {
        // Kept for the phone-credential sign-in in signInWithPhoneCredential.
        mFirebaseAuth = FirebaseAuth.getInstance();

        // Maps APP_COUNTRY to the default row of the dial-code spinner. initListener applies the
        // same table again through setSelection, so the two tables must be changed together. For
        // example, 12 maps to row 0, and both 6 and 20 map to row 9. A value outside 0 to 20
        // leaves the int field at its default 0.
        if (BaseApplication.APP_COUNTRY == 0) {
            selectCountryPosition = 12;
        } else if (BaseApplication.APP_COUNTRY == 1) {
            selectCountryPosition = 8;
        } else if (BaseApplication.APP_COUNTRY == 2) {
            selectCountryPosition = 18;
        } else if (BaseApplication.APP_COUNTRY == 3) {
            selectCountryPosition = 13;
        } else if (BaseApplication.APP_COUNTRY == 4) {
            selectCountryPosition = 10;
        } else if (BaseApplication.APP_COUNTRY == 5) {
            selectCountryPosition = 11;
        } else if (BaseApplication.APP_COUNTRY == 6) {
            selectCountryPosition = 9;
        }else if (BaseApplication.APP_COUNTRY == 7) {
            selectCountryPosition = 20;
        }else if (BaseApplication.APP_COUNTRY == 8) {
            selectCountryPosition = 16;
        }else if (BaseApplication.APP_COUNTRY == 9) {
            selectCountryPosition = 19;
        }else if (BaseApplication.APP_COUNTRY == 10) {
            selectCountryPosition = 15;
        }else if (BaseApplication.APP_COUNTRY == 11) {
            selectCountryPosition = 14;
        }else if (BaseApplication.APP_COUNTRY == 12) {
            selectCountryPosition = 0;
        }else if (BaseApplication.APP_COUNTRY == 13) {
            selectCountryPosition = 5;
        }else if (BaseApplication.APP_COUNTRY == 14) {
            selectCountryPosition = 4;
        }else if (BaseApplication.APP_COUNTRY == 15) {
            selectCountryPosition = 3;
        }else if (BaseApplication.APP_COUNTRY == 16) {
            selectCountryPosition = 7;
        }else if (BaseApplication.APP_COUNTRY == 17) {
            selectCountryPosition = 6;
        }else if (BaseApplication.APP_COUNTRY == 18) {
            selectCountryPosition = 1;
        }else if (BaseApplication.APP_COUNTRY == 19) {
            selectCountryPosition = 2;
        }else if (BaseApplication.APP_COUNTRY == 20) {
            selectCountryPosition = 9;
        }
        // Picks one of four form variants: 17, 20, 16 and everything else. Each branch shows
        // exactly one name block and hides the other three. 17 and 20 mark email as required with
        // the red point, while 16 and the default label it optional.
        if (BaseApplication.APP_COUNTRY == 17) {
            mBritainNameLl.setVisibility(View.VISIBLE);
            mGermanyNameLl.setVisibility(View.GONE);
            mAustraliaNameLl.setVisibility(View.GONE);
            mOtherNameLl.setVisibility(View.GONE);
            // Only variant 17 shows the verification-code description and the fixed
            // phone-verification heading.
            mVerificationCodeDesTv.setVisibility(View.VISIBLE);

            mEmailTv.setText((CommUtils.getString(R.string.email)));
            mVerificationCodeTv.setText(("Verify your phone number"));
            mSourceTv.setText(CommUtils.getString(R.string.where_did_you_hear_about_us));
            StringFormatUtils.requireTextViewRedPoint(mEmailTv);
            // For 17 the real checkbox is hidden and replaced by mSignupInputCheckIv. onClick
            // still reads termsAndConditionsCheckbox, so the agreement callback in
            // showBritainSignUpCheckPopup is the only way to check it.
            termsAndConditionsCheckbox.setVisibility(View.GONE);
            mSignupInputCheckIv.setVisibility(View.VISIBLE);
            llNormalTermBox.setVisibility(View.VISIBLE);
            mTvTermContent.setVisibility(View.GONE);
            mAndTv.setVisibility(View.GONE);
            llUkTermBox.setVisibility(View.GONE);
            // Variant 17 also hides the terms link and the "and" joiner, leaving the sentence to
            // lead into the privacy policy link.
            termsAndConditionsTv.setText( "By signing up, you agree to the");
        } else if(BaseApplication.APP_COUNTRY == 20){
            mBritainNameLl.setVisibility(View.GONE);
            mGermanyNameLl.setVisibility(View.GONE);
            mAustraliaNameLl.setVisibility(View.VISIBLE);
            mOtherNameLl.setVisibility(View.GONE);
            mEmailTv.setText((CommUtils.getString(R.string.email)));
            StringFormatUtils.requireTextViewRedPoint(mEmailTv);
            mSourceTv.setText(CommUtils.getString(R.string.how_do_you_know_our_app));
            termsAndConditionsCheckbox.setVisibility(View.VISIBLE);
            mSignupInputCheckIv.setVisibility(View.GONE);
            llNormalTermBox.setVisibility(View.VISIBLE);
            llUkTermBox.setVisibility(View.GONE);
            mVerificationCodeDesTv.setVisibility(View.GONE);
        }else if(BaseApplication.APP_COUNTRY == 16){
            mBritainNameLl.setVisibility(View.GONE);
            mGermanyNameLl.setVisibility(View.VISIBLE);
            mAustraliaNameLl.setVisibility(View.GONE);
            mOtherNameLl.setVisibility(View.GONE);
            mEmailTv.setText((CommUtils.getString(R.string.email_optional)));
            mSourceTv.setText(CommUtils.getString(R.string.how_do_you_know_our_app));
            termsAndConditionsCheckbox.setVisibility(View.VISIBLE);
            mSignupInputCheckIv.setVisibility(View.GONE);
            llNormalTermBox.setVisibility(View.VISIBLE);
            llUkTermBox.setVisibility(View.GONE);
            mVerificationCodeDesTv.setVisibility(View.GONE);
        }else {
            mBritainNameLl.setVisibility(View.GONE);
            mGermanyNameLl.setVisibility(View.GONE);
            mAustraliaNameLl.setVisibility(View.GONE);
            mOtherNameLl.setVisibility(View.VISIBLE);
            mEmailTv.setText((CommUtils.getString(R.string.email_optional)));
            mSourceTv.setText(CommUtils.getString(R.string.how_do_you_know_our_app));
            termsAndConditionsCheckbox.setVisibility(View.VISIBLE);
            mSignupInputCheckIv.setVisibility(View.GONE);
            llNormalTermBox.setVisibility(View.VISIBLE);
            llUkTermBox.setVisibility(View.GONE);
            mVerificationCodeDesTv.setVisibility(View.GONE);
        }
        // These calls rely on the views bound in initViews. initListener reads
        // mFacebookAccessToken and mGoogleResult only once, so setFacebookAccessToken or
        // setGoogleSignInResult must be called before this point to take effect.
        initData();
        initListener();
        inflateInviteCode();
    }

    @Override
    public void initObserver() {
        super.initObserver();
       // Posted when the verification SMS has been sent. Only a true value starts the 60-second
       // countdown that disables the get-code button. Passing this fragment as the owner ties the
       // subscription to its lifecycle.
       LiveEventBus.get("event_sms_send_success", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                if (isSuccess != null && isSuccess) {
                    startCountDownTimer();
                }
            }
        });
        // Carries the SMS code typed on the OTP screen. An empty code is ignored; otherwise it is
        // combined with mOTPVerificationId from onCodeSent and signed in.
        LiveEventBus.get("2010", String.class).observe(this, smsCode -> {
            if(!CheckUtil.isEmpty(smsCode)){
                // getCredential needs the verification id from the same verifyPhoneNumber round,
                // so a code only matches the most recent onCodeSent.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mOTPVerificationId, smsCode);
                signInWithPhoneCredential(credential);
            }
        });
        // A true value asks for a fresh SMS to the number last stored in mMobileNo by the get-code
        // or sign-up paths.
        LiveEventBus.get("2011", Boolean.class).observe(this, shouldResend -> {
            if (shouldResend!=null&&shouldResend){
                generateOTP(mMobileNo);
            }
        });
    }

    @Override
    public void initViews(View view ) {
        // Every later method reads these fields, so none of them may run before initViews has
        // bound the views.
        mRoot_wrap = view.findViewById(com.fenridor.yyjobs.R.id.root_wrap);
        view.findViewById(com.fenridor.yyjobs.R.id.iv_back_arrow).setOnClickListener(this);
        mAustraliaNameLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_signup_name_australia);
        mAustraliaFirstNameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_first_names);
        mAustraliaMiddleNameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_middle_names);
        mAustraliaSurnameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_australian_surname);
        mBritainNameLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_signup_name_britain);
        mOtherNameLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_signup_name_other);
        mEmailTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_email);
        mMobileNumTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_mobile_num);
        mSourceTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_source);
        nameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_name);
        surnameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_surname);
        forenameEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_forename);
        mobileNoEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_mobile);
        mPhone_spinner = view.findViewById(com.fenridor.yyjobs.R.id.phone_spinner);
        emailEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_email);
        mLlPasswordBox = view.findViewById(com.fenridor.yyjobs.R.id.ll_password_box);
        passwordEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_password);
        mGermanyNameLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_signup_name_germany);
        mSurnameGermanyEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_surname_germany);
        mFirstNameGermanyEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_first_name_germany);
        mVerificationCodeTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_signup_input_verification_code);
        mVerificationCodeDesTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_signup_input_verification_code_des);
        mCustomerServiceLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_signup_input_customer_service);
        mCustomerServiceTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_signup_input_customer_service_des);
        // Underlines the whole contact-us text: the span covers 0 to length, every character.
        SpannableString spanRemoveAccount = new SpannableString(CommUtils.getString(R.string.didnt_receive_the_text_contact_us));
        spanRemoveAccount.setSpan(new UnderlineSpan(), 0, spanRemoveAccount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mCustomerServiceTv.setText(spanRemoveAccount);
        // Country 16 clears the mobile field's placeholder text.
        if(BaseApplication.APP_COUNTRY == 16){
            mobileNoEt.setHint("");
        }
        termsAndConditionsCheckbox = view.findViewById(com.fenridor.yyjobs.R.id.checkbox_terms_conditions);
        mSignupInputCheckIv = view.findViewById(com.fenridor.yyjobs.R.id.iv_signup_input_check);
        llUkTermBox = view.findViewById(com.fenridor.yyjobs.R.id.ll_uk_term_box);
        llNormalTermBox = view.findViewById(com.fenridor.yyjobs.R.id.ll_normal_term_box);
        tvUkTerms = view.findViewById(com.fenridor.yyjobs.R.id.tv_uk_terms);
        termsAndConditionsTv = view.findViewById(com.fenridor.yyjobs.R.id.text_view_terms_and_conditions);
        signUpBtn = view.findViewById(com.fenridor.yyjobs.R.id.button_jobseeker_signup);
        TextView clickLogin = view.findViewById(com.fenridor.yyjobs.R.id.text_view_login);
        mEtInviteCode = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_invite);
        mTvTermContent = view.findViewById(com.fenridor.yyjobs.R.id.tv_term_content);
        mAndTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_input_and);
        mClickLogin = view.findViewById(com.fenridor.yyjobs.R.id.tv_click_login);
        mPrivacyPolicyTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_input_privacy_policy);
        mLlAppSource = view.findViewById(com.fenridor.yyjobs.R.id.ll_app_source);
        mTvResourceText = view.findViewById(com.fenridor.yyjobs.R.id.tv_resource_text);
        mGetCodeTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_get_code);
        mVerificationCodeEt = view.findViewById(com.fenridor.yyjobs.R.id.et_verification_code);
        ((CheckBox)view.findViewById(com.fenridor.yyjobs.R.id.cb_psd)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Checked shows the password in plain text; unchecked masks it again. The cursor
            // position is left to the EditText.
            if(isChecked){
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    /**
     * 获取资源列表
     */
    private void initData(){
        // Creates the presenter if none exists yet, so getAllResource never runs on a null
        // presenter. Its reply arrives in onAllResourceSuccess.
        if (mPresenter==null){
            mPresenter = createPresenters();
        }
        mPresenter.getAllResource();
    }

    /**
     * The Rx click subscriptions below return Disposables that are not kept, which is why
     * CheckResult is suppressed.
     */
    @SuppressLint("CheckResult")
    private void initListener(){
        nameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        surnameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        forenameEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mobileNoEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        emailEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        passwordEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        signUpBtn.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mEtInviteCode.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mVerificationCodeEt.setTypeface(TypefaceUtil.getSFRegular(mContext));

        signUpBtn.setOnClickListener(this);
        mClickLogin.setOnClickListener(this);
        // throttleFirst drops any tap within one second of an accepted tap, so a double tap opens
        // the support page only once.
        RxView.clicks(mCustomerServiceLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            SaleSmartyWebActivity.startInstance("", "https://chat.uk.portal.example");
        });

        // Tapping the substitute check image used by variant 17 opens the agreement popup rather
        // than toggling a box directly.
        RxView.clicks(mSignupInputCheckIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            showBritainSignUpCheckPopup();
        });
        //开始获取短信验证码
        RxView.clicks(mGetCodeTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Country 20 also requires email and addresses the code dialog to mEmail. Every other
            // country first passes validateUserInfo and addresses the dialog to mMobileNo.
            if(BaseApplication.APP_COUNTRY == 20){
                getCodeAustraliaPerth();
            }else{
                getCodeOtherCountry();
            }

            // After a get-code tap, the "didn't receive the text" support link is shown only for
            // 17 and hidden for all others.
            if (BaseApplication.APP_COUNTRY == 17) {
                mCustomerServiceLl.setVisibility(View.VISIBLE);
            } else {
                mCustomerServiceLl.setVisibility(View.GONE);
            }
        });
        // The terms page is chosen per APP_COUNTRY. Values 5 and 6 share one page, 8 takes its
        // address from YYConstants, 19 adds a language parameter, and any unmatched value (0
        // included) falls back to the generic page.
        mTvTermContent.setOnClickListener(v -> {
            String url = "";
            if (BaseApplication.APP_COUNTRY == 1) {
                url = "https://malaysia.careers.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 2) {
                url = "https://hongkong.portal.example/terms.html";
            } else if (BaseApplication.APP_COUNTRY == 3) {
                url = "https://thailand.careers.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 4) {
                url = "https://indonesia.admin.careers.example/terms/TermsAndConditions.html";
            } else if (BaseApplication.APP_COUNTRY == 5
                    ||BaseApplication.APP_COUNTRY == 6) {
                url = "https://australia.admin.careers.example/terms/TermsAndConditions.html";
            }else if(BaseApplication.APP_COUNTRY == 7){
                url = "https://uae.admin.careers.example/terms/TermsAndConditions.html";
            }else if(BaseApplication.APP_COUNTRY == 8){
                url = YYConstants.getUrlVietnamTermsConditions();
            }else if(BaseApplication.APP_COUNTRY == 9){
                url = "https://cambodia.admin.careers.example/terms/TermsAndConditions.html";
            }else if(BaseApplication.APP_COUNTRY == 10){
                url = "https://korea.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 11){
                url = "https://japan.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 12){
                url = "https://us.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 13){
                url = "https://italy.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 14){
                url = "https://spain.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 15){
                url = "https://france.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 16){
                url = "https://germany.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 17){
                url = "https://uk.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 18){
                url = "https://canada.portal.example/terms.html";
            }else if(BaseApplication.APP_COUNTRY == 19){
                // Under 19, a Dutch UI language selects the nl version of the page and any other
                // language selects en.
                if(InterNationalUtils.currentLanguageIsDutch()){
                    url = "https://netherlands.portal.example/terms.html?language=nl";
                }else{
                    url = "https://netherlands.portal.example/terms.html?language=en";
                }
            }else if(BaseApplication.APP_COUNTRY == 20){
                url = "https://australia-perth.admin.careers.example/terms/TermsAndConditions.html";
            }else {
                url = "https://careers.example/terms/TermsAndConditions.html";
            }
            GlobalWebActivity.startInstance(getString(R.string.terms_conditions),url);
        });

        // Privacy pages follow the same per-country selection as the terms link. Here 4 and 5
        // share one page, 8 comes from YYConstants, and 19 again switches on the UI language.
        mPrivacyPolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "";
                if (BaseApplication.APP_COUNTRY == 1) {
                    url = "https://malaysia.portal.example/privacy.html";
                } else if (BaseApplication.APP_COUNTRY == 2) {
                    url = "https://hongkong.portal.example/privacy.html";
                } else if (BaseApplication.APP_COUNTRY == 3) {
                    url = "https://thailand.portal.example/privacy.html";
                } else if (BaseApplication.APP_COUNTRY == 4) {
                    url = "https://indonesia.portal.example/privacy.html";
                } else if (BaseApplication.APP_COUNTRY == 5) {
                    url = "https://indonesia.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 6){
                    url = "https://australia.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 7){
                    url = "https://uae.portal.example/privacy.html";
                }else if (BaseApplication.APP_COUNTRY == 8) {
                    url =YYConstants.getUrlVietnamPrivacyPolicy();
                }else if (BaseApplication.APP_COUNTRY == 9){
                    url ="https://cambodia.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 10){
                    url ="https://korea.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 11){
                    url ="https://japan.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 12){
                    url ="https://america.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 13){
                    url ="https://italy.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 14){
                    url ="https://spain.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 15){
                    url ="https://france.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 16){
                    url ="https://germany.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 17){
                    url ="https://britain.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 18){
                    url ="https://canada.portal.example/privacy.html";
                }else if(BaseApplication.APP_COUNTRY == 19){
                    if(InterNationalUtils.currentLanguageIsDutch()){
                        url ="https://netherlands.portal.example/privacy.html?language=nl";
                    }else{
                        url ="https://netherlands.portal.example/privacy.html?language=en";
                    }
                }else if(BaseApplication.APP_COUNTRY == 20){
                    url ="https://australia-perth.portal.example/privacy.html";
                }else {

                    // Fallback page for 0 and for any other unmatched value.
                    url = "http://sg.portal.example/privacy.html";
                }

                GlobalWebActivity.startInstance(CommUtils.getString(R.string.privacy_policy),url);
            }
        });

        // Country 19 builds its rows from its own code list, with icon id 0 on every row.
        if (BaseApplication.APP_COUNTRY == 19){
            String[] countryCodeArray = CommUtils.getStringArray(R.array.country_code_arr_netherlands);
            for (int i = 0; i <countryCodeArray.length ; i++) {
                countrybeanList.add(new Countrybean(0, countryCodeArray[i]));
            }
        }else{
            // Elsewhere, each code is paired with the icon at the same index, so the icon array
            // from NumberUtils must be at least as long as the string array or the loop throws.
            String[] countryCodeArray = CommUtils.getStringArray(R.array.country_code_arr);
            int[] countrybeanIds = NumberUtils.getPhoneCountryCodeIconArr();
            for (int i = 0; i <countryCodeArray.length ; i++) {
                countrybeanList.add(new Countrybean(countrybeanIds[i], countryCodeArray[i]));
            }
        }

        // The adapter shares countrybeanList, so the rows added above are exactly what the spinner
        // shows.
        CountrySpinnerItemAdapter spinnerItemAdapter = new CountrySpinnerItemAdapter(mContext, countrybeanList);
        mPhone_spinner.setAdapter(spinnerItemAdapter);
        // Every user or programmatic selection overwrites selectCountryPosition. onNothingSelected
        // leaves the last index in place.
        mPhone_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectCountryPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same APP_COUNTRY-to-row table as in init; it puts the spinner on the default dial code.
        // Keep the two tables identical.
        if (BaseApplication.APP_COUNTRY == 0) {
            mPhone_spinner.setSelection(12);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mPhone_spinner.setSelection(8);
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mPhone_spinner.setSelection(18);
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mPhone_spinner.setSelection(13);
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mPhone_spinner.setSelection(10);
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mPhone_spinner.setSelection(11);
        }else if (BaseApplication.APP_COUNTRY == 6) {
            mPhone_spinner.setSelection(9);
        }else if (BaseApplication.APP_COUNTRY == 7) {
            mPhone_spinner.setSelection(20);
        }else if (BaseApplication.APP_COUNTRY == 8) {
            mPhone_spinner.setSelection(16);
        }else if (BaseApplication.APP_COUNTRY == 9) {
            mPhone_spinner.setSelection(19);
        }else if (BaseApplication.APP_COUNTRY == 10) {
            mPhone_spinner.setSelection(15);
        }else if (BaseApplication.APP_COUNTRY == 11) {
            mPhone_spinner.setSelection(14);
        }else if (BaseApplication.APP_COUNTRY == 12) {
            mPhone_spinner.setSelection(0);
        }else if (BaseApplication.APP_COUNTRY == 13) {
            mPhone_spinner.setSelection(5);
        }else if (BaseApplication.APP_COUNTRY == 14) {
            mPhone_spinner.setSelection(4);
        }else if (BaseApplication.APP_COUNTRY == 15) {
            mPhone_spinner.setSelection(3);
        }else if (BaseApplication.APP_COUNTRY == 16) {
            mPhone_spinner.setSelection(7);
        }else if (BaseApplication.APP_COUNTRY == 17) {
            mPhone_spinner.setSelection(6);
        }else if (BaseApplication.APP_COUNTRY == 18) {
            mPhone_spinner.setSelection(1);
        }else if (BaseApplication.APP_COUNTRY == 19) {
            mPhone_spinner.setSelection(2);
        }else if (BaseApplication.APP_COUNTRY == 20) {
            mPhone_spinner.setSelection(9);
        }

        // With no social sign-in, the password box is shown. With either token it is hidden and
        // the form is prefilled from the provider. Facebook and Google prefill can both run when
        // both are set, and the later write wins on the name and email fields.
        if (mFacebookAccessToken == null && mGoogleResult == null) {
            mLlPasswordBox.setVisibility(View.VISIBLE);
        } else {
            mLlPasswordBox.setVisibility(View.GONE);
            if (mFacebookAccessToken != null) {
                populateFacebookData();
            }
            if (mGoogleResult != null) {
                populateGoogleData();
            }
        }

        // Each field is validated as it loses focus, so its error marker appears early. The return
        // value is ignored here; the submit paths validate again.
        nameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!v.hasFocus()){
                hasError(nameEt);

            }
        });
        surnameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!v.hasFocus()){
                hasError(surnameEt);

            }
        });
        forenameEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!v.hasFocus()){

                hasError(forenameEt);
            }
        });
        mobileNoEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!v.hasFocus()){
                hasError(mobileNoEt);
            }
        });
        passwordEt.setOnFocusChangeListener((v, hasFocus) -> {
            if(!v.hasFocus()){
                hasError(passwordEt);

            }
        });
        // Hides the keyboard before the picker opens. The picked index reaches mResourceObserver,
        // which updates the label and mResourcePosition.
        RxView.clicks(mLlAppSource).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            KeyboardUtils.hideSoftInput(mActivity);
            mPresenter.showOptionPicker(mActivity).observe(this,mResourceObserver);
        });
    }

    /**
     * 判断邮箱，姓名是否符合
     */
    private boolean hasError(View view) {
        // Returns true when the field named by the view's id fails, and sets or clears that
        // field's error marker. Any other id, or a view that is not an EditText, returns false.
        boolean error = false;
        if (view instanceof EditText) {
            // For the name field, the checked inputs depend on APP_COUNTRY: 17 checks surnameEt
            // and forenameEt, 16 the two Germany fields, 20 all three Australia fields, and only
            // the default branch checks nameEt itself.
            if (view.getId() == com.fenridor.yyjobs.R.id.edit_text_name) {
                // The three multi-field branches record the failure and keep going, so every blank
                // field gets its own marker before the combined flag is returned.
                if(BaseApplication.APP_COUNTRY == 17){
                    if(surnameEt.getText().toString().isEmpty()){
                        surnameEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        surnameEt.setError(null);
                    }
                    if(forenameEt.getText().toString().isEmpty()){
                        forenameEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        forenameEt.setError(null);
                    }
                }else if(BaseApplication.APP_COUNTRY == 16){
                    if(mSurnameGermanyEt.getText().toString().isEmpty()){
                        mSurnameGermanyEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        mSurnameGermanyEt.setError(null);
                    }
                    if(mFirstNameGermanyEt.getText().toString().isEmpty()){
                        mFirstNameGermanyEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        mFirstNameGermanyEt.setError(null);
                    }
                }else if(BaseApplication.APP_COUNTRY == 20){
                    if(mAustraliaFirstNameEt.getText().toString().isEmpty()){
                        mAustraliaFirstNameEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        mAustraliaFirstNameEt.setError(null);
                    }
                    if(mAustraliaMiddleNameEt.getText().toString().isEmpty()){
                        mAustraliaMiddleNameEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        mAustraliaMiddleNameEt.setError(null);
                    }
                    if(mAustraliaSurnameEt.getText().toString().isEmpty()){
                        mAustraliaSurnameEt.setError(getString(R.string.error_message_blank));
                        error = true;
                    } else {
                        mAustraliaSurnameEt.setError(null);
                    }
                } else {
                    // The single-field branches return as soon as their one field is blank.
                    if (nameEt.getText().toString().isEmpty()) {
                        nameEt.setError(getString(R.string.error_message_blank));
                        return true;
                    } else {
                        nameEt.setError(null);
                    }
                }


            } else if (view.getId() == com.fenridor.yyjobs.R.id.edit_text_mobile) {
                if (mobileNoEt.getText().toString().isEmpty()) {
                    mobileNoEt.setError(getString(R.string.error_message_blank));
                    return true;
                } else {
                    mobileNoEt.setError(null);
                }
            } else if (view.getId() == com.fenridor.yyjobs.R.id.edit_text_email) {
                if (emailEt.getText().toString().isEmpty()) {
                    emailEt.setError(getString(R.string.error_message_blank));
                    return true;
                } else {
                    emailEt.setError(null);
                }
            } else if (view.getId() == com.fenridor.yyjobs.R.id.edit_text_password) {
                // A hidden password box means a social sign-up, so no password is required and the
                // check passes.
                if (mLlPasswordBox.getVisibility() != View.VISIBLE) {
                    return false;
                }
                String psd = passwordEt.getText().toString();
                if (CheckUtil.isEmpty(psd)) {
                    passwordEt.setError(getString(R.string.error_message_blank));
                    return true;
                } else if (psd.length() < 8) {
                    passwordEt.setError(getString(R.string.error_message_password_length));
                    return true;
                }  else {
                    if(CheckUtil.checkPassword(psd)){
                        passwordEt.setError(null);
                        return false;
                    }else{
                        passwordEt.setError(getString(R.string.password_not_meet_tips));
                        return true;
                    }
                }
            }else if(view.getId() == com.fenridor.yyjobs.R.id.et_verification_code){
                if (mVerificationCodeEt.getText().toString().isEmpty()) {
                    mVerificationCodeEt.setError(getString(R.string.error_message_blank));
                    return true;
                } else {
                    mVerificationCodeEt.setError(null);
                    return false;
                }
            }
        }
        // Only the multi-field name branches can reach this point holding true.
        return error;
    }

    /**
     * Keeps the token string, then asks the Graph API for id, name and email asynchronously.
     * facebookId stays empty until the callback runs, and until then checkSignUpType2Regist will
     * not take the Facebook branch.
     */
    private void populateFacebookData() {
        facebookAccessTokenValue = mFacebookAccessToken.getToken();

        GraphRequest request = GraphRequest.newMeRequest(mFacebookAccessToken, (object, response) -> {
            YYLogUtils.w("获取到FB的Profile信息，" + object.toString());
            try {
                // optString returns an empty string for a missing key, so a profile without an
                // email simply leaves the email field blank.
                facebookId = object.optString("id");
                String email = object.optString("email");
                String name = object.optString("name");
                nameEt.setText(name);
                emailEt.setText(email);
                // Puts the cursor after the prefilled email so the user can edit it from the end.
                emailEt.setSelection(emailEt.getText().toString().length());
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.get().makeText(mContext, "Failed to parse Facebook data");
            }
        });
        Bundle params = new Bundle();
        // Limits the Graph response to the three fields the callback reads.
        params.putString("fields", "id,name,email");
        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Reads the result given to setGoogleSignInResult. On success it keeps the id token and
     * account id for registration, stores any photo URL under "google_avatar", prefills name and
     * email with the cursor at the end, and focuses the name field. A failed result only shows a
     * toast.
     */
    private void populateGoogleData() {
        if (mGoogleResult.isSuccess()) {
            GoogleSignInAccount acct = mGoogleResult.getSignInAccount();
            if (acct != null) {
                googleIdToken = acct.getIdToken();
                googleId = acct.getId();
                if (acct.getPhotoUrl() != null) {
                    String imageUri = acct.getPhotoUrl().toString();
                    // Saved to preferences rather than sent here, so later screens can read the
                    // avatar under the same key.
                    SPUtils.getInstance(CommUtils.getContext()).putString("google_avatar", imageUri);
                }
                nameEt.setText(acct.getDisplayName());
                nameEt.setSelection(nameEt.getText().length());
                emailEt.setText(acct.getEmail());
                emailEt.setSelection(emailEt.getText().length());
                nameEt.requestFocus();
            }
        } else {
            Toast.makeText(mContext, R.string.unsuccessful_signup, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every failure callback dismisses the loading dialog before showing the reason, so a failed
     * request never leaves the dialog open.
     */
    @Override
    public void PsdSignUpFailed(String reason) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mActivity,reason);
    }

    /**
     * Each of the three success callbacks ends in touristLogin, which leaves this screen.
     */
    @Override
    public void PsdSignUpSuccess() {
        LoadingDialogManager.get().dismissLoading();
        touristLogin();
    }

    /**
     * A generic server-error toast is used when the request itself failed and no reason is
     * available.
     */
    @Override
    public void RequestFailed() {
        LoadingDialogManager.get().dismissLoading();
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public void FBSignUpFailed(String reason) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mActivity,reason);
    }

    @Override
    public void FBSignUpSuccess() {
        LoadingDialogManager.get().dismissLoading();
        touristLogin();
    }

    @Override
    public void GoogleSignUpFailed(String reason) {
        LoadingDialogManager.get().dismissLoading();
        ToastUtils.get().makeText(mActivity,reason);
    }

    @Override
    public void GoogleSignUpSuccess() {
        LoadingDialogManager.get().dismissLoading();
        touristLogin();
    }

    @Override
    public void RequestBefore() {

    }

    @Override
    public void GetSchoolsSuccess(SchoolInfo schoolInfo) {

    }
    /**
     * 所有资源获取成功后的回调
     * @param mAllResourceList 资源列表
     */
    @Override
    public void onAllResourceSuccess(List<AppResource> mAllResourceList) {
        // Dismisses any open loading dialog and gives the list to the presenter; mResourceObserver
        // and checkSignUpType2Regist both index into it. When the presenter's needSelectResource
        // flag is set, the picker opens immediately.
        LoadingDialogManager.get().dismissLoading();
        mPresenter.mAllResourceList = mAllResourceList;
        if (mPresenter.needSelectResource){
            mPresenter.showOptionPicker(mActivity).observe(this,mResourceObserver);
        }
    }

    /**
     * Sign-up, login and back taps are routed by view id. Other listeners in this class are
     * attached as lambdas or Rx streams.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.fenridor.yyjobs.R.id.button_jobseeker_signup) {
            //判断是否选中服务条款
            KeyboardUtils.hideSoftInput(mActivity);
            // The gate always reads the real checkbox. For 17 that box is hidden, and only the
            // popup's agreement callback can check it.
            if(termsAndConditionsCheckbox.isChecked()){
                doSignUp();
            }else{
                ToastUtils.get().makeText(mActivity,"Please check and agree to the relevant agreement first.");
            }
        } else if (id == com.fenridor.yyjobs.R.id.tv_click_login) {
            // Returns to the login fragment already on the stack. The false argument keeps that
            // fragment rather than popping it too.
            popTo(EmployeeLoginFragment.class, false);
        } else if (id == com.fenridor.yyjobs.R.id.iv_back_arrow) {
            pop();
        }
    }

    /**
     * Index into countrybeanList for the dial code. init sets it from APP_COUNTRY, and spinner
     * selections overwrite it. It must stay below the list size, because every submit path calls
     * countrybeanList.get with it.
     */
    private int selectCountryPosition;
    /**
     * Dial code read from the selected row, with "+66(0)" normalized to "+66" before use.
     */
    private String mCountryCode;
    /**
     * Snapshot of the form taken by the get-code and sign-up paths. checkSignUpType2Regist reads
     * these fields, not the views, so it sends whatever the latest snapshot held.
     */
    private String mName,mSurName,mForeName,mEmail,mMobileNo,mPassword,mInviteCode,mAustraliaFirstNameStr,mAustraliaMiddleNameStr,mAustraliaSurnameStr;

    /**
     * Country 20 uses its own rules: email is required and the server-side validateUserInfo step
     * is skipped. All other values share one path.
     */
    private void doSignUp() {
        if (BaseApplication.APP_COUNTRY == 20){
            doSignupAustraliaPerth();
        }else{
            doSignupOtherCountry();
        }
    }

    /**
     * 澳洲珀斯注册逻辑
     */
    private void doSignupAustraliaPerth(){
        // The && chain stops at the first failing field, so fields after it keep whatever marker
        // they had before. This path also requires email and the verification code.
        if(!hasError(nameEt)&&!hasError(mobileNoEt)&&!hasError(emailEt)&&!hasError(passwordEt)&&!hasError(mVerificationCodeEt)){
            mName = nameEt.getText().toString();
            mSurName = surnameEt.getText().toString();
            mForeName = forenameEt.getText().toString();
            mAustraliaFirstNameStr = mAustraliaFirstNameEt.getText().toString();
            mAustraliaMiddleNameStr = mAustraliaMiddleNameEt.getText().toString();
            mAustraliaSurnameStr = mAustraliaSurnameEt.getText().toString();
            String mobileNo = mobileNoEt.getText().toString();
            // The row at selectCountryPosition supplies the dial code for the number.
            mCountryCode = countrybeanList.get(selectCountryPosition).countryCode;
            // Example: the row "+66(0)" becomes "+66", so the number is later sent as "+66
            // 812345678" instead of carrying the "(0)".
            if(!CheckUtil.isEmpty(mCountryCode)&&mCountryCode.equals("+66(0)")){
                mCountryCode = "+66";
            }
            // The dial code is prepended with a single space only when one exists.
            if (!CheckUtil.isEmpty(mCountryCode)) {
                mobileNo = mCountryCode + " " + mobileNo;
            }
            mEmail = emailEt.getText().toString();
            mPassword = "";
            if(mLlPasswordBox.getVisibility() ==View.VISIBLE){
                mPassword = passwordEt.getText().toString();
            }
            mInviteCode = mEtInviteCode.getText().toString();
            // The password format is rechecked only when the box is visible. Social sign-ups skip
            // it because mPassword stays empty.
            if(!CheckUtil.checkPassword(mPassword)&&mLlPasswordBox.getVisibility() ==View.VISIBLE){
                ToastUtils.get().makeText(mActivity, getString(R.string.password_not_meet_tips));
                return;
            }
            // A number that still has no "+" (the row had no dial code) gets "+65 " put in front.
            if (!mobileNo.contains("+")) {
                mobileNo = "+65" + " " + mobileNo;
            }
            mMobileNo = mobileNo;
            // Whitespace is trimmed so that a pasted code with stray spaces still matches.
            mVerificationCoeStr = mVerificationCodeEt.getText().toString().trim();
            // The name sent to the server is built from the parts, replacing the raw nameEt text.
            // Under 20 it joins the first, middle and surname fields through InterNationalUtils.
            if(BaseApplication.APP_COUNTRY == 17 ){
                mName= InterNationalUtils.getBritainFullName(mSurName,mForeName);
            } else if(BaseApplication.APP_COUNTRY == 20 ){
                mName= InterNationalUtils.getAustraliaFullName(mAustraliaFirstNameStr,mAustraliaMiddleNameStr,mAustraliaSurnameStr);
            }
            if(mPresenter == null){
                mPresenter = createPresenters();
            }
            // Goes straight to registration with the snapshot above; no server-side validation
            // runs first.
            checkSignUpType2Regist();
        }else{
            Toast.makeText(mContext,getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 其他地方的注册逻辑
     */
    private void doSignupOtherCountry(){
        // Email is not required on this path. validateUserInfo later checks the values on the
        // server side.
        if(!hasError(nameEt)&&!hasError(mobileNoEt)&&!hasError(passwordEt)&&!hasError(mVerificationCodeEt)){
            mName = nameEt.getText().toString();
            // Country 16 reads its surname and forename from the Germany-specific fields; every
            // other country uses surnameEt and forenameEt.
            if(BaseApplication.APP_COUNTRY == 16){
                mSurName = mSurnameGermanyEt.getText().toString();
                mForeName = mFirstNameGermanyEt.getText().toString();
            }else{
                mSurName = surnameEt.getText().toString();
                mForeName = forenameEt.getText().toString();
            }
            mAustraliaFirstNameStr = mAustraliaFirstNameEt.getText().toString();
            mAustraliaMiddleNameStr = mAustraliaMiddleNameEt.getText().toString();
            mAustraliaSurnameStr = mAustraliaSurnameEt.getText().toString();
            String mobileNo = mobileNoEt.getText().toString();
            mCountryCode = countrybeanList.get(selectCountryPosition).countryCode;
            if(!CheckUtil.isEmpty(mCountryCode)&&mCountryCode.equals("+66(0)")){
                mCountryCode = "+66";
            }
            if (!CheckUtil.isEmpty(mCountryCode)) {
                mobileNo = mCountryCode + " " + mobileNo;
            }
            mEmail = emailEt.getText().toString();
            mPassword = "";
            if(mLlPasswordBox.getVisibility() ==View.VISIBLE){
                mPassword = passwordEt.getText().toString();
            }
            mInviteCode = mEtInviteCode.getText().toString();
            if(!CheckUtil.checkPassword(mPassword)&&mLlPasswordBox.getVisibility() ==View.VISIBLE){
                ToastUtils.get().makeText(mActivity, getString(R.string.password_not_meet_tips));
                return;
            }
            // The number already passed hasError, so this branch is reached only when both the
            // field and the dial code add nothing.
            if (mobileNo.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.error_message_invalid_mobile_no), Toast.LENGTH_LONG).show();
            }else{
                if (!mobileNo.contains("+")) {
                    mobileNo = "+65" + " " + mobileNo;
                }
                mMobileNo = mobileNo;
                mVerificationCoeStr = mVerificationCodeEt.getText().toString().trim();
                // 16 and 17 share getBritainFullName(surname, forename); 20 joins three parts.
                if(BaseApplication.APP_COUNTRY == 17 || BaseApplication.APP_COUNTRY == 16){
                    mName= InterNationalUtils.getBritainFullName(mSurName,mForeName);
                }else if(BaseApplication.APP_COUNTRY == 20){
                    mName= InterNationalUtils.getAustraliaFullName(mAustraliaFirstNameStr,mAustraliaMiddleNameStr,mAustraliaSurnameStr);
                }
                if(mPresenter == null){
                    mPresenter = createPresenters();
                }
                // Registration goes ahead only when the presenter's LiveData emits true. False or
                // null stops here silently. The observer is bound to the view lifecycle, so it
                // does not fire after the view is destroyed.
                mPresenter.validateUserInfo( mName, mEmail,mInviteCode,mMobileNo).observe(getViewLifecycleOwner(),aBoolean -> {
                    if(aBoolean!=null&&aBoolean){
                        checkSignUpType2Regist();
                    }
                });
            }
        }else{
            Toast.makeText(mContext,getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
        }
    }

    // generateOTP is verifyPhoneNumber
    private void generateOTP(String mobileNo) {
        // Logs the full number in the form Firebase receives it, for example "+66 812345678".
        YYLogUtils.e("发送短信的手机号码："+mobileNo);
        LoadingDialogManager.get().showLoading(mActivity);
        // Asks Firebase to send an SMS with a 60-second auto-retrieval timeout, with callbacks
        // bound to mActivity. A loading dialog is shown here, and each callback path below
        // dismisses it or hands it on.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(mobileNo, 60L, TimeUnit.SECONDS, mActivity, new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onCodeAutoRetrievalTimeOut(String verificationId) {
                // On timeout only the dialog is dismissed. A code typed later can still sign in,
                // because the verification id is already stored.
                super.onCodeAutoRetrievalTimeOut(verificationId);
                YYLogUtils.w("Time Out");
                LoadingDialogManager.get().dismissLoading();
            }

            @Override
            public void onCodeSent(String verificationCode, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                super.onCodeSent(verificationCode, forceResendingToken);
                LoadingDialogManager.get().dismissLoading();
                // The first argument is the verification id Firebase issued, not the SMS code. It
                // is stored for the "2010" handler.
                mOTPVerificationId = verificationCode;
                hideSoftInput();
                // The OTP screen returns its input through LiveEventBus keys "2010" (the code) and
                // "2011" (resend), not through a fragment result.
                start(EmployeeSignUpOTPFragment.newInstance(), 2);
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // When Firebase verifies the number by itself, sign-in starts at once without the
                // user typing a code.
                signInWithPhoneCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                YYLogUtils.w("发送短信的手机号码失败了");
                LoadingDialogManager.get().dismissLoading();
                // Malformed requests and quota exhaustion get fixed messages. Any other failure
                // shows Firebase's own message and logs the stack trace.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Toast.makeText(mContext,"Invalid Request",Toast.LENGTH_LONG).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Toast.makeText(mContext,"Quota has been reached",Toast.LENGTH_LONG).show();
                } else {
                    e.printStackTrace();
                    Toast.makeText(mContext, e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Signs in to Firebase with the phone credential, then registers with the app server on
     * success. The listener is scoped to mActivity, so it is dropped when the activity stops. On
     * success the loading dialog shown here is left to the registration callbacks to dismiss.
     */
    private void signInWithPhoneCredential(PhoneAuthCredential credential) {
        LoadingDialogManager.get().showLoading(mActivity);
        mFirebaseAuth.signInWithCredential(credential).addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    task.getResult().getUser();
                    ToastUtils.get().makeText(mActivity, R.string.otp_verification_success);
                    // Runs only after the Firebase sign-in succeeded. The loading dialog stays
                    // open until the presenter callback dismisses it.
                    checkSignUpType2Regist();
                }else {
                    LoadingDialogManager.get().dismissLoading();
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        ToastUtils.get().makeText(mActivity, R.string.invalid_otp_code);
                    } else {
                        ToastUtils.get().makeText(mActivity, CommUtils.getString(R.string.request_server_error));
                    }
                }
            }
        });
    }

    /**
     * Resolves the app-source id, then picks exactly one registration call in priority order:
     * Facebook, then Google, then password. Every call sends the same snapshot of name parts,
     * email, mobile number, invite code and verification code.
     */
    private void checkSignUpType2Regist(){
        String mAppSourceId = "";
        // The source id stays empty when the list has not loaded, when nothing was picked (index
        // -1), or when the entry at that index is null.
        if (!CheckUtil.isEmpty(mPresenter.mAllResourceList)){
            if (mResourcePosition>=0){
                AppResource resource = mPresenter.mAllResourceList.get(mResourcePosition);
                if (resource!=null){
                    mAppSourceId = resource.id;
                }
            }
        }
        // Facebook wins whenever both the token value and the Graph-supplied id are present, even
        // if Google data was also set.
        if (!CheckUtil.isEmpty(facebookAccessTokenValue)
                && !CheckUtil.isEmpty(facebookId)) {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.facebookSignUp(mAustraliaFirstNameStr, mAustraliaMiddleNameStr,mAustraliaSurnameStr,mSurName,mForeName, mName, mEmail, null, mMobileNo, null, facebookAccessTokenValue, facebookId,mInviteCode,mAppSourceId,mVerificationCoeStr);
        } else if (!CheckUtil.isEmpty(googleIdToken)
                && !CheckUtil.isEmpty(googleId)) {
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.googleSignUp(mAustraliaFirstNameStr, mAustraliaMiddleNameStr,mAustraliaSurnameStr,mSurName,mForeName,mName, mEmail, null, mMobileNo, null, googleIdToken, googleId,mInviteCode,mAppSourceId,mVerificationCoeStr);
        } else {
            // The password branch needs the password box. If the box is hidden (for example, a
            // Facebook token was given but the Graph callback never filled facebookId), the box is
            // revealed, the dialog dismissed, and the user asked to complete the fields.
            if (mLlPasswordBox.getVisibility() != View.VISIBLE) {
                LoadingDialogManager.get().dismissLoading();
                mLlPasswordBox.setVisibility(View.VISIBLE);
                Toast.makeText(mContext,getString(R.string.please_check_fields), Toast.LENGTH_LONG).show();
                return;
            }
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The same two positions receive null in all three presenter calls, so a change to the
            // presenter signature must update all three alike.
            mPresenter.psdSignUp(mAustraliaFirstNameStr, mAustraliaMiddleNameStr,mAustraliaSurnameStr,mSurName,mForeName,mName, mEmail, null, mMobileNo, null, mPassword,mInviteCode,mAppSourceId,mVerificationCoeStr);
        }
    }

    /**
     * Adds nothing to the base handling. The OTP screen opened from onCodeSent reports back
     * through LiveEventBus instead.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        mRoot_wrap.setFocusable(true);
        mRoot_wrap.setFocusableInTouchMode(true);
    }

    /**
     * Runs after any successful registration. The tourist flag is true when no token is stored
     * under "user_token_v3". It then posts loginSuccess and signUpSuccess, opens the main screen
     * and finishes the host activity, taking this fragment with it.
     */
    private void touristLogin() {
        YYLogUtils.e("Token present = " + !SPUtils.getInstance(mContext).getString("user_token_v3", "").isEmpty());
        if (SPUtils.getInstance(mContext).getString("user_token_v3", "").isEmpty()) {
            YYJobsApplication.yyJobsApplication.setTourist(true);
        } else {
            YYJobsApplication.yyJobsApplication.setTourist(false);
        }
        // Both events are posted before the activity finishes, so observers elsewhere can refresh
        // their login state.
        LiveEventBus.get("loginSuccess", Boolean.class).post(true);
        LiveEventBus.get("signUpSuccess", Boolean.class).post(true);
        YYLogUtils.e("发送登录成功的广播");
        YYRouterService.countryPageService.startMainActivity();
        mActivity.finish();
    }

    //send otp code countdown
    private void startCountDownTimer() {
        // Runs 60000 ms in 1000 ms steps. Each tick keeps the get-code button disabled and grey,
        // and onFinish turns it white and enables it again.
        mCountDownTimer = new CountDownTimer(60000,1000) {

            @Override
            public void onFinish() {
                 mGetCodeTv.setEnabled(true);
                 mGetCodeTv.setTextColor(CommUtils.getColor(R.color.white));
                 mGetCodeTv.setText(CommUtils.getString(R.string.get_code));
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTv.setEnabled(false);
                mGetCodeTv.setTextColor(CommUtils.getColor(R.color.gray_66));
                // Integer division truncates: 42500 ms left shows "42s", and 999 ms left shows
                // "0s".
                mGetCodeTv.setText(millisUntilFinished/1000 + "s");
            }
        };
        mCountDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep updating mGetCodeTv after the fragment
        // is gone. The field is then cleared.
        if (mCountDownTimer!=null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Must be called before init runs; initListener reads the token only once.
     */
    public void setFacebookAccessToken(AccessToken accessToken) {
        mFacebookAccessToken = accessToken;
    }

    private void inflateInviteCode() {
        // Prefills the invite code from the app link only when the link was recorded for the same
        // APP_COUNTRY.
        if(!CheckUtil.isEmpty(BaseApplication.appLinkInviteCode) &&
                BaseApplication.appLinkInviteCounty == BaseApplication.APP_COUNTRY){
            mEtInviteCode.setText(BaseApplication.appLinkInviteCode);
        }
    }

    public void setGoogleSignInResult(GoogleSignInResult googleSignInResult) {
        mGoogleResult = googleSignInResult;
    }

    /**
     * Opens the agreement popup with the current checkbox state. Its agree callback marks the
     * substitute image as checked and checks the hidden real box.
     */
    private void showBritainSignUpCheckPopup() {
        //自定义弹窗
        BasePopupView basePopupView = new XPopup.Builder(mActivity)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .asCustom(new BritainSignUpCheckPopup(mActivity,termsAndConditionsCheckbox.isChecked(),()->{
                    //同意协议的回调
                    mSignupInputCheckIv.setImageResource(R.drawable.checkbox_blue_check);
                    // Checking the hidden box is what lets the sign-up gate in onClick pass for
                    // 17.
                    termsAndConditionsCheckbox.setChecked(true);
                }));
        // The popup is shown only when it is not already visible, which avoids stacking a second
        // copy.
        if (basePopupView!=null&&!basePopupView.isShow()){
            basePopupView.show();
        }
    }

    /**
     * 澳洲珀斯，判断产品要求发送验证码
     */
    private void getCodeAustraliaPerth(){
        // The same field checks as the country-20 submit path, minus the verification code, which
        // does not exist yet at this stage.
        if(!hasError(nameEt)&&!hasError(mobileNoEt)&&!hasError(emailEt)&&!hasError(passwordEt)){
            mName = nameEt.getText().toString();
            mSurName = surnameEt.getText().toString();
            mForeName = forenameEt.getText().toString();
            mAustraliaFirstNameStr = mAustraliaFirstNameEt.getText().toString();
            mAustraliaMiddleNameStr = mAustraliaMiddleNameEt.getText().toString();
            mAustraliaSurnameStr = mAustraliaSurnameEt.getText().toString();
            String mobileNo = mobileNoEt.getText().toString();
            // Reads the dial code from the current spinner row, normalizing "+66(0)" exactly as
            // the submit paths do.
            mCountryCode = countrybeanList.get(selectCountryPosition).countryCode;
            if(!CheckUtil.isEmpty(mCountryCode)&&mCountryCode.equals("+66(0)")){
                mCountryCode = "+66";
            }
            // The number is checked for emptiness before the dial code is prepended, because the
            // prepend below runs unconditionally.
            if (CheckUtil.isEmpty(mobileNo)) {
                ToastUtils.get().makeText(CommUtils.getContext(),CommUtils.getString(R.string.key_in_your_mobile_num));
                return;
            }
            // Example: "+66" and "812345678" give "+66 812345678". A number without "+" afterwards
            // still gets "+65 " in front.
            mobileNo = mCountryCode + " " + mobileNo;
            if (!mobileNo.contains("+")) {
                mobileNo = "+65" + " " + mobileNo;
            }
            mMobileNo = mobileNo;
            mEmail = emailEt.getText().toString();
            mPassword = "";

            if(mLlPasswordBox.getVisibility() ==View.VISIBLE){
                mPassword = passwordEt.getText().toString();
            }
            // The get-code step already enforces the password rule, so a code is never requested
            // for a password the server would reject.
            if(!CheckUtil.checkPassword(mPassword)&&mLlPasswordBox.getVisibility() ==View.VISIBLE){
                ToastUtils.get().makeText(mActivity, getString(R.string.password_not_meet_tips));
                return;
            }
            if(BaseApplication.APP_COUNTRY == 17){
                mName= InterNationalUtils.getBritainFullName(mSurName,mForeName);
            }else if(BaseApplication.APP_COUNTRY == 20){
                mName= InterNationalUtils.getAustraliaFullName(mAustraliaFirstNameStr,mAustraliaMiddleNameStr,mAustraliaSurnameStr);
            }
            // Country 20 sends the code to the entered email. No server-side validation runs
            // before the dialog opens.
            YYRouterService.verificationCodeService.showVerificationCode(mActivity,mEmail);
        }
    }

    /**
     * 其他国家,校验信息后发送验证码
     */
    private void getCodeOtherCountry(){
        // Same checks as doSignupOtherCountry, without the verification code.
        if(!hasError(nameEt)&&!hasError(mobileNoEt)&&!hasError(passwordEt)){
            mName = nameEt.getText().toString();
            // Country 16 takes its surname and forename from the Germany fields; all others use
            // surnameEt and forenameEt.
            if(BaseApplication.APP_COUNTRY == 16){
                mSurName = mSurnameGermanyEt.getText().toString();
                mForeName = mFirstNameGermanyEt.getText().toString();
            }else{
                mSurName = surnameEt.getText().toString();
                mForeName = forenameEt.getText().toString();
            }
            mAustraliaFirstNameStr = mAustraliaFirstNameEt.getText().toString();
            mAustraliaMiddleNameStr = mAustraliaMiddleNameEt.getText().toString();
            mAustraliaSurnameStr = mAustraliaSurnameEt.getText().toString();
            String mobileNo = mobileNoEt.getText().toString();
            mCountryCode = countrybeanList.get(selectCountryPosition).countryCode;
            if(!CheckUtil.isEmpty(mCountryCode)&&mCountryCode.equals("+66(0)")){
                mCountryCode = "+66";
            }
            // The number is checked for emptiness before the unconditional dial-code prepend
            // below.
            if (CheckUtil.isEmpty(mobileNo)) {
                ToastUtils.get().makeText(CommUtils.getContext(),CommUtils.getString(R.string.key_in_your_mobile_num));
                return;
            }
            mobileNo = mCountryCode + " " + mobileNo;
            if (!mobileNo.contains("+")) {
                mobileNo = "+65" + " " + mobileNo;
            }
            mMobileNo = mobileNo;
            mEmail = emailEt.getText().toString();
            mPassword = "";
            if(mLlPasswordBox.getVisibility() ==View.VISIBLE){
                mPassword = passwordEt.getText().toString();
            }
            if(!CheckUtil.checkPassword(mPassword)&&mLlPasswordBox.getVisibility() ==View.VISIBLE){
                ToastUtils.get().makeText(mActivity, getString(R.string.password_not_meet_tips));
                return;
            }
            // The name sent for validation is composed the same way the later sign-up composes it,
            // so both steps check the same value.
            if(BaseApplication.APP_COUNTRY == 17 || BaseApplication.APP_COUNTRY == 16){
                mName= InterNationalUtils.getBritainFullName(mSurName,mForeName);
            }else if(BaseApplication.APP_COUNTRY == 20){
                mName= InterNationalUtils.getAustraliaFullName(mAustraliaFirstNameStr,mAustraliaMiddleNameStr,mAustraliaSurnameStr);
            }
            // Validates without an invite code, which is only sent at registration. The code
            // dialog addressed to mMobileNo opens only when the presenter emits true.
            mPresenter.validateUserInfo( mName, mEmail,"",mMobileNo).observe(getViewLifecycleOwner(),aBoolean -> {
                if(aBoolean!=null&&aBoolean){
                    YYRouterService.verificationCodeService.showVerificationCode(mActivity,mMobileNo);
                }
            });
        }
    }

}
