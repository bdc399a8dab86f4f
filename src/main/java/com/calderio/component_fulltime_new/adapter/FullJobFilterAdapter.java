/*
 * Binds one filter label per option and styles it from isSelect.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.component_fulltime_new.bean.FullJobSortBean;

/**
 * 筛选弹窗中的一个选项标签；选中为蓝底白字
 */
public class FullJobFilterAdapter extends BaseQuickAdapter<FullJobSortBean, BaseViewHolder> {

    public FullJobFilterAdapter(@Nullable List<FullJobSortBean> data) {
        super(R.layout.item_full_job_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobSortBean item) {
        // The label itself is the child click view, so taps go to the item-child click listener.
        helper.addOnClickListener(R.id.tv_part_time_job_filter_label);
        // Unselected labels get the blue border shape and blue text. The adapter only reads
        // isSelect, so whoever handles the click must change it and refresh the list.
        helper.setText(R.id.tv_part_time_job_filter_label, item.name)
                .setBackgroundRes(R.id.tv_part_time_job_filter_label, item.isSelect
                        ? com.calderio.componentservice.R.drawable.shape_25round_main_blue
                        : com.calderio.componentservice.R.drawable.shape_25round_main_blue_border)
                .setTextColor(R.id.tv_part_time_job_filter_label, CommUtils.getColor(item.isSelect
                        ? com.calderio.componentservice.R.color.white
                        : com.calderio.componentservice.R.color.app_blue));
    }
}
