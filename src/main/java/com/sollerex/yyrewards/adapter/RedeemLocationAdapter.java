/*
 * Binds each place where a deal can be redeemed: the company name, its contact number and one
 * address line, with the phone row registered as a child click for the adapter's item-child
 * listener.
 */
package com.sollerex.yyrewards.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.sollerex.yyrewards.bean.response.promotion.RedeemDealAtResponseListData;

import java.util.List;

public class RedeemLocationAdapter extends BaseQuickAdapter<RedeemDealAtResponseListData, BaseViewHolder> {

    public RedeemLocationAdapter(List<RedeemDealAtResponseListData> dataList) {
        super(R.layout.item_redeem_deal_at, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, RedeemDealAtResponseListData item) {
        // Registered so that taps on the phone row reach the adapter's child click listener.
        helper.addOnClickListener(R.id.ll_item_redeem_deal_at_call_phone);
        helper.setText(R.id.tv_item_redeem_deal_at_company_name,item.e_company_name)
                .setText(R.id.tv_item_redeem_deal_at_company_phone,item.e_contact_no);
        // Address and zip are joined when both are present, e.g. "12 Main Rd" and "123456" give
        // "12 Main Rd, 123456"; either one alone is shown as it is, and with neither the row shows
        // "-" (TextUtils.isEmpty counts null as empty).
        if(!TextUtils.isEmpty(item.e_address) && !TextUtils.isEmpty(item.e_zip_code)) {
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,item.e_address+", "+item.e_zip_code);
        } else if(!TextUtils.isEmpty(item.e_address) && TextUtils.isEmpty(item.e_zip_code)) {
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,item.e_address);
        } else if(TextUtils.isEmpty(item.e_address) && !TextUtils.isEmpty(item.e_zip_code)) {
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,item.e_zip_code);
        } else if(TextUtils.isEmpty(item.e_address) && TextUtils.isEmpty(item.e_zip_code)) {
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,"-");
        }
    }
}
