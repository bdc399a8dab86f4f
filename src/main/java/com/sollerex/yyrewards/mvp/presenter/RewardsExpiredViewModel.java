/*
 * Lists the member's expired rewards page by page. It works like the active list but sends STATUS
 * "3" to getMyRewardsList. getMyRewardsList posts to mExpiredListLiveData and loadMyRewardsList
 * posts to mLoadExpiredListLiveData, both sending mCurPage as it stands. Nothing is sent or posted
 * without a saved token. Null means the request failed, and an empty list means a page with no
 * rewards.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.entity.PageInfo;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;

import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The member's expired rewards (paged).
 */
public class RewardsExpiredViewModel extends BasicPresenter<IBasicView> {
    /**
     * status of GET /new-rewards/my: 1 active, 2 used, 3 expired.
     */
    private static final String STATUS = "3";
    protected final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Page number sent unchanged by both loaders. Neither method here advances or resets it.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<PromotionRewardsActiveResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<PromotionRewardsActiveResponseData>> mExpiredListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsActiveResponseData>> mLoadExpiredListLiveData = new MutableLiveData<>();

    /**
     * Gives "" for an empty saved token and the token prefixed with "bearer" otherwise.
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getMyRewardsList() {
        request(false);
    }

    public void loadMyRewardsList() {
        request(true);
    }

    /**
     * Both public loaders share this request. loadMore only chooses which LiveData receives the
     * list.
     */
    private void request(boolean loadMore) {
        // Without a token nothing is requested, and both LiveData keep their last values.
        if (CheckUtil.isEmpty(token())) return;
        mModel.getMyRewardsList(STATUS, mCurPage, mPageSize, token())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<PageInfo<PromotionRewardsActiveResponseData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PageInfo<PromotionRewardsActiveResponseData> page) {
                        // A null list becomes an empty one, keeping null reserved for failures.
                        List<PromotionRewardsActiveResponseData> list = page.list == null ? new ArrayList<>() : page.list;
                        (loadMore ? mLoadExpiredListLiveData : mExpiredListLiveData).setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Toasts the message, then posts null to the LiveData chosen by loadMore.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        (loadMore ? mLoadExpiredListLiveData : mExpiredListLiveData).setValue(null);
                    }
                });
    }
}
