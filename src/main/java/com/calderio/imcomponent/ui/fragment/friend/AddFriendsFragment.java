/*
 * Shows a pull-to-refresh list of recommended members, where tapping a row opens that member's
 * profile and tapping its status view flips a follow status at once. init attaches the presenter's
 * adapter to the RecyclerView, requests the recommendations and registers the click and refresh
 * listeners; onRefresh resets the presenter's paging fields and requests again. The presenter's
 * mDatas list and mAdapter are shared state: every status change edits an item of mDatas in place,
 * then redraws only that row with the "follow" payload. An event-bus observer applies follow
 * changes made elsewhere to the same list.
 */
package com.calderio.imcomponent.ui.fragment.friend;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.OperationMessage;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.RecommendFirends;
import com.calderio.imcomponent.mvp.presenter.AddFirendsViewModel;
import com.calderio.router.YYRouterService;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.concurrent.TimeUnit;

/**
 * 添加好友
 */
public class AddFriendsFragment extends BasicSupportFragment<AddFirendsViewModel> implements OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mFindContactsLl;
    private LinearLayout mSearchLl;
    /**
     * Keeps the latest recommendation LiveData so the next request can detach the observer from
     * the previous one.
     */
    private LiveData<?> mRecommendLiveData;

    /**
     * Removing the old observers first stops each refresh from leaving one more callback attached
     * to an earlier LiveData. The callback only ends the refresh animation and ignores the emitted
     * value.
     */
    private void initData() {
        if (mRecommendLiveData != null) {
            mRecommendLiveData.removeObservers(this);
        }
        mRecommendLiveData = mPresenter.getRecommendFirends();
        mRecommendLiveData.observe(this, b -> {
            mRefreshLayout.finishRefresh();
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst(1, SECONDS) passes only the first click in each one-second window, so a
        // double tap pushes one fragment, not two.
        RxView.clicks(mFindContactsLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start(FindContactsFragment.newInstance()));
        RxView.clicks(mSearchLl).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> start(AddFriendsSearchFragment.newInstance()));
        // Paging is off in both the adapter and the refresh layout, so the list changes only
        // through pull-to-refresh.
        mPresenter.mAdapter.setEnableLoadMore(false);//是否可以滚动到底自动加载更多

        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setOnRefreshListener(this);
        mPresenter.mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
            // The adapter position i is used directly as the index into mDatas.
            RecommendFirends recommendFirends = mPresenter.mDatas.get(i);
            if (view.getId() == R.id.tv_member_status) {
                //添加item子控件点击事件
                // 切换关注状态：1<->3，2<->4

                if (recommendFirends.status == 1) {
                    recommendFirends.status = 3;
                } else if (recommendFirends.status == 2) {
                    recommendFirends.status = 4;
                } else if (recommendFirends.status == 3) {
                    recommendFirends.status = 1;
                } else if (recommendFirends.status == 4) {
                    recommendFirends.status = 2;
                }

                // 只需要刷新当前项
                mPresenter.mAdapter.notifyItemChanged(i, "follow");
                // The status has already been swapped before the request. A false result runs the
                // same swap again, which restores the value from before the tap because each swap
                // undoes itself, e.g. 2 becomes 4 on tap and 4 becomes 2 on failure. Values
                // outside 1 to 4 are never changed, but the request is still sent.
                mPresenter.newsFeedFollow(recommendFirends.member_id).observe(this, b -> {
                    // 请求失败时还原状态
                    if (!b) {
                        if (recommendFirends.status == 1) {
                            recommendFirends.status = 3;
                        } else if (recommendFirends.status == 2) {
                            recommendFirends.status = 4;
                        } else if (recommendFirends.status == 3) {
                            recommendFirends.status = 1;
                        } else if (recommendFirends.status == 4) {
                            recommendFirends.status = 2;
                        }
                        mPresenter.mAdapter.notifyItemChanged(i, "follow");
                    }
                });
            } else {
                // If the news-feed service is not registered with the router, a tap outside the
                // status view does nothing.
                if (YYRouterService.newsFeedComponentService != null)
                    YYRouterService.newsFeedComponentService.startNewsFeedPorfilePageActivity(mActivity, recommendFirends.member_id);
            }
        });
    }


    private void initRV() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mPresenter.mAdapter);
    }

    /**
     * The argument bundle stays empty; the code shown never reads any arguments.
     */
    public static AddFriendsFragment newInstance() {

        Bundle args = new Bundle();

        AddFriendsFragment fragment = new AddFriendsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_friends;
    }


    @Override
    public void init() {
        // The adapter is attached before the first request is made and before listeners that use
        // mPresenter.mAdapter are set.
        initRV();
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        //监听更新关注数据 event_newsfeed_follow_handle_list
        LiveEventBus.get("event_newsfeed_follow_handle_list", OperationMessage.class).observe(this, message -> {
            if (message != null) {
                String memberId = message.memberId;
                boolean isFollow = message.isFollow;
                // Updates only the first row whose member_id matches; the return skips any later
                // duplicates. Follow moves 1 to 3 and 2 to 4, unfollow moves 3 to 1 and 4 to 2;
                // any other pair is left alone, e.g. follow on status 3 keeps 3. The row is
                // redrawn even when nothing changed.
                for (int i = 0; i < mPresenter.mDatas.size(); i++) {
                    if (mPresenter.mDatas.get(i).member_id.equals(memberId)) {
                        RecommendFirends feed = mPresenter.mDatas.get(i);
                        int followStatus = feed.status;
                        if (isFollow) {
                            if (followStatus == 1) {
                                feed.status = 3;
                            } else if (followStatus == 2) {
                                feed.status = 4;
                            }
                        } else {
                            if (followStatus == 3) {
                                feed.status = 1;
                            } else if (followStatus == 4) {
                                feed.status = 2;
                            }
                        }
                        mPresenter.mAdapter.notifyItemChanged(i, "follow");
                        return;
                    }
                }
            }
        });
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mRecyclerView = view.findViewById(R.id.recycler_view_add_friends);
        mFindContactsLl = view.findViewById(R.id.ll_add_friends_find_contacts);
        mSearchLl = view.findViewById(R.id.ll_add_friends_search);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // These presenter fields are set before initData, so the new request starts from page 1
        // with the clear flag on.
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }


}
