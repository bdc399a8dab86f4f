/*
 * Shows a cancelled runner transaction, following the same path as the queue payment detail.
 * startInstance puts the id in the arguments, init reads it and asks the presenter for the record,
 * and onDetailSuccess copies its fields into the views found by initViews. The only value derived
 * here is the date. The address comes from to_point_name and the payer line from the record's
 * name. On each visibility it posts -1 under the "2001" key.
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

public class RunnerCancelDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {

    private TextView mTvTotalMoney;
    private TextViewFlower mTvDate;
    private TextView mTvSn;
    private TextViewFlower mTvAddress;
    private TextViewFlower mTvDesc;
    private String mTransactionId;
    private TextView mPaymentByTv;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * The "id" key must match the one read in init. Without these arguments, getArguments()
     * returns null there.
     */
    public static RunnerCancelDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        RunnerCancelDetailFragment fragment = new RunnerCancelDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_runner_cancel_detail;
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
        mPaymentByTv = view.findViewById(R.id.tv_runner_post_transaction_payment_by);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }

    @Override
    public void onDetailSuccess(EWalletHistoryV8 historyV8) {
        mTvTotalMoney.setText(historyV8.final_amount);
        mTvSn.setText(historyV8.sn);
        mTvAddress.setText(historyV8.to_point_name);
        mTvDesc.setText(historyV8.description);
        // Parses created_at with "yyyy-MM-dd HH:mm:ss" and turns the resulting timestamp into a
        // String for stampToDate10.
        String timeStamp = "" + DateAndTimeUtil.getTimeStamp(historyV8.created_at, "yyyy-MM-dd HH:mm:ss");
        String date = DateAndTimeUtil.stampToDate10(timeStamp);
        mTvDate.setText(date);
        mPaymentByTv.setText(historyV8.name);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
