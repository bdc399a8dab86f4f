/*
 * Shows one training category's videos with pull-to-refresh and load-more. The adapter, the rows,
 * the page number and the clean-all flag are kept in the view model rather than the fragment. The
 * refresh and load-more handlers set those fields and then call loadData. loadData asks the view
 * model for the category and stops the refresh indicator once any result arrives.
 */
package com.sollerex.app_hk.ui.parttime;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.mvvm.presenter.HKPartTimeVideoTrainingViewModel;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.ui.fragment.video.VideoTrainingDetailActivity;

/**
 * HK 培训页的一个分类: 该分类的视频列表(分页),点击播放
 */
public class HKVideoTrainingChildFragment extends BasicFragment<HKPartTimeVideoTrainingViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    public static HKVideoTrainingChildFragment obtainInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        HKVideoTrainingChildFragment fragment = new HKVideoTrainingChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_job_training_hk;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // Without arguments or a stored id, the category falls back to "0". It is set before the
        // first loadData, which passes it back in.
        mPresenter.mCategoryId = getArguments() == null ? "0" : getArguments().getString("categoryId", "0");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            // Appending: keep the existing rows and move to the next page.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            TrainVideoBean bean = mPresenter.mDatas.get(position);
            VideoTrainingDetailActivity.startInstance(mActivity, view, bean.video, bean.cover, bean.id);
        });

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refreshing: clear the rows and start again at page 1.
            mPresenter.isNeedCleanAllData = true;
            mPresenter.mCurPage = 1;
            loadData();
        });
        loadData();
    }

    private void loadData() {
        // Observed with the view lifecycle, so the callback stops once the view is destroyed.
        mPresenter.getVideoListbyCategory(mPresenter.mCategoryId).observe(getViewLifecycleOwner(), result -> mRefreshLayout.finishRefresh());
    }
}
