/*
 * Shows a terms page in a web view built at runtime and, when the launching intent asks for it, a
 * bottom box with a checkbox and a submit button that stays locked during a five-second countdown.
 * startInstance packs id, url, title and the submit flag into the intent, and getDataFromIntent
 * copies them into fields that init then reads while it binds views, sets the title, creates the
 * web view and wires the button. Submitting with the box checked either calls the view model's
 * agreeAustraliaPerthTerm for a non-empty id, closing only when mSubmitLiveData reports true, or
 * posts a detail event and closes at once. Pause, resume and destroy are forwarded to the web
 * view, and destroy also cancels the timer.
 */
package com.sollerex.component_parttime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.mvvm.vm.AustraliaPerthTermWebViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class AustraliaPerthTermWebActivity extends BasicYYActivity<AustraliaPerthTermWebViewModel> {

    private MyWebView mWebView;
    private WebViewProgressBar mPbWebView;
    private FrameLayout mFlContent;
    private EasyTitleBar mEasyTitleBar;
    /**
     * Filled only from the intent; an empty title lets the page's own title reach the title bar,
     * and an empty id switches submit to the event path.
     */
    private String mWeburl;
    private String mWebtitle;
    private String mId;

    private CountDownTimer mCountDownTimer;

    private CheckBox cbTermsConditions;
    private View llButtonBox;
    private TextView buttonSubmit;
    /**
     * Defaults to false, the same default getDataFromIntent uses when the extra is absent, so the
     * bottom box is hidden unless a caller asks for it.
     */
    private boolean isShowSubmit = false;

    private void initTitles() {
        mEasyTitleBar.setHasStatusPadding(true);
        mEasyTitleBar.setVisibility(View.VISIBLE);
        mPbWebView.setVisibility(View.VISIBLE);
        // A passed title wins; when it is empty the bar is left for titleChange to fill from the
        // loaded page.
        if (!CheckUtil.isEmpty(mWebtitle)) {
            mEasyTitleBar.setTitle(mWebtitle);
        }
    }

    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        TextView textViewTermsAndConditions = findViewById(R.id.text_view_terms_and_conditions);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = findViewById(R.id.fl_content);
        llButtonBox = findViewById(R.id.ll_button_box);
        cbTermsConditions = (CheckBox) findViewById(R.id.check_box_terms_conditions);
        buttonSubmit = (TextView) findViewById(R.id.button_submit);
        textViewTermsAndConditions.setText(mWebtitle);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Created in code rather than inflated and added to mFlContent at the end of this method,
        // which is the parent onDestroy detaches it from.
        mWebView = new MyWebView(this);
        mWebView.setLayoutParams(params);
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int progress) {
                // Reaching 100 fills the bar, closes any loading dialog and hides the bar after
                // 200 ms; any lower value shows the bar again, so a later page load inside the
                // view brings it back.
                if (progress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200);
                } else {
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                int progressT = progress;
                // Low values are raised so the bar always shows some fill, e.g. a reported 3 is
                // drawn as 10.
                if (progress < 10) {
                    progressT = 10;
                }
                mPbWebView.setProgress(progressT);
            }

            @Override
            public void titleChange(String title) {
                // Page titles are ignored whenever the caller supplied one.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(title);
                }
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }

            @Override
            public void onInnerLinkChecked() {
            }

            @Override
            public void onWebLoadError() {
            }
        });
        // A null or empty url skips loading, but the blank web view is still added to the layout.
        if (!TextUtils.isEmpty(mWeburl)) {
            YYLogUtils.w("加载的网页地址：" + mWeburl);
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);
    }

    private void showBottomButtonBox() {
        llButtonBox.setVisibility(View.VISIBLE);
        // Locks the button and shows the five-second hint before the timer's first tick replaces
        // it.
        buttonSubmit.setEnabled(false);
        buttonSubmit.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
        buttonSubmit.setText("Please swipe to read to the bottom (5S)");
        startCountDownTimer();

    }

    @SuppressLint("SetTextI18n")
    private void startCountDownTimer() {
        // Runs 5000 ms with a tick every 1000 ms; the seconds shown come from integer division, so
        // 3999 ms remaining displays as 3S.
        mCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔多少毫秒回调
                YYLogUtils.w("倒计时 ==》" + millisUntilFinished);
                buttonSubmit.setEnabled(false);
                buttonSubmit.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.main_topitem_enable));
                buttonSubmit.setText("Please swipe to read to the bottom (" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                // Only here does the button become enabled and get its normal background and
                // submit label.
                buttonSubmit.setEnabled(true);
                buttonSubmit.setBackgroundResource(com.calderio.componentservice.R.drawable.selector_app_blue_button_round2_bg);
                buttonSubmit.setText(com.calderio.componentservice.R.string.submit);
                // The click listener set in init stays: it agrees through the view model or the detail event.
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Starts from the application context returned by CommUtils, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; the extra keys must match those read in getDataFromIntent.
     */
    public static void startInstance(String id, String weburl, String webtitle, boolean isShowSubmit) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, AustraliaPerthTermWebActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("web_url", weburl);
        intent.putExtra("title", webtitle);
        intent.putExtra("is_show_submit", isShowSubmit);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mId = intent.getStringExtra("id");
        mWeburl = intent.getStringExtra("web_url");
        mWebtitle = intent.getStringExtra("title");
        isShowSubmit = intent.getBooleanExtra("is_show_submit", false);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_australia_perth_term_web;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        initView();
        initTitles();
        initWeb();
        buttonSubmit.setOnClickListener(v -> {
            // An unchecked box only shows a toast naming the title, so nothing is sent or posted.
            if (cbTermsConditions.isChecked()) {
                if (!CheckUtil.isEmpty(mId)) {
                    // The loading dialog opened here is closed by the mSubmitLiveData observer in
                    // initObserver.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.agreeAustraliaPerthTerm(mId);
                }else {
                    // With no id there is no network call: agreement is reported to the detail
                    // screen through the event bus and the page closes immediately.
                    LiveEventBus.get("event_agree_term_conditions_australia_perth_detail").post(true);
                    finish();
                }
            } else {
                ToastUtils.get().makeText(CommUtils.getContext(), "Please agree to Example App's " + mWebtitle);
            }
        });
        // The listener is attached either way. The intent flag controls whether the box is shown
        // and its countdown started.
        if (isShowSubmit) {
            showBottomButtonBox();
        } else {
            llButtonBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Every result closes the loading dialog, but only true refreshes the terms list and
        // finishes; false keeps the page open so the user can submit again.
        mPresenter.mSubmitLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LoadingDialogManager.get().dismissLoading();
                if (aBoolean) {
                    LiveEventBus.get("event_refresh_terms_list_australia_perth", Boolean.class).post(true);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history and only leaves the activity when there is
        // nothing left to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy, and the field is nulled so the null
        // checks in onResume and onPause skip it afterwards.
        if (mWebView != null) {
            mWebView.clearCache(true);
            if (mFlContent != null) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // Cancelling stops pending onTick and onFinish calls from touching the button after the
        // activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

}
