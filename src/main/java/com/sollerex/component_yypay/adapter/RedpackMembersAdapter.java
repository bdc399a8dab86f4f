/*
 * Binds the people who received a red packet to rows showing avatar, nickname, time received and
 * the amount each got, prefixed by the currency sign from SalaryUtils. This adapter registers no
 * child click targets.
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
import com.sollerex.component_yypay.bean.response.RedpackDetail;

import java.util.List;

public class RedpackMembersAdapter extends BaseQuickAdapter<RedpackDetail.ReceiveBean, BaseViewHolder> {

    public RedpackMembersAdapter(@Nullable List<RedpackDetail.ReceiveBean> data) {
        super(R.layout.item_redpack_members, data);
    }

    @Override
    public void convert(BaseViewHolder helper, RedpackDetail.ReceiveBean item) {
        ImageView empIvAvatar = helper.getView(R.id.iv_receive_avatar);
        // An empty avatar URL falls back to the default head, set directly, which replaces any
        // image left from a recycled row.
        if (!CheckUtil.isEmpty(item.member_avatar)) {
            GlideImageEngine.get().imageLoad(empIvAvatar, item.member_avatar, R.drawable.yypay_default_head);
        } else {
            empIvAvatar.setImageResource(R.drawable.yypay_default_head);
        }

        // The amount text is the sign, one space, then receive_money, so 8.50 appears after the
        // sign and a single space.
        helper.setText(R.id.tv_receive_name, item.nick_name)
                .setText(R.id.tv_receive_time, item.created_at)
                .setText(R.id.tv_receive_amount, SalaryUtils.getCurrencySignByCountry(true) + " " + item.receive_money);
    }
}
