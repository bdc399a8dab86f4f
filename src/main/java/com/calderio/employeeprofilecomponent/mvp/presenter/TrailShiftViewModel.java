/*
 * Submits a trial-shift application and opens a single-file picker for the KVK document. Callers
 * fill the public fields mKvkStr and mVatStr first, because submitTrialShift passes them to the
 * model together with the result of checkTokenAndStutus(). The response is unwrapped by
 * RxResultCompat.transformData() and handled by HandleErrorVMSubscriber. The outcome goes to
 * observers of mSubmitLiveData: true on success, or false after a toast with the error message.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import android.app.Activity;

import com.android.basiclib.view.LoadingDialogManager;

import me.rosuh.filepicker.config.FilePickerManager;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;

import io.reactivex.disposables.Disposable;

/**
 * 试岗申请 Presenter
 *
 */
public class TrailShiftViewModel extends BasicYYPresenter {

    private GlobalModel mModel = new GlobalModel();

    public String mKvkStr;
    public String mVatStr;
    public String mKVKFilePath;

    /**
     * Carries the outcome of each submit attempt. postValue is used so the value can be set from
     * the Rx callback thread, not only the main thread.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void submitTrialShift(Activity activity) {
        LoadingDialogManager.get().showLoading(activity);
        mModel.submitTrialShift(mKvkStr, mVatStr, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Adds the subscription to the presenter's mDisposables list, so it is
                        // held with the presenter's other subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(Object submitResponse) {

                        // The response body is ignored; any emission that gets through
                        // transformData counts as success.
                        mSubmitLiveData.postValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The toast uses the application context, so it does not depend on the
                        // activity passed in still being alive.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSubmitLiveData.postValue(false);
                    }
                });
    }

    /**
     * Opens the file picker for the KVK document (one file); the page reads the pick as result
     * 10401.
     */
    public void startPDFPicker(Activity activity) {
        // enableSingleChoice together with maxSelectable(1) limits the pick to one file. The
        // request code must match the one the calling activity checks in its result handler.
        FilePickerManager.from(activity)
                .enableSingleChoice()
                .maxSelectable(1)
                .forResult(10401);
    }
}
