/*
 * Sends one attendance sign with the device position and returns the outcome through
 * mCheckLiveData. mType and mDetailAddressStr are public and read at call time, so they must be
 * set before calling. The loading dialog is dismissed here on every path: missing location,
 * success and failure. Without a position nothing is sent.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.google.android.gms.maps.model.LatLng;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;

import io.reactivex.disposables.Disposable;

/**
 * Australia attendance: signs in (mType "1") or out ("2") at the current position and the address
 * found for it (attendance/sign-in). mCheckLiveData gets true on success, false otherwise.
 */
public class AttendanceViewModel extends BasicYYPresenter {

    private final PartTimeJobModel mModel = new PartTimeJobModel(null);
    public MutableLiveData<Boolean> mCheckLiveData = new MutableLiveData<>();
    public String mType = "1";
    public String mDetailAddressStr = "";

    public void attendanceCheckInOrOut(String sId, LatLng latLng) {
        // A null position ends the attempt locally with a toast and false, the same result a
        // server failure gives.
        if (latLng == null) {
            LoadingDialogManager.get().dismissLoading();
            ToastUtils.get().makeText(CommUtils.getContext(), "Getting your location, please try again");
            mCheckLiveData.setValue(false);
            return;
        }
        // A null address is sent as an empty string, and longitude goes before latitude, following
        // the model's parameter order.
        mModel.attendanceCheckInOrOut(sId, mType, mDetailAddressStr == null ? "" : mDetailAddressStr,
                latLng.longitude, latLng.latitude, checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        // Any successful answer counts; its body is ignored.
                        LoadingDialogManager.get().dismissLoading();
                        mCheckLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The dialog is also dismissed on failure, so the screen is not left
                        // loading.
                        LoadingDialogManager.get().dismissLoading();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mCheckLiveData.setValue(false);
                    }
                });
    }
}
