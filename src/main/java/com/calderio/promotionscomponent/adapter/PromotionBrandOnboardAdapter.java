/*
 * Binds onboarded brand items: each row loads the employer logo with a default picture
 * placeholder, shows the employer name, and combines industry and distance into one line; the row
 * root is registered for child clicks.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

/**
 *
 * <p>Description: PromotionBrandOnboardAdapter</p>
 */
public class PromotionBrandOnboardAdapter extends BaseQuickAdapter<HomePromotionResponseData.BrandSettledData, BaseViewHolder> {

    public PromotionBrandOnboardAdapter(List<HomePromotionResponseData.BrandSettledData> data) {
        super(R.layout.item_promotion_brand_onboard, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePromotionResponseData.BrandSettledData item) {
        helper.addOnClickListener(R.id.item_promotion_brand_onboard_root);
        ImageView iv_item_promotion_brand_onboard_employer_logo = helper.getView(R.id.iv_item_promotion_brand_onboard_employer_logo);
        GlideImageEngine.get().imageLoad(iv_item_promotion_brand_onboard_employer_logo, item.employer_logo, R.drawable.iv_promotion_home_default_picture);
        // The second line is built as industry + " (" + distant + ")", e.g. Retail and 2km give
        // Retail (2km); a null field shows as the text null.
        helper.setText(R.id.tv_item_promotion_brand_onboard_title, item.employer_name)
                .setText(R.id.tv_item_promotion_brand_onboard_industry, item.industry + " (" + item.distant + ")");
    }
}
