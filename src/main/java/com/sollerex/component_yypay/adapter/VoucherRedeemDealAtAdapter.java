/*
 * Binds places where a voucher can be redeemed to rows showing supplier name, phone and address,
 * with the call-phone area registered as a child click target for the host.
 */
package com.sollerex.component_yypay.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.VoucherRedeemDealAtResponseListData;

import java.util.List;

public class VoucherRedeemDealAtAdapter extends BaseQuickAdapter<VoucherRedeemDealAtResponseListData,BaseViewHolder>{
    public VoucherRedeemDealAtAdapter(List<VoucherRedeemDealAtResponseListData>data) {
        super(R.layout.item_voucher_redeem_deal_at,data);
    }

    @Override
    public void convert(BaseViewHolder helper, VoucherRedeemDealAtResponseListData item) {
        helper.addOnClickListener(R.id.ll_item_redeem_deal_at_call_phone);
        helper.setText(R.id.tv_item_redeem_deal_at_company_name,item.supplier_name)
                .setText(R.id.tv_item_redeem_deal_at_company_phone,item.contact_no);
        // A null or empty address is shown as "-". Setting text in both branches keeps a recycled
        // row from showing the previous supplier's address.
        if (!TextUtils.isEmpty(item.supplier_address)){
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,item.supplier_address);
        }else{
            helper.setText(R.id.tv_item_redeem_deal_at_company_address,"-");
        }

    }
}
