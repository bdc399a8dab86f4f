/*
 * Binds each invited-friend entry to an item_referrals_list row through BaseQuickAdapter. It loads
 * the avatar with GlideImageEngine and fills in the name, date, reward amount and status text.
 */
package com.calderio.employeeprofilecomponent.adapter;

import android.text.TextUtils;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.InvitesResult;

import java.util.List;

/**
 * referral list: the invited friend's photo, name and date, the reward amount and its status message.
 */
public class ReferralsAdapter extends BaseQuickAdapter<InvitesResult.ListBean, BaseViewHolder> {

    public ReferralsAdapter(List<InvitesResult.ListBean> data) {
        super(R.layout.item_referrals_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitesResult.ListBean item) {
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_referrals_list), item.avatar);
        helper.setText(R.id.tv_item_referrals_name, item.name)
                .setText(R.id.tv_item_referrals_date, item.created_at)
                .setText(R.id.tv_referrals_amount, TextUtils.isEmpty(item.amount) ? "" : item.amount)
                .setText(R.id.tv_referrals_status_msg, TextUtils.isEmpty(item.status_msg) ? item.status : item.status_msg);
    }
}
