/*
 * Fetches a promotion code for verification and then polls the server for its scan result.
 * getPromotionCode stores the fetched code in mPromotionCode before posting true, or posts false
 * on failure, using a LiveData created per call. startLooperWithLooper checks the scan result
 * every 3 seconds and forwards each result's data to its own LiveData. Polling keeps going until
 * its disposable, held in mDisposables, is disposed.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.bean.ScanResult;
import com.calderio.promotionscomponent.bean.response.MyPromotionCode;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VerifyPromotionViewModel extends BasicYYPresenter {

    /**
     * Holds the last code fetched successfully; a failed fetch leaves the previous value.
     */
    public MyPromotionCode mPromotionCode;
    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    public LiveData<Boolean> getPromotionCode(String promotionCode) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mPromotionModel.getMyPromotionCode(promotionCode)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MyPromotionCode>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(MyPromotionCode myPromotionCode) {
                        loadSuccess();
                        mPromotionCode = myPromotionCode;
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }


    /**
     * Each call starts a separate poller with its own LiveData, so calling it twice runs two
     * pollers side by side.
     */
    public LiveData<ScanResult> startLooperWithLooper(String myPromotionId) {
        MutableLiveData<ScanResult> scanLiveData = new MutableLiveData<>();
        // interval emits 0 at once and then one tick every 3 seconds; map turns these into 1, 2, 3
        // and so on, but flatMap ignores the number, so each tick triggers one check.
        Observable.interval(0, 3, TimeUnit.SECONDS).map((l) -> {
                    return l + 1;
                })
                .flatMap((l) -> {
                    // flatMap does not cancel earlier checks, so checks that take longer than 3
                    // seconds overlap, and their results are posted in the order they finish.
                    return mPromotionModel.checkScanRelust(checkTokenAndStutus(), myPromotionId)
                            .onErrorResumeNext(Observable.empty());
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<ScanResult>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    // A failed poll is skipped and polling goes on; null is posted only if the
                    // interval itself fails.
                    @Override
                    public void onFailedMessage(String message) {
                        scanLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<ScanResult> scanResultBaseBean) {
                        // Whatever getData returns, null included, is posted as is, so observers
                        // can get null here as well as from onFailedMessage.
                        ScanResult scanResult = scanResultBaseBean.getData();
                        scanLiveData.postValue(scanResult);
                    }
                });
        return scanLiveData;
    }
}
