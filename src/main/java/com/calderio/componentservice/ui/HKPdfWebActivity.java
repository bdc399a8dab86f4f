/*
 * Shows a web page full screen, lets the user save it as an A4 PDF through the Android print
 * service, and connects the page's JavaScript to native actions. startInstance packs title, URL
 * and a hide-title flag into an intent. getDataFromIntent reads them back and also pulls a
 * notification id and an availability flag from the URL's query. init relies on those stored
 * values and builds views, title bar and web view in that order. The two JavaScript bridge objects
 * turn page events into event-bus broadcasts, view-model requests or closing the screen, and the
 * view model reports back through the IGlobalWebView callbacks.
 */
package com.calderio.componentservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyPDFWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.mvvm.view.IGlobalWebView;
import com.calderio.componentservice.mvvm.vm.WebViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Screen whose WebViewModel is reached as mPresenter. Its accept-job and delete-notification
 * results come back through onAcceptNotifyJobuccess and onDeleteNotificationSuccess.
 */
public class HKPdfWebActivity extends BasicYYActivity<WebViewModel> implements IGlobalWebView {

    private EasyTitleBar mEasyTitleBar;
    private WebViewProgressBar mPbWebView;
    private FrameLayout mFlContent;
    private MyPDFWebView mWebView;

    private String mWeburl; //网页地址
    private String mWebtitle; //网页名称
    private boolean isHideTitleBar;
    /**
     * Taken from the URL's "availability" query value; "1" sends page button clicks through
     * requestAcceptJob instead of a direct broadcast. Stays null if the URL has no such value.
     */
    private String mAvailability;
    /**
     * Taken from the URL's "msg_id" query value and stays null if absent; the delete and accept
     * flows both need it.
     */
    private String mNotifyId;

