/*
 * Feeds the Banner view with one page per promotion offer. onCreateHolder inflates the offer
 * layout and forces it to fill the banner. OfferHolder looks up the five views once. onBindView
 * fills them for each item: the cover through GlideImageEngine, then title, category, point and
 * original point as text.
 */
package com.sollerex.app_hk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.engine.GlideImageEngine;
import com.sollerex.app_hk.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * The banner of recommended rewards on the short HK rewards home: cover, title, category and points.
 */
public class HKRewardsShortBannerAdapter extends BannerAdapter<PromotionRewardsIndexListData, HKRewardsShortBannerAdapter.OfferHolder> {

    public HKRewardsShortBannerAdapter(List<PromotionRewardsIndexListData> datas) {
        super(datas);
    }

    @Override
    public OfferHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's pager attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_rewards_offer_banner, parent, false);
        // The banner pages through ViewPager2, which requires every page to match_parent, so the
        // inflated layout's own sizes are overridden.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new OfferHolder(view);
    }

    @Override
    public void onBindView(OfferHolder holder, PromotionRewardsIndexListData item, int position, int size) {
        // Binding depends only on item; position and size are not used.
        GlideImageEngine.get().imageLoad(holder.coverIv, item.cover_image, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
        holder.titleTv.setText(item.title);
        holder.categoryTv.setText(item.category_name);
        holder.pointTv.setText(item.point);
        holder.originalPointTv.setText(item.original_point);
    }

    /**
     * Caches the five views so each bind avoids repeated findViewById calls.
     */
    static class OfferHolder extends RecyclerView.ViewHolder {
        final ImageView coverIv;
        final TextView titleTv;
        final TextView categoryTv;
        final TextView pointTv;
        final TextView originalPointTv;

        OfferHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.iv_item_promotion_rewards_offer);
            titleTv = view.findViewById(R.id.tv_item_promotion_rewards_offer_title);
            categoryTv = view.findViewById(R.id.tv_item_promotion_rewards_offer_category);
            pointTv = view.findViewById(R.id.tv_item_promotion_rewards_offer_point);
            originalPointTv = view.findViewById(R.id.tv_item_promotion_rewards_offer_original_point);
        }
    }
}
