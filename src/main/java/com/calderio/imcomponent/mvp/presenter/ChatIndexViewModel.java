/*
 * Fetches the fan and like counters for the chat index screen and marks them as read. Both methods
 * return a new LiveData and subscribe at once, adding the subscription to mDisposables.
 */
package com.calderio.imcomponent.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.imcomponent.bean.FansLikesCount;
import com.calderio.imcomponent.mvp.model.FirendsModel;

import io.reactivex.disposables.Disposable;

public class ChatIndexViewModel extends BasicYYPresenter {

    private final FirendsModel mFirendsModel = new FirendsModel();

    /**
     * Each call issues a new request; observers receive the counts once, and only on success.
     */
    public LiveData<FansLikesCount> getFansLikeCount() {
        MutableLiveData<FansLikesCount> liveData = new MutableLiveData<>();
        mFirendsModel
                .getFansLikesCount(checkTokenAndStutus())
                .compose(RxResultCompat.<FansLikesCount>transformData())
                .subscribe(new HandleErrorVMSubscriber<FansLikesCount>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // Failures are dropped silently, so on error the returned LiveData never gets
                    // a value and no message is shown.
                    @Override
                    public void onFailedMessage(String message) {
                        //do nothing
                    }

                    @Override
                    public void onNext(FansLikesCount fansLikesCount) {
                        liveData.postValue(fansLikesCount);
                    }
                });
        return liveData;
    }

    /**
     * type is passed to the model unchanged; the posted Boolean is the value carried by the
     * response after transformData, so false can arrive from a completed request.
     */
    public LiveData<Boolean> readFansLikes(int type) {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        mFirendsModel.readFansLikes(checkTokenAndStutus(), type)
                .compose(RxResultCompat.<Boolean>transformData())
                .subscribe(new HandleErrorVMSubscriber<Boolean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // As with getFansLikeCount, an error posts nothing and shows nothing.
                    @Override
                    public void onFailedMessage(String message) {
                        //do nothing
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        liveData.postValue(aBoolean);
                    }
                });
        return liveData;
    }

}
