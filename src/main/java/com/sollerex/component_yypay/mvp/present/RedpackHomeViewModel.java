/*
 * Loads the list of red-packet covers and checks whether a greeting popup should be shown.
 * getAllRedpack puts the server list into mDatas, which mAdapter shares, and reports success
 * through a fresh LiveData. requestGongXiFaCai posts either a popup URL or null to its own
 * LiveData. Both requests register their subscriptions in mDisposables through
 * addDisposableToList.
 */
package com.sollerex.component_yypay.mvp.present;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.component_yypay.adapter.RedpackCoverAdapter;
import com.sollerex.component_yypay.bean.RedpackConverBean;
import com.sollerex.component_yypay.bean.response.GongXiFaCai;
import com.sollerex.component_yypay.mvp.model.RedpackModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RedpackHomeViewModel extends BasicYYPresenter {
    private final RedpackModel mRedpackModel = new RedpackModel();
    /**
     * Shared by reference with mAdapter, so it must be changed in place rather than replaced.
     */
    public List<RedpackConverBean> mDatas = new ArrayList<>();
    public RedpackCoverAdapter mAdapter = new RedpackCoverAdapter(mDatas);

    /**
     * 获取红包列表
     *
     */
    public LiveData<Boolean> getAllRedpack(boolean isHttp) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mRedpackModel.getAllRedpackConvers(checkTokenAndStutus(), isHttp)
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<RedpackConverBean>>(CommUtils.getContext()) {
                    @Override
                    public void onFailedMessage(String errorMessage) {
                        loadError(errorMessage);
                        // A failure leaves the current covers in place and only reports FALSE.
                        liveData.postValue(Boolean.FALSE);
                    }

                    @Override
                    public void onNext(List<RedpackConverBean> value) {
                        loadSuccess();
                        liveData.postValue(Boolean.TRUE);
                        // Each success replaces the whole list instead of appending to it.
                        mDatas.clear();
                        mDatas.addAll(value);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }
                });
        return liveData;
    }


    /**
     * 获取恭喜发财弹框的地址，不需要弹框时为null
     *
     */
    public LiveData<String> requestGongXiFaCai() {
        MutableLiveData<String> liveData = new MutableLiveData<>();
        mRedpackModel.requestGongXiFaCai(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GongXiFaCai>(CommUtils.getContext()) {
                    @Override
                    public void onFailedMessage(String errorMessage) {//fail
                        // This request shows no loading indicator or error message of its own.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(@NonNull GongXiFaCai value) {
                        if (value != null) {
                            if (value.alert) {
                                String url = value.url;
                                liveData.postValue(url);
                            }else {
                                liveData.postValue(null);
                            }
                        }else {//fail
                            liveData.postValue(null);
                        }
                    }

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }
                });
        return liveData;
    }
}
