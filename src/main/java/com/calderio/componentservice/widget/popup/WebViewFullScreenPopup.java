/*
 * Shows a web page in a bottom popup and lets the page talk back through a JavaScript object named
 * "webkit". The page can close the popup, or report a submit that closes it and notifies the close
 * listener. File-input requests go to the same listener, and location requests are refused. Before
 * loading, http URLs may get a security-version query parameter appended. On dismiss the WebView
 * is cleared, detached and destroyed. setOnCloseListener should be called before the page needs
 * the listener, because a null listener changes what submit and file choosing do.
 */
package com.calderio.componentservice.widget.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.basiclib.BuildConfig;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.calderio.componentservice.R;
import com.calderio.router.YYRouterService;
import com.calderio.router.serverComponent.IServiceComponent;
import com.lxj.xpopup.core.BottomPopupView;

@SuppressLint("ViewConstructor")
public class WebViewFullScreenPopup extends BottomPopupView {
    private String mUrl;
    private OnCloseListener mListener;
    private WebView mWebView;
    private FrameLayout mFlContent;

    /**
     * javascript和java的交互接口类
     */
    public class H5CallBackAndroid {
        /**
         * The constructor is private, so only this popup creates the instance it registers.
         */
        private H5CallBackAndroid() {
        }

        @JavascriptInterface
        public void closeAlertView(Object msg) {
            YYLogUtils.e("closeAlertView");
            // WebView calls interface methods on its own background thread, so the dismiss is
            // posted to the handler instead of running here.
            CommUtils.getHandler().post(() -> {
                dismiss();
            });
        }

        @JavascriptInterface
        public void submitSuccess(Object msg) {
            YYLogUtils.e("submitSuccess");
            // After a 100 ms delay, the popup is dismissed first and the listener is told second.
            CommUtils.getHandler().postDelayed(() -> {
                dismiss();
                if (mListener != null) {
                    mListener.onSubmit();
                }

            }, 100);
        }
    }

    public interface OnCloseListener {
        public void onSubmit();

        /**
         * The receiver must eventually pass results, or null, to the callback, because the page
         * waits on it.
         */
        public void onPickPhoto(ValueCallback<Uri[]> mFilePathCallback);

    }

    public WebViewFullScreenPopup(@NonNull Context context, @NonNull String url) {
        super(context);
        mUrl = url;
    }

    /**
     * Runs from initPopupContent, once the WebView has been found in the layout.
     */
    private void initWeb() {
        // 设置背景色
        mWebView.setBackgroundColor(0);
        // 设置填充色
        mWebView.getBackground().setAlpha(0);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setJavaScriptEnabled(true);            // 允许加载javascript
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setGeolocationEnabled(true);
        //自适应屏幕
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowContentAccess(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //设置开启DOM存储功能
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(false);
//        设置滚动样式
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setFocusable(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebSettings.setMixedContentMode(mWebSettings.getMixedContentMode());
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // No page is granted location: the user is not asked here.
                callback.invoke(origin, false, false);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true tells WebView the chooser is handled here. When there is no
                // listener, a null result is sent at once so the page's file input is not left
                // waiting.
                if (mListener != null) {
                    mListener.onPickPhoto(filePathCallback);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });

        // Pages reach H5CallBackAndroid's annotated methods under this name. This happens before
        // loadUrl, so the first page load already sees the object.
        mWebView.addJavascriptInterface(new H5CallBackAndroid(), "webkit");
        String finalUrl = loadCustomUrl(mUrl);
        mWebView.loadUrl(finalUrl);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_webview_fullscreen;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // Both views must be looked up before initWeb, which uses mWebView right away.
        mFlContent = findViewById(R.id.fl_content);
        mWebView = findViewById(R.id.webview);
        initWeb();
    }

    /**
     * 如果包含token加上版本号
     */
    public String loadCustomUrl(@NonNull String url) {
        // The parameter is added only when all of these hold: the URL starts with "http", the
        // router service exists, its selected country is 0, the URL has a non-empty token value,
        // and it has no security-version yet. For example, a URL that carries token=abc gets
        // "&security-version=2" when IS_TOKEN_ENCRY is true, and "0" otherwise.
        if (url.startsWith("http")) {
            IServiceComponent serviceComponent = YYRouterService.serviceComponent;
            if (serviceComponent != null && serviceComponent.getCurSelectCountry() == 0) {
                String token = CommUtils.getValueByName(url, "token");
                YYLogUtils.w("是否有token:" + !CheckUtil.isEmpty(token));
                if (!CheckUtil.isEmpty(token) && !url.contains("security-version=")) {
                    url += "&security-version=" + (BuildConfig.IS_TOKEN_ENCRY ? "2" : "0");
                }
            }
        }
        YYLogUtils.e("最终加载的mWeburl:" + url);
        return url;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public void setOnCloseListener(OnCloseListener listener) {
        mListener = listener;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // The null check and the null assignment make a second dismiss a no-op. The view is
        // removed from its parent before destroy is called.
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
}
