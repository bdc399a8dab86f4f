/*
 * Binds locations with their name and a checkbox that mirrors isSelected. It keeps no selection
 * state of its own.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 地址多选列表：名称与勾选状态，点击整行由页面切换选中。
 */
public class FullTimeLocationAdapter extends BaseQuickAdapter<FullTimeLocationListResponseData, BaseViewHolder> {

    public FullTimeLocationAdapter(List<FullTimeLocationListResponseData> data) {
        super(R.layout.item_full_time_location, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FullTimeLocationListResponseData item) {
        // The page must flip isSelected and refresh the row for a tap to show. Taps come through
        // as child clicks on ll_item_full_time_location, not item clicks.
        helper.setText(R.id.tv_item_full_time_location_name, item.name)
                .setChecked(R.id.cb_item_full_time_location, item.isSelected)
                .addOnClickListener(R.id.ll_item_full_time_location);
    }
}
