/*
 * Adapter that binds each promotion to one row of item_nearby_merchant_promotion_popup. It loads
 * the merchant logo through the shared Glide engine, fills the title, date range and discount
 * text, and shows the minimum-spend box only for positive amounts. It registers ll_item_content as
 * a child click target, so taps reach the adapter's child-click listener rather than the plain
 * item-click listener.
 */
package com.calderio.componentservice.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;

import java.util.List;

public class NearbyMerchantPromotionPopupAdapter extends BaseQuickAdapter<YYPayPromotionInfo, BaseViewHolder> {

    public NearbyMerchantPromotionPopupAdapter(@Nullable List<YYPayPromotionInfo> data) {
        super(R.layout.item_nearby_merchant_promotion_popup, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YYPayPromotionInfo item) {
        // The default logo drawable is passed as the placeholder image for the logo load.
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_promotion_img), item.employer_logo, R.drawable.yypay_placeholder_default_logo);
        // min_spend, when present, must parse as a float or parseFloat throws. The minimum-spend box shows only
        // above zero: null, empty or "0.00" hides it, "10" shows "$10".
        helper.setText(R.id.tv_promotion_title, item.promo_name)
                .setText(R.id.tv_promotion_ex_time, item.start_at + " until " + item.end_at)
                .setText(R.id.tv_promotion_discount, item.discount + " off")
                .setVisible(R.id.ll_min_pau_box, item.min_spend != null && !item.min_spend.isEmpty() && Float.parseFloat(item.min_spend) > 0)
                .setText(R.id.tv_min_pau_amount, "$" + item.min_spend)
                .addOnClickListener(R.id.ll_item_content);
    }
}
