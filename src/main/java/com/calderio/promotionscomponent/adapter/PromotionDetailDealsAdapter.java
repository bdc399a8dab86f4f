/*
 * Binds the deals shown on a promotion detail: each row loads the cover image with a default
 * placeholder, sets title, discount rate, currency-prefixed price and employer name, then builds
 * the original price as text with a strike-through span over all of it. Unlike the my-promotion
 * adapters, the strike-through comes from a span on the text rather than from the view's paint
 * flags, so it belongs to this text only.
 */
package com.calderio.promotionscomponent.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;

import java.util.List;

/**
 *
 * <p>Description: PromotionDetailDealsAdapter</p>
 */
public class PromotionDetailDealsAdapter extends BaseQuickAdapter<PromotionDetailResponseData.DealsData, BaseViewHolder> {

    /**
     * Deal rows whose prices use the country currency sign, as the detail page above them does.
     */
    public PromotionDetailDealsAdapter(List<PromotionDetailResponseData.DealsData> data) {
        super(R.layout.item_promotion_detail_deals, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionDetailResponseData.DealsData item) {
        ImageView iv_item_promotion_detail_deals_image = helper.getView(R.id.iv_item_promotion_detail_deals_image);
        GlideImageEngine.get().imageLoad(iv_item_promotion_detail_deals_image, item.cover_image, R.drawable.iv_promotion_home_default_picture);
        // price_reduction is shown as given, with no percent sign added, unlike the coupon
        // adapter.
        helper.setText(R.id.tv_item_promotion_details_deals_title, item.title)
                .setText(R.id.tv_item_promotion_detail_deals_discount_rate, item.price_reduction)
                .setText(R.id.tv_item_promotion_details_deals_price, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_item_promotion_details_deals_category_name, item.employer_name);

        TextView tv_item_promotion_details_deals_original_price = helper.getView(R.id.tv_item_promotion_details_deals_original_price);
        // The sign and price are joined before spanning so the span covers both; e.g. a
        // one-character sign and 12.50 give a span from 0 to 6.
        SpannableString spannableString = new SpannableString(SalaryUtils.getCurrencySignByCountry(false) + item.original_price);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // Covers the whole string, including the sign. Inclusive bounds only matter if text is
        // later inserted at either end.
        spannableString.setSpan(strikethroughSpan, 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_item_promotion_details_deals_original_price.setText(spannableString);
    }
}
