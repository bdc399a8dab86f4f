/*
 * Serves a fixed list of fragments as ViewPager pages, so position i shows fragments.get(i) and
 * the page count equals the list size.
 */
package com.calderio.yywalletcomponent.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the job reward points: obtained, exchanged.
 */
public class JobRewardPointPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private final List<Fragment> mFragments;

    public JobRewardPointPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour only the visible page is resumed, and the other pages stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
