/*
 * Loads pages of the outlets linked to one reward. getRedeemDealList and refreshRedeemDealList
 * reset mCurPage to 1 and publish to mRedeemDealAtListLiveData. loadRedeemDealList sends mCurPage
 * as it stands and publishes to mLoadRedeemDealAtListLiveData. A null list means the request
 * failed, and an empty list means the page had no entries.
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
 * Outlets where a reward can be used (paged).
 */
public class PromotionRewardsRedeemLocationViewModel extends BasicPresenter<IBasicView> {
    protected final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Reward whose outlets are listed. Set it before any request.
     */
    public String mPromotionId;
    /**
     * Page number sent with each request. The first-page loaders reset it to 1, and
     * loadRedeemDealList sends it unchanged.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<RedeemDealAtResponseListData> mDatas = new ArrayList<>();
    /**
     * Receives results of the first-page loads.
     */
    public MutableLiveData<List<RedeemDealAtResponseListData>> mRedeemDealAtListLiveData = new MutableLiveData<>();
    /**
     * Receives results of loadRedeemDealList.
     */
    public MutableLiveData<List<RedeemDealAtResponseListData>> mLoadRedeemDealAtListLiveData = new MutableLiveData<>();

    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getRedeemDealList() {
        // Resetting to 1 makes this load start from the first page whatever was loaded before.
        mCurPage = 1;
        request(false);
    }

    /**
     * Sends the current mCurPage without changing it. The result goes to the load-more LiveData.
     */
    public void loadRedeemDealList() {
        request(true);
    }

    /**
     * Issues the same request as getRedeemDealList: page 1, posted to mRedeemDealAtListLiveData.
     */
    public void refreshRedeemDealList() {
        mCurPage = 1;
        request(false);
    }

    /**
     * All three loaders share this request. loadMore only chooses which LiveData receives the
     * result.
     */
    private void request(boolean loadMore) {
        // The map step after transformData keeps only page.list and turns a null list into an
        // empty ArrayList. For example, a page with list == null posts [] rather than null, so
        // only failures post null.
        mModel.getRedeemDealList(mCurPage, mPageSize, mPromotionId, token())
                .compose(RxResultCompat.transformData())
                .map(page -> page.list == null ? new ArrayList<RedeemDealAtResponseListData>() : page.list)
                .subscribe(new HandleErrorVMSubscriber<List<RedeemDealAtResponseListData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<RedeemDealAtResponseListData> data) {
                        (loadMore ? mLoadRedeemDealAtListLiveData : mRedeemDealAtListLiveData).setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Toasts the message, then posts null to the LiveData chosen by loadMore.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        (loadMore ? mLoadRedeemDealAtListLiveData : mRedeemDealAtListLiveData).setValue(null);
                    }
                });
    }
}
