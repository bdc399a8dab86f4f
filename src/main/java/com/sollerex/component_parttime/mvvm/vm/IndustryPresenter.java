/*
 * Fetches the complete industry list for a view that implements IIndustryView, and caches a
 * successful result. The request runs only when the network is both connected and available;
 * otherwise a network-error toast is shown and the view receives no callback. RequestBefore fires
 * when the request is subscribed and RequestFailed on a transport error. A delivered response is
 * sorted by its code: "200" is cached and handed to getAllIndustrySuccess, and any other code goes
 * to getAllIndustryFailed with the server message.
 */
package com.sollerex.component_parttime.mvvm.vm;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.view.IIndustryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustryPresenter extends BasicPresenter<IIndustryView> {
    private final PartTimeJobModel mOtherModel = new PartTimeJobModel(null);

    public IndustryPresenter(IIndustryView view) {
        super(view);
    }

    /**
     * 获取所有行业
     */
    public void getAllIndustryInfo() {
        // Both checks must pass; failing either skips the request and every view callback.
        if (NetWorkUtil.isConnected(CommUtils.getContext()) && NetWorkUtil.isAvailable(CommUtils.getContext())) {
            mOtherModel.getAllIndustry()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(d->{
                        // Called on subscription, so the view can show its busy state before any
                        // result arrives.
                        mView.RequestBefore();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorSubscriber<IndustryInfo>(mActivity) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mView.RequestFailed();
                        }

                        @Override
                        public void onNext(IndustryInfo info) {
                            // The code is compared as the string "200", so a body with another
                            // code is a failure even though the transport succeeded.
                            if (info.getCode().equals("200")) {
                                try {
                                    // The response is serialized with the app's Gson, rebuilt as a
                                    // JSONObject and stored under the key "cache_industry_v3" with
                                    // a lifetime argument of 36000.
                                    ACache.get(CommUtils.getContext()).put("cache_industry_v3", new JSONObject(BaseApplication.getGson().toJson(info)), 36000);
                                } catch (JSONException e) {
                                    // A conversion failure only skips the cache write; the success
                                    // callback below still runs.
                                    e.printStackTrace();
                                }
                                mView.getAllIndustrySuccess(info);
                            } else {
                                mView.getAllIndustryFailed(info.getMessage());
                            }
                        }
                    });
        } else {
            CommUtils.showToastInThread(CommUtils.getString(R.string.network_error));
        }
    }

}
