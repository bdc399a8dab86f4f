/*
 * Drives a balance screen: it loads balance totals for a date range and caches two of them,
 * reverse-geocodes a coordinate into a location string, and reads or changes the fingerprint
 * payment setting for this device. Results reach the screen through IYYPayBalanceView callbacks,
 * each guarded by a null check on mView, while the geocoding result is written only to static
 * fields of YYLocationConfig. isNeedLoading carries state between balance calls: it stays true
 * until the first response arrives, so only calls before then run loadStartLoading. Every
 * subscription is added to mDisposables.
 */
package com.sollerex.component_yypay.mvp.present;

import android.text.TextUtils;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DeviceUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PaymentConfig;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_yypay.bean.response.GetBalanceResponseBean;
import com.sollerex.component_yypay.mvp.model.YYPayTransactionModel;
import com.sollerex.component_yypay.mvp.view.IYYPayBalanceView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class YYPayBalancePresent extends BasicYYPresenter<IYYPayBalanceView> {

    /**
     * Model for the geocoding and payment configuration requests.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();
    /**
     * True until getBalanceData first receives a response; a failed request leaves it true, so the
     * next call shows loading again.
     */
    private boolean isNeedLoading = true;
    /**
     * Model used only for the balance request.
     */
    private YYPayTransactionModel mModel = new YYPayTransactionModel();

    public YYPayBalancePresent(IYYPayBalanceView mView) {
        super(mView);
    }

    /**
     * 首页获取余额等信息
     */
    public void getBalanceData(String startDate, String endDate) {
        // An empty stored token skips the request, so the view gets neither the success nor the
        // failed callback.
        String userToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(userToken)) {
            // The stored token is passed as it is, with no bearer prefix added here, together with
            // the date range exactly as the caller gave it.
            mModel.getBalanceData(userToken, startDate, endDate)
                    .doOnSubscribe(disposable -> {
                        // For example, the first call shows loading; once a response with any code
                        // has arrived, later calls fetch without it.
                        if(isNeedLoading) {
                            loadStartLoading();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<GetBalanceResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onFailedMessage(String msg) {
                            // Only the failure hook and the view callback run here; isNeedLoading
                            // stays true.
                            loadError(msg);
                            if(mView != null) {
                                mView.getBalanceDataFailed(msg);
                            }
                        }

                        @Override
                        public void onNext(GetBalanceResponseBean response) {
                            loadSuccess();
                            // Only code "200" updates the cache and reports success; any other
                            // code passes the server message to the failure callback.
                            if(response.code.equals("200")) {
                                // The balances the other pay pages read (red packet, promotion payment, top up).
                                if (response.data != null && response.data.yypay_total != null)
                                    ACache.get(CommUtils.getContext()).put("cache_user_yypay_money", response.data.yypay_total);
                                // Each total is cached only when present, so a missing field keeps
                                // the previously cached value instead of clearing it.
                                if (response.data != null && response.data.salary_total != null)
                                    ACache.get(CommUtils.getContext()).put("cache_user_salary_total", response.data.salary_total);
                                if(mView != null) {
                                    mView.getBalanceDataSuccess(response.data);
                                }
                            }
                            else {
                                if(mView != null) {
                                    mView.getBalanceDataFailed(response.message);
                                }
                            }
                            // Cleared after any response, success or not, which turns off the
                            // loading call for every later balance request.
                            isNeedLoading = false;
                        }
                    });
        }
    }

    /**
     * 使用谷歌API获取我的位置
     */
    public void getGoogleGeoPlace(double latitude, double longitude){
        // Coordinates are turned into text by string concatenation, so 1.3521 and 103.8198 are
        // sent as "1.3521" and "103.8198".
        mGlobalModel.getGoogleGEOAddress(latitude+"", longitude+"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GoogleGEOBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // A failed lookup is only logged; the YYLocationConfig fields keep
                        // whatever values they held before.
                        YYLogUtils.e("使用谷歌Api-GEO获取位置失败："+msg);
                    }

                    @Override
                    public void onNext(GoogleGEOBean googleGEOBean) {
                        if(null != googleGEOBean && !CheckUtil.isEmpty(googleGEOBean.results)) {
                            // Only the first result is used; its formatted address is stored in
                            // both myLocationStr and nearbyMerchantSelectLocationStr.
                            String addressShort = googleGEOBean.results.get(0).formatted_address;
                            YYLogUtils.w("获取到我的位置："+addressShort);
                            YYLocationConfig.myLocationStr = addressShort;
                            YYLocationConfig.nearbyMerchantSelectLocationStr = addressShort;
                        }

                        // The country check scans the first result's address components for a long
                        // name exactly equal to "Singapore", case-sensitive, and stops at the
                        // first match.
                        if(null != googleGEOBean && !CheckUtil.isEmpty(googleGEOBean.results)
                        && !CheckUtil.isEmpty(googleGEOBean.results.get(0).address_components)){
                            for (int i=0; i<googleGEOBean.results.get(0).address_components.size(); i++){
                                if (googleGEOBean.results.get(0).address_components.get(i).long_name.equals("Singapore")){
                                    // 1 marks a match and returns at once, skipping the assignment
                                    // of 2 below.
                                    YYLocationConfig.isInSingapore = 1;
                                    YYLogUtils.w("我的位置是否在新加坡：在");
                                    return;
                                }
                            }
                            YYLocationConfig.isInSingapore = 2;
                            YYLogUtils.w("我的位置是否在新加坡：不在");
                        } else {
                            // An empty or missing response also sets 2, unlike the failure path
                            // above, which leaves the flag unchanged.
                            YYLocationConfig.isInSingapore = 2;
                            YYLogUtils.w("我的位置是否在新加坡：不在");
                        }


                    }
                });
    }

    /**
     * 获取支付设置指纹
     */
    public void getPaymentConfigWithFingerprint() {
        String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
        // No scheduler is set here, so the threads used depend on the model and
        // RxResultCompat.transformData; errors are left to HandleErrorSubscriber, so the view
        // hears only about success and no loading hooks run.
        mGlobalModel.getPaymentConfig(checkTokenAndStutus(), deviceId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<PaymentConfig>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PaymentConfig paymentConfig) {
                        if(mView != null) {
                            mView.onPaymentConfigSuccess(paymentConfig);
                        }
                    }
                });
    }

    /**
     * 设置支付指纹
     */
    public void setPaymentConfigWithFingerprint(boolean isEnableFingerprintPayment, String pin) {
        String deviceId = DeviceUtils.getDeviceId(CommUtils.getContext());
        // The flag is sent as "1" when enabling and "0" when disabling, with three empty strings
        // in the middle arguments and the PIN last.
        mGlobalModel.setPaymentConfig(checkTokenAndStutus(), deviceId,
                isEnableFingerprintPayment ? "1" : "0",
                "", "", "", pin)
                .doOnSubscribe(disposable -> {
                    // Unlike the read call, this write calls the loading hooks and reports failure
                    // to the view through setPaymenetConfigFailed.
                    loadStartLoading();
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PaymentConfig>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        if(mView != null) {
                            mView.setPaymenetConfigFailed();
                        }
                    }

                    @Override
                    public void onNext(PaymentConfig paymentConfig) {
                        loadSuccess();
                        // The success toast shows even when the response data is null, but the
                        // view is notified only when both the view and the data exist.
                        ToastUtils.get().showSuccessText(CommUtils.getContext(), "Successful!");
                        if(mView != null && paymentConfig != null) {
                            // is_set is forced to 1 on the returned object before it reaches the
                            // view, so the view sees the configuration as set whatever the server
                            // put in that field.
                            paymentConfig.is_set = 1;
                            mView.onPaymentConfigSuccess(paymentConfig);
                        }
                    }
                });
    }
}
