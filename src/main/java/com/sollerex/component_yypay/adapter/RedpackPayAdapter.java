/*
 * Shows red packet covers as selectable tiles whose background is highlighted while the item's
 * isSelected flag is true. A full bind loads the cover and title through convert. A notify
 * carrying the payload "select" only repaints the highlight from the current isSelected, so
 * selections can change without reloading images.
 */
package com.sollerex.component_yypay.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.RedpackConverBean;

import java.util.List;

public class RedpackPayAdapter extends BaseQuickAdapter<RedpackConverBean, BaseViewHolder> {

    public RedpackPayAdapter(@Nullable List<RedpackConverBean> data) {
        super(R.layout.item_redpack_pay, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RedpackConverBean item) {
        ImageView coverIv = helper.getView(R.id.iv_redpack_cover);
        if (!CheckUtil.isEmpty(item.cover)) {
            GlideImageEngine.get().imageLoad(coverIv, item.cover);
        } else {
            coverIv.setImageResource(R.drawable.yypay_redpack_home_renpadk_normal);
        }

        helper.setBackgroundColor(R.id.fl_item_box, item.isSelected ? Color.parseColor("#FFDA44") : Color.TRANSPARENT)
                .addOnClickListener(R.id.fl_item_box)
                .setText(R.id.tv_redpack_name, item.title);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked; any other payload, or none, falls through to a full
        // bind.
        if (!CheckUtil.isEmpty(payloads)) {
            if (payloads.get(0).equals("select")) {
                RedpackConverBean dataBean = mData.get(position);
                holder.setBackgroundColor(R.id.fl_item_box, dataBean.isSelected ? Color.parseColor("#FFDA44") : Color.TRANSPARENT);
                return;
            }
        }
        // This calls the base class's two-argument bind, not the empty override below, so the full
        // bind with convert still runs.
        super.onBindViewHolder(holder, position);
    }

    /**
     * Left empty, because full binds reach the base class through the super call in the payload
     * overload.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
    }
}
