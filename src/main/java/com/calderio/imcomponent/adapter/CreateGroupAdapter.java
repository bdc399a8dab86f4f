/*
 * Binds MyFriends into rows with an avatar, a name label and a checkbox, and lets a caller refresh
 * only the checkbox. A change sent with the payload "check" takes a short path that re-reads
 * isCheck alone. No payload, or any other payload, runs the base class's full bind, which ends in
 * convert.
 */
package com.calderio.imcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.imcomponent.R;
import com.calderio.imcomponent.bean.MyFriends;

import java.util.List;

public class CreateGroupAdapter extends BaseQuickAdapter<MyFriends, BaseViewHolder> {
    public CreateGroupAdapter(List<MyFriends> data) {
        super(R.layout.item_create_group, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is compared. For example, notifyItemChanged(pos, "check") flips
        // the checkbox without reloading the avatar. The explicit super call reaches the library's
        // two-argument bind, not the empty override above.
        if (CheckUtil.isEmpty(payloads) || !payloads.get(0).equals("check")) {
            super.onBindViewHolder(holder, position);
        } else {
            MyFriends item = mData.get(position);
            holder.setChecked(R.id.cb_check,item.isCheck);
        }

    }

    @Override
    public void convert(BaseViewHolder holder, MyFriends item) {
        ImageView avatar_iv = holder.getView(R.id.iv_firend_avatar);
        GlideImageEngine.get().imageLoad(avatar_iv, item.friend_avatar, R.drawable.yypay_default_head);
        // Shows e.g. nick "Ann" and name "ann01" as "Ann(ann01)". Taps on ll_item_content go to
        // the adapter's child-click listener.
        holder.setText(R.id.tv_firend_name, item.friend_nick_name + "(" + item.friend_name + ")")
                .setChecked(R.id.cb_check,item.isCheck)
                .addOnClickListener(R.id.ll_item_content);
    }
}
