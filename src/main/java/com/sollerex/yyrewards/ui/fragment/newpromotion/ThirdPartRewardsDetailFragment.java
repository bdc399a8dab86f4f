/*
 * Shows the details of a third-party promotion reward that is passed in as a serialized
 * PromotionRewardsDetailResponseData under the key "response_data". newInstance packs the data
 * into the arguments. init unpacks it, wires the click handlers and fills the views, so the views
 * found in initViews must already exist when init runs. At first at most three coupons are listed,
 * with a "more" row that expands the list to all of them. The buy button opens the confirm screen,
 * and the redeem-at row opens a location list only when more than one place can redeem.
 */
package com.sollerex.yyrewards.ui.fragment.newpromotion;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.adapter.RewardsDiscountCouponAdapter;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ThirdPartRewardsDetailFragment extends BasicSupportFragment<BasicYYPresenter> {
    private ImageView mPhotoIv;
    private TextView mTitleTv;
    private TextView mPriceTv;
    private TextView mPriceReductionTv;
    private TextView mDesTv;
    private TextView mOriginalPointTv;
    private TextView mCatalogTv;
    private TextView mValidityTv;
    private TextView mRedemptionTypeTv;
    private TextView mPreOrderTv;
    private LinearLayout mRedeemAtLl;
    private ImageView mCompanyLogoIv;
    private TextView mCompanyNameTv;
    private TextView mCompanyAddressTv;
    private ImageView mArrowIv;
    private TextView mWogiDesTv;
    private TextView mWogiTermsTv;
    private TextView mOnLineTv;
    private TextView mInStoreTv;
    private LinearLayout mMoreLl;
    private TextView mBuyTv;
    private RecyclerView mRecyclerView;
    private RewardsDiscountCouponAdapter mAdapter;
    /**
     * Backing list for the coupon adapter. It holds either a preview of the coupons or all of
     * them.
     */
    private List<PromotionRewardsDetailResponseData.CouponData> mDatas = new ArrayList<>();
    private PromotionRewardsDetailResponseData mResponseData;

    @Override
    public int getLayoutResId() {
        return com.sollerex.yyrewards.R.layout.fragment_third_part_rewards_detail;
    }

    @Override
    public void init() {
        // This requires the fragment to have been created through newInstance. Without arguments
        // getArguments() returns null and this line throws.
        mResponseData = (PromotionRewardsDetailResponseData) getArguments().getSerializable("response_data");
        initListener();
        setViewData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // throttleFirst passes the first tap and drops further taps within one second, so a quick
        // double tap opens the confirm screen only once.
        RxView.clicks(mBuyTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            start(PromotionRewardsConfirmFragment.newInstance(mResponseData));
        });
        RxView.clicks(mRedeemAtLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // redeemable_count is a string parsed on each tap. "1" does nothing, "2" opens the
            // location list, and a value that is not a whole number makes parseInt throw.
            if (Integer.parseInt(mResponseData.redeemable_count) > 1) {
                start(PromotionRewardsRedeemLocationFragment.newInstance(mResponseData.id));
            }
        });
        RxView.clicks(mMoreLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(object -> {
            // Swaps the three-item preview for the full coupon list, then hides the row so it
            // cannot expand again.
            mDatas.clear();
            mDatas.addAll(mResponseData.coupon);
            mAdapter.notifyDataSetChanged();
            mMoreLl.setVisibility(View.GONE);
        });
    }

    public static ThirdPartRewardsDetailFragment newInstance(PromotionRewardsDetailResponseData responseData) {
        Bundle args = new Bundle();
        ThirdPartRewardsDetailFragment fragment = new ThirdPartRewardsDetailFragment();
        args.putSerializable("response_data", responseData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View viewParent) {
        super.initViews(viewParent);
        mPhotoIv = viewParent.findViewById(com.sollerex.yyrewards.R.id.iv_third_part_promotion_detail_photo);
        mTitleTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_title);
        mPriceTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_price);
        mPriceReductionTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_price_reduction);
        mDesTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_des);
        mCatalogTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_catalog);
        mValidityTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_validity);
        mRedemptionTypeTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_redemption_type);
        mPreOrderTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_pre_order);
        mRedeemAtLl = viewParent.findViewById(com.sollerex.yyrewards.R.id.ll_third_part_promotion_detail_redeem_at);
        mCompanyLogoIv = viewParent.findViewById(com.sollerex.yyrewards.R.id.iv_third_part_promotion_detail_company_logo);
        mCompanyNameTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_company_name);
        mCompanyAddressTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_company_address);
        mArrowIv = viewParent.findViewById(com.sollerex.yyrewards.R.id.iv_third_part_promotion_detail_arrow);
        mWogiDesTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_wogi_des);
        mWogiTermsTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_wogi_terms);
        mOnLineTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_wogi_redemption_on_line);
        mInStoreTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_wogi_redemption_in_store);
        mMoreLl = viewParent.findViewById(com.sollerex.yyrewards.R.id.ll_third_part_promotion_detail_more);
        mBuyTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_buy);
        mOriginalPointTv = viewParent.findViewById(com.sollerex.yyrewards.R.id.tv_third_part_promotion_detail_original_point);

        mRecyclerView = viewParent.findViewById(com.sollerex.yyrewards.R.id.recycler_view_third_part_promotion_detail);
        // mDatas is empty at this point; setViewData fills it after init has read the arguments.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RewardsDiscountCouponAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void setViewData() {

        if (mResponseData != null) {
            // If coupon is null or empty, no coupon rows are shown and the "more" row keeps
            // whatever visibility the layout gives it.
            if (mResponseData.coupon != null && mResponseData.coupon.size() > 0) {
                // With 5 coupons, the first 3 are shown and "more" is visible. With 2 coupons,
                // both are shown and "more" is hidden.
                if (mResponseData.coupon.size() > 3) {
                    mDatas.clear();
                    mDatas.addAll(mResponseData.coupon.subList(0, 3));
                    mAdapter.notifyDataSetChanged();
                    mMoreLl.setVisibility(View.VISIBLE);
                } else {
                    mDatas.clear();
                    mDatas.addAll(mResponseData.coupon);
                    mAdapter.notifyDataSetChanged();
                    mMoreLl.setVisibility(View.GONE);
                }
            }

            if (mResponseData.resource != null && mResponseData.resource.size() > 0) {
                // Only the first resource is used as the photo, with a default drawable while
                // loading or on failure.
                GlideImageEngine.get().imageLoad(mPhotoIv, mResponseData.resource.get(0).href, R.drawable.iv_freelancer_default_photo);
            }
            mTitleTv.setText(mResponseData.title);
            mPriceTv.setText(mResponseData.point);
            SpannableString spannableString = new SpannableString(mResponseData.original_point);
            // The span runs from 0 to the string's length, so the whole original price is struck
            // through.
            spannableString.setSpan(new StrikethroughSpan(), 0, mResponseData.original_point.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mOriginalPointTv.setText(spannableString);
            // When the price equals the original price there is no reduction to show, so the
            // struck-through value is hidden. A null point would throw here.
            if (mResponseData.point.equals(mResponseData.original_point)) {
                mOriginalPointTv.setVisibility(View.GONE);
            } else {
                mOriginalPointTv.setVisibility(View.VISIBLE);
            }
            mDesTv.setText(mResponseData.description);
            mCatalogTv.setText(mResponseData.category_name);
            // Empty or null text fields show "-" instead of a blank. The same rule repeats for
            // each optional field below.
            if (TextUtils.isEmpty(mResponseData.validity)) {
                mValidityTv.setText("-");
            } else {
                mValidityTv.setText(mResponseData.validity);
            }
            if (TextUtils.isEmpty(mResponseData.redemption_type)) {
                mRedemptionTypeTv.setText("-");
            } else {
                mRedemptionTypeTv.setText(mResponseData.redemption_type);
            }
            // When reservation is "1", the text points to the merchant's contact number. Any other
            // value shows the no-reservation string. reservation must not be null.
            if (mResponseData.reservation.equals("1")) {
                mPreOrderTv.setText("Please contact the merchant (" + mResponseData.merchant_contact_no + ").");
            } else {
                mPreOrderTv.setText(CommUtils.getString(R.string.no_reservation_required));
            }
            // redeem_at is dereferenced without a check, so the response must always carry it.
            GlideImageEngine.get().imageLoad(mCompanyLogoIv, mResponseData.redeem_at.e_company_logo);
            mCompanyNameTv.setText(mResponseData.redeem_at.e_company_name);
            // The arrow shows only when the count is 2 or more. This matches the click handler's >
            // 1 test, so the arrow appears exactly when tapping the row opens the location list.
            if (Integer.parseInt(mResponseData.redeemable_count) < 2) {
                mArrowIv.setVisibility(View.GONE);
            } else {
                mArrowIv.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mResponseData.redeem_at.e_address)) {
                mCompanyAddressTv.setText("-");
            } else {
                mCompanyAddressTv.setText(mResponseData.redeem_at.e_address);
            }
            if (TextUtils.isEmpty(mResponseData.wogi_description)) {
                mWogiDesTv.setText("-");
            } else {
                mWogiDesTv.setText(mResponseData.wogi_description);
            }

            if (TextUtils.isEmpty(mResponseData.notice)) {
                mWogiTermsTv.setText("-");
            } else {
                mWogiTermsTv.setText(mResponseData.notice);
            }

            if (TextUtils.isEmpty(mResponseData.wogi_redemption_online)) {
                mOnLineTv.setText("-");
            } else {
                mOnLineTv.setText(mResponseData.wogi_redemption_online);
            }

            if (TextUtils.isEmpty(mResponseData.wogi_redemption_store)) {
                mInStoreTv.setText("-");
            } else {
                mInStoreTv.setText(mResponseData.wogi_redemption_store);
            }
        }
    }
}
