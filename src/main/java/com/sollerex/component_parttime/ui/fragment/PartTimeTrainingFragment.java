/*
 * Shows the server's training web page in a WebView under a title bar that has its back area
 * hidden. initViews sets the title, turns on JavaScript and installs the two clients. init then
 * loads API_BASE_URL plus /training/index.html. The chrome client's progress callback moves the
 * progress bar and removes it once loading reaches 100.
 */
package com.sollerex.component_parttime.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.basiclib.base.BasicPresenter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.YYConstants;
import com.sollerex.component_parttime.R;

/**
 * The Training tab of the Malaysian part-time main: the training page of the server, with a
 * progress line while it loads.
 */
public class PartTimeTrainingFragment extends BasicSupportFragment<BasicPresenter> {

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static PartTimeTrainingFragment newInstance() {
        return new PartTimeTrainingFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_time_training;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews(View view) {
        super.initViews(view);
        EasyTitleBar titleBar = view.findViewById(R.id.easy_title_bar_part_time_training);
        titleBar.setTitle(getString(com.calderio.componentservice.R.string.training));
        titleBar.getBackLayout().setVisibility(View.GONE);
        mProgressBar = view.findViewById(R.id.pb_part_time_training);
        mWebView = view.findViewById(R.id.web_view_part_time_training);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps followed links loading inside this WebView instead
        // of handing them to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar shows below 100 and hides at 100. For example, 40 shows it at 40
                // percent, and 100 hides it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void init() {
        mWebView.loadUrl(YYConstants.API_BASE_URL + "/training/index.html");
    }
}
