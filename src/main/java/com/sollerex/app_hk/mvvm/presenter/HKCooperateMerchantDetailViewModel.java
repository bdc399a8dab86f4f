/*
 * Loads one cooperating merchant's advertisement and records a member's interest in it.
 * getAdvertiseDetail sends the id as a form field with the versioned API accept value and unwraps
 * the response. It stores the result in mDetailData and posts it to mMerchantDetailLiveData; on
 * failure it dismisses the loading dialog and shows the message. advertiseInterested reads
 * mAdvertiseId rather than taking an id, so the screen sets that field before calling it, and the
 * call reports nothing back.
 */
package com.sollerex.app_hk.mvvm.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.CooperateMerchantData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 合作商家广告详情: GET /employee/advertise/detail, 感兴趣 POST /employee/advertise/interested
 * (type "1" WhatsApp, "2" phone).
 */
public class HKCooperateMerchantDetailViewModel extends BasicYYPresenter {

    /**
     * The id advertiseInterested sends; getAdvertiseDetail takes its id as an argument and does
     * not set this field.
     */
    public String mAdvertiseId;
    /**
     * The last loaded detail, readable without observing the LiveData; it is null until the first
     * success.
     */
    public CooperateMerchantData mDetailData;
    public MutableLiveData<CooperateMerchantData> mMerchantDetailLiveData = new MutableLiveData<>();

    public void getAdvertiseDetail(String advertiseId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", advertiseId);
        // The content type and API version are passed as per-call values; the detail call and
        // advertiseInterested use the same pair.
        PartTimeApiServiceCache.get().getAdvertiseDetail(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CooperateMerchantData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CooperateMerchantData data) {
                        // Stored before posting, so an observer that reads mDetailData sees the
                        // new value.
                        mDetailData = data;
                        mMerchantDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }

    public void advertiseInterested(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("id", mAdvertiseId);
        params.put("type", type);
        // This chain sets its own threads: the request runs on io and the callbacks on the main
        // thread. It skips transformData, so onNext receives the raw ErrorBean.
        PartTimeApiServiceCache.get().advertiseInterested(params, "application/x-www-form-urlencoded",
                "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ErrorBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ErrorBean bean) {
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                    }
                });
    }
}
