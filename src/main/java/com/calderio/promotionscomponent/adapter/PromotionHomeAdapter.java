/*
 * Binds each home-screen promotion entry to a row of item_promotion_home, showing its cover image,
 * title, price, category, struck-through original price and discount percentage. BaseQuickAdapter
 * inflates the layout given in the constructor and calls convert once for each bound row. The row
 * root is registered as a child-click target, so taps reach whatever item-child listener the host
 * attaches.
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
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

public class PromotionHomeAdapter extends BaseQuickAdapter<HomePromotionResponseData.HomePromotionData, BaseViewHolder> {

    public PromotionHomeAdapter(List<HomePromotionResponseData.HomePromotionData> dataList) {
        super(R.layout.item_promotion_home,dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePromotionResponseData.HomePromotionData item) {
        // Registering the root here is what lets the adapter's item-child click listener receive
        // taps on the whole row; the listener itself is attached by the caller.
        helper.addOnClickListener(R.id.item_promotion_home_root);
        ImageView mFacade = helper.getView(R.id.iv_item_promotion_home_promotion_image);
        GlideImageEngine.get().imageLoad(mFacade,item.cover_image, R.drawable.iv_promotion_home_default_picture);
        helper.setText(R.id.tv_item_promotion_home_title,item.title)
                .setText(R.id.tv_item_promotion_home_price,"$"+item.price)
                .setText(R.id.tv_item_promotion_home_category_name,item.category_name);
        TextView originalPrice = helper.getView(R.id.tv_item_promotion_home_original_price);
        // The strike covers the full string, dollar sign included: an original_price of 25 gives
        // "$25" with the span running from index 0 to 3.
        SpannableString spannableString = new SpannableString("$"+item.original_price);
        spannableString.setSpan(new StrikethroughSpan(),
                0,spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        originalPrice.setText(spannableString);
        // The discount is shown as the raw value plus a percent sign, so 30 becomes "30%".
        helper.setText(R.id.tv_item_promotion_home_discount_rate,item.price_reduction+"%");
    }
}
