/*
 * Fetches the salary slip for one month and publishes it through mSalaryBillMonthLD. The caller
 * sets mDate before calling getSalaryBillMonthDetail. The request shows progress until either
 * callback. A failure shows a toast and leaves the LiveData with its previous value.
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.yywalletcomponent.bean.response.SalaryBillMonth;
import com.calderio.yywalletcomponent.http.SalaryCardApiServiceCache;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * 月度工资单: the slip of mDate (the month's date) / mMonth (its display name).
 */
public class SalaryBillMonthViewModel extends BasicYYPresenter {

    /**
     * Sent as the date parameter and read once per request.
     */
    public String mDate;
    public String mMonth;
    public MutableLiveData<SalaryBillMonth> mSalaryBillMonthLD = new MutableLiveData<>();

    public void getSalaryBillMonthDetail() {
        String token = checkTokenAndStutus();
        // With an empty token there is no request and no LiveData update.
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        // A null mDate is sent as an empty string, so the date parameter is always present.
        params.put("date", mDate == null ? "" : mDate);
        SalaryCardApiServiceCache.get().getSalaryBillMonthDetail(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", token)
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<SalaryBillMonth>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(SalaryBillMonth salaryBillMonth) {
                        loadHideProgress();
                        // Observers get the slip exactly as transformData unwrapped it.
                        mSalaryBillMonthLD.setValue(salaryBillMonth);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                    }
                });
    }
}
