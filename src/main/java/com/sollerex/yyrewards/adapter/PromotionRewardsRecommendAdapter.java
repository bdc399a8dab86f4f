/*
 * Binds a reward to item_promotion_rewards_recommend. The cover loads through the shared Glide
 * engine, and the title, the merchant and the formatted points are set as text. The root layout is
 * registered for child clicks. A struck-through original price is shown only when original_point
 * is present and differs from point.
 */
package com.sollerex.yyrewards.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.sollerex.yyrewards.utils.PointFormatUtils;

import java.util.List;

/**
 * A reward card of the home's horizontal lists (recommended, hottest, food).
 */
public class PromotionRewardsRecommendAdapter extends BaseQuickAdapter<PromotionRewardsIndexListData, BaseViewHolder> {

    public PromotionRewardsRecommendAdapter(List<PromotionRewardsIndexListData> data) {
        super(R.layout.item_promotion_rewards_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PromotionRewardsIndexListData item) {
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_promotion_rewards_cover), item.cover_image);
        helper.setText(R.id.tv_item_promotion_rewards_title, item.title)
                .setText(R.id.tv_item_promotion_rewards_merchant, item.employer_name)
                .setText(R.id.tv_item_promotion_rewards_point, PointFormatUtils.formatPoints(item.point))
                .addOnClickListener(R.id.ll_item_promotion_rewards_root);
        TextView original = helper.getView(R.id.tv_item_promotion_rewards_original_point);
        // The equality test runs on the raw server strings, before PointFormatUtils, so "200" and
        // "200.00" both show. A null or empty original_point goes straight to the blank branch.
        if (TextUtils.isEmpty(item.original_point) || item.original_point.equals(item.point)) {
            // Blanking the text leaves the view visible and in the layout.
            original.setText("");
        } else {
            original.setText(PointFormatUtils.formatPoints(item.original_point));
            // The flag set is replaced, not added to, leaving only strikethrough and antialiasing.
            original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
