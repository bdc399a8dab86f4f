/*
 * Loads the detail of one red packet, identified by mRedPacketId, and posts it to
 * mRedPacketDetailLiveData. The page's load state starts on subscribe and ends with loadSuccess or
 * loadError. Both outcomes also close the loading dialog.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_parttime.bean.response.PartJobEAngbaoDetailResponseData;
import com.sollerex.component_parttime.mvvm.model.RedPacketModel;

import io.reactivex.disposables.Disposable;

/**
 * Detail of one won e-angbao: the prize, the job it came with and the exchange code.
 */
public class PartJobEAngbaoDetailViewModel extends BasicYYPresenter {

    private final RedPacketModel mModel = new RedPacketModel();

    /**
     * Must be set before getRedPacketDetail, which passes it unchanged to the model.
     */
    public String mRedPacketId;
    /**
     * Set only on success; a failure leaves the previous value and shows loadError instead.
     */
    public MutableLiveData<PartJobEAngbaoDetailResponseData> mRedPacketDetailLiveData = new MutableLiveData<>();

    public void getRedPacketDetail() {
        mModel.getRedPacketDetail(mRedPacketId, checkTokenAndStutus())
                .doOnSubscribe(d -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PartJobEAngbaoDetailResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PartJobEAngbaoDetailResponseData data) {
                        // The page shows the loading dialog itself before it asks.
                        LoadingDialogManager.get().dismissLoading();
                        loadSuccess();
                        mRedPacketDetailLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // The dialog is also dismissed here, so a failed request does not leave it
                        // open.
                        LoadingDialogManager.get().dismissLoading();
                        loadError(errorMsg);
                    }
                });
    }
}
