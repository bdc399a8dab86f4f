/*
 * Shows the used tab of the promotion pager as a pull-to-refresh paged list. Its adapter, rows,
 * page counter and keyword live in the presenter. Pull-to-refresh, the parent's search through
 * refreshPage, the LiveEventBus key event_promotion_refresh_used_list and scrolling near the end
 * all lead to initData, which loads using the parent's member_promotion_id. isNeedCleanAllData is
 * true on a refresh and false when paging on. Row taps open either the promotion detail or the
 * review screen.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.presenter.MyUsedPresenter;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.calderio.promotionscomponent.ui.activity.ReviewActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class MyUsedPromotionFragment extends BasicLazzyLoadingFragment<MyUsedPresenter> implements OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_promotion_child;
    }

    @Override
    public void init(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = rootView.findViewById(R.id.recycler_view);

        initRV();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus
                .get("event_promotion_refresh_used_list", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Only true triggers a reload. It goes through onRefresh, so the list
                        // restarts at page 1.
                        if (aBoolean) {
                            mRefreshLayout.autoRefresh();
                        }
                    }
                });
    }

    private void initListener() {
        // Load-more stays off until a load has answered, so paging starts only after the first
        // page arrives.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            // Moves to the next page, for example from 1 to 2, and keeps the rows already shown.
            mPresenter.mCurPage = mPresenter.mCurPage + 1;
            initData();
        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);//设置支持联动
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The clicked position is used as an index into the presenter's mDatas.
            MyPromotionResponseBean.MyPromotionBean bean = mPresenter.mDatas.get(position);
            if (view.getId() == R.id.ll_item_root) {
                PromotionDetailActivity.startInstance(bean.promotion_id);
            } else if (view.getId() == R.id.tv_write_review) {
                // A row already reviewed opens the review screen with the extra true argument;
                // otherwise it opens without it. Both calls pass the promotion id, cover image,
                // title and the row's own id.
                if (bean.is_reviews) {
                    ReviewActivity.startInstance(bean.promotion_id, bean.cover_image, bean.title, bean.id, true);
                } else {
                    ReviewActivity.startInstance(bean.promotion_id, bean.cover_image, bean.title, bean.id);
                }
            }
        });
    }

    private void initRV() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mPresenter.mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new MyItemDecoration());
    }

    /**
     * 获取数据
     */
    @Override
    public void initData() {
        super.initData();
        // Assumes the parent is MyPromotionFragment. The id is "" after any pull-to-refresh.
        String member_promotion_id = ((MyPromotionFragment) getParentFragment()).member_promotion_id;
        mPresenter.getMyPromotion(member_promotion_id).observe(this, isSuccess -> {
            // Whatever isSuccess holds, the callback stops the refresh spinner, turns paging on
            // and releases the parent's Enter guard.
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
            ((MyPromotionFragment) getParentFragment()).isSearching = false;
        });
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Starts over at page 1 with the clean flag set. It drops the parent's member_promotion_id
        // so later loads are not narrowed by it, and pauses paging until the load answers.
        mPresenter.isNeedCleanAllData = true;
        ((MyPromotionFragment) getParentFragment()).member_promotion_id = "";
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }


    /**
     * fragment刷新方法
     *
     */
    public void refreshPage(String keywords) {
        mPresenter.mKeywords = keywords;
        // autoRefresh goes through onRefresh, so a new keyword restarts the list at page 1.
        mRefreshLayout.autoRefresh();
    }
}
