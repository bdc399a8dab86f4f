/*
 * Shows the details of one transaction, looked up by its id. newInstance stores the id in the
 * arguments, initViews reads it back and binds the text views, and init then asks the presenter
 * for the detail. The presenter answers through the success callback, which fills in the amount
 * without its minus sign, the created time, the id and a fixed payer label, or through the failure
 * callback, which shows a toast. Each time the fragment becomes visible it posts an event carrying
 * code 2001 and the white colour.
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
import com.sollerex.component_yypay.bean.response.YYPayTransactionDetailResponseData;
import com.sollerex.component_yypay.mvp.present.YYPayTransactionDetailPresenter;
import com.sollerex.component_yypay.mvp.view.IYYPayTransactionDetailView;

import org.greenrobot.eventbus.EventBus;

public class YYPayRunnerDepositFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView {
    /**
     * Read from the "transaction_id" argument in initViews and sent to the presenter by initData,
     * so initViews must run before init.
     */
    private String mTransactionId;
    private TextView mTransactionMoneyTv;
    private TextView mPaymentMethodTv;
    private TextView mDetailDateTv;
    private TextView mOrderNumTv;
    private TextView mPaymentByTv;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_runner_deposit;
    }


    @Override
    public YYPayTransactionDetailPresenter createPresenters() {
        // This fragment is passed in as the view, so results come back through the two callbacks
        // below.
        return new YYPayTransactionDetailPresenter(this);
    }

    @Override
    public void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData data) {
        // A null response leaves every view showing its layout text.
        if (data!=null)
        {
            // replace removes every hyphen before formatting, so "-25.00" is formatted as "25.00"
            // and the amount never shows a sign.
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount.replace("-","")));
            long timeStamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            // created_at must match yyyy-MM-dd HH:mm:ss. The parsed value is integer-divided by
            // 1000, which drops its last three digits (1500000000123 becomes 1500000000), before
            // stampToDate27 formats it.
            String detailDateTimeMM = DateAndTimeUtil.stampToDate27(String.valueOf(timeStamp/1000));
            mDetailDateTv.setText(detailDateTimeMM);
            mOrderNumTv.setText(data.id);
            // The payer is a fixed string resource, not a field of the response.
            mPaymentByTv.setText(CommUtils.getString(R.string.hong_ye_group_ltd));
        }
    }



    @Override
    public void getYYPayTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }


    @Override
    public void init() {
        initData();
    }

    private void initData() {
        mPresenter.getYYPayTransactionDetail(mTransactionId);
    }

    public static YYPayRunnerDepositFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        YYPayRunnerDepositFragment fragment = new YYPayRunnerDepositFragment();
        bundle.putString("transaction_id", transactionId);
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
        mPaymentByTv = (TextView) view.findViewById(R.id.tv_top_up_detail_transaction_payment_by);
    }
    @Override
    public void onSupportVisible() {
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));

    }

}
