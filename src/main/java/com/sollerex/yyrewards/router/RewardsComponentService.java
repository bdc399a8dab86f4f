/*
 * Acts as the rewards module's router service, registered under a route path so other modules can
 * open rewards screens through IRewardsComponentService. The start methods launch activities from
 * the application context. startRewardsDailyActivity and startRewardsMainActivity branch on
 * BaseApplication.APP_COUNTRY. When it is 2, the daily entry falls through to the main entry,
 * which takes its home fragment class from YYRouterService.appHKService.
 * getRewardsPointHistoryFragment returns a new history fragment for another screen to host.
 */
package com.sollerex.yyrewards.router;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.router.YYRouterService;
import com.calderio.router.appHK.IAppHKService;
import com.calderio.router.rewardsComponent.IRewardsComponentService;
import com.sollerex.yyrewards.ui.activity.RewardsDailyActivity;
import com.sollerex.yyrewards.ui.activity.RewardsDetailActivity;
import com.sollerex.yyrewards.ui.activity.RewardsPointsHistoryActivity;
import com.sollerex.yyrewards.ui.activity.RewardsSuperActivity;
import com.sollerex.yyrewards.ui.fragment.RewardsPointHistoryMainFragment;
import com.sollerex.yyrewards.ui.fragment.newpromotion.PromotionRewardsMainFragment;

@Route(name = "模块路由服务", path = "/rewards/path/service")
public class RewardsComponentService implements IRewardsComponentService {

    @Override
    public void init(Context context) {

    }

    @Override
    public Fragment getRewardsPointHistoryFragment() {
        return RewardsPointHistoryMainFragment.newInstance();
    }

    @Override
    public void startRewardsDailyActivity() {
        // With APP_COUNTRY 2 there is no separate daily screen, so this goes to the main rewards
        // screen instead.
        if (BaseApplication.APP_COUNTRY == 2) {
            startRewardsMainActivity();
        }else {
            RewardsDailyActivity.startInstance();
        }
    }

    @Override
    public void startRewardsDetailActivity(String rewardsId) {
        RewardsDetailActivity.startInstance(rewardsId);
    }

    @Override
    public void startRewardsMainActivity() {
        if (BaseApplication.APP_COUNTRY == 2) {
            IAppHKService appHKService = YYRouterService.appHKService;
            // If appHKService is null, no screen opens and the call returns without any error.
            if(appHKService != null){
                RewardsSuperActivity.startInstance(appHKService.getRewardsHomeClass(),null);
            }
        }else {
            // Every other country hosts PromotionRewardsMainFragment inside RewardsSuperActivity.
            RewardsSuperActivity.startInstance(PromotionRewardsMainFragment.class,null);
        }
    }


    @Override
    public void startRewardsPointsHistoryActivity() {
        Context context = CommUtils.getContext();
        // A null context throws here, so the failure shows up at the call site rather than inside
        // the Intent constructor.
        if (context != null) {
            Intent intent = new Intent(context, RewardsPointsHistoryActivity.class);
            // NEW_TASK is required because the context used here need not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            throw new RuntimeException("Context是空");
        }
    }
}
