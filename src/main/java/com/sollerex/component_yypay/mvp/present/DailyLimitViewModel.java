/*
 * Loads and updates the user's payment limit configuration through GlobalModel and exposes the
 * result as LiveData. getLimitMoney fetches the current PaymentConfig into the shared
 * mLimitLiveData. setLimitMoney sends a new limit and returns a Boolean LiveData made for that
 * call, and on success it also pushes the returned config into mLimitLiveData. Both requests start
 * the loading state on subscription, add their subscription to mDisposables, and end in
 * loadSuccess or loadError.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.disposables.Disposable;

public class DailyLimitViewModel extends BasicYYPresenter {

    private GlobalModel mGlobalModel = new GlobalModel();

    /**
     * Both requests write here, so it holds the latest PaymentConfig from either a fetch or a
     * successful update, and one observer sees both.
     */
    public MutableLiveData<PaymentConfig> mLimitLiveData = new MutableLiveData<>();

    public void getLimitMoney(){
        // The device id goes with every config request, alongside the value from
        // checkTokenAndStutus.
        String device_id = DeviceUtils.getDeviceId(CommUtils.getContext());
        mGlobalModel.getPaymentConfig(checkTokenAndStutus(), device_id)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<PaymentConfig>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // The subscription joins the presenter's mDisposables list with its other
                        // requests.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PaymentConfig paymentConfig) {
                        loadSuccess();
                        // postValue may be called from any thread, and observers receive the value
                        // on the main thread.
                        mLimitLiveData.postValue(paymentConfig);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so HandleErrorSubscriber's own error handling
                        // still happens. Then the loading state is set to error with the exception
                        // message.
                        super.onError(e);
                        loadError(e.getMessage());
                    }

                });
    }

    public LiveData<Boolean> setLimitMoney(String limit_category,String limit_money,String payment_passwd_process_id){
        // A new LiveData is made for each call, so the caller must observe the instance returned
        // here. It receives false from onFailedMessage or true from onNext.
        MutableLiveData<Boolean> success = new MutableLiveData<>();
        String device_id = DeviceUtils.getDeviceId(CommUtils.getContext());
        // limit_money and limit_category fill the fifth and sixth argument positions after two
        // fixed values, with payment_passwd_process_id last.
        mGlobalModel.setPaymentConfig(checkTokenAndStutus(), device_id, "", "1", limit_money, limit_category,payment_passwd_process_id)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PaymentConfig>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().showFailText(CommUtils.getContext(),message);
                        // On failure mLimitLiveData keeps its old value, so only this flag and the
                        // toast report the error.
                        success.postValue(false);
                    }

                    @Override
                    public void onNext(PaymentConfig paymentConfig) {
                        loadSuccess();
                        success.postValue(true);
                        mLimitLiveData.postValue(paymentConfig);
                    }

                });
        return success;
    }
}
