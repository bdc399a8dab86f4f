/*
 * Binds SearchFirendGroup results into the add-friends row with an avatar and a name. It always
 * hides the status view and reports row taps through the child-click listener.
 */
package com.calderio.imcomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.SearchFirendGroup;

import java.util.List;

public class SearchFriendGroupAdapter extends BaseQuickAdapter<SearchFirendGroup, BaseViewHolder> {
    public SearchFriendGroupAdapter(List<SearchFirendGroup> data) {
        super(R.layout.item_add_friends, data);
    }

    @Override
    public void convert(BaseViewHolder holder, SearchFirendGroup item) {
        ImageView avatar_iv = holder.getView(R.id.iv_member_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.avatar, R.drawable.yypay_default_head);

        // setGone with false sets the status view GONE on every bind, so this adapter never shows
        // it and the row closes up around it.
        holder.setText(R.id.tv_member_name, item.name)
                .setGone(R.id.tv_member_status,false)
                .addOnClickListener(R.id.ll_item_content);
    }
}
