/*
 * Binds MyFriends into the shared friend row with an avatar, a nickname and a follower count. Taps
 * on the status view and on the row go to the adapter's child-click listener. The status view's
 * text and visibility are not set here, so they stay as the layout defines them.
 */
package com.calderio.imcomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.MyFriends;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<MyFriends, BaseViewHolder> {
    public FriendsAdapter(List<MyFriends> data) {
        super(R.layout.item_friends, data);
    }

    @Override
    public void convert(BaseViewHolder holder, MyFriends item) {
        ImageView avatar_iv = holder.getView(R.id.iv_firend_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.friend_avatar, R.drawable.yypay_default_head);
        holder.setText(R.id.tv_firend_name, item.friend_nick_name)
                .setText(R.id.tv_firend_follow, item.friend_follows + CommUtils.getString(R.string.followers))
                .addOnClickListener(R.id.tv_firend_status, R.id.content_root);
    }
}
