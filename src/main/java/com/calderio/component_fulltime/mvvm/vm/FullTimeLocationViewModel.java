/*
 * Fetches the location list and publishes it through mLocationLiveData, while driving the base
 * class loading state. Loading starts on subscribe and success is reported for any response that
 * arrives. Error is reported only when the request itself fails, together with a toast. A non-200
 * response still ends in the success state but only shows the server's message and posts nothing.
 */
package com.calderio.component_fulltime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseBean;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.calderio.component_fulltime.mvvm.model.JobModel;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 全职岗位地址（站点）列表，供地址筛选页多选。
 */
public class FullTimeLocationViewModel extends BasicYYPresenter {
    private final JobModel mJobModel = new JobModel();
    /**
     * Keeps the last list posted. A failed or rejected request leaves it unchanged.
     */
    public MutableLiveData<List<FullTimeLocationListResponseData>> mLocationLiveData = new MutableLiveData<>();

    public void getLocationList() {
        mJobModel.getLocationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribe(new HandleErrorVMSubscriber<FullTimeLocationListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(FullTimeLocationListResponseBean bean) {
                        // Called before the code check, so a rejected response also clears the
                        // loading state.
                        loadSuccess();
                        if ("200".equals(bean.code)) {
                            mLocationLiveData.postValue(bean.data);
                        } else {
                            // No value is posted on a rejection, so observers keep any earlier
                            // list.
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        }
                    }
                });
    }
}
