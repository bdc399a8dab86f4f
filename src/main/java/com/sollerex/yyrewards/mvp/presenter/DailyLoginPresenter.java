/*
 * Drives the daily check-in page with three independent requests. Each starts from the token
 * returned by checkTokenAndStutus and does nothing when that token is empty. getLevelAndPoint
 * returns its result through a new LiveData and caches the points in shared preferences; checkIn
 * and getThreeHistory report to the view instead. Every subscription adds its Disposable to the
 * inherited mDisposables, and the view callbacks are skipped once mView is null.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.LevelPoints;
import com.sollerex.yyrewards.bean.response.CheckInResponseBean;
import com.sollerex.yyrewards.bean.response.PointsHistoryResponseBean;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;
import com.sollerex.yyrewards.mvp.view.IDailyLoginView;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Daily check-in page: level and points, checking in (POST /reward-point/checkin) and the three latest points
 * records (GET /reward-point/list, all kinds).
 */
public class DailyLoginPresenter extends BasicYYPresenter<IDailyLoginView> {

    public DailyLoginPresenter(IDailyLoginView view) {
        super(view);
    }

    /**
     * Returns a new LiveData on each call, so each caller observes only its own request. With no
     * token it is returned empty and never set.
     */
    public LiveData<LevelPoints> getLevelAndPoint() {
        MutableLiveData<LevelPoints> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return liveData;
        // This chain sets no schedulers of its own, while the setValue below must run on the main
        // thread, as LiveData requires.
        RewardsApiServiceCache.get().getLevelAndPoint(RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<LevelPoints>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(LevelPoints levelPoints) {
                        // Stores the points under cache_rewards_points before publishing them,
                        // overwriting the value cached by any earlier successful fetch.
                        SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", levelPoints.points);
                        liveData.setValue(levelPoints);
                    }

                    // Failures are dropped: the LiveData gets no value and the view is not told.
                    @Override
                    public void onFailedMessage(String errorMessage) {
                    }
                });
        return liveData;
    }

    /**
     * Reports success only when the body's code is 200. Any other code sends the server's message
     * to checkInFailed, and so does a request that fails, with the subscriber's error message.
     */
    public void checkIn() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        RewardsApiServiceCache.get().checkIn(RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<CheckInResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CheckInResponseBean bean) {
                        // The view may be gone by the time the answer arrives, and the result is
                        // then dropped.
                        if (mView == null) return;
                        if (bean.code == 200) {
                            mView.checkInSuccess();
                        } else {
                            mView.checkInFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        if (mView != null) mView.checkInFailed(errorMessage);
                    }
                });
    }

    /**
     * Asks for page 1 with a page size of 3 and sends no status parameter, unlike
     * EarnedPointsPresent, so the query does not filter by kind.
     */
    public void getThreeHistory() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        Map<String, String> params = new HashMap<>();
        params.put("cur_page", "1");
        params.put("page_size", "3");
        RewardsApiServiceCache.get().getPoints(params, RewardsMainPresenter.CONTENT_TYPE, RewardsMainPresenter.ACCEPT, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PointsHistoryResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PointsHistoryResponseBean bean) {
                        if (mView == null) return;
                        // A 200 with null data is treated as a failure and reported with the
                        // response's message. A 200 with data but a null list passes null on to
                        // the view.
                        if (bean.code == 200 && bean.data != null) {
                            mView.getAllPointsSuccess(bean.data.list);
                        } else {
                            mView.getAllPointFailed(bean.message);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // A failed request reaches the same failure callback as a non-200 code.
                        if (mView != null) mView.getAllPointFailed(errorMessage);
                    }
                });
    }
}
