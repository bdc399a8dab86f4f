/*
 * Binds each category to item_promotion_rewards_category. The icon loads through the shared Glide
 * engine and the name is set as text. The root layout is registered as a child-click target, so
 * the host reacts to a tile through the child-click listener.
 */
package com.sollerex.yyrewards.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData;

import java.util.List;

/**
 * A category tile of the rewards home (icon and name); the whole tile is clickable.
 */
public class PromotionRewardsCategoryAdapter extends BaseQuickAdapter<PromotionRewardsCategoryData, BaseViewHolder> {

    public PromotionRewardsCategoryAdapter(List<PromotionRewardsCategoryData> data) {
        super(R.layout.item_promotion_rewards_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionRewardsCategoryData item) {
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_promotion_rewards_category_icon), item.icon);
        // Registration happens on every bind, so recycled tiles report the position they show now.
        helper.setText(R.id.tv_item_promotion_rewards_category_name, item.name)
                .addOnClickListener(R.id.ll_item_promotion_rewards_category_root);
    }
}
