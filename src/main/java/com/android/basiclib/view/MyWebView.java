/*
 * Configures a WebView and routes its client and chrome callbacks to two optional listeners set
 * later. initView installs the settings and the two client objects, which forward errors, link
 * clicks, titles, progress and file-chooser requests to the OnWebChangeListener. Followed links
 * come back through this class's loadUrl, which may append a security-version parameter before the
 * real load. computeScroll reports scroll positions, and onScrollChanged signals reaching the
 * bottom.
 */
package com.android.basiclib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.android.basiclib.BuildConfig;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.router.YYRouterService;
import com.calderio.router.serverComponent.IServiceComponent;

/**
 * The app's web view: JavaScript, DOM storage and geolocation on, links opened inside (an
 * "intent://" link starts the app it names), and page title, progress, errors and file choosing
 * reported to an OnWebChangeListener. Singapore links that carry a token get the token's
 * security version.
 */
public class MyWebView extends WebView {
    public WebSettings mWebSettings;
    public WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // initView already turns image loading on; this turns it back on after a page finishes
            // if it is off by then.
            if (!mWebSettings.getLoadsImagesAutomatically()) {
                mWebSettings.setLoadsImagesAutomatically(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // super runs first. The listener hears of every resource error, not only errors on the
            // main page.
            if (mListener != null){
                mListener.onWebLoadError();
            }
        }

        // Every path below returns true, so the WebView never loads a link on its own. The
        // listener hears of each link first, even an empty one.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mListener != null){
                mListener.onInnerLinkChecked();
            }
            if (CheckUtil.isEmpty(url)) {
                return true;
            }
            YYLogUtils.w("shouldOverrideUrlLoading 拦截到：" + url);

            if (url.startsWith("intent://")) {
                //处理 Intent 类型的数据
                try {
                    // Parsed with URI_INTENT_SCHEME, then stripped of component and selector and
                    // limited to BROWSABLE activities, so only an app that accepts browser links
                    // can receive it. NEW_TASK is needed because the intent starts from the
                    // application context.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    YYLogUtils.w("解析Intent数据为：" + intent);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        CommUtils.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    YYLogUtils.e("无法处理Intent数据，无法跳转");
                    ToastUtils.get().makeText(CommUtils.getContext(), "You haven't installed Singpass, Unable to open Singpass App");
                }
            } else {
                // Goes through the overriding loadUrl below, so followed links also get the
                // security-version check.
                view.loadUrl(url);
            }
            return true;
        }
    };

    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mListener != null){
                mListener.titleChange(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (mListener != null){
                mListener.progressChange(progress);
            }
            super.onProgressChanged(view, progress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            YYLogUtils.w("网页尝试调取Android相机相册");
            // Returning true hands filePathCallback to the listener, which must answer it, with
            // null to cancel, or the page cannot open a chooser again. Without a listener, false
            // lets the WebView cancel.
            if (mListener != null){
                mListener.showFileChooser(filePathCallback, fileChooserParams);
                return true;
            }
            return false;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every origin is refused and nothing is remembered, so the prompt recurs on each
            // request even though geolocation is on in the settings.
            callback.invoke(origin, false, false);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {

        }
    };

    private MyWebView.OnScrollListener mScrollListener;
    public interface OnScrollListener {
        void onScroll(int scrollY);
        void onScrollToBottom();
    }

    //----允许接听webview的各种变化---
    public interface OnWebChangeListener {
        void titleChange(String  title);
        void progressChange(int progress);
        void onWebLoadError();
        void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
        void onInnerLinkChecked();
    }

    /**
     * When this is null, page events are dropped and file choosing is declined.
     */
    private MyWebView.OnWebChangeListener mListener;

    public MyWebView(Context context) {
        super(context);
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * Run by all three constructors. JavaScript, DOM storage and database are on, while pages
     * loaded from file URLs cannot reach other files or origins.
     */
    @SuppressLint({"ObsoleteSdkInt", "SetJavaScriptEnabled"})
    private void initView() {
        mWebSettings = getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //打开本地缓存提供JS调用
        mWebSettings.setDomStorageEnabled(true);
        //数据库缓存
        mWebSettings.setDatabaseEnabled(true);
        //隐藏掉滚动条
        setVerticalScrollBarEnabled(false);//垂直滚动条
        setVerticalScrollbarOverlay(false);
        setHorizontalScrollBarEnabled(false);//水平不显示小方块滚动条
        setHorizontalScrollbarOverlay(false);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        setFocusable(true);//触摸时有焦点的感觉,即webview被选中
        setHorizontalScrollBarEnabled(false);
        setDrawingCacheEnabled(true);

        // 设置混合内容模式
        mWebSettings.setMixedContentMode(mWebSettings.getMixedContentMode());

        // H5中加载图片
        mWebSettings.setLoadsImagesAutomatically(true);

        //链接对象
        setWebViewClient(mWebViewClient);
        //加载对象
        setWebChromeClient(mWebChromeClient);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll also runs while drawing, so onScroll can repeat the same Y value.
        if (mScrollListener != null){
            mScrollListener.onScroll(getScrollY());
        }
    }

    public boolean isScrollBottom(){
        // Content height is in CSS pixels, so it is scaled first. Content 2000 at scale 1.5 gives
        // 3000, and with height 800 and scrollY 2200 this returns true.
        return Math.floor(getContentHeight() * getScale()) <= getHeight() + getScrollY();
    }

    @Override
    public void loadUrl(@NonNull String url) {
        String mWeburl = url;
        // Matches both http and https; other schemes load unchanged.
        if (mWeburl.startsWith("http")) {//只处理http的网页
            IServiceComponent serviceComponent = YYRouterService.serviceComponent;
            // The URL changes only when a router service exists, its selected country is 0 and the
            // token parameter is non-empty. A security-version= already present is kept.
            if (serviceComponent != null && serviceComponent.getCurSelectCountry() == 0) {
                String TokenStr = CommUtils.getValueByName(mWeburl, "token");
                YYLogUtils.w("是否有token:" + !CheckUtil.isEmpty(TokenStr));
                if (!CheckUtil.isEmpty(TokenStr)) {//有token 加security-version
                    if (!mWeburl.contains("security-version=")) {
                        mWeburl = mWeburl + "&security-version=" + (BuildConfig.IS_TOKEN_ENCRY ? "2" : "0");
                    }
                }
            }
        }
        YYLogUtils.e("最终加载的mWeburl:" + mWeburl);
        super.loadUrl(mWeburl);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int distanceToBottom = (int) Math.floor(getContentHeight() * getScale()) - (getHeight() + getScrollY());
        // Within 10 px of the end counts as the bottom: content 1000 at scale 2 is 2000, and
        // height 900 plus scrollY 1095 leaves 5.
        if (distanceToBottom <= 10) {
            if (mScrollListener != null && !isScrolledBottom) {
                mScrollListener.onScrollToBottom();
            }
            // Nothing shown resets this flag, so onScrollToBottom fires at most once for the view.
            isScrolledBottom = true;
        }
    }

    private boolean isScrolledBottom = false;


    public void setMyWebViewScrollListener(MyWebView.OnScrollListener listener){
        mScrollListener = listener;
    }

    public void setOnWebChangeListener(MyWebView.OnWebChangeListener listener){
        mListener = listener;
    }
}
