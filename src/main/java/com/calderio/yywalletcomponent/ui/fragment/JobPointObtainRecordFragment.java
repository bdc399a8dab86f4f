/*
 * Shows a paged list of point records of type "1", refreshed by pulling down and extended by
 * scrolling to the end. initData stores the type on the view model before the first request, and
 * the two observers in initObserver split results by source. The first-page stream replaces the
 * rows, and the load-more stream appends them. The view model's mCurPage holds the paging
 * position: onRefresh sets it to 1, and onLoadMoreRequested adds one before each request, so page
 * 1 is followed by 2, then 3.
 */
package com.calderio.yywalletcomponent.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.adapter.JobPointObtainRecordAdapter;
import com.calderio.yywalletcomponent.bean.response.JobPointRecordListData;
import com.calderio.yywalletcomponent.mvp.presenter.JobPointRecordViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 获得积分的记录
 */
public class JobPointObtainRecordFragment extends BasicLazzyLoadingFragment<JobPointRecordViewModel> {

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout mRefreshLayout;
    private JobPointObtainRecordAdapter mAdapter;

    /**
     * This list is shared with the adapter from construction onward; rows change only through
     * clear and addAll on it, followed by notifyDataSetChanged.
     */
    private List<JobPointRecordListData> mDatas = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_job_point_obtain_record;
    }

    @Override
    public void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_job_point_obtain_record);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_job_point_obtain_record);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new JobPointObtainRecordAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resets the adapter's load-more state so that a refresh started during paging
                // does not leave the footer spinning.
                mAdapter.loadMoreComplete();
                mPresenter.mCurPage = 1;
                mPresenter.getJobPointRecordList();
            }
        });
        // Only the adapter triggers paging, which keeps load-more from being started by two
        // controls at once.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.mCurPage++;
                mPresenter.loadJobPointRecordList();
            }
        },mRecyclerView);
    }

    @Override
    public void initData() {
        super.initData();
        // The value "1" must be in place before getJobPointRecordList runs, since refreshes reuse
        // the same field.
        mPresenter.mTypeStr = "1";
        mPresenter.getJobPointRecordList();
    }

    /**
     * ViewModel  监听
     */
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mJobPointRecordLiveData.observe(this, new Observer<List<JobPointRecordListData>>() {
            @Override
            public void onChanged(List<JobPointRecordListData> jobPointObtainRecordEntities) {
                showContent();
                // This also stops the refresh animation for the initial load, which was not
                // started by a pull.
                mRefreshLayout.finishRefresh();
                if(jobPointObtainRecordEntities != null && jobPointObtainRecordEntities.size()>0) {
                    mDatas.clear();
                    mDatas.addAll(jobPointObtainRecordEntities);
                    mAdapter.notifyDataSetChanged();
                }else{
                    // On an empty result, the existing rows are dropped before an empty view is
                    // installed, so old records do not remain visible.
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = CommUtils.inflate(com.calderio.componentservice.R.layout.layout_empty_view);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadJobPointRecordLiveData.observe(this, new Observer<List<JobPointRecordListData>>() {
            @Override
            public void onChanged(List<JobPointRecordListData> jobPointObtainRecordEntities) {
                mAdapter.loadMoreComplete();
                if(jobPointObtainRecordEntities != null && jobPointObtainRecordEntities.size()>0) {
                    mDatas.addAll(jobPointObtainRecordEntities);
                    mAdapter.notifyDataSetChanged();
                }else{
                    // An empty appended page ends paging; mCurPage is left at the page number that
                    // returned nothing.
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }
}
