/*
 * Runs the job-seeker login screen, with three ways to sign in: a phone number or email plus a
 * password, Facebook, and Google. `initViews` binds the widgets and adjusts them by
 * `BaseApplication.APP_COUNTRY`. `init` then sets up both sign-in SDK clients, the listeners and
 * the country-code spinner, so it relies on those views being bound first. Each login path hands
 * its credentials to `JobSeekerLoginPresenter`, which answers through the `IJobSeekerLoginView`
 * callbacks at the bottom. A success stores the role and member id, broadcasts a login event,
 * opens the main screen and finishes the activity. A failed social login can open the sign-up
 * input fragment, carrying the Facebook token or Google result kept in `mFacebookAccessToken` or
 * `mGoogleResult`.
 */
package com.fenridor.yyjobs.ui.fragment.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.BaseException;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.adapter.CountrySpinnerItemAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.Countrybean;
import com.calderio.componentservice.commBean.UserToken;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_britain.widget.UKLoginRemindPopup;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.fenridor.yyjobs.comm.application.YYJobsApplication;
import com.fenridor.yyjobs.mvp.presenter.JobSeekerLoginPresenter;
import com.fenridor.yyjobs.mvp.view.IJobSeekerLoginView;
import com.fenridor.yyjobs.ui.activity.ForgotPasswordEditActivity;
import com.fenridor.yyjobs.ui.activity.SelectCountyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

import org.json.JSONException;

/**
 * Acts as both the click handler for its own views and the Google client's connection-failure
 * listener, so `onClick` and `onConnectionFailed` receive events for widgets and clients created
 * in this class.
 */
