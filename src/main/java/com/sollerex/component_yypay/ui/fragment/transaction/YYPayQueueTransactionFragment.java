/*
 * Shows the details of a queue-service transaction. newInstance stores the transaction id,
 * initViews reads it and binds seven text views, and init asks QueueTransactionPresenter for the
 * detail. The success callback writes the unsigned amount, three converted times, the place, the
 * description and the payer name; the failure callback toasts the message. The id must be in place
 * from initViews before init fires the request.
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
import com.sollerex.component_yypay.bean.response.QueuePostTransactionResponseData;
import com.sollerex.component_yypay.mvp.present.QueueTransactionPresenter;
import com.sollerex.component_yypay.mvp.view.IQueueTransactionView;

import org.greenrobot.eventbus.EventBus;

/**
 * 替人排队交易详情
 */
public class YYPayQueueTransactionFragment extends BasicSupportFragment<QueueTransactionPresenter> implements IQueueTransactionView {
    /**
     * Each of these views must be bound in initViews before a success callback arrives, or setText
     * throws.
     */
    private TextView mTransactionMoneyTv, mTransactionDateTv,
            mExpectStartTimeTv, mExpectEndTimeTv, mAddressTv, mDescriptionTv,
            mPaymentByNameTv;

    private String mTransactionId;

    private void initData() {
        // Passes whatever initViews stored, which is null if init runs first.
        mPresenter.getQueuePostTransaction(mTransactionId);
    }

    public static YYPayQueueTransactionFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        YYPayQueueTransactionFragment fragment = new YYPayQueueTransactionFragment();
        // The key must match the one initViews reads.
        args.putString("transaction_id",transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_yy_pay_queue_transaction;
    }

    @Override
    public void getQueuePostTransactionDetailFailed(String message) {
        ToastUtils.get().makeText(CommUtils.getContext(), message);
    }

    @Override
    public void getQueuePostTransactionDetailSuccess(QueuePostTransactionResponseData bean) {
        if (bean == null) {
            return;
        }
        // Removing every "-" turns "-40.00" into "40.00" before formatting; a null final_amount
        // throws here.
        mTransactionMoneyTv.setText(NumberUtils.formatMoney(bean.final_amount.replace("-","")));

        long stamp = DateAndTimeUtil.getTimeStamp(bean.created_at,"yyyy-MM-dd HH:mm:ss");
        // The created time is parsed with this pattern, then integer-divided by 1000, so
        // 1700000000999 is passed on as "1700000000".
        mTransactionDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));

        stamp = DateAndTimeUtil.getTimeStamp(bean.demand_start_time,"yyyy-MM-dd HH:mm:ss");
        // The requested start time is converted with the same steps as the created time, and the
        // stamp variable is reused for it.
        mExpectStartTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));

        stamp = DateAndTimeUtil.getTimeStamp(bean.demand_end_time,"yyyy-MM-dd HH:mm:ss");
        // The requested end time is converted the same way into its own view.
        mExpectEndTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));

        // Takes point_name, while the refund screen takes to_point_name.
        mAddressTv.setText(bean.point_name);
        mDescriptionTv.setText(bean.description);
        // The payer comes from bean.name rather than from a fixed string.
        mPaymentByNameTv.setText(bean.name);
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
        mTransactionMoneyTv = v.findViewById(R.id.tv_queue_post_transaction_money);
        mTransactionDateTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_date);
        mExpectStartTimeTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_expect_start_time);
        mExpectEndTimeTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_expect_end_time);
        mAddressTv = v.findViewById(R.id.tv_post_transaction_address);
        mDescriptionTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_description);
        mPaymentByNameTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_payment_by_name);
    }

    @Override
    public void onSupportVisible() {
        // Posted on each visibility change, with code 2001 and the resolved white color, to
        // subscribers of the default bus.
        EventBus.getDefault().post(new EventMessage(2001,
                CommUtils.getColor(R.color.white)));
    }

    @Override
    public QueueTransactionPresenter createPresenters() {
        // The presenter holds this fragment as its view, so results arrive through the two
        // callbacks above.
        return new QueueTransactionPresenter(this);
    }
}
