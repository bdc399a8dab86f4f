/*
 * Lists the customer reviews of one promotion, with pull-to-refresh, paged load-more, a review
 * count, the average rating and, when allowed, a title-bar button that opens
 * RewardsReviewFragment. The view model owns the page number and the mDatas list the adapter is
 * built on. The fragment sets mCurPage, asks the view model to fetch, and the results come back
 * through two LiveData streams: one replaces the list, the other appends to it. A LiveEventBus
 * event posted after a review is submitted starts a refresh, which restarts paging from page 1.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RewardsReviewAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.bean.response.promotion.ReviewListResponseData;
import com.sollerex.yyrewards.mvp.presenter.ReviewListViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 评论列表页面
 */
public class RewardsReviewListFragment extends BasicSupportFragment<ReviewListViewModel> {

    /**
     * Assigned in initViews except mAdapter, which init creates; init uses mRecyclerView and
     * initListener uses mRefreshLayout, so initViews must run first.
     */
    private EasyTitleBar mEasyTitleReviews;
    private TextView mReviewCountTv;
    private TextView mAvgReviewTv;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RewardsReviewAdapter mAdapter;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_review_list;
    }

    @Override
    public void init() {

        mPresenter.mPromotionId = getArguments().getString("promotion_id");
        mPresenter.mImageUrl = getArguments().getString("image_url");
        mPresenter.mPromotionTitle = getArguments().getString("title");

        // The adapter wraps the view model's mDatas; later updates change that list in place and
        // call notifyDataSetChanged rather than passing a new list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RewardsReviewAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initListener();
        initData();
    }

    private void initData() {
        // First load; the rows appear when the view model's result reaches an observer registered
        // in initObserver.
        mPresenter.getReviewList();
    }

    private void initListener() {
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off while page 1 reloads so a page request cannot mix in;
                // it is turned back on only when the refreshed first page has entries.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshReviewList();
            }
        });

        // 加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so loadReviewList runs with mCurPage
                // already on the next page; after a load-more end it stays advanced until a
                // refresh sets it back to 1.
                mPresenter.mCurPage++;
                mPresenter.loadReviewList();
            }
        }, mRecyclerView);
    }

    /**
     * 注册observer
     */
    @Override
    public void initObserver() {
        super.initObserver();

        // 刷新优惠评论列表
        mPresenter.mReviewListLiveData.observe(this, new Observer<ReviewListResponseData>() {
            @Override
            public void onChanged(ReviewListResponseData reviewListResponseData) {
                // The refresh spinner is stopped on every result, including null, so a null result
                // does not leave it spinning.
                mRefreshLayout.finishRefresh();
                if (reviewListResponseData != null) {
                    // 评论条数
                    if (reviewListResponseData.reviews_count.equals("0")) {
                        // Both branches show the count the same way, e.g. reviews_count "12" gives
                        // the customer_reviews text followed by " (12)"; only a count of exactly
                        // "0" hides the average, and otherwise avg_rate is shown as received.
                        mReviewCountTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.customer_reviews) + " (" + reviewListResponseData.reviews_count + ")");
                        mAvgReviewTv.setVisibility(View.GONE);
                    } else {
                        mReviewCountTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.customer_reviews) + " (" + reviewListResponseData.reviews_count + ")");
                        mAvgReviewTv.setVisibility(View.VISIBLE);
                        mAvgReviewTv.setText(reviewListResponseData.avg_rate);
                    }
                    // Any can_reviews other than "0" shows the edit button. The right area is
                    // cleared first because this observer runs after every refresh, and adding
                    // without clearing would stack duplicate icons.
                    if (!reviewListResponseData.can_reviews.equals("0")) {
                        mEasyTitleReviews.getRightLayout().removeAllViews(); // 先清除
                        mEasyTitleReviews.addRightImg(R.drawable.iv_rewards_reviews_edit, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
                            // Opens an editable review screen for this promotion with an empty
                            // myPromotionId and isReviewed false.
                            @Override
                            public void OnMenuEvent() {
                                // 进入添加评论的页面
                                start(RewardsReviewFragment.newInstance(mPresenter.mPromotionId, mPresenter.mImageUrl, mPresenter.mPromotionTitle, ""));
                            }
                        });
                    }
                    List<PromotionRewardsDetailResponseData.ReviewsData> reviewsDatas = reviewListResponseData.data;
                    // A non-empty page replaces the whole list and re-enables load-more; an empty
                    // or null page clears the list and sets the inflated empty layout as the
                    // adapter's empty view.
                    if (reviewsDatas != null && reviewsDatas.size() > 0) { // 有数据
                        mAdapter.setEnableLoadMore(true);
                        mPresenter.mDatas.clear();
                        mPresenter.mDatas.addAll(reviewListResponseData.data);
                        mAdapter.notifyDataSetChanged();
                    } else {    // 空
                        mPresenter.mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                        View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                        mAdapter.setEmptyView(emptyView);
                    }
                }
            }
        });

        // 加载更多优惠评论列表
        mPresenter.mLoadReviewListLiveData.observe(this, new Observer<List<PromotionRewardsDetailResponseData.ReviewsData>>() {
            @Override
            public void onChanged(List<PromotionRewardsDetailResponseData.ReviewsData> reviewsDatas) {
                // A non-empty page finishes the load-more and is appended after the existing rows;
                // an empty or null page calls loadMoreEnd, which stops further load-more requests
                // until a refresh re-enables it.
                if (reviewsDatas != null && reviewsDatas.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(reviewsDatas);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        // 添加评论成功后刷新此列表
        LiveEventBus.get("event_promotion_refresh_review_list", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean refresh) {
                        // Posted by RewardsReviewFragment after a successful submit; autoRefresh
                        // runs the refresh listener above, so the list reloads from page 1 with
                        // load-more off meanwhile.
                        if (refresh) {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                });
    }

    /**
     * 初始化View
     */
    @Override
    public void initViews(View view) {
        // Only looks the views up; the adapter and listeners are set later in init.
        super.initViews(view);

        mEasyTitleReviews = view.findViewById(R.id.title_bar_rewards_review);
        mReviewCountTv = view.findViewById(R.id.tv_promotion_rewards_detail_customer_reviews_count);
        mAvgReviewTv = view.findViewById(R.id.tv_promotion_rewards_detail_average_customer_reviews);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_rewards_review_list);
        mRecyclerView = view.findViewById(R.id.recycler_view_rewards_review);
    }

    public static RewardsReviewListFragment newInstance(String promotionId, String promotionImageUrl, String promotionTitle) {
        // Writes only the three keys init reads; this screen needs no is_reviewed or
        // my_promotion_id.
        Bundle bundle = new Bundle();
        RewardsReviewListFragment fragment = new RewardsReviewListFragment();
        bundle.putString("promotion_id", promotionId);
        bundle.putString("image_url", promotionImageUrl);
        bundle.putString("title", promotionTitle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
