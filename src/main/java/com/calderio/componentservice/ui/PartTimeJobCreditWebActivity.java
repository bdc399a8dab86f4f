package com.calderio.componentservice.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;


/**
 * The part-time job credits page (credit points, rules, history) as a web page. The page can
 * close itself or open another page through its "webkit" bridge.
 */
public class PartTimeJobCreditWebActivity extends BasicYYActivity<BasicPresenter> {
    private EasyTitleBar mEasyTitleBar;
    private WebViewProgressBar mPbWebView;
    private FrameLayout mFlContent;
    private MyWebView mWebView;
    private String mWebtitle, mWeburl;

    public static void startInstance(String webTitle, String webUrl) {
        Context context = CommUtils.getContext();
        Intent intent = new Intent(context, PartTimeJobCreditWebActivity.class);
        intent.putExtra("webtitle", webTitle);
        intent.putExtra("weburl", webUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        mWebtitle = intent.getStringExtra("webtitle");
        mWeburl = intent.getStringExtra("weburl");
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_global_web;
    }

    @Override
    public void init() {
        StatusBarUtils.immersive(this);
        mEasyTitleBar = findViewById(R.id.easy_title_bar);
        mPbWebView = findViewById(R.id.pb_web_view);
        mFlContent = findViewById(R.id.fl_content);
        mEasyTitleBar.setHasStatusPadding(true);
        if (!CheckUtil.isEmpty(mWebtitle)) {
            mEasyTitleBar.setTitle(mWebtitle);
        }
        initWeb();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {
        mWebView = new MyWebView(this);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "webkit");
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int newProgress) {
                mPbWebView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                mPbWebView.setProgress(Math.max(10, newProgress));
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
                ToastUtils.get().makeText(mActivity, "Load Error!");
            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }
        });
        if (!TextUtils.isEmpty(mWeburl)) {
            mWebView.loadUrl(mWeburl);
        }
        mFlContent.addView(mWebView, 0);
    }

    public class H5CallBackAndroid {
        @JavascriptInterface
        public void onClose(String obj) {
            finish();
        }

        @JavascriptInterface
        public void hopRouting(String url) {
            GlobalWebActivity.startInstance("", url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mFlContent.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
