/*
 * Shows a privacy page in a web view and records that the user agreed to it. init runs initView to
 * bind widgets and set the agree label, then initTitles to choose the title and URL from
 * BaseApplication.APP_COUNTRY, then initWeb to build the web view, load the URL and add it to the
 * container. Scrolling to the bottom shows the button box and starts a five-second countdown.
 * After the countdown, submit posts an agreement event and closes the screen, but only if the
 * checkbox is ticked. Lifecycle callbacks pass pause and resume on to the web view, and onDestroy
 * releases the web view and cancels the timer.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYConstants;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AdditionalDataPrivacyWebActivity extends BasicYYActivity {

    private EasyTitleBar mEasyTitleBar;
    private WebViewProgressBar mPbWebView;
    private FrameLayout mFlContent;
    private MyWebView mWebView;
    /**
     * Set by initTitles before initWeb reads it. If it is empty, no page is loaded.
     */
    private String mWeburl;
    /**
     * Filled in initTitles before the page loads. While it is non-empty, titleChange never
     * replaces the title bar text with the page's own title.
     */
    private String mWebtitle;
    private View llButtonBox;
    private TextView buttonSubmit, mTermIAgreeTv, mTermAndConditionsTv;
    private CheckBox cbTermsConditions;
    /**
     * Also serves as a "countdown started" flag. A non-null value makes showBottomButtonBox return
     * at once, so the countdown runs only one time.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Uses mEasyTitleBar and mPbWebView, so initView must run first. Country value 20 gets the
     * data_privacy title and every other value gets privacy_policy.
     */
    private void initTitles() {
        if (BaseApplication.APP_COUNTRY == 20) {
            mWebtitle = CommUtils.getString(R.string.data_privacy);
        } else {
            mWebtitle = CommUtils.getString(R.string.privacy_policy);
        }
        // Each matched APP_COUNTRY value selects a fixed page. Values 4 and 5 share the same URL,
        // and 8 takes its URL from YYConstants. Any value not listed, including 0 or a negative
        // number, falls through to the final else branch.
        if (BaseApplication.APP_COUNTRY == 1) {
            mWeburl = "https://malaysia.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mWeburl = "https://hongkong.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mWeburl = "https://thailand.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mWeburl = "https://indonesia.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mWeburl = "https://indonesia.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 6) {
            mWeburl = "https://australia.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mWeburl = "https://uae.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 8) {
            mWeburl = YYConstants.getUrlVietnamPrivacyPolicy();
        } else if (BaseApplication.APP_COUNTRY == 9) {
            mWeburl = "https://cambodia.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 10) {
            mWeburl = "https://korea.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 11) {
            mWeburl = "https://japan.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 12) {
            mWeburl = "https://america.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 13) {
            mWeburl = "https://italy.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 14) {
            mWeburl = "https://spain.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 15) {
            mWeburl = "https://france.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 16) {
            mWeburl = "https://germany.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 17) {
            mWeburl = "https://britain.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 18) {
            mWeburl = "https://canada.jobsite.example/privacy.html";
        } else if (BaseApplication.APP_COUNTRY == 19) {
            // For value 19 the same page is loaded with a language query parameter, nl when the
            // current language is Dutch and en otherwise.
            if (InterNationalUtils.currentLanguageIsDutch()) {
                mWeburl = "https://netherlands.jobsite.example/privacy.html?language=nl";
            } else {
                mWeburl = "https://netherlands.jobsite.example/privacy.html?language=en";
            }
        } else if (BaseApplication.APP_COUNTRY == 20) {
            mWeburl = "https://australia-perth.jobsite.example/privacy.html";
        } else {
            mWeburl = "https://sg.jobsite.example/privacy.html";
        }

        mEasyTitleBar.setHasStatusPadding(true);
        mEasyTitleBar.setVisibility(View.VISIBLE);
        mPbWebView.setVisibility(View.VISIBLE);
        // If the title is empty, the bar is left for titleChange to fill from the page's title.
        if (!CheckUtil.isEmpty(mWebtitle)) {
            mEasyTitleBar.setTitle(mWebtitle);
        }
    }

    private void initView() {
        mEasyTitleBar = findViewById(com.calderio.employeeprofilecomponent.R.id.easy_title_bar);
        mPbWebView = findViewById(com.calderio.employeeprofilecomponent.R.id.pb_web_view);
        mFlContent = findViewById(com.calderio.employeeprofilecomponent.R.id.fl_content);
        llButtonBox = findViewById(com.calderio.employeeprofilecomponent.R.id.ll_button_box);

        cbTermsConditions = findViewById(com.calderio.employeeprofilecomponent.R.id.check_box_terms_conditions);
        buttonSubmit = findViewById(com.calderio.employeeprofilecomponent.R.id.button_submit);
        mTermIAgreeTv = findViewById(com.calderio.employeeprofilecomponent.R.id.tv_additional_term_i_agree);
        mTermAndConditionsTv = findViewById(com.calderio.employeeprofilecomponent.R.id.text_view_terms_and_conditions);
        // Uses the same value-20 test as initTitles, so the agree label and the link text match
        // the page title.
        if (BaseApplication.APP_COUNTRY == 20) {
            mTermIAgreeTv.setText(CommUtils.getString(R.string.i_agree_yy_part_perth));
            mTermAndConditionsTv.setText(CommUtils.getString(R.string.data_privacy));
        } else {
            mTermIAgreeTv.setText(CommUtils.getString(R.string.i_agree_yy_part));
            mTermAndConditionsTv.setText(CommUtils.getString(R.string.privacy_policy));
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        // The web view is created in code rather than in the layout, and these params make it fill
        // mFlContent.
        final ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new MyWebView(AdditionalDataPrivacyWebActivity.this);
        mWebView.setLayoutParams(params);
        // onScrollToBottom may fire many times while the user scrolls. showBottomButtonBox ignores
        // every call after the first.
        mWebView.setMyWebViewScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScrollToBottom() {
                YYLogUtils.w("onScrollToBottom了");
                showBottomButtonBox();
            }

            @Override
            public void onScroll(int t) {

            }

        });
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }


            @Override
            public void progressChange(final int newProgress) {
                // At 100 the loading dialog is dismissed and the bar is hidden after 200 ms, so
                // the full bar stays briefly visible. Any lower value shows the bar again if it
                // was hidden, for example when a linked page starts loading.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200);
                } else {
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                // The bar never shows less than 10: a progress of 3 is shown as 10, and 55 is
                // shown as 55. At 100 this sets the same value again.
                int theProgress; // 进度条最少显示10
                if (newProgress < 10) theProgress = 10;
                else theProgress = newProgress;
                mPbWebView.setProgress(theProgress);
            }

            @Override
            public void titleChange(String title) {
                // The page's own title is used only when initTitles produced no title.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(title);
                }
            }

            @Override
            public void onInnerLinkChecked() {

            }

            @Override
            public void onWebLoadError() {

            }
        });
        // With an empty URL nothing is loaded, but the empty web view is still added to the
        // container.
        if (!TextUtils.isEmpty(mWeburl)) {
            YYLogUtils.w("加载的网页地址：" + mWeburl);
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);
    }

    /**
     * Called when the page is scrolled to the bottom. On the first call it shows the button box
     * disabled and starts the five-second countdown before submit works.
     */
    private void showBottomButtonBox() {
        // Stops a second countdown from starting when the bottom is reached again.
        if (mCountDownTimer != null) {
            return;
        }
        llButtonBox.setVisibility(View.VISIBLE);
        // The button stays disabled and has no click listener until onFinish attaches one.
        buttonSubmit.setEnabled(false);
        buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        buttonSubmit.setText("Please swipe to read to the bottom (5S)");
        startCountDownTimer();
    }

    @SuppressLint("SetTextI18n")
    private void startCountDownTimer() {
        // Runs for 5000 ms and ticks about every 1000 ms. The label uses integer division of the
        // remaining time, so 3999 ms shows "3S".
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                YYLogUtils.w("倒计时 ==》" + millisUntilFinished);
                buttonSubmit.setEnabled(false);
                buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                buttonSubmit.setText("Please swipe to read to the bottom (" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                // Enables the button and attaches its handler only now, so submit can never work
                // before the five seconds have passed.
                buttonSubmit.setEnabled(true);
                buttonSubmit.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                buttonSubmit.setText(R.string.submit);
                buttonSubmit.setOnClickListener(v -> {
                    // The checkbox is read when the button is clicked, not when the countdown
                    // ends, so the user can tick it after the timer finishes.
                    if (cbTermsConditions.isChecked()) {
                        // The agreement is reported only through this bus event, and then the
                        // screen closes.
                        LiveEventBus.get("event_agree_data_privacy").post(true);
                        finish();
                    } else {
                        // The toast repeats the chosen title, for example "Please agree " followed
                        // by the privacy_policy string.
                        ToastUtils.get().makeText(CommUtils.getContext(), "Please agree " + mWebtitle);
                    }
                });
            }
        }.start();
    }

    public static void startInstance() {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AdditionalDataPrivacyWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_additional_term_web;
    }

    @Override
    public void init() {
        // The order matters. initTitles needs the views bound by initView, and initWeb needs
        // mWeburl and mFlContent.
        StatusBarUtils.immersive(this);
        initView();
        initTitles();
        initWeb();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mWebView exists only between initWeb and onDestroy, so pause and resume check it for
        // null.
        if (null != mWebView) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mWebView) {
            mWebView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is taken out of its container before destroy, and the field is then cleared
        // so the null checks elsewhere skip it.
        if (mWebView != null) {
            mWebView.clearCache(true);
            if (null != mFlContent) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

        // Cancelling the timer stops onTick and onFinish from touching views after the Activity
        // has been destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history. The default back action runs only when
        // there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
