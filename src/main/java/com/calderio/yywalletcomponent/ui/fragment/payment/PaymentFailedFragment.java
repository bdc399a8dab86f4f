/*
 * Shows a failed payment's amount and reason from the arguments given to newInstance, with
 * fallbacks when either one is empty; the Done button finishes the host activity. Each time the
 * page becomes visible it posts -1 on the "2001" LiveEventBus channel for whatever listens there.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CheckUtil;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.yywalletcomponent.R;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Shows a failed counter payment: the amount that was asked and the server's reason. Done closes the host.
 */
public class PaymentFailedFragment extends BasicSupportFragment {
    private TextView mTvMoney;
    private TextView mTvReason;
    private TextView mBtnDone;

    public static PaymentFailedFragment newInstance(String money, String message) {
        Bundle args = new Bundle();
        args.putString("money", money);
        args.putString("message", message);
        PaymentFailedFragment fragment = new PaymentFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_payment_failed;
    }

    @Override
    public BasicPresenter createPresenters() {
        return null;
    }

    @Override
    public void initViews(View view) {
        mTvMoney = view.findViewById(R.id.tv_money);
        mTvReason = view.findViewById(R.id.tv_payment_failed_reason);
        mBtnDone = view.findViewById(R.id.btn_done);
    }

    @Override
    public void init() {
        // getArguments() is assumed to be non-null, which holds when the fragment is made through
        // newInstance.
        String money = getArguments().getString("money");
        String message = getArguments().getString("message");
        // A null or empty amount is shown as a formatted "0" rather than left blank.
        mTvMoney.setText(NumberUtils.formatMoney(CheckUtil.isEmpty(money) ? "0" : money));
        // With no server message, the generic payment-failed text is shown.
        mTvReason.setText(CheckUtil.isEmpty(message) ? getString(R.string.payment_failed) : message);
        mBtnDone.setOnClickListener(v -> mActivity.finish());
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posted every time the page becomes visible, not just the first time, so a listener can
        // receive -1 more than once.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
