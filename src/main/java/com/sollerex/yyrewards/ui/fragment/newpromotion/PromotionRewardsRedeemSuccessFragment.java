/*
 * Shows a completed redemption that is handed in as a serialized ScanResult. newInstance stores
 * the result under the "ScanResult" argument key. initViews looks up the views, and init reads the
 * argument back, copies the image, title, dates and prices into the views, then strikes through
 * the original price. init writes into the fields that initViews fills, so it has to run after
 * initViews.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.promotionscomponent.R;
import com.sollerex.yyrewards.bean.response.promotion.ScanResult;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Redeemed: shows the ScanResult handed in through the arguments (uses the promotions redeem-success layout).
 */
public class PromotionRewardsRedeemSuccessFragment extends BasicSupportFragment {


    private TextView mTvMyPromotionRedeemDate;
    private ImageView mIvMyPromotionImage;
    private TextView mTvMyPromotionTitle;
    private TextView mTvMyPromotionOrigin;
    private TextView mTvMyPromotionDiscount;
    private TextView mTvMyPromotionRedeemFrom;

    private void initListener() {
        // setFlags replaces every paint flag of the original-price view with strikethrough plus
        // anti-aliasing; it does not add to the existing flags.
        mTvMyPromotionOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    public static ISupportFragment newInstance(ScanResult scanResult) {
        PromotionRewardsRedeemSuccessFragment fragment = new PromotionRewardsRedeemSuccessFragment();
        Bundle bundle = new Bundle();
        // This key must match the one init reads back.
        bundle.putSerializable("ScanResult", scanResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showData2View(ScanResult mScanResult) {
        // With a null result, the views keep whatever the layout gives them.
        if (mScanResult != null) {
            GlideImageEngine.get().imageLoad(mIvMyPromotionImage, mScanResult.cover_image, R.drawable.parttime_default_placeholder);
            mTvMyPromotionRedeemDate.setText(mScanResult.redeem_at);
            mTvMyPromotionTitle.setText(mScanResult.title);
            // original_price goes into the view that initListener strikes through, and price goes
            // into the discount view.
            mTvMyPromotionOrigin.setText(mScanResult.original_price);
            mTvMyPromotionDiscount.setText(mScanResult.price);
            mTvMyPromotionRedeemFrom.setText(mScanResult.time);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_readeem_success;
    }

    @Override
    public void init() {
        Bundle bundle = getArguments();
        // Reads back the ScanResult stored by newInstance under the same key.
        ScanResult scanResult = (ScanResult) bundle.getSerializable("ScanResult");
        showData2View(scanResult);
        // Runs after the texts are set; the paint flags take effect the next time the view is
        // drawn.
        initListener();
    }



    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvMyPromotionRedeemDate = (TextView) view.findViewById(R.id.tv_my_promotion_redeem_date);
        mIvMyPromotionImage = (ImageView) view.findViewById(R.id.iv_my_promotion_image);
        mTvMyPromotionTitle = (TextView) view.findViewById(R.id.tv_my_promotion_title);
        mTvMyPromotionOrigin = (TextView) view.findViewById(R.id.tv_my_promotion_origin);
        mTvMyPromotionDiscount = (TextView) view.findViewById(R.id.tv_my_promotion_discount);
        mTvMyPromotionRedeemFrom = (TextView) view.findViewById(R.id.tv_my_promotion_redeem_from);
    }
}
