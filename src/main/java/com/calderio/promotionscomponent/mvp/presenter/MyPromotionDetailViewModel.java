/*
 * Loads one promotion's detail by ID, stores it in mMyPromotionDetail and reports through a new
 * LiveData whether it succeeded, while driving the page's loading, error and success states.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.bean.response.MyPromotionDetail;
import com.calderio.promotionscomponent.mvp.model.MyPromotionModel;

import io.reactivex.disposables.Disposable;

public class MyPromotionDetailViewModel extends BasicYYPresenter {

    /**
     * Set only in onNext, so it holds the last successful result and stays unchanged if a later
     * request fails.
     */
    public MyPromotionDetail mMyPromotionDetail;
    private final MyPromotionModel mPromotionModel = new MyPromotionModel();

    /**
     * 获取详情并保存到 mMyPromotionDetail，结果通过返回的 LiveData 通知是否成功
     */
    public LiveData<Boolean> getMyPromotionDetail(String promotionID) {
        MutableLiveData mutableLiveData = new MutableLiveData();
        mPromotionModel.getMyPromotionDetail(promotionID)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MyPromotionDetail>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // A failure here only sets the error state and posts false; no toast is
                        // shown, unlike the list presenters.
                        loadError(message);
                        mutableLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(MyPromotionDetail myPromotionDetail) {
                        loadSuccess();
                        // The detail is stored before true is posted, so an observer that reacts
                        // to true can read mMyPromotionDetail straight away.
                        mMyPromotionDetail = myPromotionDetail;
                        mutableLiveData.postValue(true);
                    }
                });
        return mutableLiveData;
    }

}
