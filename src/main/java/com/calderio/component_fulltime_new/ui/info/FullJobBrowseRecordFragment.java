/*
 * Lists the jobs the user has viewed, using the shared FullJobRecordsViewModel's adapter, list and
 * paging state. Pull-to-refresh reloads page 1 in clean mode. The adapter footer appends later
 * pages. Tapping a row's root view opens that job's detail page.
 */
package com.calderio.component_fulltime_new.ui.info;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobRecordsViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 我的浏览记录
 */
public class FullJobBrowseRecordFragment extends BasicSupportFragment<FullJobRecordsViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static FullJobBrowseRecordFragment newInstance() {
        FullJobBrowseRecordFragment fragment = new FullJobBrowseRecordFragment();
        Bundle bundle = new Bundle();
        
        // The bundle is empty, and no arguments are read by this fragment.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_browse_record;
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
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        // Kept off until the first response arrives, so paging cannot start before page 1 is
        // shown.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Append mode, so the next page goes below the current rows instead of replacing them.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        initItemClick();
        loadData();
    }

    private void loadData() {
        mPresenter.getViewedJobList().observe(this, success -> {
            mRefreshLayout.finishRefresh();
            // Re-enabled after any response, whether it succeeded or failed.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clean mode with page 1 makes the next response replace the whole list.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        loadData();
    }
    private void initItemClick() {
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item_full_job_home_root) {
                // The click is looked up by adapter position in the shared list.
                FullJobInnerJumpManager.getInstance().startFullJobDetailPage(mPresenter.mDatas.get(position).id);
            }
        });
    }
}
