/*
 * Binds share targets into rows of a list. The item's type picks the icon and its frame size: type
 * 1 shows a fixed group drawable, type 2 loads the item's avatar through Glide with a default head
 * as placeholder, and any other type shows a "more" drawable in a smaller frame. Each row's root
 * is registered for child clicks, so the owner handles taps through the adapter's item-child
 * listener.
 */
package com.calderio.componentservice.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.R;
import com.calderio.componentservice.commBean.MyFirendGroups;

import java.util.List;

public class ShareContactAdapter extends BaseQuickAdapter<MyFirendGroups, BaseViewHolder> {

    public ShareContactAdapter(@Nullable List<MyFirendGroups> data) {
        super(R.layout.item_share_contact, data);
    }


    @Override
    public void convert(BaseViewHolder helper, MyFirendGroups item) {
        ImageView imageView = helper.getView(R.id.iv_icon);
        FrameLayout frameLayout = helper.getView(R.id.fl_warp);
        // The frame size is set again on every bind, because a row can be reused for an item of a
        // different type. For example, a type-3 row at 42dp reused for type 1 must grow back to
        // 48dp.
        if (item.type == 1) {
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(CommUtils.dip2px(48), CommUtils.dip2px(48)));
            imageView.setImageResource(R.drawable.dialog_share_group_icon);
        } else if (item.type == 2) {
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(CommUtils.dip2px(48), CommUtils.dip2px(48)));
            GlideImageEngine.get().imageLoad(imageView, item.avatar, R.drawable.yypay_default_head);
        } else {
            frameLayout.setLayoutParams(new LinearLayout.LayoutParams(CommUtils.dip2px(42), CommUtils.dip2px(42)));
            imageView.setImageResource(R.drawable.dialog_share_more_icon);
        }
        // Taps on ll_item_root reach the adapter's item-child click listener, not its item click
        // listener.
        helper
                .setText(R.id.tv_name, item.name)
                .addOnClickListener(R.id.ll_item_root);
    }

}
