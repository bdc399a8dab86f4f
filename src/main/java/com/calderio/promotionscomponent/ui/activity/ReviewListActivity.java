/*
 * Shows a promotion's customer reviews as a pull-to-refresh, paged list, with a review count, an
 * average rating and, when reviewing is allowed, a title-bar button that opens ReviewActivity. The
 * promotion id, image URL and title come in as extras and are kept on the view model, whose mDatas
 * list is handed to the adapter. The first-page observer updates the header and replaces the rows,
 * and the load-more observer appends later pages. A LiveEventBus event that ReviewActivity posts
 * after a successful submit starts a refresh so the new review appears.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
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
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionReviewAdapter;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.bean.response.ReviewListResponseData;
import com.calderio.promotionscomponent.mvp.presenter.ReviewListViewModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ReviewListActivity extends BasicSupportActivity<ReviewListViewModel> {

    private EasyTitleBar mEasyTitleReviews;
    private TextView mReviewCountTv;
    private TextView mAvgReviewTv;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private PromotionReviewAdapter mAdapter;

    /**
     * Uses the application context, hence FLAG_ACTIVITY_NEW_TASK; the image URL and title are
     * carried only so they can be passed on to ReviewActivity from the title-bar button.
     */
    public static void startInstance(String promotionId, String imageUrl, String title) {
        Intent intent = new Intent(CommUtils.getContext(), ReviewListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("promotion_id", promotionId);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("title", title);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_review_list;
    }

    @Override
    public void init() {
        // Order matters: initView stores the extras on the view model and creates mAdapter, which
        // initListener attaches to, and the request in initData needs the promotion id.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getReviewList();
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Load-more is off during a refresh and comes back only when a non-empty first
                // page arrives; the page counter restarts at 1.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshReviewList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is bumped before requesting, so after a fresh load the first scroll to
                // the end asks for page 2 and the second for page 3.
                mPresenter.mCurPage = mPresenter.mCurPage + 1;
                mPresenter.loadReviewList();
            }
        }, mRecyclerView);
    }

    private void initView() {
        mPresenter.mPromotionId = getIntent().getStringExtra("promotion_id");
        mPresenter.mImageUrl = getIntent().getStringExtra("image_url");
        mPresenter.mPromotionTitle = getIntent().getStringExtra("title");
        mEasyTitleReviews = findViewById(R.id.easy_title_reviews);
        mReviewCountTv = findViewById(R.id.tv_review_list_review_count);
        mAvgReviewTv = findViewById(R.id.tv_review_list_avg_review);
        mRefreshLayout = findViewById(R.id.refresh_layout_review_list);
        mRecyclerView = findViewById(R.id.recycler_view_reviews);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PromotionReviewAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mReviewListLiveData.observe(this, new Observer<ReviewListResponseData>() {
            @Override
            public void onChanged(ReviewListResponseData responseData) {
                // Stops the refresh spinner for every result, including null.
                mRefreshLayout.finishRefresh();
                if (responseData != null) {
                    // Counts arrive as strings: "0" shows the label with "(0)" and hides the
                    // average, while "12" shows "(12)" and the avg_rate text.
                    if (responseData.reviews_count.equals("0")) {
                        mReviewCountTv.setText(CommUtils.getString(R.string.customer_reviews) + " (" + responseData.reviews_count + ")");
                        mAvgReviewTv.setVisibility(View.GONE);
                    } else {
                        mReviewCountTv.setText(CommUtils.getString(R.string.customer_reviews) + " (" + responseData.reviews_count + ")");
                        mAvgReviewTv.setVisibility(View.VISIBLE);
                        mAvgReviewTv.setText(responseData.avg_rate);
                    }
                    if (!responseData.can_reviews.equals("0")) {
                        // 不等于0可以评论（大于等于1）
                        mEasyTitleReviews.getRightLayout().removeAllViews();
                        // The right layout was just cleared, so each refresh leaves a single write
                        // icon instead of adding another; tapping it opens ReviewActivity in
                        // editable mode with an empty string as the my-promotion id.
                        mEasyTitleReviews.addRightImg(R.drawable.iv_promotion_reviews_write_icon, new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
                            @Override
                            public void OnMenuEvent() {
                                ReviewActivity.startInstance(mPresenter.mPromotionId, mPresenter.mImageUrl, mPresenter.mPromotionTitle, "");
                            }
                        });
                    }
                    // Non-empty rows replace the list and re-enable load-more; null or empty
                    // clears the list and shows the empty layout.
                    List<PromotionDetailResponseData.ReviewsData> datas = responseData.data;
                    if (datas != null && datas.size() > 0) {
                        mAdapter.setEnableLoadMore(true);
                        mPresenter.mDatas.clear();
                        mPresenter.mDatas.addAll(responseData.data);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPresenter.mDatas.clear();
                        mAdapter.notifyDataSetChanged();
                        // Inflated with the application context and no parent; setEmptyView makes
                        // the adapter show it while there are no rows.
                        View emptyView = LayoutInflater.from(CommUtils.getContext()).inflate(R.layout.item_empty_runner_v8, null);
                        mAdapter.setEmptyView(emptyView);
                    }

                }
            }
        });

        mPresenter.mLoadReviewListLiveData.observe(this, new Observer<List<PromotionDetailResponseData.ReviewsData>>() {
            @Override
            public void onChanged(List<PromotionDetailResponseData.ReviewsData> responseListData) {
                // A non-empty page is appended after the rows already shown; a null or empty page
                // calls loadMoreEnd so the adapter stops asking for more pages.
                if (responseListData != null && responseListData.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(responseListData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });

        // 刷新（评论成功，评论列表要刷新）
        LiveEventBus.get("event_promotion_refresh_review_list", Boolean.class).observe(this, new Observer<Boolean>() {
            // Only true triggers; autoRefresh animates the pull and fires the refresh listener set
            // in initListener, which resets to page 1 and calls refreshReviewList.
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    mRefreshLayout.autoRefresh();
                }
            }
        });
    }

}
