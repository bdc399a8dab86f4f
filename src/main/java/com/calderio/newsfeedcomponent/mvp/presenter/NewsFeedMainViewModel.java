/*
 * Holds the feed host's four tab fragments as public fields and loads the campaign page setting.
 * Nothing in this class assigns the fragments; the host sets and reads them. getSGSignTanlen
 * returns a new LiveData on each call, which stays unset when checkTokenAndStutus gives an empty
 * token.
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
import com.calderio.componentservice.commBean.SGSingTalent;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedGroupFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHomeFragment;
import com.calderio.newsfeedcomponent.ui.fragment.main.NewsFeedHotFragment;
import com.calderio.newsfeedcomponent.ui.fragment.profile.NewsFeedProfilePageFragment;

import io.reactivex.disposables.Disposable;

/**
 * The four tabs of the news feed (kept across configuration changes) and the campaign page the
 * feed may open with once per start.
 */
public class NewsFeedMainViewModel extends BasicYYPresenter {

    /**
     * Null until the host assigns them.
     */
    public NewsFeedHomeFragment mNewsFeedHomeFragment;
    public NewsFeedGroupFragment mNewsFeedGroupFragment;
    public NewsFeedHotFragment mNewsFeedHotFragment;
    public NewsFeedProfilePageFragment mNewsFeedProfileFragment;

    public NewsFeedMainViewModel(Activity activity) {
        super(activity);
    }

    /**
     * The campaign page (url, whether to show it, its group); null when it cannot be read.
     */
    public LiveData<SGSingTalent> getSGSignTanlen() {
        MutableLiveData<SGSingTalent> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return liveData;
        }
        // A GlobalModel is created for each call rather than kept in a field.
        new GlobalModel().getSGSingTalent(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<SGSingTalent>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(@Nullable String msg) {
                        // Unlike most calls in this package, a failure shows no toast and only
                        // posts null.
                        liveData.postValue(null);
                    }

                    @Override
                    public void onNext(SGSingTalent sgSingTalent) {
                        liveData.postValue(sgSingTalent);
                    }
                });
        return liveData;
    }
}
