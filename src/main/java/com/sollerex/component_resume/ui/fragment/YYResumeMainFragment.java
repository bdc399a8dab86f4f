/*
 * Main page of the resume designer: a two-page ViewPager (Featured templates, My designs) under
 * two tab headers. Clicking a header sets the pager's page, and swiping fires onPageSelected, and
 * both paths end in showTab. showTab recolours both headers and shows only the selected underline.
 * The page order in mFragments must match the indices 0 and 1 used by the clicks and by showTab.
 */
package com.sollerex.component_resume.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.sollerex.component_resume.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Main page of the resume designer: the Featured templates and My designs, as two tabs.
 */
public class YYResumeMainFragment extends BasicSupportFragment {

    private RelativeLayout mFeaturedRl;
    private TextView mFeaturedTv;
    private ImageView mFeaturedIv;
    private RelativeLayout mMyDesignsRl;
    private TextView mMyDesignsTv;
    private ImageView mMyDesignsIv;
    private ViewPager mViewPager;
    /**
     * Index 0 is Featured and index 1 is My designs, matching the tab clicks and showTab.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public static YYResumeMainFragment newInstance() {
        Bundle args = new Bundle();
        YYResumeMainFragment fragment = new YYResumeMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_resume_main;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mFeaturedRl = view.findViewById(R.id.rl_resume_main_featured);
        mFeaturedTv = view.findViewById(R.id.tv_resume_main_featured);
        mFeaturedIv = view.findViewById(R.id.iv_resume_main_featured);
        mMyDesignsRl = view.findViewById(R.id.rl_resume_main_my_designs);
        mMyDesignsTv = view.findViewById(R.id.tv_resume_main_my_designs);
        mMyDesignsIv = view.findViewById(R.id.iv_resume_main_my_designs);
        mViewPager = view.findViewById(R.id.view_pager);
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // Cleared so that running init again on the same instance still leaves exactly two pages.
        mFragments.clear();
        mFragments.add(FeaturedFragment.newInstance());
        mFragments.add(ResumeMyDesignsFragment.newInstance());
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragments));
        // Keeps the headers in step when the user swipes rather than taps.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        // Only moves the pager; the header styling follows through onPageSelected.
        RxView.clicks(mFeaturedRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mViewPager.setCurrentItem(0));
        RxView.clicks(mMyDesignsRl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mViewPager.setCurrentItem(1));
        // Styles the starting tab directly, since setting an adapter does not fire onPageSelected
        // for page 0.
        showTab(0);
    }

    /** The chosen tab shows its text in the app colour and its underline. */
    private void showTab(int position) {
        // Colours are fetched on each call and applied so that exactly one header is highlighted.
        int chosen = CommUtils.getColor(com.calderio.componentservice.R.color.app_blue);
        int other = CommUtils.getColor(com.calderio.componentservice.R.color.black);
        mFeaturedTv.setTextColor(position == 0 ? chosen : other);
        // INVISIBLE rather than GONE keeps the underline's space, so the headers don't shift when
        // switching.
        mFeaturedIv.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mMyDesignsTv.setTextColor(position == 1 ? chosen : other);
        mMyDesignsIv.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
