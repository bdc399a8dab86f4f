/*
 * Shows a terms page in a WebView and lets the user submit agreement only after scrolling to the
 * bottom and then waiting five seconds. init first wires the views. initTitles then picks the
 * title and page address from BaseApplication.APP_COUNTRY, and initWeb builds the WebView and
 * loads that address. Reaching the bottom of the page reveals the button box and starts the
 * countdown. When the countdown ends, the submit button is enabled with a handler that, if the
 * checkbox is ticked, posts true on the "event_agree_term_conditions" LiveEventBus channel and
 * closes the screen. The country value also switches the labels, the title and the
 * missing-agreement toast.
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

/**
 * 单独的Terms and Conditions web界面展示，当用户滑到底部时才能点击button
 */
public class AdditionalTermWebActivity  extends BasicYYActivity {
    /**
     * Title bar that shows mWebtitle, or the page's own title when mWebtitle is empty.
     */
    private EasyTitleBar mEasyTitleBar;

    /**
     * Load progress bar, driven by progressChange and hidden 200 ms after the page reaches 100.
     */
    private WebViewProgressBar mPbWebView;

    /**
     * WebView 的容器 FrameLayout
     */
    private FrameLayout mFlContent;

    /**
     * WebView 的控件
     */
    private MyWebView mWebView;



    /**
     * WebView的标题
     */
    private String mWebtitle;

    /**
     * 加载的网页的url
     */
    private String mWeburl;

    /**
     * 倒计时的控制器
     */
    private CountDownTimer mCountDownTimer;

    /**
     * 底部按钮区域
     */
    private View llButtonBox;

    /**
     * agree checkbox
     */
    private CheckBox cbTermsConditions;
    /**
     * button submit 按钮
     */
    private TextView buttonSubmit;

    /**
     * Agreement label whose text depends on whether APP_COUNTRY is 20.
     */
    private TextView mTermIAgreeTv;

    /**
     * Label next to the checkbox; APP_COUNTRY 20 uses the user agreement string and other values
     * use the terms string.
     */
    private TextView mTermAndConditionsTv;



    @Override
    public int getLayoutResId() {
        return com.calderio.employeeprofilecomponent.R.layout.activity_additional_term_web;
    }

