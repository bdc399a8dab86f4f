/*
 * Looks up the job tied to a transaction id and hands the answer back through a new LiveData made
 * for each call. The request's subscription joins the presenter's mDisposables. Success posts the
 * job and failure posts null, so observers must accept null.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import io.reactivex.disposables.Disposable;

/**
 * Transaction detail host: looks up whether a transaction is a job's invoice.
 */
public class TransactionHistoryViewModel extends BasicYYPresenter {

    /**
     * The job behind the transaction, or null (posted too) when it has none or the request fails.
     */
    public LiveData<JobDetailResponseData> getJobInvoiceByTransaction(String transactionId) {
        // A fresh LiveData per call, so each caller sees only the answer for its own transaction
        // id.
        MutableLiveData<JobDetailResponseData> liveData = new MutableLiveData<>();
        SalaryCardApiServiceCache.get().getJobDetail(transactionId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobDetailResponseData data) {
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }
}
