/*
 * Records the Challenge 25 pledge on the server through UploadModel. On success it copies the
 * pledge into the locally cached user profile and broadcasts an event so other screens can
 * refresh. RxResultCompat.transformData unwraps the response, so onNext receives only the data
 * part, and failures arrive in onFailedMessage with a message to toast. Progress shows on
 * subscribe and hides on both outcomes, and mSubmitLiveData gets true or false for the screen to
 * act on.
 */
package com.sollerex.component_parttime.mvvm.vm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.router.bean.UserProfile;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;
import com.sollerex.component_parttime.mvvm.model.UploadModel;

/**
 * 英国: 确认 Challenge 25(售酒查验年龄)培训
 */
public class BritainChallenge25ViewModel extends BasicYYPresenter {

    /**
     * True after a successful submit and false after a failure; observers see only the latest
     * value.
     */
    public MutableLiveData<Boolean> mSubmitLiveData = new MutableLiveData<>();

    public void submitBritainChallenge25() {
        new UploadModel().submitBritainChallenge25(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object data) {
                        loadHideProgress();
                        // The cached profile takes the pledge (info.challenge_25 "1"), which this page and the Me
                        // page read; the Me page redraws the certificate statuses, Challenge 25 among them.
                        UserProfile profile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                        // Each level is null-checked because the cache may hold no profile. When
                        // any level is missing, the cache is left alone, but the event and the
                        // true result still go out.
                        if (profile != null && profile.getData() != null && profile.getData().getInfo() != null) {
                            profile.getData().getInfo().challenge_25 = "1";
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", profile);
                        }
                        // Posted after the cache write, so listeners that re-read the cached
                        // profile already find challenge_25 set.
                        LiveEventBus.get("event_britain_update_skill_cert_status", Boolean.class).post(true);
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
