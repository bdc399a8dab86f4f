/*
 * Binds deposit history rows from DepositHistoryBean. Each row shows the type, the creation time,
 * an optional remark, and a signed amount whose colour follows its sign.
 */
package com.calderio.yywalletcomponent.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.DepositHistoryBean;

import java.util.List;

public class DepositHisotryAdapter extends BaseQuickAdapter<DepositHistoryBean, BaseViewHolder> {
    public DepositHisotryAdapter(@Nullable List<DepositHistoryBean> data) {
        super(R.layout.item_deposit_history, data);
    }

    @Override
    public void convert(BaseViewHolder helper, DepositHistoryBean item) {

        // The remark line shows only when remark is non-empty. The amount is hidden only for
        // exactly "0" or "0.00", so "0.0" still shows. A leading "-" selects profile_red,
        // otherwise a fixed colour is used. amount must be non-null.
        helper.setGone(R.id.tv_history_remark,!CheckUtil.isEmpty(item.remark))
                .setText(R.id.tv_history_title, item.type)
                .setText(R.id.tv_history_remark, "Remark:" + item.remark)
                .setText(R.id.tv_history_time, item.created_time)
                .setGone(R.id.tv_history_amount,!(item.amount.equals("0") || item.amount.equals("0.00")))
                .setText(R.id.tv_history_amount, item.amount)
                .setTextColor(R.id.tv_history_amount, item.amount.startsWith("-")
                        ? CommUtils.getColor(com.calderio.componentservice.R.color.profile_red)
                        : Color.parseColor("#465774"));
    }
}
