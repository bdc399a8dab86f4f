/*
 * Shows one ledger entry per row: BaseQuickAdapter inflates item_credit_transaction for each row
 * and calls convert with the row's data.
 */
package com.calderio.employeeprofilecomponent.adapter;

import com.calderio.employeeprofilecomponent.R;
import com.calderio.employeeprofilecomponent.bean.response.CreditTransactionResponseData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Credit ledger rows: what the credits were for, the amount and when.
 */
public class CreditTransactionAdapter extends BaseQuickAdapter<CreditTransactionResponseData.CreditTransactionListData, BaseViewHolder> {

    public CreditTransactionAdapter(List<CreditTransactionResponseData.CreditTransactionListData> data) {
        super(R.layout.item_credit_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditTransactionResponseData.CreditTransactionListData item) {
        // The credit amount and the created time are shown as they come, without formatting;
        // setText returns the holder, so the calls chain.
        helper.setText(R.id.tv_item_credit_transaction_title, item.title)
                .setText(R.id.tv_item_credit_transaction_amount, item.credit)
                .setText(R.id.tv_item_credit_transaction_time, item.created_at);
    }
}
