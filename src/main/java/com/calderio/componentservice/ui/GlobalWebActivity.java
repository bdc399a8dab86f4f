/*
 * Shows a web page tied to a notification and lets the page act on it through two JavaScript
 * bridges. startInstance writes title, URL, a hide-title-bar flag and a token into the Intent;
 * getDataFromIntent reads them and also pulls msg_id and availability out of the URL, which later
 * decide how button clicks and deletes are handled. init makes the status bar immersive, binds
 * views, chooses title-bar or full-screen mode and builds the WebView, whose progress feeds either
 * the progress bar or a loading dialog. Page calls go to WebViewModel (mPresenter) for deleting,
 * accepting jobs and sharing, and the IGlobalWebView callbacks broadcast results on LiveEventBus
 * and close the screen.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.JobTipsAction;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.mvvm.view.IGlobalWebView;
import com.calderio.componentservice.mvvm.vm.WebViewModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONObject;

/**
 * 全局显示的网页
 */
public class GlobalWebActivity extends BasicYYActivity<WebViewModel> implements IGlobalWebView {
    private EasyTitleBar mEasyTitleBar;
    private WebViewProgressBar mPbWebView;
    /**
     * WEBVIEW
     */
    private MyWebView mWebView;
    /**
     * 最外层布局容器
     */
    private FrameLayout mFlContent;

    /**
     * mWebtitle, when non-empty, overrides the page title; mWeburl also supplies the msg_id,
     * availability and id query values read later.
     */
    private String mWebtitle, /*title, 有传就显示 没传就取网页的title */
            mWeburl;//网页链接

    //消息通知的id
    private String mNotifyId;

    //消息被点击回传处理后，是否需要弹窗提示----availability
    private String mAvailability;

    //是否需要隐藏标题栏
    private boolean isHideTitleBar;


    /**
     * In hidden mode the bar and progress bar disappear and a loading dialog covers the page until
     * progress reaches 100; otherwise the bar adds status-bar padding, needed because init made
     * the status bar immersive.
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

            if (!CheckUtil.isEmpty(mWebtitle)) {
                mEasyTitleBar.setTitle(mWebtitle);
            }
        }
    }

    private void initView() {
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = findViewById(R.id.fl_content);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams FLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built in code with the activity as context and added to mFlContent, so onDestroy must
        // detach and destroy it itself.
        mWebView = new MyWebView(this);
        mWebView.setLayoutParams(FLp);
        // Page script reaches H5NewCallBackAndroid as the global webkit and H5CallBackAndroid as
        // the global App.
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(), "webkit");
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "App");
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int newProgress) {
                // At 100 the bar is filled, the loading dialog is dismissed and the bar hides 200
                // ms later, leaving the full bar briefly visible; below 100 a bar hidden by an
                // earlier load is shown again unless the title bar is hidden.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200);
                } else {
                    if (mPbWebView.getVisibility() == View.GONE && !isHideTitleBar) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                // Hidden mode never updates the bar past this point.
                if (isHideTitleBar) return;
                // A report of 3 is drawn as 10, while 45 stays 45, so the bar shows movement right
                // away.
                if (newProgress < 10) {
                    newProgress = 10;//加载进度为0时，基本没有变化，换一个值
                }
                mPbWebView.setProgress(newProgress);
            }

            @Override
            public void titleChange(String currentTitle) {
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(currentTitle);
                }
            }

            @Override
            public void onInnerLinkChecked() {
            }

            @Override
            public void onWebLoadError() {
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        // A null or empty URL leaves a blank WebView that is still added to the frame.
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


        // Looks up msg_id and availability in the URL by name; empty results leave the fields as
        // they were, which is null on a fresh activity.
        String notifyId = CommUtils.getValueByName(mWeburl, "msg_id");
        String availability = CommUtils.getValueByName(mWeburl, "availability");
        YYLogUtils.w("获取通知的id:" + notifyId);
        YYLogUtils.w("获取是否需要弹窗提示" + availability);
        if (!CheckUtil.isEmpty(notifyId)) {
            mNotifyId = notifyId;
        }
        if (!CheckUtil.isEmpty(availability)) {
            mAvailability = availability;
        }

    }

    /**
     * The shorter overloads default to a visible title bar and an empty token.
     */
    public static void startInstance(String webTitle, String webUrl) {
        startInstance(webTitle, webUrl, false);
    }

    public static void startInstance(String webTitle, String webUrl, boolean isHideTitleBar) {
        startInstance(webTitle, webUrl, isHideTitleBar, "");
    }

    public static void startInstance(String webTitle, String webUrl, boolean isHideTitleBar, String token) {
        // Application context, hence the FLAG_ACTIVITY_NEW_TASK added below.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, GlobalWebActivity.class);
        intent.putExtra("webtitle", webTitle);
        intent.putExtra("weburl", webUrl);
        intent.putExtra("hideTitleBar", isHideTitleBar);
        intent.putExtra("token", token);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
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
        // Runs before initTitles, whose status-bar padding is meant for the immersive status bar
        // set here.
        StatusBarUtils.immersive(this);
        initView();
        initTitles();
        initWeb();
    }

    /**
     * Result of deleteNotification: the id is broadcast on event_notification_delete only when one
     * was parsed, and the page closes in both cases.
     */
    @Override
    public void onDeleteNotificationSuccess(String data) {
        YYLogUtils.w("删除成功回调：" + data);
        if (!CheckUtil.isEmpty(mNotifyId)) {
            //发送给通知中心进行处理
            LiveEventBus.get("event_notification_delete").broadcast(mNotifyId);
        }
        finish();
    }

