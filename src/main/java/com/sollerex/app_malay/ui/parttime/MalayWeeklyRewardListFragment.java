/*
 * Shows the user's weekly rewards in a list with pull-to-refresh, load-more paging and a per-item
 * receive button. The views must already be found in initViews when init runs; init then builds
 * the adapter over the presenter's shared mDatas list, wires the listeners and requests the first
 * page. Three LiveData observers feed the results back: the first page replaces mDatas, later
 * pages append to it, and a successful receive triggers a refresh. Because the adapter and the
 * presenter hold the same list, it is changed in place and followed by notifyDataSetChanged.
 */
package com.sollerex.app_malay.ui.parttime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.view.LoadingDialogManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.adapter.MalayWeeklyRewardAdapter;
import com.sollerex.app_malay.bean.MalayWeeklyRewardListData;
import com.sollerex.app_malay.mvvm.presenter.MalayWeeklyRewardListViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MalayWeeklyRewardListFragment extends BasicSupportFragment<MalayWeeklyRewardListViewModel> {

    private RecyclerView mWeeklyRewardRv;
    private SmartRefreshLayout mRefreshLayout;
    private MalayWeeklyRewardAdapter mWeeklyRewardAdapter;

    public static MalayWeeklyRewardListFragment newInstance() {
        Bundle args = new Bundle();
        MalayWeeklyRewardListFragment fragment = new MalayWeeklyRewardListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_malay_weekly_reward_list;
    }

    @Override
    public void init() {
        mWeeklyRewardRv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on the presenter's own mDatas list, so clearing or adding to that
        // list changes what the adapter shows.
        mWeeklyRewardAdapter = new MalayWeeklyRewardAdapter(mPresenter.mDatas);
        mWeeklyRewardRv.setAdapter(mWeeklyRewardAdapter);

        initListener();
        initData();
    }

    private void initData() {
        // The loading dialog is shown only for this first request; refreshes rely on the refresh
        // header instead.
        LoadingDialogManager.get().showLoading(mActivity);
        mPresenter.getWeeklyRewardsList();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Handles the first page after the initial load or a refresh. finishRefresh runs for every
        // result, empty or not, so the refresh spinner always stops. Load-more is switched on only
        // when this page has at least one entry.
        mPresenter.mWeeklyRewardListLiveData.observe(this, new Observer<List<MalayWeeklyRewardListData>>() {
            @Override
            public void onChanged(List<MalayWeeklyRewardListData> list) {
                mRefreshLayout.finishRefresh();
                if (list != null && list.size() > 0) {
                    mWeeklyRewardAdapter.setEnableLoadMore(true);
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(list);
                    mWeeklyRewardAdapter.notifyDataSetChanged();
                } else {
                    mPresenter.mDatas.clear();
                    mWeeklyRewardAdapter.notifyDataSetChanged();
                    View emptyView = LayoutInflater.from(mContext).inflate(com.calderio.componentservice.R.layout.item_empty_runner_v8, null);
                    mWeeklyRewardAdapter.setEmptyView(emptyView);
                }
            }
        });

        // Appends the next page. A null or empty page calls loadMoreEnd, which stops further
        // load-more requests until a refresh turns load-more back on.
        mPresenter.mLoadMoreWeeklyRewardListLiveData.observe(this, new Observer<List<MalayWeeklyRewardListData>>() {
            @Override
            public void onChanged(List<MalayWeeklyRewardListData> list) {
                if (list != null && list.size() > 0) {
                    mWeeklyRewardAdapter.loadMoreComplete();
                    mPresenter.mDatas.addAll(list);
                    mWeeklyRewardAdapter.notifyDataSetChanged();
                } else {
                    mWeeklyRewardAdapter.loadMoreEnd();
                }
            }
        });

        // After a reward is received, autoRefresh fires onRefresh below, which resets to page 1
        // and reloads the list with the updated state.
        mPresenter.mReceiveWeeklyRewardLiveData.observe(this, b -> {
            if (b) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    private void initListener() {
        mWeeklyRewardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position can index mDatas directly because the adapter displays that same
                // list.
                MalayWeeklyRewardListData data = mPresenter.mDatas.get(position);
                if (view.getId() == R.id.tv_item_malay_weekly_reward_receive) {
                    // Entries already marked received ignore the tap, so each reward can be
                    // requested only while it is unreceived.
                    if (!data.received){
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.receiveWeeklyReward(data.id);
                    }
                }
            }
        });

        // Paging goes only through the adapter's load-more, so the refresh layout's own load-more
        // stays off. The adapter's load-more is also off until a non-empty first page arrives.
        mRefreshLayout.setEnableLoadMore(false);
        mWeeklyRewardAdapter.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging. For example, after pages 1 to 3 are loaded, mCurPage
                // is 3; a refresh sets it back to 1. Load-more is also disabled so that no page
                // request goes out while the list is reloading.
                mPresenter.mCurPage = 1;
                mWeeklyRewardAdapter.setEnableLoadMore(false);
                mPresenter.getWeeklyRewardsList();
            }
        });

        mWeeklyRewardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request, so the presenter loads mCurPage.
                // Going from page 1 to page 2 sends a request for page 2.
                mPresenter.mCurPage++;
                mPresenter.loadMoreWeeklyRewardsList();
            }
        }, mWeeklyRewardRv);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mWeeklyRewardRv = view.findViewById(R.id.recycler_view_malay_weekly_reward_list);
        mRefreshLayout = view.findViewById(R.id.refresh_layout_malay_weekly_reward_list);
    }
}
