/*
 * Binds featured promotions: each row registers its root for child clicks and loads the feature
 * image, passing one default picture in both drawable slots plus a value of 6 dp converted to
 * pixels by CommUtils.dip2px.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

/**
 *
 * <p>Description: PromotionFeaturedAdapter</p>
 */
public class PromotionFeaturedAdapter extends BaseQuickAdapter<HomePromotionResponseData.FeatureData, BaseViewHolder> {

    public PromotionFeaturedAdapter(@Nullable List<HomePromotionResponseData.FeatureData> data) {
        super(R.layout.item_main_promotion_feature, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePromotionResponseData.FeatureData item) {
        helper.addOnClickListener(R.id.ll_main_promotion_feature_root);
        ImageView iv_item_main_promotion_feature_image = helper.getView(R.id.iv_item_main_promotion_feature_image);
        // The 6 dp is converted on every bind, so the pixel value tracks the screen density, e.g.
        // 12 px at a density of 2.
        GlideImageEngine.get().imageLoad(iv_item_main_promotion_feature_image,item.image, R.drawable.iv_promotion_featured_default_picture,R.drawable.iv_promotion_featured_default_picture, CommUtils.dip2px(6.0F));
    }
}
