/*
 * Shows the jobs the member is waiting on. The list, the adapter and the paging state are all held
 * on WaitingListPresenter. init builds JobLWaitingAdapter over mPresenter.mDatas, refresh and
 * load-more set mCurPage and isNeedCleanAllData, and load asks getWaitingList for that page.
 */
package com.fenridor.yyjobs.ui.activity.job;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicYYActivity;
import com.fenridor.yyjobs.adapter.job.JobLWaitingAdapter;
import com.fenridor.yyjobs.mvp.presenter.WaitingListPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Jobs the member is on the waiting list for (paged; pull to refresh, the adapter loads more). The list lives in
 * WaitingListPresenter, which fills the adapter this page gives it.
 */
public class WaitingListActivity extends BasicYYActivity<WaitingListPresenter> {

    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_waiting_list;
    }

    @Override
    public WaitingListPresenter createPresenters() {
        return new WaitingListPresenter(this);
    }

    @Override
    public void init() {
        findViewById(com.fenridor.yyjobs.R.id.iv_waiting_list_back).setOnClickListener(v -> finish());
        mRefreshLayout = findViewById(com.fenridor.yyjobs.R.id.refresh_layout_waiting_list);
        RecyclerView recyclerView = findViewById(com.fenridor.yyjobs.R.id.recycler_view_waiting_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Assigned to the presenter before the first load, since the presenter fills this adapter
        // with the rows it receives.
        mPresenter.mJobAdapter = new JobLWaitingAdapter(this, mPresenter.mDatas);
        recyclerView.setAdapter(mPresenter.mJobAdapter);
        mPresenter.mJobAdapter.setOnLoadMoreListener(() -> {
            mPresenter.mCurPage++;
            // Load-more sets isNeedCleanAllData to false and refresh sets it to true, each before
            // calling load, so getWaitingList sees the value that matches the page it is asked
            // for.
            mPresenter.isNeedCleanAllData = false;
            load();
        }, recyclerView);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.mCurPage = 1;
                mPresenter.isNeedCleanAllData = true;
                load();
            }
        });
        // Load-more is driven by the adapter, not by the refresh layout, so the layout handles
        // only pull to refresh.
        mRefreshLayout.setEnableLoadMore(false);
        load();
    }

    private void load() {
        mPresenter.getWaitingList(mPresenter.mCurPage).observe(this, ok -> {
            // Every result ends the refresh indicator. A failed or null result after a load-more
            // lowers mCurPage, so if page 2 fails it is requested again next time; page 1 stays at
            // 1.
            mRefreshLayout.finishRefresh();
            if (ok == null || !ok) {
                if (mPresenter.mCurPage > 1) mPresenter.mCurPage--;
            }
        });
    }
}
