/*
 * Shows the user's rewards as one list from MyRewardsPresenter. Load-more is off in both the
 * refresh layout and the adapter, so each fetch replaces the whole list. initData runs on first
 * load, on every pull-down, and whenever LiveEventBus channel "2021" or "2026" posts true through
 * autoRefresh. Item-child taps and the empty view's link act on the parent, which must be a
 * RewardsMainFragment.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicLazzyLoadingFragment;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.adapter.MyRewardsAdapter;
import com.sollerex.yyrewards.bean.response.MyRewards;
import com.sollerex.yyrewards.mvp.presenter.MyRewardsPresenter;
import com.sollerex.yyrewards.mvp.view.IMyRewardsView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @title: 我的礼品
 */
@Deprecated
public class MyRewardsFragment extends BasicLazzyLoadingFragment<MyRewardsPresenter> implements IMyRewardsView, OnRefreshListener {
    private RefreshLayout    mRefreshLayout;
    private RecyclerView     mRvMyRewards;
    private MyRewardsAdapter mRewardsAdapter;

    private List<MyRewards> mDatas = new ArrayList<>();
    /**
     * Passed to getMyRewardsList. It stays true until onMyRewardsSuccess runs once, so only
     * requests before the first result ask for the preloader.
     */
    private boolean isNeedShowPreloader = true;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_rewards;
    }

    @Override
    public void init(View view) {
        mRvMyRewards = view.findViewById(R.id.rv_my_rewards);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        initAdapter();
        initListener();
    }

    private void initAdapter() {
        // The adapter survives view recreation and is reattached to the new RecyclerView, keeping
        // mDatas.
        if (mRewardsAdapter == null) {
            mRewardsAdapter = new MyRewardsAdapter(mDatas);
        }
        mRvMyRewards.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvMyRewards.setAdapter(mRewardsAdapter);
        mRewardsAdapter.setEnableLoadMore(false);
    }

    private void initListener() {
        // Only pull-down refresh is active, since the list arrives whole.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // position indexes mDatas directly because the adapter holds that same list.
        mRewardsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            ((RewardsMainFragment)getParentFragment()).start(RewardsRedeemFragment.newInstance(mDatas.get(position).id));
        });
    }

    @Override
    public void initObserver() {
        super.initObserver();
        LiveEventBus.get("2021", Boolean.class).observe(this, aBoolean -> {
            // A null or false post is ignored, so only true triggers a refresh.
            if (aBoolean != null && aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });
        LiveEventBus.get("2026", Boolean.class).observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                mRefreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        if(mPresenter ==null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyRewardsList(isNeedShowPreloader);
    }

    @Override
    public void onMyRewardsSuccess(List<MyRewards> list) {
        // Ends the refresh spinner for both pull-down and event-driven refreshes.
        mRefreshLayout.finishRefresh();
        if (!CheckUtil.isEmpty(list)) {
            mDatas.clear();
            mDatas.addAll(list);
            mRewardsAdapter.notifyDataSetChanged();
            if(mDatas.size() > 0){
                // A refreshed list starts at the top instead of the old scroll offset.
                mRvMyRewards.scrollToPosition(0);
            }

        } else {
            // The old rows are cleared and notified before the empty view is set, so stale items
            // do not stay on screen.
            mDatas.clear();
            mRewardsAdapter.notifyDataSetChanged();

            View emptyView = CommUtils.inflate(R.layout.item_empty_my_rewards);
            TextView  tvJump   = emptyView.findViewById(R.id.tv_empty_jump);
            tvJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            tvJump.getPaint().setAntiAlias(true);
            tvJump.setOnClickListener(v -> {
                ((RewardsMainFragment)getParentFragment()).setCurrentPage(0);
            });
            mRewardsAdapter.setEmptyView(emptyView);
        }
        isNeedShowPreloader = false;

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public MyRewardsPresenter createPresenters() {
        return new MyRewardsPresenter(this);
    }
}
