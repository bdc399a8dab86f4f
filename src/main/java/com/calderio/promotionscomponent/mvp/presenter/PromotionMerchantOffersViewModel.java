/*
 * Requests pages of promotions offered by one merchant and publishes them through two LiveData
 * streams. getMerchantPromotionList posts to mPromotionListLiveData and loadMerchantPromotionList
 * to mLoadPromotionListLiveData. Both send the same request built from adminId, mCurPage,
 * mPageSize and the value of checkTokenAndStutus, on the io scheduler with main-thread delivery.
 * Observers tell a first page from a further one only by which stream fires, and a failure or
 * non-200 code posts null after a toast.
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
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PromotionMerchantOffersViewModel extends BasicYYPresenter {
    /**
     * 搜索参数
     */
    public int mCurPage = 0;
    public int mPageSize = 10;

    /**
     * Not filled by this class; pages arrive only through the LiveData fields.
     */
    public List<PromotionBean> mDatas = new ArrayList<>();

    private PromotionModel mModel;

    /**
     * Gets the list from getMerchantPromotionList on code 200 and null otherwise, including when
     * the request fails.
     */
    public MutableLiveData<List<PromotionBean>> mPromotionListLiveData;
    /**
     * Follows the same rules for loadMerchantPromotionList and is kept apart so the observer can
     * append these results instead of replacing.
     */
    public MutableLiveData<List<PromotionBean>> mLoadPromotionListLiveData;

    public PromotionMerchantOffersViewModel() {
        mModel = new PromotionModel();
        mPromotionListLiveData = new MutableLiveData<>();
        mLoadPromotionListLiveData = new MutableLiveData<>();
    }


    /**
     * The merchant is passed per call rather than stored, so both methods must receive the same
     * adminId to page through one merchant's offers.
     */
    public void getMerchantPromotionList(String adminId) {
        // An empty value from checkTokenAndStutus skips the request without posting anything; a
        // non-empty one is fetched again for the request.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getMerchantPromotionList(adminId, mCurPage, mPageSize, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<PromotionListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mPromotionListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull BaseBean<PromotionListResponseData> data) {
                            // On 200 only data.getData().list reaches observers; any other code
                            // shows the server message and posts null.
                            if (data.getCode() == 200) {
                                mPromotionListLiveData.postValue(data.getData().list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mPromotionListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    public void loadMerchantPromotionList(String adminId) {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getMerchantPromotionList(adminId, mCurPage, mPageSize, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<PromotionListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mLoadPromotionListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull BaseBean<PromotionListResponseData> data) {
                            if (data.getCode() == 200) {
                                mLoadPromotionListLiveData.postValue(data.getData().list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mLoadPromotionListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
