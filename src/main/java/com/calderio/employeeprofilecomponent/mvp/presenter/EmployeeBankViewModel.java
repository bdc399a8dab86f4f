/*
 * Validates and saves the employee's bank details through OtherModel, and returns a LiveData that
 * carries whether the save succeeded. The presenter's loading state changes along with the
 * request: loading starts on subscribe and ends through loadError or loadSuccess.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;

import io.reactivex.disposables.Disposable;

public class EmployeeBankViewModel extends BasicYYPresenter {

    private final OtherModel mOtherModel = new OtherModel(null);

    /**
     * BankId and Account are required and checked in that order, e.g. an empty BankId toasts
     * "Select Bank" and returns before Account is looked at. AccountName is passed as given. Each
     * call returns its own LiveData, which receives no value when validation fails, so in that
     * case only the toast signals the outcome.
     */
    public LiveData<Boolean> saveBank(String BankId, String Account, String AccountName) {
        final MutableLiveData<Boolean> resultLD = new MutableLiveData<>();
        if (CheckUtil.isEmpty(BankId)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Select Bank");
            return resultLD;
        }
        if (CheckUtil.isEmpty(Account)) {
            ToastUtils.get().makeText(CommUtils.getContext(), "Enter Bank Account");
            return resultLD;
        }
        // Loading starts only once the request is subscribed, so a validation failure never shows
        // a loading state.
        mOtherModel.saveBankInfo(checkTokenAndStutus(), BankId, Account, AccountName)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                        resultLD.setValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Object o) {
                        loadSuccess();
                        resultLD.setValue(true);
                    }
                });
        return resultLD;
    }
}
