/*
 * Books a counter withdrawal for a chosen day and submits it after payment authentication. The
 * inline CounterDatePickerView starts at tomorrow's midnight, and a DatePickerDialog can jump it
 * to another day. Each day click stores the millis in mCurSelectTimeMilles, which the withdrawal
 * request and the success dialog later read. The throttled "appoint now" button checks the cached
 * user profile for a payment password and prompts to set one if it is missing. Otherwise
 * PaymentConfigManager chooses between the fingerprint path, which sends type 2 with a public key,
 * and the password dialog, which sends type 1 with the password. On success an event is posted, a
 * success dialog is shown, and Done replaces this screen with the appointment list.
 */
package com.calderio.yywalletcomponent.ui.fragment.withdraw;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.view.FangIOSlVerticalDialog;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.PaymentConfigManager;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.mvp.model.CounterWithdrawalModel;
import com.calderio.yywalletcomponent.mvp.presenter.CounterWithdrawalPresenter;
import com.calderio.yywalletcomponent.mvp.view.ICounterWithdrawalView;
import com.calderio.yywalletcomponent.ui.fragment.SetPaymentPsdFragment;
import com.calderio.yywalletcomponent.widget.CounterDatePickerView;
import com.calderio.yywalletcomponent.widget.CounterSuccessDialog;
import com.calderio.yywalletcomponent.widget.PaymentDiaglog;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class CounterWithdrawalFragment extends BasicSupportFragment<CounterWithdrawalPresenter> implements ICounterWithdrawalView{

    private CounterDatePickerView mPickerDate;
    private TextView mBtnAppointNow, mTvSelectDate;


    private EasyTitleBar mEasyTitleBar;

    /**
     * mAllMoney comes from the "money" argument and is passed unchanged as the amount to the
     * payment dialogs and the withdrawal request. mCurPassword holds the last password typed.
     */
    private String mAllMoney, mCurPassword;
    /**
     * Set by the day-click listener and sent with the withdrawal; it starts at 0.
     */
    private long mCurSelectTimeMilles;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_counter_withdrawal;
    }

    @Override
    public void init() {
        mAllMoney = getArguments().getString("money");
        mPickerDate.setOnDayClickListener((clickPostion, millis) -> {
            // A click position of -1 is ignored; any other click updates the date label and the
            // stored millis.
            if (clickPostion != -1) {
                String s = DateAndTimeUtil.stampToDate("" + millis);
                mTvSelectDate.setText(s);
                mCurSelectTimeMilles = millis;
            }
        });
        // Truncates the current time to 00:00:00.000 today in the device time zone. Adding
        // 86400000 ms (24 × 60 × 60 × 1000) moves the picker to midnight tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long startTime = cal.getTimeInMillis();
        // start from tomorrow
        mPickerDate.setCurTimeMillis(startTime + 86400000L);

        initData();
        initListener();
    }

    private void initData() {
        PaymentConfigManager.get().getPaymentConfig();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // throttleFirst lets through only the first tap in each 1-second window, so a double tap
        // opens a single payment flow.
        RxView.clicks(mBtnAppointNow)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showPaymentDialog();
                });
        // The title bar's right icon opens the appointment history with argument 0.
        mEasyTitleBar.addRightImg(R.drawable.counter_history, () -> start(MyAppointmentFragment.newInstance(0)));
        RxView.clicks(mIvDatePick)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showDatePick();
                });
    }

    /**
     * The last day picked in the dialog, stored as "yyyy-MM-dd". An empty value means nothing has
     * been picked yet, and the dialog then opens on today.
     */
    private String selectedPassExpiry = "";

    private void showDatePick() {
        Calendar calendar = Calendar.getInstance();
        // The stored month is 1-based while DatePickerDialog expects 0-based, hence the minus 1.
        // For example, a stored month of 3 opens the dialog on month index 2.
        String[] split = selectedPassExpiry.split("-");
        int year = selectedPassExpiry.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(split[0]);
        int month = selectedPassExpiry.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1;
        int day = selectedPassExpiry.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]);
        DatePickerDialog dateDialog = new DatePickerDialog(
                mActivity,
                com.calderio.componentservice.R.style.AppThemeLightDialog,
                (view, year1, monthOfYear, dayOfMonth) -> {
                    // The dialog reports a 0-based month, so 1 is added. Both parts are
                    // zero-padded to two digits so the string matches "yyyy-MM-dd": index 2
                    // becomes "03" (held in dayStr), and day 5 becomes "05".
                    monthOfYear = monthOfYear + 1;
                    String dayStr = String.valueOf(monthOfYear);
                    if (dayStr.length() == 1) {
                        dayStr = "0" + dayStr;
                    }

                    String dayOfMonthStr = String.valueOf(dayOfMonth);
                    if (dayOfMonthStr.length() == 1) {
                        dayOfMonthStr = "0" + dayOfMonthStr;
                    }
                    selectedPassExpiry = year1 + "-" + dayStr + "-" + dayOfMonthStr;

                    // The picked day is parsed back to a timestamp and pushed into the inline
                    // picker, so the dialog and the picker show the same day.
                    long yearMonthDayTimeStamp = DateAndTimeUtil.getTimeStamp(selectedPassExpiry, "yyyy-MM-dd");
                    mPickerDate.setCurTimeMillis(yearMonthDayTimeStamp);
                },
                year,
                month,
                day);
        // Relabels the positive button with the select_calendar string and passes the dialog
        // itself as the click handler.
        dateDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(com.calderio.componentservice.R.string.select_calendar), dateDialog);
        dateDialog.show();
    }

    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar);
        mTvSelectDate = view.findViewById(R.id.tv_select_date);
        mPickerDate = view.findViewById(R.id.picker_date);
        mBtnAppointNow = view.findViewById(R.id.btn_appoint_now);
        mIvDatePick = view.findViewById(R.id.iv_date_pick);

    }

    private View mIvDatePick;

    @Override
    public CounterWithdrawalPresenter createPresenters() {
        // Each presenter is built with its own fresh CounterWithdrawalModel; the null checks below
        // call this again when mPresenter is missing.
        return new CounterWithdrawalPresenter(this, new CounterWithdrawalModel());
    }

    /**
     * The amount is passed as a string under "money", which init reads back.
     */
    public static ISupportFragment newInstance(String money) {
        CounterWithdrawalFragment fragment = new CounterWithdrawalFragment();
        Bundle bundle = new Bundle();
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onApplySuccess(int errcode) {
        // Posts true on the "2052" channel first, then shows the success dialog with errcode
        // converted to text as its order-number argument.
        LiveEventBus.get("2052", Boolean.class).post(true);
        showSuccessDialog(errcode + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the PaymentConfigManager state that initData requested when this fragment is
        // destroyed.
        PaymentConfigManager.get().relese();
    }

    @Override
    public void onValidPasswordSuccess() {

    }

    @Override
    public void onValidPasswordFailed(String errorMsg) {
        // Retry only closes the alert so the user can start again. Forgot password opens
        // SetPaymentPsdFragment with mode 1, while tip2SetPassword uses 0.
        FangIOSlVerticalDialog fangIOSlVerticalDialog = new FangIOSlVerticalDialog(mActivity);

        fangIOSlVerticalDialog.setTitle(getString(com.calderio.componentservice.R.string.alert))
                .setMessage(getString(com.calderio.componentservice.R.string.incorrect_payment_password))
                .setPositiveButton(getString(com.calderio.componentservice.R.string.retry), v -> {
                    fangIOSlVerticalDialog.dismiss();
                })
                .setNegativeButton(getString(com.calderio.componentservice.R.string.forgot_password), v -> {
                    start(SetPaymentPsdFragment.newInstance(1));
                    fangIOSlVerticalDialog.dismiss();
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    private void showPaymentDialog() {
        // Password presence is read from the profile cached under "cache_user_profile_v7". A
        // missing profile, missing data or empty password all lead to tip2SetPassword instead of
        // payment.
        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && !CheckUtil.isEmpty(userProfile.getData().getMember_payment_password())) {

            PaymentConfigManager.get()
                    .showPaymentMethod(mActivity, mAllMoney, new PaymentConfigManager.OnPaymentListener() {
                        @Override
                        public void showPasswordDialog() {
                            showPasswordPayment();
                        }

                        @Override
                        public void verifyFingerprintSuccess(String publicKey) {
                            // The fingerprint path sends an empty password, type 2 and the key
                            // returned by the fingerprint check.
                            if (mPresenter == null) {
                                mPresenter = createPresenters();
                            }
                            mPresenter.withdrawal("", mAllMoney, mCurSelectTimeMilles, 2, publicKey);
                        }
                    });
        } else {
            tip2SetPassword();
        }
    }

    private void showPasswordPayment() {

        PaymentDiaglog diaglog = new PaymentDiaglog(mActivity, CommUtils.getString(com.calderio.componentservice.R.string.payment_password), CommUtils.getString(com.calderio.componentservice.R.string.cash_collection), mAllMoney);
        diaglog.show();
        // The keyboard is requested for the dialog's hidden input 250 ms after show, once the
        // dialog is on screen.
        CommUtils.getHandler().postDelayed(() -> showSoftInput(diaglog.hiddenEt), 250);
        diaglog.setOnChooseClickListener(password -> {
            this.mCurPassword = password;
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            if (mPresenter == null) {
                mPresenter = createPresenters();
            }
            // The password path sends the typed password, type 1 and an empty key, with the same
            // amount and day as the fingerprint path.
            mPresenter.withdrawal(mCurPassword, mAllMoney, mCurSelectTimeMilles, 1, "");
        });
    }

    private void tip2SetPassword() {
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle("Set Payment Password")
                .setMessage("Please Set Your Payment Password.")
                .setNegativeButton("No", v -> {
                    customDialog.dismiss();
                })
                .setPositiveButton("Yes", v -> {
                    customDialog.dismiss();
                    // The dialog is dismissed before SetPaymentPsdFragment opens in mode 0.
                    start(SetPaymentPsdFragment.newInstance(0));
                })
                .show();
    }

    private void showSuccessDialog(String orderNo) {
        CounterSuccessDialog successDialog = new CounterSuccessDialog(mActivity, orderNo, mCurSelectTimeMilles);
        successDialog.show();
        successDialog.setOnDoneClickListener(() -> {
            // startWithPop removes this fragment as it opens the appointment list, so going back
            // does not return to the booking form.
            startWithPop(MyAppointmentFragment.newInstance(0));
        });
    }

}
