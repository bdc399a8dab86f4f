/*
 * Shows a month-specific web page, whose URL the presenter builds, inside a WebView, and can also
 * open that page in an outside app. init stores a default month (one month before now) in the
 * presenter's mSelectDateMilles, then fetches the URL and loads it. Picking a new month in the
 * presenter's date picker updates the label and reloads the page. inflateWeb creates the WebView
 * once and reuses it for later URLs, and onDestroyView detaches and destroys it.
 */
package com.calderio.yywalletcomponent.ui.fragment.tax;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.MyWebView;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.mvp.presenter.WHTCerificateViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * 说明：展示预扣税证明文件
 */
public class WHTCerificateFragment extends BasicSupportFragment<WHTCerificateViewModel> {

    private LinearLayout llSelectDate;
    private TextView tvDateMonth;
    private FrameLayout flContainer;
    private EasyTitleBar mEasyTitleBar;
    /**
     * Created lazily by inflateWeb and reset to null in onDestroyView; null means no WebView is
     * attached yet.
     */
    private MyWebView mWebView;

    /**
     * Reuses the WebView when the container already has a child and mWebView is set, and then only
     * loads the new URL. Otherwise it builds a full-size MyWebView, loads the URL, and replaces
     * whatever the container holds with it.
     */
    private void inflateWeb(String url) {
        if (flContainer.getChildCount() > 0) {
            //已经添加了WebView，表示刷新Url
            if (mWebView != null) {
                mWebView.loadUrl(url);
                return;
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new MyWebView(CommUtils.getContext());
        mWebView.setLayoutParams(layoutParams);
        // Of the listener callbacks, only a load error does anything, and it shows a toast. Title,
        // progress, file chooser and inner-link events are ignored.
        mWebView.setOnWebChangeListener(new MyWebView.OnWebChangeListener() {
            @Override
            public void titleChange(String title) {
            }

            @Override
            public void onWebLoadError() {
                // 出错页面显示
                ToastUtils.get().makeText(mActivity, "Load Error!");
            }

            @Override
            public void progressChange(int progress) {

            }

            @Override
            public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            }

            @Override
            public void onInnerLinkChecked() {
            }
        });
        mWebView.loadUrl(url);
        // Clearing first keeps the container holding at most this one WebView, which the
        // child-count check above relies on.
        flContainer.removeAllViews();
        flContainer.addView(mWebView);
    }

    private void initData() {
        String url = mPresenter.obtainUrl();
        inflateWeb(url);
    }

    /**
     * The default is the month before today, e.g. a current date in March gives February.
     * Calendar.add rolls January back to December of the year before. The millis go into the
     * presenter field, so the label and later URL requests read the same value.
     */
    private void initDate() {
        //默认选择的是上个月份
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        mPresenter.mSelectDateMilles = calendar.getTimeInMillis();
        tvDateMonth.setText(DateAndTimeUtil.stampToDate24(String.valueOf(mPresenter.mSelectDateMilles)));
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //选择月份
        RxView.clicks(llSelectDate)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            mPresenter.showDatePicker(mActivity).observe(this, (String confirm) -> {
                // A confirm string that CheckUtil treats as empty leaves the label and page as
                // they are. Otherwise the label is redrawn from mSelectDateMilles and the page
                // reloads through initData.
                if (!CheckUtil.isEmpty(confirm)) {
                    //刷新一下日期
                    tvDateMonth.setText(DateAndTimeUtil.stampToDate24(String.valueOf(mPresenter.mSelectDateMilles)));
                    initData();
                }
            });
        });
        //点击下载查看
        mEasyTitleBar.addRightImg(R.drawable.title_download_icon,
                () -> {
                    // The URL is fetched again at tap time, so it matches the presenter's current
                    // state. It is handed to any app that handles ACTION_VIEW, and if none exists
                    // the failure is only logged.
                    String url = mPresenter.obtainUrl();
                    YYLogUtils.w("需要跳转的网页：" + url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        YYLogUtils.w("无法打开网页：" + url);
                    }
                });
    }

    public static WHTCerificateFragment newInstance() {
        final Bundle args = new Bundle();
        final WHTCerificateFragment fragment = new WHTCerificateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_wht_cerificate;
    }

    @Override
    public void init() {
        // initDate must run before initData so that mSelectDateMilles already holds the default
        // month when obtainUrl is called.
        initDate();
        initData();
        initListener();
    }

    @Override
    public void initViews(View rootView) {
        llSelectDate = rootView.findViewById(com.calderio.yywalletcomponent.R.id.ll_select_date);
        tvDateMonth = rootView.findViewById(com.calderio.yywalletcomponent.R.id.tv_date_month);
        flContainer = rootView.findViewById(com.calderio.yywalletcomponent.R.id.fl_container);
        //顶部标题
        mEasyTitleBar = rootView.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
    }

    @Override
    public void onDestroyView() {
        // The listener is cleared and the view removed before destroy. Setting mWebView to null
        // makes a later inflateWeb build a new WebView instead of reusing the destroyed one.
        if (mWebView != null) {
            mWebView.setOnWebChangeListener(null);
            if (flContainer != null) {
                flContainer.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

}
