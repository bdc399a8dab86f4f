/*
 * Shows a web page in a WebView and lets the page drive parts of the app. getDataFromIntent fills
 * the title, URL, title-bar flag and two notification values taken from the URL; initTitles and
 * initWeb read them, so it must run first. The page calls the "webkit" and "App" bridge objects to
 * finish the screen, share, open another page, delete or accept a notification job, or ask the
 * caller to place a phone call. Results reach other screens as LiveEventBus broadcasts. File
 * uploads run through a pending callback that showFileChooser stores and onActivityResult
 * completes.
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
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.json.JSONObject;

public class SaleSmartyWebActivity extends BasicYYActivity<WebViewModel> implements IGlobalWebView {

    private MyWebView mWebView;
    private FrameLayout mFlContent;
    private String mWebtitle, mWeburl;
    private WebViewProgressBar mPbWebView;
    /**
     * When true, the page opens without title bar or progress bar and a loading dialog covers it
     * until progress reaches 100.
     */
    private boolean isHideTitleBar;
    private EasyTitleBar mEasyTitleBar;
    /**
     * Both are set only when the page URL carries non-empty msg_id and availability values;
     * otherwise they stay null.
     */
    private String mNotifyId, mAvailability;
    private static final int FILE_CHOOSER_REQUEST_CODE = 99; // 全局标识
    /**
     * Pending WebView upload callback, held from showFileChooser until onActivityResult answers it
     * and clears it.
     */
    private ValueCallback<Uri[]> filePathCallback1;

    @Override
    public void init() {
        StatusBarUtils.immersive(this);//沉浸式
        initView();
        initTitles();
        initWeb();
    }

    private void initView() {
        mEasyTitleBar = (EasyTitleBar) findViewById(R.id.easy_title_bar);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
    }

    private void initTitles() {
        // The hidden mode relies on the progress listener's 100% branch to dismiss this loading
        // dialog.
        if (isHideTitleBar) {
            mEasyTitleBar.setVisibility(View.GONE);
            mPbWebView.setVisibility(View.GONE);
            LoadingDialogManager.get().showLoading(this);
        } else {
            mEasyTitleBar.setHasStatusPadding(true);
            mEasyTitleBar.setVisibility(View.VISIBLE);
            mPbWebView.setVisibility(View.VISIBLE);
            // An explicit title wins; with no title extra, titleChange later shows the page's own
            // title.
            if (!CheckUtil.isEmpty(mWebtitle)) {
                mEasyTitleBar.setTitle(mWebtitle);
            }
        }
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The WebView is created in code and added to mFlContent at the end, after its bridges and
        // listener are set.
        mWebView = new MyWebView(this);
        mWebView.setLayoutParams(params);
        // Pages reach these objects as window.webkit and window.App; their @JavascriptInterface
        // methods are called on a WebView background thread, not the main thread.
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(), "webkit");
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "App");

        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void onWebLoadError() {
            }

            @Override
            public void progressChange(int progress) {
                // Example with the title bar shown: 5 is raised to 10 below, 60 is drawn as 60,
                // and 100 fills the bar, dismisses any loading dialog and hides the bar 200 ms
                // later. With the title bar hidden, only the 100% dismissal runs.
                if (progress == 100) {
                    mPbWebView.setProgress(progress);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200);
                } else if (mPbWebView.getVisibility() == View.GONE && !isHideTitleBar) {
                    mPbWebView.setVisibility(View.VISIBLE);
                }
                if (!isHideTitleBar) {
                    if (progress < 10) {
                        progress = 10;
                    }
                    mPbWebView.setProgress(progress);
                }
            }

            @Override
            public void titleChange(String title) {
                // Page titles are used only when no title came in through the intent.
                if (CheckUtil.isEmpty(mWebtitle)) {
                    mEasyTitleBar.setTitle(title);
                }
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                YYLogUtils.w("需要我选择showFileChooser ----> filePathCallback:" + filePathCallback);
                // Stored so onActivityResult can hand the picked file back to the page that asked.
                filePathCallback1 = filePathCallback;
                CommUtils.getHandler().post(() -> {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    String[] acceptTypes = fileChooserParams.getAcceptTypes();
                    YYLogUtils.w("acceptTypes:" + acceptTypes.toString());
                    if (acceptTypes.length > 0) {
                        if (acceptTypes[0].startsWith("image")) {//图片
                            intent.setType("*/*");
                            String[] mimeTypes = {"image/*"};
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        } else if (acceptTypes[0].startsWith(".mp4")) {//视频
                            intent.setType("*/*");
                            String[] mimeTypes = {"video/*"};
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        } else {
                            intent.setType("*/*");
                            String[] mimeTypes = {"image/*", "video/*", "application/pdf", "text/plain",};
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        }
                    } else {
                        intent.setType("*/*");
                        String[] mimeTypes = {"image/*", "video/*", "application/pdf", "text/plain",};
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                    }
                    startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
                });
            }

            @Override
            public void onInnerLinkChecked() {
            }
        });
        // With no URL the view is still added, but stays blank.
        if (!TextUtils.isEmpty(mWeburl)) {
            YYLogUtils.w("加载的网页地址：" + mWeburl);
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_global_web;
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mWebtitle = intent.getStringExtra("webtitle");
        mWeburl = intent.getStringExtra("weburl");
        isHideTitleBar = intent.getBooleanExtra("hideTitleBar", false);
        // msg_id and availability are read from the URL's parameters by CommUtils.getValueByName.
        // Example: "...?msg_id=7&availability=1" gives mNotifyId "7" and mAvailability "1".
        String msg_id = CommUtils.getValueByName(mWeburl, "msg_id");
        String availability = CommUtils.getValueByName(mWeburl, "availability");
        YYLogUtils.w("获取通知的id:" + msg_id);
        YYLogUtils.w("获取是否需要弹窗提示" + availability);
        if (!CheckUtil.isEmpty(msg_id))
            mNotifyId = msg_id;
        if (!CheckUtil.isEmpty(availability))
            mAvailability = availability;
    }


    @Override
    public WebViewModel createPresenters() {
        return new WebViewModel(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent before destroy(), which Android expects.
        // clearCache(true) also removes cached files on disk.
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
        // Back moves through the page history first and only leaves the screen when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing pause and resume on to the WebView stops and restarts its page work together
        // with the activity.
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
     * 删除通知的回调：
     * */
    @Override
    public void onDeleteNotificationSuccess(String msg) {
        YYLogUtils.w("删除成功回调：" + msg);
        // The notification id is broadcast only when the URL supplied one, but the screen closes
        // either way.
        if (!CheckUtil.isEmpty(mNotifyId)) {
            LiveEventBus.get("event_notification_delete").broadcast(mNotifyId);
        }
        finish();
    }

    @Override
    public void onAcceptNotifyJobuccess(String msg) {
        YYLogUtils.w("同意这个工作的回调：" + msg);
        // The result string is broadcast to listeners of the click event before the screen closes.
        LiveEventBus.get("event_notification_click_hander").broadcast(msg);
        mActivity.finish();
    }

    public class H5NewCallBackAndroid {
        @JavascriptInterface
        public void hopRouting(String obj) {
            YYLogUtils.w("hopRouting-数据：" + obj);
            // The page's argument is used as the new page's URL. The new screen has an empty
            // title, so the loaded page's title is shown, with the title bar visible.
            SaleSmartyWebActivity.startInstance("", obj);
        }

        @JavascriptInterface
        public void onClose(String obj) {
            YYLogUtils.w("onClose-数据obj：" + obj);
            mActivity.finish();
        }

        @JavascriptInterface
        public void closeYYAnnualReport(Object obj) {
            YYLogUtils.w("数据：" + obj);
            YYLogUtils.w("关闭年度账单");
            finish();
        }

        /**
         * 点击同意接单
         */
        @JavascriptInterface
        public void onAgree(String obj) {
            YYLogUtils.w("onAgree-数据obj：" + obj);
            ToastUtils.get().showSuccessText(CommUtils.getContext(), R.string.successful_note);
            mActivity.finish();
        }

        /**
         * availability为1时先确认工作再接受，否则直接广播点击事件
         */
        @JavascriptInterface
        public void onClickButtonHandler(String obj) {
            YYLogUtils.w("数据：" + obj);
            // An empty argument does nothing. With availability "1" the job goes through
            // requestAcceptJob. With any other value, including none, the raw argument is
            // broadcast unchanged.
            if (!CheckUtil.isEmpty(obj)) {
                YYLogUtils.w("是否需要弹窗提示==：" + mAvailability);
                if ("1".equals(mAvailability)) {
                    requestAcceptJob(obj);
                } else {
                    LiveEventBus.get("event_notification_click_hander").broadcast(obj);
                }
            }
        }

        @JavascriptInterface
        public void onDeleteMsgHandler(String obj) {
            YYLogUtils.w("数据obj：" + obj);
            if (!CheckUtil.isEmpty(obj)) {
                // The argument only has to be non-empty; the id deleted is mNotifyId from the URL.
                // Without one, the call does nothing.
                if (!CheckUtil.isEmpty(mNotifyId)) {
                    mPresenter.deleteNotification(mNotifyId, "tag_push_target");
                }
            }
        }

        /**
         * 按网页地址中的id获取分享信息，成功后调起系统分享
         */
        @JavascriptInterface
        public void shareJobTips(String obj) {
            YYLogUtils.w("JobTips分享" + obj);
            // Posted so LiveData observation and starting the chooser happen on the main thread,
            // since bridge calls arrive on a background thread. Example: a URL ending in "?id=42"
            // queries "42". The text shared is the page's argument, sent once a non-null result
            // arrives.
            CommUtils.getHandler().post(() -> {
                String jobDetailId = Uri.parse(mWeburl).getQueryParameter("id");
                mPresenter.jobTipsShare(jobDetailId).observe(SaleSmartyWebActivity.this, (JobTipsAction enableResultAction) -> {
                    if (null != enableResultAction) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, obj);
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share Bulletin Board Details to:"));
                    }
                });
            });
        }

        @JavascriptInterface
        public void singpass(String obj) {
            YYLogUtils.w("singpass-数据：" + obj);
            // Hands the page's data to event_singpass_callback listeners and closes the screen.
            LiveEventBus.get("event_singpass_callback").broadcast(obj);
            finish();
        }

    }

    /*****************************处理与app交互*************************************/
    public class H5CallBackAndroid {
        /***
         * 拨打电话
         * @param phoneNum 电话号码
         */
        @JavascriptInterface
        public void callPhone(String phoneNum) {
            // Phone calls only work when the launching intent carried a Message under "message".
            // Its replyTo Messenger gets a message with what 2 and the number under "phone_num".
            // Without that extra the call is ignored.
            Message message = SaleSmartyWebActivity.this.getIntent().getParcelableExtra("message");
            if (message == null) {
                return;
            }
            Messenger clientMsg = message.replyTo;
            Message msg = new Message();
            msg.what = 2;
            Bundle b = new Bundle();
            b.putString("phone_num", phoneNum);
            msg.setData(b);
            try {
                // A RemoteException here, such as when the receiving side is gone, is only
                // printed.
                clientMsg.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 解析H5传来的JSON，type为2时先确认工作，再接受通知中的工作
     */
    private void requestAcceptJob(String obj) {
        try {
            // Example: {"type":"2","content":"J1"} looks up job "J1"; when that callback fires, J1
            // is accepted for mNotifyId with "1" and the raw JSON. Any other type, or a missing
            // key, does nothing. Malformed JSON is caught and printed.
            JSONObject js = new JSONObject(obj);
            String type = "";
            if (js.has("type")) {
                type = js.getString("type");
            }
            String content = "";
            if (js.has("content")) {
                content = js.getString("content");
            }
            if (type.equals("2")) {//固定的
                // When appService is null, the job is never looked up or accepted.
                if (null != YYRouterService.appService) {
                    // A copy is needed because content is reassigned above, so the lambda cannot
                    // capture it directly.
                    String finalContent = content;
                    YYRouterService.appService.getJobDetailById(mActivity, content, 1, aBoolean -> {
                        YYLogUtils.w("确定成功需要申请的工作为：" + finalContent);
                        mPresenter.acceptNotifyJob(mNotifyId, finalContent, "1", obj);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startInstance(String webtitle, String weburl) {
        startInstance(webtitle, weburl, false);
    }

    public static void startInstance(String webtitle, String weburl, boolean hideTitleBar) {
        startInstance(webtitle, weburl, hideTitleBar, "");
    }

    public static void startInstance(String tilte, String url, boolean isHideTitleBar, String token) {
        // The app-level context is used, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity
        // from it.
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, SaleSmartyWebActivity.class);
        intent.putExtra("webtitle", tilte);
        intent.putExtra("weburl", url);
        intent.putExtra("hideTitleBar", isHideTitleBar);
        intent.putExtra("token", token);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Only the single URI from getData() is returned; other selections in the result are
            // not read.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (filePathCallback1 != null) {
                    filePathCallback1.onReceiveValue(new Uri[]{uri}); // 更新 WebView
                    filePathCallback1 = null;
                }
            } else {
                // 用户取消了选择，置空回调
                if (filePathCallback1 != null) {
                    // Answering null on cancel ends the pending request. The WebView needs that
                    // answer before it will open another chooser.
                    filePathCallback1.onReceiveValue(null);
                    filePathCallback1 = null;
                }
            }
        }
    }
}
