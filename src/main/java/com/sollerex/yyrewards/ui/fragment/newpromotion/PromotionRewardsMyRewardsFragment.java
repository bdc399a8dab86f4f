/*
 * Builds the my-rewards page: a title bar whose back button pops this fragment, and a tabbed pager
 * of three child fragments for active, used and expired rewards. setupWithViewPager creates the
 * tabs from the pager, and they are then given their texts from string resources.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 我的奖励: 三个页签 — 可用 (active), 已使用 (used), 已过期 (expired). The pages open detail pages through this
 * fragment (getParentFragment().start(...)).
 */
public class PromotionRewardsMyRewardsFragment extends BasicSupportFragment<BasicPresenter> {

    private final List<Fragment> mFragments = new ArrayList<>();

    public static ISupportFragment newInstance() {
        return new PromotionRewardsMyRewardsFragment();
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_promotion_rewards_my_rewards;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        EasyTitleBar titleBar = view.findViewById(com.sollerex.yyrewards.R.id.title_bar_my_rewards);
        titleBar.getBackLayout().setOnClickListener(v -> pop());
        TabLayout tabLayout = view.findViewById(com.sollerex.yyrewards.R.id.tab_layout_my_rewards);
        ViewPager viewPager = view.findViewById(com.sollerex.yyrewards.R.id.view_pager_my_rewards);
        // Cleared first so a view rebuilt for the same fragment instance does not add a second set
        // of pages.
        mFragments.clear();
        mFragments.add(new RewardsActiveFragment());
        mFragments.add(new RewardsUsedFragment());
        mFragments.add(new RewardsExpiredFragment());
        // The child fragment manager makes the pages children of this fragment.
        viewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments));
        // A limit of 2 keeps all three pages alive, because from any page the other two are within
        // two positions.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Titles follow the order in which the fragments were added; the loop stops at the smaller
        // of the two counts, so a missing tab is skipped rather than failing.
        String[] titles = {CommUtils.getString(com.calderio.componentservice.R.string.rewards_tab_active),
                CommUtils.getString(com.calderio.componentservice.R.string.rewards_tab_used),
                CommUtils.getString(com.calderio.componentservice.R.string.rewards_tab_expired)};
        for (int i = 0; i < titles.length && i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) tab.setText(titles[i]);
        }
    }

    @Override
    public void init() {
    }
}
