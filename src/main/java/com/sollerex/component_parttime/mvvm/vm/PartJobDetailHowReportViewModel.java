/*
 * Fetches the how-to-report notes of one job and posts them, or null on failure, to
 * mHowToReportLiveData for the tab to observe. No loading or error state is set in either case,
 * and the request's disposable joins the presenter's mDisposables.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The how-to-report tab of a job's detail: what to bring and where to report.
 */
public class PartJobDetailHowReportViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mModel = new PartTimeJobModel(null);
    /**
     * getHowToReportData does not fill this list; it only posts to mHowToReportLiveData.
     */
    public List<PartJobDetailHowReportResponseData> mDatas = new ArrayList<>();
    /**
     * How to report for the job (employer/how/to/report); null on failure.
     */
    public MutableLiveData<List<PartJobDetailHowReportResponseData>> mHowToReportLiveData = new MutableLiveData<>();

    /**
     * Each call starts a new request with jobId and the token from checkTokenAndStutus, and every
     * request posts to the same LiveData, so the answer that arrives last is the one the observer
     * sees.
     */
    public void getHowToReportData(String jobId) {
        mModel.getHowToReportData(jobId, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PartJobDetailHowReportResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<PartJobDetailHowReportResponseData> data) {
                        mHowToReportLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        mHowToReportLiveData.setValue(null);
                    }
                });
    }
}
