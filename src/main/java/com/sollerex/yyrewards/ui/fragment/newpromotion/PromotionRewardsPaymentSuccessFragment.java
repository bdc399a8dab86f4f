/*
 * Shows the receipt of a completed points payment for a promotion. newInstance puts a
 * PayPointResponseData into the arguments, and init reads it back, fills the views and wires two
 * throttled links that open further screens. Both setViewData and initListener use the view
 * fields, so initViews must have run before init. The redeem period is parsed from text into
 * timestamps and then formatted according to the app country. The redeemable-location count
 * decides which location text and which link are shown.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.response.promotion.PayPointResponseData;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class PromotionRewardsPaymentSuccessFragment extends BasicSupportFragment<BasicYYPresenter> {

    private TextView mTotalPointTv;
    private ImageView mPromotionIv;
    private TextView mTitleTv;
    private TextView mRedeemFromTv;
    private TextView mTimeTv;
    private TextView mTransactionIdTv;
    private TextView mLocationTv;
    private TextView mMoreLocationTv;
    private TextView mCheckMyRewardsTv;

    private PayPointResponseData mPayPointData;

    /**
     * The Disposables returned by subscribe are not kept, and this annotation silences lint's
     * check for that.
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // 更多可兑换地点
        Observable<Object> moreLocationClicks = RxView.clicks(mMoreLocationTv);
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens one location screen, not two.
        moreLocationClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            start(PromotionRewardsRedeemLocationFragment.newInstance(mPayPointData.promotion_id));
        });
        // 查看我的奖励
        Observable<Object> checkMyRewardsClicks = RxView.clicks(mCheckMyRewardsTv);
        checkMyRewardsClicks.throttleFirst(1, TimeUnit.SECONDS).subscribe(click -> {
            start(PromotionRewardsMyRewardsFragment.newInstance());
        });

    }

    /**
     * The data travels as a Serializable under the key pay_point_data, the same key init reads. A
     * null data is stored as it is, and setViewData then skips all view filling.
     */
    public static PromotionRewardsPaymentSuccessFragment newInstance(PayPointResponseData data) {
        Bundle args = new Bundle();
        PromotionRewardsPaymentSuccessFragment fragment = new PromotionRewardsPaymentSuccessFragment();
        args.putSerializable("pay_point_data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_rewards_payment_success;
    }

    @Override
    public void init() {
        mPayPointData = (PayPointResponseData) getArguments().getSerializable("pay_point_data");
        setViewData();
        initListener();
    }

    private void setViewData() {
        if (mPayPointData != null) {
            // 头图封面
            GlideImageEngine.get().imageLoad(mPromotionIv, mPayPointData.cover_image);
            // 兑换总积分
            mTotalPointTv.setText(mPayPointData.total_point);
            // 标题
            mTitleTv.setText(mPayPointData.title);
            // 兑换日期
            long startDateTimestamp = DateAndTimeUtil.getTimeStamp(mPayPointData.start_date, "yyyy-MM-dd HH:mm:ss");
            // Both dates arrive as text in the yyyy-MM-dd HH:mm:ss pattern and are turned into
            // timestamps. The timestamps are then handed to the formatters as decimal strings made
            // by string concatenation.
            long endDateTimestamp = DateAndTimeUtil.getTimeStamp(mPayPointData.end_date, "yyyy-MM-dd HH:mm:ss");
            String startDate = DateAndTimeUtil.stampToDate25("" + startDateTimestamp);
            String endDate = DateAndTimeUtil.stampToDate25("" + endDateTimestamp);

            // stampToDate25 is the default format. Country value 16 switches to stampToDate35, 19
            // switches to stampToDate11Netherlands, and any other value keeps the default.
            int appCountry = BaseApplication.APP_COUNTRY;
            if (appCountry == 16) {
                startDate = DateAndTimeUtil.stampToDate35("" + startDateTimestamp);
                endDate = DateAndTimeUtil.stampToDate35("" + endDateTimestamp);
            }else if (appCountry == 19) {
                startDate = DateAndTimeUtil.stampToDate11Netherlands("" + startDateTimestamp);
                endDate = DateAndTimeUtil.stampToDate11Netherlands("" + endDateTimestamp);
            }
            // The text reads as the start date, the localized until string and the end date, with
            // no spacing added here.
            mRedeemFromTv.setText(startDate + CommUtils.getString(R.string.until) + endDate);
            // 兑换时间
            mTimeTv.setText(mPayPointData.created_at);
            // 订单号
            mTransactionIdTv.setText(mPayPointData.order_no);
            // 可兑换地点
            if (Integer.parseInt(mPayPointData.redeemable_count) > 2) {
                // redeemable_count is text and is parsed up to three times, so a non-numeric or
                // null value makes Integer.parseInt throw NumberFormatException. The text counts
                // the other locations, which is count minus one: "5" gives "4" with the plural
                // string, and "2" gives "1" with the singular string. Both cases show the
                // more-locations link.
                String info = "" + (Integer.parseInt(mPayPointData.redeemable_count) - 1);
                String numberInfo = String.format(getString(R.string.also_redeemable_locations), info);
                mLocationTv.setText(numberInfo);
                mMoreLocationTv.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(mPayPointData.redeemable_count) == 2) {
                String info = "" + (Integer.parseInt(mPayPointData.redeemable_count) - 1);
                String numberInfo = String.format(getString(R.string.also_redeemable_location), info);
                mLocationTv.setText(numberInfo);
                mMoreLocationTv.setVisibility(View.VISIBLE);
            } else {
                // One location or fewer has no further location, so the location text and the
                // "more locations" link are hidden.
                String info = "1";
                // This branch handles any count below 2, including 0 or a negative value.
                String numberInfo = String.format(getString(R.string.also_redeemable_location), info);
                mLocationTv.setText(numberInfo);
                mLocationTv.setVisibility(View.GONE);
                mMoreLocationTv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void initViews(View containView) {
        // Every view field is looked up here from the inflated layout; setViewData and
        // initListener dereference these fields.
        super.initViews(containView);
        mTotalPointTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_total_point);
        mPromotionIv = containView.findViewById(com.sollerex.yyrewards.R.id.iv_payment_success_promotion_image);
        mTitleTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_title);
        mRedeemFromTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_redeem_from);
        mTimeTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_time);
        mTransactionIdTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_transaction_id);
        mLocationTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_redeem_location);
        mMoreLocationTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_see_more_location);
        mCheckMyRewardsTv = containView.findViewById(com.sollerex.yyrewards.R.id.tv_payment_success_check_my_rewards);
    }
}
