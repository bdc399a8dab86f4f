/*
 * Shows a pull-to-refresh, paged list of expired promotion rewards backed by the view model's
 * mDatas list. initData fetches the first page. Pulling to refresh resets mCurPage to 1 and
 * fetches again, and scrolling to the end advances mCurPage and asks for the next page.
 * mExpiredListLiveData replaces the list on a first load or refresh, and mLoadExpiredListLiveData
 * appends pages. Tapping a reward row opens its transaction detail.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RewardsExpiredAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsExpiredViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RewardsExpiredFragment extends BasicLazzyLoadingFragment<RewardsExpiredViewModel> {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private RewardsExpiredAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_active;
    }

    @Override
    public void init(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.recycler_view_rewards_active);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_rewards_active);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built over mPresenter.mDatas, the same list the observers below clear,
        // refill and append to before calling notifyDataSetChanged.
        mAdapter = new RewardsExpiredAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getMyRewardsList();
    }

    private void initListener() {
        // Load more from the refresh layout is turned off, so paging comes only from the adapter's
        // end-of-list listener.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Adapter paging stays off while a refresh is in flight; the replace observer
                // turns it back on only when the new first page is non-empty.
                mAdapter.setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getMyRewardsList();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request, so after page 1 the first scroll
                // to the end asks for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadMyRewardsList();
            }
        }, mRecyclerView);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PromotionRewardsActiveResponseData data = mPresenter.mDatas.get(position);
                // Only the reward row navigates, using the tapped item's member_exchange_id; the
                // voucher row just logs a warning and opens nothing.
                if (view.getId() == R.id.ll_item_rewards_expired_root) {
                    PromotionRewardsActiveResponseData responseData = mPresenter.mDatas.get(position);
                    ((BasicSupportActivity) getActivity()).start(PromotionRewardsTransactionDetailFragment.newInstance(responseData.member_exchange_id));
                } else if (view.getId() == R.id.ll_item_voucher_expired_root) {
                    YYLogUtils.w("Promotion 类型的 Voucher 目前不支持了");
                }
            }
        });


    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mExpiredListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> promotionRewardsActiveResponseData) {
                // Every replace result ends the refresh spinner, whether or not it holds data.
                showContent();
                mRefreshLayout.finishRefresh();
                if (promotionRewardsActiveResponseData != null && promotionRewardsActiveResponseData.size() > 0) {
                    mAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(promotionRewardsActiveResponseData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty result clears the rows and shows the empty layout, and load
                    // more stays disabled until a refresh brings data.
                    mPresenter.mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(CommUtils.getContext())
                            .inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mAdapter.setEmptyView(emptyView);
                }
            }
        });
        mPresenter.mLoadExpiredListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> promotionRewardsActiveResponseData) {
                // A non-empty page is appended after loadMoreComplete lets the adapter ask again;
                // a null or empty page calls loadMoreEnd, which stops further load-more requests.
                if (promotionRewardsActiveResponseData != null && promotionRewardsActiveResponseData.size() > 0) {
                    mAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(promotionRewardsActiveResponseData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

}
