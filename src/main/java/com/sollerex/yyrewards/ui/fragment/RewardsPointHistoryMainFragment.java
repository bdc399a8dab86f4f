/*
 * Shows the points history as two swipeable pages, earned points first and spent points second,
 * with one text tab above each page. initViews builds the pager and its adapter, and init then
 * wires the tab clicks and a page-change listener. Tab taps only move the pager, and all tab
 * restyling goes through the page-selected callback. No presenter is used.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.adapter.PointsHistoryPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RewardsPointHistoryMainFragment extends BasicSupportFragment implements View.OnClickListener {

    private TextView mEarnedPointsTv;
    private TextView mSpentPointsTv;
    private ViewPager mViewPager;

    /**
     * Index 0 is the earned page and index 1 is the spent page, matching the positions that
     * onClick and setViewPagerTitle use.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private PointsHistoryPagerAdapter mPointsHistoryPagerAdapter;

    public static RewardsPointHistoryMainFragment newInstance() {
        Bundle args = new Bundle();
        RewardsPointHistoryMainFragment fragment = new RewardsPointHistoryMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_history_main;
    }

    /**
     * Needs the views that initViews assigns; binding listeners before they exist would throw a
     * NullPointerException.
     */
    @Override
    public void init() {
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEarnedPointsTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_history_earned_points);
        mSpentPointsTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_history_spent_points);
        mViewPager = view.findViewById(com.sollerex.yyrewards.R.id.view_pager_points_history);
        mFragments.add(new EarnedPointsFragment());
        mFragments.add(new SpentPointsFragment());
        mPointsHistoryPagerAdapter = new PointsHistoryPagerAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mPointsHistoryPagerAdapter);
    }

    private void initListener() {
        mEarnedPointsTv.setOnClickListener(this);
        mSpentPointsTv.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setViewPagerTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only changes the page, and the listener's onPageSelected then restyles the tabs; tapping the
     * tab that is already selected changes nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sollerex.yyrewards.R.id.tv_history_earned_points) {
            mViewPager.setCurrentItem(0);
        } else if (id == com.sollerex.yyrewards.R.id.tv_history_spent_points) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Positions other than 0 and 1 leave both tabs unchanged, and nothing here styles them before
     * the first page change.
     */
    private void setViewPagerTitle(int position) {
        if (position == 0){
            mEarnedPointsTv.setTextColor(CommUtils.getColor(R.color.white));
            mEarnedPointsTv.setBackgroundResource(R.drawable.shape_round_blue);
            mSpentPointsTv.setTextColor(CommUtils.getColor(R.color.black));
            mSpentPointsTv.setBackgroundResource(R.drawable.shape_round_white);
        }else if (position == 1){
            mEarnedPointsTv.setTextColor(CommUtils.getColor(R.color.black));
            mEarnedPointsTv.setBackgroundResource(R.drawable.shape_round_white);
            mSpentPointsTv.setTextColor(CommUtils.getColor(R.color.white));
            mSpentPointsTv.setBackgroundResource(R.drawable.shape_round_blue);
        }
    }

    /**
     * Returns null because this screen loads no data itself; its pages handle their own content.
     */
    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
