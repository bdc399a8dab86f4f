/*
 * Shows one month's salary slip: earnings, five deductions, net pay and three employer
 * contributions. newInstance stores the date and the month as arguments. init copies them into the
 * presenter, sets the title and asks the presenter for the detail. initObserver watches
 * mSalaryBillMonthLD and passes each non-null value to popupSalaryBillDetail, which fills the text
 * views.
 */
package com.calderio.yywalletcomponent.ui.fragment.earning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.SalaryBillMonth;
import com.calderio.yywalletcomponent.mvp.presenter.SalaryBillMonthViewModel;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Holds no data of its own; mDate, mMonth and mSalaryBillMonthLD all belong to
 * SalaryBillMonthViewModel.
 */
public class SalaryBillMonthFragment extends BasicSupportFragment<SalaryBillMonthViewModel> {

    /**
     * The two strings go under the keys "date" and "month", which init reads back; the month also
     * becomes part of the title.
     */
    public static ISupportFragment newInstance(String date, String month) {
        SalaryBillMonthFragment fragment = new SalaryBillMonthFragment();
        Bundle args = new Bundle();
        args.putString("date", date);
        args.putString("month", month);
        fragment.setArguments(args);
        return fragment;
    }

    private TextView tvEarning;
    private TextView mTvSalaryBillMonth;
    private TextView tvDeductionPcb;
    private TextView tvDeductionEpf;
    private TextView tvDeductionSocso;
    private TextView tvDeductionEis;
    private TextView tvDeductionOther;
    private TextView tvNetPay;
    private TextView tvEpfPay;
    private TextView tvSocsoPay;
    private TextView tvEisPay;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_salary_bill_month;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void init() {
        // Without arguments the presenter keeps its own mDate and mMonth. If mMonth is null, the
        // title reads "Salary Slip For null".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPresenter.mDate = bundle.getString("date");
            mPresenter.mMonth = bundle.getString("month");
        }
        mTvSalaryBillMonth.setText("Salary Slip For " + mPresenter.mMonth);
        // Runs after the presenter fields are set, so the request can use the date and month
        // passed in.
        initData();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        tvEarning = view.findViewById(R.id.tv_earning);
        mTvSalaryBillMonth = view.findViewById(R.id.tv_salary_bill_month);
        tvDeductionPcb = view.findViewById(R.id.tv_deduction_pcb);
        tvDeductionEpf = view.findViewById(R.id.tv_deduction_epf);
        tvDeductionSocso = view.findViewById(R.id.tv_deduction_socso);
        tvDeductionEis = view.findViewById(R.id.tv_deduction_eis);
        tvDeductionOther = view.findViewById(R.id.tv_deduction_other);
        tvNetPay = view.findViewById(R.id.tv_net_pay);
        tvEpfPay = view.findViewById(R.id.tv_epf_pay);
        tvSocsoPay = view.findViewById(R.id.tv_socso_pay);
        tvEisPay = view.findViewById(R.id.tv_eis_pay);
    }

    private void initData() {
        mPresenter.getSalaryBillMonthDetail();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // A null value is ignored, which leaves any figures already shown in place.
        mPresenter.mSalaryBillMonthLD.observe(this, (SalaryBillMonth salaryBillMonth) -> {
            if (salaryBillMonth != null) {
                popupSalaryBillDetail(salaryBillMonth);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void popupSalaryBillDetail(SalaryBillMonth salaryBillMonth) {
        // Each text is the currency sign from SalaryUtils followed by the raw field, and the
        // deduction rows get a leading minus. For example, with sign S, a pcb_deduction of
        // "120.00" shows as "-S120.00" and a net_pay of "3000.00" shows as "S3000.00". Nothing is
        // rounded or formatted here.
        tvEarning.setText(SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.earning_amount);
        tvDeductionPcb.setText("-" + SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.pcb_deduction);
        tvDeductionEpf.setText("-" + SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.epf_deduction);
        tvDeductionSocso.setText("-" + SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.socso_deduction);
        tvDeductionEis.setText("-" + SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.eis_deduction);
        tvDeductionOther.setText("-" + SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.other_deduction);
        tvNetPay.setText(SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.net_pay);
        // The three employer contribution rows show as positive amounts; this code subtracts
        // nothing from net pay.
        tvEpfPay.setText(SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.employer_epf);
        tvSocsoPay.setText(SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.employer_socso);
        tvEisPay.setText(SalaryUtils.getCurrencySignByCountry(false) + salaryBillMonth.employer_eis);
    }
}
