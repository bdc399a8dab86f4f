/*
 * Shows a paged transfer history that can be filtered by month, with an empty-state box in place
 * of the list. It follows the same refresh and load-more pattern as the friends list.
 * Pull-to-refresh resets the presenter to page 1, while load-more increments mCurPage, and both
 * call initData. Picking a month updates the label and forces a refresh. The state overrides swap
 * the empty box and the list, and each time the screen becomes visible it posts an event on the
 * default EventBus.
 */
package com.sollerex.component_yypay.ui.fragment.transfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportLoadingFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.mvp.present.TransferHistoryViewModel;
import com.sollerex.component_yypay.ui.fragment.transaction.YYPayTransactionMainFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class TransferHistoryFragment extends BasicSupportLoadingFragment<TransferHistoryViewModel> implements OnRefreshListener {
    private TextViewMedium mTvSelectMonth;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private View mLlEmptyBox;
    private TextView mTvEmptyViewAll;

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Sets the page-1 state before initData; load-more sets this flag false and advances the
        // page instead.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_transfer_history;
    }

    @Override
    public void init() {
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initViews(View inflate) {
        mTvSelectMonth = inflate.findViewById(R.id.tv_select_month);
        mRecyclerView = inflate.findViewById(R.id.recycler_view);
        mRefreshLayout = inflate.findViewById(R.id.refresh_layout);
        mLlEmptyBox = inflate.findViewById(R.id.ll_empty_box);
        mTvEmptyViewAll = inflate.findViewById(R.id.tv_empty_view_all);
    }

    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    private void initData() {
        // The observer stops the refresh spinner and enables load-more only after data comes back,
        // because initListener starts with load-more off.
        mPresenter.getReceiveHistory().observe(this, b -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mPresenter.mAdapter.setEnableLoadMore(false);
        // Starts fetching the next page while 4 rows are still below the visible area.
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // Clicks are throttled to one per second. Once the picker reports a choice, the label
        // shows mPresenter.mMonth and autoRefresh runs onRefresh, reloading page 1 for that month.
        RxView.clicks(mTvSelectMonth).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->
                mPresenter.pickYearMonth(mActivity).observe(this, b -> {
                    mTvSelectMonth.setText(mPresenter.mMonth);
                    mRefreshLayout.autoRefresh();
                }));

        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped row's id; position must match mDatas.
            start(TransferDetailFragment.newInstance(mPresenter.mDatas.get(position).id));
        });


        RxView.clicks(mTvEmptyViewAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // startWithPop replaces this fragment with the transaction main screen instead of
            // stacking on top of it.
            startWithPop(YYPayTransactionMainFragment.newInstance());
        });
    }

    public static TransferHistoryFragment newInstance() {
        Bundle args = new Bundle();
        TransferHistoryFragment fragment = new TransferHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSupportVisible() {
        // Posts EventMessage(2001, -1) to the default EventBus each time the fragment becomes
        // visible.
        EventBus.getDefault().post(new EventMessage(2001, -1));
    }

    /**
     * 数据为空
     */
    @Override
    public void showStateNoData() {
        super.showStateNoData();
        //主要的控件隐藏起来
        mLlEmptyBox.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 表示【正在加载】的占位页
     */
    @Override
    public void showStateLoading(String msg) {
        super.showStateLoading(msg);
        //主要的控件显示出来
        mLlEmptyBox.setVisibility(View.GONE);
        // A fresh load brings the list back in case an earlier no-data state hid it.
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 表示数据加载成功的页面
     */
    @Override
    public void showStateSuccess() {
        super.showStateSuccess();
        //主要的控件显示出来
        mLlEmptyBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败
     */
    @Override
    public void showStateError(String msg) {
        super.showStateError(msg);
        //主要的控件显示出来
        mLlEmptyBox.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
