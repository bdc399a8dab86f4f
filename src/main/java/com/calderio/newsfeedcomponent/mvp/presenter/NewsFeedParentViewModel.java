/*
 * Two calls for the feed host share one NewsFeedModel. getLevelAndPoint and setNewsFeedStay each
 * start a request, store its Disposable in mDisposables and return a LiveData that stays unset
 * without a token. Neither call shows a toast when it fails.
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
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.LevelPoints;
import com.calderio.newsfeedcomponent.mvp.model.NewsFeedModel;

import io.reactivex.disposables.Disposable;

/**
 * The news feed host and its home tab: the member's level and points (whether browsing the feed
 * has earned points today) and the report that the member stayed on the feed.
 */
public class NewsFeedParentViewModel extends BasicYYPresenter {

    private final NewsFeedModel mNewsFeedModel = new NewsFeedModel();

    /**
     * Lets callers without an Activity create the view model.
     */
    public NewsFeedParentViewModel() {
        super();
    }

    public NewsFeedParentViewModel(Activity activity) {
        super(activity);
    }

    public LiveData<LevelPoints> getLevelAndPoint() {
        MutableLiveData<LevelPoints> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.getLevelAndPoint(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<LevelPoints>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    // A failure is ignored: no toast and no value posted, so observers simply
                    // receive nothing.
                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                    }

                    @Override
                    public void onNext(LevelPoints levelPoints) {
                        liveData.postValue(levelPoints);
                    }
                });
        return liveData;
    }

    /**
     * True once the server has recorded the stay.
     */
    public LiveData<Boolean> setNewsFeedStay() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        mNewsFeedModel.setNewsFeedStay(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // Any failure, whether network or server, posts false.
                        liveData.postValue(false);
                    }

                    @Override
                    public void onNext(Object result) {
                        // The reply's content is not read; any emission counts as the stay being
                        // recorded.
                        liveData.postValue(true);
                    }
                });
        return liveData;
    }
}
