/*
 * Sends the bank id and account number through GlobalModel, together with the token from
 * checkTokenAndStutus, and reports the outcome on a LiveData made for that one call. The request
 * runs on the io scheduler and is observed on the main thread, which is why the result is set with
 * setValue. A progress dialog shows on subscribe and hides on either outcome. The subscription's
 * disposable goes into the inherited mDisposables.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Confirms the bank and account number the salary is paid to.
 */
public class BankInfoConfirmEditViewModel extends BasicYYPresenter {

    private final GlobalModel mGlobalModel = new GlobalModel();

    /**
     * True once the server accepts the bank; false with the server's message otherwise.
     */
    public LiveData<Boolean> confirmBankInfo(String bankId, String bankAccount) {
        // A new LiveData for each call, so a caller observes only its own submission and never an
        // earlier one.
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        mGlobalModel.confirmBankInfo(checkTokenAndStutus(), bankId, bankAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loadShowProgress())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<Object>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<Object> bean) {
                        loadHideProgress();
                        // The body is not passed through a transform, so the BaseBean code is
                        // checked here: for example, code 422 toasts the server message and then
                        // posts false, while code 200 posts true with no toast.
                        if (bean.getCode() != 200) {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.getMessage());
                        }
                        result.setValue(bean.getCode() == 200);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        result.setValue(false);
                    }
                });
        return result;
    }
}
