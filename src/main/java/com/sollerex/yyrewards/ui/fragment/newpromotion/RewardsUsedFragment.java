/*
 * Shows a paged list of used rewards that refreshes by pull and loads more pages on scroll, with
 * the rows held in the view model's mDatas. init builds the list and wires the listeners, and
 * initData asks for the first page. initObserver watches two LiveData streams: one replaces the
 * list after a first-page load or refresh, and the other appends later pages. A refresh sets
 * mCurPage back to 1 and turns load-more off. The first-page observer turns it back on only when
 * that page is non-empty.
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
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.RewardsUsedAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsUsedViewModel;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RewardsUsedFragment extends BasicLazzyLoadingFragment<RewardsUsedViewModel> {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private RewardsUsedAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rewards_active;
    }

    @Override
    public void init(View viewParent) {
        mRecyclerView = (RecyclerView) viewParent.findViewById(R.id.recycler_view_rewards_active);
        mRefreshLayout = (SmartRefreshLayout) viewParent.findViewById(R.id.refresh_layout_rewards_active);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter is built over mPresenter.mDatas. The observers below change that list and
        // then call notifyDataSetChanged to redraw the rows.
        mAdapter = new RewardsUsedAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mPresenter.mDatas directly, so it relies on the adapter's rows
                // matching that list one to one.
                PromotionRewardsActiveResponseData data = mPresenter.mDatas.get(position);
                // Two child views are told apart by id. A used-reward row opens the detail screen
                // by exchange_id, while a voucher row only logs a warning.
                if (view.getId() == R.id.ll_item_rewards_used_root) {
                    // 跳转到详情
                    RewardsDetailActivity.startInstance(data.exchange_id);
                } else if (view.getId() == R.id.ll_item_voucher_used_root) {
                    YYLogUtils.w("Promotion 类型的 Voucher 目前不支持了");
                }
            }
        });

        // Paging is driven by the adapter's load-more listener below, so the refresh layout's own
        // load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is off while page 1 reloads, so a scroll cannot ask for another page
                // in the meantime. The first-page observer switches it back on when a non-empty
                // result arrives.
                getAdapter(RewardsUsedFragment.this).setEnableLoadMore(false);
                mPresenter.mCurPage = 1;
                mPresenter.getMyRewardsList();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves up before the call. After a refresh set it to 1, the first
                // load-more leaves it at 2, the next at 3.
                mPresenter.mCurPage++;
                mPresenter.loadMyRewardsList();
            }
        }, mRecyclerView);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mUsedListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> list) {
                // Any first-page result, including null or empty, ends the loading state and stops
                // the refresh spinner.
                showContent();
                getRefreshLayout(RewardsUsedFragment.this).finishRefresh();
                // A null list is handled the same as an empty one.
                if (list != null && list.size() > 0) {
                    getAdapter(RewardsUsedFragment.this).setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    getAdapter(RewardsUsedFragment.this).notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    getAdapter(RewardsUsedFragment.this).notifyDataSetChanged();
                    // An empty first page clears the rows and sets a placeholder view, inflated
                    // with no parent.
                    View empty = LayoutInflater.from(CommUtils.getContext()).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    getAdapter(RewardsUsedFragment.this).setEmptyView(empty);
                }
            }
        });

        mPresenter.mLoadUsedListLiveData.observe(this, new Observer<List<PromotionRewardsActiveResponseData>>() {
            @Override
            public void onChanged(List<PromotionRewardsActiveResponseData> list) {
                // A non-empty page is appended to the existing rows. A null or empty page calls
                // loadMoreEnd, which marks that no further pages follow.
                if (list != null && list.size() > 0) {
                    getAdapter(RewardsUsedFragment.this).loadMoreComplete();
                    mPresenter.mDatas.addAll(list);
                    getAdapter(RewardsUsedFragment.this).notifyDataSetChanged();
                } else {
                    getAdapter(RewardsUsedFragment.this).loadMoreEnd();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Only the first page is requested here; later pages come from the load-more listener.
        mPresenter.getMyRewardsList();
    }

    /**
     * Static accessors that the anonymous listeners and observers use to reach the adapter and
     * refresh layout through the fragment.
     */
    public static RewardsUsedAdapter getAdapter(RewardsUsedFragment fragment) {
        return fragment.mAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(RewardsUsedFragment fragment) {
        return fragment.mRefreshLayout;
    }

}
