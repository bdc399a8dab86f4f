/*
 * Lists the user's blocked companies with pull-to-refresh and adapter load-more, keeping the
 * adapter, rows and paging fields on the view model. Refresh resets to page 1 with the clear flag
 * set, and load-more advances the page with it unset. Tapping unblock sends a status change for
 * that company and flips the local status only on success. The search box opens the blocking
 * search for a result, and the list reloads from page 1 when that result reports hasAction.
 */
package com.calderio.component_fulltime_new.ui.profile;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.ShieldingSearchViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 屏蔽公司：已屏蔽的公司，可解除；顶部搜索进入屏蔽搜索
 */
public class FullJobShieldingCompanyFragment extends BasicSupportFragment<ShieldingSearchViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static FullJobShieldingCompanyFragment newInstance() {
        FullJobShieldingCompanyFragment fragment = new FullJobShieldingCompanyFragment();
        Bundle bundle = new Bundle();
        
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_shielding_company;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // Paging is driven only by the adapter's load-more, which stays off until the first
        // response re-enables it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Load-more keeps existing rows (clear flag false) and asks for the next page.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        initItemClick();
        loadData();
    }

    private void loadData() {
        // The callback runs whatever the result: it stops the refresh spinner and allows load-more
        // again.
        mPresenter.getShieldedCompanies().observe(this, success -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        // The load-more footer is reset and load-more disabled until the page-1 response arrives.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        loadData();
    }
    private void initItemClick() {
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_unblock) {
                com.calderio.component_fulltime_new.bean.response.FullJobCompanySearch company = mPresenter.mDatas.get(position);
                // Status 0 sends "1" and any other status sends "2". On success the local status
                // flips between 0 and 1. Example: a row with status 0 sends "1" and becomes 1; a
                // row with status 1 sends "2" and becomes 0.
                mPresenter.setCompanyShielding(company.id, company.status == 0 ? "1" : "2").observe(getViewLifecycleOwner(), ok -> {
                    if (ok != null && ok) {
                        company.status = company.status == 0 ? 1 : 0;
                        // Only this row is rebound, with a "status" payload passed to the adapter.
                        mPresenter.mAdapter.notifyItemChanged(position, "status");
                    }
                });
            }
        });
        mRootView.findViewById(R.id.ll_search_box).setOnClickListener(v ->
                startForResult(FullJobShieldingSearchFragment.newInstance(), 1));
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Reloads whenever hasAction is true, whatever the result code.
        if (data != null && data.getBoolean("hasAction")) {
            onRefresh(mRefreshLayout);
        }
    }
}
