/*
 * Binds a list of banks into item_bank_list rows, one BankListResponseData per row.
 * BaseQuickAdapter calls convert for each row as it is bound, and taps on the row root are sent to
 * the adapter's item-child click listener.
 */
package com.calderio.yywalletcomponent.adapter;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.BankListResponseData;
import com.calderio.yywalletcomponent.R;

import java.util.List;

public class BankListAdapter extends BaseQuickAdapter<BankListResponseData, BaseViewHolder> {
    public BankListAdapter(List<BankListResponseData> data) {
        super(R.layout.item_bank_list, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BankListResponseData item) {
       helper.addOnClickListener(R.id.ll_item_bank_list_root);
       // When APP_COUNTRY is 2 the bank code is appended, so name "ABC" with code "123" shows as
       // "ABC(123)". isSelected shows the check icon and switches the name colour between app_blue
       // and black.
       helper.setText(R.id.tv_item_bank_list_bank_name, BaseApplication.APP_COUNTRY == 2 ? item.bank_name + "("+item.bank_code+")" : item.bank_name)
       .setVisible(R.id.iv_checked, item.isSelected)
       .setTextColor(R.id.tv_item_bank_list_bank_name, CommUtils.getColor(item.isSelected ? com.calderio.componentservice.R.color.app_blue : R.color.black));
    }
}
