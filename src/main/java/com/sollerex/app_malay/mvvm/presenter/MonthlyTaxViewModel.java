/*
 * Fetches the monthly tax list 10 rows per page and hands the list to one of two LiveData:
 * getMonthlyTaxList posts to mTaxListLiveData and loadMonthlyTaxList to mLoadTaxListLiveData, so
 * the page can replace or append. Both read mCurPage, which this class never advances, so the page
 * sets it before calling.
 */
package com.sollerex.app_malay.mvvm.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.app_malay.bean.TaxData;
import com.sollerex.app_malay.bean.TaxResponseData;
import com.sollerex.app_malay.http.MalayApiServiceCache;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每月税款列表: 第一页(刷新)和下一页分别通过两个LiveData交给页面
 */
public class MonthlyTaxViewModel extends BasicYYPresenter {

    /**
     * Sent as cur_page; with page_size 10, page 3 covers rows 21 to 30.
     */
    public int mCurPage = 1;
    public List<TaxData> mDatas = new ArrayList<>();
    public MutableLiveData<List<TaxData>> mTaxListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<TaxData>> mLoadTaxListLiveData = new MutableLiveData<>();

    public void getMonthlyTaxList() {
        request(mTaxListLiveData);
    }

    public void loadMonthlyTaxList() {
        request(mLoadTaxListLiveData);
    }

    /**
     * Sends the form-encoded page query with the token from checkTokenAndStutus; the response
     * passes through RxResultCompat.transformData before onNext receives TaxResponseData.
     */
    private void request(MutableLiveData<List<TaxData>> target) {
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", mCurPage + "");
        params.put("page_size", "10");
        MalayApiServiceCache.get().getMonthlyTaxList(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TaxResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Stored with the presenter's other subscriptions in mDisposables.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(TaxResponseData data) {
                        target.setValue(data.list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // On failure the message is shown as a toast and null is posted, so an
                        // observer reads null as a failed load.
                        target.setValue(null);
                    }
                });
    }
}
