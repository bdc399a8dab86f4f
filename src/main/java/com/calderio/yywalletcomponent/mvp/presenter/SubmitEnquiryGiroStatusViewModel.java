/*
 * Submits an enquiry about a GIRO transfer, identified by mId, with the user's text in
 * mMessageStr. The outcome is reported through mSubmitEnquiryLiveData. The request shows progress
 * until either callback. Success posts true without reading the response body, and failure shows a
 * toast and posts false.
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
import com.calderio.yywalletcomponent.bean.response.SubmitGiroEnquiryResponseData;

/**
 * 提交GIRO转账状态查询
 */
public class SubmitEnquiryGiroStatusViewModel extends BasicYYPresenter {

    /**
     * Sent unchanged together with mMessageStr; the caller sets both before calling submitEnquiry.
     */
    public String mId;
    public String mMessageStr;
    /**
     * Becomes true after a successful submission and false after a failure; on failure the toast
     * is shown first.
     */
    public MutableLiveData<Boolean> mSubmitEnquiryLiveData = new MutableLiveData<>();

    public void submitEnquiry() {
        SalaryCardApiServiceCache.get().submitGiroEnquiry(mId, mMessageStr, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<SubmitGiroEnquiryResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(SubmitGiroEnquiryResponseData data) {
                        loadHideProgress();
                        // The returned SubmitGiroEnquiryResponseData is not read; only success is
                        // reported.
                        mSubmitEnquiryLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSubmitEnquiryLiveData.setValue(false);
                    }
                });
    }
}
