/*
 * Shows a two-page pager of bursary history, with BursaryHistoryDraftFragment first and
 * BursaryHistoryAppliedFragment second. Both pages are built with the isSemesterApplied flag taken
 * from the activity-scoped BursarySuperViewModel. onCreate reads the starting page from the
 * "position" argument. init then builds the pager and afterwards wires the listeners. Tapping a
 * tab text switches the page, and each page selection records mSelectPosition and restyles both
 * tabs through setIndicator.
 */
package com.sollerex.bursary.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.adapter.ViewPagerFragmentAdapter;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.bursary.mvp.vm.BursarySuperViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BursaryHistoryFragment extends BasicSupportFragment {

    private EasyTitleBar mEasyTitleBar;
    private TextView mTvTabDraft;
    private TextView mTvTabApplied;
    private ViewPager mViewPager;

    private ViewPagerFragmentAdapter mPagerAdapter;

    private boolean isSemesterApplied;

    /**
     * Page to show. It starts at 0, is replaced by the "position" argument in onCreate and is
     * updated on every page selection. Any value other than 0 is styled as the second tab.
     */
    private int mSelectPosition = 0;
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Stores type under "position", so newInstance(1) opens on the second page and newInstance(0)
     * on the first.
     */
    public static BursaryHistoryFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("position", type);
        BursaryHistoryFragment fragment = new BursaryHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.bursary.R.layout.fragment_bursary_history;
    }

    /**
     * The flag must be read before initViewPager, because both child pages are created with it.
     */
    @Override
    public void init() {

        //获取当前时态
        isSemesterApplied = ViewModelProviders.of(mActivity).get(BursarySuperViewModel.class).isSemesterApplied;

        initViewPager();
        initListener();
    }

    private void initViewPager() {
        // Clearing first keeps the list at exactly two pages if the pager is built again.
        mFragmentList.clear();
        mFragmentList.add(BursaryHistoryDraftFragment.newInstance(isSemesterApplied));
        mFragmentList.add(BursaryHistoryAppliedFragment.newInstance(isSemesterApplied));

        mPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Posting defers the switch until after initListener has registered the page listener, so
        // a start position of 1 fires onPageSelected and styles the tabs. With 0 the pager is
        // already on that page, so no selection callback fires.
        mViewPager.post(() -> mViewPager.setCurrentItem(mSelectPosition));

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets through only the first tap in any one-second window.
        RxView.clicks(mTvTabDraft)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mViewPager.setCurrentItem(0);
                });

        RxView.clicks(mTvTabApplied)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mViewPager.setCurrentItem(1);
                });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //监听当前选择的View
                mSelectPosition = position;

                //刷新指示器
                setIndicator(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Position 0 paints the first tab blue with white text and the second gray with black text.
     * Any other position swaps these styles.
     */
    private void setIndicator(int selectPosition) {
        if (selectPosition == 0) {
            mTvTabDraft.setBackgroundResource(R.drawable.shape_round_blue);
            mTvTabDraft.setTextColor(CommUtils.getColor(R.color.white));

            mTvTabApplied.setTextColor(CommUtils.getColor(R.color.black));
            mTvTabApplied.setBackgroundResource(R.drawable.shape_round_gray);
        } else {
            mTvTabDraft.setBackgroundResource(R.drawable.shape_round_gray);
            mTvTabDraft.setTextColor(CommUtils.getColor(R.color.black));

            mTvTabApplied.setBackgroundResource(R.drawable.shape_round_blue);
            mTvTabApplied.setTextColor(CommUtils.getColor(R.color.white));
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(com.sollerex.bursary.R.id.easy_title_bar);
        mTvTabDraft = view.findViewById(com.sollerex.bursary.R.id.tv_tab_draft);
        mTvTabApplied = view.findViewById(com.sollerex.bursary.R.id.tv_tab_applied);
        mViewPager = view.findViewById(com.sollerex.bursary.R.id.view_pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mSelectPosition keeps its default of 0.
        if (getArguments() != null) {
            mSelectPosition = getArguments().getInt("position", 0);
        }
    }

}
