/*
 * Reports a job, industry or place name that the search could not find, and tells the view whether
 * the report went through. The result is posted to the shared mReportLiveData as true or false. On
 * failure no toast is shown, and the server message is kept in errorMsg for the view to use.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.calderio.component_fulltime_new.mvvm.model.FullJobModel;

/**
 * 职位/行业/地点搜索页：搜不到时反馈该名称
 */
public class JobTypeSearchViewModel extends BasicYYPresenter {

    //反馈失败原因
    public String errorMsg = "";
    public MutableLiveData<Boolean> mReportLiveData = new MutableLiveData<>();

    private final FullJobModel mModel = new FullJobModel();

    public void fullTimeReportJobType(String name) {
        // name is sent as given; no trimming or empty check happens here.
        mModel.fullTimeReportJobType(name, checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadSuccess();
                        // errorMsg is written before the false post, so it is already set when
                        // observers are notified on the main thread.
                        errorMsg = message;
                        mReportLiveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        mReportLiveData.postValue(true);
                    }
                });
    }
}
