/*
 * Tops up the wallet either from the salary balance or from a bank card, and reports through two
 * LiveData fields rather than a view interface. topupByEWallet verifies with either a payment
 * password or a fingerprint key. Card payment can take two steps. If the reply to bankPayment
 * requires action, the 3D request is posted to mNeed3DVertLiveData, and bankPaymentWith3D is the
 * follow-up call that sends the payment intent id. Apart from that 3D branch, each outcome sets
 * either "success" or the error text on mPaymentLiveData, so observers tell the two apart by the
 * string's content.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.commBean.Stripe3DRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值: 用工资余额(支付密码或指纹)或用银行卡(必要时3D验证)。结果以 "success..." 或错误文字发到 mPaymentLiveData
 */
public class EWalletTopupViewModel extends BasicYYPresenter {

    /**
     * This one field serves all three request methods, so it holds the result of whichever call
     * finished last: "success" or the error message.
     */
    public MutableLiveData<String> mPaymentLiveData = new MutableLiveData<>();
    /**
     * Set only by bankPayment, and only when the reply's requiresAction is true.
     */
    public MutableLiveData<Stripe3DRequest> mNeed3DVertLiveData = new MutableLiveData<>();

    /**
     * @param verifyType 1 payment password, 2 fingerprint key
     */
    public void topupByEWallet(String amount, String password, int verifyType, String avoidKey) {
        // verify_type is sent as the decimal string of verifyType. Any value other than 1 takes
        // the fingerprint branch: for example, verifyType 2 sends avoid_key and device_id but no
        // payment_password.
        Map<String, String> params = new HashMap<>();
        params.put("amount", amount);
        params.put("verify_type", verifyType + "");
        if (verifyType == 1) {
            params.put("payment_password", password);
        } else {
            params.put("avoid_key", avoidKey);
            params.put("device_id", DeviceUtils.getDeviceId(CommUtils.getContext()));
        }
        SalaryCardApiServiceCache.get().rechargeDeposit(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        // The payload is typed Object because only the arrival of onNext matters,
                        // not its content.
                        mPaymentLiveData.setValue("success");
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The page only reacts to "succ..."; it closes its loading dialog here.
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // The error text is posted after the toast, so the user has already seen
                        // the message when observers receive it as a non-success string.
                        mPaymentLiveData.setValue(errorMsg);
                    }
                });
    }

    public void bankPayment(String jobId, String paymentMethodId) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        // The keys mix styles (job_id in snake_case, paymentMethodId in camelCase) and are sent
        // exactly as written.
        params.put("paymentMethodId", paymentMethodId);
        SalaryCardApiServiceCache.get().rechargeByCard(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Stripe3DRequest>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Stripe3DRequest data) {
                        // requiresAction decides the branch. When it is true, the whole request
                        // goes to mNeed3DVertLiveData and mPaymentLiveData is left untouched until
                        // bankPaymentWith3D reports. When it is false, success is reported at
                        // once.
                        if (data.requiresAction) {
                            mNeed3DVertLiveData.setValue(data);
                        } else {
                            mPaymentLiveData.setValue("success");
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The page only reacts to "succ..."; it closes its loading dialog here.
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mPaymentLiveData.setValue(errorMsg);
                    }
                });
    }

    public void bankPaymentWith3D(String jobId, String paymentIntentId) {
        Map<String, String> params = new HashMap<>();
        params.put("job_id", jobId);
        // Sends the payment intent id where bankPayment sent the payment method id; the result
        // lands on mPaymentLiveData like the other two calls.
        params.put("paymentIntentId", paymentIntentId);
        SalaryCardApiServiceCache.get().rechargeByCard3DSuccess(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        mPaymentLiveData.setValue("success");
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The page only reacts to "succ..."; it closes its loading dialog here.
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mPaymentLiveData.setValue(errorMsg);
                    }
                });
    }
}
