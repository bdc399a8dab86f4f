/*
 * Shows the points history page in the shared rewards container layout. The main history fragment
 * is loaded as root only when none is found, so a recreated activity keeps its restored fragment
 * instead of stacking a second one.
 */
package com.sollerex.yyrewards.ui.activity;

import com.calderio.componentservice.base.BasicSupportActivity;
import com.sollerex.yyrewards.ui.fragment.RewardsPointHistoryMainFragment;

/**
 * Points history (earned / spent) page.
 */
public class RewardsPointsHistoryActivity extends BasicSupportActivity {

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.activity_rewards_super;
    }

    @Override
    public void init() {
        if (findFragment(RewardsPointHistoryMainFragment.class) == null) {
            loadRootFragment(com.sollerex.yyrewards.R.id.fl_rewards_super_content, RewardsPointHistoryMainFragment.newInstance());
        }
    }
}
