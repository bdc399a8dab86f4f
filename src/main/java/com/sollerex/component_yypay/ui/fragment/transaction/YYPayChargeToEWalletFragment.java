/*
 * Shows the details of a top-up into the e-wallet. newInstance puts the transaction id in the
 * arguments, and initViews reads it, binds the text views and writes the currency sign. The
 * YYPayTransactionDetailPresenter created here reports back through the two callbacks at the end
 * of the class. On success it writes the amount, payment method, date, order number and payer into
 * the views; on failure it toasts the message.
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
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseData;
import com.sollerex.component_yypay.mvp.present.YYPayTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值交易详情
 */
public class YYPayChargeToEWalletFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView {
    private TextView mTransactionMoneyTv, mPaymentMethodTv, mDetailDateTv, mOrderNumTv, mPaymentByTv;
    private String mTransactionId;

    public static YYPayChargeToEWalletFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        // Same key that initViews reads back; both sides must change together.
        args.putString("transaction_id",transactionId);
        YYPayChargeToEWalletFragment fragment = new YYPayChargeToEWalletFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charge_to_e_wallet;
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
        mTransactionMoneyTv = v.findViewById(R.id.tv_top_up_transaction_money);
        mPaymentMethodTv = v.findViewById(R.id.tv_top_up_detail_payment_method);
        mDetailDateTv = v.findViewById(R.id.tv_top_up_detail_date);
        mOrderNumTv = v.findViewById(R.id.tv_top_up_detail_order_num);
        mPaymentByTv = v.findViewById(R.id.tv_top_up_detail_payment_by);
        TextView currencySignTv = v.findViewById(R.id.tv_currency_sign);
        // The sign is set once, here, from SalaryUtils and does not depend on any response.
        currencySignTv.setText(SalaryUtils.getCurrencySignByCountry(true));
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

    @Override
    public void getYYPayTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData bean) {
        if (bean == null) {
            return;
        }
        // Unlike the refund screens, this keeps any sign: "-25.00" is formatted as it stands.
        mTransactionMoneyTv.setText(NumberUtils.formatMoney(bean.final_amount));
        // A fixed label rather than a value from the response.
        mPaymentMethodTv.setText("E-Wallet");
        long stamp = DateAndTimeUtil.getTimeStamp(bean.created_at,"yyyy-MM-dd HH:mm:ss");
        // The created time goes through the same parse, divide-by-1000 and format steps as the
        // other detail screens.
        mDetailDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));
        // The order number shown is the transaction's id field.
        mOrderNumTv.setText(bean.id);
        mPaymentByTv.setText(bean.name);
    }
}
