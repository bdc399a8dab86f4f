/*
 * Base for the Perth additional-info page view models. getUserInfo loads the profile with the
 * stored token, caches it and posts it. submitSubscriber gives subclasses a ready subscriber for
 * their save calls, which turns the backend's answer into true or false on
 * mSubmitUserInfoLiveData. Subclasses reach the backend through the shared mUserModel and pass
 * checkTokenAndStutus() as the token. Disposables from both paths go into the presenter's
 * mDisposables.
 */
package com.sollerex.app_australia.mvvm;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * What the Perth additional-info pages share: loads the profile (kept as the cached profile) and
 * reports whether the backend took a page.
 */
public abstract class AustraliaPerthPageViewModel extends BasicYYPresenter {
    /**
     * Protected so each page's subclass can call its own save method on this one model instance.
     */
    protected GlobalModel mUserModel = new GlobalModel();

    /**
     * Set to the profile on a 200 answer, and to null on a failed call or any other code.
     */
    public MutableLiveData<UserProfile.UserBean> mUserInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mSubmitUserInfoLiveData = new MutableLiveData<>();

    /**
     * With no stored token the login screen is opened and nothing is posted to mUserInfoLiveData.
     */
    public void getUserInfo() {
        // With an empty stored token the request is never made. The login screen opens only if the
        // app router service is present.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }

        // Runs on the io scheduler and delivers on the main thread. The progress shown in
        // doOnSubscribe is hidden again in both onNext and onError.
        mUserModel.getUserProfile("bearer" + token)
                .doOnSubscribe(data -> loadShowProgress())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<BaseBean<UserProfile.UserBean>>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                        YYLogUtils.e("获取用户详情接口调用失败");
                        loadHideProgress();
                        ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                        mUserInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> model) {
                        loadHideProgress();
                        // The profile is rewrapped with code 200 and stored under
                        // "cache_user_profile_v7", so that cache entry holds the latest loaded
                        // profile.
                        if (model.getCode() == 200) {
                            UserProfile.UserBean userProfile = model.getData();
                            UserProfile cached = new UserProfile();
                            cached.setCode(200);
                            cached.setData(userProfile);
                            ACache.get(CommUtils.getContext()).put("cache_user_profile_v7", cached);
                            mUserInfoLiveData.postValue(userProfile);
                        } else {
                            mUserInfoLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Posts true when the backend takes the page; otherwise shows its message and posts false.
     */
    protected HandleErrorVMSubscriber<Object> submitSubscriber() {
        // A new subscriber for each save, so each request's disposable is tracked on its own in
        // mDisposables.
        return new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                // The payload is ignored; reaching onNext means the backend accepted the page.
                mSubmitUserInfoLiveData.setValue(true);
            }

            @Override
            public void onFailedMessage(String message) {
                // The backend's message is shown as it comes, and then false is posted so the page
                // learns the save did not go through.
                ToastUtils.get().makeText(CommUtils.getContext(), message);
                mSubmitUserInfoLiveData.setValue(false);
            }
        };
    }
}
