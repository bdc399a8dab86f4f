/*
 * Binds each comment in the video comment popup: avatar, name, time and text, with an "@name"
 * prefix for replies. Unlike the detail list there is no report icon; only the avatar and the text
 * are child clicks.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.DetailCommentBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The comments in the reviews popup of the vertical videos; the avatar opens the profile, the text
 * answers the comment.
 */
public class PopupCommentAdapter extends BaseQuickAdapter<DetailCommentBean.CommentListBean, BaseViewHolder> {

    public PopupCommentAdapter(@Nullable List<DetailCommentBean.CommentListBean> data) {
        super(R.layout.item_news_feed_comment_popup, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DetailCommentBean.CommentListBean item) {
        ImageView avatar = helper.getView(R.id.iv_news_comment_avatar);
        GlideImageEngine.get().imageLoad(avatar, item.news_feed_avatar, com.calderio.componentservice.R.drawable.im_default_head);
        // A reply to "Bo" with body "ok" reads "@Bo ok"; an empty to_member_name shows the body as
        // is.
        String content = CheckUtil.isEmpty(item.to_member_name) ? item.body : "@" + item.to_member_name + " " + item.body;
        // A missing created_at leaves the time blank rather than formatting it.
        helper.setText(R.id.tv_news_comment_name, item.member_name)
                .setText(R.id.tv_news_comment_content, content)
                .setText(R.id.tv_news_comment_time, CheckUtil.isEmpty(item.created_at) ? "" : DateAndTimeUtil.stampToDateNewsFeed(item.created_at))
                .addOnClickListener(R.id.iv_news_comment_avatar, R.id.tv_news_comment_content);
    }
}
