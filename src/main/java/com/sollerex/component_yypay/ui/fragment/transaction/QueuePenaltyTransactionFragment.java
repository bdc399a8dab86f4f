/*
 * Shows the details of one queue penalty transaction. newInstance stores the transaction id,
 * initViews reads it and binds the views, and init asks the presenter for the detail. On success
 * the amount, creation date, expected start and end times, place name, description and id are
 * written into their views, and the payer line shows a fixed string resource. On failure the error
 * is shown as a toast. Each time the fragment becomes visible it posts an event carrying the white
 * color.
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

/**
 * 功能描述:队列受罚交易明细
 */
public class QueuePenaltyTransactionFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView {

    /**
     * Set in initViews from the "transaction_id" argument and sent to the presenter by initData.
     */
    private String mTransactionId;

    private TextView mTransactionMoneyTv;//交易金额
    private TextView mTransactionDateTv;//交易日期
    private TextView mExpectStartTimeTv;//期望开始时间
    private TextView mExpectEndTimeTv;//预期结束时间
    private TextView mAddressTv;//商家
    private TextView mDescriptionTv;//描述

    private TextView mOrderNumberTv;//订单编号
    private TextView mNotesTv;//注释
    private TextView mPaymentByTv;//付款人

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_queue_penalty_transaction_detail;
    }

    @Override
    public void init() {
        // Only starts the request; this screen registers no click listeners.
        initData();
    }

    private void initData() {
        mPresenter.getYYPayTransactionDetail(mTransactionId);
    }

    @Override
    public void getYYPayTransactionDetailSuccess(YYPayTransactionDetailResponseData data) {
        if (data != null) {
            // Every "-" is removed so the amount shows unsigned, e.g. "-30.00" becomes "30.00";
            // final_amount must be non-null because replace is called on it.
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount.replace("-", "")));

            // All three times use the same pattern and the same divide-by-1000 step, e.g. a stamp
            // of 1700000000000 is formatted from "1700000000".
            long stamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            mTransactionDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp / 1000)));
            // demand_start_time and demand_end_time fill the expected start and end fields.
            long expectStartTimeStamp = DateAndTimeUtil.getTimeStamp(data.demand_start_time, "yyyy-MM-dd HH:mm:ss");
            mExpectStartTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(expectStartTimeStamp / 1000)));
            long expectEndTimeStamp = DateAndTimeUtil.getTimeStamp(data.demand_end_time, "yyyy-MM-dd HH:mm:ss");
            mExpectEndTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(expectEndTimeStamp / 1000)));
            mAddressTv.setText(data.point_name);//商家
            mDescriptionTv.setText(data.description);
            // The order number field shows the record's id, not a separate payment number.
            mOrderNumberTv.setText(data.id);
            // The payer is a fixed string resource, not a value from the response.
            mPaymentByTv.setText(CommUtils.getString(R.string.hong_ye_group_ltd));
        }
    }

    @Override
    public void getYYPayTransactionDetailFailed(String errorMessage) {
        // Shows the presenter's error text as a toast; the views keep whatever they showed before.
        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
    }

    @Override
    public void initViews(View contentView) {
        super.initViews(contentView);
        // Reads the bundle set by newInstance; getString gives null if the key is absent.
        mTransactionId = getArguments().getString("transaction_id");
        mTransactionMoneyTv = contentView.findViewById(R.id.tv_queue_post_transaction_money);//交易金额
        mTransactionDateTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_date);//交易日期
        mExpectStartTimeTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_expect_start_time);//期望开始时间
        mExpectEndTimeTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_expect_end_time);//预期结束时间
        mAddressTv = contentView.findViewById(R.id.tv_post_transaction_address);//商家
        mDescriptionTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_description);//描述
        mOrderNumberTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_order_number);//订单编号
        mNotesTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_notes);//注释
        mPaymentByTv = contentView.findViewById(R.id.tv_yy_pay_post_transaction_detail_payment_by);//付款人

    }

    public static QueuePenaltyTransactionFragment newInstance(String transaction_id) {
        Bundle args = new Bundle();
        // Same key that initViews reads back.
        args.putString("transaction_id", transaction_id);
        QueuePenaltyTransactionFragment fragment = new QueuePenaltyTransactionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public YYPayTransactionDetailPresenter createPresenters() {
        // The presenter gets this fragment as its view, so results arrive through the success and
        // failure callbacks.
        return new YYPayTransactionDetailPresenter(this);
    }

    @Override
    public void onSupportVisible() {
        // Posts an EventMessage with code 2001 and the white color each time this fragment becomes
        // visible.
        EventBus.getDefault().post(new EventMessage(2001, CommUtils.getColor(R.color.white)));
    }
}
