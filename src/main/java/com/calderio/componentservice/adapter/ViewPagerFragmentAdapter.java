package com.calderio.componentservice.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments in a ViewPager. By default every page gets the full lifecycle
 * (BEHAVIOR_SET_USER_VISIBLE_HINT); pass BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT to resume only the
 * page on screen.
 */
public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;

    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public ViewPagerFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, int behavior) {
        super(fm, behavior);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
