/*
 * Requests the member's ID check through CheckerModel with the token from checkTokenAndStutus and
 * posts the result to mCheckerInfoLD for the page to observe. A failed request only shows a toast
 * and posts nothing, so observers keep whatever value they had.
 */
package com.sollerex.app_netherlands.mvvm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.app_netherlands.bean.CheckerInfo;
import com.sollerex.app_netherlands.mvvm.model.CheckerModel;

import io.reactivex.disposables.Disposable;

/**
 * Real-name authentication page: fetches the member's ID check when no secure id was handed in.
 */
public class RealNameAuthenticationViewModel extends BasicYYPresenter {

    /**
     * Source of the check request; this class passes it the token and subscribes to the result.
     */
    private final CheckerModel mCheckerModel = new CheckerModel();

    /**
     * Holds the latest check, such as identityStatus and secureld; it stays unset until a request
     * succeeds.
     */
    public MutableLiveData<CheckerInfo> mCheckerInfoLD = new MutableLiveData<>();

    /**
     * Publishes the check through mCheckerInfoLD; a failure only shows the message.
     */
    public void fetchCheckerInfo() {
        mCheckerModel.fetchCheckerInfo(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CheckerInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        // Tracked in the presenter's shared mDisposables with its other
                        // subscriptions.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(CheckerInfo checkerInfo) {
                        mCheckerInfoLD.setValue(checkerInfo);
                    }
                });
    }
}
