/*
 * Refreshes the signed-in user's profile and reports it to the attached view through
 * onUserProfileSuccess. After a successful fetch the user is wrapped in a new UserProfile with
 * code 200. That profile is stored in ACache under "cache_user_profile_v7" before the view hears
 * of it. An empty token or a failed request both call onUserProfileSuccess with null, so the view
 * must read null as "no profile".
 */
package com.calderio.yywalletcomponent.mvp.presenter;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.bean.UserProfile;
import com.calderio.yywalletcomponent.mvp.view.ISalaryCardVIew;

import io.reactivex.disposables.Disposable;

/**
 * 工资卡: refreshes the user's profile (its salary, deposit and payment password) and caches it.
 */
public class SalaryCardPresenter extends BasicYYPresenter<ISalaryCardVIew> {

    private final GlobalModel mGlobalModel = new GlobalModel();

    public SalaryCardPresenter(ISalaryCardVIew view) {
        super(view);
    }

    public void refreshUserProfile() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            // An empty token still answers the view, with null, so a screen waiting on the
            // callback is not left without one.
            if (mView != null) mView.onUserProfileSuccess(null);
            return;
        }
        mGlobalModel.getUserProfile(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<UserProfile.UserBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(UserProfile.UserBean userBean) {
                        // Rebuilds a response wrapper with code 200 around the unwrapped user, so
                        // the cached object carries a success code alongside the data.
                        UserProfile userProfile = new UserProfile();
                        userProfile.setCode(200);
                        userProfile.setData(userBean);
                        // Cached before the view callback, so code that reads the cache from
                        // onUserProfileSuccess sees the new profile. Readers must use this same
                        // key.
                        ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", userProfile);
                        if (mView != null) mView.onUserProfileSuccess(userBean);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // On failure the cached profile is left as it was.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        if (mView != null) mView.onUserProfileSuccess(null);
                    }
                });
    }
}
