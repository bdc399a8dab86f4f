/*
 * Binds a merchant's PromotionBean entries: the cover image with a placeholder, the discount,
 * title and price, and the struck-through original price, plus a click target on the row content.
 */
package com.sollerex.component_yypay.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayNearbyMerchantDetail;

import java.util.List;

/**
 * @description 附近商家优惠适配器
 */
public class NearbyMerchantPromotionAdapter extends BaseQuickAdapter<YYPayNearbyMerchantDetail.PromotionBean, BaseViewHolder> {
    public NearbyMerchantPromotionAdapter(@Nullable List<YYPayNearbyMerchantDetail.PromotionBean> data) {
        super(R.layout.item_nearby_merchant_promotion, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YYPayNearbyMerchantDetail.PromotionBean item) {

        GlideImageEngine.get().imageLoad(((ImageView) helper.getView(R.id.iv_promotion_img)), item.cover_image, R.drawable.iv_default_logo_picture);

        //设置优惠数据
        helper.setText(R.id.tv_promotion_discount, item.price_reduction)
                .setText(R.id.tv_promotion_title, item.title)
                .setText(R.id.tv_price, item.price);
        TextView tvOriginPrice = helper.getView(R.id.tv_origin_price);
        tvOriginPrice.setText(item.original_price);
        // setFlags replaces the paint's flags with these two instead of adding them; setting them
        // on every bind keeps reused rows struck through.
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        // Taps on ll_item_content reach the adapter's child-click listener rather than the
        // item-click listener.
        helper.addOnClickListener(R.id.ll_item_content);

    }
}
