/*
 * Posts agreement to one document by id through UploadModel and reports whether the server
 * accepted it. Unlike the other view models here, it does not use transformData. Instead it sets
 * the threads itself and reads the raw BaseBean, so the code check happens in onNext.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.mvvm.model.UploadModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Agrees to an Australia Perth (YYCP) document; mSubmitLiveData gets true when the server accepts.
 */
public class AustraliaPerthTermWebViewModel extends BasicYYPresenter {

    private final UploadModel mModel = new UploadModel();
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void agreeAustraliaPerthTerm(String id) {
        // Network work runs on the io scheduler and results come back on the main thread, where
        // LiveData setValue may be called.
        mModel.agreeAustraliaPerthTerm(id, checkTokenAndStutus())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        // Any code other than 200 counts as a refusal: the server message is shown
                        // as a toast and false is posted; for example, code 422 gives false.
                        if (bean.getCode() != 200) ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        mSubmitLiveData.setValue(bean.getCode() == 200);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSubmitLiveData.setValue(false);
                    }
                });
    }
}