    /**
     * The order matters. initView must run first because initTitles writes to the title bar and
     * progress bar. initTitles must run before initWeb so that mWeburl is set when the page is
     * loaded.
     */
    @Override
    public void init() {
        //全面屏和缺口屏的设置
        StatusBarUtils.immersive(this);
        initView();
        initTitles();
        initWeb();

    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created in code at match-parent size and is added to mFlContent only
        // after its listeners are set and the load has started.
        mWebView = new MyWebView(this);
        mWebView.setLayoutParams(layoutParams);
        //设置监听事件
        mWebView.setMyWebViewScrollListener(new MyWebView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
            }

            // This is the only path that shows the button box; reaching the bottom again restarts
            // the five-second countdown.
            @Override
            public void onScrollToBottom() {
                //滑动到了底部
                YYLogUtils.w("onScrollToBottom了");
                showBottomButtonBox();
            }
        });
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int newProgress) {
                // At 100 the bar is filled and the loading dialog is dismissed, and the bar is
                // hidden after a 200 ms delay so the full bar is briefly seen. The code then falls
                // through and sets 100 a second time.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    //设置延迟试图消失
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE),200);

                } else {
                    // A new load after the bar was hidden brings it back.
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                //进度条处理
                if (newProgress < 10) {
                    // Low values are raised to 10 so the bar always shows some fill; for example,
                    // 3 is drawn as 10 while 45 stays 45.
                    newProgress = 10;
                }
                mPbWebView.setProgress(newProgress);
            }

            @Override
            public void titleChange(String title) {
                // The page's own title is used only when initTitles left no title.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(title);
                }
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                //系统内部的回调
            }

            @Override
            public void onWebLoadError() {

            }

            @Override
            public void onInnerLinkChecked() {

            }
        });
        // An empty address skips loading, but the WebView is still added to the container.
        if (!TextUtils.isEmpty(mWeburl)) {
            YYLogUtils.w("加载的网页地址：" + mWeburl);
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);
    }

    /**
     * Chooses the title and page address from BaseApplication.APP_COUNTRY. Any value without its
     * own branch falls to the final default address, and values 5 and 6 load the same page.
     */
    private void initTitles() {
        //设置标题的地址
        if(BaseApplication.APP_COUNTRY == 20){
            // 设置不同的标题。
            mWebtitle = CommUtils.getString(R.string.user_agreement);
        }else{
            mWebtitle = "Terms Policy";
        }
        // Each branch sets only mWeburl. Value 19 picks its language parameter from
        // InterNationalUtils.currentLanguageIsDutch, and value 8 takes its address from
        // YYConstants instead of a literal.
        if (BaseApplication.APP_COUNTRY == 1) {
            mWeburl = "https://malaysia.staffing-portal.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 2) {
            mWeburl = "https://hongkong.talent-hub.example/terms.html";
        } else if (BaseApplication.APP_COUNTRY == 3) {
            mWeburl = "https://thailand.staffing-portal.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 4) {
            mWeburl = "https://indonesia.admin.staffing-portal.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 5) {
            mWeburl = "https://australia.admin.staffing-portal.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 6) {
            mWeburl = "https://australia.admin.staffing-portal.example/terms/TermsAndConditions.html";
        } else if (BaseApplication.APP_COUNTRY == 7) {
            mWeburl = "https://uae.admin.staffing-portal.example/terms/TermsAndConditions.html";
        }else if (BaseApplication.APP_COUNTRY == 8) {
            mWeburl = YYConstants.getUrlVietnamTermsConditions();
        }else if (BaseApplication.APP_COUNTRY == 9) {
            mWeburl = "https://cambodia.admin.staffing-portal.example/terms/TermsAndConditions.html";
        }else if (BaseApplication.APP_COUNTRY == 10){ //韩国
            mWeburl = "https://korea.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 11){ //日本
            mWeburl = "https://japan.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 12){ //美国
            mWeburl = "https://us.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 13){ //意大利
            mWeburl = "https://italy.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 14){ //西班牙
            mWeburl = "https://spain.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 15){ //法国
            mWeburl = "https://france.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 16){ //德国
            mWeburl = "https://germany.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 17){ //英国
            mWeburl = "https://uk.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 18){ //加拿大
            mWeburl = "https://canada.talent-hub.example/terms.html";
        }else if (BaseApplication.APP_COUNTRY == 19){ //荷兰
            if (InterNationalUtils.currentLanguageIsDutch()) {
                //说明是荷兰语
                mWeburl = "https://netherlands.talent-hub.example/terms.html?language=nl";
            }else{
                //默认加载英文版
                mWeburl = "https://netherlands.talent-hub.example/terms.html?language=en";
            }
        }else if(BaseApplication.APP_COUNTRY == 20){
            //澳洲珀斯地区的
            mWeburl = "https://australia-perth.admin.staffing-portal.example/terms/TermsAndConditions.html";
        }else {
            mWeburl = "https://staffing-portal.example/terms/TermsAndConditions.html";
        }
        // The title bar reserves status-bar space, matching the immersive status bar set in init.
        mEasyTitleBar.setHasStatusPadding(true);
        mEasyTitleBar.setVisibility(View.VISIBLE);
        mPbWebView.setVisibility(View.VISIBLE);

        //设置标题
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

        // Uses the same APP_COUNTRY check as initTitles, so the labels and the title agree for
        // value 20.
        if(BaseApplication.APP_COUNTRY == 20){
            // 设置不同的标题。
            mTermIAgreeTv.setText(CommUtils.getString(R.string.i_agree_yy_part_perth));
            mTermAndConditionsTv.setText(CommUtils.getString(R.string.user_agreement));
        }else {
            mTermIAgreeTv.setText(CommUtils.getString(R.string.i_agree_yy_part));
            mTermAndConditionsTv.setText(CommUtils.getString(R.string.terms_conditions));
        }

    }

    /**
     * The button is shown disabled with the countdown text before the timer's first tick, so it
     * cannot be tapped during the wait.
     */
    private void showBottomButtonBox() {
        llButtonBox.setVisibility(View.VISIBLE);
        buttonSubmit.setEnabled(false);
        buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
        buttonSubmit.setText("Please swipe to read to the bottom (5S)");
        startCountDownTimer();
    }

    @SuppressLint("SetTextI18n")
    private void startCountDownTimer() {
        // Cancelling the old timer stops two timers from updating the button at once when the
        // bottom is reached more than once.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        // Five seconds in total, with a tick each second.
        mCountDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //当前倒计时
                YYLogUtils.w("倒计时 ==》" + millisUntilFinished);
                buttonSubmit.setEnabled(false);
                buttonSubmit.setBackgroundColor(CommUtils.getColor(R.color.main_topitem_enable));
                // Integer division truncates, so 4300 ms remaining is shown as "(4S)".
                buttonSubmit.setText("Please swipe to read to the bottom (" + millisUntilFinished / 1000 + "S)");
            }

            @Override
            public void onFinish() {
                //倒计时结束
                buttonSubmit.setEnabled(true);
                // The click listener is set only when a countdown finishes; each later finish
                // replaces it with an identical one.
                buttonSubmit.setBackgroundResource(R.drawable.selector_app_blue_button_round2_bg);
                buttonSubmit.setText(R.string.submit);
                buttonSubmit.setOnClickListener(v -> {
                    // Agreement is reported only when the checkbox is ticked; otherwise the screen
                    // stays open and a toast asks for the tick.
                    if(cbTermsConditions.isChecked()){
                        //发送一个消息出去
                        //同意
                        LiveEventBus.get("event_agree_term_conditions").post(true);
                        //关闭界面
                        finish();
                    }else{
                        //提示用户，需要勾选一下复选框
                        if(BaseApplication.APP_COUNTRY == 20){
                            // For APP_COUNTRY 20 the prompt is built from mWebtitle; other values
                            // use a fixed string resource.
                            ToastUtils.get().makeText(CommUtils.getContext(), "Please agree " + mWebtitle);
                        }else{
                            ToastUtils.get().makeText(CommUtils.getContext(), R.string.error_message_no_agreement);
                        }
                    }
                });
            }
        };
        mCountDownTimer.start();
    }


    /**
     * Launches from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK
     * is required.
     */
    public static void startInstance(){
        Context appContext = CommUtils.getContext();
        Intent intent = new Intent(appContext, AdditionalTermWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the screen's resume and pause to the WebView; the null check covers calls made
        // before initWeb or after onDestroy.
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
        // The WebView is detached from its container before it is destroyed, and the field is
        // cleared so later lifecycle calls skip it.
        if (mWebView != null) {
            /**
             * 清空缓存
             */
            mWebView.clearCache(true);
            /**
             * 从Layout中移除
             */
            if (mFlContent != null) {
                mFlContent.removeView(mWebView);
            }

            /**
             * 移除所有View
             */
            mWebView.removeAllViews();
            /**
             * 摧毁Webview
             */
            mWebView.destroy();
            mWebView = null;
        }
        // Cancelling the timer stops onTick and onFinish from touching the button after the screen
        // is gone.
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and closes the screen only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
