/*
 * Shows one training category's videos in a list, with pull-to-refresh and scroll-to-end paging,
 * and opens the detail page when an item child is tapped. Paging state lives in the view model.
 * The refresh listener resets mCurPage to 1 and sets isNeedCleanAllData, while the load-more
 * listener clears that flag and advances the page. Both then call loadData, which asks for the
 * category's list and ends the refresh animation when a result arrives.
 */
package com.sollerex.component_parttime.ui.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;
import com.sollerex.component_parttime.mvvm.vm.PartTimeVideoTrainingViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 培训页的一个分类: 该分类的视频列表,点击播放
 */
public class VideoTrainingChildFragment extends BasicFragment<PartTimeVideoTrainingViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private String mCategoryId;

    /**
     * Passes the category id through the arguments bundle under "categoryId", where init reads it
     * back.
     */
    public static VideoTrainingChildFragment obtainInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        VideoTrainingChildFragment fragment = new VideoTrainingChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_training;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void init() {
        // With no arguments or no stored id, category "0" is requested; the views set in initViews
        // must already exist for the lines below.
        mCategoryId = getArguments() == null ? "0" : getArguments().getString("categoryId", "0");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
        // The adapter's own load-more drives paging, so the refresh layout's load-more is switched
        // off below; a following page keeps the rows already shown.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            loadData();
        }, mRecyclerView);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // position indexes the view model's mDatas, so the adapter must be showing that same
            // list.
            TrainVideoBean bean = mPresenter.mDatas.get(position);
            VideoTrainingDetailActivity.startInstance(mActivity, view, bean.video, bean.cover, bean.id);
        });

        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.isNeedCleanAllData = true;
                mPresenter.mCurPage = 1;
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // Any result, success or failure, ends the pull-to-refresh spinner.
        mPresenter.getVideoListbyCategory(mCategoryId).observe(getViewLifecycleOwner(), result -> mRefreshLayout.finishRefresh());
    }
}
