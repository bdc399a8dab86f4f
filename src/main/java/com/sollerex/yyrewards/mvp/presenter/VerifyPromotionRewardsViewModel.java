/*
 * Loads the code a member shows to redeem a reward and polls the server until the scan is
 * reported. getPromotionCode stores the code in mPromotionCode and returns a new LiveData that
 * becomes true or false. startLooperWithLooper returns its own new LiveData and polls every 3
 * seconds, starting at once, with the token read again on each poll. Each call starts another
 * stream kept in mDisposables, so calling it twice runs two pollers.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.sollerex.yyrewards.bean.response.MyPromotionCode;
import com.sollerex.yyrewards.bean.response.promotion.ScanResult;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The code a member shows to the merchant to redeem a reward, and polling (every 3 s) whether the merchant has
 * scanned it; cleanTask() stops the polling.
 */
public class VerifyPromotionRewardsViewModel extends BasicPresenter<IBasicView> {
    private final PromotionRewardsModel mModel = new PromotionRewardsModel();
    public MyPromotionCode mPromotionCode;

    /**
     * true once mPromotionCode is loaded.
     */
    public LiveData<Boolean> getPromotionCode(String memberPromotionId) {
        // A new LiveData is made on each call, so the caller must observe the one returned.
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        // No token is passed on this request.
        mModel.getMyPromotionCode(memberPromotionId)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<MyPromotionCode>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(MyPromotionCode code) {
                        // The code is stored before true is posted, so an observer reacting to
                        // true can read mPromotionCode.
                        mPromotionCode = code;
                        liveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        liveData.setValue(false);
                    }
                });
        return liveData;
    }

    /**
     * Posts the scan result once the merchant scanned the code (a null data means not yet).
     */
    public LiveData<ScanResult> startLooperWithLooper(String memberPromotionId) {
        MutableLiveData<ScanResult> liveData = new MutableLiveData<>();
        // interval(0, 3, SECONDS) ticks at 0, 3, 6 seconds and so on until disposed. flatMap does
        // not wait for the previous check, so a check slower than 3 seconds can overlap the next
        // one.
        Observable.interval(0, 3, TimeUnit.SECONDS)
                .flatMap(tick -> {
                    // The token is read on every tick, so a token change takes effect from the
                    // next poll.
                    String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                    // A failed poll turns into an empty stream, so one error does not end the
                    // interval and never reaches onFailedMessage.
                    return mModel.checkScanRelust(CheckUtil.isEmpty(token) ? "" : "bearer" + token, memberPromotionId)
                            .onErrorResumeNext(Observable.empty());
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<BaseBean<ScanResult>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseBean<ScanResult> bean) {
                        // Only a 200 response with data is posted; any other reply counts as not
                        // scanned yet and posts nothing.
                        if (bean.getCode() == 200 && bean.getData() != null) {
                            liveData.setValue(bean.getData());
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Null is posted only if the polling stream itself fails.
                        liveData.setValue(null);
                    }
                });
        return liveData;
    }
}
