/*
 * Fetches the member's credit ledger and posts its rows to mCreditTransactionListLiveData on the
 * main thread, showing progress while the request runs. Without a token it returns before any
 * request, so nothing is posted. RxResultCompat.transformData turns the raw response into the
 * CreditTransactionResponseData that onNext receives. On failure only a toast appears, and the
 * LiveData keeps its previous value.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.bean.response.CreditTransactionResponseData;
import com.calderio.employeeprofilecomponent.http.ProfileApiServiceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 积分流水 (GET /employee/member/credit): the member's credit ledger rows, newest first as the
 * server sends them.
 */
public class CreditTransactionViewModel extends BasicYYPresenter {

    public List<CreditTransactionResponseData.CreditTransactionListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<CreditTransactionResponseData.CreditTransactionListData>> mCreditTransactionListLiveData = new MutableLiveData<>();

    public void getCreditTransactionList() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // The map stays empty, so the request carries no page or filter parameters.
        Map<String, String> params = new HashMap<>();
        // The form content type and the versioned API media type are passed on every call,
        // followed by the token.
        ProfileApiServiceCache.get().getCreditTransactionList(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v1+json", token)
                .compose(RxResultCompat.transformData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<CreditTransactionResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Adds the subscription to the presenter's shared mDisposables.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CreditTransactionResponseData data) {
                        loadHideProgress();
                        // The list is posted as received, so a missing list reaches observers as
                        // null.
                        mCreditTransactionListLiveData.setValue(data.list);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Nothing is posted on failure, so observers only ever see successful
                        // results.
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }
                });
    }
}
