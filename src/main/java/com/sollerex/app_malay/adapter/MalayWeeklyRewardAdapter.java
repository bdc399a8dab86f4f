/*
 * Binds one week of weekly reward: the week, the jobs completed, the amount with an "RM" prefix,
 * and a receive button whose text and enabled state follow received.
 */
package com.sollerex.app_malay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.MalayWeeklyRewardListData;

import java.util.List;

/**
 * A week of the weekly reward list; its receive button (child click) is enabled until received.
 */
public class MalayWeeklyRewardAdapter extends BaseQuickAdapter<MalayWeeklyRewardListData, BaseViewHolder> {

    public MalayWeeklyRewardAdapter(@Nullable List<MalayWeeklyRewardListData> data) {
        super(R.layout.item_malay_weekly_reward, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MalayWeeklyRewardListData item) {
        // The receive tap goes to the host as a child click; a received week shows the received
        // text in place of receive.
        helper.setText(R.id.tv_item_malay_weekly_reward_week, item.week)
                .setText(R.id.tv_item_malay_weekly_reward_jobs, item.complete_jobs)
                .setText(R.id.tv_item_malay_weekly_reward_amount, "RM" + item.amount)
                .setText(R.id.tv_item_malay_weekly_reward_receive, item.received ? R.string.malay_weekly_reward_received : R.string.malay_weekly_reward_receive)
                .addOnClickListener(R.id.tv_item_malay_weekly_reward_receive);
        // Disabling the button stops further receive taps once the week is marked received.
        helper.getView(R.id.tv_item_malay_weekly_reward_receive).setEnabled(!item.received);
    }
}
