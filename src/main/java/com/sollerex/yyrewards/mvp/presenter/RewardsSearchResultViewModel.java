/*
 * Fetches paged rewards that match a search text and posts each page to LiveData for the screen.
 * getSearchData and refreshSearchData reset mCurPage to 1 and post to mSearchLiveData.
 * loadSearchData keeps mCurPage as it is and posts to mLoadSearchLiveData. A failure shows a toast
 * and posts null to the same LiveData that a success would have used.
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
 * Rewards matching a search text (paged).
 */
public class RewardsSearchResultViewModel extends BasicPresenter<IBasicView> {
    protected final PromotionRewardsModel mModel = new PromotionRewardsModel();
    /**
     * No initial value, so it is null until the screen sets it; whatever it holds is sent as the
     * search text.
     */
    public String mSearchStr;
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<PromotionRewardsIndexListData> mDatas = new ArrayList<>();
    public MutableLiveData<List<PromotionRewardsIndexListData>> mSearchLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsIndexListData>> mLoadSearchLiveData = new MutableLiveData<>();

    /**
     * "bearer" plus the stored token, or an empty string when none is stored; requests are not
     * blocked when it is empty.
     */
    protected String token() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        return CheckUtil.isEmpty(token) ? "" : "bearer" + token;
    }

    public void getSearchData() {
        // A new search always asks for page 1.
        mCurPage = 1;
        request(false);
    }

    public void loadSearchData() {
        // Uses the current mCurPage; the page number is not advanced here.
        request(true);
    }

    public void refreshSearchData() {
        mCurPage = 1;
        request(false);
    }

    private void request(boolean loadMore) {
        // Uses the search overload of the model, which takes only the text, with no category, tag,
        // sort or range. RewardsRecommendViewModel.toList turns a null page list into an empty
        // one.
        mModel.getPromotionRewardsList(mCurPage, mPageSize, mSearchStr, token())
                .compose(RxResultCompat.transformData())
                .map(RewardsRecommendViewModel::toList)
                .subscribe(new HandleErrorVMSubscriber<List<PromotionRewardsIndexListData>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<PromotionRewardsIndexListData> data) {
                        (loadMore ? mLoadSearchLiveData : mSearchLiveData).setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        // Null on either LiveData means this request failed.
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        (loadMore ? mLoadSearchLiveData : mSearchLiveData).setValue(null);
                    }
                });
    }
}
