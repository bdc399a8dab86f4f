/*
 * Shows a paged list of saved jobs with pull-to-refresh, bottom load-more and an empty-state
 * layout. init binds the views, builds the adapter over mDatas and wires the listeners, and
 * initData asks the presenter for the first page. The presenter answers through four ISavedJobView
 * callbacks: a refresh result replaces mDatas, a load-more result appends to it, and each change
 * is followed by notifyDataSetChanged. searchSavedList stores a date range and starts a refresh,
 * and every later request carries those bounds.
 */
package com.calderio.component_fulltime.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.adapter.SavedJobAdapter;
import com.calderio.component_fulltime.bean.response.SavedJobResponseListData;
import com.calderio.component_fulltime.mvvm.ISavedJobView;
import com.calderio.component_fulltime.mvvm.vm.SavedJobPresenter;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SavedJobFragment extends BasicLazzyLoadingFragment<SavedJobPresenter> implements ISavedJobView {

    private View mEmptyLayout;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mBrowseJobTv;
    private RecyclerView mRecyclerView;
    private SavedJobAdapter mAdapter;

    /**
     * Page counter shared by all requests: refresh resets it to 1, load-more raises it before
     * asking, and a failed load-more lowers it again, so a failure on page 3 leaves 2 and the next
     * scroll asks for 3 again.
     */
    private int mCurPage = 1;
    private int mPageSize = 10;
    private List<SavedJobResponseListData> mDatas = new ArrayList<>();

    /**
     * Date bounds sent with every request; they stay null until searchSavedList sets them.
     */
    public String mStartTimeStr,mEndTimeStr;

    @SuppressLint("CheckResult")
    private void initListener() {

        //下拉刷新加载数据
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is off until getSavedJobListSuccess receives a non-empty first page,
                // so a bottom scroll cannot ask for a later page while page 1 is reloading.
                mAdapter.setEnableLoadMore(false);
                mCurPage = 1;
                mPresenter.getSaveJobList(mStartTimeStr,mEndTimeStr,mCurPage,mPageSize);
            }
        });

        //底部滑动加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the call so the request names the next page;
                // loadSavedJobListFailed undoes it.
                mCurPage += 1;
                mPresenter.loadSaveJobList(mStartTimeStr,mEndTimeStr,mCurPage,mPageSize);
            }
        }, mRecyclerView);

        //列表点击
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final int id = view.getId();
                // position indexes mDatas, the list the adapter was built over.
                SavedJobResponseListData itemBean = mDatas.get(position);
                // Only the item root id opens the detail screen; clicks on other child views do
                // nothing.
                if (id == R.id.ll_item_applied_job_root) {
                    if (YYRouterService.fullTimeComponentService != null) {
                        YYRouterService.fullTimeComponentService.startFullTimeJobDetailActivity(itemBean.id);
                    }
                }
            }
        });

        // throttleFirst passes the first click in each one-second window and drops the rest, so
        // rapid taps post the event once.
        RxView.clicks(mBrowseJobTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    LiveEventBus.get("event_go_to_full_time_home_list").post(0);
                });


    }

    public static SavedJobFragment newInstance() {
        Bundle args = new Bundle();

        SavedJobFragment fragment = new SavedJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_saved_job;
    }

    @Override
    public void init(View view) {
        mEmptyLayout = view.findViewById(R.id.ll_saved_job_empty_layout);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout_saved_job);
        mBrowseJobTv = (TextView) view.findViewById(R.id.tv_saved_job_browse_job);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_save_job);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new SavedJobAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
        // Must run after the views and adapter are assigned, because the listeners use them.
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getSaveJobList(mStartTimeStr,mEndTimeStr,mCurPage,mPageSize);
    }

    @Override
    public SavedJobPresenter createPresenters() {
        return new SavedJobPresenter(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getSavedJobListSuccess(List<SavedJobResponseListData> datas) {
        showStateSuccess();
        mRefreshLayout.finishRefresh();
        // A null or empty reply shows the empty layout but leaves mDatas untouched, and load-more
        // stays off after a refresh.
        if(datas != null && datas.size() > 0){
            mAdapter.setEnableLoadMore(true);

            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // Clear then refill, so a refresh leaves only the newly returned page.
            mDatas.clear();
            mDatas.addAll(datas);

            mAdapter.notifyDataSetChanged();
        }else{
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getSavedJobListFailed(String message) {
        // The refresh spinner stops and the current list stays on screen.
        mRefreshLayout.finishRefresh();
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }

    @Override
    public void loadSavedJobListSuccess(List<SavedJobResponseListData> datas) {
        // A non-empty page is appended, while an empty one calls loadMoreEnd to show that no
        // further pages exist.
        if(datas != null && datas.size() > 0){
            mAdapter.loadMoreComplete();

            mDatas.addAll(datas);
            mAdapter.notifyDataSetChanged();
        }else{
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void loadSavedJobListFailed(String message) {
        // Rolls back the increment made in onLoadMoreRequested.
        mCurPage -= 1;
        mAdapter.loadMoreComplete();
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }

    /**
     * Needs init to have run, since it uses mRecyclerView and mRefreshLayout.
     */
    public void searchSavedList(String mStartDate, String mEndDate) {
        mStartTimeStr = mStartDate;
        mEndTimeStr = mEndDate;
        mRecyclerView.scrollToPosition(0);
        // autoRefresh fires the refresh listener, which resets to page 1 and requests with the new
        // dates.
        mRefreshLayout.autoRefresh();
    }
}
