/*
 * Binds redeemable vouchers to rows with logo, title, redemption window, price and a checkbox that
 * mirrors each item's isSelected flag; the row root is a child click target for the host.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseData;

import java.util.List;

public class VoucherRedemptionAdapter extends BaseQuickAdapter<VoucherRedemptionListResponseData, BaseViewHolder> {
    public VoucherRedemptionAdapter(@Nullable List<VoucherRedemptionListResponseData> data) {
        super(R.layout.item_voucher_redemption, data);
    }

    @Override
    public void convert(BaseViewHolder helper, VoucherRedemptionListResponseData item) {
        helper.addOnClickListener(R.id.ll_item_voucher_redemption_root);

        ImageView logo = helper.getView(R.id.iv_item_voucher_redemption_logo);
        // The logo is loaded with no placeholder drawable passed, unlike the avatar adapters.
        GlideImageEngine.get().imageLoad(logo, item.image);

        // The date line joins redeem_start and redeem_end with " - ". The checkbox is set from
        // isSelected on every bind, so a toggle shows only after the flag changes and the row is
        // bound again.
        helper.setText(R.id.tv_item_voucher_redemption_title, item.title)
                .setText(R.id.tv_item_voucher_redemption_date, item.redeem_start + " - " + item.redeem_end)
                .setText(R.id.tv_item_voucher_redemption_price, item.price)
                .setChecked(R.id.cb_item_voucher_redemption, item.isSelected);

    }
}
