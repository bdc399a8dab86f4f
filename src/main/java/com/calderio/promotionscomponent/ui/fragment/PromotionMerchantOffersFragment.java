/*
 * Shows one merchant's promotions as a paged vertical list. The employer admin id is kept in the
 * arguments and read back in init; initData asks the view model for the first page, and each
 * load-more request raises the view model's page counter and asks for the next page. Results
 * arrive on two LiveData streams: the first-page stream replaces mDatas, and the load-more stream
 * appends to it. The adapter is built over the view model's mDatas, so every change to that list
 * has to be followed by notifyDataSetChanged.
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionListAdapter;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.mvp.presenter.PromotionMerchantOffersViewModel;
import com.calderio.promotionscomponent.ui.activity.PromotionDetailActivity;

import java.util.List;

public class PromotionMerchantOffersFragment extends
        BasicLazzyLoadingFragment<PromotionMerchantOffersViewModel> {
    private RecyclerView   mRecyclerView;
    private PromotionListAdapter mAdapter;
    private String               mEmployerAdminId;

    public PromotionMerchantOffersFragment() {
    }

    /**
     * The id goes into the arguments, so a fragment that the system recreates keeps it.
     */
    public PromotionMerchantOffersFragment(String employer_admin_id) {
        mEmployerAdminId = employer_admin_id;
        Bundle bundle = new Bundle();
        bundle.putString("employer_admin_id", employer_admin_id);
        setArguments(bundle);
    }


    private void initListener() {
        // Load-more starts off and is turned on only when a non-empty first page arrives, so no
        // next-page request can fire before the first page is back.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter lives on the view model and is raised before the request, so
                // each scroll to the end asks for the page after the last one requested.
                mPresenter.mCurPage++;
                mPresenter.loadMerchantPromotionList(mEmployerAdminId);
            }
        }, mRecyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mDatas directly, which works because the adapter shows that
                // same list in the same order.
                PromotionDetailActivity.startInstance(mPresenter.mDatas.get(position).id);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_promotion_merchant_offers;
    }

    @Override
    public void init(View parentView) {
        // Reads the id back from the arguments, so a fragment recreated through the no-argument
        // constructor still has it.
        mEmployerAdminId = getArguments().getString("employer_admin_id");
        mRecyclerView = parentView.findViewById(R.id.recycler_view_merchant_offers);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The observers below edit mDatas and then notify the adapter, so the adapter has to read
        // from this same list object.
        mAdapter = new PromotionListAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        // The result arrives on mPromotionListLiveData, not as a return value.
        mPresenter.getMerchantPromotionList(mEmployerAdminId);
    }

    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {
            @Override
            public void onChanged(List<PromotionBean> promotionBeans) {
                // Called before both branches, so the loading state is cleared even when the first
                // page is null or empty.
                showContent();
                if (promotionBeans != null && promotionBeans.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    // A first-page result replaces any rows already shown instead of adding to
                    // them.
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(promotionBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // On a null or empty first page the list is cleared, an empty layout is shown,
                    // and load-more stays off.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    @SuppressLint("InflateParams")
                    View emptyView = LayoutInflater.from(CommUtils.getContext())
                            .inflate(R.layout.item_empty_runner_v8,null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadPromotionListLiveData.observe(this, new Observer<List<PromotionBean>>() {
            @Override
            public void onChanged(List<PromotionBean> promotionBeans) {
                if (promotionBeans != null && promotionBeans.size() > 0) {
                    // A non-empty page marks the request done so the next scroll to the end can
                    // ask again, while an empty or null page ends paging for this list.
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(promotionBeans);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }
}
