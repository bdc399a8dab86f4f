/*
 * Binds each time-range row and shows the placeholder words Start and End while a bound is empty.
 * The two dates and delete are registered as child clicks, so the host handles picking and
 * removal.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;

import java.util.List;

/**
 * The time ranges being edited: start and end pickers and a delete button per row (child clicks).
 */
public class AvailabilityAddAdapter extends BaseQuickAdapter<AvailabityAdapterBean, BaseViewHolder> {

    public AvailabilityAddAdapter(@Nullable List<AvailabityAdapterBean> data) {
        super(R.layout.item_availity_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AvailabityAdapterBean item) {
        // An empty time shows the placeholder, so a new row shows Start and End rather than blank
        // pickers.
        helper.setText(R.id.tv_start_date, CheckUtil.isEmpty(item.startTime) ? "Start" : item.startTime);
        helper.setText(R.id.tv_end_date, CheckUtil.isEmpty(item.endTime) ? "End" : item.endTime);
        helper.addOnClickListener(R.id.tv_start_date, R.id.tv_end_date, R.id.tv_delete);
    }
}
