/*
 * Supplies the pager with the fragments of a list the caller builds, one page per entry and in
 * list order, and only the page on screen is resumed.
 */
package com.sollerex.yyrewards.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the rewards main page: browse, my rewards.
 */
public class RewardsPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public RewardsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior, fragments that are off screen are held at STARTED and only the
        // current one reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Keeps the caller's list itself, not a copy, so the caller's later changes to it change
        // the pages.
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
