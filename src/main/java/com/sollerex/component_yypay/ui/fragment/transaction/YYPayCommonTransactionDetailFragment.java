/*
 * Shows a general transaction detail. newInstance stores the id, initViews reads it and binds four
 * text views, and init asks YYPayTransactionDetailPresenter for the detail. The success callback
 * writes the amount, date and id, and picks the payer text by the transaction type; the failure
 * callback toasts the message. The id request depends on initViews having run before init.
 */
package com.sollerex.component_yypay.ui.fragment.transaction;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseData;
import com.sollerex.component_yypay.mvp.present.YYPayTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * 常用交易详情，包含：自动退款
 */
public class YYPayCommonTransactionDetailFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView {
    private TextView mTransactionMoneyTv, mDetailDateTv, mOrderNumTv, mPaymentByTv;
    private String mTransactionId;
    private void initData() {
        // Uses the id stored by initViews; it is null if init comes first.
        mPresenter.getYYPayTransactionDetail(mTransactionId);
    }

    public static YYPayCommonTransactionDetailFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        YYPayCommonTransactionDetailFragment fragment = new YYPayCommonTransactionDetailFragment();
        // The key must match the one initViews reads.
        args.putString("transaction_id",transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_common_transaction;
    }

    @Override
    public void getYYPayTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData bean) {
        if (bean == null) {
            return;
        }
        // Written as the raw string, without formatMoney and with any "-" kept, unlike the other
        // detail screens.
        mTransactionMoneyTv.setText(bean.final_amount);
        long stamp = DateAndTimeUtil.getTimeStamp(bean.created_at,"yyyy-MM-dd HH:mm:ss");
        // For example, a stamp of 1700000000999 is passed on as "1700000000" after the integer
        // division.
        mDetailDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));
        mOrderNumTv.setText(bean.id);
        // A null type throws NullPointerException. Only the exact value "autoRefundPromotion"
        // selects the fixed string resource; every other type shows bean.name.
        if (bean.type.equals("autoRefundPromotion")) {
            mPaymentByTv.setText(CommUtils.getString(R.string.hong_ye_group_ltd));
        }else {
            mPaymentByTv.setText(bean.name);
        }
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        // Throws if the fragment was created without arguments, since getArguments() then returns
        // null.
        mTransactionId = getArguments().getString("transaction_id");
        mTransactionMoneyTv = v.findViewById(R.id.tv_common_transaction_money);
        mOrderNumTv = v.findViewById(R.id.tv_common_transaction_detail_order_num);
        mDetailDateTv = v.findViewById(R.id.tv_common_transaction_detail_date);
        mPaymentByTv = v.findViewById(R.id.tv_common_transaction_detail_payment_by);
    }

    @Override
    public void onSupportVisible() {
        // Posted on each visibility change, with code 2001 and the resolved white color, to
        // subscribers of the default bus.
        EventBus.getDefault().post(new EventMessage(2001,
                CommUtils.getColor(R.color.white)));
    }

    @Override
    public YYPayTransactionDetailPresenter createPresenters() {
        return new YYPayTransactionDetailPresenter(this);
    }
}
