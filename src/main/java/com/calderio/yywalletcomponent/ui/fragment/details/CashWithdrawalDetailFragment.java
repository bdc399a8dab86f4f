/*
 * Shows the details of one cash withdrawal. A factory puts the withdrawal id, and optionally an
 * employer name, into the arguments. init reads them back and asks the presenter to load the
 * record, and the presenter answers through the ICrashWithdrawalDetailView callbacks. On success
 * the amount, processed date and employer go into the three text views bound in initViews; on
 * failure the message is shown as a toast. Each time the fragment becomes visible it posts -1 on
 * the LiveEventBus channel "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.CrashWithdrawalDetailResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.CrashWithdrawalDetailPresenter;
import com.calderio.yywalletcomponent.mvp.view.ICrashWithdrawalDetailView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import me.yokeyword.fragmentation.ISupportFragment;

public class CashWithdrawalDetailFragment extends BasicSupportFragment<CrashWithdrawalDetailPresenter>
        implements ICrashWithdrawalDetailView {



    private TextView mCashWithdrawalMoneyTv;
    private TextView mCashWithdrawalEmployerTv;
    private TextView mCashWithdrawalDateTv;
    private String mId;
    private String mEmployer;

    /**
     * Creates the presenter here if the base class has not supplied one, so the request below
     * never runs on a null presenter. mId must already have been read from the arguments.
     */
    private void initData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getCrashWithdrawalDetail(mId);
    }

    public static ISupportFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        CashWithdrawalDetailFragment fragment = new CashWithdrawalDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory but also stores "employer"; when the other factory is used,
     * init reads that key back as null.
     */
    public static ISupportFragment newInstance(String id,String employer) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("employer", employer);
        CashWithdrawalDetailFragment fragment = new CashWithdrawalDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cash_withdrawal_detail;
    }

    @Override
    public void init() {
        // getArguments() is non-null only for instances built through a newInstance factory, and
        // the "id" key must match the one those factories write.
        mId = getArguments().getString("id");
        mEmployer =getArguments().getString("employer");

        initData();
    }


    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);

        mCashWithdrawalMoneyTv = (TextView) mRootView.findViewById(R.id.tv_crash_withdrawal_detail_money);
        mCashWithdrawalDateTv = (TextView) mRootView.findViewById(R.id.tv_crash_withdrawal_detail_date);
        mCashWithdrawalEmployerTv = (TextView) mRootView.findViewById(R.id.tv_cash_withdrawal_detail_employer);

    }

    @Override
    public CrashWithdrawalDetailPresenter createPresenters() {
        return new CrashWithdrawalDetailPresenter(this);
    }

    @Override
    public void onGetCrashWithdrawalDetailFailed(String msg) {
        ToastUtils.get().makeText(mActivity,msg);
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void onGetCrashWithdrawalDetailSuccess(CrashWithdrawalDetailResponseData responseData) {
        if (responseData != null) {

            // The amount is formatted and the currency sign is appended in parentheses, so a
            // formatted "1,200.00" with sign S shows as "1,200.00(S)".
            mCashWithdrawalMoneyTv.setText(NumberUtils.formatMoney(responseData.salary_amount) + "(" + SalaryUtils.getCurrencySignByCountry(true) + ")");
            String time = DateAndTimeUtil.stampToDate14(responseData.processed_time);

            // String.replace removes every "." in the formatted date, not just the first one.
            mCashWithdrawalDateTv.setText(time.replace(".",""));
            mCashWithdrawalEmployerTv.setText(responseData.employer);
        }

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 to channel "2001" after the base visibility handling; the other detail
        // fragments in this package post the same value.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
