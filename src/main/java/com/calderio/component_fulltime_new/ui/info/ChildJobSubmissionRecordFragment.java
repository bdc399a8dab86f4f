/*
 * One tab of the submission records, filtered by the status it was created with. The list, adapter
 * and paging state all live in FullJobRecordsViewModel, and this fragment only sets them. The
 * first load and every refresh use clean mode and page 1. The adapter's load-more switches to
 * append mode and advances the page. Load-more stays disabled until a response arrives, so it
 * cannot fire while the first page is still loading.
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
 * 投递记录：全部 / 不合适（按状态）
 */
public class ChildJobSubmissionRecordFragment extends BasicSupportFragment<FullJobRecordsViewModel> implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static ChildJobSubmissionRecordFragment newInstance(String status) {
        ChildJobSubmissionRecordFragment fragment = new ChildJobSubmissionRecordFragment();
        Bundle bundle = new Bundle();
        // This key is read back in init.
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_position_collect;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // Relies on the arguments bundle set by newInstance.
        String status = getArguments().getString("status");
        // "0" is the all tab, so no status is sent for it.
        mPresenter.mStatus = "0".equals(status) ? "" : status;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        // Disabled until the first response, so the footer does not request page 2 before page 1
        // has arrived.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Append mode, so the next page is added below the rows already shown.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        initItemClick();
        loadData();
    }

    private void loadData() {
        mPresenter.getAppliedJobList().observe(this, success -> {
            mRefreshLayout.finishRefresh();
            // Load-more is re-enabled whether or not the request succeeded.
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        // Resets the footer from an earlier loading or ended state before load-more is switched
        // off for the new first page.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        loadData();
    }
    private void initItemClick() {
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item_full_job_home_root) {
                // The row is looked up by adapter position in the shared mDatas, and its id opens
                // the job detail page.
                FullJobInnerJumpManager.getInstance().startFullJobDetailPage(mPresenter.mDatas.get(position).id);
            }
        });
    }
}
