/*
 * Hosts three tappable rows that each hand off to a router service: one opens the member's
 * promotions, the other two open the rewards main page and the points history. The counts object
 * travels in the fragment arguments under the key "ActiveCounts". It is read back in init and can
 * be replaced later through setActiveData. initViews has to bind the rows before init wires their
 * click streams.
 */
package com.fenridor.yyjobs.ui.fragment.actives;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.base.BasicPresenter;
import com.calderio.router.YYRouterService;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.ActiveCounts;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * The "Rewards" tab of the activities hub: opens the member's promotions, the rewards page and the points
 * history.
 */
public class MyActiveRewardsPromotionFragment extends BasicFragment {
    private View mLlMyPromotions, mLlRewards, mLlPointsHistory;
    private ActiveCounts mActiveCounts;

    /**
     * Stores the counts in the arguments bundle, so init can read them back even after the system
     * recreates the fragment.
     */
    public static MyActiveRewardsPromotionFragment obtainInstance(ActiveCounts activeCounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ActiveCounts", activeCounts);
        MyActiveRewardsPromotionFragment fragment = new MyActiveRewardsPromotionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_my_active_rewards_promotion;
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void initViews(View contentView) {
        mLlMyPromotions = contentView.findViewById(R.id.ll_my_active_my_promotions);
        mLlRewards = contentView.findViewById(R.id.ll_my_active_rewards);
        mLlPointsHistory = contentView.findViewById(R.id.ll_my_active_points_history);
    }

    @Override
    public void init() {
        // init relies on the fragment having been built through obtainInstance; otherwise
        // getArguments() returns null here.
        mActiveCounts = (ActiveCounts) getArguments().getSerializable("ActiveCounts");
        initListener();
    }

    public void setActiveData(ActiveCounts activeCounts) {
        mActiveCounts = activeCounts;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets the first click through and drops any further clicks on the same row
        // within one second, so a double tap opens one screen. The subscriptions are not kept,
        // hence the CheckResult suppression.
        RxView.clicks(mLlMyPromotions).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.promotionsComponentService.startMyPromotionActivity(getActivity()));
        RxView.clicks(mLlRewards).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.rewardsComponentService.startRewardsMainActivity());
        RxView.clicks(mLlPointsHistory).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> YYRouterService.rewardsComponentService.startRewardsPointsHistoryActivity());
    }
}
