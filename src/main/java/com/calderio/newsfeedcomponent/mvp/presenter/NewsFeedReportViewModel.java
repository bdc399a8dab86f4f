/*
 * A single request. submitReport packs the reason and the post id as form fields and sends them
 * with the token through NewsFeedApiServiceCache. It turns the outcome into a Boolean LiveData,
 * with a toast on failure, and the LiveData stays unset without a token.
 */
package com.calderio.newsfeedcomponent.mvp.presenter;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.newsfeedcomponent.http.NewsFeedApiServiceCache;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

/**
 * Sends a report with its reason; true when the server took it.
 */
public class NewsFeedReportViewModel extends BasicYYPresenter {

    public NewsFeedReportViewModel(Activity activity) {
        super(activity);
    }

    public LiveData<Boolean> submitReport(String reason, String id) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // The keys id and reason are the form field names sent; a null value is stored as given,
        // since HashMap allows it.
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("reason", reason);
        // The form content type and the API version in the accept header are passed here, not in a
        // model class, so a change to either goes in this call.
        NewsFeedApiServiceCache.get().reportNewsFeed(params, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v12+json", token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(Object result) {
                        // Any successful reply counts; its body is ignored.
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
