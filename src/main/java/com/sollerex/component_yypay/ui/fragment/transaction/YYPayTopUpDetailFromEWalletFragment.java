/*
 * Shows the details of a top-up paid from the e-wallet, using the same layout as the bank-card
 * top-up. The transaction id passes from newInstance through the arguments to initViews, and init
 * hands it to the presenter. On success the amount, created time, order id and payer name come
 * from the response, while the payment method is the fixed text "E-Wallet". On failure a toast
 * shows the message. Each time the fragment becomes visible it posts an event with code 2001 and
 * the white colour.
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
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpDetailFromEWalletResponseData;
import com.sollerex.component_yypay.mvp.present.TopUpDetailFromEWalletPresenter;
import com.sollerex.component_yypay.mvp.view.ITopUpDetailFromEWalletView;

import org.greenrobot.eventbus.EventBus;

public class YYPayTopUpDetailFromEWalletFragment extends BasicSupportFragment<TopUpDetailFromEWalletPresenter> implements ITopUpDetailFromEWalletView {
    /**
     * Holds the id read in initViews, and initData later sends it to the presenter.
     */
    private String mTransactionId;
    private TextView mTransactionMoneyTv;
    private TextView mPaymentMethodTv;
    private TextView mDetailDateTv;
    private TextView mOrderNumTv;
    private TextView mPaymentByTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_top_up_detail;
    }


    @Override
    public TopUpDetailFromEWalletPresenter createPresenters() {
        return new TopUpDetailFromEWalletPresenter(this);
    }

    @Override
    public void getTopUpDetailFromEWalletdSuccess(TopUpDetailFromEWalletResponseData data) {
        if (data!=null)
        {
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount));
            // The payment method is a literal, so it does not depend on any field of the response.
            mPaymentMethodTv.setText("E-Wallet");
            long timeStamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            // Integer division by 1000 drops the last three digits of the parsed created_at value
            // (1500000000777 becomes 1500000000) before stampToDate27 formats it.
            String detailDateTimeMM = DateAndTimeUtil.stampToDate27(String.valueOf(timeStamp/1000));
            mDetailDateTv.setText(detailDateTimeMM);
            mOrderNumTv.setText(data.id);
            mPaymentByTv.setText(data.name);
        }
    }



    @Override
    public void getTopUpDetailFromEWalletFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }


    @Override
    public void init() {
        initData();
    }

    private void initData() {
        mPresenter.getTopUpDetailFromEWallet(mTransactionId);
    }

    public static YYPayTopUpDetailFromEWalletFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        // The id is put into the bundle before the fragment exists; that order is harmless because
        // setArguments attaches the filled bundle.
        bundle.putString("transaction_id", transactionId);
        YYPayTopUpDetailFromEWalletFragment fragment = new YYPayTopUpDetailFromEWalletFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTransactionId = getArguments().getString("transaction_id");
        mTransactionMoneyTv = (TextView) view.findViewById(R.id.tv_top_up_transaction_money);
        mPaymentMethodTv = (TextView) view.findViewById(R.id.tv_top_up_detail_payment_method);
        mDetailDateTv = (TextView) view.findViewById(R.id.tv_top_up_detail_date);
        mOrderNumTv = (TextView) view.findViewById(R.id.tv_top_up_detail_order_num);
        mPaymentByTv = (TextView) view.findViewById(R.id.tv_top_up_detail_payment_by);
    }
    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));

    }

}
