/*
 * Looks up the cached user profile, fetches the matching news feed profile from GlobalModel, and
 * broadcasts both sets of name and avatar together on LiveEventBus. Nothing is returned to a
 * caller; listeners on event_profile_with_newsfeed receive the combined MyProfileWithNewsFeed.
 */
package com.sollerex.component_yypay.mvp.present;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.PersonalProfile;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_yypay.bean.MyProfileWithNewsFeed;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.disposables.Disposable;

public class YYPaySuperViewModel extends BasicYYPresenter {

    private final GlobalModel mGlobalModel = new GlobalModel();

    public YYPaySuperViewModel() {
    }

    public void getNewsFeedProfile() {

        UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
        // If the cache under cache_user_profile_v7 is empty or holds no data, no request is made
        // and no event is posted.
        if (userProfile != null && userProfile.getData() != null) {
            // Concatenating with an empty string turns the member id into a String, for example 42
            // becomes "42".
            String memberId = "" + userProfile.getData().getMember_id();
            String name = userProfile.getData().getMember_name();
            String avatar_string = userProfile.getData().news_feed_avatar;

            // The token argument is whatever checkTokenAndStutus returns, and this chain sets no
            // schedulers of its own.
            mGlobalModel.getNewsFeedPersonalProfile(checkTokenAndStutus(), memberId)
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<PersonalProfile>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        // Failures are dropped here, so listeners simply receive no event.
                        @Override
                        public void onFailedMessage(String message) {
                        }

                        @Override
                        public void onNext(PersonalProfile profileData) {
                            if (profileData != null) {
                                String name_news_feed = profileData.name;
                                String avatar_news_feed = profileData.member_avatar;
                                // The event pairs the cached name and avatar with the ones just
                                // fetched, in the order memberId, name, avatar_string,
                                // name_news_feed, avatar_news_feed.
                                LiveEventBus.get("event_profile_with_newsfeed")
                                        .post(new MyProfileWithNewsFeed(memberId, name, avatar_string, name_news_feed, avatar_news_feed));


                            }
                        }
                    });

        }
    }

}
