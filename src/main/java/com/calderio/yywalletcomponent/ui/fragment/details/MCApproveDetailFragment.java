/*
 * Shows one approved job payment. startInstance stores the id under "id", init reads it back and
 * asks the presenter for the detail, and onDetailSuccess fills the job, order and payment views
 * bound in initViews. Job fields come from the nested detail.job object, so a detail without one
 * changes nothing on screen. The payment status row follows the same rule as the job incentive
 * screen. Each time the fragment becomes visible it posts -1 on the "2001" bus key.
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
import com.calderio.componentservice.font_text_view.TextViewRegular;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.EWalletHistoryV8;
import com.calderio.yywalletcomponent.mvp.presenter.RunnerV8DetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.IRunnerV8DetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

public class MCApproveDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter> implements IRunnerV8DetailView {
    private TextView mTvTotalMoney;
    private TextView mTvEmployerName;
    private TextView mTvJobTitle;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvOrderNumber;
    private TextView mTvPaymentBy;
    private TextViewRegular mTvDesc;
    /**
     * Read from the "id" argument in init; the key must stay the same as in startInstance.
     */
    private String mTransactionId;
    private TextView mTvPaymentStatus;
    private ViewGroup mLlPaymentStatus;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    public static MCApproveDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        MCApproveDetailFragment detailFragment = new MCApproveDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mc_apporve_detail;
    }

    @Override
    public void init() {
        mTransactionId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        mTvTotalMoney = (TextView) rootView.findViewById(R.id.tv_total_money);
        mTvEmployerName = (TextView) rootView.findViewById(R.id.tv_employer_name);
        mTvJobTitle = (TextView) rootView.findViewById(R.id.tv_job_title);
        mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
        mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
        mTvOrderNumber = (TextView) rootView.findViewById(R.id.tv_order_number);
        mTvPaymentBy = (TextView) rootView.findViewById(R.id.tv_payment_by);
        mTvDesc = (TextViewRegular) rootView.findViewById(R.id.tv_desc);
        // Sets the currency sign once from the country setting, in its own view, apart from the
        // amount text.
        TextView tvCurrencySign = rootView.findViewById(R.id.tv_currency_sign);
        tvCurrencySign.setText(SalaryUtils.getCurrencySignByCountry(true));
        mTvPaymentStatus = rootView.findViewById(R.id.tv_payment_status);
        mLlPaymentStatus = rootView.findViewById(R.id.ll_payment_status);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDetailSuccess(EWalletHistoryV8 detail) {
        // Both detail and detail.job must be non-null. If either is null, no view changes, not
        // even fields such as sn that come from detail itself.
        if (detail != null && detail.job != null) {
            mTvTotalMoney.setText(detail.final_amount);
            mTvEmployerName.setText(detail.job.employer);
            mTvJobTitle.setText(detail.job.job_title);
            mTvDate.setText(detail.job.job_date);
            // Joins the start and end times with " - ", so "09:00" and "17:00" show as "09:00 -
            // 17:00".
            mTvTime.setText(detail.job.start_time + " - " + detail.job.end_time);
            mTvOrderNumber.setText(detail.sn);
            // The payer line uses the top-level detail.name, not a field of job.
            mTvPaymentBy.setText(detail.name);
            mTvDesc.setText(detail.description);
            // An empty status hides the row, "1" shows Paid in green, and any other non-empty
            // value shows Processing in blue.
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
        super.onSupportVisible();
        // Runs after the base class handling and posts -1 on "2001" on every show.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        // The presenter receives this fragment as its IRunnerV8DetailView, which it calls with the
        // loaded detail.
        return new RunnerV8DetailPresenter(this);
    }
}
