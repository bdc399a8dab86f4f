package com.calderio.employeeprofilecomponent.adapter;

import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.response.RedPacketResponseDataList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Red packet rows: title, amount, date and time, and when it was applied; the row root is a child
 * click (it opens the rules).
 */
public class RedPacketAdapter extends BaseQuickAdapter<RedPacketResponseDataList, BaseViewHolder> {

    public RedPacketAdapter(List<RedPacketResponseDataList> data) {
        super(R.layout.item_red_packet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RedPacketResponseDataList item) {
        helper.setText(R.id.tv_item_red_packet_title, item.title)
                .setText(R.id.tv_item_red_packet_money, item.face_value)
                .setText(R.id.tv_item_red_packet_date, item.job_date)
                .setText(R.id.tv_item_red_packet_time, item.job_time)
                .setText(R.id.tv_item_red_packet_applied_time, item.created_at)
                .addOnClickListener(R.id.ll_item_red_packet_root);
    }
}
