/*
 * Lets the user withdraw cash at a counter. `initData` asks the presenter for the balance and
 * counter appointment and preloads the payment configuration. The submit button caps the amount at
 * the balance and lets `PaymentConfigManager` pick password or fingerprint, and either route ends
 * in `presenter.counterPay`. Presenter callbacks then fill the balance, lock the amount to a due
 * appointment, or replace this page with a success or failure page. `mAvailableMoney`, set by
 * `onBalanceSuccess`, is shared by the submit handler, the text watcher and the appointment
 * handler. `initViews` must bind the views before `init` touches `mBtnSubmit` and `mEtMoney`.
 */
package com.calderio.yywalletcomponent.ui.fragment.payment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.FangIOSlVerticalDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.bean.response.CounterAppointmentResponseData;
import com.calderio.yywalletcomponent.mvp.presenter.CounterPaymentPresenter;
import com.calderio.yywalletcomponent.mvp.view.ICounterPaymentView;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.widget.PaymentDiaglog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.concurrent.TimeUnit;

public class CounterPaymentFragment extends BasicSupportFragment<CounterPaymentPresenter> implements ICounterPaymentView {
    private EasyTitleBar mEasyTitleBar;
    private ImageView mIvIcon;
    private TextView mTvName;
    private EditText mEtMoney;
    private TextView mTvAvailableBalance;
    private TextView mBtnSubmit;
    /**
     * Balance text from the server; it stays null until `onBalanceSuccess` runs.
     */
    private String mAvailableMoney;
    private String mType;
    /**
     * Amount shown in the password dialog and passed to `showPaymentMethod`, already capped at the
     * balance.
     */
    private String mMoneyStr;
    private String mCurPassword;
    private String mSalaryAmount;

    /**
     * The type string is passed to every `counterPay` call, and `initData` compares it with
     * "counter".
     */
    public static CounterPaymentFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        CounterPaymentFragment fragment = new CounterPaymentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutResId() {
        return com.calderio.yywalletcomponent.R.layout.fragment_counter_payment;
    }

    @Override
    public CounterPaymentPresenter createPresenters() {
        return new CounterPaymentPresenter(this);
    }

    @Override
    public void init() {
        // `getString` returns null when no "type" argument was set, and `initData` then fails on
        // `mType.equals`, so the fragment needs a non-null type from `newInstance`.
        mType = getArguments().getString("type");
        mBtnSubmit.setEnabled(true);
        initData();
        initListener();
    }

    private void initData() {
        // Only the "counter" type loads the default circular picture with 4dp rounding; other
        // types leave the icon as laid out.
        if (mType.equals("counter")) {
            GlideImageEngine.get().imageLoad(mIvIcon, R.drawable.iv_yy_circle_default_item_picture, 0, 0, CommUtils.dip2px(4f));
        }
        // The presenter is created on demand if the base class has not set it; the same guard
        // appears before each `counterPay` call.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getBalanceAndCounter();

        // Fetched up front so `showPaymentMethod` can choose between password and fingerprint on
        // submit; released again in `onDestroy`.
        PaymentConfigManager.get().getPaymentConfig(); // 获取支付接口
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // `throttleFirst` drops any click within one second of the previous accepted one, so a
        // double tap starts a single payment flow.
        RxView.clicks(mBtnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mMoneyStr = mEtMoney.getText().toString();
                    // Example: balance "50.00" and typed "80" make `mMoneyStr` "50.00". Both
                    // `counterPay` calls below read `mEtMoney` again rather than `mMoneyStr`.
                    if (!TextUtils.isEmpty(mMoneyStr) && !TextUtils.isEmpty(mAvailableMoney)) {
                        if (Double.parseDouble(mMoneyStr) > Double.parseDouble(mAvailableMoney)) {
                            mMoneyStr = mAvailableMoney;
                        }
                    }

                    PaymentConfigManager.get().showPaymentMethod(mActivity, mMoneyStr, new PaymentConfigManager.OnPaymentListener() {
                        @Override
                        public void showPasswordDialog() {
                            showPasswordPayment();
                        }

                        @Override
                        public void verifyFingerprintSuccess(String token) {
                            if (mPresenter == null) {
                                mPresenter = createPresenters();
                            }
                            // Fingerprint route: the password is empty, the mode is 2 and the
                            // verification token is sent; the password route sends mode 1 and an
                            // empty token.
                            mPresenter.counterPay(mType, (mEtMoney.getText().toString()), "", 2, token);
                        }
                    });
                });

