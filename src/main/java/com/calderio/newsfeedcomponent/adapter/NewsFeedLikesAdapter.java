/*
 * Binds each user who reacted to a news post to a row with an avatar, a name, an optional small
 * emoticon and a follow button. The current user's member id comes once from the cached profile at
 * construction and is used to hide the follow button on the user's own row. The button's label,
 * background and text color all switch on whether the follow field is empty, and taps on the
 * button and the avatar are reported as child clicks.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.NewsFeedEmotionManager;
import com.calderio.newsfeedcomponent.bean.response.NewsFeedLikes;
import com.calderio.router.bean.UserProfile;

import java.util.List;

public class NewsFeedLikesAdapter extends BaseQuickAdapter<NewsFeedLikes.ListBean, BaseViewHolder> {

    //自己的member id
    private String mMyMemberId;

    public NewsFeedLikesAdapter(@Nullable List<NewsFeedLikes.ListBean> data) {
        super(R.layout.item_news_feed_detail_likes, data);

        //获取缓存
        UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (mUserProfile != null && mUserProfile.getData() != null) {
            // The id is kept as a string so it can be compared with member_id; with no cached
            // profile it stays null, and the follow button then shows on every row because
            // equals(null) returns false.
            mMyMemberId = mUserProfile.getData().getMember_id() + "";
        }
    }

    @Override
    public void convert(BaseViewHolder helper, NewsFeedLikes.ListBean item) {
        ImageView iconIv = helper.getView(R.id.iv_member_avatar);
        GlideImageEngine.get().imageLoad(iconIv, item.member.news_feed_avatar);
        //表情
        ImageView emotionIm = helper.getView(R.id.iv_emotion_like);
        // Emoticon id 0 means no reaction icon; any other id is looked up for its small drawable.
        // Both branches set visibility, because rows are recycled and would otherwise keep an
        // earlier row's icon.
        if (item.emoticon_id == 0) {
            emotionIm.setVisibility(View.GONE);
        } else {
            emotionIm.setVisibility(View.VISIBLE);
            emotionIm.setImageResource(NewsFeedEmotionManager.getInstance().getEmotionById(item.emoticon_id).smallEmoticonRes);
        }
        //添加数据
        helper.setText(R.id.tv_member_name, item.member.member_name)
                .setText(R.id.tv_member_follow, CommUtils.getString(CheckUtil.isEmpty(item.follow) ? com.calderio.componentservice.R.string.follow : com.calderio.componentservice.R.string.following))
                .setBackgroundRes(R.id.tv_member_follow, CheckUtil.isEmpty(item.follow) ? R.drawable.shape_news_feed_follow : R.drawable.shape_news_feed_follow_gray)
                .setTextColor(R.id.tv_member_follow, CheckUtil.isEmpty(item.follow) ? CommUtils.getColor(com.calderio.componentservice.R.color.white) : CommUtils.getColor(com.calderio.componentservice.R.color.news_feed_follow_text_black))
                .setGone(R.id.tv_member_follow, !item.member_id.equals(mMyMemberId))
                .addOnClickListener(R.id.tv_member_follow).addOnClickListener(R.id.iv_member_avatar);
    }
}
