/*
 * Shows followers with an avatar, a nickname, a follower count and a status button. The button's
 * text, colour and background depend only on whether friend is empty. A change sent with the
 * payload "follow" redraws just that button. convert does the full bind and registers clicks on
 * the button and on the row.
 */
package com.calderio.imcomponent.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.FansList;
import com.calderio.imcomponent.R;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<FansList.FansBean, BaseViewHolder> {
    public FansAdapter(List<FansList.FansBean> data) {
        super(R.layout.item_fans, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. "follow" restyles the button in place, e.g. after
        // following back, without reloading the avatar. An empty list or any other payload falls
        // through to a full bind.
        if (CheckUtil.isEmpty(payloads) || !payloads.get(0).equals("follow")) {
            super.onBindViewHolder(holder, position);
        } else {
            FansList.FansBean item = mData.get(position);
            // These three calls repeat the status branch in convert, so a change to one must be
            // made in both. An empty friend gives the follow-back text in white on the red shape.
            // Otherwise it gives the friends text in grey on the grey-outlined shape.
            holder.setText(R.id.tv_fans_status, CommUtils.getString(CheckUtil.isEmpty(item.friend) ? R.string.follow_back : R.string.friends))
                    .setTextColor(R.id.tv_fans_status, CheckUtil.isEmpty(item.friend) ? Color.WHITE : Color.parseColor("#B7B7B7"))
                    .setBackgroundRes(R.id.tv_fans_status, CheckUtil.isEmpty(item.friend) ? R.drawable.shape_profile_red_14round : R.drawable.shape_chat_white_with_gray_line_15conner);

        }

    }

    @Override
    public void convert(BaseViewHolder holder, FansList.FansBean item) {
        ImageView avatar_iv = holder.getView(R.id.iv_fans_avatar);
        // A null fans_detail gives the default head and an empty name instead of a null
        // dereference.
        if (item.fans_detail != null) {
            GlideImageEngine.get().imageLoad(avatar_iv, item.fans_detail.member_avatar, R.drawable.yypay_default_head);
        } else {
            avatar_iv.setImageResource(R.drawable.yypay_default_head);
        }
        // The count is joined straight to the followers string with no separator added here. Taps
        // on the status button and on content_root both reach the child-click listener.
        holder.setText(R.id.tv_fans_name, item.fans_detail != null ? item.fans_detail.nick_name : "")
                .setText(R.id.tv_fans_follow, item.fans_follows + CommUtils.getString(R.string.followers))
                .setText(R.id.tv_fans_status, CommUtils.getString(CheckUtil.isEmpty(item.friend) ? R.string.follow_back : R.string.friends))
                .setTextColor(R.id.tv_fans_status, CheckUtil.isEmpty(item.friend) ? Color.WHITE : Color.parseColor("#B7B7B7"))
                .setBackgroundRes(R.id.tv_fans_status, CheckUtil.isEmpty(item.friend) ? R.drawable.shape_profile_red_14round : R.drawable.shape_chat_white_with_gray_line_15conner)
                .addOnClickListener(R.id.tv_fans_status, R.id.content_root);
    }
}
