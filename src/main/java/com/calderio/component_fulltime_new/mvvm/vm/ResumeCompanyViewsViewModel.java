/*
 * Sends the resume-publicity switch to the server and reports the outcome as a LiveData<Boolean>.
 * The loading state opens on subscribe and closes on either result. A failure also shows the
 * message as a toast. Subscriptions join the shared mDisposables.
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

import com.calderio.component_fulltime_new.mvvm.model.ResumeModel;

/**
 * 简历对企业公开设置
 */
public class ResumeCompanyViewsViewModel extends BasicYYPresenter {

    private final ResumeModel mModel = new ResumeModel();

    /**
     * publicity "1" shows the resume to companies, "0" hides it.
     */
    public LiveData<Boolean> setResumePublicity(String publicity) {
        return post(mModel.setResumePublicity(checkTokenAndStutus(), publicity));
    }

    private LiveData<Boolean> post(Observable<BaseBean<Object>> request) {
        // Each request gets its own LiveData, so one observer sees the result of exactly one call.
        // It receives true on onNext, and false after the toast on failure.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        request.doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Loading is closed before the toast so the indicator does not stay up
                        // behind the error.
                        loadSuccess();
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
