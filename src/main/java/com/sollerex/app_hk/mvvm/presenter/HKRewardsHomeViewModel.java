/*
 * Loads two independent parts of the rewards home screen and publishes each through its own
 * LiveData for the view to observe. fetchRewardsListData drives the shared loading state (start,
 * success, error) and posts either the index or null. fetchRewardsLevel runs without any loading
 * state and only toasts on failure. Both send the token from checkTokenAndStutus, unwrap the
 * response through RxResultCompat.transformData and add their subscriptions to the inherited
 * mDisposables list, so the two calls can run in any order.
 */
package com.sollerex.app_hk.mvvm.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.sollerex.yyrewards.bean.response.HKRewardsLevel;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexResponseData;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;
import com.sollerex.yyrewards.mvp.model.RewardsModel;

import io.reactivex.disposables.Disposable;

/**
 * HK rewards home: the rewards index (categories and lists) and the member's level pager.
 */
public class HKRewardsHomeViewModel extends BasicYYPresenter {

    private final PromotionRewardsModel mPromotionModel = new PromotionRewardsModel();
    private final RewardsModel mRewardsModel = new RewardsModel();
    /**
     * Receives the index on success and null on failure, so observers must treat null as the
     * failed state.
     */
    public MutableLiveData<PromotionRewardsIndexResponseData> mIndexLiveData = new MutableLiveData<>();
    /**
     * Set only on success; a failed level request leaves the previous value in place.
     */
    public MutableLiveData<HKRewardsLevel> mLevelLiveData = new MutableLiveData<>();

    public void fetchRewardsListData() {
        // Loading starts at subscription and each outcome ends it: loadSuccess before posting the
        // data, loadError before posting null.
        mPromotionModel.getPromotionRewardsIndex(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadStartLoading())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PromotionRewardsIndexResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionRewardsIndexResponseData data) {
                        loadSuccess();
                        mIndexLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        mIndexLiveData.setValue(null);
                    }
                });
    }

    public void fetchRewardsLevel() {
        mRewardsModel.getHKRewardsLevel(checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<HKRewardsLevel>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(HKRewardsLevel data) {
                        mLevelLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // Unlike the index request, no loading state or LiveData value changes
                        // here; the failure shows only as a toast.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }
                });
    }
}
