/*
 * Shows a centered red-packet reward popup for a JobAccept result, at most screen width.
 * initPopupContent first binds the views and fills them from the red packet, then attaches
 * throttled click handlers. That order matters because the handlers subscribe to the views bound
 * in the first step. A money packet shows the currency sign and amount plus an image chosen by the
 * exact amount text, while a goods packet shows the item name and loads its image. The close icon
 * dismisses the popup; check-now opens the red-packet history page and leaves the popup open.
 */
package com.sollerex.component_parttime.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.router.YYRouterService;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.JobAccept;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.concurrent.TimeUnit;

/**
 * Description: 红包弹窗
 *
 */

public class RedPacketPopup extends CenterPopupView {

    //数据源
    private JobAccept mJobAccept;

    //view部分
    private ImageView mDeleteIv;
    private ImageView mRewardIv;
    private TextView mRewardTv;
    private TextView mCheckNowTv;

    public RedPacketPopup(@NonNull Context context, JobAccept jobAccept) {
        super(context);
        // Must carry a non-null red_packet with a non-null type, since initView dereferences both
        // without checks.
        this.mJobAccept = jobAccept;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.view_popup_red_packet;
    }

    @Override
    public int getMaxWidth() {
        return XPopupUtils.getScreenWidth(CommUtils.getContext());
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();

        initView();

        initListener();
    }

    private void initListener() {
        RxView.clicks(mDeleteIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    dismiss();
                });

        RxView.clicks(mCheckNowTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(v -> {
                    // The popup is not dismissed on this tap.
                    YYRouterService.countryPageService.startPartTimeJobRedPacketHistoryList();
                });
    }

    private void initView() {
        mDeleteIv = findViewById(R.id.iv_view_popup_red_packet_delete);
        mRewardIv = findViewById(R.id.iv_view_popup_red_packet_reward);
        mRewardTv = findViewById(R.id.tv_view_popup_red_packet_reward);
        mCheckNowTv = findViewById(R.id.tv_view_popup_red_packet_check_now);

        // Any type other than "money" or "goods" leaves the text and image as the layout defines
        // them.
        if (mJobAccept.red_packet.type.equals("money")){
            // The sign comes from SalaryUtils with flags (false, true); the amount is appended as
            // the raw string received.
            mRewardTv.setText("You Win"+ SalaryUtils.getCurrencySignByCountry(false, true)+mJobAccept.red_packet.data.amount);
            setMoneyImage(mJobAccept.red_packet.data.amount);
        }else if (mJobAccept.red_packet.type.equals("goods")){
            mRewardTv.setText(mJobAccept.red_packet.data.name);
            GlideImageEngine.get().imageLoad(mRewardIv, mJobAccept.red_packet.data.image);
        }
    }

    private void setMoneyImage(String moneyNum){
        // Matching uses the exact text, so "5.00" picks the 5 image, but "5" or "5.0" match
        // nothing and keep the layout's image, as do empty or null amounts.
        if (TextUtils.isEmpty(moneyNum)) return;
        if (moneyNum.equals("1.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_1);
        } else if (moneyNum.equals("2.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_2);
        } else if (moneyNum.equals("5.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_5);
        } else if (moneyNum.equals("10.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_10);
        } else if (moneyNum.equals("20.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_20);
        } else if (moneyNum.equals("50.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_50);
        } else if (moneyNum.equals("100.00")) {
            mRewardIv.setImageResource(R.drawable.iv_red_packet_money_100);
        }
    }
}
