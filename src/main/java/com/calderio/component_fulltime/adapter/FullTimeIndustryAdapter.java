/*
 * Binds industries with their name and a checkbox that mirrors isSelected. It changes no selection
 * state itself.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 行业多选列表：名称与勾选状态，点击整行由页面切换选中。
 */
public class FullTimeIndustryAdapter extends BaseQuickAdapter<FullTimeCategoryResponseData, BaseViewHolder> {

    public FullTimeIndustryAdapter(List<FullTimeCategoryResponseData> data) {
        super(R.layout.item_full_time_industry, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FullTimeCategoryResponseData item) {
        // The checkbox only reflects isSelected, so the page must flip that field and refresh the
        // row for a tap to show. Taps arrive as child clicks on ll_item_full_time_industry.
        helper.setText(R.id.tv_item_full_time_industry_name, item.name)
                .setChecked(R.id.cb_item_full_time_industry, item.isSelected)
                .addOnClickListener(R.id.ll_item_full_time_industry);
    }
}
