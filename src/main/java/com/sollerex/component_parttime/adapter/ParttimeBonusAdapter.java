/*
 * Binds bonus red packet records to item_parttime_bonus rows with title, job date and time, apply
 * time and a money amount. The amount drops its ".00" when it has no cents, and the row background
 * and amount color follow the received flag.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;

import java.util.List;

public class ParttimeBonusAdapter extends BaseQuickAdapter<RedPacketResponseData, BaseViewHolder> {

    public ParttimeBonusAdapter(@Nullable List<RedPacketResponseData> list) {
        super(R.layout.item_parttime_bonus, list);
    }

    @Override
    public void convert(BaseViewHolder helper, RedPacketResponseData item) {
        // Root taps reach the host through the adapter's child click callback.
        helper.addOnClickListener(R.id.ll_item_red_packet_root);
        helper.setText(R.id.tv_item_red_packet_title, item.title)
              .setText(R.id.tv_item_red_packet_date, item.job_date)
              .setText(R.id.tv_item_red_packet_time, item.job_time)
              .setText(R.id.tv_item_red_packet_applied_time, item.created_at);

        // Cents part of the value: "12.00" gives 1200 % 100 = 0, "12.50" gives 50; face_value must
        // parse as a number or Float.valueOf throws.
        float decimal = Float.valueOf(item.face_value) * 100 % 100;

        if (decimal == 0){
            // Cuts the last three characters, so this relies on a whole value being written with a
            // dot and two digits, e.g. "12.00" shows as "12".
            helper.setText(R.id.tv_item_red_packet_money,
                    SalaryUtils.getCurrencySignByCountry(false) + item.face_value.substring(0, item.face_value.length() -3));
        }else {
            helper.setText(R.id.tv_item_red_packet_money,
                    SalaryUtils.getCurrencySignByCountry(false) + item.face_value);
        }

        // "0":未领取  "1":已领取 "2": 已取消不能领取
        if (item.received.equals("0")){
            // received must be non-null; only "0" gets the red background and red amount.
            helper.setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_red_bg)
                    .setTextColor(R.id.tv_item_red_packet_money, CommUtils.getColor(com.calderio.componentservice.R.color.profile_red));
        }else if (item.received.equals("2")) {
            // "2" has its own background from the shared component resources; every value other
            // than "0" and "2" falls to the gray background below.
            helper.setBackgroundRes(R.id.ll_item_red_packet_root, com.calderio.componentservice.R.drawable.iv_red_packet_cancelled_bg)
                    .setTextColor(R.id.tv_item_red_packet_money, CommUtils.getColor(com.calderio.componentservice.R.color.red_packet_text_gray));
        }else {
            helper.setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg)
                    .setTextColor(R.id.tv_item_red_packet_money, CommUtils.getColor(com.calderio.componentservice.R.color.red_packet_text_gray));
        }

    }
}
