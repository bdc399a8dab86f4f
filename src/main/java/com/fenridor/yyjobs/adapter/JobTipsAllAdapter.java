/*
 * Renders a list of tip cards with a title, optional description, date, cover image and like,
 * comment and share counters. Clicks on the details area and on each counter go to the adapter's
 * child-click listener. A full bind goes through convert, while notifying an item with the payload
 * "abcd" takes a lighter path that redraws only the three counters from the bean in mData. Both
 * paths apply the same display rules, so any change to how the counters look has to be made in
 * both places.
 */
package com.fenridor.yyjobs.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.JobsTipsResult;

import java.util.List;

public class JobTipsAllAdapter extends BaseQuickAdapter<JobsTipsResult.TipsBean, BaseViewHolder> {
    public JobTipsAllAdapter(List<JobsTipsResult.TipsBean> data) {
        super(R.layout.item_jobs_tips_all, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JobsTipsResult.TipsBean item) {
        // setGone here takes a visibility flag, so the description view is shown only when the
        // description is non-empty and is removed from the layout otherwise.
        helper.setText(R.id.tv_tips_title, item.title)
                .setText(R.id.tv_tips_content, item.description)
                .setGone(R.id.tv_tips_content, !CheckUtil.isEmpty(item.description))
                .setText(R.id.tv_tips_date, item.created_at);

        ImageView view = helper.getView(R.id.iv_tips_image);
        GlideImageEngine.get().imageLoad(view, item.cover_image, com.calderio.componentservice.R.drawable.iv_promotion_home_default_picture, false, true);

        // Each counter shows its number in black when it is above zero; otherwise it falls back to
        // a word label in light gray with an inactive icon. For example, comments_count 3 shows
        // "3", and comments_count 0 shows the comments string. The like icon depends on the liked
        // flag rather than on likes_count.
        helper.setImageResource(R.id.iv_tips_like_icon, item.liked ? com.calderio.newsfeedcomponent.R.drawable.newsfeed_emoji_like_small : com.calderio.newsfeedcomponent.R.drawable.newsfeed_graylike_icon)
                .setImageResource(R.id.iv_tips_comment_icon, item.comments_count > 0 ? com.calderio.newsfeedcomponent.R.drawable.news_feed_comments : com.calderio.newsfeedcomponent.R.drawable.news_feed_comments_un)
                .setImageResource(R.id.iv_tips_share_icon, item.shares_count > 0 ? com.calderio.newsfeedcomponent.R.drawable.news_feed_share_do : com.calderio.newsfeedcomponent.R.drawable.news_feed_share_un)

                .setText(R.id.tv_tips_comment_num, item.comments_count > 0 ? item.comments_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                .setTextColor(R.id.tv_tips_comment_num, CommUtils.getColor(item.comments_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setText(R.id.tv_tips_share_num, item.shares_count > 0 ? item.shares_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.share))
                .setTextColor(R.id.tv_tips_share_num, CommUtils.getColor(item.shares_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setText(R.id.tv_tips_like_num, item.likes_count > 0 ? item.likes_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.like))
                .setTextColor(R.id.tv_tips_like_num, CommUtils.getColor(item.likes_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))

                .addOnClickListener(R.id.ll_tips_details, R.id.ll_tips_like_root, R.id.ll_tips_comment_root, R.id.ll_tips_share_root);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // Only the first payload is checked: with no payloads, or any other first payload, the row
        // gets the two-argument bind, which runs convert for ordinary rows. Callers must therefore
        // pass exactly "abcd" to notifyItemChanged to get the partial refresh.
        if (CheckUtil.isEmpty(payloads) || !payloads.get(0).equals("abcd")) {
            super.onBindViewHolder(holder, position);
            return;
        }
        // Partial refresh: only update the like / comment / share counters
        JobsTipsResult.TipsBean item = mData.get(position);
        // Uses the same counter rules as convert; the title, description, date and cover image are
        // left as they were.
        holder.setImageResource(R.id.iv_tips_like_icon, item.liked ? com.calderio.newsfeedcomponent.R.drawable.newsfeed_emoji_like_small : com.calderio.newsfeedcomponent.R.drawable.newsfeed_graylike_icon)
                .setImageResource(R.id.iv_tips_comment_icon, item.comments_count > 0 ? com.calderio.newsfeedcomponent.R.drawable.news_feed_comments : com.calderio.newsfeedcomponent.R.drawable.news_feed_comments_un)
                .setImageResource(R.id.iv_tips_share_icon, item.shares_count > 0 ? com.calderio.newsfeedcomponent.R.drawable.news_feed_share_do : com.calderio.newsfeedcomponent.R.drawable.news_feed_share_un)

                .setText(R.id.tv_tips_comment_num, item.comments_count > 0 ? item.comments_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.comments))
                .setTextColor(R.id.tv_tips_comment_num, CommUtils.getColor(item.comments_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setText(R.id.tv_tips_share_num, item.shares_count > 0 ? item.shares_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.share))
                .setTextColor(R.id.tv_tips_share_num, CommUtils.getColor(item.shares_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray))
                .setText(R.id.tv_tips_like_num, item.likes_count > 0 ? item.likes_count + "" : CommUtils.getString(com.calderio.componentservice.R.string.like))
                .setTextColor(R.id.tv_tips_like_num, CommUtils.getColor(item.likes_count > 0 ? com.calderio.componentservice.R.color.black : com.calderio.componentservice.R.color.home_item_text_light_gray));
    }
}
