/*
 * Shows the receipt screen after a promotion is paid for. newInstance stores the payment response
 * in the fragment arguments, and init reads it back, fills the views and then attaches click
 * handlers. init uses the view fields that initViews assigns, so initViews must run before init.
 * Each of the three clickable labels opens another screen, except the check-promotion label, which
 * opens a list, and then finishes the host activity.
 */
package com.calderio.promotionscomponent.ui.fragment.vertify;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PayPromotionResponseData;
import com.calderio.promotionscomponent.ui.activity.MyPromotionActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.router.YYRouterService;

import me.yokeyword.fragmentation.ISupportFragment;

import org.greenrobot.eventbus.EventBus;

public class PromotionPaymentSuccessFragment extends BasicSupportFragment implements View.OnClickListener {
    private TextView mPaidMoneyTv;
    private TextView mPointTv;
    private ImageView mPromotionIv;
    private TextView mPromotionTitleTv;
    private TextView mLocationTv;
    private TextView mLocationViewTv;
    private TextView mRedeemFromTv;
    private TextView mPaidByTv;
    private TextView mPaidDateTv;
    private TextView mTransactionIdTv;
    private TextView mCheckPromotionTv;
    private LinearLayout mPointsLl;
    /**
     * Payment response restored from the arguments in init; onClick also reads promotion_id from
     * it.
     */
    private PayPromotionResponseData mPayResponseData;

    /**
     * Puts the response in the arguments bundle as a Serializable under
     * "PayPromotionResponseData", the same key init reads, so both strings must stay identical.
     */
    public static ISupportFragment newInstance(PayPromotionResponseData payPromotionResponseData) {
        PromotionPaymentSuccessFragment fragment = new PromotionPaymentSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PayPromotionResponseData", payPromotionResponseData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promotion_payment_successful;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mPaidMoneyTv = v.findViewById(R.id.tv_promotion_payment_successful_paid_money);
        mPointTv = v.findViewById(R.id.tv_promotion_payment_successful_point);
        mPromotionIv = v.findViewById(R.id.iv_promotion_payment_successful_promotion_image);
        mPromotionTitleTv = v.findViewById(R.id.tv_promotion_detail_payment_successful_title);
        mLocationTv = v.findViewById(R.id.tv_promotion_payment_successful_location);
        mLocationViewTv = v.findViewById(R.id.tv_promotion_payment_successful_view);
        mRedeemFromTv = v.findViewById(R.id.tv_promotion_payment_successful_redeem_from);
        mPaidDateTv = v.findViewById(R.id.tv_promotion_payment_successful_paid_date);
        mTransactionIdTv = v.findViewById(R.id.tv_promotion_payment_successful_transaction_id);
        mCheckPromotionTv = v.findViewById(R.id.tv_promotion_payment_successful_check_promotion);
        mPaidByTv = v.findViewById(R.id.tv_promotion_payment_successful_paid_by);
        mPointsLl = v.findViewById(R.id.ll_promotion_payment_successful_point);


    }

    @Override
    public void init() {
        // Works only for instances built by newInstance; without arguments getArguments() returns
        // null and this line throws.
        mPayResponseData = (PayPromotionResponseData) getArguments().getSerializable("PayPromotionResponseData");
        showData2View();
        initListener();
    }

    private void initListener() {
        mPointTv.setOnClickListener(this);
        mLocationViewTv.setOnClickListener(this);
        mCheckPromotionTv.setOnClickListener(this);
    }

    private void showData2View() {
        // Posts event 2052 with true before the null check, so subscribers receive it even when no
        // response data arrived.
        EventBus.getDefault().post(new EventMessage(2052, true));

        // With a null response the views keep their layout defaults, but the click listeners are
        // still attached afterwards.
        if (mPayResponseData != null) {
            mPaidMoneyTv.setText(mPayResponseData.total);

            // The points row is shown only when is_yypay is exactly "1"; any other value hides the
            // whole row.
            if (mPayResponseData.is_yypay.equals("1")) {

                mPointsLl.setVisibility(View.VISIBLE);
                // Points "120" becomes "120  Points", with two spaces, underlined over its full
                // length so it reads as a link to the points history.
                SpannableString spannableString = new SpannableString(mPayResponseData.points + "  " + "Points");
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mPointTv.setText(spannableString);
            } else {
                mPointsLl.setVisibility(View.GONE);
            }
            GlideImageEngine.get().imageLoad(mPromotionIv, mPayResponseData.cover_image);
            mPromotionTitleTv.setText(mPayResponseData.title);
            // Underlines the label's own trimmed layout text rather than any response field.
            SpannableString spannableString = new SpannableString(mLocationViewTv.getText().toString().trim());
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mLocationViewTv.setText(spannableString);
            mLocationTv.setText(mPayResponseData.more_redeem_text);
            // Builds the redeem window as "<start_date> until <end_date>".
            mRedeemFromTv.setText(mPayResponseData.start_date + " until " + mPayResponseData.end_date);
            mPaidByTv.setText(mPayResponseData.pay_method);
            mPaidDateTv.setText(mPayResponseData.paid_time);
            mTransactionIdTv.setText(mPayResponseData.transition_id);
        }
    }

    /**
     * Picks the next screen by view id. mActivity.finish() runs after every branch, so any handled
     * tap leaves this receipt.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_promotion_payment_successful_point) {
            YYRouterService.rewardsComponentService.startRewardsPointsHistoryActivity();
        } else if (id == R.id.tv_promotion_payment_successful_view) {
            // Reads promotion_id from the response, so this branch needs mPayResponseData to be
            // set.
            RedeemDealAtActivity.startInstance(mPayResponseData.promotion_id);
        } else if (id == R.id.tv_promotion_payment_successful_check_promotion) {
            MyPromotionActivity.startInstance(0);
        }
        mActivity.finish();
    }

}
