/*
 * Queries red packet state for the chat screen: the status of one red packet, and whether red
 * packets may be sent to a person or a group. Each method returns a fresh LiveData filled by one
 * request whose subscription goes into mDisposables.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.RedpackStatus;
import com.calderio.imcomponent.mvp.model.RedpackModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AllChatViewModel extends BasicYYPresenter {

    private final RedpackModel mRedpackModel = new RedpackModel();

    public LiveData<RedpackStatus> getRedpackStatus(int type, String rawId) {
        MutableLiveData<RedpackStatus> liveData = new MutableLiveData<>();
        // For type 1 a leading "m" is stripped from the id
        String id = type == 1 && rawId.startsWith("m") ? rawId.substring(1) : rawId;
        // So with type 1 an id such as "m42" is sent as "42", while other types send rawId
        // unchanged; type reaches the model as its decimal string.
        mRedpackModel
                .getRedpackStatus(checkTokenAndStutus(), String.valueOf(type), id)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .onTerminateDetach()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<RedpackStatus>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // A failure posts null rather than leaving the LiveData empty, so observers
                    // must handle a null status.
                    @Override
                    public void onFailedMessage(String message) {
                        loadError(message);
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(RedpackStatus status) {
                        loadSuccess();
                        liveData.postValue(status);
                    }
                });
        return liveData;
    }

    /**
     * Only one of the two id arguments is filled: a person's id goes first with an empty group id,
     * and a group id goes second with an empty person id.
     */
    public LiveData<Boolean> queryRedpackEnable(boolean isPeople, String targetId) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mRedpackModel
                .queryRedpackEnable(checkTokenAndStutus(), isPeople ? targetId : "", isPeople ? "" : targetId)
                .compose(RxResultCompat.<Boolean>transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // The message is shown and false is posted, so observers cannot tell a failed
                    // request from a false answer.
                    @Override
                    public void onFailedMessage(String message) {
                        ToastUtils.get().makeText(mActivity, message);
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        liveData.postValue(aBoolean);
                    }
                });
        return liveData;
    }

}
