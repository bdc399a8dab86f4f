/*
 * Builds the marketplace's four tab pages in a ViewPager and keeps the tab labels in step with it.
 * mTabs and mFragments are filled in the same order, so index i is both a label and its page. A
 * label tap, a swipe and an event-bus message all select by that index, and showTab colours the
 * matching label blue and the rest black.
 */
package com.calderio.component_freelancer.ui.fragment.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.ui.fragment.SavedFreelancerFragment;
import com.calderio.component_freelancer.ui.fragment.SavedFreelancerProjectFragment;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The freelancer marketplace's main page, in tabs: home (0), saved freelancers (1), the member's
 * own freelancer profile (2) and saved projects (3). "event_freelancer_change_main_table" switches
 * the tab.
 */
public class FreelancerMainFragment extends BasicSupportFragment {

    private ViewPager mViewPager;
    private final List<TextView> mTabs = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();

    public static FreelancerMainFragment newInstance() {
        Bundle args = new Bundle();
        FreelancerMainFragment fragment = new FreelancerMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_freelancer_main;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mViewPager = view.findViewById(R.id.view_pager_freelancer_main);
        // Cleared first so a second initViews does not append another set of labels. The order
        // must match the pages added in init.
        mTabs.clear();
        mTabs.add(view.findViewById(R.id.tv_freelancer_main_home));
        mTabs.add(view.findViewById(R.id.tv_freelancer_main_saved));
        mTabs.add(view.findViewById(R.id.tv_freelancer_main_me));
        mTabs.add(view.findViewById(R.id.tv_freelancer_main_saved_projects));
    }

    @Override
    public void init() {
        // Cleared for the same reason as mTabs; pages added out of step with the labels would
        // light up the wrong label.
        mFragments.clear();
        mFragments.add(FreelancerHomeFragment.newInstance());
        mFragments.add(SavedFreelancerFragment.newInstance());
        mFragments.add(FreelancerProfileFragment.newInstance(true));
        mFragments.add(SavedFreelancerProjectFragment.newInstance());
        // A limit equal to the page count keeps all four pages alive while switching tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        for (int i = 0; i < mTabs.size(); i++) {
            final int position = i;
            // position is copied into a final local per label, so each listener keeps its own
            // index.
            mTabs.get(i).setOnClickListener(v -> setCurFragment(position));
        }
        // The page listener does not fire for the starting page, so the first label is coloured
        // here.
        showTab(0);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Bound to this fragment's lifecycle, so messages are only handled while it is active.
        LiveEventBus.get("event_freelancer_change_main_table", Integer.class).observe(this, position -> {
            // A null position is dropped, and setCurFragment drops any index outside 0 to 3, such
            // as 5 or -1.
            if (position != null) setCurFragment(position);
        });
    }

    /** Shows the tab at position. */
    public void setCurFragment(int position) {
        if (position >= 0 && position < mFragments.size()) {
            // Jumps without the scroll animation. showTab is also called directly, because
            // ViewPager fires no onPageSelected when the page is already current.
            mViewPager.setCurrentItem(position, false);
            showTab(position);
        }
    }

    private void showTab(int position) {
        for (int i = 0; i < mTabs.size(); i++) {
            // Every label is repainted, so exactly one is blue after each call.
            mTabs.get(i).setTextColor(CommUtils.getColor(i == position
                    ? com.calderio.componentservice.R.color.app_blue : com.calderio.componentservice.R.color.black));
        }
    }
}
