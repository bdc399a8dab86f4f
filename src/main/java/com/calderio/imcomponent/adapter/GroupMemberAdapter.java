/*
 * Lists group members with an avatar, a name, a follower count and a role badge. Role 1 gets a
 * blue "admin" badge and role 2 a yellow "Owner" badge. Any other role removes the badge. Row taps
 * go to the child-click listener.
 */
package com.calderio.imcomponent.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;

import java.util.List;

public class GroupMemberAdapter extends BaseQuickAdapter<GroupDetail.MemberBean, BaseViewHolder> {
    public GroupMemberAdapter(List<GroupDetail.MemberBean> data) {
        super(R.layout.item_group_member, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GroupDetail.MemberBean item) {
        ImageView avatar_iv = holder.getView(R.id.iv_group_member_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.news_feed_avatar, R.drawable.yypay_default_head);
        TextView role_tv = holder.getView(R.id.tv_group_member_role);
        // 1管理员 2群主
        if (item.role == 1) {
            role_tv.setVisibility(View.VISIBLE);
            role_tv.setBackgroundResource(R.drawable.shape_chat_white_with_blue_line_5conner);
            role_tv.setText("admin");
            role_tv.setTextColor(Color.parseColor("#0096F5"));
        } else if (item.role == 2) {
            role_tv.setVisibility(View.VISIBLE);
            role_tv.setBackgroundResource(R.drawable.shape_chat_white_with_yellow_line_5conner);
            role_tv.setText("Owner");
            role_tv.setTextColor(CommUtils.getColor(R.color.fulltime_yellow_text));
        } else {
            // GONE takes the badge out of the layout, so a recycled row never keeps an earlier
            // member's badge or its blank space.
            role_tv.setVisibility(View.GONE);
        }
        // For example, follows 5 shows "5 Followers". This label and the badge texts are fixed
        // English strings in this class.
        holder.setText(R.id.tv_group_member_name, item.member_name)
                .setText(R.id.tv_group_member_follow, item.follows + " Followers")
                .addOnClickListener(R.id.ll_item_content);
    }
}
