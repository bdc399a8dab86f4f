/*
 * Binds each FoodBean into an item_food_home card with the goods name, the price behind a "$" sign
 * and the goods image over a food background placeholder; only the row root is registered for
 * child clicks.
 */
package com.sollerex.app_malay.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

public class HomeFoodAdapter extends BaseQuickAdapter<HomePageData.FoodBean, BaseViewHolder> {

    public HomeFoodAdapter(List<HomePageData.FoodBean> data) {
        super(R.layout.item_food_home, data);

    }

    @Override
    public void convert(BaseViewHolder holder, HomePageData.FoodBean item) {

        // The price is concatenated as given, with no formatting or rounding, so 12.5 shows
        // "$12.5".
        holder.setText(R.id.tv_content_title, item.goods_name).setText(R.id.tv_price_cur, "$" + item.price);

        GlideImageEngine.get().imageLoad(
                holder.getView(R.id.iv_top_img),
                item.goods_image,
                com.calderio.componentservice.R.drawable.iv_home_food_bg,
                false,
                true
        );

        holder.addOnClickListener(R.id.ll_item_root);
    }
}
