/*
 * Fetches the selectable transport modes for Britain, saves the user's choice, and then copies the
 * saved choice into the cached user profile. The screen fills mTransportModeStr before calling
 * submitBritainTransportMode, which sends it as the single form field vehicle. Both calls go
 * straight to PartTimeApiServiceCache with a form content type and the v17 accept header, unwrap
 * the data with transformData and add their disposables to mDisposables. The list load drives the
 * page loading states, while the submit shows a progress dialog and posts true or false to
 * mSubmitLiveData.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;

import io.reactivex.disposables.Disposable;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.bean.BritainTransportModeBean;
import com.sollerex.component_parttime.bean.response.BritainTransportModeResponseData;
import com.sollerex.component_parttime.http.PartTimeApiServiceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英国: 可选的交通方式和保存用户的选择
 */
public class BritainTransportModeViewModel extends BasicYYPresenter {

    /**
     * No method here reads or writes this list.
     */
    public List<BritainTransportModeBean> mDatas = new ArrayList<>();
    /** 选中的交通方式,逗号分隔 */
    public String mTransportModeStr = "";
    /**
     * Mode names exactly as the server sends them; set only on success.
     */
    public MutableLiveData<List<String>> mTransportListLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void getBritainTransportList() {
        PartTimeApiServiceCache.get().getBritainTransportList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json")
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<String> data) {
                        loadSuccess();
                        mTransportListLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure only the loading state changes: there is no toast, and
                        // mTransportListLiveData keeps its earlier value.
                        loadError(errorMsg);
                    }
                });
    }

    public void submitBritainTransportMode() {
        Map<String, String> params = new HashMap<>();
        // Sent unchanged: for example, "car,bus" goes out as is, and the default "" is sent when
        // the screen set nothing.
        params.put("vehicle", mTransportModeStr);
        PartTimeApiServiceCache.get().submitBritainTransportMode(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<BritainTransportModeResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BritainTransportModeResponseData data) {
                        loadHideProgress();
                        // The cached profile takes the saved modes, as the other upload screens keep theirs:
                        // the Me page and this page read them from there.
                        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                        if (profile != null && profile.getData() != null && profile.getData().getInfo() != null) {
                            // Split on commas back into a list, so "car,bus" becomes [car, bus].
                            // An empty string gives an empty list rather than [""], which split
                            // would otherwise return.
                            profile.getData().getInfo().info_vehicle = CheckUtil.isEmpty(mTransportModeStr)
                                    ? new ArrayList<>() : new ArrayList<>(Arrays.asList(mTransportModeStr.split(",")));
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        }
                        // True is posted even when no cached profile was found to update.
                        mSubmitLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSubmitLiveData.setValue(false);
                    }
                });
    }
}
