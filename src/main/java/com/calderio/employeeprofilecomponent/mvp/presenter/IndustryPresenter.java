/*
 * Loads the full industry list and saves a user's chosen work types, reporting each outcome to an
 * IIndustryView. getAllIndustryInfo checks connectivity first, then runs the model's observable on
 * an io thread and delivers results on the main thread. A successful response is written into
 * ACache as JSON before it is handed to the view. saveWorkType instead runs an OkHttp string
 * request and parses the reply with the shared Gson. Both requests call RequestBefore when they
 * start and RequestFailed on transport errors, so the view sees a start signal followed by a
 * success, failure or error callback.
 */
package com.calderio.employeeprofilecomponent.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.NetWorkUtil;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.IndustryInfo;
import com.calderio.componentservice.commBean.WorkTypeBean;
import com.calderio.componentservice.commBean.WorkTypeResponseBean;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.mvp.view.IIndustryView;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class IndustryPresenter extends BasicPresenter<IIndustryView> {

    /**
     * Built once from the presenter's activity in the constructor and shared by both requests.
     */
    private final OtherModel mOtherModel;

    public IndustryPresenter(IIndustryView view) {
        super(view);
        mOtherModel = new OtherModel(mActivity);
    }

    public void getAllIndustryInfo() {
        // Both checks must pass. If either reports no network, a toast is shown and no request is
        // made, so the view gets no callback at all, not even RequestBefore.
        if (!NetWorkUtil.isConnected(CommUtils.getContext()) || !NetWorkUtil.isAvailable(CommUtils.getContext())) {
            ToastUtils.get().makeText(mActivity, R.string.network_error);
            return;
        }

        mOtherModel.getAllIndustry()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> mView.RequestBefore())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<IndustryInfo>(mActivity) {

                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Adding the disposable to mDisposables lets the presenter cancel this
                        // request together with its other subscriptions.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base subscriber handles the error first, and only then is the view
                        // notified.
                        super.onError(t);
                        mView.RequestFailed();
                    }

                    @Override
                    public void onNext(IndustryInfo industryInfo) {
                        // Success is decided by the code string being exactly "200". Any other
                        // code goes to getAllIndustryFailed with the server's message.
                        if (industryInfo.getCode().equals("200")) {
                            //保存缓存 (10 小时)
                            try {
                                // The bean is serialized by Gson and parsed into a JSONObject for
                                // the cache. A JSONException skips only the caching, and the view
                                // still receives the data on the next line.
                                ACache.get(CommUtils.getContext()).put("cache_industry_v3", new JSONObject(BaseApplication.getGson().toJson(industryInfo)), 36000);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mView.getAllIndustrySuccess(industryInfo);
                        } else {
                            mView.getAllIndustryFailed(industryInfo.getMessage());
                        }
                    }
                });
    }

    /**
     * Posts the selected work types and reports saveWorkTypeSuccess on a "200" code. Unlike
     * getAllIndustryInfo, it makes no connectivity check.
     */
    public void saveWorkType(List<WorkTypeBean> mSelectTypes) {
        mOtherModel.saveWorkType(mSelectTypes)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        mView.RequestBefore();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Transport failures reach the view only as RequestFailed, with no
                        // message.
                        mView.RequestFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WorkTypeResponseBean responseBean;
                        try {
                            // Malformed JSON is caught and treated like a null bean. An unparsable
                            // body and an empty body, which Gson turns into null, both end up with
                            // the generic "Request Error" message.
                            responseBean = BaseApplication.getGson().fromJson(response, WorkTypeResponseBean.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            responseBean = null;
                        }
                        if (responseBean != null) {
                            if (responseBean.code.equals("200")) {
                                mView.saveWorkTypeSuccess();
                            } else {
                                // Business failures reuse getAllIndustryFailed, so save errors
                                // reach the view through the same callback as industry-load
                                // errors.
                                mView.getAllIndustryFailed(responseBean.message);
                            }
                        } else {
                            mView.getAllIndustryFailed("Request Error");
                        }
                    }
                });
    }
}
