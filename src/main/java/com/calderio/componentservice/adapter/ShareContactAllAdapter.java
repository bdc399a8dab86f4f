/*
 * Lists contacts with an avatar, a name and a checkbox that mirrors each item's isCheck flag. A
 * "check" payload starts a partial bind that only resets the checkbox, so toggling a row does not
 * reload its avatar. Any other bind falls back to the base adapter's full bind, which ends in
 * convert.
 */
package com.calderio.componentservice.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.MyFirendGroups;

import java.util.List;

public class ShareContactAllAdapter extends BaseQuickAdapter<MyFirendGroups, BaseViewHolder> {


    public ShareContactAllAdapter(List<MyFirendGroups> data) {
        super(R.layout.item_share_contact_all, data);
    }


    @Override
    public void convert(BaseViewHolder helper, MyFirendGroups item) {
        ImageView imageView = helper.getView(R.id.iv_firend_avatar);
        GlideImageEngine.get().imageLoad(imageView, item.avatar, R.drawable.yypay_default_head);
        helper
                .setText(R.id.tv_firend_name, item.name)
                .setChecked(R.id.cb_check, item.isCheck)
                .addOnClickListener(R.id.ll_item_content);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        // Only the first payload is looked at. ShareAllContactPopup sends "check" after flipping
        // isCheck, so a toggle at position 3 rebinds only that checkbox from mData.get(3).
        if (!CheckUtil.isEmpty(payloads) && payloads.get(0).equals("check")) {
            MyFirendGroups bean = mData.get(positions);
            holder.setChecked(R.id.cb_check, bean.isCheck);
        } else {
            super.onBindViewHolder(holder, positions);
        }
    }

    /**
     * Left empty. Full binds reach the base class directly through super in the payload overload
     * above, so they do not pass through this override.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }
}
