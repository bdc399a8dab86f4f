/*
 * Shows the detail of one wallet transaction. startInstance stores the id in the arguments, init
 * reads it back and asks RunnerV8DetailPresenter for the record, and the presenter hands the
 * record to onDetailSuccess, which fills the views bound in initViews. The task amount is computed
 * here from the final and service amounts. The payer line is a fixed string resource. Each time
 * the fragment becomes visible it posts -1 under the "2001" event bus key.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.math.BigDecimal;

public class QueuePaymentDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {

    private TextView mTvTotalMoney;
    private TextViewFlower mTvDate;
    private TextView mTvSn;
    private TextViewFlower mTvAddress;
    private TextViewFlower mTvDesc;
    /**
     * Set from the "id" argument in init and passed unchanged to the presenter.
     */
    private String mTransactionId;
    private TextView mServiceFeeTv;
    private TextView mTaskAmountTv;
    private TextView mPaymentByTv;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }


    /**
     * Puts the id under the "id" key, the same key init reads. A fragment created any other way
     * has no arguments, so getArguments() in init returns null.
     */
    public static QueuePaymentDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        QueuePaymentDetailFragment fragment = new QueuePaymentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_queue_payment_detail;
    }

    @Override
    public void init() {
        mTransactionId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvSn = view.findViewById(R.id.tv_sn);
        mTvAddress = view.findViewById(R.id.tv_address);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mServiceFeeTv = view.findViewById(R.id.tv_queue_payment_detail_service_fee);
        mTaskAmountTv = view.findViewById(R.id.tv_queue_payment_detail_task_amount);
        mPaymentByTv = view.findViewById(R.id.tv_post_transaction_payment_by);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }

    @Override
    public void onDetailSuccess(EWalletHistoryV8 historyV8) {
        mTvTotalMoney.setText(historyV8.final_amount);
        mTvSn.setText(historyV8.sn);
        mTvAddress.setText(historyV8.point_name);
        mTvDesc.setText(historyV8.description);
        // Parses created_at with the pattern "yyyy-MM-dd HH:mm:ss" into a timestamp. The
        // empty-string concatenation turns that timestamp into the String that stampToDate10
        // takes.
        String timeStamp = "" + DateAndTimeUtil.getTimeStamp(historyV8.created_at, "yyyy-MM-dd HH:mm:ss");
        String date = DateAndTimeUtil.stampToDate10(timeStamp);
        mTvDate.setText(date);
        mServiceFeeTv.setText(NumberUtils.formatMoney(historyV8.service_amount));
        // Task amount is final amount plus service amount as BigDecimal. For example, "10.5" and "2"
        // give 12.5, which is passed on as "12.5". A null or non-numeric field throws here.
        BigDecimal taskAmount = new BigDecimal(historyV8.final_amount).add(new BigDecimal(historyV8.service_amount));
        mTaskAmountTv.setText(NumberUtils.formatMoney(taskAmount.toPlainString()));
        // The payer is always the same resource string, not a field of the record.
        mPaymentByTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.hong_ye_group_ltd));
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility, not just the first, so -1 is posted under "2001" each time
        // this page is shown again.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
