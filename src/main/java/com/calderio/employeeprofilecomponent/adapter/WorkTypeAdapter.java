/*
 * Shows WorkTypeBean items as item_work_type chips whose selected state follows isChoose. A tap
 * flips isChoose on the bean itself and rebinds that row. getSelectData then gathers the ticked
 * beans from the adapter's data.
 */
package com.calderio.employeeprofilecomponent.adapter;

import com.calderio.componentservice.commBean.WorkTypeBean;
import com.calderio.employeeprofilecomponent.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Work-type grid: each industry as a chip; a tap ticks or unticks it (WorkTypeBean.isChoose).
 */
public class WorkTypeAdapter extends BaseQuickAdapter<WorkTypeBean, BaseViewHolder> {

    public WorkTypeAdapter(List<WorkTypeBean> data) {
        super(R.layout.item_work_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkTypeBean item) {
        helper.setText(R.id.tv_item_work_type, item.industry);
        // The selected state is refreshed on every bind, so state-based styling follows isChoose.
        helper.getView(R.id.tv_item_work_type).setSelected(item.isChoose);
        helper.itemView.setOnClickListener(v -> {
            item.isChoose = !item.isChoose;
            // The position is read at tap time. Rebinding runs convert again, which updates the
            // selected state.
            notifyItemChanged(helper.getAdapterPosition());
        });
    }

    /**
     * The ticked industries, in list order.
     */
    public ArrayList<WorkTypeBean> getSelectData() {
        // Returns a new list each call that holds the same bean objects, so later taps change
        // those beans too.
        ArrayList<WorkTypeBean> selected = new ArrayList<>();
        for (WorkTypeBean bean : getData()) {
            if (bean.isChoose) selected.add(bean);
        }
        return selected;
    }
}
