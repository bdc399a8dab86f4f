/*
 * Shows a bought promotion and lets the user ask for a refund. init reads the two ids from the
 * arguments and asks the view model for refund details; the views are filled once that reports
 * true. The refund button opens a reason dialog built from the loaded reason list. Picking a
 * reason submits the refund, and on success this page is replaced by RefundSuccessFragment and
 * true is posted on the event_promotion_refresh_myactive channel. The location label opens
 * RedeemDealAtActivity with the promotion id.
 */
package com.calderio.promotionscomponent.ui.fragment.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.mvp.presenter.RefundPeomotionViewModel;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.calderio.promotionscomponent.widget.RefundReasonDialog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class RefundPromotionFragment extends BasicSupportFragment<RefundPeomotionViewModel> {


    /**
     * The id sent with both the refund-details request and the refund submission.
     */
    private String mId;
    private ImageView mIvMyPromotionImage;
    private TextViewFlower mTvMyPromotionTitle;
    private TextView mTvMyPromotionRedeemDeal;
    private TextViewLight mBtnMyPromotionRefund;
    private TextView mTvPromotionShowLocation;
    private TextView mTvMyPromotionRedeemFrom;
    private TextView mTvPromotionBuyNum;
    private TextView mTvPromotionBuyAmount;
    /**
     * Used only to open RedeemDealAtActivity.
     */
    private String mPromotionId;
    private TextView mPaymentMethodTv;

    private void initData() {
        // The observer is tied to this fragment's lifecycle. showData2View reads
        // mPresenter.mRefundViewBean, so it is only called after a true result; false leaves the
        // views as laid out.
        mPresenter.getPromotionRefundView(mId).observe(this, aBoolean -> {
            if (aBoolean) {
                showData2View();
            }
        });
    }

    /**
     * CheckResult is suppressed because both Disposables are dropped. Each click stream is
     * throttled so repeat taps within one second are ignored.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBtnMyPromotionRefund).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            RefundPeomotionViewModel mPresenter1 = mPresenter;
            // A click before the refund details have loaded finds the bean null and does nothing.
            if (mPresenter1.mRefundViewBean != null) {
                RefundReasonDialog refundReasonDialog = new RefundReasonDialog(mPresenter1.mRefundViewBean.reason_list);
                // Only reason is sent to submitPromotionRefund; the detail value from the dialog
                // is not used.
                refundReasonDialog.setOnChoosePiclerListener((reason, detail) -> {
                    mPresenter1.submitPromotionRefund(mId, reason).observe(this, aBoolean -> {
                        if (aBoolean) {

                            // startWithPop replaces this page, so going back skips it. The bean's
                            // time becomes the success page's from-time, and the bean itself
                            // carries the image, title and prices.
                            startWithPop(RefundSuccessFragment.newInstance(mPresenter1.mRefundViewBean.time, mPresenter1.mRefundViewBean));
                            // The same channel VerifyPromotionFragment posts to after a
                            // redemption.
                            LiveEventBus.get("event_promotion_refresh_myactive").post(true);
                        }
                    });
                });
                // Using the child fragment manager ties the dialog to this fragment rather than to
                // the activity.
                refundReasonDialog.show(getChildFragmentManager(), "RefundReasonDialog");
            }
        });
        RxView.clicks(mTvPromotionShowLocation).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            RedeemDealAtActivity.startInstance(mPromotionId);
        });
    }

    public static ISupportFragment newInstance(String id, String promotionId) {
        RefundPromotionFragment refundPromotionFragment = new RefundPromotionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("promotionId", promotionId);
        refundPromotionFragment.setArguments(bundle);
        return refundPromotionFragment;
    }

    @SuppressLint("SetTextI18n")
    private void showData2View() {
        if (mPresenter.mRefundViewBean != null) {
            GlideImageEngine.get().imageLoad(mIvMyPromotionImage, mPresenter.mRefundViewBean.cover_image, R.drawable.parttime_default_placeholder);
            mTvMyPromotionTitle.setText(mPresenter.mRefundViewBean.title);
            mTvMyPromotionRedeemFrom.setText(mPresenter.mRefundViewBean.time);
            // Concatenating with an empty string turns quantity into a String before it reaches
            // setText.
            mTvPromotionBuyNum.setText(mPresenter.mRefundViewBean.quantity + "");
            // Prefixes the price with the currency sign; for example, a sign "$" and a price
            // "12.50" give "$12.50".
            mTvPromotionBuyAmount.setText(SalaryUtils.getCurrencySignByCountry(false) + mPresenter.mRefundViewBean.price);
            mTvMyPromotionRedeemDeal.setText(mPresenter.mRefundViewBean.more_redeem_text);
            mPaymentMethodTv.setText(mPresenter.mRefundViewBean.pay_method);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_refund_promotion;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        mId = bundle.getString("id");
        mPromotionId = bundle.getString("promotionId");
        // The ids must be read before initData, since the request uses mId straight away.
        initData();
        initListener();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mIvMyPromotionImage = (ImageView) view.findViewById(R.id.iv_my_promotion_image);
        mTvMyPromotionTitle = (TextViewFlower) view.findViewById(R.id.tv_my_promotion_title);
        mBtnMyPromotionRefund = (TextViewLight) view.findViewById(R.id.btn_my_promotion_refund);
        mTvMyPromotionRedeemDeal = (TextView) view.findViewById(R.id.tv_my_promotion_redeem_deal);
        mTvPromotionShowLocation = (TextView) view.findViewById(R.id.tv_promotion_show_location);
        mTvMyPromotionRedeemFrom = (TextView) view.findViewById(R.id.tv_my_promotion_redeem_from);
        mTvPromotionBuyNum = (TextView) view.findViewById(R.id.tv_promotion_buy_num);
        mTvPromotionBuyAmount = (TextView) view.findViewById(R.id.tv_promotion_buy_amount);
        mPaymentMethodTv = (TextView) view.findViewById(R.id.tv_confirm_details_method_payment);
    }
}
