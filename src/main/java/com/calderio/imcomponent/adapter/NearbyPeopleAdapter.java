/*
 * Shows nearby users with an avatar, a name, a gender icon after the name, a distance and an
 * introduction that appears only when present. Row taps go to the child-click listener.
 */
package com.calderio.imcomponent.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.NearByMember;

import java.util.List;

public class NearbyPeopleAdapter extends BaseQuickAdapter<NearByMember, BaseViewHolder> {
    public NearbyPeopleAdapter(List<NearByMember> data) {
        super(R.layout.item_nearby_people, data);
    }

    @Override
    public void convert(BaseViewHolder helper, NearByMember item) {
        ImageView avatar_iv = helper.getView(R.id.iv_member_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.avatar, R.drawable.yypay_default_head);
        TextView name_tv = helper.getView(R.id.tv_member_name);
        name_tv.setText(item.name);
        // setCompoundDrawables draws by the drawable's bounds, so the bounds must be set first.
        // Here they are set to the drawable's minimum size to show it at its natural size.
        if (item.gender == 1) { //1男生 2女生
            Drawable d = mContext.getResources().getDrawable(R.drawable.iv_chat_nearby_male);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            name_tv.setCompoundDrawables(null, null, d, null);
        } else if (item.gender == 2) {
            Drawable d = mContext.getResources().getDrawable(R.drawable.iv_chat_nearby_female);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            name_tv.setCompoundDrawables(null, null, d, null);
        } else {
            // Any other gender clears the icon, so a recycled row never shows the previous user's
            // icon.
            name_tv.setCompoundDrawables(null, null, null, null);
        }

        // For example, a distant of 300 shows "within 300". setGone(id, true) makes the intro
        // visible, so an empty introduction is set GONE and the row shrinks.
        helper.setText(R.id.tv_member_dist, "within " + item.distant)
                .setGone(R.id.tv_member_intro, !CheckUtil.isEmpty(item.introduction))
                .setText(R.id.tv_member_intro, item.introduction)
                .addOnClickListener(R.id.ll_item_content);
    }
}
