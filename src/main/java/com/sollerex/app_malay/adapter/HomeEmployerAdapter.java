/*
 * Fills each item_app_home_employer row from an EmployerBean: name, address and distance as given,
 * an optional discount badge from the nested promotion, and the logo with a default placeholder.
 * Taps on the row root and the pay button are only registered here, so they reach the item-child
 * click listener the owner sets on the adapter.
 */
package com.sollerex.app_malay.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

public class HomeEmployerAdapter extends BaseQuickAdapter<HomePageData.EmployerBean, BaseViewHolder> {


    public HomeEmployerAdapter(List<HomePageData.EmployerBean> data) {
        super(R.layout.item_app_home_employer, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(BaseViewHolder holder, HomePageData.EmployerBean item) {
        holder.setText(R.id.tv_content_title,item.employer_name)
                .setText(R.id.tv_employer_address,item.employer_address)
                .setText(R.id.tv_dist,item.distance);

        YYPayPromotionInfo promotion = item.promotion;
        // The badge needs both a promotion object and a non-empty discount, so a discount of "20%"
        // reads "20% off"; in every other case the badge is hidden so a recycled row drops an old
        // badge.
        if (promotion != null && !TextUtils.isEmpty(promotion.discount)){
            holder.setGone(R.id.tv_promo_percent, true);
            holder.setText(R.id.tv_promo_percent,item.promotion.discount+ " off");
        }else {
            holder.setGone(R.id.tv_promo_percent, false);

        }
        GlideImageEngine.get().imageLoad(holder.getView(R.id.iv_top_img),item.employer_logo,com.calderio.componentservice.R.drawable
                .yypay_placeholder_default_image);

        holder.addOnClickListener(R.id.ll_item_root,R.id.btn_pay);

    }


}
