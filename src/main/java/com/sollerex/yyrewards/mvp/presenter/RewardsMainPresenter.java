/*
 * Loads the signed-in member's level and points, and whether they checked in on a given day, and
 * hands the results to an IRewardsMainView. Each public method first asks checkTokenAndStutus for
 * a token and sends nothing when it is empty. The rewards API is then called with the two header
 * constants below. Each subscription goes into mDisposables, and each view callback first checks
 * that a view is still attached. A successful points result is stored through SPUtils before the
 * view hears of it.
 */
package com.sollerex.yyrewards.mvp.presenter;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.bean.response.IsCheckInResponseBean;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.view.IRewardsMainView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Rewards main / daily page: the member's level and points (GET /reward-point/level, also cached under
 * "cache_rewards_points") and whether they checked in on a day (GET /reward-point/has-checkin).
 */
public class RewardsMainPresenter extends BasicYYPresenter<IRewardsMainView> {

    /**
     * Accept header sent with every call here; SpentPointsPresenter reads this constant and
     * CONTENT_TYPE from this class too, so changing either changes both presenters.
     */
    static final String ACCEPT = "application/x.yyjobs-api.v6+json";
    static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

    public RewardsMainPresenter(IRewardsMainView view) {
        super(view);
    }

    public void getLevelAndPoint() {
        String token = checkTokenAndStutus();
        // An empty token ends the call silently, with no request and no view callback.
        if (CheckUtil.isEmpty(token)) return;
        RewardsApiServiceCache.get().getLevelAndPoint(CONTENT_TYPE, ACCEPT, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<LevelPoints>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        // Each subscription is kept in the presenter's mDisposables rather than
                        // dropped.
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(LevelPoints levelPoints) {
                        // The points are cached under "cache_rewards_points" before the view
                        // check, so the cache is updated even when no view is attached any more. A
                        // failure changes neither the cache nor the view.
                        SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", levelPoints.points);
                        if (mView != null) mView.onLevelPointSuccess(levelPoints);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                    }
                });
    }

    /**
     * day: yyyy-MM-dd.
     */
    public void isCheckIn(String day) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // This response is not passed through RxResultCompat.transformData, so the threads are set
        // here and the status code is checked by hand in onNext.
        RewardsApiServiceCache.get().isCheckIn(day, CONTENT_TYPE, ACCEPT, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<IsCheckInResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(IsCheckInResponseBean bean) {
                        if (mView == null) return;
                        // Only code 200 counts as success and passes bean.data on. Any other code
                        // sends the server message to isCheckInFailed, the same callback a
                        // transport error reaches through onFailedMessage.
                        if (bean.code == 200) {
                            mView.isCheckInSuccess(bean.data);
                        } else {
                            mView.isCheckInFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView != null) mView.isCheckInFailed(errorMessage);
                    }
                });
    }
}
