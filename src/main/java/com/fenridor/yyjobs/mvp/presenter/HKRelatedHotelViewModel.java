/*
 * Holds the hotel-search state for a list screen: set mSearchStr, call
 * getRelatedIntermediariesList, then observe mRelatedIntermediariesLiveData. A result posts the
 * returned list. A failure toasts the message and posts null, so observers must handle null as the
 * failed case.
 */
package com.fenridor.yyjobs.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.fenridor.yyjobs.entity.HKRelatedData;
import com.fenridor.yyjobs.mvp.model.OtherModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the hotels matching mSearchStr and publishes the list through mRelatedIntermediariesLiveData
 * (the hotel page shares its list page with the intermediaries page).
 */
public class HKRelatedHotelViewModel extends BasicYYPresenter {

    private OtherModel mOtherModel = new OtherModel(null);
    /**
     * Empty by default, so a call made before the screen sets it searches with an empty string.
     */
    public String mSearchStr = "";
    public MutableLiveData<List<HKRelatedData>> mRelatedIntermediariesLiveData = new MutableLiveData<>();
    public List<HKRelatedData> mDatas = new ArrayList<>();

    public void getRelatedIntermediariesList() {
        mOtherModel.getRelatedHotelList(mSearchStr)
                .compose(RxResultCompat.<List<HKRelatedData>>transformData())
                .subscribe(new HandleErrorVMSubscriber<List<HKRelatedData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // null rather than an empty list marks the failure, so an observer can
                        // tell a failed search apart from a search with no hotels, unless the
                        // server itself returns a null list.
                        mRelatedIntermediariesLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(List<HKRelatedData> hkRelatedData) {
                        // postValue can be called from any thread; if two answers are posted
                        // before the main thread runs, observers may see only the last one.
                        mRelatedIntermediariesLiveData.postValue(hkRelatedData);
                    }
                });
    }
}
