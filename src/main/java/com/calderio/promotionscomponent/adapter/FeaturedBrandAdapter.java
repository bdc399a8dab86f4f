/*
 * Binds featured brand items: each row only shows the brand's employer_logo image, and its root
 * layout is registered so taps reach the adapter's child-click listener.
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
 * <p>Description: FeaturedBrandAdapter</p>
 */
public class FeaturedBrandAdapter extends BaseQuickAdapter<HomePromotionResponseData.FeatureBrandData, BaseViewHolder> {

    public FeaturedBrandAdapter(List<HomePromotionResponseData.FeatureBrandData> data) {
        super(R.layout.item_feature_brand_promotion, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePromotionResponseData.FeatureBrandData item) {
        helper.addOnClickListener(R.id.ll_item_featured_brand_root);
        ImageView iv_promotion_home_brand_image = helper.getView(R.id.iv_promotion_home_brand_image);
        // Only the two-argument imageLoad is used, so no placeholder drawable is set, unlike the
        // adapters that pass a default picture.
        GlideImageEngine.get().imageLoad(iv_promotion_home_brand_image, item.employer_logo);

    }
}
