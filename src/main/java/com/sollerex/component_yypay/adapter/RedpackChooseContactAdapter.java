/*
 * Binds friends to contact rows for choosing a red packet recipient, showing avatar, name and
 * follower count; taps on the row root reach the host screen through the adapter's item-child
 * click listener.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.MyFriends;

import java.util.List;

public class RedpackChooseContactAdapter extends BaseQuickAdapter<MyFriends, BaseViewHolder> {

    public RedpackChooseContactAdapter(@Nullable List<MyFriends> data) {
        super(R.layout.item_redpack_choose_contact, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyFriends item) {
        ImageView avatarIv = helper.getView(R.id.iv_contact_avatar);
        // An empty avatar URL sets the default head directly, which also replaces any picture left
        // over in a recycled row.
        if (!CheckUtil.isEmpty(item.friend_avatar)) {
            GlideImageEngine.get().imageLoad(avatarIv, item.friend_avatar, R.drawable.yypay_default_head);
        } else {
            avatarIv.setImageResource(R.drawable.yypay_default_head);
        }

        // The follower line is the count plus a fixed suffix, so a friend_follows of 120 shows as
        // "120 Followers".
        helper.setText(R.id.tv_contact_name, item.friend_name)
                .setText(R.id.tv_contact_flower, item.friend_follows + " Followers")
                .addOnClickListener(R.id.content_root);

    }
}
