/*
 * Loads a job's earnings detail for IJobDetailsView and looks up the URL of its invoice PDF.
 * getJobDetail reports through view callbacks. getInvoiceNetUrl instead returns a fresh LiveData
 * for each call, and that LiveData receives the URL only on success. Both methods show progress on
 * subscribe and hide it on either outcome. No method in this class reads mReportId.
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
import com.calderio.yywalletcomponent.bean.response.JobDetailResponseData;
import com.calderio.yywalletcomponent.mvp.view.IJobDetailsView;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作收入明细和发票
 */
public class JobDetailsPresenter extends BasicYYPresenter<IJobDetailsView> {

    /** 从问题上报进入时的上报id */
    public String mReportId;

    public JobDetailsPresenter(IJobDetailsView view) {
        super(view);
    }

    public void getJobDetail(String id) {
        String token = checkTokenAndStutus();
        // An empty token returns with no progress, no request and no view callback.
        if (CheckUtil.isEmpty(token)) return;
        SalaryCardApiServiceCache.get().getJobDetail(id, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobDetailResponseData data) {
                        loadHideProgress();
                        mView.onGetJobDetailsSuccess(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // The error text goes to the view with no toast here, unlike
                        // getInvoiceNetUrl, which shows one.
                        mView.onGetJobDetailsFailed(errorMsg);
                    }
                });
    }

    /**
     * 该工作发票PDF的地址
     */
    public LiveData<String> getInvoiceNetUrl(String id, String invoiceDate) {
        // A new LiveData is created for each call, so the caller must observe the returned
        // instance; it stays empty on failure.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // date is optional. An empty or null invoiceDate leaves the key out, so only id is sent.
        if (!CheckUtil.isEmpty(invoiceDate)) params.put("date", invoiceDate);
        SalaryCardApiServiceCache.get().getInvoiceUrl(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<String>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(String data) {
                        loadHideProgress();
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        // Nothing is posted on failure, so observers of the returned LiveData
                        // never fire; the toast is the only feedback.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
        return liveData;
    }
}
