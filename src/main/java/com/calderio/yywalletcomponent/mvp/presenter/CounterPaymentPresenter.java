/*
 * Runs the counter cash-withdrawal page. getBalanceAndCounter loads the balance and, only after it
 * arrives, the counter appointment. counterPay withdraws, checking the payment password first when
 * verType is 1. pay() builds the form fields itself and calls SalaryCardApiService directly, while
 * the balance and password requests go through BalanceModel and PasswordModel. Both public entry
 * points take the token from checkTokenAndStutus, stop when it is empty, and reuse that token for
 * the chained call. Each subscription is kept in mDisposables.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.BalanceBean;
import com.calderio.yywalletcomponent.bean.response.CounterAppointmentResponseBean;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;
import com.calderio.yywalletcomponent.mvp.model.BalanceModel;
import com.calderio.yywalletcomponent.mvp.model.PasswordModel;
import com.calderio.yywalletcomponent.mvp.view.ICounterPaymentView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 柜台扫码取现: 余额和柜台预约, 校验支付密码后取现
 */
public class CounterPaymentPresenter extends BasicYYPresenter<ICounterPaymentView> {

    /**
     * Both models are created here rather than passed in.
     */
    private final BalanceModel mBalanceModel = new BalanceModel();
    private final PasswordModel mPasswordModel = new PasswordModel();

    public CounterPaymentPresenter(ICounterPaymentView view) {
        super(view);
    }

    /**
     * The balance first, then the counter appointment (its amount is locked once its day has come).
     */
    public void getBalanceAndCounter() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // transformData unwraps the balance response to BalanceBean; the appointment response
        // below is not unwrapped and is judged by its code.
        mBalanceModel.getBalance(token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<BalanceBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BalanceBean balanceBean) {
                        loadHideProgress();
                        if (mView == null) return;
                        mView.onBalanceSuccess(balanceBean);
                        // The appointment is requested only after the balance has been shown, with
                        // the same token; a failed balance request shows a toast and skips it.
                        getCounterAppointment(token);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }
                });
    }

    private void getCounterAppointment(String token) {
        SalaryCardApiServiceCache.get().getCounterAppointment("application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<CounterAppointmentResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CounterAppointmentResponseBean bean) {
                        if (mView == null) return;
                        // A non-200 code and a transport error both go to
                        // onCounterWithdrawalFailed, with the server message or the error text.
                        if ("200".equals(bean.code)) {
                            mView.onCounterWithdrawalSuccess(bean.data);
                        } else {
                            mView.onCounterWithdrawalFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView != null) mView.onCounterWithdrawalFailed(errorMessage);
                    }
                });
    }

    /**
     * verType 1: the payment password is checked first (a wrong one: onPaymentPaswordError);
     * 2: the fingerprint's security token is sent as avoid_key.
     */
    public void counterPay(String type, String amount, String password, int verType, String securityToken) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // Any verType other than 1, for example 2, goes straight to pay() with the security token.
        if (verType != 1) {
            pay(token, type, amount, password, verType, securityToken);
            return;
        }
        // No progress is shown during the password check; pay() shows it when its own request is
        // subscribed.
        mPasswordModel.validPassword(token, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        if (mView == null) return;
                        if (errorBean.getCode() == 200) {
                            // The view learns that the password is correct before the payment
                            // request is made.
                            mView.onValidPasswordSuccess();
                            pay(token, type, amount, password, verType, securityToken);
                        } else {
                            // A wrong password only calls onPaymentPaswordError, with no message;
                            // a failed check request goes to onPaymentFailed instead.
                            mView.onPaymentPaswordError();
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView != null) mView.onPaymentFailed(errorMessage);
                    }
                });
    }

    private void pay(String token, String type, String amount, String password, int verType, String securityToken) {
        // Example: verType 1 sends type, amount, verify_type "1" and payment_password. verType 2
        // sends type, amount, verify_type "2", avoid_key holding the security token and device_id
        // from DeviceUtils, and no password.
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("amount", amount);
        params.put("verify_type", String.valueOf(verType));
        if (verType == 1) {
            params.put("payment_password", password);
        } else {
            params.put("avoid_key", securityToken);
            params.put("device_id", DeviceUtils.getDeviceId(CommUtils.getContext()));
        }
        SalaryCardApiServiceCache.get().counterPay(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean errorBean) {
                        // Hidden before the view check, so the progress started on subscribe is
                        // cleared even after the view is gone.
                        loadHideProgress();
                        if (mView == null) return;
                        // ErrorBean is not unwrapped here: only code 200 counts as paid, and any
                        // other code reports the server message.
                        if (errorBean.getCode() == 200) {
                            mView.onPaymentSuccess();
                        } else {
                            mView.onPaymentFailed(errorBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        if (mView != null) mView.onPaymentFailed(errorMessage);
                    }
                });
    }
}
