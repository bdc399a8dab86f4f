/*
 * initViews binds the views and builds the coupon adapter over mDatas, and then init reads the
 * detail back from the arguments, wires the clicks and fills the views in setViewData. setViewData
 * uses those views and mAdapter, so it depends on initViews having run first. Coupons are
 * previewed three at a time, and the "more" row swaps in the whole list once and then hides
 * itself. The buy button passes the whole detail on to the confirm screen. The redeem-at row opens
 * other redemption places only when more_redeem_num is not "0".
 */
package com.calderio.promotionscomponent.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.adapter.PromotionDiscountCouponAdapter;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.ui.activity.ConfirmDetailsActivity;
import com.calderio.promotionscomponent.ui.activity.RedeemDealAtActivity;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Detail page for one promotion whose data is handed in through its arguments. It fills its views
 * once and makes no request of its own.
 */
public class ThirdPartPromotionDetailFragment extends BasicSupportFragment<BasicYYPresenter> {
    private ImageView mPhotoIv;
    private TextView  mTitleTv;
    private TextView  mPriceTv;
    private TextView  mPriceReductionTv;
    private TextView  mDesTv;
    private TextView  mCatalogTv;
    private TextView  mValidityTv;
    private TextView  mRedemptionTypeTv;
    private TextView  mPreOrderTv;
    private LinearLayout mRedeemAtLl;
    private ImageView    mCompanyLogoIv;
    private TextView     mCompanyNameTv;
    private TextView     mCompanyAddressTv;
    private ImageView    mArrowIv;
    private TextView  mWogiDesTv;
    private TextView  mWogiTermsTv;
    private TextView  mOnLineTv;
    private TextView  mInStoreTv;
    private RecyclerView mRecyclerView;
    private LinearLayout mMoreLl;
    private TextView     mBuyTv;
    private PromotionDetailResponseData          mResponseData;
    private PromotionDiscountCouponAdapter       mAdapter;
    /**
     * The list the adapter shows, holding either the first three coupons or all of them.
     */
    private List<PromotionDetailResponseData.CouponData> mDatas = new ArrayList<>();

    public ThirdPartPromotionDetailFragment() {
    }

