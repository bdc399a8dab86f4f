/*
 * A popup under the rewards list header for choosing one sort order and a points range. The caller
 * passes the current sort codes, the range and a listener. initPopupContent reads the cached
 * available points, binds views, highlights the incoming sort option and wires the controls. Sort
 * rows, the range bar and the tip toggle all write to the shared fields mSortById, mSortId,
 * mStartPoint and mEndPoint. The apply button sends these fields to the listener and dismisses the
 * popup.
 */
package com.sollerex.yyrewards.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.widget.view.RangeBarView;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RewardsSortByXPopup extends PartShadowPopupView {

    /**
     * Sort codes: mSortById "4" means latest and "1" popularity; mSortId "1" means lowest points
     * and "2" highest. Row clicks set one of the two and clear the other.
     */
    public String mSortById;
    public String mSortId;
    /**
     * Selected points range; 0 and 0 together mean no range was given, and the range bar then
     * keeps its own initial position.
     */
    private int mStartPoint;
    private int mEndPoint;

    private LinearLayout mLastLl;
    private TextView mLastTv;
    private ImageView mLastChooseIv;
    private LinearLayout mPopularityLl;
    private TextView mPopularityTv;
    private ImageView mPopularityChooseIv;
    private LinearLayout mLowLl;
    private TextView mLowTv;
    private ImageView mLowChooseIv;
    private LinearLayout mHighLl;
    private TextView mHighTv;
    private ImageView mHighChooseIv;
    private TextView mPointFilterTv;
    private RangeBarView mRangeBarView;
    private ImageView mRewardsTipIv;
    private LinearLayout mRewardsTipLl;
    private OnClickRewardsSortByXPopupListener mListener;
    private TextView mApplyTv;

    /**
     * Bounds and step handed to RangeBarView.setDatas; the full range is also shown as the initial
     * filter text.
     */
    private final int minValue = 0;
    private final int maxValue = 100000;
    private final int sliceValue = 3000;
    /**
     * Whether the available-points tip is switched on; toggled by the tip row and cleared by the
     * range bar's noCheckBox callback.
     */
    private boolean isAgree = false;

    /**
     * Loaded from the cached key "cache_rewards_points" (default 0) each time the content is
     * initialised, before the listeners that read it are wired.
     */
    public int mAvailablePoints = 0;

    /**
     * Both lists are filled in the same order (latest, popularity, low, high) so selectSortBy can
     * address a row's label and tick by one index.
     */
    private List<TextView> mTextList = new ArrayList<>();
    private List<ImageView> mImageViewList = new ArrayList<>();

    public RewardsSortByXPopup(@NonNull Context context,
                               String sortById,
                               String sortId,
                               int startPoint,
                               int endPoint,
                               OnClickRewardsSortByXPopupListener listener) {
        super(context);
        this.mSortById = sortById;
        this.mSortId = sortId;
        this.mStartPoint = startPoint;
        this.mEndPoint = endPoint;
        // With a null listener, mListener stays null and apply only dismisses the popup.
        if (null != listener) {
            this.mListener = listener;
        }
    }

    @Override
    public int getImplLayoutId() {
        return com.sollerex.yyrewards.R.layout.view_rewards_sort_by;
    }

    @Override
    public int getPopupWidth() {
        // Makes the popup span the full screen width.
        return XPopupUtils.getScreenWidth(getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();
        mAvailablePoints = SPUtils.getInstance(CommUtils.getContext()).getInt("cache_rewards_points", 0);
        initView();
        initListener();
    }

    private void initView() {
        mLastLl = findViewById(com.sollerex.yyrewards.R.id.ll_latest_box);
        mLastTv = findViewById(com.sollerex.yyrewards.R.id.tv_rewards_sort_by_last);
        mLastChooseIv = findViewById(com.sollerex.yyrewards.R.id.iv_latest_choose);
        mPopularityLl = findViewById(com.sollerex.yyrewards.R.id.ll_popularity_box);
        mPopularityTv = findViewById(com.sollerex.yyrewards.R.id.tv_rewards_sort_by_popularity);
        mPopularityChooseIv = findViewById(com.sollerex.yyrewards.R.id.iv_popularity_choose);
        mLowLl = findViewById(com.sollerex.yyrewards.R.id.ll_low_box);
        mLowTv = findViewById(com.sollerex.yyrewards.R.id.tv_rewards_sort_by_low);
        mLowChooseIv = findViewById(com.sollerex.yyrewards.R.id.iv_low_choose);
        mHighLl = findViewById(com.sollerex.yyrewards.R.id.ll_high_box);
        mHighTv = findViewById(com.sollerex.yyrewards.R.id.tv_rewards_sort_by_high);
        mHighChooseIv = findViewById(com.sollerex.yyrewards.R.id.iv_high_choose);
        mPointFilterTv = findViewById(com.sollerex.yyrewards.R.id.tv_points_filter_text);
        mRangeBarView = findViewById(com.sollerex.yyrewards.R.id.view_range_bar);
        mRewardsTipIv = findViewById(com.sollerex.yyrewards.R.id.iv_rewards_tip);
        mRewardsTipLl = findViewById(com.sollerex.yyrewards.R.id.ll_rewards_tip);
        mApplyTv = findViewById(com.sollerex.yyrewards.R.id.button_apply);

        // Cleared first so that a second initialisation does not leave stale views or push the
        // lists past the four rows selectSortBy expects.
        mTextList.clear();
        mTextList.add(mLastTv);
        mTextList.add(mPopularityTv);
        mTextList.add(mLowTv);
        mTextList.add(mHighTv);

        mImageViewList.clear();
        mImageViewList.add(mLastChooseIv);
        mImageViewList.add(mPopularityChooseIv);
        mImageViewList.add(mLowChooseIv);
        mImageViewList.add(mHighChooseIv);

        mPointFilterTv.setText(minValue + CommUtils.getString(R.string.points) + " - " + maxValue + " " + CommUtils.getString(R.string.points));

        // Maps the incoming codes to row indexes; if both codes are set, the mSortId block runs
        // second and its row is the one left highlighted.
        if(!TextUtils.isEmpty(mSortById)) {
            if(mSortById.equals("4")){
                selectSortBy(0);
            } else if(mSortById.equals("1")){
                selectSortBy(1);
            }
        }

        if(!TextUtils.isEmpty(mSortId)) {
            if(mSortId.equals("1")){
                selectSortBy(2);
            } else if(mSortId.equals("2")){
                selectSortBy(3);
            }
        }

    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mRangeBarView.setDatas(
                minValue,
                maxValue,
                sliceValue,
                new RangeBarView.OnMoveValueListener() {
                    @Override
                    public void noCheckBox() {
                        isAgree = false;
                        mRewardsTipIv.setImageResource(R.drawable.filter_unchoose);
                    }

                    @Override
                    public void onMoveValue(int sliceCount, int sliceProgress) {
                        mPointFilterTv.setText(sliceCount + CommUtils.getString(R.string.points) +
                                " - " + sliceProgress + " " + CommUtils.getString(R.string.points));
                        mStartPoint = sliceCount;
                        mEndPoint = sliceProgress;
                    }
                });
        // Deferred with post until the bar is laid out, so a caller-supplied range can be placed
        // on it; e.g. startPoint 0 and endPoint 5000 moves the thumbs and shows "0 ... - 5000 ..."
        // in the filter text.
        mRangeBarView.post(() -> {
            if (mStartPoint != 0 || mEndPoint != 0) {
                mRangeBarView.setCircleMoveCoordinateByValue(mStartPoint, mEndPoint);
                mPointFilterTv.setText(mStartPoint + CommUtils.getString(R.string.points) + " - " + mEndPoint + " " + CommUtils.getString(R.string.points));
            }
        });
        // throttleFirst keeps only the first click in each one-second window, so a double tap
        // applies and dismisses once.
        RxView.clicks(mApplyTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            if (null != mListener) {
                mListener.onClickApply(mSortById, mSortId, mStartPoint, mEndPoint);
            }
            dismiss();
        });
        RxView.clicks(mRewardsTipLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            // Turning the tip off restores the full 0 to 100000 range; turning it on limits the
            // range to 0 up to the available points, using 3000 when the cache holds 0.
            if (isAgree) {
                isAgree = false;
                mRangeBarView.setCircleMoveCoordinateByValue(0, 100000);
                mStartPoint = 0;
                mEndPoint = 100000;
            } else {
                isAgree = true;
                mRangeBarView.setCircleMoveCoordinateByValue(0, mAvailablePoints == 0 ? 3000 : mAvailablePoints);
                mStartPoint = 0;
                mEndPoint = mAvailablePoints == 0 ? 3000 : mAvailablePoints;
            }

            mRewardsTipIv.setImageResource(isAgree ? R.drawable.filter_choose : R.drawable.filter_unchoose);
            mPointFilterTv.setText(mStartPoint + CommUtils.getString(R.string.points) + " - " + mEndPoint + " " + CommUtils.getString(R.string.points));
        });

        // Each row click highlights its own row and records its code, clearing the other code so
        // only one sort criterion is sent on apply.
        RxView.clicks(mLastLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            selectSortBy(0);
            mSortById = "4";
            mSortId = "";
        });
        RxView.clicks(mPopularityLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            selectSortBy(1);
            mSortById = "1";
            mSortId = "";
        });
        RxView.clicks(mLowLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            selectSortBy(2);
            mSortById = "";
            mSortId = "1";
        });
        RxView.clicks(mHighLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            selectSortBy(3);
            mSortById = "";
            mSortId = "2";
        });
    }

    /**
     * Highlights the row at index in profile_red with its tick visible and resets the other three
     * to black with ticks gone; an index outside 0 to 3 clears all four.
     */
    private void selectSortBy(int index){
        for(int i = 0; i < 4; i++){
            if(i == index){
                mTextList.get(i).setTextColor(CommUtils.getColor(R.color.profile_red));
                mImageViewList.get(i).setVisibility(View.VISIBLE);
            } else {
                mTextList.get(i).setTextColor(CommUtils.getColor(R.color.black));
                mImageViewList.get(i).setVisibility(View.GONE);
            }
        }
    }

    public interface OnClickRewardsSortByXPopupListener {
        /**
         * 应用按钮滤镜
         *
         * @param sortById     1人气优先，4最新
         * @param sortId       1积分最低，2积分最高
         * @param startPoints  开始区间
         * @param endPoints    结束区间
         */
        void onClickApply(String sortById, String sortId, int startPoints, int endPoints);
    }

}
