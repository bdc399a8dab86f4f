/*
 * Requests pages of merchant outlets for the current search text, location and sort settings and
 * publishes them through two LiveData streams. getPromotionMerchantList posts to
 * mMerchantListLiveData and loadPromotionMerchantList to mLoadMerchantListLiveData. The two
 * requests are identical, so observers tell a fresh list from an extra page only by which stream
 * fires. Both read the public fields at call time, so the caller sets mCurPage and the filters
 * before each call, and failures or non-200 codes post null after a toast.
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
import com.calderio.promotionscomponent.bean.response.MerchantListResponseData;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PromotionMerchantListViewModel extends BasicYYPresenter {
    /**
     * 搜索参数
     */
    public String mLong = "";
    public String mLat = "";
    /**
     * Null until the caller assigns it, and sent unchanged with every request.
     */
    public String mSearchStr;
    /**
     * Sent as-is with every request and changed only by callers, so paging depends on the caller
     * updating it between calls.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    /**
     * The sort chip's choice, sent with every page; it starts as "2", Popular, the chip the screen
     * shows selected.
     */
    public String mSortBy = "2";
    /**
     * Sent alongside mSortBy with every request; empty by default.
     */
    public String mSort = "";

    /**
     * Not filled by the requests in this class; they only post each page through the LiveData
     * fields.
     */
    public List<PromotionMerchantDetailResponseData.OutletsListData> mDatas = new ArrayList<>();

    private PromotionModel mModel;

    /**
     * Receives results of getPromotionMerchantList: the page's list on code 200, otherwise null.
     */
    public MutableLiveData<List<PromotionMerchantDetailResponseData.OutletsListData>> mMerchantListLiveData;
    /**
     * Receives results of loadPromotionMerchantList under the same rules, so an appended page
     * never lands on the first-load stream.
     */
    public MutableLiveData<List<PromotionMerchantDetailResponseData.OutletsListData>> mLoadMerchantListLiveData;

    public PromotionMerchantListViewModel() {
        mModel = new PromotionModel();
        mMerchantListLiveData = new MutableLiveData<>();
        mLoadMerchantListLiveData = new MutableLiveData<>();
    }


    public void getPromotionMerchantList() {
        // Without a value from checkTokenAndStutus, nothing is requested and neither stream is
        // updated, so a waiting UI gets no callback; the method is called again to supply the
        // value sent.
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getMerchantList(mCurPage, mPageSize, mSearchStr, mLong, mLat, mSortBy, mSort, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<MerchantListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mMerchantListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull BaseBean<MerchantListResponseData> data) {
                            if (data.getCode() == 200) {
                                mMerchantListLiveData.postValue(data.getData().list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mMerchantListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    public void loadPromotionMerchantList() {
        if (!TextUtils.isEmpty(checkTokenAndStutus())) {
            mModel.getMerchantList(mCurPage, mPageSize, mSearchStr, mLong, mLat, mSortBy, mSort, checkTokenAndStutus())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<BaseBean<MerchantListResponseData>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mLoadMerchantListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(@NonNull BaseBean<MerchantListResponseData> data) {
                            if (data.getCode() == 200) {
                                mLoadMerchantListLiveData.postValue(data.getData().list);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.getMessage());
                                mLoadMerchantListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
