/*
 * Declares the rewards entry points that other modules call through ARouter's IProvider: one
 * getter for the point history fragment and four methods that start rewards screens.
 */
package com.calderio.router.rewardsComponent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Cross-module calls into the rewards module, reached through
 * YYRouterService.rewardsComponentService.
 */
public interface IRewardsComponentService extends IProvider {

    Fragment getRewardsPointHistoryFragment();

    void startRewardsDailyActivity();

    void startRewardsDetailActivity(String rewardsId);

    void startRewardsMainActivity();

    void startRewardsPointsHistoryActivity();
}
