/*
 * Shows the pay slips of one year in a list and opens a slip's PDF when it is tapped. The chosen
 * year is kept in both the presenter's mSelectYear and the label. It starts at the current year,
 * and picking another year from the popup updates both and starts a pull-to-refresh. Every load
 * goes through getSalaryBillList, whose LiveData ends the refresh spinner whatever its value. A
 * tap uses the position as an index into the presenter's mDatas, fetches the PDF URL for that
 * slip's date and opens it in a web page.
 */
package com.calderio.yywalletcomponent.ui.fragment.earning;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GoogleDocumentWebActivity;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;
import com.calderio.yywalletcomponent.mvp.presenter.SalaryBillViewModel;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

/**
 * 工资单: 按年份列出每月工资单,点击查看PDF
 */
public class SalaryBillFragment extends BasicSupportFragment<SalaryBillViewModel> implements OnRefreshListener {

    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mLlSelectYear;
    private TextView mTvSelectYear;

    public static SalaryBillFragment newInstance() {
        return new SalaryBillFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_bill;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLlSelectYear = view.findViewById(R.id.ll_select_year);
        mTvSelectYear = view.findViewById(R.id.tv_select_year);
    }

    /**
     * Covers the lint warning for the click subscription below, whose Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void init() {
        mEasyTitleBar.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.salary_bill));
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> finishPage());

        // Year of the current time, taken from the millisecond timestamp passed as a string.
        String year = DateAndTimeUtil.getYear(String.valueOf(System.currentTimeMillis()));
        mTvSelectYear.setText(year);
        mPresenter.mSelectYear = year;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // Paging is off here and on the refresh layout below, so only pull-to-refresh reloads the
        // list.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PaymentInvoiceBean bean = mPresenter.mDatas.get(position);
            // Each tap registers a new observer tied to the activity, and an empty URL opens
            // nothing.
            mPresenter.getPDFNetUrl(bean.date).observe(mActivity, url -> {
                if (!CheckUtil.isEmpty(url)) {
                    GoogleDocumentWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.salary_bill), url);
                }
            });
        });

        // throttleFirst stops taps within one second from opening more than one popup.
        RxView.clicks(mLlSelectYear).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                mPresenter.pickYearPopup(mActivity).observe(this, selectYear -> {
                    if (!CheckUtil.isEmpty(selectYear)) {
                        mPresenter.mSelectYear = selectYear;
                        mTvSelectYear.setText(selectYear);
                        // autoRefresh shows the spinner and calls onRefresh, which reloads the
                        // list. An empty pick leaves the year, label and list unchanged.
                        mRefreshLayout.autoRefresh();
                    }
                }));

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        loadData();
    }

    private void loadData() {
        // finishRefresh runs for success and failure alike, because the value is not checked.
        mPresenter.getSalaryBillList().observe(this, success -> mRefreshLayout.finishRefresh());
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadData();
    }
}
