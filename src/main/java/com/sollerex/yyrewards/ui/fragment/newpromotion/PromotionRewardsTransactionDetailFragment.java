/*
 * Shows the detail screen for one redeemed promotion transaction. newInstance stores a member
 * promotion id in the arguments, and init copies it into the view model and asks it to fetch the
 * detail. The observer in initObserver fills every view once mTransactionLiveData delivers a
 * non-null response, and keeps that response in mResponseData for the QR-code click handler. Point
 * values arrive as strings, and a struck-through original value is shown only when it differs from
 * what was paid. A status of "Expired" switches between the expired-date row and the QR and
 * verification-code rows.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.InterNationalUtils;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsTransactionResponseData;
import com.sollerex.yyrewards.mvp.presenter.RewardsTransactionDetailViewModel;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class PromotionRewardsTransactionDetailFragment extends BasicSupportFragment<RewardsTransactionDetailViewModel> {

    private ImageView mPromotionRewardsIv;

    private TextView mPromotionTitleTv;
    private TextView mPointTv;
    private TextView mOriginalPointTv;
    private TextView mTimeTv;

    private LinearLayout mQRCodeLl;
    private TextView mVerificationCodeTv;
    private TextView mPromotionIdTv;
    private TextView mMobileTv;
    private TextView mPurchaseDateTv;
    private TextView mRedeemedDateTv;

    private TextView mQuantityTv;
    private TextView mTotalOriginalPointTv;
    private TextView mTotalPointTv;
    private LinearLayout mVerificationCodeLl;
    private LinearLayout mExpiredDateLl;
    private PromotionRewardsTransactionResponseData mResponseData;

    /**
     * Recomputed from status on every delivered response, so this default only holds before the
     * first response arrives.
     */
    private Boolean isExpired = false; //兑换的 Promotion 是否过期（默认没过期）

    private TextView mCallTipTv;

    /**
     * The result is not returned here; it arrives later through mTransactionLiveData, which
     * initObserver watches, and the fetch uses mMemberPromotionId, which init sets just before
     * calling this.
     */
    private void initData() {
        mPresenter.getRewardsTransactionDetail();
    }

    private void initListener() {
        // throttleFirst lets through only the first tap in each one-second window, so a double tap
        // pushes one screen rather than two.
        RxView.clicks(mQRCodeLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // This choice reads mResponseData, which the observer sets only once the detail has
            // loaded; a non-empty wogi_id opens wogi_card_url in the web activity, otherwise the
            // verification code screen gets the same id that was used for the fetch.
            if (!TextUtils.isEmpty(mResponseData.wogi_id)) {
                GlobalWebActivity.startInstance("Verification Code", mResponseData.wogi_card_url);
            } else {
                start(VerificationCodeFragment.newInstance(mPresenter.mMemberPromotionId));
            }
        });
    }

    /**
     * The "member_promotion_id" key written here must match the key that init reads back.
     */
    public static PromotionRewardsTransactionDetailFragment newInstance(String memberPromotionId) {
        Bundle mBundle = new Bundle();
        PromotionRewardsTransactionDetailFragment fragment = new PromotionRewardsTransactionDetailFragment();
        mBundle.putString("member_promotion_id", memberPromotionId);
        fragment.setArguments(mBundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_promotion_rewards_transaction_detail;
    }

    @Override
    public void init() {
        // This has to run before initData, because the view model's fetch reads this id.
        mPresenter.mMemberPromotionId = getArguments().getString("member_promotion_id");
        initData();
        initListener();

        // Fills the placeholder in the shared string resource with the office phone text from
        // InterNationalUtils.
        String text = String.format(CommUtils.getString(R.string.if_you_have_any_issue_when_redeem), InterNationalUtils.obtainOfficePhoneText());
        mCallTipTv.setText(text);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mTransactionLiveData.observe(this, transactionResponseData -> {
            if (transactionResponseData != null) {
                mResponseData = transactionResponseData;

                GlideImageEngine.get().imageLoad(mPromotionRewardsIv, transactionResponseData.cover_image);
                mPromotionTitleTv.setText(transactionResponseData.title);
                mPointTv.setText(transactionResponseData.point);
                // The strikethrough span covers the whole original_point string, from index 0 to
                // its length.
                SpannableString spannableString = new SpannableString(transactionResponseData.original_point);
                spannableString.setSpan(new StrikethroughSpan(), 0, transactionResponseData.original_point.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mOriginalPointTv.setText(spannableString);
                // This is a string comparison, so "100" and "100" hide the original price, while
                // "100" and "100.0" count as different and leave it visible.
                if (transactionResponseData.point.equals(transactionResponseData.original_point)) {
                    // Point 与原始点数相同，无需显示原始点数
                    mOriginalPointTv.setVisibility(View.GONE);
                } else {
                    mOriginalPointTv.setVisibility(View.VISIBLE);
                }

                // Both dates are parsed with this exact pattern into timestamps, which are then
                // turned back into strings because the stampToDate formatters take String input.
                long startDateStamp = DateAndTimeUtil.getTimeStamp(transactionResponseData.start_date, "yyyy-MM-dd HH:mm:ss");
                long endDateStamp = DateAndTimeUtil.getTimeStamp(transactionResponseData.end_date, "yyyy-MM-dd HH:mm:ss");
                String startDate = DateAndTimeUtil.stampToDate25(String.valueOf(startDateStamp));
                String endDate = DateAndTimeUtil.stampToDate25(String.valueOf(endDateStamp));

                // When APP_COUNTRY equals 19, the stampToDate25 strings are replaced with
                // stampToDate11Netherlands output; endDate is reused later as the expired date.
                if (BaseApplication.APP_COUNTRY==19) {
                    startDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(startDateStamp));
                    endDate = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(endDateStamp));
                }
                // Builds a single period line: the start date, then the localized "until" string,
                // then the end date.
                mTimeTv.setText(startDate+ CommUtils.getString(R.string.until) + endDate);

                // code 是兑换码的值，而下面的 promotion_id 则表示 Promotion 的 ID
                mVerificationCodeTv.setText(transactionResponseData.code);
                mPromotionIdTv.setText(transactionResponseData.promotion_id);
                mPurchaseDateTv.setText(transactionResponseData.purchase_date);
                mMobileTv.setText(transactionResponseData.purchase_mobile);
                mQuantityTv.setText(transactionResponseData.quantity);
                mTotalPointTv.setText(transactionResponseData.amount);

                // The total original cost is quantity times original_point, both parsed as
                // integers; for example "3" and "200" give 600, and a value that is not an integer
                // throws NumberFormatException.
                int differrPoint = Integer.parseInt(transactionResponseData.quantity)*Integer.valueOf(transactionResponseData.original_point);
                SpannableString spannableString1 = new SpannableString(differrPoint+"");
                spannableString1.setSpan(new StrikethroughSpan(), 0, spannableString1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                mTotalOriginalPointTv.setText(spannableString1);
                // amount is compared with the product's decimal text; amount "600" hides the
                // struck-through 600, while amount "450" shows it beside the paid total.
                if (transactionResponseData.amount.equals(differrPoint+"")) {
                    // 原始点数总和（Original Point x Quantity）与实付点数相同，无需显示原始总点数
                    mTotalOriginalPointTv.setVisibility(View.GONE);
                } else {
                    mTotalOriginalPointTv.setVisibility(View.VISIBLE);
                }

                // Only an exact, case-sensitive "Expired" counts as expired; any other status,
                // "expired" included, is treated as active.
                if(transactionResponseData.status.equals("Expired")){
                    isExpired= true;//已过期
                }else{
                    isExpired= false;//未过期
                }



                if(isExpired){
                    // Promotion已过期的处理
                    mExpiredDateLl.setVisibility(View.VISIBLE);
                    // The expired row shows the formatted end date, and the code set plainly above
                    // is replaced by a struck-through copy. The QR and code rows are not touched
                    // here, so they keep the visibility they already had.
                    mRedeemedDateTv.setText(endDate);
                    SpannableString spannableString1_1 = new SpannableString(transactionResponseData.code);
                    spannableString1_1.setSpan(new StrikethroughSpan(), 0, spannableString1_1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    mVerificationCodeTv.setText(spannableString1_1);
                }else{
                    // Promotion没有过期，需要显示二维码和兑换码
                    mQRCodeLl.setVisibility(View.VISIBLE);
                    mVerificationCodeLl.setVisibility(View.VISIBLE);
                    mExpiredDateLl.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // View ids come from the module's own R, while the string resources used in init come from
        // the component service's R.
        mPromotionRewardsIv = view.findViewById(com.sollerex.yyrewards.R.id.iv_promotion_rewards_transaction_detail);
        mPromotionTitleTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_title);
        mPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_point);
        mOriginalPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_original_point);
        mTimeTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_time);

        mVerificationCodeTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_verification_code);
        mQRCodeLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_transaction_detail_qr_code);
        mPromotionIdTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_promotion_id);
        mMobileTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_mobile);
        mPurchaseDateTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_purchase_date);
        mRedeemedDateTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_redeemed_date);

        mQuantityTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_quantity);
        mTotalOriginalPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_total_original_point);
        mTotalPointTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_promotion_rewards_transaction_detail_total_point);

        mVerificationCodeLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_transaction_detail_verification_code);
        mExpiredDateLl = view.findViewById(com.sollerex.yyrewards.R.id.ll_promotion_rewards_transaction_detail_expired_date);

        mCallTipTv = view.findViewById(com.sollerex.yyrewards.R.id.tv_call_tip);
    }
}
