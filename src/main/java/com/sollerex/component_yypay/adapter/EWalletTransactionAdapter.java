/*
 * Lists EWalletTransactionBean items, one item_yy_pay_transaction_runner row each. convert has an
 * empty body, so each row keeps the content its layout defines and no field of the bean reaches
 * the screen.
 */
package com.sollerex.component_yypay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.EWalletTransactionBean;

import java.util.List;

/**
 * @描述 钱包交易记录列表适配器
 */

public class EWalletTransactionAdapter extends BaseQuickAdapter<EWalletTransactionBean, BaseViewHolder> {

    public EWalletTransactionAdapter(@Nullable List<EWalletTransactionBean> data) {
        super(R.layout.item_yy_pay_transaction_runner, data);
    }

    @Override
    public void convert(BaseViewHolder helper, EWalletTransactionBean item) {
    }
}
