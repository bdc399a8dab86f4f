/*
 * Loads the detail of one merchant for the current location and publishes it through
 * mMerchantDetailLiveData. getPromotionMerchantDetailData sends mEmployerAdminId, mLong and mLat
 * with the value from checkTokenAndStutus. The request runs on the io scheduler with main-thread
 * delivery, and the method posts either the data or null.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionMerchantDetailViewModel extends BasicYYPresenter {
    /**
     * 搜索参数
     */
    public String mLong = "";
    public String mLat = "";

    private PromotionModel mModel;

    public MutableLiveData<PromotionMerchantDetailResponseData> mMerchantDetailLiveData;

    public PromotionMerchantDetailResponseData mDetailData;
    /**
     * Null until the caller assigns it; it is sent unchanged, so it must be set before the detail
     * is requested.
     */
    public String mEmployerAdminId;

    public PromotionMerchantDetailViewModel() {
        mModel = new PromotionModel();
        mMerchantDetailLiveData = new MutableLiveData<>();
    }

    public void getPromotionMerchantDetailData() {
        // When checkTokenAndStutus returns empty, no request is made and nothing is posted, so
        // observers see no update at all; otherwise it is called again for the value sent.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getPromotionMerchantDetailData(mEmployerAdminId, mLong, mLat, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<PromotionMerchantDetailResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            // Null is the failure signal here: both a failed request and a non-200
                            // code post it, each with a toast, so observers must handle null.
                            mMerchantDetailLiveData.postValue(null);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        }

                        @Override
                        public void onNext(@NonNull BaseBean<PromotionMerchantDetailResponseData> data) {
                            if (data.getCode() == 200) {
                                mMerchantDetailLiveData.postValue(data.getData());
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mMerchantDetailLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
