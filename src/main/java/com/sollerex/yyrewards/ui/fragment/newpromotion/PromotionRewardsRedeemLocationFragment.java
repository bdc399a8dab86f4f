/*
 * Lists the places where a promotion can be redeemed, with pull-to-refresh, paged load-more and a
 * call button on each item. The view model holds the promotion id, the current page and mDatas,
 * the list the adapter was built with. The fragment edits mDatas in place and then notifies the
 * adapter. A refresh resets the page to 1, and its LiveData result replaces the list. A load-more
 * raises the page, and its LiveData result either appends to the list or ends paging.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RedeemLocationAdapter;
import com.sollerex.yyrewards.bean.response.promotion.RedeemDealAtResponseListData;
import com.sollerex.yyrewards.mvp.presenter.PromotionRewardsRedeemLocationViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class PromotionRewardsRedeemLocationFragment extends BasicSupportFragment<PromotionRewardsRedeemLocationViewModel> {

    private RecyclerView mLocationRecycler;
    private SmartRefreshLayout mRefreshLayout;

    private RedeemLocationAdapter mAdapter;

    private void callPhone(String phoneNumber) {
        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phoneNumber);
    }

    private void initData() {

        mPresenter.getRedeemDealList();
    }

    private void initListener() {

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so that the view model loads the next
                // page. A refresh later puts it back to 1.
                mPresenter.mCurPage = mPresenter.mCurPage + 1;

                mPresenter.loadRedeemDealList();
            }
        }, mLocationRecycler);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Load-more is switched off while the first page is fetched again. It is switched
                // back on only when the refresh result has items.
                mAdapter.setEnableLoadMore(false);

                mPresenter.mCurPage = 1;

                mPresenter.refreshRedeemDealList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes mDatas directly, so the rows must match that list. The item's
                // e_contact_no is handed to YYCallPhoneManager together with the host activity.
                if (view.getId() == R.id.ll_item_redeem_deal_at_call_phone) {


                    callPhone(mPresenter.mDatas.get(position).e_contact_no);
                }
            }
        });
    }


    /**
     * initRV must run before initListener, which attaches its listeners to mAdapter.
     */
    private void initRV() {
        mLocationRecycler.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new RedeemLocationAdapter(mPresenter.mDatas);
        mLocationRecycler.setAdapter(mAdapter);

    }

    public static PromotionRewardsRedeemLocationFragment newInstance(String promotion_id) {
        Bundle args = new Bundle();
        PromotionRewardsRedeemLocationFragment fragment = new PromotionRewardsRedeemLocationFragment();
        args.putString("promotion_id", promotion_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_redeem_location;
    }

    @Override
    public void init() {


        Bundle bundle = getArguments();
        // Without arguments, the promotion id on the view model is left unchanged and the list
        // request still runs.
        if (bundle != null) {
            mPresenter.mPromotionId = bundle.getString("promotion_id");
            YYLogUtils.w("收到参数 arguments promotion_id：" + mPresenter.mPromotionId);
        }

        initRV();
        initListener();
        initData();
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Both observers are tied to this fragment's lifecycle, so LiveData delivers only while
        // the fragment is active. The refresh spinner stops for every result. A non-empty list
        // replaces all rows, while an empty or null list clears them and shows the shared empty
        // layout.
        mPresenter.mRedeemDealAtListLiveData.observe(this, new Observer<List<RedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<RedeemDealAtResponseListData> listData) {
                mRefreshLayout.finishRefresh();

                if (listData != null && listData.size() > 0) {
                    mAdapter.setEnableLoadMore(true);

                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(listData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();

                    View view = LayoutInflater.from(mContext).inflate(com.calderio.componentservice.R.layout.layout_empty_view, null);
                    mAdapter.setEmptyView(view);
                }
            }
        });

        mPresenter.mLoadRedeemDealAtListLiveData.observe(this, new Observer<List<RedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<RedeemDealAtResponseListData> listData) {
                // A non-empty page is appended, and loadMoreComplete readies the adapter for the
                // next page. An empty or null page calls loadMoreEnd, and only a refresh that
                // returns items switches load-more back on.
                if (listData != null && listData.size() > 0) {

                    mAdapter.loadMoreComplete();

                    mPresenter.mDatas.addAll(listData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void initViews(View containView) {
        super.initViews(containView);

        mLocationRecycler = containView.findViewById(R.id.recycler_view_redeem_location);
        mRefreshLayout = containView.findViewById(R.id.refresh_layout_redeem_deal_at);
    }


}
