/*
 * Reuses the create-group row to show group members with a checkbox bound to isCheck, and reports
 * row taps through the child-click listener. It has no payload path, so any change rebinds the
 * whole row, avatar included.
 */
package com.calderio.imcomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.commBean.GroupDetail;
import com.calderio.imcomponent.R;

import java.util.List;

public class GroupRemoveMemberAdapter extends BaseQuickAdapter<GroupDetail.MemberBean, BaseViewHolder> {
    public GroupRemoveMemberAdapter(List<GroupDetail.MemberBean> data) {
        super(R.layout.item_create_group, data);
    }


    @Override
    public void convert(BaseViewHolder holder, GroupDetail.MemberBean item) {
        ImageView avatar_iv = holder.getView(R.id.iv_firend_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.news_feed_avatar, R.drawable.yypay_default_head);
        holder.setText(R.id.tv_firend_name, item.member_name)
                .setChecked(R.id.cb_check,item.isCheck)
                .addOnClickListener(R.id.ll_item_content);
    }
}
