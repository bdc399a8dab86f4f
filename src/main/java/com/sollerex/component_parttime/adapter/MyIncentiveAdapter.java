/*
 * Binds each incentive record to an item_my_incentive row, showing its cause, amount and created
 * hour; the adapter only reads the records.
 */
package com.sollerex.component_parttime.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.MyIncentiveListData;

import java.util.List;

/**
 * 我的积分
 */
public class MyIncentiveAdapter extends BaseQuickAdapter<MyIncentiveListData, BaseViewHolder> {

    public MyIncentiveAdapter(List<MyIncentiveListData> list) {
        super(R.layout.item_my_incentive,list);
    }

    @Override
    public void convert(BaseViewHolder helper, MyIncentiveListData item) {
        // The amount is always shown with a leading "+", e.g. an amount of 20 shows as "+20".
        helper.setText(R.id.tv_item_my_incentive_des,item.incentive_cause)
                .setText(R.id.tv_item_my_incentive_amount,"+"+item.amount)
                .setText(R.id.tv_item_my_incentive_time,item.created_hour);
    }
}
