/*
 * Binds a reward's reviews into rows of a single layout: reviewer avatar, star rating, reviewer
 * name, comment and creation time.
 */
package com.sollerex.yyrewards.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commWidget.StarBar;
import com.calderio.promotionscomponent.R;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;

import java.util.List;

public class RewardsReviewAdapter extends BaseQuickAdapter<PromotionRewardsDetailResponseData.ReviewsData, BaseViewHolder> {


    public RewardsReviewAdapter(List<PromotionRewardsDetailResponseData.ReviewsData> dataList) {
        super(R.layout.item_promotion_reviews, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionRewardsDetailResponseData.ReviewsData item) {
        ImageView head = helper.getView(R.id.iv_item_promotion_reviews_head);
        // The default head drawable is passed along with the avatar URL.
        GlideImageEngine.get().imageLoad(head,item.news_feed_avatar,
                R.drawable.im_default_head);
        StarBar starBar = helper.getView(R.id.star_bar_item_promotion_reviews_stars);
        // rate arrives as a string and is parsed to a float star mark, so "4.5" gives 4.5 stars.
        starBar.setStarMark(Float.valueOf(item.rate));
        // A null or empty member name is shown as "-".
        if(TextUtils.isEmpty(item.member_name)){
            helper.setText(R.id.tv_item_promotion_reviews_name,"-");
        }else {
            helper.setText(R.id.tv_item_promotion_reviews_name,item.member_name);
        }
        helper.setText(R.id.tv_item_promotion_reviews_content,item.comment)
                .setText(R.id.tv_item_promotion_reviews_time,item.created_time);
    }
}
