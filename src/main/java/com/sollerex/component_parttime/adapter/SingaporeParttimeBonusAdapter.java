/*
 * Binds bonus records to item_parttime_bonus_new rows with title, related job, job time, receive
 * text and creation date, then picks a reward text, status icon and background. Money packets put
 * the currency sign before the name and handle three statuses; every other type shows the name
 * alone and handles six. Root taps reach the host through the adapter's child click callback.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.RedPacketResponseData;

import java.util.List;

public class SingaporeParttimeBonusAdapter extends BaseQuickAdapter<RedPacketResponseData, BaseViewHolder> {

    public SingaporeParttimeBonusAdapter(@Nullable List<RedPacketResponseData> list) {
        super(R.layout.item_parttime_bonus_new, list);
    }

    @Override
    public void convert(BaseViewHolder helper, RedPacketResponseData item) {
        helper.addOnClickListener(R.id.ll_item_red_packet_root);
        helper.setText(R.id.tv_item_red_packet_title, item.title)
                .setText(R.id.tv_item_red_packet_related_work, item.job_title)
                .setText(R.id.tv_item_red_packet_job_time, item.job_time)
                .setText(R.id.tv_item_red_packet_receive, item.receive)
                .setText(R.id.tv_item_red_packet_create_date, item.created_at);

        // "money"：金额红包
        if (item.type.equals("money")) {
            //金额
            helper.setText(R.id.tv_item_red_packet_rewards, SalaryUtils.getCurrencySignByCountry(false) + item.name);

            // 未领取 0 已领取 1 无效 2
            if (item.status.equals("0")) {
                // type and status must be non-null; for money packets a status outside "0" to "2"
                // sets neither icon nor background, so a reused row keeps the previous record's
                // look.
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_pending)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_red_bg);
            } else if (item.status.equals("1")) {
                // Received money packets share the gray background with invalid ones and differ
                // only by icon.
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_complete)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }else if (item.status.equals("2")) {
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_invalid)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }

        } else {
            //红包优惠券
            helper.setText(R.id.tv_item_red_packet_rewards, item.name);

            // 未领取0 已领取1 已使用2 已取消3 无效 4 过期 5
            if (item.status.equals("0")) {
                // For coupons, "0" and "1" keep the red background with different icons, while "2"
                // to "5" turn gray.
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_pending)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_red_bg);
            } else if (item.status.equals("1")) {
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_redeemable)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_red_bg);
            }else if (item.status.equals("2")) {
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_redeemed)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }else if (item.status.equals("3")) {
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_cancelled)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }else if (item.status.equals("4")) {
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_invalid)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }else if (item.status.equals("5")) {
                // A status other than "0" to "5" changes neither the icon nor the background.
                helper.setImageResource(R.id.iv_item_parttime_bonus_status, R.drawable.iv_red_package_expired)
                        .setBackgroundRes(R.id.ll_item_red_packet_root, R.drawable.iv_red_packet_gray_bg);
            }
        }
    }
}
