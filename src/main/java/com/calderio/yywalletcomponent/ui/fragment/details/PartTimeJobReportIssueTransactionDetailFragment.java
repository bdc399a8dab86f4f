/*
 * Shows one wallet transaction tied to a part-time job report issue, looked up by a transaction id
 * passed in the fragment arguments. initViews reads the id and binds the views, and init asks the
 * RunnerV8DetailPresenter for the record. The presenter reports back through onDetailSuccess,
 * which fills in the amount, time, order number, job fields, payer and an optional payment status.
 * Each time the fragment becomes visible, it posts -1 on the LiveEventBus channel "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class PartTimeJobReportIssueTransactionDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {


    /**
     * Filled in initViews and read by initData, so the request in init relies on initViews having
     * run first.
     */
    private String mTransactionId;
    private TextView mTransactionMoneyTv, mOrderNumTv, mPaymentByTv, mPaymentTimeTv, mEmployerNameTv, mJobTitleTv, mJobDateTv, mJobTimeTv;
    private TextView mTvPaymentStatus;
    private ViewGroup mLlPaymentStatus;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * The "transaction_id" key must match the key that initViews reads back.
     */
    public static PartTimeJobReportIssueTransactionDetailFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        PartTimeJobReportIssueTransactionDetailFragment fragment = new PartTimeJobReportIssueTransactionDetailFragment();
        bundle.putString("transaction_id", transactionId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_part_time_job_report_issue_transaction;
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        mTransactionId = getArguments().getString("transaction_id");

        mTransactionMoneyTv = (TextView) v.findViewById(R.id.tv_common_transaction_money);
        mOrderNumTv = (TextView) v.findViewById(R.id.tv_common_transaction_detail_order_num);
        mPaymentByTv = (TextView) v.findViewById(R.id.tv_top_up_detail_transaction_payment_by);
        mPaymentTimeTv = (TextView) v.findViewById(R.id.tv_transaction_detail_payment_time);
        mEmployerNameTv = (TextView) v.findViewById(R.id.tv_transaction_employer);
        mJobTitleTv = (TextView) v.findViewById(R.id.tv_transaction_job_title);
        mJobDateTv = (TextView) v.findViewById(R.id.tv_report_issue_transaction_job_date);
        mJobTimeTv = (TextView) v.findViewById(R.id.tv_report_issue_transaction_job_time);
        ((TextView) v.findViewById(R.id.tv_currency_sign)).setText(SalaryUtils.getCurrencySignByCountry(true));

        mTvPaymentStatus = (TextView) v.findViewById(R.id.tv_payment_status);
        mLlPaymentStatus = (ViewGroup) v.findViewById(R.id.ll_payment_status);
    }

    /**
     * A null record leaves every view untouched.
     */
    @Override
    public void onDetailSuccess(EWalletHistoryV8 data) {
        if (data != null) {
            // Every "-" is removed before formatting, so "-12.50" is shown as "12.50" and the sign
            // is left to the layout.
            mTransactionMoneyTv.setText(NumberUtils.formatMoney(data.final_amount.replace("-", "")));
            // created_at is parsed with the fixed "yyyy-MM-dd HH:mm:ss" pattern. The stamp is
            // divided by 1000 before being passed to either formatter, so a stamp of 5000 becomes
            // "5".
            long timeStamp = DateAndTimeUtil.getTimeStamp(data.created_at, "yyyy-MM-dd HH:mm:ss");
            if (BaseApplication.APP_COUNTRY == 19) {
                mPaymentTimeTv.setText(DateAndTimeUtil.stampToDate13Netherlands(String.valueOf((timeStamp / 1000))));
            } else {
                mPaymentTimeTv.setText(DateAndTimeUtil.stampToDate30(String.valueOf((timeStamp / 1000))));
            }
            mOrderNumTv.setText(data.sn);
            mEmployerNameTv.setText(data.employer_name);
            mJobTitleTv.setText(data.job_title);
            mJobDateTv.setText(data.job_date);
            mJobTimeTv.setText(data.job_time);
            mPaymentByTv.setText(data.payment_by);


            // An empty payment_status hides the status row. "1" shows green "Paid", and any other
            // non-empty value shows blue "Processing".
            if (!CheckUtil.isEmpty(data.payment_status)) {
                mLlPaymentStatus.setVisibility(View.VISIBLE);
                if (data.payment_status.equals("1")) {
                    mTvPaymentStatus.setText("Paid");
                    mTvPaymentStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.green_text_21b209));
                } else {
                    mTvPaymentStatus.setText("Processing");
                    mTvPaymentStatus.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.app_blue));
                }
            } else {
                mLlPaymentStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSupportVisible() {
        // Posts -1 on the "2001" channel each time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class)
                .post(-1);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        // The presenter gets this fragment as its view, which is how onDetailSuccess receives the
        // result.
        return new RunnerV8DetailPresenter(this);
    }
}
