/*
 * Fetches the part-time job deposit detail and submits a refund request for mAmountStr. The detail
 * request drives the page's loading states (start, success, error) and publishes its data through
 * mDepositLiveData. The refund request shows a progress indicator instead. It reports its outcome
 * as true or false through mApplyRefundDepositLiveData.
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
import com.calderio.yywalletcomponent.bean.response.PartTimeJobDepositResponseData;

/**
 * 兼职押金: 详情和申请退还
 */
public class PartTimeJobDepositViewModel extends BasicYYPresenter {

    /**
     * Amount to refund, sent as is; the caller sets it before calling
     * applyRefundPartTimeJobDeposit.
     */
    public String mAmountStr;
    public MutableLiveData<PartTimeJobDepositResponseData> mDepositLiveData = new MutableLiveData<>();
    /**
     * Becomes true once the refund request succeeds and false after a failure; on failure the
     * message is shown as a toast first.
     */
    public MutableLiveData<Boolean> mApplyRefundDepositLiveData = new MutableLiveData<>();

    public void getPartTimeJobDepositDetail() {
        // Uses loadStartLoading, loadSuccess and loadError, the page-wide loading states, and not
        // the progress indicator that the refund uses.
        SalaryCardApiServiceCache.get().getDepositDetail("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartTimeJobDepositResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartTimeJobDepositResponseData data) {
                        loadSuccess();
                        mDepositLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure the message goes to loadError, and mDepositLiveData keeps its
                        // previous value.
                        loadError(errorMsg);
                    }
                });
    }

    public void applyRefundPartTimeJobDeposit() {
        SalaryCardApiServiceCache.get().applyRefundDeposit(mAmountStr, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        loadHideProgress();
                        // The response body is not read; observers only learn that the request
                        // succeeded.
                        mApplyRefundDepositLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mApplyRefundDepositLiveData.setValue(false);
                    }
                });
    }
}
