/*
 * Binds availability entries to one row layout. The entry's type picks the marker colour, the time
 * text and whether the edit action is shown.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.AvailabityAdapterBean;

import java.util.List;

public class AvailabilityAdapter extends BaseQuickAdapter<AvailabityAdapterBean, BaseViewHolder> {

    public AvailabilityAdapter(@Nullable List<AvailabityAdapterBean> data) {
        super(R.layout.item_availity_date, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AvailabityAdapterBean item) {
        helper.setImageResource(R.id.iv_task_img, item.type == 3 ? R.drawable.adhoc_availability_rect_blue : R.drawable.adhoc_availability_rect_red);
        helper.setText(R.id.tv_task_title, item.title);
        // Type 2 shows "All Day". Any other type joins the two times, so startTime "9:00" and
        // endTime "17:00" give "9:00-17:00".
        helper.setText(R.id.tv_task_date_time, item.type == 2 ? "All Day" : (item.startTime + "-" + item.endTime));
        // Type 3 rows get the blue marker and no edit action. All other types get the red marker
        // and a visible edit action.
        helper.setVisible(R.id.tv_edit, item.type == 3 ? false : true);
        // Edit taps reach the host through the adapter's child-click listener, which gets the row
        // position.
        helper.addOnClickListener(R.id.tv_edit);
    }
}
