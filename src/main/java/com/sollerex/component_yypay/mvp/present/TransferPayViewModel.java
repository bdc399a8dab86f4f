/*
 * Handles transfers. It looks up a payee by member id, parses a scanned receive code, and submits
 * a transfer either by amount and currency or from a scanned order. Each lookup returns a new
 * LiveData that gets the response body on success. On failure a lookup only shows a toast and its
 * LiveData is never set. The two submit methods return nothing: they show loading on subscribe,
 * end it with loadError or loadSuccess, and post the result to the shared mTransferLiveData. Every
 * subscription is added to mDisposables from the base class.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.TransferPayReuslt;
import com.sollerex.component_yypay.bean.response.ReceiveCodeInfo;
import com.sollerex.component_yypay.mvp.model.TranserModel;

import io.reactivex.disposables.Disposable;

public class TransferPayViewModel extends BasicYYPresenter {
    private final TranserModel mTranserModel = new TranserModel();
    /**
     * 转账结果
     */
    public MutableLiveData<TransferPayReuslt> mTransferLiveData = new MutableLiveData();

    /**
     * 获取转账
     *
     * @param transfer_member_id
     * @return
     */
    public LiveData<ReceiveCodeInfo> getTransferMemberInfo(String transfer_member_id) {
        // A new LiveData for each call. On failure it is never set, so an observer cannot learn
        // about the error from it.
        MutableLiveData<ReceiveCodeInfo> liveData = new MutableLiveData<>();

        String access_token = checkTokenAndStutus();
        mTranserModel.getTransferMemberInfo(access_token, transfer_member_id)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ReceiveCodeInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failed lookup shows only a toast. loadError is not called, so the
                        // page's loading state is left as it was.
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(ReceiveCodeInfo receiveCodeInfo) {
                        liveData.postValue(receiveCodeInfo);
                    }
                });


        return liveData;
    }


    /**
     * 转换入账二维码
     *
     * @param qrcode
     * @param siteId
     * @param activityId
     * @return
     */
    public LiveData<ReceiveCodeInfo> parseReceiveCode(String qrcode, String siteId, String activityId) {
        // Same pattern as getTransferMemberInfo. The parsed code info is posted on success, and
        // failure leaves this LiveData unset.
        MutableLiveData<ReceiveCodeInfo> resultLiveData = new MutableLiveData();

        String access_token = checkTokenAndStutus();
        mTranserModel.parseReceiveCodeInfo(access_token, qrcode, siteId, activityId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<ReceiveCodeInfo>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(ReceiveCodeInfo receiveCodeInfo) {
                        resultLiveData.postValue(receiveCodeInfo);
                    }
                });

        return resultLiveData;
    }

    public void transferPay(String qrCode,
                            String transCurrency,
                            String transAmt,
                            int vault,
                            String siteId,
                            String activityId) {
        String access_token = checkTokenAndStutus();
        mTranserModel.transferPay(access_token, qrCode, transCurrency, transAmt, vault, siteId, activityId)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    // Loading starts on subscribe. The failure path ends it with loadError and the
                    // success path with loadSuccess.
                    loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<TransferPayReuslt>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // On failure nothing is posted to mTransferLiveData, so its observer keeps
                        // the last value it received.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);

                    }

                    @Override
                    public void onNext(TransferPayReuslt transferPayReuslt) {
                        loadSuccess();
                        // The page leaves the loading state before the result is posted to the
                        // shared LiveData.
                        mTransferLiveData.postValue(transferPayReuslt);
                    }
                });
    }

    public void transferPayScan(String qrcode,
                                String activityName,
                                String customerMainKey,
                                String orderNo,
                                int vault,
                                String siteId,
                                String transPwd) {
        String access_token = checkTokenAndStutus();
        // Sends the scanned code together with the order details, vault, site and transaction
        // password. Loading and result handling are the same as in transferPay.
        mTranserModel.transferPayScan(access_token, qrcode, activityName, customerMainKey, orderNo, vault, siteId, transPwd)
                .compose(RxResultCompat.transformData())
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<TransferPayReuslt>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // As in transferPay, a failure only updates the loading state and shows a
                        // toast.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);

                    }

                    @Override
                    public void onNext(TransferPayReuslt transferPayReuslt) {
                        loadSuccess();
                        mTransferLiveData.postValue(transferPayReuslt);
                    }
                });
    }

}
