/*
 * Shows the detail of one wallet record for a queue cancellation, looked up by an id passed in the
 * fragment arguments. init reads the id and asks the RunnerV8DetailPresenter for the record, which
 * comes back through onDetailSuccess and fills the amount, order number, point name, description,
 * date and payer name. Each time it becomes visible, it posts -1 on the LiveEventBus channel
 * "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewFlower;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class QueueCancelDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {

    private TextView mTvTotalMoney, mPaymentByTv, mTvSn;
    private TextViewFlower mTvDate, mTvAddress, mTvDesc;
    private String mTransactionId;


    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * The "id" key must match the key that init reads back.
     */
    public static QueueCancelDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        QueueCancelDetailFragment fragment = new QueueCancelDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_queue_cancel_detail;
    }

    @Override
    public void init() {
        mTransactionId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mTvTotalMoney = (TextView) v.findViewById(R.id.tv_total_money);
        mTvDate = (TextViewFlower) v.findViewById(R.id.tv_date);
        mTvSn = (TextView) v.findViewById(R.id.tv_sn);
        mTvAddress = (TextViewFlower) v.findViewById(R.id.tv_address);
        mTvDesc = (TextViewFlower) v.findViewById(R.id.tv_desc);
        mPaymentByTv = (TextView) v.findViewById(R.id.tv_runner_post_transaction_payment_by);
    }

    /**
     * There is no null check here, so data must be non-null. final_amount is shown as received,
     * sign included.
     */
    @Override
    public void onDetailSuccess(EWalletHistoryV8 data) {
        mTvTotalMoney.setText(data.final_amount);
        mTvSn.setText(data.sn);
        mTvAddress.setText(data.point_name);
        mTvDesc.setText(data.description);
        // created_at is parsed with the "yyyy-MM-dd HH:mm:ss" pattern. The resulting stamp is
        // passed to stampToDate10 as a string without the division by 1000.
        String orderAt = DateAndTimeUtil.stampToDate10("" + DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss"));
        mTvDate.setText(orderAt);
        mPaymentByTv.setText(data.name);

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LiveEventBus.get("2001", Integer.class)
                .post(-1);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }
}
