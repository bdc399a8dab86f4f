/*
 * Shows one job incentive transaction. newInstance stores the id under "transaction_id". initViews
 * binds the views, sets the currency sign and reads the id, and init asks the presenter for the
 * detail. onDetailSuccess fills the incentive date, title, amount and transaction date, then shows
 * or hides the payment status row. Each time the fragment becomes visible it posts -1 on the
 * "2001" bus key.
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class JobIncentiveTransactionDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {
    private String mTransactionId;
    private TextViewMedium mTvIncentiveDate;
    private TextViewMedium mTvFinalAmount;
    private TextViewMedium mTvIncentiveTitle;
    private TextView mTvTransactionDate;
    private TextView mTvPaymentStatus;
    private ViewGroup mLlPaymentStatus;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    public static JobIncentiveTransactionDetailFragment newInstance(String transactionId) {
        Bundle bundle = new Bundle();
        JobIncentiveTransactionDetailFragment jobIncentiveTransactionDetailFragment = new JobIncentiveTransactionDetailFragment();
        // This key must match the one read back in initViews.
        bundle.putString("transaction_id", transactionId);
        jobIncentiveTransactionDetailFragment.setArguments(bundle);
        return jobIncentiveTransactionDetailFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_job_incentive_transaction;
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // The currency sign is a fixed label taken once from the country setting, not from the
        // loaded detail.
        TextView tvCurrencySign = rootView.findViewById(R.id.tv_currency_sign);
        tvCurrencySign.setText(SalaryUtils.getCurrencySignByCountry(true));
        // The id is read here rather than in init, so the request made in init sends whatever
        // mTransactionId holds at the moment init runs.
        mTransactionId = getArguments().getString("transaction_id");
        mTvIncentiveDate = rootView.findViewById(R.id.tv_incentive_date);
        mTvFinalAmount = rootView.findViewById(R.id.tv_final_amount);
        mTvIncentiveTitle = rootView.findViewById(R.id.tv_incentive_title);
        mTvTransactionDate = rootView.findViewById(R.id.tv_transaction_date);
        mTvPaymentStatus = rootView.findViewById(R.id.tv_payment_status);
        mLlPaymentStatus = rootView.findViewById(R.id.ll_payment_status);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDetailSuccess(EWalletHistoryV8 detail) {
        // A null detail leaves every view as the layout defines it, including the status row.
        if (detail != null) {
            mTvIncentiveDate.setText(detail.incentive_date);
            mTvIncentiveTitle.setText(detail.title);
            mTvFinalAmount.setText(detail.final_amount);
            // created_at is shown as its raw string, with no date conversion, unlike the homecook
            // screen.
            mTvTransactionDate.setText(detail.created_at);
            // Status rule: an empty value hides the whole row, "1" shows Paid in green, and any
            // other value, for example "0" or "2", shows Processing in blue.
            if (!CheckUtil.isEmpty(detail.payment_status)) {
                mLlPaymentStatus.setVisibility(View.VISIBLE);
                if (detail.payment_status.equals("1")) {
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
        // Posts -1 on the "2001" key each time the fragment is shown, so observers of that key
        // hear about every visit.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }
}
