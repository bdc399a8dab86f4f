/*
 * Binds category items to a layout chosen by the caller: each row sets the category name and loads
 * the category image into the icon view.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseData;

import java.util.List;

public class PromotionCategoryAdapter extends BaseQuickAdapter<HomePromotionResponseData.CategoryData, BaseViewHolder> {

    public PromotionCategoryAdapter(int layoutResId, @Nullable List<HomePromotionResponseData.CategoryData> data) {
        // The layout passed in must contain tv_item_promotion_category_name and
        // iv_promotion_category_icon, since convert looks both up by id.
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePromotionResponseData.CategoryData item) {
        helper.setText(R.id.tv_item_promotion_category_name,item.name);
        ImageView iv_promotion_category_icon = helper.getView(R.id.iv_promotion_category_icon);
        GlideImageEngine.get().imageLoad(iv_promotion_category_icon,item.image);


    }
}
