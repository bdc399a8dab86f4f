/*
 * Builds a two-page tabbed screen. init fills mFragments and mTitles in matching order, a pager
 * adapter serves both lists by position, and the tab layout takes its labels from the adapter's
 * page titles. The first page's fragment depends on the country code when the screen is created.
 * The second page is fixed, and the intent decides which page shows first.
 */
package com.calderio.employeeprofilecomponent.ui.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.employeeprofilecomponent.ui.fragment.Complete1stJobReferralFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.HKComplete1stJobReferralFragment;
import com.calderio.employeeprofilecomponent.ui.fragment.YYPayReferralFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的推荐: 两个页签 — 完成首份工作的推荐 (奖励) 和 YY Pay 推荐; extra "from" = 1 opens the first page, 2 the second.
 */
public class InviteReferralsActivity extends BasicYYActivity<BasicPresenter> {

    /**
     * Positions must match mTitles, because the adapter reads both lists with the same index.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        // Fully qualified because the imported R belongs to the componentservice module, whose
        // strings supply the tab titles below.
        return com.calderio.employeeprofilecomponent.R.layout.activity_referrals;
    }

    @Override
    public void init() {
        EasyTitleBar titleBar = findViewById(com.calderio.employeeprofilecomponent.R.id.title_bar_invite_referrals);
        titleBar.getBackLayout().setOnClickListener(v -> finish());
        TabLayout tabLayout = findViewById(com.calderio.employeeprofilecomponent.R.id.tab_layout_referral);
        ViewPager viewPager = findViewById(com.calderio.employeeprofilecomponent.R.id.view_pager_referral);

        // Country code 2 gets its own first-tab fragment. The order of these adds is the order of
        // the tabs.
        mFragments.add(BaseApplication.APP_COUNTRY == 2 ? new HKComplete1stJobReferralFragment() : new Complete1stJobReferralFragment());
        mTitles.add(CommUtils.getString(R.string.referrals_complete_first_job));
        mFragments.add(new YYPayReferralFragment());
        mTitles.add(CommUtils.getString(R.string.referrals_yy_pay));

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT holds off-screen pages at STARTED, so only the
        // visible page reaches onResume. getItem returns the instances already held in the lists.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Runs after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);
        // Any value other than 2, including a missing extra (default 1), opens the first tab.
        int from = getIntent().getIntExtra("from", 1);
        viewPager.setCurrentItem(from == 2 ? 1 : 0);
    }
}
