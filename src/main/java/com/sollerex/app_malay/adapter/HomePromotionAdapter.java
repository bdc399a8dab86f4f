/*
 * Binds PromotionBean items into item_app_home_promotion cards: the original price struck through,
 * the reduction label, title, current price and a cover image over a food background placeholder,
 * with the row root registered for child clicks.
 */
package com.sollerex.app_malay.adapter;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

public class HomePromotionAdapter extends BaseQuickAdapter<HomePageData.PromotionBean, BaseViewHolder> {


    public HomePromotionAdapter(List<HomePageData.PromotionBean> data) {
        super(R.layout.item_app_home_promotion, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, HomePageData.PromotionBean item) {

        // ORIGINAL PRICE
        TextView tvPriceOrigin = (TextView) holder.getView(R.id.tv_price_origin);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is passed again next to
        // strike-through; it runs on every bind because a recycled row reuses the same TextView.
        tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tvPriceOrigin.setText("$" + item.original_price);

        holder.setText(R.id.tv_promo_percent, item.price_reduction)
                .setText(R.id.tv_content_title, item.pro_title)
                .setText(R.id.tv_price_cur, "$" + item.price);


        GlideImageEngine.get().imageLoad(holder.getView(R.id.iv_top_img), item.cover_image, com.calderio.componentservice.R.drawable.iv_home_food_bg);

        holder.addOnClickListener(R.id.ll_item_root);

    }


}
