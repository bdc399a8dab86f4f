/*
 * Shows the user's submitted MCs, either pending or handled according to the isPending argument,
 * with pull-to-refresh and load more driven by the adapter. The list, adapter, page number and
 * clean flag all live on the view model (mPresenter). The fragment sets the page and the clean
 * flag there before each loadData call, and the adapter reads mDatas.
 */
package com.sollerex.component_parttime.ui.fragment.mc;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.PendingMCAdapter;
import com.sollerex.component_parttime.mvvm.vm.PartTimeMCPendingViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 已提交的MC列表: 待审核(isPending)或已处理,下拉刷新,上拉加载更多
 */
public class PartTimeMCHistoryListFragment extends BasicSupportFragment<PartTimeMCPendingViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private boolean isPending;

    public static PartTimeMCHistoryListFragment newInstance(boolean isPending) {
        Bundle args = new Bundle();
        args.putBoolean("isPending", isPending);
        PartTimeMCHistoryListFragment fragment = new PartTimeMCHistoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_parttime_mc_pending;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // With no arguments the value is false. Arguments that lack the key default to true.
        isPending = getArguments() != null && getArguments().getBoolean("isPending", true);
        mEasyTitleBar.setTitle(CommUtils.getString(isPending
                ? com.calderio.componentservice.R.string.mc_pending
                : com.calderio.componentservice.R.string.mc_completed));
        mEasyTitleBar.getBackLayout().setOnClickListener(v -> finishPage());

        // The adapter is built on the view model's own mDatas, so it shows whatever the view model
        // puts in that list.
        mPresenter.mAdapter = new PendingMCAdapter(mPresenter.mDatas, isPending);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Load more keeps the existing rows and asks for the next page, for example going from
            // page 1 to page 2.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);

        // The refresh layout's own load more is off, because paging comes from the adapter's load
        // more listener instead.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull returns to page 1 and marks the old rows to be cleared.
                mPresenter.isNeedCleanAllData = true;
                mPresenter.mCurPage = 1;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // Each call observes a new LiveData from getMCHistory. Whatever result it emits ends the
        // pull-to-refresh animation.
        mPresenter.getMCHistory(isPending).observe(this, result -> mRefreshLayout.finishRefresh());
    }
}
