/*
 * Shows a list of payment invoices filtered by a selected year and month, and opens the document
 * for a tapped invoice in a web screen. initViews binds the views first. init then puts the
 * current year into the presenter, attaches the presenter-owned adapter, starts loading and wires
 * the listeners. The filter state lives in the presenter as mSelectYear and mSelectMonth; picking
 * either updates it and calls autoRefresh, which reaches onRefresh and reloads through initData.
 * An item click looks up its row in mPresenter.mDatas, asks the presenter for a document URL and
 * picks one of two web activities based on BaseApplication.APP_COUNTRY.
 */
package com.calderio.yywalletcomponent.ui.fragment.earning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;
import com.calderio.yywalletcomponent.mvp.presenter.EarningPaymentInvoiceViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 支付水单
 */
public class EarningPaymentInvoiceFragment extends BasicSupportFragment<EarningPaymentInvoiceViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Builds the fragment with an empty argument Bundle; nothing in this class reads the arguments
     * back.
     */
    public static ISupportFragment newInstance() {
        EarningPaymentInvoiceFragment fragment = new EarningPaymentInvoiceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private LinearLayout mLlSelectYear;
    private TextViewMedium mTvSelectYear;
    private LinearLayout mLlSelectMonth;
    private TextViewMedium mTvSelectMonth;

    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_payment_invoice;
    }

    @Override
    public void init() {
        // Relies on initViews having already bound mTvSelectYear. The year is set on screen and in
        // the presenter before the first load, so that first load uses the current year;
        // mSelectMonth keeps whatever value the presenter starts with.
        String year = DateAndTimeUtil.getYear(String.valueOf(System.currentTimeMillis()));
        mTvSelectYear.setText(year);
        mPresenter.mSelectYear = year;
        // Order matters: the adapter is attached before any data is requested, and the listeners
        // are wired last.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(com.calderio.yywalletcomponent.R.id.refresh_layout);
        mRecyclerView = view.findViewById(com.calderio.yywalletcomponent.R.id.recycler_view);
        mLlSelectYear = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_select_year);
        mTvSelectYear = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_select_year);
        mLlSelectMonth = view.findViewById(com.calderio.yywalletcomponent.R.id.ll_select_month);
        mTvSelectMonth = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_select_month);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        // The emitted list is not used in this callback; it only ends the pull-to-refresh
        // animation once a result arrives.
        mPresenter.getPaymentInvoiceList().observe(this, list -> {
            mRefreshLayout.finishRefresh();
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap does not open two year pickers.
        RxView.clicks(mLlSelectYear)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            mPresenter.pickYearPopup(mActivity).observe(this, year -> {
                // An empty pick changes nothing. A real pick updates the presenter and the label,
                // then autoRefresh drives onRefresh so the list reloads with the new year.
                if (!CheckUtil.isEmpty(year)) {
                    mPresenter.mSelectYear = year;
                    mTvSelectYear.setText(year);
                    mRefreshLayout.autoRefresh();
                }
            });
        });

        RxView.clicks(mLlSelectMonth)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // Same flow as the year picker, but it writes mSelectMonth and leaves the year filter
            // as it is.
            mPresenter.pickMonthPopup(mActivity).observe(this, month -> {
                if (!CheckUtil.isEmpty(month)) {
                    mPresenter.mSelectMonth = month;
                    mTvSelectMonth.setText(month);
                    mRefreshLayout.autoRefresh();
                }
            });
        });

        // Load-more is off in both the adapter and the refresh layout, so the list reloads only
        // through pull-to-refresh or a picker change.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mPresenter.mDatas directly, so that list must stay in the same
            // order as the adapter's rows.
            PaymentInvoiceBean invoiceBean = mPresenter.mDatas.get(position);
            mPresenter.getPDFNetUrl(invoiceBean.date).observe(mActivity, data -> {
                if (!CheckUtil.isEmpty(data)) {
                    YYLogUtils.e("服务器资源路径：" + data);
                    // When APP_COUNTRY equals 3, the invoice date and the stored user token are
                    // appended as query parameters and GlobalWebActivity opens the result. For
                    // example, data "u", date "d" and token "t" give "u?date=d&token=t"; with no
                    // stored token, the getString default is used. Any other value opens the
                    // unchanged URL in GoogleDocumentWebActivity.
                    if (BaseApplication.APP_COUNTRY == 3) {
                        String url = data + "?date=" + invoiceBean.date + "&token="
                                + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "ABC");
                        GlobalWebActivity.startInstance(getString(R.string.my_payment_invoice), url);
                    } else {
                        GoogleDocumentWebActivity.startInstance(getString(R.string.my_payment_invoice), data);
                    }
                }
            });
        });
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Both a manual pull and autoRefresh land here and reload with the presenter's current
        // year and month.
        initData();
    }
}
