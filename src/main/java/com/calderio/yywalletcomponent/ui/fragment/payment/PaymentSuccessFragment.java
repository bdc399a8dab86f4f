/*
 * Shows the final confirmation after a payment: the amount passed in, plus the current date and
 * time formatted for the app's country. Tapping Done and pressing back do the same thing. Each
 * sends a local "action_point_refresh" broadcast with point 0, opens SalaryBalanceActivity and
 * finishes the host activity, so the user never returns to the payment screens.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.ui.activity.SalaryBalanceActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class PaymentSuccessFragment extends BasicSupportFragment {
    private TextView mBtnDone;
    private EasyTitleBar mEasyTitleBar;

    public PaymentSuccessFragment() {
    }

    private String mAllMoney;
    private ImageView mIvPaymentStatus;
    private TextView mTvPaymentStatus;
    private TextViewLight mTvDate;
    private TextViewLight mTvTime;
    private TextView mTvMoney;

    /**
     * Stores the amount under "money", which init reads.
     */
    public static PaymentSuccessFragment newInstance(String money) {
        Bundle args = new Bundle();
        args.putString("money", money);
        PaymentSuccessFragment fragment = new PaymentSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_payment_success;
    }

    @Override
    public BasicPresenter createPresenters() {
        // There is no presenter for this screen, because nothing is loaded from the presenter
        // layer.
        return null;
    }

    @Override
    public void init() {
        // Reads the amount before filling in the views, since initStauts formats it straight away.
        mAllMoney = getArguments().getString("money");
        initStauts();
        initListener();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        //完成
        RxView.clicks(mBtnDone).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh").putExtra("point", 0));
            SalaryBalanceActivity.startInstance(mContext, true);
            mActivity.finish();
        });
    }

    private void initStauts() {
        //支付成功设置
        if (BaseApplication.APP_COUNTRY == 19) {//荷兰日期和时间
            mTvDate.setText(DateAndTimeUtil.stampToDate11Netherlands("" + System.currentTimeMillis()));
            mTvTime.setText(DateAndTimeUtil.stampToDate3Netherlands("" + System.currentTimeMillis()));
        } else {
            mTvDate.setText(DateAndTimeUtil.stampToDate11("" + System.currentTimeMillis()));
            mTvTime.setText(DateAndTimeUtil.stampToDate3("" + System.currentTimeMillis()));
        }
        setSelectMoney(mAllMoney);
    }
    private void setSelectMoney(String money) {
        //合计
        mTvMoney.setText(NumberUtils.formatMoney(money));
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mIvPaymentStatus = view.findViewById(R.id.iv_payment_status);
        mTvPaymentStatus = view.findViewById(R.id.tv_payment_status);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvTime = view.findViewById(R.id.tv_time);
        mTvMoney = view.findViewById(R.id.tv_money);
        mBtnDone = view.findViewById(R.id.btn_done);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press, so the back stack is not popped. The user is
        // sent to the balance screen instead, just as with Done.
        LocalBroadcastManager.getInstance(CommUtils.getContext()).sendBroadcast(new Intent("action_point_refresh").putExtra("point", 0));
        SalaryBalanceActivity.startInstance(mContext, true);
        mActivity.finish();
        return true;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on the "2001" event each time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }
}
