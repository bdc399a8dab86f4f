/*
 * Shows the day text of each completed-day bean in its own row, as the bean carries it, with no
 * formatting and no clicks.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteBean;

import java.util.List;

/**
 * The days of this week on which the user completed a job (Malaysia weekly reward).
 */
public class MalayJobIncentiveAdapter extends BaseQuickAdapter<PartTimeJobIncentiveWeekCompleteBean, BaseViewHolder> {

    public MalayJobIncentiveAdapter(@Nullable List<PartTimeJobIncentiveWeekCompleteBean> data) {
        super(R.layout.item_malay_job_incentive, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartTimeJobIncentiveWeekCompleteBean item) {
        // Set on every bind, so recycled rows never keep an older day.
        helper.setText(R.id.tv_item_malay_job_incentive_date, item.day);
    }
}
