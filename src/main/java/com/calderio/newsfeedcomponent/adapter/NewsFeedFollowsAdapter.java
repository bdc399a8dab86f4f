/*
 * Binds each followed member: avatar, display name and a button reading Following or Friends. The
 * button gets its own click listener, which hands the row position and bean to the listener set
 * through setOnItemClickListener. The avatar is registered as a child click of the base adapter
 * instead.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.FollowList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The members the viewer follows; the Following / Friends button hands its row to the listener
 * (to unfollow), the avatar is a child click.
 */
public class NewsFeedFollowsAdapter extends BaseQuickAdapter<FollowList.FollowBean, BaseViewHolder> {

    /**
     * A separate type from the base adapter's listener of the same name, so the setter below is an
     * overload and only the follow button reports through it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, FollowList.FollowBean bean);
    }

    private OnItemClickListener mListener;

    public NewsFeedFollowsAdapter(@Nullable List<FollowList.FollowBean> data) {
        super(R.layout.item_news_feed_follows, data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, FollowList.FollowBean item) {
        ImageView avatar = helper.getView(R.id.iv_member_avatar);
        String name = null;
        if (item.follow_detail != null) {
            GlideImageEngine.get().imageLoad(avatar, item.follow_detail.member_avatar, com.calderio.componentservice.R.drawable.im_default_head);
            // The nickname wins when present, else the member name; with no follow_detail the name
            // stays null and is shown blank.
            name = CheckUtil.isEmpty(item.follow_detail.nick_name) ? item.follow_detail.member_name : item.follow_detail.nick_name;
        }
        helper.setText(R.id.tv_member_name, name == null ? "" : name)
                .setText(R.id.tv_member_follow, CommUtils.getString(CheckUtil.isEmpty(item.friend)
                        ? com.calderio.componentservice.R.string.following : com.calderio.componentservice.R.string.friends))
                .addOnClickListener(R.id.iv_member_avatar);
        // Replaced on every bind so the lambda holds the current item; the position is read at tap
        // time, so it follows moves, and can be RecyclerView.NO_POSITION when the row is no longer
        // bound.
        helper.getView(R.id.tv_member_follow).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(helper.getAdapterPosition(), item);
            }
        });
    }
}
