/*
 * Fetches one transfer's detail and publishes it through mTransferDetailLiveData.
 * getTransferDetail sends the token from checkTokenAndStutus and the transfer id to TranserModel.
 * It then unwraps the result with RxResultCompat.transformData and posts the TransferDetail on
 * success. On failure it only sets the error load state and shows a toast, so the LiveData keeps
 * its previous value.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.TransferDetail;
import com.sollerex.component_yypay.mvp.model.TranserModel;

import io.reactivex.disposables.Disposable;

public class TransferDetailViewModel extends BasicYYPresenter {
    private final TranserModel mTranserModel = new TranserModel();
    /**
     * postValue hands the detail to observers on the main thread, whichever thread delivers the
     * result.
     */
    public MutableLiveData<TransferDetail> mTransferDetailLiveData = new MutableLiveData<>();

    public void getTransferDetail(String transferId){
        // Here compose is applied before doOnSubscribe, but loading is still marked as started
        // when the subscription begins.
        mTranserModel.getTransferDetail(checkTokenAndStutus(),transferId)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<TransferDetail>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String error) {
                        loadError(error);
                        ToastUtils.get().makeText(CommUtils.getContext(), error);
                    }

                    @Override
                    public void onNext(TransferDetail transferDetail) {
                        loadSuccess();
                        mTransferDetailLiveData.postValue(transferDetail);

                    }
                });
    }
}
