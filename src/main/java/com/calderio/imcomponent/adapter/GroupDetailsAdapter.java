/*
 * Draws the group member avatar grid. Real members show their avatar. Entries without one are told
 * apart by id, so add and remove tiles can sit in the same list as members. Every avatar is
 * clickable through the child-click listener.
 */
package com.calderio.imcomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;

import java.util.List;

public class GroupDetailsAdapter extends BaseQuickAdapter<GroupDetail.MemberBean, BaseViewHolder> {
    public GroupDetailsAdapter(List<GroupDetail.MemberBean> data) {
        super(R.layout.item_group_details, data);
    }

    @Override
    public void convert(BaseViewHolder holder, GroupDetail.MemberBean item) {
        ImageView avatar_iv = holder.getView(R.id.iv_group_member_avatar);
        // A non-empty avatar wins over the id check, so an entry with id -1 or -2 that has an
        // avatar shows that image instead of its icon.
        if (!CheckUtil.isEmpty(item.news_feed_avatar)) {
            GlideImageEngine.get().imageLoad(avatar_iv, item.news_feed_avatar, R.drawable.yypay_default_head);
        } else {
            // id -1 / -2 mark the add / remove member entries
            if (item.id == -1) {
                avatar_iv.setImageResource(R.drawable.chat_group_member_add);
            } else if (item.id == -2) {
                avatar_iv.setImageResource(R.drawable.chat_group_member_jian);
            } else {
                // Setting the default head explicitly also clears any image left on a recycled
                // view.
                avatar_iv.setImageResource(R.drawable.yypay_default_head);
            }
        }

        holder.addOnClickListener(R.id.iv_group_member_avatar);

    }
}