        RxTextView.textChanges(mEtMoney)
                .subscribe(charSequence -> {
                    String str = charSequence.toString();
                    // The "0" prefix is applied only to the local copy used for checks, so ".5" is
                    // tested as "0.5" while the field still shows ".5".
                    if (str.startsWith(".")) {
                        str = "0" + str;
                    }

                    if (!CheckUtil.isEmpty(str)
                            && CheckUtil.checkNumberPoint(str)
                            && Double.parseDouble(str) > 0) {

                        // If the entry exceeds the balance, the field is rewritten to the balance
                        // one second later and the cursor moved to the end. That rewrite fires
                        // this watcher again, and it passes because the value then equals the
                        // balance.
                        if (CheckUtil.checkNumberPoint(mAvailableMoney)
                                && Double.parseDouble(str) > Double.parseDouble(mAvailableMoney)) {

                            CommUtils.getHandler().postDelayed(() -> {
                                mEtMoney.setText(mAvailableMoney);
                                mEtMoney.setSelection(mAvailableMoney.length());
                            }, 1000);
                        }
                        mBtnSubmit.setBackground(CommUtils.getDrawable(R.drawable.google_button_selector));
                        mBtnSubmit.setEnabled(true);
                    } else {
                        // Empty input, non-numeric input, or a value of zero or less greys out and
                        // disables submit.
                        mBtnSubmit.setBackgroundColor(CommUtils.getColor(com.android.basiclib.R.color.gray));
                        mBtnSubmit.setEnabled(false);
                    }
                });
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(com.calderio.yywalletcomponent.R.id.easy_title_bar);
        mIvIcon = view.findViewById(com.calderio.yywalletcomponent.R.id.iv_icon);
        mTvName = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_name);
        mEtMoney = view.findViewById(com.calderio.yywalletcomponent.R.id.et_money);
        mTvAvailableBalance = view.findViewById(com.calderio.yywalletcomponent.R.id.tv_available_balance);
        mBtnSubmit = view.findViewById(com.calderio.yywalletcomponent.R.id.btn_submit);
    }

    @Override
    public void onBalanceSuccess(BalanceBean balanceBean) {
        // The balance text is displayed before it is checked, so a zero balance still appears
        // behind the alert.
        mAvailableMoney = balanceBean.getSalary().getSalary();
        showMoney2TV(mTvAvailableBalance, mAvailableMoney);
        if (!CheckUtil.isEmpty(mAvailableMoney)) {
            // A balance of zero or below opens an alert whose OK button closes the page through
            // `finishPage`.
            if (CheckUtil.checkNumberPoint(mAvailableMoney) && Double.parseDouble(mAvailableMoney) <= 0) {
                final CustomDialog dialog = new CustomDialog(mActivity);
                dialog.setTitle(R.string.alert);
                dialog.setMessage("Your balance is insufficient to make a cash collection.");
                dialog.setPositiveButton(R.string.ok, v -> {
                    dialog.dismiss();
                    finishPage();
                });
                dialog.show();
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void showMoney2TV(TextView tv, String salary) {
        tv.setText("Available Balance: " + NumberUtils.formatMoney(salary));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the `getPaymentConfig` call in `initData`.
        PaymentConfigManager.get().relese();
    }

    @Override
    public void onPaymentSuccess() {
        // Posts true on event key "2052", then replaces this page with the success page showing
        // the amount from the field.
        LiveEventBus.get("2052", Boolean.class).post(true);

        startWithPop(PaymentSuccessFragment.newInstance(mEtMoney.getText().toString()));
    }

    @Override
    public void onPaymentPaswordError() {
        // A wrong password reuses the same dialog; `onValidPasswordFailed` ignores its message and
        // always shows the fixed incorrect-password text.
        onValidPasswordFailed("");
    }

    @Override
    public void onValidPasswordSuccess() {

    }

    @Override
    public void onValidPasswordFailed(String msg) {
        // "Retry" only dismisses the dialog; "Forgot password" opens `SetPaymentPsdFragment` with
        // 1 and then dismisses.
        FangIOSlVerticalDialog dialog = new FangIOSlVerticalDialog(mActivity);
        dialog.setTitle(getString(R.string.alert))
                .setMessage(getString(R.string.incorrect_payment_password))
                .setPositiveButton(getString(R.string.retry), v -> dialog.dismiss())
                .setNegativeButton(getString(R.string.forgot_password), v -> {
                    start(SetPaymentPsdFragment.newInstance(1));
                    dialog.dismiss();
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onPaymentFailed(String msg) {
        // The failure page replaces this one and receives the amount from the field and the server
        // message.
        startWithPop(PaymentFailedFragment.newInstance(mEtMoney.getText().toString(),msg));
    }

    private void showPasswordPayment() {

        String title = "Cash Withdrawal";
        String type = "Cash Withdraw";
        PaymentDiaglog paymentDiaglog = new PaymentDiaglog(mActivity, title, type, mMoneyStr);
        paymentDiaglog.show();
        // The soft keyboard is requested 250 ms after `show`, aimed at the dialog's hidden
        // `EditText`.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(paymentDiaglog.hiddenEt), 250);
        // Each password entered is kept in `mCurPassword` and sent with mode 1.
        paymentDiaglog.setOnChooseClickListener(password -> {
            mCurPassword = password;
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            mPresenter.counterPay(mType, (mEtMoney.getText().toString()), mCurPassword, 1, "");
        });

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Posts -1 on event key "2001" every time this fragment becomes visible.
        LiveEventBus.get("2001", Integer.class).post(-1);
    }

    @Override
    public void onCounterWithdrawalSuccess(CounterAppointmentResponseData counterAppointmentResponseData) {
        if (counterAppointmentResponseData != null) {
            // Both the appointment stamp and the current time go through the same `stampToDate8`
            // formatter, and the two results are compared as strings.
            String appointmentDate = DateAndTimeUtil.stampToDate8(counterAppointmentResponseData.counter_date);
            String today = DateAndTimeUtil.stampToDate8(System.currentTimeMillis() + "");
            int compare = appointmentDate.compareTo(today);
            YYLogUtils.w("s：" + appointmentDate + " s1:" + today + " compare:" + compare);
            if (compare <= 0) { // 等于或者小于当前日期就设置为只读
                mSalaryAmount = counterAppointmentResponseData.salary_amount;
                YYLogUtils.w("mSalaryAmount1：" + mSalaryAmount);

                // Example: salary "300" and balance "120" put "120" in the field. When either
                // value fails `checkNumberPoint`, the salary amount is used unchanged.
                if (CheckUtil.checkNumberPoint(mSalaryAmount) && CheckUtil.checkNumberPoint(mAvailableMoney)) {
                    if (Double.parseDouble(mSalaryAmount) > Double.parseDouble(mAvailableMoney)) {
                        mSalaryAmount = mAvailableMoney;
                    }
                }
                YYLogUtils.w("mSalaryAmount2：" + mSalaryAmount);

                // Setting the text fires the text watcher, which enables submit when the amount is
                // positive; the field is then locked against edits.
                mEtMoney.setText(mSalaryAmount);
                mEtMoney.setEnabled(false);
            } else {//反之展开编辑
                // A future appointment leaves the amount editable. A null response changes
                // nothing.
                mEtMoney.setEnabled(true);
            }
        }
    }

    @Override
    public void onCounterWithdrawalFailed(String msg) {
    }
}
