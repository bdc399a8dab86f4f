/*
 * Shows the details of one refund transaction. newInstance stores the transaction id in the
 * arguments, initViews reads it back and binds the text views, and init asks
 * YYPayTransactionDetailPresenter for the detail. The presenter answers through one of two
 * callbacks: getYYPayTransactionDetailSuccess fills the views, and getYYPayTransactionDetailFailed
 * toasts the message. initViews has to run before init, because the request uses the id that
 * initViews stores.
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
 * 跑腿退款交易详情
 */
public class RunnerRefundTransactionFragment extends BasicSupportFragment<YYPayTransactionDetailPresenter> implements IYYPayTransactionDetailView {
    /**
     * Looked up in initViews; each one must be bound before a success callback arrives, or setText
     * throws.
     */
    private TextView mTransactionMoneyTv,  mTransactionDateTv, mExpectStartTimeTv
            ,mExpectEndTimeTv,mAddressTv,mDescriptionTv,mPaymentByTv;
    private String mTransactionId;
    private void initData() {
        // mTransactionId is still null here if initViews has not stored it yet.
        mPresenter.getYYPayTransactionDetail(mTransactionId);
    }

    public static RunnerRefundTransactionFragment newInstance(String transactionId) {
        Bundle args = new Bundle();
        RunnerRefundTransactionFragment fragment = new RunnerRefundTransactionFragment();
        // The key must match the one initViews reads, or the id comes back null.
        args.putString("transaction_id",transactionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_runner_refund_transaction_detail;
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
        // Removing every "-" turns a signed amount such as "-25.00" into "25.00" before
        // formatting; a null final_amount throws here.
        mTransactionMoneyTv.setText(NumberUtils.formatMoney(bean.final_amount.replace("-","")));

        long stamp = DateAndTimeUtil.getTimeStamp(bean.created_at,"yyyy-MM-dd HH:mm:ss");
        // The created time is parsed with this pattern, integer-divided by 1000 and passed on as
        // text, so a stamp of 1700000000999 becomes "1700000000".
        mTransactionDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));

        stamp = DateAndTimeUtil.getTimeStamp(bean.end_time,"yyyy-MM-dd HH:mm:ss");
        // Only the end time is written; the start-time view keeps whatever the layout gives it.
        mExpectEndTimeTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(stamp/1000)));

        mAddressTv.setText(bean.to_point_name);

        mDescriptionTv.setText(bean.description);

        // The payer is not read from the response; every refund shows the same string resource.
        mPaymentByTv.setText(CommUtils.getString(R.string.hong_ye_group_ltd));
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
        mPaymentByTv = v.findViewById(R.id.tv_yy_pay_post_transaction_detail_payment_by);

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
        // The presenter holds this fragment as its view, so results come back through the two
        // callbacks above.
        return new YYPayTransactionDetailPresenter(this);
    }
}
