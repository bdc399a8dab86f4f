/*
 * Fetches reward categories and paged reward lists for a list tag or category, filtered by sort
 * and point range. The screen writes the public filter fields and then calls a fetch method.
 * request reads those fields at call time, builds the query and posts the page to one of two
 * LiveData. A first page or refresh goes to mPromotionRewardsLiveData and a further page to
 * mLoadPromotionRewardsLiveData, so each kind of result reaches its own observer. On failure a
 * toast is shown and null is posted, so null on any of these LiveData means the request failed.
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
 * Rewards of a list tag / category, with sort and point range (paged), and the categories for the category popup.
 */
public class RewardsRecommendViewModel extends BasicPresenter<IBasicView> {
    private final PromotionRewardsModel mModel = new PromotionRewardsModel();
    public String mTag = "";
    public String mSelectCategoryId = "";
    /**
     * sort_by: 1 popularity, 4 newest; sort: 1 ascending, 2 descending; point range.
     */
    public String mSortById = "";
    public String mSortId = "";
    /**
     * Both bounds at "0" mean no point range, and request then sends both as empty strings. Any
     * other pair is sent as it stands.
     */
    public String mMinPoints = "0";
    public String mMaxPoints = "0";
    public int mCurPage = 1;
    public int mPageSize = 10;
    /**
     * Copy of the last successful category list. It is cleared and refilled on each success and
     * kept unchanged on failure.
     */
    public List<PromotionRewardsCategoryData> mCategoryData = new ArrayList<>();
    public MutableLiveData<List<PromotionRewardsIndexListData>> mPromotionRewardsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsIndexListData>> mLoadPromotionRewardsLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsCategoryData>> mPromotionRewardsCategoryLiveData = new MutableLiveData<>();

    /**
     * Returns "bearer" followed by the stored token, or an empty string when CheckUtil finds no
     * stored token. The requests below are sent even when it is empty.
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    /**
     * Turns a null page list into an empty list, so a successful page never posts null and null
     * stays the failure signal. RewardsSearchResultViewModel uses this method too.
     */
    static List<PromotionRewardsIndexListData> toList(PromotionRewardsListData page) {
        return page.data == null ? new ArrayList<>() : page.data;
    }

    public void getPromotionRewardsCategoryList() {
        mModel.getPromotionRewardsCategoryList(token())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<PromotionRewardsCategoryData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<PromotionRewardsCategoryData> data) {
                        mCategoryData.clear();
                        mCategoryData.addAll(data);
                        // The same list object is posted that was copied into mCategoryData.
                        mPromotionRewardsCategoryLiveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // Null tells the category observer that loading failed, after the toast.
                        mPromotionRewardsCategoryLiveData.setValue(null);
                    }
                });
    }

    public void getPromotionRewardsList() {
        // A new query always starts again from page 1.
        mCurPage = 1;
        request(false);
    }

    public void refreshPromotionRewardsList() {
        mCurPage = 1;
        request(false);
    }

    public void loadPromotionRewardsList() {
        // Sends mCurPage as it stands; this class does not change it for further pages, so it must
        // hold the wanted page number when this is called.
        request(true);
    }

    private void request(boolean loadMore) {
        // Example: min "0", max "500" sends "0" and "500"; min "0", max "0" sends "" and "". min
        // "100", max "0" sends "100" and "0", because only the pair at zero is cleared.
        String min = "0".equals(mMinPoints) && "0".equals(mMaxPoints) ? "" : mMinPoints;
        String max = "0".equals(mMinPoints) && "0".equals(mMaxPoints) ? "" : mMaxPoints;
        // Argument order matters to the model: page, size, category id, tag, sort field, sort
        // direction, min, max, token.
        mModel.getPromotionRewardsList(mCurPage, mPageSize, mSelectCategoryId, mTag, mSortById, mSortId, min, max, token())
                .compose(RxResultCompat.transformData())
                .map(RewardsRecommendViewModel::toList)
                .subscribe(new HandleErrorVMSubscriber<List<PromotionRewardsIndexListData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<PromotionRewardsIndexListData> data) {
                        (loadMore ? mLoadPromotionRewardsLiveData : mPromotionRewardsLiveData).setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        (loadMore ? mLoadPromotionRewardsLiveData : mPromotionRewardsLiveData).setValue(null);
                    }
                });
    }
}
