/*
 * Shows a pull-to-refresh, paged list of redeem-deal entries for one promotion, each row with a
 * contact number that can be dialled. The promotion id arrives as an intent extra and is stored on
 * the view model, whose mDatas list is handed to the adapter. A refresh resets mCurPage to 1 and
 * the first-page observer replaces the list, while scrolling to the end bumps mCurPage and the
 * load-more observer appends. Both observers edit mDatas in place and then notify the adapter, so
 * row positions and click positions follow that one list.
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
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.RedeemDealAtAdapter;
import com.calderio.promotionscomponent.bean.response.RedeemDealAtResponseListData;
import com.calderio.promotionscomponent.mvp.presenter.RedeemDealAtViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RedeemDealAtActivity extends BasicSupportActivity<RedeemDealAtViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RedeemDealAtAdapter mAdapter;

    /**
     * Starts the screen from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is needed; the id is read back in init under the same "promotion_id"
     * key.
     */
    public static void startInstance(String promotionId) {
        Intent intent = new Intent(CommUtils.getContext(), RedeemDealAtActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("promotion_id", promotionId);
        CommUtils.getContext().startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_redeem_deal_at;
    }

    @Override
    public void init() {
        // The id goes onto the view model before initData so the first request can use it;
        // initView must run before initListener because the listeners attach to mAdapter, which
        // initView creates.
        mPresenter.mPromotionId = getIntent().getStringExtra("promotion_id");
        initView();
        initListener();
        initData();
    }

    private void initData() {
        mPresenter.getRedeemDealList();
    }

    private void initListener() {
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, so after the first page (1) the first
                // scroll to the end asks for page 2.
                mPresenter.mCurPage = mPresenter.mCurPage + 1;
                mPresenter.loadRedeemDealList();
            }
        }, mRecyclerView);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Load-more is switched off while a refresh runs and is turned back on only when
                // the first-page observer receives a non-empty list.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.refreshRedeemDealList();
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_item_redeem_deal_at_call_phone) {
                    // position indexes mDatas directly, the list the adapter was built with and
                    // the observers fill in place.
                    callPhone(mPresenter.mDatas.get(position).e_contact_no);
                }
            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout_redeem_deal_at);
        mRecyclerView = findViewById(R.id.recycler_view_redeem_deal_at);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RedeemDealAtAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mRedeemDealAtListLiveData.observe(this, new Observer<List<RedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<RedeemDealAtResponseListData> responseListData) {
                // Ends the pull spinner on every result, including null or empty, so it never
                // keeps spinning after a reply.
                mRefreshLayout.finishRefresh();
                // A non-empty first page replaces the whole list instead of appending, since it
                // follows either the first load or a refresh back to page 1.
                if (responseListData != null && responseListData.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(responseListData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Null or empty: rows are cleared and the empty layout is shown in their
                    // place.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_view, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });

        mPresenter.mLoadRedeemDealAtListLiveData.observe(this, new Observer<List<RedeemDealAtResponseListData>>() {
            @Override
            public void onChanged(List<RedeemDealAtResponseListData> responseListData) {
                // A non-empty page is appended after the rows already shown; a null or empty page
                // calls loadMoreEnd, telling the adapter there are no further pages to request.
                if (responseListData != null && responseListData.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(responseListData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * 沟通电话
     */
    private void callPhone(String phone) {
        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phone);
    }

}
