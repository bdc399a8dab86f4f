/*
 * Shows one wallet charge record, looked up by transaction id. startInstance stores the id in the
 * arguments, and init reads it and calls the presenter's getDetail. onDetailSuccess then fills the
 * date, total, order number and payer views bound in initViews. It uses the same
 * RunnerV8DetailPresenter and EWalletHistoryV8 record type as the common transaction detail
 * screen. Like the other detail screens, it posts -1 on LiveEventBus channel "2001" whenever it
 * becomes visible.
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

public class ChargeYYPayDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter>
        implements IRunnerV8DetailView {

    private String mTransactionId;
    private TextViewFlower mTvPostTransactionDetailTitle;
    private TextView mTvTotalMoney;
    private TextView mTvOrderNumber;
    private TextView mTvDate;
    private TextView mPaymentByTv;

    /**
     * No presenter is created here, so mPresenter must already be set through createPresenters
     * before init runs.
     */
    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    public static ChargeYYPayDetailFragment startInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        ChargeYYPayDetailFragment fragment = new ChargeYYPayDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charge_yypay_detail;
    }

    @Override
    public void init() {
        // Reads the "id" key written by startInstance; an instance built any other way has no
        // arguments, and this line throws.
        mTransactionId = getArguments().getString("id");
        initData();
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);
        mTvDate = mRootView.findViewById(R.id.tv_date);
        mTvOrderNumber = mRootView.findViewById(R.id.tv_order_number);
        mTvPostTransactionDetailTitle = mRootView.findViewById(R.id.tv_post_transaction_detail_title);
        mTvTotalMoney = mRootView.findViewById(R.id.tv_total_money);
        mPaymentByTv = mRootView.findViewById(R.id.tv_charge_yypay_payment_by);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }

    @Override
    public void onDetailSuccess(final EWalletHistoryV8 eWalletHistoryV8) {
        if (eWalletHistoryV8 != null) {
            // created_at is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into a long. That long
            // is turned back into a decimal string and passed to stampToDate10 unscaled, whereas
            // the common detail screen divides by 1000 first.
            long timeStamp = DateAndTimeUtil.getTimeStamp(eWalletHistoryV8.created_at, "yyyy-MM-dd HH:mm:ss");
            String time = timeStamp + "";
            String dataStr = DateAndTimeUtil.stampToDate10(time);

            mTvDate.setText(dataStr);
            // final_amount and id are shown exactly as received, with no money formatting or sign
            // removal.
            mTvTotalMoney.setText(eWalletHistoryV8.final_amount);
            mTvOrderNumber.setText(eWalletHistoryV8.id);
            mPaymentByTv.setText(eWalletHistoryV8.name);

        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
