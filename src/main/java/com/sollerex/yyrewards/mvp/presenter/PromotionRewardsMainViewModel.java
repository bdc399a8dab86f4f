/*
 * Loads the three parts of the rewards home screen through independent requests, each posting to
 * its own LiveData. The index comes through PromotionRewardsModel, while level and points and the
 * check-in state come through RewardsApiServiceCache using the header constants of
 * RewardsMainPresenter. The index request runs whatever the token holds, while the points and
 * check-in requests return at once when no token is saved. Points received are also written to
 * SharedPreferences under "cache_rewards_points". No request depends on another's result, so they
 * may be called in any order.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.bean.response.IsCheckInResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.*;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Rewards home: the index (categories and reward lists), the member's points and yesterday's check-in.
 */
public class PromotionRewardsMainViewModel extends BasicPresenter<IBasicView> {
    private final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Index data after a success, null after a failed index request.
     */
    public MutableLiveData<PromotionRewardsIndexResponseData> mIndexLiveData = new MutableLiveData<>();
    /**
     * Member's level and points, or null after a failure. No toast is shown for this request.
     */
    public MutableLiveData<LevelPoints> mPointLiveData = new MutableLiveData<>();
    /**
     * Check-in response for the day asked about, or null after a failure.
     */
    public MutableLiveData<IsCheckInResponseBean> mIsCheckInLiveData = new MutableLiveData<>();

    /**
     * Yields "" for an empty saved token, and otherwise the token prefixed with "bearer".
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getPromotionRewardsIndex() {
        // Runs without a token check, so the index is also requested with an empty token.
        mModel.getPromotionRewardsIndex(token())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PromotionRewardsIndexResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionRewardsIndexResponseData data) {
                        mIndexLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mIndexLiveData.setValue(null);
                    }
                });
    }

    public void getLevelAndPoint() {
        // Without a token nothing is requested, and mPointLiveData keeps its last value.
        if (CheckUtil.isEmpty(token())) return;
        // The content type and Accept headers come from RewardsMainPresenter's constants.
        RewardsApiServiceCache.get().getLevelAndPoint(RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<LevelPoints>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(LevelPoints data) {
                        // The total is saved before observers are notified, so an observer reading
                        // "cache_rewards_points" sees the new value.
                        SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", data.points);
                        mPointLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // This failure is silent: no toast is shown, only null is posted.
                        mPointLiveData.setValue(null);
                    }
                });
    }

    /**
     * day: yyyy-MM-dd.
     */
    public void isCheckIn(String day) {
        // Same early return as getLevelAndPoint, leaving mIsCheckInLiveData untouched.
        if (CheckUtil.isEmpty(token())) return;
        // This response bypasses transformData, so the whole bean reaches onNext. Threads are set
        // here: the network call runs on the io scheduler and callbacks run on the Android main
        // thread, where LiveData.setValue must be called.
        RewardsApiServiceCache.get().isCheckIn(day, RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<IsCheckInResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(IsCheckInResponseBean data) {
                        mIsCheckInLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Also silent on failure: only null is posted.
                        mIsCheckInLiveData.setValue(null);
                    }
                });
    }
}