    /**
     * The value set here is replaced in init by the copy read from the arguments.
     */
    public ThirdPartPromotionDetailFragment(PromotionDetailResponseData responseData) {
        mResponseData = responseData;
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        RxView.clicks(mBuyTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> ConfirmDetailsActivity.startInstance(mResponseData));
        RxView.clicks(mRedeemAtLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // "0" means there are no other places, which is also when the arrow is hidden,
                    // so a tap on the row does nothing then.
                    if (!mResponseData.more_redeem_num.equals("0")) {
                        RedeemDealAtActivity.startInstance(mResponseData.id);
                    }

                });
        RxView.clicks(mMoreLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Expanding is one-way: the preview is replaced by every coupon and the row is
                    // hidden, so it cannot be tapped again.
                    mDatas.clear();
                    mDatas.addAll(mResponseData.coupon);
                    mAdapter.notifyDataSetChanged();
                    mMoreLl.setVisibility(View.GONE);
                });
    }

    /**
     * The Bundle carries responseData, so a fragment that the system recreates keeps it.
     */
    public static ThirdPartPromotionDetailFragment newInstance(PromotionDetailResponseData responseData) {
        Bundle args = new Bundle();
        args.putSerializable("detail", responseData);
        ThirdPartPromotionDetailFragment fragment = new ThirdPartPromotionDetailFragment(responseData);
        fragment.setArguments(args);
        return fragment;
    }

    private void setViewData() {
        // With a null detail every view keeps its layout defaults and the coupon list stays empty.
        if (mResponseData != null) {
            if (mResponseData.coupon != null && mResponseData.coupon.size() > 0) {
                // For example, five coupons show the first three with the "more" row visible,
                // while two coupons show both with the row hidden. A null or empty coupon list
                // leaves mDatas and the row as they were.
                if (mResponseData.coupon.size() > 3) {
                    mDatas.clear();
                    // addAll copies the elements of the subList view into mDatas, so later clears
                    // of mDatas leave the response's own list intact.
                    mDatas.addAll(mResponseData.coupon.subList(0,3));
                    mAdapter.notifyDataSetChanged();
                    mMoreLl.setVisibility(View.VISIBLE);
                } else {
                    mDatas.clear();
                    mDatas.addAll(mResponseData.coupon);
                    mAdapter.notifyDataSetChanged();
                    mMoreLl.setVisibility(View.GONE);
                }
            }

            // Only the first resource is shown, with the default drawable used by the image
            // engine.
            if (mResponseData.resource != null && mResponseData.resource.size() > 0) {
                GlideImageEngine.get().imageLoad(mPhotoIv,
                        mResponseData.resource.get(0).href,
                        R.drawable.iv_freelancer_default_photo);
            }
            mTitleTv.setText(mResponseData.title);
            // The currency sign is put in front of the price string as received, e.g. the sign
            // followed by "12.50".
            mPriceTv.setText(SalaryUtils.getCurrencySignByCountry(false)+mResponseData.price);
            // For example, "20" is shown as "20%".
            mPriceReductionTv.setText(mResponseData.price_reduction+"%");
            mDesTv.setText(mResponseData.description);
            mCatalogTv.setText(mResponseData.category_name);
            // An empty or null value shows "-", and the fields below follow the same rule.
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

            // Only exactly "1" shows the contact text with the merchant's number. Any other value
            // shows the no-reservation string, and a null value throws.
            if (mResponseData.reservation.equals("1")) {
                mPreOrderTv.setText("Please contact the merchant ("+mResponseData.merchant_contact_no+").");
            } else {
                mPreOrderTv.setText(CommUtils.getString(R.string.no_reservation_required));
            }
            // redeem_at is read without a null check, so the detail must always carry it.
            GlideImageEngine.get().imageLoad(mCompanyLogoIv,mResponseData.redeem_at.e_company_logo);
            mCompanyNameTv.setText(mResponseData.redeem_at.e_company_name);
            // Hides the arrow in the same case in which the redeem-at click handler does nothing.
            if (mResponseData.more_redeem_num.equals("0")) {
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

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_third_part_promotion_detail;
    }

    @Override
    public void init() {
        // Needs the arguments that newInstance sets; without them getArguments returns null and
        // this line throws.
        mResponseData = (PromotionDetailResponseData) getArguments().getSerializable("detail");
        // Listeners are wired before the data is filled in, and their handlers read mResponseData
        // only when tapped.
        initListener();
        setViewData();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mPhotoIv = view.findViewById(R.id.iv_third_part_promotion_detail_photo);
        mTitleTv = view.findViewById(R.id.tv_third_part_promotion_detail_title);
        mPriceTv = view.findViewById(R.id.tv_third_part_promotion_detail_price);
        mPriceReductionTv = view.findViewById(R.id.tv_third_part_promotion_detail_price_reduction);
        mDesTv = view.findViewById(R.id.tv_third_part_promotion_detail_des);
        mCatalogTv = view.findViewById(R.id.tv_third_part_promotion_detail_catalog);
        mValidityTv = view.findViewById(R.id.tv_third_part_promotion_detail_validity);
        mRedemptionTypeTv = view.findViewById(R.id.tv_third_part_promotion_detail_redemption_type);
        mPreOrderTv = view.findViewById(R.id.tv_third_part_promotion_detail_pre_order);
        mRedeemAtLl = view.findViewById(R.id.ll_third_part_promotion_detail_redeem_at);
        mCompanyLogoIv = view.findViewById(R.id.iv_third_part_promotion_detail_company_logo);
        mCompanyNameTv = view.findViewById(R.id.tv_third_part_promotion_detail_company_name);
        mCompanyAddressTv = view.findViewById(R.id.tv_third_part_promotion_detail_company_address);
        mArrowIv = view.findViewById(R.id.iv_third_part_promotion_detail_arrow);
        mWogiDesTv = view.findViewById(R.id.tv_third_part_promotion_detail_wogi_des);
        mWogiTermsTv = view.findViewById(R.id.tv_third_part_promotion_detail_wogi_terms);
        mOnLineTv = view.findViewById(R.id.tv_third_part_promotion_detail_wogi_redemption_on_line);
        mInStoreTv = view.findViewById(R.id.tv_third_part_promotion_detail_wogi_redemption_in_store);
        mMoreLl = view.findViewById(R.id.ll_third_part_promotion_detail_more);
        mBuyTv = view.findViewById(R.id.tv_third_part_promotion_detail_buy);
        mRecyclerView = view.findViewById(R.id.recycler_view_third_part_promotion_detail);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built over the field mDatas, which setViewData and the "more" click later
        // fill in place before notifying.
        mAdapter = new PromotionDiscountCouponAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);
    }
}
