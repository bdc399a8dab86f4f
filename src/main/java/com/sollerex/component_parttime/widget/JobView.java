/*
 * Inflates the job card layout into this vertical LinearLayout, looks up its views once in the
 * constructor, and offers one setter per field or badge for a binding to call. Each setter changes
 * only its own view, so a reused card keeps any value that a binding does not overwrite. Money
 * texts are prefixed with SalaryUtils' currency sign, and times are formatted by DateAndTimeUtil
 * from second-based stamps. Clicks on the deposit and incentive areas are wired only when their
 * setters are called.
 */
package com.sollerex.component_parttime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;

/**
 * 兼职工作卡片: 图片、标题、行业、地点、时薪、时间、预计收入,以及满员/押金/激励/VIP/置顶/红包等标记和状态条
 */
public class JobView extends LinearLayout {

    private ImageView mJobImgIv;
    private ImageView mToppingIv;
    private ImageView mRedPacketIv;
    private ImageView mVipIv;
    private ImageView mBookNowIv;
    private TextView mTitleTv;
    private TextView mTypeTv;
    private TextView mLocationTv;
    private TextView mRateTv;
    private TextView mUnitTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mFullTv;
    private TextView mMsgTv;
    private TextView mTotalMoneyTv;
    private TextView mCooperateSalaryTv;
    private TextView mStatusTv;
    private View mDepositLl;
    private View mIncentiveLl;
    private View mEstAmountLl;

    public JobView(Context context) {
        this(context, null);
    }

    public JobView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated with this view as its parent, so every findViewById below
        // searches the card's own children.
        View.inflate(context, R.layout.view_job, this);
        mJobImgIv = findViewById(R.id.iv_job_img);
        mToppingIv = findViewById(R.id.iv_toping);
        mRedPacketIv = findViewById(R.id.redpack_icon);
        mVipIv = findViewById(R.id.iv_view_job_vip);
        mBookNowIv = findViewById(R.id.iv_view_job_book_now);
        mTitleTv = findViewById(R.id.tv_job_title);
        mTypeTv = findViewById(R.id.text_view_job_type);
        mLocationTv = findViewById(R.id.text_view_job_location);
        mRateTv = findViewById(R.id.text_view_job_rate);
        mUnitTv = findViewById(R.id.tv_hr);
        mStartTimeTv = findViewById(R.id.tv_start_time);
        mEndTimeTv = findViewById(R.id.tv_end_time);
        mFullTv = findViewById(R.id.tv_job_full_book);
        mMsgTv = findViewById(R.id.tv_item_job_msg);
        mTotalMoneyTv = findViewById(R.id.tv_item_job_total_money);
        mCooperateSalaryTv = findViewById(R.id.tv_cooperate_merchant_salary);
        mStatusTv = findViewById(R.id.text_view_status_bar);
        mDepositLl = findViewById(R.id.ll_job_deposit);
        mIncentiveLl = findViewById(R.id.ll_job_incentive_box);
        mEstAmountLl = findViewById(R.id.ll_est_amount_box);
    }

    public void setJobPhoto(String url) {
        GlideImageEngine.get().imageLoad(mJobImgIv, url, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
    }

    public void setToppingVisibility(boolean visible) {
        mToppingIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRedPacketVisibility(boolean visible) {
        mRedPacketIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVIPVisibility(boolean visible) {
        mVipIv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setJobTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setJobTypeTV(String type) {
        mTypeTv.setText(type);
    }

    public void setJobLocation(String location) {
        mLocationTv.setText(location);
    }

    public void setJobRate(String hourRate) {
        // The rate is shown as given after the currency sign, with no number formatting.
        mRateTv.setText(SalaryUtils.getCurrencySignByCountry(false) + hourRate);
    }

    /**
     * @param unit "room" jobs are paid per room, the others per hour
     */
    public void setUnit(String unit) {
        // Any other value, null included, shows the hourly suffix.
        mUnitTv.setText("room".equals(unit) ? "/room" : "/hr");
    }

    /**
     * Start and end are Unix times in seconds: the day and the time range are shown.
     */
    public void setJobSchedule(String start, String end) {
        // If either stamp is empty, the method returns and both time texts keep their earlier
        // content.
        if (CheckUtil.isEmpty(start) || CheckUtil.isEmpty(end)) return;
        mStartTimeTv.setText(DateAndTimeUtil.stampToDate11(start));
        // The range uses stampToDate3 for both ends, while the day line above comes from the start
        // stamp only.
        mEndTimeTv.setText(DateAndTimeUtil.stampToDate3(start) + " - " + DateAndTimeUtil.stampToDate3(end));
    }

    public void setJobIsFull(boolean isFull) {
        mFullTv.setVisibility(isFull ? VISIBLE : GONE);
    }

    public void isShowDeposit(boolean show) {
        mDepositLl.setVisibility(show ? VISIBLE : GONE);
    }

    public void isShowIncentive(boolean show) {
        mIncentiveLl.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * "1" marks a job that is filling up soon.
     */
    public void isShowBookNowIv(String fillingSoon) {
        // Any value other than "1", null included, hides the badge.
        mBookNowIv.setVisibility("1".equals(fillingSoon) ? VISIBLE : GONE);
    }

    public void setOnDepositListener(OnDepositListener listener) {
        // A handler is installed even for a null listener; the tap then does nothing.
        mDepositLl.setOnClickListener(v -> {
            if (listener != null) listener.onDepositClick();
        });
    }

    /**
     * The incentive mark opens the incentive programme.
     */
    public void setIncentiveListener() {
        mIncentiveLl.setOnClickListener(v -> {
            // With no part-time component service registered, the tap is ignored.
            if (YYRouterService.partTimeComponentService != null) {
                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
            }
        });
    }

    public void setJobMsg(String msg) {
        // Empty or null text hides the line; the text is still set, so it shows if the line is
        // later made visible.
        mMsgTv.setVisibility(CheckUtil.isEmpty(msg) ? GONE : VISIBLE);
        mMsgTv.setText(msg);
    }

    /**
     * Shows the estimated salary of the server when it has one, else the computed total.
     */
    public void setTotalMoney(String totalMoney, String unit, String estimatedSalary) {
        // Example: estimatedSalary "" and totalMoney "80" shows the sign plus "80"; if both are
        // null, only the currency sign remains.
        String money = CheckUtil.isEmpty(estimatedSalary) ? totalMoney : estimatedSalary;
        mTotalMoneyTv.setText(SalaryUtils.getCurrencySignByCountry(false) + (money == null ? "" : money));
    }

    public void setEstGone(boolean gone) {
        mEstAmountLl.setVisibility(gone ? GONE : VISIBLE);
    }

    /**
     * "1" marks a cooperating merchant's job, whose pay is shown as a text.
     */
    public void setCooperateMerchantSalary(String cooperate, String rateText) {
        // Both conditions must hold for the text to show, but the text is set even when it is
        // hidden.
        boolean show = "1".equals(cooperate) && !CheckUtil.isEmpty(rateText);
        mCooperateSalaryTv.setVisibility(show ? VISIBLE : GONE);
        mCooperateSalaryTv.setText(rateText);
    }

    public void setJobStatusBGColor(int color) {
        mStatusTv.setBackgroundColor(color);
    }

    /**
     * visibility takes a View constant such as VISIBLE or GONE.
     */
    public void setJobStatus(int visibility, String text) {
        mStatusTv.setVisibility(visibility);
        mStatusTv.setText(text);
    }

    public interface OnDepositListener {
        void onDepositClick();
    }
}
