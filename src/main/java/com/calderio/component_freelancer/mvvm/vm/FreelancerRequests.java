/*
 * Shared plumbing for the freelancer view models. request turns a call into typed data, hands its
 * subscription to the caller's list, and sends either the data or the failure message to the given
 * callbacks. post sends a prepared form and reads the response code itself. pickPhoto opens the
 * picker for one photo and writes its path into a LiveData. Every failure path shows a toast
 * before the caller is told.
 */
package com.calderio.component_freelancer.mvvm.vm;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.engine.ImageSelectEngine;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BaseApplication;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;

/**
 * What the freelancer view models share: running a request in the envelope (code 200 succeeds,
 * any other code or failure shows its message), posting a form built by ProfileModel, and picking
 * one photo.
 */
final class FreelancerRequests {

    /**
     * Static helpers only; no instances are made.
     */
    private FreelancerRequests() {
    }

    /**
     * ok must be non-null, while failed may be null; in that case a failure shows only its toast.
     */
    static <T> void request(Observable<BaseBean<T>> call, List<Disposable> disposables, Consumer<T> ok, Consumer<String> failed) {
        call.compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<T>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Each subscription goes into the caller's list, so its owner can dispose
                        // of it.
                        disposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // The toast comes first, so callers only need to update state, not show
                        // the message.
                        if (failed != null) failed.accept(errorMessage);
                    }

                    @Override
                    public void onNext(T data) {
                        // Runs ok with each item the composed call emits.
                        ok.accept(data);
                    }
                });
    }

    /** Posts a form (files included); the LiveData gets true when the server answers code 200. */
    static MutableLiveData<Boolean> post(RequestCall call) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call c, Exception e, int id) {
                ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                // A transport error shows the exception's message and turns the result false.
                result.setValue(false);
            }

            @Override
            public void onResponse(String response, int id) {
                JsonObject json = BaseApplication.getGson().fromJson(response, JsonObject.class);
                // Success is judged from the raw body: code 200 gives true, and any other code
                // shows the body's message and gives false.
                boolean ok = json.get("code").getAsInt() == 200;
                if (!ok) ToastUtils.get().makeText(CommUtils.getContext(), json.get("message").getAsString());
                result.setValue(ok);
            }
        });
        return result;
    }

    /** Picks one photo from the album (or the camera) into the LiveData, as its compressed path. */
    static void pickPhoto(Activity activity, boolean camera, MutableLiveData<String> into) {
        OnResultCallbackListener<LocalMedia> picked = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item's compressed path is used; an empty result leaves the
                // LiveData unchanged.
                if (!CheckUtil.isEmpty(result)) into.setValue(result.get(0).getCompressPath());
            }

            // Cancelling posts nothing, so the last picked path stays in the LiveData.
            @Override
            public void onCancel() {
            }
        };
        // camera true opens the camera and false the album, both with the same callback.
        if (camera) {
            ImageSelectEngine.get().openCamera(activity, null, false, true, 1, 1, picked);
        } else {
            ImageSelectEngine.get().openImageSelect(activity, null, 1, false, false, true, true, 1, 1, picked);
        }
    }
}
