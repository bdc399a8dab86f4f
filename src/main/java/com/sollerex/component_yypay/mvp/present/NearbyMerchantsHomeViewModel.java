/*
 * Serves the nearby-merchants home screen: it reverse-geocodes a position into an address and a
 * Singapore flag stored in YYLocationConfig, and loads the home index into mIndexLiveData. The
 * address comes back through a new LiveData per call, while the index always goes through the
 * shared mIndexLiveData and also sets mAllIndustoryList. The two adapters are built on the public
 * industry and merchant lists this class exposes. Subscriptions are kept in mDisposables, and the
 * loading view is shown only until the first index succeeds.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.sollerex.component_yypay.adapter.NearbyMerchantInduystoryAdapter;
import com.sollerex.component_yypay.adapter.NearbyMerchantsAdapter;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;
import com.sollerex.component_yypay.bean.response.YYPayMerchantIndustory;
import com.sollerex.component_yypay.bean.response.YYPayNearbyIndex;
import com.sollerex.component_yypay.mvp.model.NearbyMerchantModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NearbyMerchantsHomeViewModel extends BasicYYPresenter {
    private final GlobalModel mGlobalModel = new GlobalModel();
    private final NearbyMerchantModel mMerchantModel = new NearbyMerchantModel();
    /**
     * One shared LiveData for all index loads, so observers get the latest index on each success.
     */
    public MutableLiveData<YYPayNearbyIndex> mIndexLiveData = new MutableLiveData<>();
    public List<YYPayMerchantIndustory> mAllIndustoryList;
    public List<YYPayMerchantIndustory> mIndustoryDatas = new ArrayList<>();
    public NearbyMerchantInduystoryAdapter mInduystoryAdapter = new NearbyMerchantInduystoryAdapter(mIndustoryDatas);
    public List<YYPayEmployerResponse> mMerchantDatas = new ArrayList<>();
    public NearbyMerchantsAdapter mMerchantsAdapter = new NearbyMerchantsAdapter(mMerchantDatas);
    /**
     * Stays true until an index load succeeds, so a failed first load still shows the loading view
     * on the next try.
     */
    private boolean needPlaceHolder = true;

    /**
     * 获取城市
     */
    public LiveData<String> getGoogleGeoPlace(double lat, double lng) {
        final MutableLiveData<String> liveData = new MutableLiveData<>();
        // Coordinates become strings by plain concatenation, so 1.3521 is sent as "1.3521" in
        // Java's default double format.
        mGlobalModel.getGoogleGEOAddress("" + lat, "" + lng)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GoogleGEOBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // Failure is only logged: the LiveData gets no value and isInSingapore
                        // keeps whatever value it had.
                        YYLogUtils.e("使用谷歌Api-GEO获取位置失败：" + message);
                    }

                    @Override
                    public void onNext(GoogleGEOBean bean) {
                        // Only the first result is used, and its formatted address is both stored
                        // in YYLocationConfig and posted.
                        if (bean != null && !CheckUtil.isEmpty(bean.results)) {
                            final String formatted_address = bean.results.get(0).formatted_address;
                            YYLogUtils.w("获取到我的位置：" + formatted_address);
                            YYLocationConfig.myLocationStr = formatted_address;
                            liveData.postValue(formatted_address);
                        }

                        // isInSingapore is 1 when any address component of the first result has
                        // the exact long name "Singapore", and 2 otherwise; for components ending
                        // in "Singapore" the loop sets 1 and returns at that match.
                        if (bean != null && !CheckUtil.isEmpty(bean.results) && !CheckUtil.isEmpty(bean.results.get(0).address_components)) {
                            for (int i = 0; i < bean.results.get(0).address_components.size(); i++) {
                                if (bean.results.get(0).address_components.get(i).long_name.equals("Singapore")) {
                                    YYLocationConfig.isInSingapore = 1;
                                    YYLogUtils.w("我的位置是否在新加坡：在");
                                    return;
                                }
                            }
                            // Reached only when no component matched.
                            YYLocationConfig.isInSingapore = 2;
                            YYLogUtils.w("我的位置是否在新加坡：不在");
                            return;
                        } else {
                            // With no results or no components the flag is set to 2; with no
                            // results at all, no address is posted either.
                            YYLocationConfig.isInSingapore = 2;
                            YYLogUtils.w("我的位置是否在新加坡：不在");
                        }
                    }
                });
        return liveData;
    }

    /**
     * 获取附近商家 首页
     */
    public void getNearbyMerchantIndex(String lat, String lng) {
        // Nothing is returned; the result reaches the view only through mIndexLiveData.
        mMerchantModel.getNearbyMerchantIndex(
                        checkTokenAndStutus(),
                        lat,
                        lng)
                .doOnSubscribe(disposable -> {
                    if (needPlaceHolder) {
                        loadStartLoading();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<YYPayNearbyIndex>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String message) {
                        // On failure mIndexLiveData and mAllIndustoryList are left unchanged and
                        // needPlaceHolder stays true.
                        loadError(message);
                        ToastUtils.get().makeText(CommUtils.getContext(), message);
                    }

                    @Override
                    public void onNext(@NotNull YYPayNearbyIndex data) {
                        loadSuccess();
                        // 保存所有行业数据
                        mAllIndustoryList = data.industry;
                        mIndexLiveData.postValue(data);
                        needPlaceHolder = false;
                    }
                });
    }

}
