/*
 * Binds each group member row: avatar, name and, unless the row is the viewer's own, either a
 * Follow or a Following button. The constructor reads the viewer's member id once from the cached
 * user profile, and every convert call compares each row against it. Taps on the row, Follow and
 * Following arrive as child clicks for the host to handle.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupMemberResponseData;
import com.calderio.router.bean.UserProfile;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The members of a group with a Follow or Following button (none on the viewer's own row).
 */
public class GroupMembersAdapter extends BaseQuickAdapter<GroupMemberResponseData, BaseViewHolder> {

    /**
     * Stays null when no profile is cached; then no row matches the viewer and every row shows one
     * of the two buttons.
     */
    private String mMyMemberId;

    public GroupMembersAdapter(@Nullable List<GroupMemberResponseData> data) {
        super(R.layout.item_group_members, data);
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null) {
            // Concatenating with an empty string turns the id into text, so it can be compared
            // with the String member_id of each row.
            mMyMemberId = userProfile.getData().getMember_id() + "";
        }
    }

    @Override
    public void convert(BaseViewHolder helper, GroupMemberResponseData item) {
        ImageView head = helper.getView(R.id.iv_item_group_members_head);
        GlideImageEngine.get().imageLoad(head, item.news_feed_avatar, com.calderio.componentservice.R.drawable.im_default_head);
        boolean self = item.member_id != null && item.member_id.equals(mMyMemberId);
        // "1".equals keeps a null follow from throwing and counts it as not followed, so "0" or
        // null shows Follow and "1" shows Following.
        boolean following = "1".equals(item.follow);
        helper.setText(R.id.tv_item_group_member_name, item.member_name)
                .setGone(R.id.ll_item_group_member_follow, !self && !following)
                .setGone(R.id.ll_item_group_member_following, !self && following)
                .addOnClickListener(R.id.ll_item_group_members_root, R.id.ll_item_group_member_follow, R.id.ll_item_group_member_following);
    }
}
