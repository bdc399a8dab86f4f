/*
 * Fills one row for each monthly invoice or salary bill entry, showing its month and its amount
 * with the currency sign in front.
 */
package com.calderio.yywalletcomponent.adapter;

import androidx.annotation.Nullable;

import com.calderio.componentservice.utils.SalaryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.PaymentInvoiceBean;

import java.util.List;

/**
 * 月度收入发票 / 工资单列表: 月份和金额,点击一项查看PDF
 */
public class PaymentInvocieAdapter extends BaseQuickAdapter<PaymentInvoiceBean, BaseViewHolder> {

    public PaymentInvocieAdapter(@Nullable List<PaymentInvoiceBean> data) {
        super(R.layout.item_payment_invoice, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PaymentInvoiceBean item) {
        // The sign comes from SalaryUtils with the false flag. The amount string is shown just as
        // received, with only the sign added and no number formatting here.
        helper.setText(R.id.tv_item_payment_invoice_date, item.date)
                .setText(R.id.tv_item_payment_invoice_amount, SalaryUtils.getCurrencySignByCountry(false) + item.amount);
    }
}
