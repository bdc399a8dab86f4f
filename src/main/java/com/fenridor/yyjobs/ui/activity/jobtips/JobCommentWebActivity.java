/*
 * Hosts a job tip web page in a WebView built in code and lets the page ask the app to open a
 * share popup. startInstance packs the title, url and job tip fields into intent extras, and
 * getDataFromIntent copies them into fields. init then binds the views, sets up either the title
 * bar or a loading dialog, and builds and loads the WebView. The hideTitleBar extra, which
 * startInstance does not set, switches to a full-screen mode with no title bar or progress bar.
 * Page script reaches the app through the object exposed as webkit, and lifecycle callbacks pause,
 * resume and finally tear down the WebView.
 */
package com.fenridor.yyjobs.ui.activity.jobtips;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.mvvm.vm.WebViewModel;
import com.calderio.componentservice.widget.popup.SelectSharePopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;

public class JobCommentWebActivity extends BasicYYActivity<WebViewModel> {


    private EasyTitleBar                          mEasyTitleBar;
    private WebViewProgressBar                    mPbWebView;
    private FrameLayout                           mFlContent;
    private MyWebView                             mWebView;
    /**
     * When non-empty this fixes the title bar text; page titles passed to titleChange are used
     * only while it is empty.
     */
    private String mWebtitle;
    private String                                mWeburl;
    private String                                mJobTipsId;
    private String                                mJobTipsImage;
    private String                                mJobTipsTitle;
    private String                                mJobTipsDescription;
    private String                                mJobTipsUrl;
    /**
     * Read from the hideTitleBar extra with a default of false, so launches through startInstance
     * always show the title bar.
     */
    private boolean                               isHideTitleBar;


    @Override
    public int getLayoutResId() {
        // requestWindowFeature only works before content is added, so the full-screen switch sits
        // here before the layout is used; it relies on isHideTitleBar already having been read
        // from the intent.
        if(isHideTitleBar){
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return R.layout.activity_global_web;
    }

    @Override
    public void init() {
        initView();
        initTitles();
        initWeb();
    }

    private void initTitles() {
        if (isHideTitleBar) {
            mEasyTitleBar.setVisibility(View.GONE);
            mPbWebView.setVisibility(View.GONE);
            // In hidden mode the loading dialog stands in for the progress bar and is dismissed by
            // progressChange once loading reaches 100.
            LoadingDialogManager.get().showLoading(this);
        } else {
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
        FrameLayout.LayoutParams params;
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context and added to mFlContent by hand, so onDestroy can
        // detach and destroy it on its own.
        mWebView = new MyWebView(getApplicationContext());
        mWebView.setLayoutParams(params);

        //设置H5调用原生的接口
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(),"webkit");
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {

            @Override
            public void progressChange(int newsProgress) {
                // At 100 the bar is filled, any loading dialog is dismissed and the bar is hidden
                // 200 ms later so the full bar is briefly seen. Below 100 the bar is shown again
                // if a new load starts after it was hidden, but never in hidden-title mode.
                if (newsProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> {
                        mPbWebView.setVisibility(View.GONE);
                    }, 200);

                } else {
                    if (mPbWebView.getVisibility() == View.GONE && !isHideTitleBar) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }

                if (!isHideTitleBar) {
                    // Progress is floored at 10 so the bar is visible from the start: 3 becomes
                    // 10, while 45 stays 45.
                    newsProgress = newsProgress < 10 ? 10 : newsProgress;
                    mPbWebView.setProgress(newsProgress);
                }

            }

            @Override
            public void titleChange(String title) {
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

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }
        });
        // An empty or missing url leaves the WebView blank but still attached to the layout.
        if (!TextUtils.isEmpty(mWeburl)) {
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; only when there is none does the activity handle the
        // key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null)
            mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    public void onDestroy() {
        // clearCache(true) also drops the cached disk files. The view is detached from mFlContent
        // before destroy, and the field is nulled so the guards in onPause and onResume skip it.
        super.onDestroy();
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

    /**
     * 开启web
     *
     * @param title        标题
     * @param url          地址
     * @param jobTipsId    id
     * @param jobTipsImage 图片
     */

    public static void startInstance(String title, String url,String jobTipsId,String jobTipsImage , String jobTipsTitle, String jobTipsDescription, String jobTipsUrl) {
        // Throws instead of launching when no context is available; FLAG_ACTIVITY_NEW_TASK lets
        // the start work from a context that is not an Activity.
        Context mContext = CommUtils.getContext();
        if (mContext == null) {
            throw new RuntimeException("context is null.please check it.");
        }

        Intent intent = new Intent(mContext, JobCommentWebActivity.class);
        intent.putExtra("webtitle", title);
        intent.putExtra("weburl", url);
        intent.putExtra("jobTipsId", jobTipsId);
        intent.putExtra("jobTipsImage", jobTipsImage);
        intent.putExtra("jobTipsTitle", jobTipsTitle);
        intent.putExtra("jobTipsDescription", jobTipsDescription);
        intent.putExtra("jobTipsUrl", jobTipsUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mWebtitle = intent.getStringExtra("webtitle");
        mWeburl = intent.getStringExtra("weburl");
        mJobTipsId = intent.getStringExtra("jobTipsId");
        mJobTipsImage = intent.getStringExtra("jobTipsImage");
        mJobTipsTitle = intent.getStringExtra("jobTipsTitle");
        mJobTipsDescription = intent.getStringExtra("jobTipsDescription");
        mJobTipsUrl = intent.getStringExtra("jobTipsUrl");
        isHideTitleBar = intent.getBooleanExtra("hideTitleBar", false);
    }

    //定义一个H5调用原生的接口
    public class H5NewCallBackAndroid {
            /**
             * Page script calls this as webkit.shareJobTips(id). JavascriptInterface methods run
             * on a WebView background thread, so the popup is posted to the main handler.
             */
            @JavascriptInterface
            public void shareJobTips(final String shareJobId) {
                // The id sent by the page is only logged. The popup is built from mJobTipsUrl and
                // mJobTipsTitle.
                YYLogUtils.w("JobTips分享" + shareJobId);
                CommUtils.getHandler().post(() -> {
                    showSharePopup( mJobTipsUrl, mJobTipsTitle);
                });
            }
    }
    /**
     * Opens a bottom share popup over a shadowed background that the back key can close; mActivity
     * comes from the base class.
     */
    private void showSharePopup(String url, String title) {
        new XPopup.Builder(mActivity)
                .popupPosition(PopupPosition.Bottom)
                .dismissOnBackPressed(true)
                .hasShadowBg(true)
                .asCustom(new SelectSharePopup(mActivity, title, url))
                .show();
    }
}
