/*
 * Shows a paged list of featured promotions kept in the view model's mDatas. The adapter is
 * created from that list, and the observers edit mDatas and then call notifyDataSetChanged. init
 * runs initView, initListener and initData in that order, because the listeners attach to the
 * adapter and refresh layout that initView creates. Pull-to-refresh resets mCurPage to 1 and
 * reloads, and reaching the end increments mCurPage and fetches the next page. Two LiveData
 * streams report results: the refresh stream replaces the list or shows an empty view, and the
 * load stream appends a page or ends paging. Tapping an item opens a category or detail screen
 * chosen by its type_name.
 */
package com.calderio.promotionscomponent.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.FeaturePromotionAdapter;
import com.calderio.promotionscomponent.bean.response.FeaturedPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.presenter.FeaturedPromotionViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class FeaturedPromotionActivity extends BasicSupportActivity<FeaturedPromotionViewModel>{

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FeaturePromotionAdapter mAdapter;

    private void initData() {
        mPresenter.getFeaturedPromotionList();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_item_feature_promotion_root){
                // position indexes mDatas, the list the adapter was created from.
                FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData promotion = mPresenter.mDatas.get(position);
                // Employer and Category both open PromotionCategoryActivity with the item's data
                // and title and differ only in the boolean flag. Promotion passes data to
                // PromotionDetailActivity, and any other type_name does nothing.
                if (promotion.type_name.equals("Employer")){
                    PromotionCategoryActivity.startInstance(promotion.data, promotion.title, true);
                }else if (promotion.type_name.equals("Category")){
                    PromotionCategoryActivity.startInstance(promotion.data, promotion.title, false);
                }else if (promotion.type_name.equals("Promotion")){
                    PromotionDetailActivity.startInstance(promotion.data);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is switched off during a refresh and is switched back on only by the
                // refresh observer when a non-empty page arrives.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshFeaturedPromotionList();
            }
        });

        // Paging comes from the adapter's load-more listener instead, so the refresh layout's own
        // load-more stays off.
        mRefreshLayout.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so after a refresh to page 1 the first load asks
                // for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadFeaturedPromotionList();
            }
        }, mRecyclerView);
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_view_featured_promotion);
        mRefreshLayout = findViewById(R.id.refresh_layout_featured_promotion);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Built on mDatas; the observers below change mDatas and then notify this adapter.
        mAdapter = new FeaturePromotionAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }
    public static void startInstance(){
        Intent intent = new Intent(CommUtils.getContext(), FeaturedPromotionActivity.class);
        // Needed because the launch goes through CommUtils' context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommUtils.getContext().startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_featured_promotion;
    }

    @Override
    public void init() {
        initView();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mFeaturedListLiveData.observe(this, new Observer<List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData>>() {
            @Override
            public void onChanged(List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData> list) {
                // Called for every result, empty or not, so the refresh indicator always stops.
                mRefreshLayout.finishRefresh();
                if (list != null && list.size()>0){
                    mAdapter.setEnableLoadMore(true);
                    // Clear then addAll replaces the whole list with the refreshed page rather
                    // than appending to it.
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A null or empty result empties the list and shows the placeholder view;
                    // load-more is not re-enabled on this path.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mPresenter.mLoadFeaturedListLiveData.observe(this, new Observer<List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData>>() {
            @Override
            public void onChanged(List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData> list) {
                if (list != null && list.size()>0){
                    // loadMoreComplete ends this load so another can fire later, and the new items
                    // go after the existing ones.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // A null or empty page is taken as the last one; loadMoreEnd stops further
                    // load-more requests.
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

}
