/*
 * Shows the details of a top-up paid from a bank card. newInstance stores the transaction id,
 * initViews reads it and binds the views, and init sends it to the presenter. The success callback
 * fills in the amount, a payment method built from the card brand and last digits, the created
 * time, the order id and the payer name. The failure callback toasts the message. Each time the
 * fragment becomes visible it posts an event with code 2001 and the white colour.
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
import com.sollerex.component_yypay.bean.response.TopUpDetailFromBankCardResponseData;
import com.sollerex.component_yypay.mvp.present.TopUpDetailFromBankCardPresenter;
import com.sollerex.component_yypay.mvp.view.ITopUpDetailFromBankCardView;

import org.greenrobot.eventbus.EventBus;

public class YYPayTopUpDetailFromBankCardFragment extends BasicSupportFragment<TopUpDetailFromBankCardPresenter> implements ITopUpDetailFromBankCardView {
    /**
     * Taken from the arguments in initViews, and passed to the presenter in initData.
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
    public TopUpDetailFromBankCardPresenter createPresenters() {
        return new TopUpDetailFromBankCardPresenter(this);
    }

    @Override
    public void getTopUpDetailFromBankCardSuccess(TopUpDetailFromBankCardResponseData data) {
        if (data!=null)
        {
            // The amount is formatted without removing any sign.
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount));
            // Capitalises only the first letter of card_brand and appends last4 with no separator:
            // "visa" with "4242" becomes "Visa4242". card_brand needs at least one character,
            // because substring(0,1) throws on an empty string.
            mPaymentMethodTv.setText(data.card_brand.substring(0,1).toUpperCase()+data.card_brand.substring(1)+data.last4);
            long timeStamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            // created_at is parsed with yyyy-MM-dd HH:mm:ss, and the result is integer-divided by
            // 1000 (1500000000500 gives 1500000000) before formatting.
            String detailDateTimeMM = DateAndTimeUtil.stampToDate27(String.valueOf(timeStamp/1000));
            mDetailDateTv.setText(detailDateTimeMM);
            mOrderNumTv.setText(data.id);
            // Unlike the deposit screens, the payer comes from the response's name field.
            mPaymentByTv.setText(data.name);
        }
    }



    @Override
    public void getTopUpDetailFromBankCardFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }


    @Override
    public void init() {
        initData();
    }

    private void initData() {
        mPresenter.getTopUpDetailFromBankCard(mTransactionId);
    }

    public static YYPayTopUpDetailFromBankCardFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        YYPayTopUpDetailFromBankCardFragment fragment = new YYPayTopUpDetailFromBankCardFragment();
        bundle.putString("transaction_id", transactionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // This read only finds the id when the fragment was built through newInstance, which
        // writes the same key.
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
