/*
 * Lets the user choose a sort option and a points range, then returns the choice through
 * LiveEventBus. The arguments supply available points, the current sort and a saved range; init
 * restores them into the range bar and the check marks. Range-bar drags, the tip toggle and the
 * sort boxes each update the shared fields mSort, mStartPoint and mEndPoint. The apply button
 * packs those three into a FilterSortBean posted under "2022" and pops the fragment, while the
 * title bar's reset action restores the defaults.
 */
package com.sollerex.yyrewards.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.widget.view.RangeBarView;
import com.sollerex.yyrewards.bean.FilterSortBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class SortFilterFragment extends BasicSupportFragment implements View.OnClickListener {
    private EasyTitleBar mEasyTitle;
    /**
     * True while the tip box is ticked, in which case the range is capped at the available points;
     * dragging the bar unticks it through noCheckBox.
     */
    private boolean isAgree = false;
    private RangeBarView mViewRangeBar;
    private ImageView mIvRewardsTip, mIvLatestChoose, mIvPopularityChoose, mIvLowChoose, mIvHighChoose;
    private TextViewLight mButtonApply, mTvPointsFilterText;
    private LinearLayout mLlRewardsTip, mLlLatestBox, mLlPopularityBox, mLlLowBox, mLlHighBox;
    /**
     * Passed to the range bar's setDatas as its lower bound, upper bound and third argument; 0 and
     * 100000 are also repeated as literals in the labels, reset and tip toggle.
     */
    private final int minValue = 0, maxValue = 100000, sliceValue = 3000;
    /**
     * mSort takes 1 to 4, matching the latest, popularity, low and high boxes in onClick; it
     * defaults to 4, the high box. A start and end of both 0 means no saved range, as initRange
     * and resetParams treat it.
     */
    private int mAvaibePoint, mSort = 4, mStartPoint, mEndPoint;

    /**
     * The bundle keys written here must match those read in init.
     */
    public static ISupportFragment newInstance(int availablePoint, int sort, int startPoint, int endPoint) {
        SortFilterFragment fragment = new SortFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("point", availablePoint);
        bundle.putInt("sort", sort);
        bundle.putInt("startPoint", startPoint);
        bundle.putInt("endPoint", endPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst drops further taps within one second of the first, so a quick double tap
        // posts one bean and pops once.
        RxView.clicks(mButtonApply)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {

                    FilterSortBean bean = new FilterSortBean();
                    bean.sort = mSort;
                    bean.startPoint = mStartPoint;
                    bean.endPoint = mEndPoint;
                    LiveEventBus.get("2022", FilterSortBean.class).post(bean);
                    pop();
                });

        mLlRewardsTip.setOnClickListener(this);
        mLlLatestBox.setOnClickListener(this);
        mLlPopularityBox.setOnClickListener(this);
        mLlLowBox.setOnClickListener(this);
        mLlHighBox.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void initRange() {
        mViewRangeBar.setDatas(minValue, maxValue, sliceValue, new RangeBarView.OnMoveValueListener() {
            @Override
            public void onMoveValue(int start, int end) {
                mTvPointsFilterText.setText(start + CommUtils.getString(R.string.points)
                        + " - "
                        + end + " " + CommUtils.getString(R.string.points));
                mStartPoint = start;
                mEndPoint = end;
            }

            @Override
            public void noCheckBox() {
                isAgree = false;
                mIvRewardsTip.setImageResource(R.drawable.filter_unchoose);
            }
        });

        if (mSort != 4) {
            if (mSort == 1) {
                mIvLatestChoose.setVisibility(View.VISIBLE);
                mIvPopularityChoose.setVisibility(View.GONE);
                mIvLowChoose.setVisibility(View.GONE);
                mIvHighChoose.setVisibility(View.GONE);
            } else if (mSort == 3) {
                mIvLatestChoose.setVisibility(View.GONE);
                mIvPopularityChoose.setVisibility(View.GONE);
                mIvLowChoose.setVisibility(View.VISIBLE);
                mIvHighChoose.setVisibility(View.GONE);
            } else if (mSort == 2) {
                mIvLatestChoose.setVisibility(View.GONE);
                mIvPopularityChoose.setVisibility(View.VISIBLE);
                mIvLowChoose.setVisibility(View.GONE);
                mIvHighChoose.setVisibility(View.GONE);
            }
        }

        // Posted to the view's queue so it runs after the bar is attached, not during init. A
        // saved range of 0 and 0 is skipped, so the full-range label from initViews stays.
        mViewRangeBar.post(() -> {
            if (mStartPoint != 0 || mEndPoint != 0) {
                mViewRangeBar.setCircleMoveCoordinateByValue(mStartPoint, mEndPoint);
                mTvPointsFilterText.setText(mStartPoint + CommUtils.getString(R.string.points)
                        + " - "
                        + mEndPoint + " " + CommUtils.getString(R.string.points));
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_sort_filter;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAvaibePoint = bundle.getInt("point");
            mSort = bundle.getInt("sort");
            mStartPoint = bundle.getInt("startPoint");
            mEndPoint = bundle.getInt("endPoint");
        }
        initRange();
        initListener();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        mEasyTitle = view.findViewById(com.sollerex.yyrewards.R.id.easy_title);
        mViewRangeBar = view.findViewById(com.sollerex.yyrewards.R.id.view_range_bar);
        mIvRewardsTip = view.findViewById(com.sollerex.yyrewards.R.id.iv_rewards_tip);
        mButtonApply = view.findViewById(com.sollerex.yyrewards.R.id.button_apply);
        mLlRewardsTip = view.findViewById(com.sollerex.yyrewards.R.id.ll_rewards_tip);
        mLlLatestBox = view.findViewById(com.sollerex.yyrewards.R.id.ll_latest_box);
        mIvLatestChoose = view.findViewById(com.sollerex.yyrewards.R.id.iv_latest_choose);
        mLlPopularityBox = view.findViewById(com.sollerex.yyrewards.R.id.ll_popularity_box);
        mIvPopularityChoose = view.findViewById(com.sollerex.yyrewards.R.id.iv_popularity_choose);
        mLlLowBox = view.findViewById(com.sollerex.yyrewards.R.id.ll_low_box);
        mIvLowChoose = view.findViewById(com.sollerex.yyrewards.R.id.iv_low_choose);
        mLlHighBox = view.findViewById(com.sollerex.yyrewards.R.id.ll_high_box);
        mIvHighChoose = view.findViewById(com.sollerex.yyrewards.R.id.iv_high_choose);
        mTvPointsFilterText = view.findViewById(com.sollerex.yyrewards.R.id.tv_points_filter_text);
        mTvPointsFilterText.setText("0" + CommUtils.getString(R.string.points)
                + " - "
                + "100000" + " " + CommUtils.getString(R.string.points));
        // Adds a text action to the title bar that runs resetParams.
        mEasyTitle.addRightText(CommUtils.getString(R.string.reset), () -> resetParams());


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if (v.getId() == com.sollerex.yyrewards.R.id.ll_rewards_tip) {
            if (isAgree) {
                isAgree = false;
                mViewRangeBar.setCircleMoveCoordinateByValue(0, 100000);
                mStartPoint = 0;
                mEndPoint = 100000;
            } else {
                isAgree = true;
                mViewRangeBar.setCircleMoveCoordinateByValue(0, mAvaibePoint == 0 ? 3000 : mAvaibePoint);
                mStartPoint = 0;
                mEndPoint = mAvaibePoint == 0 ? 3000 : mAvaibePoint;
            }
            mIvRewardsTip.setImageResource(isAgree ? R.drawable.filter_choose : R.drawable.filter_unchoose);
            mTvPointsFilterText.setText(mStartPoint + CommUtils.getString(R.string.points)
                    + " - "
                    + mEndPoint + " " + CommUtils.getString(R.string.points));
        } else if (v.getId() == com.sollerex.yyrewards.R.id.ll_latest_box) {
            mIvLatestChoose.setVisibility(View.VISIBLE);
            mIvPopularityChoose.setVisibility(View.GONE);
            mIvLowChoose.setVisibility(View.GONE);
            mIvHighChoose.setVisibility(View.GONE);
            mSort = 1;
        } else if (v.getId() == com.sollerex.yyrewards.R.id.ll_popularity_box) {
            mIvLatestChoose.setVisibility(View.GONE);
            mIvPopularityChoose.setVisibility(View.VISIBLE);
            mIvLowChoose.setVisibility(View.GONE);
            mIvHighChoose.setVisibility(View.GONE);
            mSort = 2;
        } else if (v.getId() == com.sollerex.yyrewards.R.id.ll_low_box) {
            mIvLatestChoose.setVisibility(View.GONE);
            mIvPopularityChoose.setVisibility(View.GONE);
            mIvLowChoose.setVisibility(View.VISIBLE);
            mIvHighChoose.setVisibility(View.GONE);
            mSort = 3;
        } else if (v.getId() == com.sollerex.yyrewards.R.id.ll_high_box) {
            mIvLatestChoose.setVisibility(View.GONE);
            mIvPopularityChoose.setVisibility(View.GONE);
            mIvLowChoose.setVisibility(View.GONE);
            mIvHighChoose.setVisibility(View.VISIBLE);
            mSort = 4;
        }
    }

    /**
     * The bar and label show 0 to 100000, but mEndPoint is set to 0, so applying right after a
     * reset posts a 0 to 0 range, which initRange treats as no saved range.
     */
    private void resetParams() {
        mSort = 4;
        mIvLatestChoose.setVisibility(View.GONE);
        mIvPopularityChoose.setVisibility(View.GONE);
        mIvLowChoose.setVisibility(View.GONE);
        mIvHighChoose.setVisibility(View.VISIBLE);
        mStartPoint = 0;
        mEndPoint = 0;
        isAgree = false;
        mIvRewardsTip.setImageResource(R.drawable.filter_unchoose);
        mViewRangeBar.setCircleMoveCoordinateByValue(0, 100000);
        mTvPointsFilterText.setText("0" + CommUtils.getString(R.string.points)
                + " - "
                + "100000" + " " + CommUtils.getString(R.string.points));
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
