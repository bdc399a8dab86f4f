/*
 * Lists the user's conversations with recruiters on the information tab, using
 * FullJobInformationViewModel's adapter, list and paging state. Pull-to-refresh reloads page 1 in
 * clean mode. The adapter footer appends later pages and is enabled only once a response has
 * arrived. Tapping a row opens the chat for that row's recruiter and job. Every time the tab is
 * shown again, the list is refreshed.
 */
package com.calderio.component_fulltime_new.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobInformationViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 信息Tab：与招聘者的对话列表
 */
public class FullJobInfoFragment extends BasicSupportFragment<FullJobInformationViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static FullJobInfoFragment newInstance() {
        FullJobInfoFragment fragment = new FullJobInfoFragment();
        Bundle bundle = new Bundle();
        
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_information;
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
        mPresenter.mAdapter.setEnableLoadMore(false);
        // Append mode with the next page number.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        initItemClick();
        loadData();
    }

    private void loadData() {
        mPresenter.getInformationList().observe(this, success -> {
            mRefreshLayout.finishRefresh();
            // Load-more is re-enabled after any response, successful or not.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Clean mode with page 1, so the response replaces every row.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        loadData();
    }
    private void initItemClick() {
        // Both ids come from the same row in the shared list, looked up by adapter position.
        mPresenter.mAdapter.setOnItemClickListener((adapter, view, position) ->
                FullJobInnerJumpManager.getInstance().startFullJobChatPage(mPresenter.mDatas.get(position).recruiter_id,
                        mPresenter.mDatas.get(position).job_id));
    }

    /**
     * Coming back to the tab shows the latest messages and unread counts.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mRefreshLayout is null until initViews has run, so a visibility change before that is
        // ignored. A hide event never reloads.
        if (!hidden && mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
        }
    }
}
