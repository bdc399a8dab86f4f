/*
 * Shows a generic wallet transaction loaded by id through RunnerV8DetailPresenter. newInstance
 * stores the id under "transaction_id". initViews reads the id back and binds every view, and init
 * then calls getDetail, so the id is set only if initViews has run before init. onDetailSuccess
 * writes the unsigned, formatted amount and a date whose format depends on APP_COUNTRY. It also
 * shows or hides the order number, description and payment status rows depending on whether each
 * field is empty. Becoming visible posts -1 on LiveEventBus channel "2001".
 */
package com.calderio.yywalletcomponent.ui.fragment.details;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class EWalletCommonTransactionDetailFragment extends BasicSupportFragment<RunnerV8DetailPresenter>
        implements IRunnerV8DetailView {

    private TextView mTransactionMoneyTv;
    private TextView mOrderNumTv;
    private TextView mDetailDateTv;
    private String mTransactionId;
    private TextView mPaymentByTv;
    private ViewGroup mRlDescBox;
    private TextView mTvTransactionDesc;

    private void initData() {
        mPresenter.getDetail(mTransactionId);
    }

    /**
     * The key "transaction_id" differs from the "id" key used by the other detail screens, and
     * initViews must read this same key.
     */
    public static EWalletCommonTransactionDetailFragment newInstance(String trantionId) {
        Bundle bundle = new Bundle();
        EWalletCommonTransactionDetailFragment fragment = new EWalletCommonTransactionDetailFragment();
        bundle.putString("transaction_id", trantionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Bound in initViews; onDetailSuccess switches these rows between shown and hidden for each
     * response.
     */
    private TextView mTvPaymentStatus;
    private ViewGroup mLlPaymentStatus;
    private LinearLayout mOrderNumLl;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_e_wallet_common_transaction;
    }

    @Override
    public void init() {
        initData();
    }

    @Override
    public void initViews(View mRootView) {
        super.initViews(mRootView);

        // The id is read here rather than in init, and initData (called from init) uses
        // mTransactionId, so it depends on this method having run first.
        mTransactionId = getArguments().getString("transaction_id");

        mTransactionMoneyTv = (TextView) mRootView.findViewById(R.id.tv_common_transaction_money);
        mOrderNumTv = (TextView) mRootView.findViewById(R.id.tv_common_transaction_detail_order_num);
        mDetailDateTv = (TextView) mRootView.findViewById(R.id.tv_common_transaction_detail_date);
        mPaymentByTv = (TextView) mRootView.findViewById(R.id.tv_top_up_detail_transaction_payment_by);

        mRlDescBox = mRootView.findViewById(R.id.rl_desc_box);
        mTvTransactionDesc = mRootView.findViewById(R.id.tv_transaction_desc);

        TextView mTvCurrencySign = mRootView.findViewById(R.id.tv_currency_sign);
        // The currency sign has its own view and is set once when views are bound, so
        // onDetailSuccess writes only the bare number.
        mTvCurrencySign.setText(SalaryUtils.getCurrencySignByCountry(true));
        mTvPaymentStatus = mRootView.findViewById(R.id.tv_payment_status);
        mLlPaymentStatus = mRootView.findViewById(R.id.ll_payment_status);
        mOrderNumLl = mRootView.findViewById(R.id.ll_e_wallet_common_transaction_order_num);
    }

    @Override
    public RunnerV8DetailPresenter createPresenters() {
        return new RunnerV8DetailPresenter(this);
    }

    @Override
    public void onDetailSuccess(EWalletHistoryV8 eWalletHistoryV8) {
        if (eWalletHistoryV8 != null) {

            String money = eWalletHistoryV8.final_amount;
            //去掉"-"号
            String moneyStr = money.replace("-", "");
            String formatMoney = NumberUtils.formatMoney(moneyStr);
            mTransactionMoneyTv.setText(formatMoney);

            long timeStamp = DateAndTimeUtil.getTimeStamp(eWalletHistoryV8.created_at, "yyyy-MM-dd HH:mm:ss");

            //荷兰版使用单独的日期格式
            if (BaseApplication.APP_COUNTRY == 19) {
                // Both branches pass timeStamp / 1000 as a string, and long division drops the
                // remainder, so 1700000000123 becomes "1700000000".
                mDetailDateTv.setText(DateAndTimeUtil.stampToDate13Netherlands(String.valueOf(timeStamp / 1000)));
            } else {
                mDetailDateTv.setText(DateAndTimeUtil.stampToDate27(String.valueOf(timeStamp / 1000)));
            }

            // An empty sn hides the whole order number row with GONE, so it takes no space.
            // Otherwise the row is made visible again explicitly, which matters if an earlier
            // response hid it.
            if (CheckUtil.isEmpty(eWalletHistoryV8.sn)) {
                mOrderNumLl.setVisibility(View.GONE);
            } else {
                mOrderNumLl.setVisibility(View.VISIBLE);
                mOrderNumTv.setText(eWalletHistoryV8.sn);
            }

            mPaymentByTv.setText(eWalletHistoryV8.name);

            // The description box follows the same rule: it is shown with the text only when
            // description is non-empty, and hidden otherwise.
            if (!CheckUtil.isEmpty(eWalletHistoryV8.description)) {
                mRlDescBox.setVisibility(View.VISIBLE);
                mTvTransactionDesc.setText(eWalletHistoryV8.description);
            } else {
                mRlDescBox.setVisibility(View.GONE);
            }


            if (!CheckUtil.isEmpty(eWalletHistoryV8.payment_status)) {
                mLlPaymentStatus.setVisibility(View.VISIBLE);

                // Payment Status: Paid / Processing
                if (eWalletHistoryV8.payment_status.equals("1")) {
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
        // Every return to visibility re-posts the same value, so receivers get it once per
        // visibility rather than once per fragment.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