    /**
     * Hands the web view's print adapter to the system print service, preset to ISO A4 paper.
     */
    private void createPdfFromWebView(WebView webview) {
        PrintManager printManager = (PrintManager) getSystemService(
                Context.PRINT_SERVICE);
        // Appending the current time in milliseconds gives each save a different job name.
        String name = this.getString(R.string.app_name) + " PAYMENT INVOICE" + Calendar.getInstance().getTimeInMillis();
        String jobName = name;

        PrintDocumentAdapter printAdapter =
                webview.createPrintDocumentAdapter(jobName);
        printManager.print(jobName,
                printAdapter,
                new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }

    /**
     * When the title bar is hidden, a loading dialog stands in for the progress bar;
     * progressChange dismisses it once loading reaches 100.
     */
    private void initTitles() {
        if (isHideTitleBar) {
            mEasyTitleBar.setVisibility(View.GONE);
            mPbWebView.setVisibility(View.GONE);
            LoadingDialogManager.get().showLoading(this);
        } else {
            mEasyTitleBar.setHasStatusPadding(true);
            mEasyTitleBar.setVisibility(View.VISIBLE);
            mPbWebView.setVisibility(View.VISIBLE);
            // With no title passed in, the title is left for titleChange to fill from the page.
            if (!CheckUtil.isEmpty(mWebtitle)) {
                mEasyTitleBar.setTitle(mWebtitle);
            }
        }

        // Clearing the right side first keeps repeated calls from stacking several Save buttons.
        mEasyTitleBar.getRightLayout().removeAllViews();

        mEasyTitleBar.addRightText(CommUtils.getString(R.string.save), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                createPdfFromWebView(mWebView);
            }
        });
    }

    /**
     * Must run before initTitles and initWeb, which use these views without null checks.
     */
    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = findViewById(R.id.fl_content);
    }


    @SuppressLint({"AddJavascriptInterface"})
    private void initWeb() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mWebView = new MyPDFWebView(this);
        mWebView.setLayoutParams(layoutParams);

        // 绑定JS
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(), "webkit");
        // Page scripts reach the two bridge objects under the names "webkit" and "App"; only
        // methods marked @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "App");

        mWebView.setOnWebChangeListener(new MyPDFWebView.OnWebChangeListener() {
            @Override
            public void onInnerLinkChecked() {

            }

            @Override
            public void onWebLoadError() {

            }

            @Override
            public void progressChange(int newProgress) {
                // At 100 the bar is filled, the loading dialog closed, and the bar hidden 200 ms
                // later so the full bar shows briefly.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200L);
                } else {
                    // A new load after an earlier one finished shows the bar again, but only when
                    // the title bar is visible.
                    if (mPbWebView.getVisibility() == View.GONE && !isHideTitleBar) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                if (!isHideTitleBar) {
                    int currentProgress = newProgress;
                    // Progress below 10 is raised to 10 so a just-started load still shows a
                    // visible sliver: 3 displays as 10, 45 as 45.
                    if (currentProgress < 10) {
                        currentProgress = 10;
                    }
                    mPbWebView.setProgress(currentProgress);
                }
            }

            @Override
            public void titleChange(String title) {
                // A page title never replaces a title passed in by the caller.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(title);
                }
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams fileChooserParams) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

        // With an empty URL nothing is loaded, but the blank web view is still added.
        if (!TextUtils.isEmpty(mWeburl)) {
            YYLogUtils.w("加载的网页地址：" + mWeburl);
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);

    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mWebtitle = intent.getStringExtra("webtitle");
        mWeburl = intent.getStringExtra("weburl");
        isHideTitleBar = intent.getBooleanExtra("hideTitleBar", false);

        // Both values come from the URL's query string, so a URL without them leaves the fields
        // unchanged.
        String id = CommUtils.getValueByName(mWeburl, "msg_id");
        String availability = CommUtils.getValueByName(mWeburl, "availability");
        YYLogUtils.w("获取通知的id:" + id);
        YYLogUtils.w("获取是否需要弹窗提示" + availability);
        if (!CheckUtil.isEmpty(id)) {
            mNotifyId = id;
        }
        if (!CheckUtil.isEmpty(availability)) {
            mAvailability = availability;
        }
    }

    @Override
    public WebViewModel createPresenters() {
        return new WebViewModel(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_global_web;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);

        initView();
        initTitles();
        initWeb();

    }

    @Override
    public void onAcceptNotifyJobuccess(String data) {
        YYLogUtils.w("同意这个工作的回调：" + data);
        LiveEventBus.get("event_notification_click_hander").broadcast(data);
        mActivity.finish();
    }

    @Override
    public void onDeleteNotificationSuccess(String data) {
        //删除消息成功回调
        YYLogUtils.w("删除成功回调：" + data);
        // The deleted id is broadcast only if the URL supplied one; the screen closes in either
        // case.
        if (!CheckUtil.isEmpty(mNotifyId))
            LiveEventBus.get("event_notification_delete").broadcast(mNotifyId);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before destroy, and the field is nulled so the
        // null-checked lifecycle methods skip it afterwards.
        if (mWebView != null) {
            mWebView.clearCache(true);
            if (mFlContent != null) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page's own history first and closes the screen only when there is nothing
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * Defaults to a visible title bar and an empty token.
     */
    public static void startInstance(String webtitle, String weburl) {
        startInstance(webtitle, weburl, false);
    }

    public static void startInstance(String webtitle, String weburl, boolean isHideTitleBar) {
        startInstance(webtitle, weburl, isHideTitleBar, "");
    }

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK must be added.
     */
    public static void startInstance(String webtitle, String weburl, boolean isHideTitleBar, String token) {
        Context mContext = CommUtils.getContext();
        Intent intent = new Intent(mContext, HKPdfWebActivity.class);
        intent.putExtra("webtitle", webtitle);
        intent.putExtra("weburl", weburl);
        intent.putExtra("hideTitleBar", isHideTitleBar);
        intent.putExtra("token", token);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    // 跟新调用的方法
    public class H5NewCallBackAndroid {
        /**
         * Empty data is ignored. With availability "1" the data goes through the accept-job
         * request; otherwise it is broadcast unchanged.
         */
        @JavascriptInterface
        public void onClickButtonHandler(String data) {
            YYLogUtils.w("数据：" + data);
            if (!CheckUtil.isEmpty(data)) {
                YYLogUtils.w("是否需要弹窗提示==：" + mAvailability);
                if ("1".equals(mAvailability)) {
                    requestAcceptJob(data);
                } else {
                    LiveEventBus.get("event_notification_click_hander").broadcast(data);
                }
            }
        }


        @JavascriptInterface
        public void onAgree(String obj) {
            YYLogUtils.w("onAgree-数据obj：" + obj);
            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
            mActivity.finish();
        }


        @JavascriptInterface
        public void onClose(String obj) {
            YYLogUtils.w("onClose-数据obj：" + obj);
            mActivity.finish();
        }


        // 打开新的网页
        @JavascriptInterface
        public void hopRouting(String data) {
            YYLogUtils.w("hopRouting-数据：" + data);
            startInstance("", data);
        }


        // 关闭年度账单
        @JavascriptInterface
        public void closeYYAnnualReport(Object data) {
            YYLogUtils.w("数据：" + data);
            YYLogUtils.w("关闭年度账单");
            finish();
        }

        // jon Tips分享
        @JavascriptInterface
        public void shareJobTips(String str) {
            YYLogUtils.w("JobTips分享" + str);
            // Bridge methods run off the main thread, so the request and its observation, tied to
            // this activity's lifecycle, are posted to the main handler.
            CommUtils.getHandler().post(() -> {
                // The id comes from the URL this screen was opened with, not the page now shown,
                // and is null when that URL has no "id" parameter.
                String jobTipId = Uri.parse(mWeburl).getQueryParameter("id");
                mPresenter.jobTipsShare(jobTipId).observe(HKPdfWebActivity.this, action -> {
                    // The share chooser opens only when the share request returns a non-null
                    // result; the shared text is the string from the page.
                    if (action != null) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, str);
                        shareIntent.setType("text/plain");
                        startActivity(Intent.createChooser(shareIntent, "Share Bulletin Board Details to:"));
                    }
                });
            });
        }

        // singpass回调
        @JavascriptInterface
        public void singpass(String data) {
            YYLogUtils.w("singpass-数据：" + data);
            // Posts across processes so listeners in other processes also receive the data, then
            // closes the screen.
            LiveEventBus.get("event_singpass_callback").postAcrossProcess(data);
            finish();
        }

        @JavascriptInterface
        public void onDeleteMsgHandler(String data) {
            YYLogUtils.w("数据obj：" + data);
            // Needs both page data and a notification id; the server result returns through
            // onDeleteNotificationSuccess.
            if (!CheckUtil.isEmpty(data) && !CheckUtil.isEmpty(mNotifyId)) {
                //删除通知
                mPresenter.deleteNotification(mNotifyId, "tag_push_target");
            }
        }

    }


    public class H5CallBackAndroid {
        // 调用拨打电话请求
        @JavascriptInterface
        public void callPhone(String phone) {
            // The reply target is a Messenger carried in a "message" extra of the launching
            // intent. Intents built by startInstance carry none, so then nothing is sent.
            Intent intent = getIntent();
            Message m = intent.getParcelableExtra("message");
            if (m == null || m.replyTo == null) {
                return;
            }
            Messenger wechatMessenger = m.replyTo;
            Message message = new Message();
            // The receiver gets what = 2 with the number under "phone_num"; a failed send is only
            // printed.
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putString("phone_num", phone);
            message.setData(bundle);
            try {
                wechatMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Expects JSON with "type" and "content"; missing keys become empty strings, and any type
     * other than "2" does nothing.
     */
    private void requestAcceptJob(String data) {
        try {
            JSONObject objdata = new JSONObject(data);
            String type = "";
            String content = "";
            // Example: {"type":"2","content":"123"} gives type "2" and job id "123". The job's
            // details are opened, and its callback then sends accept with the notification id,
            // "123", "1" and the raw JSON.
            if (objdata.has("type"))
                type = objdata.getString("type");
            if (objdata.has("content"))
                content = objdata.getString("content");
            if (type.equals("2")) {
                IAppService appService = YYRouterService.appService;
                // Without an app service registered with the router, the request is silently
                // dropped.
                if (appService != null) {
                    String jobId = content;
                    appService.getJobDetailById(mActivity, content, 1, result -> {
                        //需要弹窗提醒
                        YYLogUtils.w("确定成功需要申请的工作为：" + jobId);
                        mPresenter.acceptNotifyJob(mNotifyId, jobId, "1", data);
                    });
                }
            }
        } catch (Exception e) {
            // Malformed JSON lands here and is only printed, so the page gets no feedback.
            e.printStackTrace();
        }
    }
}
