/*
 * Fetches a supplier's voucher list and submits a redemption, publishing each result through
 * LiveData. getVouchersRedemption and refreshVouchersRedemption send the same list request for
 * mSupplierId and post into mVoucherRedemptionLiveData, while convertRedemption sends mSupplierId
 * with mVoucherId and posts into mConvertRedemptionLiveData. All three read the stored user token
 * and skip the request when it is empty, call the base presenter's loading hooks, and post null
 * when the call fails or the server code is not 200.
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
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseBean;
import com.sollerex.component_yypay.bean.response.VoucherRedemptionListResponseData;
import com.sollerex.component_yypay.mvp.model.VoucherModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VoucherRedemptionViewModel extends BasicPresenter {

    /**
     * Supplier id used by all three requests; it starts as an empty string rather than null, so an
     * unset id is sent as empty.
     */
    public String mSupplierId = "";
    /**
     * Voucher to redeem; only convertRedemption sends it.
     */
    public String mVoucherId = "";

    /**
     * Voucher list from either list call; null signals a failed request or a non-200 code, so
     * observers check for it before reading the list.
     */
    public MutableLiveData<List<VoucherRedemptionListResponseData>> mVoucherRedemptionLiveData = new MutableLiveData<>();
    /**
     * Result of convertRedemption, with the same null-on-failure rule.
     */
    public MutableLiveData<ConvertRedemptionResponseData> mConvertRedemptionLiveData = new MutableLiveData<>();

    private VoucherModel mModel = new VoucherModel();

    public VoucherRedemptionViewModel(Activity mActivity) {
        super(mActivity);
    }

    /**
     * 获取商户尚未兑换的Vouchers列表
     */
    public void getVouchersRedemption() {
        // An empty stored token ends the call with no request, no loading hook and no LiveData
        // post.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(userToken)) {
            String token = "bearer" + userToken;
            mModel.getVoucherRedemptionList(mSupplierId, token)
                    .doOnSubscribe(disposable -> {
                        // Loading starts when the request is subscribed, and each outcome below
                        // ends it through loadError or loadSuccess.
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<VoucherRedemptionListResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            // Every subscription goes into the mDisposables list shared by all
                            // requests of this presenter.
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // On failure the error state, a toast of the message and a null post
                            // happen together, so the list observer receives a value even when the
                            // request fails.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mVoucherRedemptionLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherRedemptionListResponseBean data) {
                            loadSuccess();
                            // A 200 code posts the list as received, which may itself be null if
                            // the response carries no data; any other code shows the server
                            // message and posts null.
                            if(data.code.equals("200")) {
                                mVoucherRedemptionLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mVoucherRedemptionLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * 兑换
     */
    public void convertRedemption() {
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(userToken)) {
            String token = "bearer" + userToken;
            // The request sends both ids; nothing here checks them, so an unset one is sent as an
            // empty string.
            mModel.convertRedemption(mSupplierId, mVoucherId, token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ConvertRedemptionResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // A failed redemption posts null to mConvertRedemptionLiveData and
                            // leaves mVoucherRedemptionLiveData untouched.
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mConvertRedemptionLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ConvertRedemptionResponseBean data) {
                            loadSuccess();
                            // Success posts the response data only; the voucher list is not
                            // reloaded here, so a caller that wants a fresh list calls
                            // refreshVouchersRedemption afterwards.
                            if(data.code.equals("200")) {
                                mConvertRedemptionLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mConvertRedemptionLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * 刷新商户尚未兑换的Vouchers列表
     */
    public void refreshVouchersRedemption() {
        // Identical to getVouchersRedemption, including the loading hook and the target LiveData,
        // so observers cannot tell a refresh result from a first load.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if(!TextUtils.isEmpty(userToken)) {
            String token = "bearer" + userToken;
            mModel.getVoucherRedemptionList(mSupplierId, token)
                    .doOnSubscribe(disposable -> {
                        loadStartLoading();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<VoucherRedemptionListResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            loadError(msg);
                            ToastUtils.get().makeText(CommUtils.getContext(), msg);
                            mVoucherRedemptionLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(VoucherRedemptionListResponseBean data) {
                            loadSuccess();
                            if(data.code.equals("200")) {
                                mVoucherRedemptionLiveData.postValue(data.data);
                            }
                            else {
                                ToastUtils.get().makeText(CommUtils.getContext(), data.message);
                                mVoucherRedemptionLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
