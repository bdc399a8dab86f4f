/*
 * Binds received transfers to history rows showing the payer's avatar, a "Receive - " label with
 * the payer's name, the date and an incoming amount. The row root is a child click target for the
 * host's item-child click listener.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TransReceiveHistory;

import java.util.List;

public class TransferHistoryAdapter extends BaseQuickAdapter<TransReceiveHistory, BaseViewHolder> {

    public TransferHistoryAdapter(@Nullable List<TransReceiveHistory> data) {
        super(R.layout.item_transfer_history,data);
    }

    @Override
    public void convert(BaseViewHolder helper, TransReceiveHistory item) {
        ImageView avatarIv = helper.getView(R.id.iv_transfer_avatar);

        // An empty avatar URL sets the default head directly instead of going through the image
        // engine.
        if (!CheckUtil.isEmpty(item.payer_avatar)) {
            GlideImageEngine.get().imageLoad(avatarIv, item.payer_avatar, R.drawable.yypay_default_head);
        } else {
            avatarIv.setImageResource(R.drawable.yypay_default_head);
        }

        // The amount reads as "+ ", then the currency sign, then the amount with no space between
        // sign and number, for example the sign followed directly by 20.00.
        helper.setText(R.id.tv_transfer_name, "Receive - " + item.payer_member_name)
              .setText(R.id.tv_transfer_date, item.created_at)
              .setText(R.id.tv_transfer_amount, "+ " + SalaryUtils.getCurrencySignByCountry(true) + item.amount)
              .addOnClickListener(R.id.ll_item_root);
    }
}
