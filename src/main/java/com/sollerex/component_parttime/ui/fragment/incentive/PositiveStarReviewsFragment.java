/*
 * Shows a paged list of positive star reviews under a title that carries the review count. The
 * view model owns the list mDatas that the adapter reads, and two LiveData streams fill it:
 * mReviewListData replaces the list with a first page, after the initial load or a
 * pull-to-refresh, and mLoadReviewListData appends later pages. The page counter mCurPage also
 * lives in the view model. It is reset here to 1 on refresh and raised by one before each
 * load-more request. init must run after initViews, because it uses the views found there.
 */
package com.sollerex.component_parttime.ui.fragment.incentive;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.component_parttime.adapter.PositiveStarReviewsAdapter;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewListData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewResponseData;
import com.sollerex.component_parttime.mvvm.vm.PositiveStarReviewsViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PositiveStarReviewsFragment extends BasicSupportFragment<PositiveStarReviewsViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private PositiveStarReviewsAdapter mAdapter;

    /**
     * The arguments are an empty Bundle, since the fragment takes no parameters.
     */
    public static PositiveStarReviewsFragment newInstance() {
        Bundle args = new Bundle();
        PositiveStarReviewsFragment fragment = new PositiveStarReviewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_positive_star_reviews;

    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(com.sollerex.component_parttime.R.id.easy_title_positive_star_reviews);
        mRecyclerView = view.findViewById(com.sollerex.component_parttime.R.id.recycler_view_positive_star_reviews);
        mRefreshLayout = view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_positive_star_reviews);

    }

    @Override
    public void init() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on mPresenter.mDatas itself, so the observers below change that
        // list in place and then call notifyDataSetChanged, instead of handing the adapter a new
        // list.
        mAdapter = new PositiveStarReviewsAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
        initData();

    }

    private void initData() {
        mPresenter.getPartTimePositiveStarReview();
    }

    private void initListener() {
        // Paging is driven by the adapter, not the refresh layout. The adapter's load-more also
        // stays off until a non-empty first page arrives in initObserver.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setEnableLoadMore(false);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull @NotNull RefreshLayout refreshLayout) {
                // Load-more is switched off during a refresh, so scrolling to the end cannot
                // request page 2 while page 1 is being reloaded. The first-page observer turns it
                // back on.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshPartTimePositiveStarReview();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so the first load-more after page 1
                // asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadPartTimePositiveStarReview();
            }
        }, mRecyclerView);

    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mReviewListData.observe(this, positiveStarReviewResponseData -> {
            if (positiveStarReviewResponseData != null) {
                // The refresh spinner is stopped only for a non-null result.
                mRefreshLayout.finishRefresh();
                // The count is put into the string resource with String.format, and the result is
                // parsed as HTML, so the title can carry markup from the resource.
                String title = String.format(CommUtils.getString(com.calderio.componentservice.R.string.title_positive_star_reviews), positiveStarReviewResponseData.count);
                mEasyTitleBar.setTitle(Html.fromHtml(title));


                // A non-empty page replaces the whole list and re-enables load-more. An empty or
                // null list clears the rows and shows the shared empty layout instead.
                if (positiveStarReviewResponseData.list != null && positiveStarReviewResponseData.list.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(positiveStarReviewResponseData.list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8,null);
                    mAdapter.setEmptyView(emptyView);
                }

            }
        });

        mPresenter.mLoadReviewListData.observe(this, new Observer<List<PartTimeJobIncentiveReviewListData>>() {
            @Override
            public void onChanged(List<PartTimeJobIncentiveReviewListData> positiveStarReviewResponseData) {
                // A non-empty page ends the pending load-more and is appended. An empty or null
                // page calls loadMoreEnd, which marks the end of the list so no further page is
                // requested.
                if (positiveStarReviewResponseData != null && positiveStarReviewResponseData.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(positiveStarReviewResponseData);
                    mAdapter.notifyDataSetChanged();

                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });




    }
}
