/*
 * Binds each history entry's explain, date and point values straight to three text views, with no
 * formatting and no click handling.
 */
package com.sollerex.app_hk.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_hk.R;
import com.sollerex.yyrewards.bean.response.HKRewardsHistory;

import java.util.List;

/**
 * HK 积分历史: 说明、日期和积分
 */
public class HKRewardsHistoryAdapter extends BaseQuickAdapter<HKRewardsHistory, BaseViewHolder> {

    public HKRewardsHistoryAdapter(@Nullable List<HKRewardsHistory> data) {
        super(R.layout.item_hk_rewards_history, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HKRewardsHistory item) {
        helper.setText(R.id.tv_title, item.explain)
                .setText(R.id.tv_date, item.date)
                .setText(R.id.tv_point, item.point);
    }
}
