/*
 * Binds each size name and marks the chosen row by switching the box background between a blue
 * rounded border and a gray rounded shape. No click is registered here; the adapter only reflects
 * isSelected.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.ClothingSizeBean;

import java.util.List;

/**
 * The clothing sizes; the chosen row is marked.
 */
public class ClothingSizeAdapter extends BaseQuickAdapter<ClothingSizeBean, BaseViewHolder> {

    public ClothingSizeAdapter(@Nullable List<ClothingSizeBean> data) {
        super(R.layout.item_clothing_size, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingSizeBean item) {
        helper.setText(R.id.tv_clothing_size, item.name);
        // Both branches set a background, so a recycled row never keeps the previous item's look.
        helper.setBackgroundRes(R.id.ll_clothing_size_box, item.isSelected ? R.drawable.shape_app_blue_13round_boder : R.drawable.shape_disenable_gray_3round);
    }
}
