/*
 * Lists the member's active rewards page by page through PromotionRewardsModel.getMyRewardsList
 * with STATUS "1", and converts a redeemed voucher. getRewardsActiveList posts to
 * mActiveListLiveData and loadRewardsActiveList posts to mLoadActiveListLiveData; both send
 * mCurPage as it stands, and neither resets nor advances it. convertRedemption is independent of
 * the list and posts to mConvertRedemptionLiveData. Every request is skipped, with nothing posted,
 * when no token is saved, and null on any of the LiveData means failure.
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
import com.calderio.componentservice.commBean.ConvertRedemptionResponseBean;
import com.calderio.componentservice.commBean.ConvertRedemptionResponseData;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsActiveResponseData;
import com.sollerex.yyrewards.mvp.model.PromotionRewardsModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The member's active rewards (paged), and voucher conversion.
 */
public class RewardsActiveViewModel extends BasicPresenter<IBasicView> {
    /**
     * status of GET /new-rewards/my: 1 active, 2 used, 3 expired.
     */
    private static final String STATUS = "1";
    protected final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * Page number sent unchanged by both list loaders.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<PromotionRewardsActiveResponseData> mDatas = new ArrayList<>();
    public MutableLiveData<List<PromotionRewardsActiveResponseData>> mActiveListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsActiveResponseData>> mLoadActiveListLiveData = new MutableLiveData<>();
    /**
     * Conversion data on a "200" code, and null otherwise.
     */
    public MutableLiveData<ConvertRedemptionResponseData> mConvertRedemptionLiveData = new MutableLiveData<>();

    /**
     * Gives "" for an empty saved token and the token prefixed with "bearer" otherwise.
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getRewardsActiveList() {
        request(false);
    }

    public void loadRewardsActiveList() {
        request(true);
    }

    /**
     * Both loaders share this request. loadMore only chooses which LiveData receives the list.
     */
    private void request(boolean loadMore) {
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
                        // A page without a list posts an empty list, so an empty page can be told
                        // apart from a failure, which posts null.
                        List<PromotionRewardsActiveResponseData> list = page.list == null ? new ArrayList<>() : page.list;
                        (loadMore ? mLoadActiveListLiveData : mActiveListLiveData).setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        (loadMore ? mLoadActiveListLiveData : mActiveListLiveData).setValue(null);
                    }
                });
    }

    /**
     * Turns a redeemed voucher into the member's (GET /member/voucher/conversion), after the merchant scanned it.
     */
    public void convertRedemption(String memberExchangeId) {
        // Without a token nothing is requested and the LiveData keeps its last value.
        if (CheckUtil.isEmpty(token())) return;
        // The response is taken whole instead of through transformData, so its code is checked in
        // onNext. Threads are set here: the network call runs on io and callbacks run on the main
        // thread.
        mModel.convertRedemption("", memberExchangeId, token())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ConvertRedemptionResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ConvertRedemptionResponseBean bean) {
                        // Only "200" posts data. Any other code shows the server message and posts
                        // null.
                        if ("200".equals(bean.code)) {
                            mConvertRedemptionLiveData.setValue(bean.data);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mConvertRedemptionLiveData.setValue(null);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        mConvertRedemptionLiveData.setValue(null);
                    }
                });
    }
}
