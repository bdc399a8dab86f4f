/*
 * Binds friends to transfer rows with avatar and name; the row root is a child click target
 * handled through the host's item-child click listener.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.MyFriends;

import java.util.List;

public class TransferFriendsAdapter extends BaseQuickAdapter<MyFriends, BaseViewHolder> {

    public TransferFriendsAdapter(List<MyFriends> data) {
        super(R.layout.item_transfer_friends, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyFriends item) {
        ImageView firIvHead = helper.getView(R.id.iv_firend_avatar);

        // Unlike the other friend lists, this calls the engine even for an empty avatar, with the
        // default head as the placeholder drawable.
        GlideImageEngine.get().imageLoad(firIvHead, item.friend_avatar, R.drawable.yypay_default_head);

        helper.setText(R.id.tv_firend_name, item.friend_name).addOnClickListener(R.id.content_root);
    }
}