    /**
     * Result of acceptNotifyJob: forwards the result on event_notification_click_hander, then
     * closes the page.
     */
    @Override
    public void onAcceptNotifyJobuccess(String result) {
        YYLogUtils.w("同意这个工作的回调：" + result);
        //通知收到点击的消息
        LiveEventBus.get("event_notification_click_hander").broadcast(result);
        //同意成功后 关闭webview
        mActivity.finish();
    }

    /**
     * Called on the WebView's background thread, not the main thread; bus broadcasts and presenter
     * calls start from there, and shareJobTips posts to the main handler because LiveData.observe
     * must be called on the main thread.
     */
    public class H5NewCallBackAndroid {

        /**
         * Empty payloads are ignored. With availability exactly "1" the click becomes a job
         * acceptance; any other value, including null, forwards the raw string on
         * event_notification_click_hander.
         */
        @JavascriptInterface
        public void onClickButtonHandler(String obj) {
            YYLogUtils.w("数据：" + obj);
            //点击确定，或取消按钮的 事件处理
            if (!CheckUtil.isEmpty(obj)) {
                YYLogUtils.w("是否需要弹窗提示==：" + mAvailability);
                if ("1".equals(mAvailability)) {
                    requestAcceptJob(obj);
                } else {
                    //通知收到点击的消息
                    LiveEventBus.get("event_notification_click_hander").broadcast(obj);
                }


            }
        }


        @JavascriptInterface
        public void onDeleteMsgHandler(String obj) {
            YYLogUtils.w("数据obj：" + obj);
            //删除消息通知
            if (!CheckUtil.isEmpty(obj)) {
                if (!CheckUtil.isEmpty(mNotifyId)) {
                    mPresenter.deleteNotification(mNotifyId, "tag_push_target");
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

        /**
         * Opens the given URL in a new, untitled GlobalWebActivity; this page stays open beneath
         * it.
         */
        @JavascriptInterface
        public void hopRouting(String obj) {
            YYLogUtils.w("hopRouting-数据：" + obj);
            GlobalWebActivity.startInstance("", obj);
        }

        /**
         * Declared with an Object parameter rather than String; it only logs and closes.
         */
        @JavascriptInterface
        public void closeYYAnnualReport(Object obj) {
            YYLogUtils.w("数据：" + obj);
            YYLogUtils.w("关闭年度账单");
            GlobalWebActivity.this.finish();
        }

        @JavascriptInterface
        public void shareJobTips(String jobTipsShare) {
            //从H5分享到APP上
            YYLogUtils.w("JobTips分享" + jobTipsShare);
            CommUtils.getHandler().post(() -> {
                // jobId is the URL's id query parameter, or null when the URL has none.
                String jobId = Uri.parse(mWeburl).getQueryParameter("id");
                // The observer is tied to this activity's lifecycle; the chooser opens only when a
                // non-null action arrives, and the shared text is the page's string rather than
                // anything from the action.
                mPresenter.jobTipsShare(jobId).observe(GlobalWebActivity.this, (JobTipsAction action) -> {
                    if (action != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, jobTipsShare);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share Bulletin Board Details to:"));
                    }
                });
            });

        }

        @JavascriptInterface
        public void singpass(String obj) {
            YYLogUtils.w("singpass-数据：" + obj);
            // postAcrossProcess lets listeners in other processes receive the page's string before
            // this page closes.
            LiveEventBus.get("event_singpass_callback").postAcrossProcess(obj);
            GlobalWebActivity.this.finish();
        }


    }

    /**
     * Parses {"type":…, "content":…}, treating missing keys as "". Only type "2" acts: for
     * {"type":"2","content":"123"} it fetches job 123's detail through the app service, and its
     * callback calls acceptNotifyJob(mNotifyId, "123", "1", original JSON). Other types, a null
     * app service, or malformed JSON (the exception is printed) do nothing.
     */
    private void requestAcceptJob(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String actionType = "";
            if (jsonObject.has("type")) {
                actionType = jsonObject.getString("type");
            }
            String content = "";
            if (jsonObject.has("content")) {
                content = jsonObject.getString("content");
            }
            if (actionType.equals("2")) {
                //点击一个工作：先获取该工作详情，回调后再同意该工作
                IAppService appService = YYRouterService.appService;
                if (appService != null) {
                    // content is reassigned above, so the lambda needs this effectively final
                    // copy.
                    String finalContent = content;
                    appService.getJobDetailById(mActivity, content, 1, b -> {
                        YYLogUtils.w("确定成功需要申请的工作为：" + finalContent);
                        mPresenter.acceptNotifyJob(mNotifyId, finalContent, "1", obj);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes disk cache files; the view leaves its parent before
        // destroy.
        if (null != mWebView) {
            mWebView.clearCache(true);
            if (null != mFlContent) {
                mFlContent.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks page history first and reaches the activity only when none is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView stops its extra page processing while the screen is hidden; onResume
        // restarts it.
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

    /**
     * callPhone needs a Message under "message" in the launching Intent, with replyTo as the
     * target; startInstance never adds one, so such launches return early. The reply has what = 2
     * and the string under phone_num.
     */
    public class H5CallBackAndroid {
        @JavascriptInterface
        public void callPhone(String data) {
            Message replymsg = getIntent().getParcelableExtra("message");
            if (replymsg == null) {
                return;
            }
            Messenger messenger = replymsg.replyTo;
            Message replyMsg = new Message();
            replyMsg.what = 2;
            Bundle b = new Bundle();
            b.putString("phone_num", data);
            replyMsg.setData(b);
            try {
                messenger.send(replyMsg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
