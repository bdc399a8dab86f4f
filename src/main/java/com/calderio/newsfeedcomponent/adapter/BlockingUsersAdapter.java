/*
 * List adapter for blocked members. Each row loads the member's avatar, using the default head
 * image as placeholder, and sets the member's name. The Unblock area is registered as a child
 * click, so the adapter's child-click listener receives those taps with the row position.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.BlockingUsers;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The members the viewer has blocked, each with an Unblock button (a child click).
 */
public class BlockingUsersAdapter extends BaseQuickAdapter<BlockingUsers, BaseViewHolder> {

    public BlockingUsersAdapter(@Nullable List<BlockingUsers> data) {
        super(R.layout.item_blocking_members, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockingUsers item) {
        ImageView avatar = helper.getView(R.id.iv_member_avatar);
        // The placeholder comes from the component service module's resources, not from this
        // module's R.
        GlideImageEngine.get().imageLoad(avatar, item.news_feed_avatar, com.calderio.componentservice.R.drawable.im_default_head);
        helper.setText(R.id.tv_member_name, item.member_name)
                .addOnClickListener(R.id.ll_unblock);
    }
}
