package com.sollerex.component_parttime.ui.fragment.job;

import android.view.View;
import android.webkit.WebView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;

/**
 * The payment process tab of a job's detail: the page the job names (payment_process).
 */
public class PartJobDetailPaymentProcessFragment extends BasicSupportFragment<BasicPresenter> {

    private WebView mWebView;
    private String mUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_detail_payment_process;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mWebView = view.findViewById(R.id.web_view_payment_process);
    }

    @Override
    public void init() {
        loadUrl();
    }

    /**
     * Set by the detail screen when the job arrives; shown once the page exists.
     */
    public void setWebUrl(String url) {
        mUrl = url;
        loadUrl();
    }

    private void loadUrl() {
        if (mWebView != null && !CheckUtil.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }
}
