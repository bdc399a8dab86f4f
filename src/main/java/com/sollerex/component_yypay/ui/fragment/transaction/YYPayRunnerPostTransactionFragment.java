/*
 * Shows the details of one posted runner transaction: its amount, created time, expected end time,
 * destination, description and payer. newInstance puts the id into the arguments, initViews reads
 * it and binds the views, and init passes it to the presenter. The presenter replies through the
 * success callback, which fills every view from the response, or through the failure callback,
 * which toasts the message. Each time the fragment becomes visible it posts an event with code
 * 2001 and the white colour to the default EventBus.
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
import com.sollerex.component_yypay.bean.response.RunnerPostTransactionResponseData;
import com.sollerex.component_yypay.mvp.present.RunnerPostTransactionPresenter;
import com.sollerex.component_yypay.mvp.view.IRunnerPostTransactionView;

import org.greenrobot.eventbus.EventBus;

public class YYPayRunnerPostTransactionFragment extends BasicSupportFragment<RunnerPostTransactionPresenter> implements IRunnerPostTransactionView {

    /**
     * Filled in initViews and read by initData, so init depends on initViews having run first.
     */
    private String mTransactionId;
    private TextView mTransactionMoneyTv;
    private TextView mTransactionDateTv;
    private TextView mExpectTimeTv;
    private TextView mAddressTv;
    private TextView mDescriptionTv;
    private TextView mPaymentByTv;


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_runner_post_transaction;
    }


    @Override
    public RunnerPostTransactionPresenter createPresenters() {
        return new RunnerPostTransactionPresenter(this);
    }

    @Override
    public void getRunnerPostTransactionDetailSuccess(RunnerPostTransactionResponseData data) {
        if (data!=null)
        {
            // Every hyphen is stripped before formatting, so a negative "-40" is formatted from
            // "40".
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount.replace("-","")));
            long timeStamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            String detailDateTimeMM = DateAndTimeUtil.stampToDate27(String.valueOf(timeStamp/1000));
            mTransactionDateTv.setText(detailDateTimeMM);

            // end_time goes through the same parse and divide-by-1000 steps as created_at, so it
            // must use the same yyyy-MM-dd HH:mm:ss pattern.
            long endtimestamp = DateAndTimeUtil.getTimeStamp(data.end_time, "yyyy-MM-dd HH:mm:ss");
            String endtimetimeMM = DateAndTimeUtil.stampToDate27(String.valueOf(endtimestamp/1000));
            mExpectTimeTv.setText(endtimetimeMM);

            // The address view takes the destination point name, and the description and payer
            // views take description and name from the same response.
            mAddressTv.setText(data.to_point_name);
            mDescriptionTv.setText(data.description);
            mPaymentByTv.setText(data.name);
        }
    }



    @Override
    public void getRunnerPostTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(),message);
    }


    @Override
    public void init() {
        initData();
    }

    private void initData() {
        // The request uses the id read in initViews, and its outcome arrives through
        // getRunnerPostTransactionDetailSuccess or getRunnerPostTransactionDetailFailed.
        mPresenter.getRunnerPostTransaction(mTransactionId);
    }

    public static YYPayRunnerPostTransactionFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        YYPayRunnerPostTransactionFragment fragment = new YYPayRunnerPostTransactionFragment();
        bundle.putString("transaction_id", transactionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTransactionId = getArguments().getString("transaction_id");

        mTransactionMoneyTv = (TextView) view.findViewById(R.id.tv_queue_post_transaction_money);
        mTransactionDateTv = (TextView) view.findViewById(R.id.tv_yy_pay_post_transaction_detail_date);
        mExpectTimeTv = (TextView) view.findViewById(R.id.tv_yy_pay_post_transaction_detail_expect_end_time);
        mAddressTv = (TextView) view.findViewById(R.id.tv_post_transaction_address);
        mDescriptionTv = (TextView) view.findViewById(R.id.tv_yy_pay_post_transaction_detail_description);
        mPaymentByTv = (TextView) view.findViewById(R.id.tv_yy_pay_post_transaction_detail_payment_by);
    }
    @Override
    public void onSupportVisible() {
        // The event is sent again on every visible event, not just the first one.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));

    }

}
