/*
 * Loads one voucher's detail and redeems it, both keyed by mVoucherId, which the caller sets
 * before either call. Each method reads the stored user token and does nothing when it is empty.
 * Otherwise it shows loading on subscribe, runs the request on an io thread and handles the
 * response on the main thread. A response with code "200" posts its data to the matching LiveData.
 * A reported failure or any other code shows a toast and posts null, so observers see null for
 * both kinds of failure. loadSuccess runs on every response that arrives, including those whose
 * code is not "200".
 */
package com.sollerex.component_yypay.mvp.present;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseData;
import com.sollerex.component_yypay.bean.response.VoucherDetailResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherDetailResponseData;
import com.sollerex.component_yypay.mvp.model.VoucherModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 礼券详情
 */
public class VoucherDetailViewModel extends BasicPresenter {
    public VoucherDetailViewModel(Activity activity) {
        super(activity);
    }

    /**
     * Id of the voucher on this page. It is empty until the caller sets it, and both requests send
     * it as it is.
     */
    public String mVoucherId = "";
    private VoucherModel mModel = new VoucherModel();
    public MutableLiveData<VoucherDetailResponseData> mVoucherDetailLiveData = new MutableLiveData<>();
    /**
     * Receives the redemption result, or null when redemption fails or the server returns a code
     * other than "200".
     */
    public MutableLiveData<ConvertRedemptionResponseData> mConvertRedemptionLiveData = new MutableLiveData<>();


    public void convertRedemption(String code) {
        // An empty or missing token means no request is sent, no loading is shown and no LiveData
        // is updated.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String accessToken = "bearer" + token;
            // Sends the entered code with mVoucherId and the "bearer"-prefixed token to redeem the
            // voucher.
            mModel.convertRedemption(code, mVoucherId, accessToken)
                    .doOnSubscribe(disposable -> {
                        //显示进度
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ConvertRedemptionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // Failure ends loading with the error state and posts null, so the
                            // observer can tell that no redemption data came back.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mConvertRedemptionLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ConvertRedemptionResponseBean responseBean) {
                            // loadSuccess runs before the code check, so the page leaves the
                            // loading state even when the server rejects the redemption and a
                            // toast is shown.
                            loadSuccess();
                            if (responseBean.code.equals("200")) {
                                mConvertRedemptionLiveData.postValue(responseBean.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                mConvertRedemptionLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    public void getVoucherDetail() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String accessToken = "bearer" + token;
            // Fetches the detail for mVoucherId. Loading, threading and failure handling match
            // convertRedemption.
            mModel.getVoucherDetail(mVoucherId, accessToken)
                    .doOnSubscribe(disposable -> {
                        //显示进度
                        loadStartLoading();
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<VoucherDetailResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mVoucherDetailLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherDetailResponseBean responseBean) {
                            // Any response that arrives ends loading as a success, whatever its
                            // code.
                            loadSuccess();
                            if (responseBean.code.equals("200")) {
                                mVoucherDetailLiveData.postValue(responseBean.data);
                            } else {
                                // A code other than "200" posts null and shows the server message,
                                // just as a failed request does.
                                mVoucherDetailLiveData.postValue(null);
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                            }
                        }
                    });
        }
    }

}
