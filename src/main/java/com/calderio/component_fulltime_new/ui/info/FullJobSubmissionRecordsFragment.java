/*
 * Builds a three-tab screen of submission-record lists. initTitle fixes the tabs with ids "0", "3"
 * and "4". initViewPager then creates one tab and one child fragment per title, in the same order,
 * so a tab's position equals its page index. The tab bar and the ViewPager are kept in step by two
 * listeners. The page shown first comes from the "index" argument that newInstance stores. init
 * relies on initViews having already looked up the tab bar and the pager.
 */
package com.calderio.component_fulltime_new.ui.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.IdNameBean;

import java.util.ArrayList;
import java.util.List;

public class FullJobSubmissionRecordsFragment extends BasicSupportFragment {


    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mCurIndex;
    private List<IdNameBean> mTitles = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Clears before adding so a repeated init does not append a second set of three titles.
     */
    private void initTitle() {

        mTitles.clear();
        mTitles.add(new IdNameBean("0", getString(R.string.all)));
        mTitles.add(new IdNameBean("3", getString(R.string.interview_invitation)));
        mTitles.add(new IdNameBean("4", getString(R.string.full_not_suitable)));
    }


    /**
     * Opens on the first tab, position 0.
     */
    public static FullJobSubmissionRecordsFragment newInstance() {

        return newInstance(0);


    }

    public static FullJobSubmissionRecordsFragment newInstance(int position) {

        FullJobSubmissionRecordsFragment fragment = new FullJobSubmissionRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", position);
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public int getLayoutResId() {

        return com.calderio.component_fulltime_new.R.layout.fragment_fulljob_submission_records;
    }

    @Override
    public void init() {

        // Needs arguments set by newInstance; a fragment built without them has no bundle to read
        // from here.
        mCurIndex = getArguments().getInt("index");
        initTitle();
        initViewPager();


    }

    @SuppressLint("WrongConstant")
    private void initViewPager() {

        // Each pass adds the page fragment and then the tab, keeping both lists aligned by index.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab newTab = mTabLayout.newTab();
            View viewTab = getLayoutInflater().inflate(com.calderio.component_fulltime_new.R.layout.tab_full_job_submission_item, null);
            newTab.setCustomView(viewTab);
            TextView tvTitle = viewTab.findViewById(com.calderio.component_fulltime_new.R.id.tab_text);
            tvTitle.setText(mTitles.get(i).name);
            // The id "3" tab gets a company-based list with no id. The ids "0" and "4" pass their
            // id to the job list as its filter.
            if (mTitles.get(i).id.equals("3")) {

                mFragments.add(ChildCompanySubmissionRecordFragment.newInstance());
            } else {

                mFragments.add(ChildJobSubmissionRecordFragment.newInstance(mTitles.get(i).id));
            }
            mTabLayout.addTab(newTab);
        }

        ViewPagerFragmentAdapter viewPagerFragmentAdapter =
                new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(viewPagerFragmentAdapter);
        // With three titles the limit is 2, so once created no page is dropped when the user moves
        // to another tab.
        mViewPager.setOffscreenPageLimit(mTitles.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getTabAt returns null for a position with no tab, hence the check.
                TabLayout.Tab selectedTab = mTabLayout.getTabAt(position);
                if (selectedTab != null) {
                    selectedTab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selecting a tab pages the pager, which in turn selects the same tab again. Selecting an
        // already selected tab goes to onTabReselected, which is empty, so the two listeners do
        // not loop.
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


        // Runs after the page listener is registered so that a start index such as 2 fires
        // onPageSelected and highlights the matching tab. For index 0 the pager is already on that
        // page, and the first tab added is the selected one.
        mViewPager.setCurrentItem(mCurIndex);
    }


    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTabLayout = view.findViewById(com.calderio.component_fulltime_new.R.id.tabLayout);
        mViewPager = view.findViewById(com.calderio.component_fulltime_new.R.id.view_pager);

    }

}
