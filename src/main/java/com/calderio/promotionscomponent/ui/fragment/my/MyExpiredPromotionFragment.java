/*
 * Shows the member's expired promotions in a pull-to-refresh, load-more list with the same paging
 * handshake as the active list, but without date filters or sticky headers. initData reads the
 * parent MyPromotionFragment's member_promotion_id and the presenter fetches a page. onRefresh
 * resets to page 1 with clearing on, and load-more advances the page and appends. Tapping a row
 * opens the promotion's detail activity.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.widget.decoration.MyItemDecoration;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.mvp.presenter.MyExpiredPresenter;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 过期的促销
 */
public class MyExpiredPromotionFragment extends BasicLazzyLoadingFragment<MyExpiredPresenter>
        implements OnRefreshListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_promotion_child;
    }

    @Override
    public void init(View rootView) {
        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        initRV();

        initListener();
    }


    @Override
    public void initData() {
        super.initData();
        String member_promotion_id = ((MyPromotionFragment) getParentFragment()).member_promotion_id;
        // Only member_promotion_id is passed; the callback ignores its result and always stops the
        // spinner, re-enables load-more and clears the parent's isSearching.
        mPresenter.getMyPromotion(member_promotion_id).observe(this, (isOK) -> {
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
            ((MyPromotionFragment) getParentFragment()).isSearching = false;
        });
    }


    private void initListener() {

        // Load-more is off until the first page's callback enables it, and it triggers 4 rows
        // before the end.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {

            // Keeps loaded rows and requests the next page.
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();

        }, mRecyclerView);

        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);


        //点击 按钮跳转
        mPresenter.mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (view.getId() == R.id.ll_item_root) {
                // Opens by the row's promotion_id, not its own id.
                PromotionDetailActivity.startInstance(mPresenter.mDatas.get(position).promotion_id);
            }
        });


    }

    private void initRV() {

        // Rows are separated by a plain item decoration instead of grouped headers.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mPresenter.mAdapter.bindToRecyclerView(mRecyclerView);
        mRecyclerView.addItemDecoration(new MyItemDecoration());

    }

    /**
     * No header cache exists here, so a reset only needs the clear flag, an emptied
     * member_promotion_id and page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        //重新加载网络
        mPresenter.isNeedCleanAllData = true;

        ((MyPromotionFragment) getParentFragment()).member_promotion_id = "";

        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }


    /**
     * 按关键字刷新页面
     */
    public void refreshPage(String refresh) {
        // The keyword is stored in the presenter before autoRefresh reloads from page 1.
        mPresenter.mKeywords = refresh;
        mRefreshLayout.autoRefresh();
    }
}
