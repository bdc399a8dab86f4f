/*
 * Lists recommended members with an avatar, a formatted name and a follow-status button. setStatus
 * maps the status to text, text color and background: 1 and 2 both show the red follow style, 3
 * shows friends and 4 shows following, each on a gray-outlined white shape. A "follow" payload
 * rebinds only the status button after the status changes, and other binds use the base adapter's
 * full bind. Taps on the row content and on the status button both go to the item-child click
 * listener.
 */
package com.calderio.imcomponent.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.PriviteInfoUtils;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.RecommendFirends;

import java.util.List;

public class AddFriendsAdapter extends BaseQuickAdapter<RecommendFirends, BaseViewHolder> {


    public AddFriendsAdapter(List<RecommendFirends> data) {
        super(R.layout.item_add_friends, data);
    }

    @SuppressLint("SetTextI18n")
    private void setStatus(TextView textView, int status) {
        if (status == 1) {
            textView.setText(CommUtils.getString(R.string.follow));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.shape_profile_red_14round);
        } else if (status == 2) {
            textView.setText(CommUtils.getString(R.string.follow));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setBackgroundResource(R.drawable.shape_profile_red_14round);
        } else if (status == 3) {
            textView.setText(CommUtils.getString(R.string.friends));//互相已关注
            textView.setTextColor(Color.parseColor("#B7B7B7"));
            textView.setBackgroundResource(R.drawable.shape_chat_white_with_gray_line_15conner);
        } else if (status == 4) {
            textView.setText(CommUtils.getString(R.string.following));//自己关注对方
            textView.setTextColor(Color.parseColor("#B7B7B7"));
            textView.setBackgroundResource(R.drawable.shape_chat_white_with_gray_line_15conner);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, RecommendFirends item) {
        ImageView img_avatar = helper.getView(R.id.iv_member_avatar);
        // item.member_info is read here without a null check, so every item needs it set.
        GlideImageEngine.get().imageLoad(img_avatar, item.member_info.news_feed_avatar, R.drawable.yypay_default_head);
        // The status style is applied before the row's other fields, and it is also the only thing
        // the "follow" payload path refreshes.
        setStatus(helper.getView(R.id.tv_member_status), item.status);
        helper
                .setText(R.id.tv_member_name, PriviteInfoUtils.formatNameWithNiceNameSmall(item.member_info.member_name, item.member_info.nick_name))
                .setGone(R.id.tv_member_status, true)
                .addOnClickListener(R.id.ll_item_content, R.id.tv_member_status);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        // Only the first payload is compared. For "follow", the status is read again from mData at
        // this position and restyled, without reloading the avatar.
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("follow")) {
            RecommendFirends bean = mData.get(positions);
            setStatus(holder.getView(R.id.tv_member_status), bean.status);
        } else {
            super.onBindViewHolder(holder, positions);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }
}
