/*
 * Shows two tabs, each with a child page, above a pull-to-refresh layout, and feeds both children
 * the same ActiveCounts. init asks the presenter for counts, builds the tabs and pages, then turns
 * on pull-to-refresh. The presenter answers through OnActiveCountSuccess, which stores the result,
 * ends any running refresh and passes the counts to each child page that exists. A pull-to-refresh
 * or a return from hidden requests the counts again, and a pull also posts true on the "2005"
 * LiveEventBus channel.
 */
package com.fenridor.yyjobs.ui.fragment.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CommUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.fenridor.yyjobs.entity.ActiveCounts;
import com.fenridor.yyjobs.mvp.presenter.ActivitiesPresenter;
import com.fenridor.yyjobs.mvp.view.IActivitiesViews;
import com.fenridor.yyjobs.ui.fragment.actives.MyActiveJobsFragment;
import com.fenridor.yyjobs.ui.fragment.actives.MyActiveRewardsPromotionFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends BasicFragment<ActivitiesPresenter> implements IActivitiesViews, OnRefreshListener {
    private TabLayout mTabLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Both lists are cleared and refilled in initViewPager, so list index, tab position and page
     * position stay equal; the two listeners rely on that.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ViewPager mViewPager;
    private MyActiveJobsFragment mMyActiveJobsFragment;
    private MyActiveRewardsPromotionFragment mMyActiveRewardsFragment;
    /**
     * Latest counts from the presenter; null until the first success, and handed to each child
     * page when it is created.
     */
    private ActiveCounts mActiveCounts;

    public static ActivitiesFragment newInstance() {
        ActivitiesFragment fragment = new ActivitiesFragment();
        Bundle args = new Bundle();
        // The bundle is empty, and nothing in this class reads arguments.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void init() {
        // Counts are requested before the pages are built, so a reply that arrives first is kept
        // in mCounts and passed to obtainInstance.
        initData();
        initViewPager();
        initListener();

    }

    private void initData() {
        mPresenter.getActiviteCounts();

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Pull-to-refresh only; the load-more footer stays off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);

    }

    private void initViewPager() {
        titleList.clear();
        titleList.add(CommUtils.getString(R.string.my_jobs));
        titleList.add(CommUtils.getString(R.string.rewards));
        for (int i = 0; i < titleList.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            View inflate = getLayoutInflater().inflate(com.fenridor.yyjobs.R.layout.tab_actives_item, null);
            tab.setCustomView(inflate);
            TextView tabText = inflate.findViewById(com.fenridor.yyjobs.R.id.tab_text);
            tabText.setText(titleList.get(i));
            mTabLayout.addTab(tab);
        }
        // These get whatever counts are held now, possibly null; later replies reach them through
        // setActiveData.
        mMyActiveJobsFragment = MyActiveJobsFragment.obtainInstance(mActiveCounts);
        mMyActiveRewardsFragment = MyActiveRewardsPromotionFragment.obtainInstance(mActiveCounts);
        mFragments.clear();
        mFragments.add(mMyActiveJobsFragment);
        mFragments.add(mMyActiveRewardsFragment);

        ViewPagerFragmentAdapter viewPagerFragmentAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
        // With only two pages, a limit of 3 keeps both child fragments alive when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        // Swiping selects the tab, and tapping a tab (below) moves the pager, so the two
        // stay in step either way.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt is safe here only while every page index has a matching tab.
                mTabLayout.getTabAt(position).select();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Reached from the presenter; it also ends the refresh animation, so a pull started in
     * onRefresh stops here on success. The null checks cover a reply that arrives before
     * initViewPager has created the pages.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void OnActiveCountSuccess(ActiveCounts activeCounts) {
        mActiveCounts = activeCounts;
        mRefreshLayout.finishRefresh(true);
        if (mMyActiveJobsFragment != null) {
            mMyActiveJobsFragment.setActiveData(activeCounts);
        }
        if (mMyActiveRewardsFragment != null) {
            mMyActiveRewardsFragment.setActiveData(activeCounts);
        }
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.fragment_main_activities;
    }

    @Override
    public void initViews(View view) {
        mTabLayout = view.findViewById(com.fenridor.yyjobs.R.id.tabLayout);
        mRefreshLayout = view.findViewById(com.fenridor.yyjobs.R.id.refresh_layout);
        mViewPager = view.findViewById(com.fenridor.yyjobs.R.id.view_pager);

    }

    @Override
    public ActivitiesPresenter createPresenters() {
        return new ActivitiesPresenter(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the counts each time the fragment is shown again, as when a host switches to it
        // with show/hide.
        if (!hidden) {
            initData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        initData();
        // Any other screens listening on this channel also learn that a pull-to-refresh happened.
        LiveEventBus.get("2005", Boolean.class).post(true);
    }

    /**
     * autoRefresh plays the pull-down animation and then calls the listener set in initListener,
     * so this path also ends in onRefresh.
     */
    public void scrollTopRefresh() {
        mRefreshLayout.autoRefresh();
    }
}