public class EmployeeLoginFragment extends BasicSupportFragment<JobSeekerLoginPresenter> implements
        View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, IJobSeekerLoginView {

    /**
     * Together with `jobSeekerLoginPB`, forms the loading overlay: `RequestBefore` shows both, and
     * every success or failure callback hides both.
     */
    private View progressBg;
    private ProgressBar jobSeekerLoginPB;

    /**
     * Index into `countrybeanList` of the chosen dialing-code entry; the spinner listener and the
     * static setter write it, and `logIn` reads it to build the phone login string.
     */
    private int selectCountryPosition;

    private EditText nricNoEt, passwordEt;
    private Spinner mCategorySpinner;
    private TextView mLoginBtn, mSignUpTv, mForgotPasswordTv, mTvJoinBusiness, mTvPrivacyPolicy, mTvTermContent,
            mTvCurCountry;
    private ImageView mFacebookLoginBtn, mGoogleLoginBtn, mBackArrowIV;

    /**
     * Request code that tags the Google sign-in activity, so `onActivityResult` can tell its
     * result apart from other results.
     */
    private static final int RC_GOOGLE_SIGN_IN = 3402;

    /**
     * Guards the Enter-key login: the key listener clears it before calling `logIn`, and `logIn`
     * sets it back on every path, so a second Enter press during one call does not start a second
     * login.
     */
    private boolean isSearch = true;

    /**
     * Receives activity results in `onActivityResult` and forwards them to the Facebook callback
     * registered in `loginWithFacebook`.
     */
    private CallbackManager callbackManager;

    // Google
    private GoogleApiClient mGoogleApiClient;

    // Facebook Google login data holder
    private View mLlBottomSignupBox;
    /**
     * Credential of the last Google attempt; `loginWithFacebook` and `logIn` clear it, and
     * `GoogleLoginFailed` passes it to the sign-up fragment.
     */
    private GoogleSignInResult mGoogleResult;
    /**
     * Credential of the last Facebook attempt; `loginWithGoogle` and `logIn` clear it, and
     * `FBLoginFailed` passes it to the sign-up fragment.
     */
    private AccessToken mFacebookAccessToken;

    /**
     * Filled once by `initCateGorySpinner`; its order equals the spinner's positions, so
     * `selectCountryPosition` indexes it directly.
     */
    private List<Countrybean> countrybeanList = new ArrayList<>();

    /**
     * Set only when a Google account has a photo URL, so a later account without one keeps this
     * value.
     */
    private String googleProfilePhoto; // google登录成功以后，获取Google用户头像
    private String fbProfilePhoto;


    /**
     * Builds the fragment with an empty argument bundle; nothing is read from it later.
     */
    public static ISupportFragment newInstance() {
        EmployeeLoginFragment FacebookLogin = new EmployeeLoginFragment();
        Bundle args = new Bundle();
        FacebookLogin.setArguments(args);
        return FacebookLogin;
    }

    @Override
    public void init() {
        // Resets a shared application flag each time the login screen initializes.
        BaseApplication.isNewsFeedLoaded = false;

        // 尝试初始化FaceBook
        if (!FacebookSdk.isInitialized()) {
            // Initializes the Facebook SDK here when the application has not done so, before
            // `CallbackManager` and `LoginManager` are used below.
            YYLogUtils.d("Facebook Initialized 未完成初始化，手动初始化");
            FacebookSdk.sdkInitialize(requireContext());
            FacebookSdk.fullyInitialize();
        } else {
            YYLogUtils.d("Facebook Initialized 已经完成初始化了");
        }

        // Initialize FB
        callbackManager = CallbackManager.Factory.create();

        // Requests the email and an ID token for the configured web client id;
        // `getGoogleProfileData` sends that ID token to the presenter.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(com.fenridor.yyjobs.R.string.default_web_client_id))
                .build();
        // `enableAutoManage` ties the client to the host activity's lifecycle and routes
        // unresolved connection errors to `onConnectionFailed` on this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .enableAutoManage(mActivity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        StatusBarUtils.setStatusBarWhiteText(mActivity);

        // Listeners are attached before the spinner is filled, and both use views that `initViews`
        // bound earlier.
        initListener();
        initCateGorySpinner();
        // Shows the current country name for each app country code; codes 6 and 20 share one
        // label, and any unlisted code leaves the layout's default text.
        if (BaseApplication.APP_COUNTRY == 0) {
            mTvCurCountry.setText(R.string.singapore);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mTvCurCountry.setText(R.string.malaysia);
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mTvCurCountry.setText(R.string.hongkong);
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mTvCurCountry.setText(R.string.thailand_country_text);
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mTvCurCountry.setText(R.string.indonesia_country_text);
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mTvCurCountry.setText(R.string.philippine_country_text);
        } else if (BaseApplication.APP_COUNTRY == 6 || BaseApplication.APP_COUNTRY == 20) {
            mTvCurCountry.setText(R.string.australia_country_text);
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mTvCurCountry.setText(R.string.uae_country_text);
        } else if (BaseApplication.APP_COUNTRY == 8) {
            mTvCurCountry.setText(CommUtils.getString(R.string.vietnam_country_text));
        } else if (BaseApplication.APP_COUNTRY == 9) {
            mTvCurCountry.setText(CommUtils.getString(R.string.cambodia_country_text));
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mTvCurCountry.setText(CommUtils.getString(R.string.korea_country_text));
        } else if (BaseApplication.APP_COUNTRY == 11) {
            mTvCurCountry.setText(CommUtils.getString(R.string.japan_country_text));

        } else if (BaseApplication.APP_COUNTRY == 12) { // 美国
            mTvCurCountry.setText(CommUtils.getString(R.string.usa_country_text));
        } else if (BaseApplication.APP_COUNTRY == 13) { // 意大利
            mTvCurCountry.setText(CommUtils.getString(R.string.italy_country_text));
        } else if (BaseApplication.APP_COUNTRY == 14) { // 西班牙
            mTvCurCountry.setText(CommUtils.getString(R.string.spain_country_text));
        } else if (BaseApplication.APP_COUNTRY == 15) { // 法国
            mTvCurCountry.setText(CommUtils.getString(R.string.france_country_text));
        } else if (BaseApplication.APP_COUNTRY == 16) { // 德国
            mTvCurCountry.setText(CommUtils.getString(R.string.germany_country_text));
        } else if (BaseApplication.APP_COUNTRY == 17) { // 英国
            mTvCurCountry.setText(CommUtils.getString(R.string.britain_country_text));
        } else if (BaseApplication.APP_COUNTRY == 18) { // 加拿大
            mTvCurCountry.setText(CommUtils.getString(R.string.canada_country_text));
        } else if (BaseApplication.APP_COUNTRY == 19) { // 荷兰
            mTvCurCountry.setText(CommUtils.getString(R.string.netherlands_country_text));
        }


    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_jobseeker_login;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initViews(View view) {
        super.initViews(view);
        mLlBottomSignupBox = view.findViewById(com.fenridor.yyjobs.R.id.ll_bottom_signup_box);
        mTvCurCountry = view.findViewById(com.fenridor.yyjobs.R.id.tv_cur_country);
        mFacebookLoginBtn = view.findViewById(com.fenridor.yyjobs.R.id.button_facebook_login);
        mGoogleLoginBtn = view.findViewById(com.fenridor.yyjobs.R.id.button_google_login);
        mCategorySpinner = view.findViewById(com.fenridor.yyjobs.R.id.spinner_category);
        nricNoEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_nric_no);
        passwordEt = view.findViewById(com.fenridor.yyjobs.R.id.edit_text_password);
        mLoginBtn = view.findViewById(com.fenridor.yyjobs.R.id.button_login);
        progressBg = view.findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        jobSeekerLoginPB = view.findViewById(com.fenridor.yyjobs.R.id.progress_bar_jobseeker_login);
        mBackArrowIV = view.findViewById(com.fenridor.yyjobs.R.id.iv_job_seeker_login_back_arrow);
        mSignUpTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up);
        mForgotPasswordTv = view.findViewById(com.fenridor.yyjobs.R.id.text_view_forgot_password);
        mTvJoinBusiness = view.findViewById(com.fenridor.yyjobs.R.id.tv_join_business);
        TextView mobileNumTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_login_mobile_num);
        mTvTermContent = view.findViewById(com.fenridor.yyjobs.R.id.tv_term_content);
        mTvPrivacyPolicy = view.findViewById(com.fenridor.yyjobs.R.id.tv_privacy_policy);
        TextView loginByTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_login_by_logging_in);
        TextView signUpInputTv = view.findViewById(com.fenridor.yyjobs.R.id.tv_sign_up_input_and);
        LinearLayout loginOrSignInLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_login_or_sign_in);
        LinearLayout loginOrSignInMethodLl = view.findViewById(com.fenridor.yyjobs.R.id.ll_login_or_sign_in_method);

        // Code 3 hides both rows of social sign-in options and asks for a phone number.
        if (BaseApplication.APP_COUNTRY == 3) {
            loginOrSignInLl.setVisibility(View.GONE);
            loginOrSignInMethodLl.setVisibility(View.GONE);
            nricNoEt.setHint(CommUtils.getString(R.string.please_enter_phone_number_thailand));
        }

        // Code 20 logs in by email: the dialing-code spinner is hidden, because `logIn` sends the
        // field text without a prefix for this code, and input is capped at 100 characters.
        if (BaseApplication.APP_COUNTRY == 20) {
            mobileNumTv.setText(CommUtils.getString(R.string.email_address));
            mCategorySpinner.setVisibility(View.GONE);
            nricNoEt.setHint(CommUtils.getString(R.string.enter_email));
            nricNoEt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            nricNoEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        }

        // Code 17 uses static lead-in text and keeps the separate privacy-policy view, whose click
        // is wired in `initListener`. Every other code hides that view and builds one combined
        // clickable line instead.
        if (BaseApplication.APP_COUNTRY == 17) {
            loginByTv.setText("By logging in, you agree to the");
            mTvTermContent.setVisibility(View.GONE);
            signUpInputTv.setVisibility(View.GONE);
        } else {
            signUpInputTv.setVisibility(View.GONE);
            mTvPrivacyPolicy.setVisibility(View.GONE);

            String term = CommUtils.getString(R.string.terms_of_service);
            String and = CommUtils.getString(R.string.and);
            String policy = CommUtils.getString(R.string.privacy_policy);

            // The spans below are placed by character offsets into this concatenation. For
            // example, with a 16-character terms string and a 5-character joiner, the terms span
            // covers [0,16), the gray joiner covers [16,21), and the policy span covers [21,end).
            SpannableString mSpannableString = new SpannableString(term + and + policy);

            // Grays only the joiner between the two links.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(CommUtils.getColor(R.color.light_gray));
            mSpannableString.setSpan(foregroundColorSpan, term.length(), term.length() + and.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            //设置“《服务条款》”可点击
            ClickableSpan termsSpan = new ClickableSpan() {
                // Draws the link in the app's blue with no underline instead of the default link
                // style.
                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false); // 去下划线
                    paint.setColor(CommUtils.getColor(R.color.app_blue));
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Routes through the static trigger to reach the private `clickTermContent`.
                    triggerTermContent(EmployeeLoginFragment.this);
                }
            };

            //设置“《隐私政策》”可点击
            ClickableSpan policySpan = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false); // 去下划线
                    paint.setColor(CommUtils.getColor(R.color.app_blue));
                }

                @Override
                public void onClick(@NonNull View widget) {
                    // Routes through the static trigger to reach the private `clickPrivacyPolicy`.
                    triggerPrivacyPolicy(EmployeeLoginFragment.this);
                }
            };

            // `INCLUSIVE_EXCLUSIVE` marks the start as inclusive and the end as exclusive, so the
            // terms span stops where the gray joiner begins.
            mSpannableString.setSpan(termsSpan, 0, term.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mSpannableString.setSpan(policySpan, term.length() + and.length(), mSpannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // `LinkMovementMethod` is what sends taps on the text to the `ClickableSpan` handlers;
            // without it the links would not respond.
            mTvTermContent.setMovementMethod(LinkMovementMethod.getInstance());
            mTvTermContent.setText(mSpannableString);

        }

        // The checkbox switches the password field between plain and masked text without touching
        // its content.
        CheckBox cbPsd = view.findViewById(com.fenridor.yyjobs.R.id.cb_psd);

        cbPsd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                //选中 显示密码
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                //不选中 隐藏密码
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    /**
     * Static bridge that the anonymous span above uses to call the private terms handler.
     */
    public static void triggerTermContent(EmployeeLoginFragment fragment) {
        fragment.clickTermContent();
    }

    /**
     * Static bridge that the anonymous span above uses to call the private privacy handler.
     */
    public static void triggerPrivacyPolicy(EmployeeLoginFragment fragment) {
        fragment.clickPrivacyPolicy();
    }

    @Override
    public JobSeekerLoginPresenter createPresenters() {
        // The presenter gets this fragment as its view, so its results come back through the
        // `IJobSeekerLoginView` callbacks below.
        return new JobSeekerLoginPresenter(this);
    }

    private void initCateGorySpinner() {
        // Code 19 uses its own dialing-code array and no icons (icon id 0). Other codes pair names
        // and icons by index, so the icon array must be at least as long as the name array.
        if (BaseApplication.APP_COUNTRY == 19) {
            String[] namesArray = CommUtils.getStringArray(R.array.country_code_arr_netherlands);
            for (int i = 0; i < namesArray.length; i++) {
                countrybeanList.add(new Countrybean(0, namesArray[i]));
            }
        } else {
            String[] namesArray = CommUtils.getStringArray(R.array.country_code_arr);
            int[] ints = NumberUtils.getPhoneCountryCodeIconArr();
            for (int i = 0; i < namesArray.length; i++) {
                countrybeanList.add(new Countrybean(ints[i], namesArray[i]));
            }
        }

        // The adapter receives the list just filled, which keeps spinner positions equal to list
        // indexes.
        CountrySpinnerItemAdapter mAdapter = new CountrySpinnerItemAdapter(mContext, countrybeanList);
        mCategorySpinner.setAdapter(mAdapter);
        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Records the chosen position for `logIn`; nothing else reacts to the change.
                selectCountryPosition = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Preselects the dialing code for the app country. The numbers are positions in the list
        // built above, so reordering the array resource changes which entry is preselected. Codes
        // 6 and 20 both pick position 9, and code 19's position refers to its separate array. With
        // no match the spinner stays at position 0.
        if (BaseApplication.APP_COUNTRY == 0) {
            mCategorySpinner.setSelection(12);
        } else if (BaseApplication.APP_COUNTRY == 1) {
            mCategorySpinner.setSelection(8);
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mCategorySpinner.setSelection(18);
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mCategorySpinner.setSelection(13);
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mCategorySpinner.setSelection(10);
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mCategorySpinner.setSelection(11);
        } else if (BaseApplication.APP_COUNTRY == 6) {
            mCategorySpinner.setSelection(9);
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mCategorySpinner.setSelection(20);
        } else if (BaseApplication.APP_COUNTRY == 8) {
            mCategorySpinner.setSelection(16);
        } else if (BaseApplication.APP_COUNTRY == 9) {
            mCategorySpinner.setSelection(19);
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mCategorySpinner.setSelection(15);
        } else if (BaseApplication.APP_COUNTRY == 11) {
            mCategorySpinner.setSelection(14);
        } else if (BaseApplication.APP_COUNTRY == 12) {
            mCategorySpinner.setSelection(0);
        } else if (BaseApplication.APP_COUNTRY == 13) {
            mCategorySpinner.setSelection(5);
        } else if (BaseApplication.APP_COUNTRY == 14) {
            mCategorySpinner.setSelection(4);
        } else if (BaseApplication.APP_COUNTRY == 15) {
            mCategorySpinner.setSelection(3);
        } else if (BaseApplication.APP_COUNTRY == 16) {
            mCategorySpinner.setSelection(7);
        } else if (BaseApplication.APP_COUNTRY == 17) {
            mCategorySpinner.setSelection(6);
        } else if (BaseApplication.APP_COUNTRY == 18) {
            mCategorySpinner.setSelection(1);
        } else if (BaseApplication.APP_COUNTRY == 19) {
            mCategorySpinner.setSelection(2);
        } else if (BaseApplication.APP_COUNTRY == 20) {
            mCategorySpinner.setSelection(9);
        }
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mFacebookLoginBtn.setOnClickListener(this);
        mGoogleLoginBtn.setOnClickListener(this);
        nricNoEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        passwordEt.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mForgotPasswordTv.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mBackArrowIV.setOnClickListener(this);
        mTvJoinBusiness.setOnClickListener(this);

        // Underlines the join-business link by setting the flag on its paint directly.
        mTvJoinBusiness.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mTvJoinBusiness.getPaint().setAntiAlias(true); // 抗锯齿

        mSignUpTv.setOnClickListener(this);
        passwordEt.setOnKeyListener((view, i, keyEvent) -> {
            // Acts only on the key-down half of Enter, so one press logs in once, not once on down
            // and once on up.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // `getCurrentFocus` is dereferenced here without a check, so this line assumes
                // some view holds focus when Enter arrives.
                inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                if (isSearch) {
                    isSearch = false;
                    logIn();
                }

            }
            // Returning false leaves the key event unconsumed, so the field's default Enter
            // handling still runs.
            return false;
        });

        // `throttleFirst` keeps only the first tap in each one-second window, so double taps do
        // not open the picker twice. The host activity is finished after the picker starts.
        RxView.clicks(mTvCurCountry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(download -> {
            startActivity(new Intent(mActivity, SelectCountyActivity.class));
            mActivity.finish();
        });

        // 点击进入隐私政策页面
        RxView.clicks(mTvPrivacyPolicy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(down -> clickPrivacyPolicy());
    }

    /**
     * Picks the privacy page address by country code and opens it in the in-app web screen. Codes
     * 4 and 5 share a page, code 8 reads its address from `YYConstants`, code 19 picks a language
     * variant from the current locale, and code 0 or any unlisted code falls to the default page.
     */
    private void clickPrivacyPolicy() {
        String url;
        if (BaseApplication.APP_COUNTRY == 1) {
            url = "https://malaysia.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 2) {
            url = "https://hongkong.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            url = "https://thailand.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 5) {
            url = "https://indonesia.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 6) {
            url = "https://australia.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 7) {
            url = "https://uae.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 8) {
            url = YYConstants.getUrlVietnamPrivacyPolicy();
        } else if (BaseApplication.APP_COUNTRY == 9) {
            url = "https://cambodia.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 10) {// 韩国
            url = "https://korea.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 11) {// 日本
            url = "https://japan.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 12) { // 美国
            url = "https://america.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 13) { // 意大利
            url = "https://italy.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 14) { // 西班牙
            url = "https://spain.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 15) { // 法国
            url = "https://france.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 16) { // 德国
            url = "https://germany.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 17){ // 英国
            url = "https://britain.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 18){ // 加拿大
            url = "https://canada.portal.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 19) { // 荷兰
            if (InterNationalUtils.currentLanguageIsDutch()) {
                url = "https://netherlands.portal.example/privacy.html?language=nl";
            } else {
                url = "https://netherlands.portal.example/privacy.html?language=en";
            }
        } else if (BaseApplication.APP_COUNTRY == 20) { // 澳大利亚 伯斯
            url = "https://australia-perth.portal.example/privacy.html";
        } else {
            url = "http://sg.portal.example/privacy.html";
        }
        GlobalWebActivity.startInstance(CommUtils.getString(R.string.privacy_policy), url);

    }

    /**
     * Picks the terms page address by country code and opens it in the in-app web screen. Codes 5
     * and 6 share a page, code 8 reads its address from `YYConstants`, code 19 picks a language
     * variant from the current locale, and unlisted codes get the default page.
     */
    private void clickTermContent() {
        String url;
        if (BaseApplication.APP_COUNTRY == 1) {
            url = "https://malaysia.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 2) {
            url = "https://hongkong.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            url = "https://thailand.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 4) {
            url = "https://indonesia.admin.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 6) {
            url = "https://australia.admin.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 7) {
            url = "https://uae.admin.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 8) {
            url = YYConstants.getUrlVietnamTermsConditions();
        } else if (BaseApplication.APP_COUNTRY == 9) {
            url = "https://cambodia.admin.jobboard.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 10) {// 韩国
            url = "https://korea.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 11) {// 日本
            url = "https://japan.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 12) {// 美国
            url = "https://us.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 13) { // 意大利
            url = "https://italy.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 14) { // 西班牙
            url = "https://spain.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 15) { // 法国
            url = "https://france.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 16) { // 德国
            url = "https://germany.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 17){ // 英国
            url = "https://uk.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 18){ // 加拿大
            url = "https://canada.portal.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 19) {
            if (InterNationalUtils.currentLanguageIsDutch()) {
                url = "https://netherlands.portal.example/terms.html?language=nl";
            } else {
                url = "https://netherlands.portal.example/terms.html?language=en";
            }
        } else if (BaseApplication.APP_COUNTRY == 20) {
            url = "https://australia-perth.admin.jobboard.example/terms/TermsAndConditions.html";
        } else {
            url = "https://jobboard.example/terms/TermsAndConditions.html";
        }


        GlobalWebActivity.startInstance(getString(R.string.terms_of_service), url);
    }

    private void loginWithFacebook() {
        // Clears any Google result so a later Facebook failure cannot hand a stale Google
        // credential to the sign-up screen.
        mGoogleResult = null;
        //  如果没有FB缓存，会弹出Facebook 登录界面
        //  如果有FB的缓存，那么直接进入登录流程
        AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
        // With no cached token, registers the result callback and opens the Facebook login UI; the
        // result returns through `onActivityResult` and `callbackManager`. With a cached token, it
        // skips the UI and goes straight to the profile request.
        if (fbAccessToken == null) {
            // Login
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onCancel() {
                    ToastUtils.get().makeText(mActivity, "Facebook Login Cancelled!");
                }

                @Override
                public void onError(FacebookException e) {
                    e.printStackTrace();
                    ToastUtils.get().makeText(mContext, R.string.signup_error);
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    ToastUtils.get().makeText(mActivity, "Facebook Login Successful!");
                    // Stores the token and fetches the profile on the main-thread handler after
                    // 500 ms instead of inside the callback itself.
                    CommUtils.getHandler().postDelayed(() -> {
                        AccessToken accessToken = loginResult.getAccessToken();
                        setFacebookAccessToken(EmployeeLoginFragment.this, accessToken);
                        getFacebookProfileData(accessToken);
                    }, 500);
                }
            });
            // Asks for the profile, email and friends permissions, and passes this fragment so the
            // result comes back to its `onActivityResult`.
            LoginManager.getInstance().logIn(this,
                    Arrays.asList("public_profile", "email", "user_friends"));

        } else {
            mFacebookAccessToken = AccessToken.getCurrentAccessToken();
            getFacebookProfileData(mFacebookAccessToken);
        }
    }

    private void loginWithGoogle() {
        // Clears any Facebook token so a later Google failure opens sign-up with only Google data.
        mFacebookAccessToken = null;
        if (mGoogleApiClient != null) {
            Intent googleIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);

            // The result arrives in `onActivityResult` under `RC_GOOGLE_SIGN_IN`.
            startActivityForResult(googleIntent, RC_GOOGLE_SIGN_IN);
        } else {
            ToastUtils.get().makeText(mActivity, "Google login service exception!");
        }

    }

    /**
     * Sends an asynchronous Graph "me" request limited to the `id` field. In the callback it
     * caches a large-picture URL built from that id under `facebook_avatar`, then calls the
     * presenter's Facebook login with the id and the access token. If the response carries no JSON
     * object, nothing further happens: no message and no login call. A null token only shows an
     * invalid-token toast.
     */
    public void getFacebookProfileData(AccessToken accessToken) {
        if (accessToken != null) {
            String facebookToken = accessToken.getToken();
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken, (object, response) -> {
                        if (object != null) {
                            try {
                                String facebookId = object.getString("id");

                                String profilePhoto = "https://graph.facebook.com/" + facebookId + "/picture?type=large";

                                YYLogUtils.w("获取到FB的Profile头像，" + profilePhoto);

                                if (!CheckUtil.isEmpty(profilePhoto)) {
                                    SPUtils.getInstance(CommUtils.getContext()).putString("facebook_avatar", profilePhoto);
                                }

                                // Creates the presenter here if it is missing, since this callback
                                // can run after an asynchronous delay; the same guard appears in
                                // the Google and password paths.
                                if (mPresenter == null) {
                                    mPresenter = createPresenters();
                                }
                                mPresenter.FacebookLogin(facebookId, facebookToken);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.get().makeText(mContext, "Failed to parse Facebook data");

                            }
                        }
                    });
            Bundle params = new Bundle();
            params.putString("fields", "id");
            request.setParameters(params);
            request.executeAsync();
        } else {
            ToastUtils.get().makeText(mContext, R.string.invalid_access_token);
        }
    }

    /**
     * On success, keeps the result for a possible sign-up, caches the photo URL (or an empty
     * string) under `google_avatar`, and calls the presenter's Google login with the account id
     * and ID token. A successful result with no account does nothing, and a failed result shows an
     * unsuccessful-login toast.
     */
    private void getGoogleProfileData(GoogleSignInResult result) {
        if (result.isSuccess()) {
            mGoogleResult = result;

            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String googleToken = acct.getIdToken();
                String googleId = acct.getId();

                // 拿到google的头像地址了
                if (acct.getPhotoUrl() != null) {
                    googleProfilePhoto = acct.getPhotoUrl().toString();
                }

                if (!CheckUtil.isEmpty(googleProfilePhoto)) {
                    SPUtils.getInstance(CommUtils.getContext()).putString("google_avatar", googleProfilePhoto);
                } else {
                    SPUtils.getInstance(CommUtils.getContext()).putString("google_avatar", "");
                }

                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }

                // 调用 Google 接口
                mPresenter.googleLogin(googleId, googleToken);
            }
        } else {
            ToastUtils.get().makeText(mContext, R.string.unsuccessful_login);

        }
    }

    /**
     * Validates given EditText
     *
     * @param mEditText Given EditText
     * @return True if editText is valid
     */
    private boolean hasError(View mEditText) {
        // Returns true only when the given view is the password field and its text is empty, and
        // sets an inline error on it. A filled password clears the error and returns false, and
        // any other view returns false untouched.
        boolean hasError = false;
        if (mEditText instanceof EditText) {
            if (mEditText.getId() == com.fenridor.yyjobs.R.id.edit_text_password) {
                String mPasswordStr = passwordEt.getText().toString();
                if (mPasswordStr.isEmpty()) {
                    passwordEt.setError(getString(R.string.error_message_blank));
                    hasError = true;
                } else {
                    passwordEt.setError(null);
                }
            }
        }
        return hasError;
    }

    private void logIn() {
        // This attempt uses neither social credential, so both holders are cleared before the
        // password login starts.
        mFacebookAccessToken = null;
        mGoogleResult = null;

        // 如果密码没有错误，那么允许登录
        if (!hasError(passwordEt)) {
            String loginString = "";
            // Code 20 sends the trimmed email as entered, with no dialing code; an empty field
            // shows a toast and stops.
            if (BaseApplication.APP_COUNTRY == 20) {
                loginString = nricNoEt.getText().toString().trim();
                if (CheckUtil.isEmpty(loginString)) {
                    ToastUtils.get().makeText(CommUtils.getContext(), CommUtils.getString(R.string.enter_email));
                    isSearch = true;
                    return;
                }
            } else {
                // Prefixes the selected dialing code to the typed number. An entry starting with
                // "+66(0)" is cut to "+66", so "+66(0)" with "812345678" gives "+66812345678". The
                // number field is not trimmed here.
                String countryCode = countrybeanList.get(selectCountryPosition).countryCode;
                if (!CheckUtil.isEmpty(countryCode) && countryCode.startsWith("+66(0)")) {
                    countryCode = "+66";
                }
                loginString = countryCode + nricNoEt.getText().toString();

                // Rejects the input when the combined string does not start with "+", for example
                // a dialing-code entry without one, or when no number was typed.
                if (!loginString.startsWith("+") || CheckUtil.isEmpty(nricNoEt.getText().toString())) {
                    // Title:Enter your mobile phone number
                    ToastUtils.get().makeText(mActivity, "Enter your mobile phone number");
                    isSearch = true;
                    return;
                }
            }

            // The password is sent exactly as typed, without trimming.
            String passwordString = passwordEt.getText().toString();


            // The presenter then calls the password login with the built login string and the
            // password.
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }

            // 城市和密码输入通过以后，调用登录接口
            mPresenter.passworldLogin(loginString, passwordString);

        } else {
            // This branch runs only when the password is blank; the inline error is already set by
            // `hasError`.
            ToastUtils.get().makeText(mContext, getString(R.string.please_check_fields));
        }
        // The early returns above set isSearch back themselves.
        isSearch = true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The login button calls `logIn` directly without checking
        // `isSearch`, which guards only the Enter-key path.
        int id = view.getId();
        if (id == com.fenridor.yyjobs.R.id.button_facebook_login) {
            loginWithFacebook();
        } else if (id == com.fenridor.yyjobs.R.id.button_google_login) {
            loginWithGoogle();
        } else if (id == com.fenridor.yyjobs.R.id.text_view_forgot_password) {
            startActivity(new Intent(mActivity, ForgotPasswordEditActivity.class));
        } else if (id == com.fenridor.yyjobs.R.id.button_login) {
            logIn();
        } else if (id == com.fenridor.yyjobs.R.id.iv_job_seeker_login_back_arrow) { // 退出这个页面
            finishPageNow();
        } else if (id == com.fenridor.yyjobs.R.id.tv_join_business) { // Google Play 打开商家端应用
            try {
                // Targets the store app by package so the link opens only there. Any exception
                // from `startActivity`, such as the store app being absent, is caught and shown as
                // a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.sollerex.business"));
                intent.setPackage("com.android.vending");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.get().makeText(mActivity, "No Google Play was found!");
            }
        } else if (id == com.fenridor.yyjobs.R.id.tv_sign_up) { // 跳转注册页面
            // Code 3 opens the sign-up input form directly with both social credentials cleared.
            // Other codes open the sign-up option screen and hand it this fragment's Google
            // client.
            if (BaseApplication.APP_COUNTRY == 3){ // 泰国
                EmployeeSignUpInputFragment signUpInputFragment =
                        (EmployeeSignUpInputFragment) EmployeeSignUpInputFragment.newInstance();
                signUpInputFragment.setFacebookAccessToken(null);
                signUpInputFragment.setGoogleSignInResult(null);
                start(signUpInputFragment);
            } else { // 其他国家
                ToastUtils.get().makeText(mActivity, "Please select your registration method");
                EmployeeSignUpOptionFragment signUpOptionFragment = EmployeeSignUpOptionFragment.newInstance();
                if (mGoogleApiClient != null) {
                    signUpOptionFragment.setGoogleApiClient(mGoogleApiClient);
                }
                start(signUpOptionFragment);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the Facebook callback manager first; then the Google request code
        // is checked.
        YYLogUtils.e("onActivityResult:FB或者Google登录完成回调");
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // Parses the Google sign-in outcome from the returned intent and hands it to
            // `getGoogleProfileData`.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            getGoogleProfileData(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only logs the failure; `loginWithGoogle` still launches the sign-in intent because the
     * client object is not null.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // An unresolvable error has occurred and Google APIs (including Sign-In) will not
        // be available.
        YYLogUtils.e("Google登录--连接失败");
    }

    /**
     * Static setter, also used by the delayed Facebook success handler, that stores the token
     * `FBLoginFailed` may pass on.
     */
    public static void setFacebookAccessToken(EmployeeLoginFragment fragment, AccessToken facebookAccessToken) {
        fragment.mFacebookAccessToken = facebookAccessToken;
    }

    /**
     * Static setter for the dialing-code index that `logIn` reads, kept apart from the spinner
     * listener.
     */
    public static void setSelectCountryPosition(EmployeeLoginFragment fragment, int countryPosition) {
        fragment.selectCountryPosition = countryPosition;
    }

    /**
     * Shows the reminder popup used for error code 5001; `isDestroyOnDismiss` releases the popup
     * once it closes.
     */
    private void showAccountInactivePopup() {
        new XPopup.Builder(mActivity)
                .moveUpToKeyboard(Boolean.FALSE)
                .isDestroyOnDismiss(true)
                .hasShadowBg(Boolean.TRUE)
                .asCustom(new UKLoginRemindPopup(mActivity))
                .show();
    }

    /**
     * Hides the overlay and saves the job-seeker role before the shared finish step, which writes
     * the same flag again.
     */
    @Override
    public void LoginSuccess(UserToken.DataBean successObj) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false); // 保存角色为求职者
        touristLogin(successObj.getMember_id());


    }

    /**
     * Same finish as the password login, without the separate role write; `touristLogin` still
     * stores the role.
     */
    @Override
    public void GoogleLoginSuccess(UserToken.DataBean successObj) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        touristLogin(successObj.getMember_id());
    }

    @Override
    public void FBLoginSuccess(UserToken.DataBean successObj) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        touristLogin(successObj.getMember_id());

    }

    /**
     * A null error only hides the overlay. Code 5001 shows the reminder popup, and any other code
     * shows the server's message.
     */
    @Override
    public void LoginFailed(BaseException errorMsg) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        if (errorMsg != null) {
            // 5001：账号未激活
            if (errorMsg.getCode() == 5001) {
                showAccountInactivePopup();
            } else {
                ToastUtils.get().makeText(mContext, errorMsg.getMyErrorMessage());
            }
        }
    }

    /**
     * Clears the tourist state, stores the job-seeker role and the member id as a string, and
     * posts `loginSuccess`. It then opens the main screen and finishes the host activity, so this
     * screen does not remain behind it.
     */
    private void touristLogin(int member_id) {
        YYJobsApplication.yyJobsApplication.setTourist(false);
        SPUtils.getInstance(CommUtils.getContext()).putBoolean("user_is_recruiter", false);
        SPUtils.getInstance(CommUtils.getContext()).putString("cache_user_id", "" + member_id);
        LiveEventBus.get("loginSuccess", Boolean.class).post(true);
        YYRouterService.countryPageService.startMainActivity();
        mActivity.finish();
    }

    /**
     * Shows the loading overlay before a presenter request; every result callback hides it again.
     */
    @Override
    public void RequestBefore() {
        progressBg.setVisibility(View.VISIBLE);
        jobSeekerLoginPB.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the request itself fails; hides the overlay and shows a generic server-error
     * toast.
     */
    @Override
    public void RequestFailed() {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        ToastUtils.get().makeText(mContext, R.string.request_server_error);
    }

    /**
     * Code 5001 shows the reminder popup. Any other error shows its message and opens the sign-up
     * input form, passing the Facebook token when one is held.
     */
    @Override
    public void FBLoginFailed(BaseException errorMsg) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        if (errorMsg != null) {
            // 5001：账号未激活
            if (errorMsg.getCode() == 5001) {
                showAccountInactivePopup();
            } else {
                ToastUtils.get().makeText(mContext, errorMsg.getMyErrorMessage());
                EmployeeSignUpInputFragment signUpInputFragment = (EmployeeSignUpInputFragment) EmployeeSignUpInputFragment.newInstance();
                if (mFacebookAccessToken != null) {
                    signUpInputFragment.setFacebookAccessToken(mFacebookAccessToken);
                }
                start(signUpInputFragment);
            }
        }
    }

    /**
     * Code 5001 shows the reminder popup. Any other error shows its message and opens the sign-up
     * input form, passing the Google result when one is held.
     */
    @Override
    public void GoogleLoginFailed(BaseException errorMsg) {
        progressBg.setVisibility(View.GONE);
        jobSeekerLoginPB.setVisibility(View.GONE);
        if (errorMsg != null) {
            // 5001：账号未激活
            if (errorMsg.getCode() == 5001) {
                showAccountInactivePopup();
            } else {
                ToastUtils.get().makeText(mContext, errorMsg.getMyErrorMessage());
                EmployeeSignUpInputFragment signUpInputFragment = (EmployeeSignUpInputFragment) EmployeeSignUpInputFragment.newInstance();
                if (mGoogleResult != null) {
                    signUpInputFragment.setGoogleSignInResult(mGoogleResult);
                }
                start(signUpInputFragment);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the shared loading dialog so it does not outlive this fragment.
        LoadingDialogManager.get().dismissLoading();
        super.onDestroy();
    }

    /**
     * Runs each time the fragment becomes visible: it empties the cached user token and replaces
     * the cached profile with a blank one, so no earlier session data stays available on the login
     * screen.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // clear user cache
        SPUtils.getInstance(CommUtils.getContext()).putString("user_token_v3", "");
        ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", new UserProfile());
    }
}
