/*
 * Binds one option of a filter group to a text chip. Each bind sets the name, registers the chip
 * for child clicks and styles it from isSelect, using blue text and the selected background when
 * it is set, and the dark text and normal background otherwise.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PartSortBean;

import java.util.List;

/**
 * 兼职筛选弹窗中的一组选项(性别、时薪、语言……),选中项高亮
 */
public class PartTimeJobFilterAdapter extends BaseQuickAdapter<PartSortBean, BaseViewHolder> {

    public PartTimeJobFilterAdapter(@Nullable List<PartSortBean> data) {
        super(R.layout.item_part_time_job_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PartSortBean item) {
        // Taps on the name view reach the adapter's child-click listener, not its item-click
        // listener.
        helper.addOnClickListener(R.id.tv_filter_name);
        helper.setText(R.id.tv_filter_name, item.name);
        // Both branches set the colour and the background on every bind, so a reused holder cannot
        // keep the selected look of an earlier item.
        helper.setTextColor(R.id.tv_filter_name, CommUtils.getColor(item.isSelect
                ? com.calderio.componentservice.R.color.app_blue
                : com.calderio.componentservice.R.color.cs_ui_text_dark));
        helper.setBackgroundRes(R.id.tv_filter_name, item.isSelect
                ? com.calderio.componentservice.R.drawable.uk_filter_item_selected
                : com.calderio.componentservice.R.drawable.uk_filter_item_normal);
    }
}
