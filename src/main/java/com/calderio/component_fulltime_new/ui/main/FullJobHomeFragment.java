/*
 * Shows the full-time job home screen: a tab strip and a ViewPager with one job-list page per
 * expected job role, plus search, add and back buttons. init() asks the view model to verify the
 * resume and load its details. The verification observer may open the personal-info or
 * job-intention page. The detail observer rebuilds mExpectJobRoleList with an extra "All" entry,
 * then initTabLayout rebuilds the tabs, fragments and adapter from that list. A page-change
 * listener and a tab-selected listener keep the pager and the tabs in step, and a bus event resets
 * to the first tab and reloads the details.
 */
package com.calderio.component_fulltime_new.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.google.android.material.tabs.TabLayout;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.adapter.ViewPagerClearAdapter;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.mvvm.vm.FullJobHomeViewModel;
import com.calderio.component_fulltime_new.router.FullJobInnerJumpManager;
import com.calderio.component_fulltime_new.ui.job.FullJobFullTimeListFragment;
import com.calderio.componentservice.commBean.IdNameBean;
import com.calderio.componentservice.font_text_view.FontCache;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FullJobHomeFragment extends BasicFragment<FullJobHomeViewModel> {

    private View mIvJobsBack;
    private ImageView mAddIv, mSearchIv;
    private TabLayout mTableLayout;
    private ViewPager mViewPager;
    /**
     * Kept across rebuilds so the previous adapter can be cleared from the pager before a new one
     * replaces it.
     */
    private ViewPagerClearAdapter mViewPagerAdapter;

    /**
     * Starts both requests; their results arrive through the LiveData observers set up in
     * initObserver, not as return values.
     */
    private void initData() {
        mPresenter.verificationFullJobResume();
        mPresenter.getFullJobResumeDetail();
    }

    /**
     * Needs the views found in initViews. Each throttleFirst passes the first tap and drops any
     * others within one second, so a fast double tap opens one page, not two.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mSearchIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            FullJobInnerJumpManager.getInstance().startFullJobSearchPage();
        });

        RxView.clicks(mAddIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            // mResumeId is set by the resume-detail observer, so a tap before that response
            // arrives passes the view model's initial value.
            FullJobInnerJumpManager.getInstance().startFullJobIntentionPage(mPresenter.mResumeId, false);
        });

        RxView.clicks(mIvJobsBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            mActivity.finish();
        });

        // Moves the tab strip and the selected tab along when the user swipes the pager, the
        // reverse of the tab listener set in initTabLayout.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                getTableLayout(FullJobHomeFragment.this).setScrollPosition(i, 0, true);
                getTableLayout(FullJobHomeFragment.this).getTabAt(i).select();

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTabLayout() {
        // Clears both lists first so a repeated call rebuilds from scratch instead of adding
        // duplicate tabs and pages.
        mPresenter.mFragmentList.clear();
        mTableLayout.removeAllTabs();
        for (FullJobResumeExpectedJobData expectedJobData : mPresenter.mExpectJobRoleList) {
            // Pages line up with mExpectJobRoleList by index, so tab position i shows the list for
            // role i; the synthetic "All" entry passes id "0".
            mPresenter.mFragmentList.add(new FullJobFullTimeListFragment(expectedJobData.id));
            // 设置tab item
            TabLayout.Tab tab = mTableLayout.newTab();
            View inflate = CommUtils.inflate(R.layout.item_expect_job_role);
            TextView tv = inflate.findViewById(R.id.tv_item_expect_job_role_name);
            tv.setText(expectedJobData.category.name);
            // The tab listener is attached only after the tabs are added, so the first tab's
            // selected look (semibold, 18sp, black) is applied here by hand.
            if (mPresenter.mExpectJobRoleList.indexOf(expectedJobData) == 0) {
                tv.setTypeface(FontCache.getTypeface("SanFranciscoText-Semibold.otf", CommUtils.getContext()));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
            }
            tab.setCustomView(inflate);

            // 添加tabItem
            mTableLayout.addTab(tab);
        }

        // Gives the old adapter a chance to clear its pages from the pager before a new adapter is
        // built on the same child fragment manager.
        if (mViewPagerAdapter != null) {
            mViewPagerAdapter.clear(mViewPager);
        }
        mViewPagerAdapter =
                new ViewPagerClearAdapter(getChildFragmentManager(), mPresenter.mFragmentList);
        mViewPager.setAdapter(mViewPagerAdapter);
        // Keeps every page alive off screen. For example, two roles plus "All" make 3 pages,
        // giving a limit of 2. With a single page the default limit is left in place.
        if (mPresenter.mFragmentList.size() > 1) {
            mViewPager.setOffscreenPageLimit(mPresenter.mFragmentList.size() - 1);
        }
        // Starts each rebuild on the first tab and page.
        mTableLayout.setScrollPosition(0, 0, true);
        mViewPager.setCurrentItem(0);

        // 设置tab选中监听
        mTableLayout.setOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getViewPager(FullJobHomeFragment.this).setCurrentItem(tab.getPosition());
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_item_expect_job_role_name);
                tv.setTypeface(FontCache.getTypeface("SanFranciscoText-Semibold.otf", CommUtils.getContext()));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.black));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_item_expect_job_role_name);
                tv.setTypeface(FontCache.getTypeface("San-Francisco-Display-Medium.ttf", CommUtils.getContext()));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.light_gray2));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Stores the two strings in the arguments bundle under the keys "categoryId" and "keyword".
     */
    public static FullJobHomeFragment newInstance(String categoryId, String keyword) {
        FullJobHomeFragment fragment = new FullJobHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_fulljob_home;
    }

    @Override
    public void init() {
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A resume value of "1" opens the personal-info page. Otherwise, an expected value of "0"
        // opens the job-intention page with the current resume id. Both calls pass true.
        mPresenter.mVerificationResumeLiveData.observe(this, data -> {
            if (data != null) {
                if (data.resume.equals("1")) {
                    FullJobInnerJumpManager.getInstance().startFullJobResumePersonalInfoPage(true);
                } else if (data.expected.equals("0")) {
                    FullJobInnerJumpManager.getInstance().startFullJobIntentionPage(mPresenter.mResumeId, true);
                }
            }

        });

        mPresenter.mResumeDetailLiveData.observe(this, data -> {
            if (data != null) {
                // Stored for the add button and the intention page, which need the resume id.
                mPresenter.mResumeId = data.id;
                // 期望职位
                List<FullJobResumeExpectedJobData> expectedJobList = data.expected_job;
                // With two roles A and B, the list becomes A, B, All, giving three tabs. With no
                // roles, it is just All, giving one tab.
                if (expectedJobList != null && expectedJobList.size() > 0) {
                    mPresenter.mExpectJobRoleList.clear();
                    mPresenter.mExpectJobRoleList.addAll(data.expected_job);
                    // The "All" entry is built locally with id "0" and category ("0", "All") and
                    // is always appended last.
                    FullJobResumeExpectedJobData allDatas = new FullJobResumeExpectedJobData();
                    allDatas.id="0";
                    allDatas.category=new IdNameBean("0","All");
                    mPresenter.mExpectJobRoleList.add(allDatas);
                    refreshTabLayout(FullJobHomeFragment.this);
                } else {
                    mPresenter.mExpectJobRoleList.clear();
                    // todo 目前不给默认,给all
                    FullJobResumeExpectedJobData allDatas = new FullJobResumeExpectedJobData();
                    allDatas.id="0";
                    allDatas.category=new IdNameBean("0","All");
                    mPresenter.mExpectJobRoleList.add(allDatas);
                    refreshTabLayout(FullJobHomeFragment.this);
                }
            }
        });

        // Resets the view to the first tab and page, when the tab layout exists, and reloads the
        // details. The detail observer then rebuilds the tabs from the new role list.
        LiveEventBus.get("event_full_refresh_expect_job", Boolean.class).observe(this, refresh -> {
            if (refresh) {
                if (getTableLayout(FullJobHomeFragment.this) != null) {
                    getTableLayout(FullJobHomeFragment.this).setScrollPosition(0, 0, true);
                    getViewPager(FullJobHomeFragment.this).setCurrentItem(0);
                }
                mPresenter.getFullJobResumeDetail();
            }
        });

    }

    /**
     * Static accessors that the anonymous listeners and lambdas above use to reach the fragment's
     * views.
     */
    public static TabLayout getTableLayout(FullJobHomeFragment fullJobHomeFragment) {
        return fullJobHomeFragment.mTableLayout;
    }


    public static ViewPager getViewPager(FullJobHomeFragment fullJobHomeFragment) {
        return fullJobHomeFragment.mViewPager;
    }

    public static void refreshTabLayout(FullJobHomeFragment fullJobHomeFragment) {
        fullJobHomeFragment.initTabLayout();
    }


    /**
     * Sets the status-bar spacer's height and padding, then binds the views the listeners and tab
     * building depend on.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        View statusView = view.findViewById(R.id.status_view);
        StatusBarUtils.setHeightAndPadding(mActivity, statusView);

        mIvJobsBack = view.findViewById(R.id.iv_jobs_back);
        mAddIv = view.findViewById(R.id.iv_full_job_home_add);
        mSearchIv = view.findViewById(R.id.iv_full_job_home_search);
        mTableLayout = view.findViewById(R.id.table_layout_full_job_home);
        mViewPager = view.findViewById(R.id.view_pager);
    }


}
