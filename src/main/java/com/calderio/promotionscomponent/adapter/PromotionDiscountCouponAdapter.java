/*
 * Binds discount coupons on a promotion detail: each row loads the cover image with no
 * placeholder, shows the title, the price prefixed with the country currency sign, and
 * price_reduction with a percent sign appended.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;

import java.util.List;

/**
 *
 * <p>Description: PromotionDiscountCouponAdapter</p>
 */
public class PromotionDiscountCouponAdapter extends BaseQuickAdapter<PromotionDetailResponseData.CouponData, BaseViewHolder> {

    public PromotionDiscountCouponAdapter(List<PromotionDetailResponseData.CouponData> data) {
        super(R.layout.item_third_part_promotion_detail, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionDetailResponseData.CouponData item) {
        ImageView iv_item_third_part_promotion_detail = helper.getView(R.id.iv_item_third_part_promotion_detail);
        GlideImageEngine.get().imageLoad(iv_item_third_part_promotion_detail, item.cover_image);
        helper.setText(R.id.tv_item_third_part_promotion_detail_title, item.title)
                .setText(R.id.tv_item_third_part_promotion_detail_price, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_item_third_part_promotion_detail_price_reduction, item.price_reduction + "%");

    }
}
