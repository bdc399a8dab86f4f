/*
 * Binds each coupon of a promotion detail to item_third_part_promotion_detail. The cover loads
 * through the shared Glide engine. The title, the price and the reduction are set as text, and the
 * price is prefixed with the currency sign that SalaryUtils returns.
 */
package com.sollerex.yyrewards.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;

import java.util.List;

/**
 *
 * <p>Description: RewardsDiscountCouponAdapter</p>
 */
public class RewardsDiscountCouponAdapter extends BaseQuickAdapter<PromotionRewardsDetailResponseData.CouponData, BaseViewHolder> {

    /**
     * Coupon rows with image, title, price and discount; no click targets are registered.
     */
    public RewardsDiscountCouponAdapter(List<PromotionRewardsDetailResponseData.CouponData> data) {
        // The layout and view ids come from the promotions component's R, not from the rewards
        // module's R.
        super(R.layout.item_third_part_promotion_detail, data);
    }

    /**
     * price and price_reduction are joined by string concatenation, so a null field shows as the
     * text "null".
     */
    @Override
    public void convert(BaseViewHolder helper, PromotionRewardsDetailResponseData.CouponData item) {
        // The image view is looked up on each bind and loaded again, so a recycled row gets the
        // current cover.
        ImageView iv_item_third_part_promotion_detail = helper.getView(R.id.iv_item_third_part_promotion_detail);
        GlideImageEngine.get().imageLoad(iv_item_third_part_promotion_detail, item.cover_image);
        // Appends "%" to the reduction, so 20 shows as "20%". The price carries the local currency
        // sign.
        helper.setText(R.id.tv_item_third_part_promotion_detail_title, item.title)
                .setText(R.id.tv_item_third_part_promotion_detail_price, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_item_third_part_promotion_detail_price_reduction, item.price_reduction + "%");

    }
}
