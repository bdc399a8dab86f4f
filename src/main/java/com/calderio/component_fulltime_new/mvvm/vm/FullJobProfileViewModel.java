/*
 * Loads the resume summary for the full-time profile tab and posts it through
 * mResumeDetailLiveData. On success the payload is posted as it arrives. On failure the server
 * message is shown as a toast and null is posted, so observers must accept a null value.
 */
package com.calderio.component_fulltime_new.mvvm.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;

import com.calderio.component_fulltime_new.bean.response.FullJobResumeDetailData;
import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 全职我的：简历概要
 */
public class FullJobProfileViewModel extends BasicYYPresenter {

    /**
     * Holds either the loaded resume or null after a failed load.
     */
    public MutableLiveData<FullJobResumeDetailData> mResumeDetailLiveData = new MutableLiveData<>();

    private final ResumeModel mModel = new ResumeModel();

    /**
     * A failure posts null so the refresh layout still stops.
     */
    public void getFullJobResumeDetail() {
        mModel.getFullJobResumeDetail(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<FullJobResumeDetailData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        // Unlike FullJobHomeViewModel, this screen needs a value on failure too,
                        // hence the null post after the toast.
                        mResumeDetailLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull FullJobResumeDetailData data) {
                        mResumeDetailLiveData.postValue(data);
                    }
                });
    }
}
