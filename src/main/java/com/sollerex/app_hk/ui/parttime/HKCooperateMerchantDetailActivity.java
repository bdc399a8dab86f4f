/*
 * Shows a cooperating merchant's advertisement detail. The id arrives in the launch intent and is
 * stored on the view model, which initData uses to request the detail. When the view model's live
 * data emits, the ad image and toolbar title are filled in. Two contact buttons report interest to
 * the view model and then open a chat or the phone dialer with the loaded contact. A web view with
 * its own progress bar is set up, and its progress callback is also where the loading dialog from
 * initData is dismissed.
 */
package com.sollerex.app_hk.ui.parttime;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.MyWebView;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commWidget.WebViewProgressBar;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.utils.YYSendChatManager;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.mvvm.presenter.HKCooperateMerchantDetailViewModel;
import com.sollerex.component_parttime.bean.CooperateMerchantData;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class HKCooperateMerchantDetailActivity extends BasicYYActivity<HKCooperateMerchantDetailViewModel> {

    private WebViewProgressBar mPbWebView;

    private String mWebtitle;
    private String mWeburl;
    private MyWebView mWebView;
    private String mToken;

    private ImageView mAdvertiseIv;
    private TextView mWhatsAppTv;
    private TextView mPhoneTv;

    /**
     * Returns an empty string when no token is stored; otherwise "bearer" is joined to the token
     * with no space, so "abc" becomes "bearerabc".
     */
    private String getToken() {
        String mToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(mToken)) {
            return "";
        } else {
            return "bearer" + mToken;
        }
    }

    /**
     * Within this class the loading dialog is dismissed only in the web progress callback when
     * progress reaches 100.
     */
    private void initData() {
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getAdvertiseDetail(mPresenter.mAdvertiseId);
    }

    private void initListener() {
        // throttleFirst passes the first click in each one-second window and drops the rest.
        // Interest code "1" is sent before the null check, so it is reported even if the detail
        // has not loaded yet.
        RxView.clicks(mWhatsAppTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.advertiseInterested("1");
            if (mPresenter.mDetailData != null && !CheckUtil.isEmpty(mPresenter.mDetailData.whats_app)) {
                YYSendChatManager.getInstance().sendOtherChatMessage(mActivity, mPresenter.mDetailData.whats_app, "");
            }
        });

        // Same pattern as the WhatsApp button, with interest code "2" and the phone number handed
        // to the dialer intent.
        RxView.clicks(mPhoneTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.advertiseInterested("2");
            if (mPresenter.mDetailData != null && !CheckUtil.isEmpty(mPresenter.mDetailData.phone)) {
                YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, mPresenter.mDetailData.phone);
            }
        });

    }

    private void initView() {

        mPbWebView = findViewById(R.id.pb_web_view);
        mWebView = findViewById(R.id.my_web_view);
        mAdvertiseIv = findViewById(R.id.iv_hk_cooperate_merchant_detail);
        mWhatsAppTv = findViewById(R.id.tv_cooperate_merchant_detail_whats_app);
        mPhoneTv = findViewById(R.id.tv_cooperate_merchant_detail_phone);
    }

    @SuppressLint("AddJavascriptInterface")
    private void initWeb() {

        // Page scripts reach H5NewCallBackAndroid under the name "webkit"; only its methods
        // annotated with @JavascriptInterface are callable from JS.
        mWebView.addJavascriptInterface(new H5NewCallBackAndroid(), "webkit");
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void progressChange(int newProgress) {
                // Progress is shown as a floor of 10: a value of 5 displays 10, 60 displays 60. At
                // 100 the bar is filled, loading is dismissed and the bar hides after 200 ms; any
                // later value below 100 makes it visible again.
                if (newProgress == 100) {
                    mPbWebView.setProgress(100);
                    LoadingDialogManager.get().dismissLoading();
                    CommUtils.getHandler().postDelayed(() -> mPbWebView.setVisibility(View.GONE), 200);
                } else {
                    if (mPbWebView.getVisibility() == View.GONE) {
                        mPbWebView.setVisibility(View.VISIBLE);
                    }
                }
                if (newProgress < 10) {
                    mPbWebView.setProgress(10);
                } else if (newProgress < 100) {
                    mPbWebView.setProgress(newProgress);
                }
            }

            @Override
            public void titleChange(String title) {
            }

            @Override
            public void onInnerLinkChecked() {

            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

            }

            @Override
            public void onWebLoadError() {

            }
        });
        if (!TextUtils.isEmpty(mWeburl)) {
            mWebView.loadUrl(mWeburl);
        }
    }

    /**
     * Launches from CommUtils' context rather than from an activity, so FLAG_ACTIVITY_NEW_TASK is
     * added; a null context throws instead of failing silently.
     */
    public static void startInstance(String id) {
        Context context = CommUtils.getContext();
        if (context == null) {
            throw new RuntimeException("context is null.please check it.");
        }
        Intent intent = new Intent(context, HKCooperateMerchantDetailActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void getDataFromIntent(Intent intent) {
        super.getDataFromIntent(intent);
        // Stored on the view model so initData can pass it to getAdvertiseDetail.
        mPresenter.mAdvertiseId = intent.getStringExtra("id");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_hk_cooperate_merchant_detail;
    }

    /**
     * initView must run first because initWeb and initListener use the found views. initData runs
     * last, after the progress listener that dismisses its loading dialog is installed.
     */
    @Override
    public void init() {
        initView();
        initTitles();
        initWeb();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mMerchantDetailLiveData.observe(this, new Observer<CooperateMerchantData>() {
            @Override
            public void onChanged(CooperateMerchantData data) {
                // A null emission is ignored. The image loads only when ad_content is non-empty,
                // but the title is set whenever data exists.
                if (data != null) {
                    if (!CheckUtil.isEmpty(data.ad_content)) {
                        GlideImageEngine.get().imageLoad(mAdvertiseIv, data.ad_content);
                    }
                    mTvToolbarTitle.setText(data.title);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy so the null checks in onResume and onPause skip the
        // destroyed view.
        if (mWebView != null) {
            mWebView.clearCache(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebView.removeAllViews();
                mWebView.destroy();
            } else {
                mWebView.removeAllViews();
                mWebView.destroy();
            }
            mWebView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web view's history and consumes the key; only when there is no page
        // to go back to does the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {// 恢复WebView
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {// 暂停WebView
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    private void initTitles() {

    }

    public class H5NewCallBackAndroid {
        private H5NewCallBackAndroid() {
        }

        /**
         * JS调用分享
         */
        @JavascriptInterface
        public void shareJobTips(String json) {
            YYLogUtils.w("JobTips分享" + json);
            // After logging the payload, an empty task is posted to the main-thread handler, where
            // JS bridge calls would need to run UI work.
            CommUtils.getHandler().post(() -> {

            });
        }
    }
}
