/*
 * Holds the second page's text fields, which the page copies into the public m...Str fields.
 * saveContactInfo sends them together with the chosen nationality and state. getUserInfo fetches
 * the profile with the stored token, writes it to the ACache profile cache and posts it to
 * mUserInfoLiveData; save results land in mSubmitUserInfoLiveData. The nationality list is fetched
 * once and kept in nationalList. Each selectPopupNational call returns its own LiveData, which
 * fires when an entry of the dropdown is picked.
 */
package com.sollerex.app_australia.mvvm;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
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
import com.calderio.componentservice.utils.NativePopupWindowUtils;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Backs the second Perth additional-info page (address, photo ID, nationality, emergency contact):
 * loads the profile, offers the nationality list and saves the page to contact/info.
 */
public class AustraliaPerthAdditionalInfoTwoViewModel extends BasicYYPresenter {
    /**
     * GlobalModel serves the profile and save calls, while OtherModel serves only the nationality
     * list.
     */
    private GlobalModel mUserModel = new GlobalModel();
    private OtherModel mOtherModel = new OtherModel();
    /**
     * Null until the first successful fetch, then reused so later popups open without a network
     * call.
     */
    private List<String> nationalList;

    /**
     * The page writes these before calling saveContactInfo. They start as empty strings, so an
     * untouched field is passed as "" and not null.
     */
    public String mLine1Str = "";
    public String mLine2Str = "";
    public String mSuburbStr = "";
    public String mCityStr = "";
    public String mPostCodeStr = "";
    public String mPhotoIdNumStr = "";
    public String mNationalityOthersStr = "";
    public String mEmergencyNameStr = "";
    public String mEmergencyContactNumStr = "";
    public String mEmergencyRelationshipStr = "";
    public String mEmergencyAddressStr = "";

    /**
     * Receives the profile on success, and null on a failed call or a non-200 code, so observers
     * must handle null.
     */
    public MutableLiveData<UserProfile.UserBean> mUserInfoLiveData = new MutableLiveData<>();
    /**
     * true when the backend accepted the save, false when it answered with a failure message.
     */
    public MutableLiveData<Boolean> mSubmitUserInfoLiveData = new MutableLiveData<>();

    /**
     * With no stored token the login screen is opened and nothing is posted to mUserInfoLiveData.
     */
    public void getUserInfo() {
        // Read from SharedPreferences under "user_token_v3"; a missing entry reads as "".
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) {
            if (YYRouterService.appService != null) {
                YYRouterService.appService.startYYJobLoginActivity();
            }
            return;
        }

        // The token goes to the model prefixed with "bearer". The request runs on the io scheduler
        // and delivers on the main thread. The progress shown in doOnSubscribe is hidden again in
        // both onNext and onError.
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
                        // Posting null lets the page stop waiting even when the call fails.
                        mUserInfoLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(BaseBean<UserProfile.UserBean> model) {
                        loadHideProgress();
                        // Only code 200 counts as success. The profile is wrapped in a new
                        // UserProfile with code 200 and stored under "cache_user_profile_v7", so
                        // that key holds the freshly loaded profile.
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
     * nationality is the chosen list entry, stateResiding the chosen state; the other fields are the
     * ones the page has copied in.
     */
    public void saveContactInfo(String nationality, String stateResiding) {
        // Arguments follow the model's order: address lines, suburb, city, post code, state, photo
        // ID number, nationality and its free-text "others" entry. Then come the four emergency
        // contact fields and the token from checkTokenAndStutus.
        mUserModel.saveContactInfo(mLine1Str, mLine2Str, mSuburbStr, mCityStr, mPostCodeStr, stateResiding,
                        mPhotoIdNumStr, nationality, mNationalityOthersStr, mEmergencyNameStr,
                        mEmergencyContactNumStr, mEmergencyRelationshipStr, mEmergencyAddressStr,
                        checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(submitSubscriber());
    }

    /**
     * Each call returns a new LiveData that emits the chosen nationality once. The list is fetched
     * on the first call only; if that fetch fails the LiveData never emits.
     */
    public LiveData<String> selectPopupNational(FragmentActivity fragmentActivity, TextView view) {
        // A fresh LiveData per call means an observer only sees the pick made in the popup opened
        // by that same call.
        MutableLiveData<String> liveData = new MutableLiveData<>();
        // A cached non-empty list opens the popup at once; a null or empty list triggers a fetch
        // first.
        if (!CheckUtil.isEmpty(nationalList)) {
            showPopup(liveData, view, nationalList);
        } else {
            mOtherModel.getAdditionalNationalList(checkTokenAndStutus())
                    .doOnSubscribe(disposable -> loadShowProgress())
                    .compose(RxResultCompat.transformData())
                    .subscribe(new HandleErrorVMSubscriber<List<String>>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onNext(@NonNull List<String> lists) {
                            loadHideProgress();
                            // Cached before showing, so the next call takes the branch above
                            // without a request.
                            nationalList = lists;
                            showPopup(liveData, view, nationalList);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // Nothing is posted to liveData here, so its observer gets no value
                            // for this call. The list stays uncached, and the next call fetches
                            // again.
                            loadHideProgress();
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                        }
                    });
        }
        return liveData;
    }

    /**
     * Posts true when the backend takes the page; otherwise shows its message and posts false.
     */
    private HandleErrorVMSubscriber<Object> submitSubscriber() {
        // A new subscriber is made for each save call, and each one registers its own disposable.
        return new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
            @Override
            public void addDisposableToList(Disposable disposable) {
                mDisposables.add(disposable);
            }

            @Override
            public void onNext(Object o) {
                mSubmitUserInfoLiveData.setValue(true);
            }

            @Override
            public void onFailedMessage(String message) {
                ToastUtils.get().makeText(CommUtils.getContext(), message);
                mSubmitUserInfoLiveData.setValue(false);
            }
        };
    }

    private void showPopup(MutableLiveData<String> liveData, TextView view, List<String> list) {
        // option is the index of the picked row. Picking index 2 of ["A","B","C"] sets the text
        // view to "C" and posts "C".
        NativePopupWindowUtils.singlePopupDropDown(view, list, option -> {
            String value = list.get(option);
            view.setText(value);
            liveData.setValue(value);
        });
    }
}
