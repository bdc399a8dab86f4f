/*
 * Shows the receipt for a completed top-up, built from a card charge result or an e-wallet result,
 * whichever newInstance received non-null; if both are set, the card result is used. init reads
 * the arguments back and fills the views bound in initViews, and the OK button closes the page.
 */
package com.sollerex.component_yypay.ui.fragment.topup;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.TopUpByBankCard;
import com.sollerex.component_yypay.bean.response.TopUpByEWalletResponseData;

import org.greenrobot.eventbus.EventBus;

public class TopUpSuccessFragment extends BasicSupportFragment {

    private TextView mOkTv;
    private TextView mTransactionTimeTv,mTransactionIdTv,mPaymentMoneyTv,mPaymentMethodTv;
    private TopUpByBankCard mByBankData;
    private TopUpByEWalletResponseData mByEWalletResponseData;

    /**
     * Either argument may be null, and a null serializable reads back as null in init.
     */
    public static TopUpSuccessFragment newInstance(TopUpByBankCard byBankData, TopUpByEWalletResponseData byEWalletResponseData) {
        Bundle bundle = new Bundle();
        TopUpSuccessFragment fragment = new TopUpSuccessFragment();
        bundle.putSerializable("by_bank_data", byBankData);
        bundle.putSerializable("by_e_wallet_data", byEWalletResponseData);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_top_up_success;
    }

    @Override
    public void init() {
        mByBankData = (TopUpByBankCard) getArguments().getSerializable("by_bank_data");
        mByEWalletResponseData = (TopUpByEWalletResponseData) getArguments().getSerializable("by_e_wallet_data");
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initData(){
        if(mByBankData != null){
            // created_at is parsed with the given pattern, and the timestamp is divided by 1000
            // before formatting, so 1700000000000 becomes "1700000000".
            long time = DateAndTimeUtil.getTimeStamp(mByBankData.created_at, "yyyy-MM-dd HH:mm:ss");
            String dateTime = DateAndTimeUtil.stampToDate23(String.valueOf(time/1000));
            mTransactionTimeTv.setText(dateTime);
            mTransactionIdTv.setText(mByBankData.id);
            // The amount is divided by 100. A whole result like 1500 shows "15", while 1550 goes
            // through formatMoney("15.5").
            Double amountDo = Double.valueOf(mByBankData.amount);
            if(amountDo % 100 == 0){
                mPaymentMoneyTv.setText(String.valueOf((int) (amountDo / 100)));
            }else {
                mPaymentMoneyTv.setText(NumberUtils.formatMoney(String.valueOf(amountDo / 100)));
            }
            String brand = mByBankData.payment_method_details.card.brand;
            // The brand's first letter is capitalised and the last four digits are appended with
            // no separator, so "visa" and "4242" give "Visa4242".
            brand = brand.substring(0, 1).toUpperCase() + brand.substring(1) + mByBankData.payment_method_details.card.last4;
            mPaymentMethodTv.setText(brand);
        }else if(mByEWalletResponseData != null){
            long time = DateAndTimeUtil.getTimeStamp(mByEWalletResponseData.created_at, "yyyy-MM-dd HH:mm:ss");
            String dateTime = DateAndTimeUtil.stampToDate23(String.valueOf(time/1000));
            mTransactionTimeTv.setText(dateTime);
            mTransactionIdTv.setText(mByEWalletResponseData.transaction_id);
            // An amount with a decimal point is formatted, and a whole amount such as "20" is
            // shown unchanged.
            if(mByEWalletResponseData.final_amount.contains(".")){
                mPaymentMoneyTv.setText(NumberUtils.formatMoney(mByEWalletResponseData.final_amount));
            }else {
                mPaymentMoneyTv.setText(mByEWalletResponseData.final_amount);
            }
            mPaymentMethodTv.setText("E-Wallet");
        }

    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        mTransactionTimeTv = contentView.findViewById(R.id.tv_top_up_success_transaction_time);
        mTransactionIdTv = contentView.findViewById(R.id.tv_top_up_success_transaction_id);
        mPaymentMoneyTv = contentView.findViewById(R.id.tv_top_up_success_payment_money);
        mPaymentMethodTv = contentView.findViewById(R.id.tv_top_up_success_payment_method);

        TextView currencyTv = contentView.findViewById(R.id.tv_currency_sign);
        // The currency label is optional in the layout, so it is filled only when present.
        if(currencyTv != null) currencyTv.setText(SalaryUtils.getCurrencySignByCountry(true));

        mOkTv = contentView.findViewById(R.id.tv_top_up_success_ok);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }

    /**
     * The receipt needs no presenter, so none is created.
     */
    @Override
    public BasicPresenter createPresenters() {
        return null;
    }
}
