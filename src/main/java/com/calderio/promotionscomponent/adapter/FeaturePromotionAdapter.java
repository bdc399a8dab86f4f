/*
 * Binds featured promotion list items for a BaseQuickAdapter list: each row registers its root
 * layout for child clicks and loads the item's image into the row's image view, with no
 * placeholder passed.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.FeaturedPromotionResponseBean;

import java.util.List;

/**
 *
 * <p>Description: FeaturePromotionAdapter</p>
 */
public class FeaturePromotionAdapter extends BaseQuickAdapter<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData, BaseViewHolder> {

    public FeaturePromotionAdapter(List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData> data) {
        super(R.layout.item_feature_promotion, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData item) {
        // Registering the root as a child-click view lets the host handle row taps through the
        // adapter's item-child-click listener rather than a plain item click.
        helper.addOnClickListener(R.id.ll_item_feature_promotion_root);
        ImageView iv_item_feature_promotion_image = helper.getView(R.id.iv_item_feature_promotion_image);
        GlideImageEngine.get().imageLoad(iv_item_feature_promotion_image, item.image);
    }
}
