/*
 * Shows the confirmation step for redeeming a promotion with points and hands the payment to the
 * view model. newInstance puts the promotion detail into the arguments; init copies it onto the
 * view model and fills the screen from it. The chosen quantity also lives on the view model, in
 * mCount. The plus and minus buttons change mCount and redraw the count and the total, and confirm
 * opens a payment dialog for quantity times unit points. Its pay button calls payPoint, and once
 * mPayPointLiveData carries a non-null result the fragment moves on to the payment success screen.
 * Views are looked up in initViews, which must run before init uses them.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.sollerex.yyrewards.bean.response.promotion.PayPointResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.mvp.presenter.PromotionRewardsConfirmViewModel;
import com.sollerex.yyrewards.widget.PointsPaymentDialog;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class PromotionRewardsConfirmFragment extends BasicSupportFragment<PromotionRewardsConfirmViewModel> {
    private ImageView mPromotionIv;
    private TextView mTitleTv;
    private TextView mRedeemLocationTv;
    private TextView mMoreLocationTv;
    private TextView mRedeemFromTv;
    private ImageView mMinusIv;
    private TextView mCountTv;
    private ImageView mPlusIv;
    private TextView mOriginalPointTv;
    private TextView mPointTv;
    private TextView mTotalTv;
    private TextView mConfirmTv;

    /**
     * An empty public constructor lets the system recreate the fragment; the detail then comes
     * back from the saved arguments, not from fields.
     */
    public PromotionRewardsConfirmFragment() {
    }

    public static PromotionRewardsConfirmFragment newInstance(PromotionRewardsDetailResponseData detailResponseData) {
        Bundle args = new Bundle();
        PromotionRewardsConfirmFragment fragment = new PromotionRewardsConfirmFragment();
        // The key must match the one read in init.
        args.putSerializable("detail_data", detailResponseData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_promotion_rewards_confirm;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mPromotionIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_confirm_image);
        mTitleTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_title);

        mRedeemLocationTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_redeem_location);
        mMoreLocationTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_more_location);

        mRedeemFromTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_redeem_from);
        mMinusIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_confirm_minus);
        mCountTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_count);
        mPlusIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_confirm_plus);
        mOriginalPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_original_point);
        mPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_point);
        mTotalTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_confirm_total);
        mConfirmTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_detail_confirm);

    }

    @Override
    public void init() {
        // getArguments is used without a null check, so the fragment must be built through
        // newInstance; keeping the detail on the view model lets every click handler read it
        // through mPresenter.
        mPresenter.mDetailData = (PromotionRewardsDetailResponseData) getArguments().getSerializable("detail_data");
        setViewData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Observing with this fragment as lifecycle owner ties the subscription to the fragment's
        // lifecycle.
        mPresenter.mPayPointLiveData.observe(this, new Observer<PayPointResponseData>() {
            @Override
            public void onChanged(PayPointResponseData payPointResponseData) {
                // A null value is ignored; each non-null value starts the success screen with that
                // response.
                if (payPointResponseData != null) {
                    start(PromotionRewardsPaymentSuccessFragment.newInstance(payPointResponseData));
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setViewData() {
        // With no detail, none of the views below are filled and they keep their layout contents.
        if (mPresenter.mDetailData != null) {
            GlideImageEngine.get().imageLoad(mPromotionIv, mPresenter.mDetailData.cover_image);
            mTitleTv.setText(mPresenter.mDetailData.title);
            // Both dates must follow the yyyy-MM-dd HH:mm:ss pattern; they are turned into
            // timestamps and then formatted per country below.
            long startDateTime = DateAndTimeUtil.getTimeStamp(mPresenter.mDetailData.start_date, "yyyy-MM-dd HH:mm:ss");
            long endDateTime = DateAndTimeUtil.getTimeStamp(mPresenter.mDetailData.end_date, "yyyy-MM-dd HH:mm:ss");
            // Date range format depends on the app's country
            if (BaseApplication.APP_COUNTRY == 10) {
                String startDate = DateAndTimeUtil.stampToDate25(String.valueOf(startDateTime));
                String endDate = DateAndTimeUtil.stampToDate25(String.valueOf(endDateTime));
                mRedeemFromTv.setText(startDate + "부터~" + endDate + "까지");
            } else if (BaseApplication.APP_COUNTRY == 16) {
                String startDate = DateAndTimeUtil.stampToDate35(String.valueOf(startDateTime));
                String endDate = DateAndTimeUtil.stampToDate35(String.valueOf(endDateTime));
                mRedeemFromTv.setText(startDate + getString(R.string.until) + endDate);
            } else if (BaseApplication.APP_COUNTRY == 19) {
                String startDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startDateTime));
                String endDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endDateTime));
                mRedeemFromTv.setText(startDate + getString(R.string.until) + endDate);
            } else {
                String startDate = DateAndTimeUtil.stampToDate25(String.valueOf(startDateTime));
                String endDate = DateAndTimeUtil.stampToDate25(String.valueOf(endDateTime));
                mRedeemFromTv.setText(startDate + getString(R.string.until) + endDate);
            }

            mPointTv.setText(mPresenter.mDetailData.point);

            // The original price is drawn struck through across its whole length and is hidden
            // when its string exactly equals the offer price string.
            SpannableString spannableString = new SpannableString(mPresenter.mDetailData.original_point);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mOriginalPointTv.setText(spannableString);
            if (mPresenter.mDetailData.point.equals(mPresenter.mDetailData.original_point)) {
                mOriginalPointTv.setVisibility(View.GONE);
            } else {
                mOriginalPointTv.setVisibility(View.VISIBLE);
            }

            // point must be a plain integer string because Integer.parseInt is used here and in
            // every total below. Example: mCount 3 and point "150" give a total of 450.
            mTotalTv.setText("" + mPresenter.mCount * Integer.parseInt(mPresenter.mDetailData.point));

            // The text shows one less than redeemable_count: 5 puts 4 into the plural string, 2
            // puts 1 into the singular one, and 1 or less hides both location views.
            if (Integer.parseInt(mPresenter.mDetailData.redeemable_count) > 2) {
                String redeemNumText = String.format(getString(R.string.also_redeemable_locations), "" + (Integer.parseInt(mPresenter.mDetailData.redeemable_count) - 1));
                mRedeemLocationTv.setText(redeemNumText);
                mMoreLocationTv.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(mPresenter.mDetailData.redeemable_count) == 2) {
                String redeemNumText = String.format(getString(R.string.also_redeemable_location), "" + (Integer.parseInt(mPresenter.mDetailData.redeemable_count) - 1));
                mRedeemLocationTv.setText(redeemNumText);
                mMoreLocationTv.setVisibility(View.VISIBLE);
            } else {
                mRedeemLocationTv.setVisibility(View.GONE);
                mMoreLocationTv.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initListener() {
        // Each button takes only the first tap in any one-second window, so a quick double tap
        // opens one screen or changes the count by one.
        RxView.clicks(mMoreLocationTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> start(PromotionRewardsRedeemLocationFragment.newInstance(mPresenter.mDetailData.id)));
        RxView.clicks(mMinusIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The count never goes below 1.
            if (mPresenter.mCount > 1) {
                mPresenter.mCount--;
                mCountTv.setText("" + mPresenter.mCount);
                mTotalTv.setText("" + mPresenter.mCount * Integer.parseInt(mPresenter.mDetailData.point));
            }
        });
        RxView.clicks(mPlusIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // No upper limit is applied here.
            mPresenter.mCount++;
            mCountTv.setText("" + mPresenter.mCount);
            mTotalTv.setText("" + mPresenter.mCount * Integer.parseInt(mPresenter.mDetailData.point));
        });
        RxView.clicks(mConfirmTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // The total is recomputed from the current count rather than read back from mTotalTv.
            int totalPoint = mPresenter.mCount * Integer.parseInt(mPresenter.mDetailData.point);
            PointsPaymentDialog dialog = new PointsPaymentDialog(totalPoint);
            dialog.setOnClickPointsPaymentDialogListener(new PointsPaymentDialog.OnClickPointsPaymentListener() {
                @Override
                public void OnClickPayNowListener() {
                    // Nothing is passed to payPoint; the detail and the quantity are already on
                    // the view model from init and the count buttons.
                    mPresenter.payPoint();
                }

            });
            // The dialog goes on the child fragment manager, so it belongs to this fragment.
            dialog.show(getChildFragmentManager(), "point_payment_dialog");
        });
    }
}
