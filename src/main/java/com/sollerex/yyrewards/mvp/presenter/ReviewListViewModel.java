/*
 * Builds a form-parameter map for each request and calls RewardsApiServiceCache directly, checking
 * the response code itself instead of using a transformer. All three public calls go through
 * request, which returns without posting anything when no token is saved. A response counts as
 * good only when its code is "200" and it carries data. Anything else toasts the server message
 * and posts null.
 */
package com.sollerex.yyrewards.mvp.presenter;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsDetailResponseData;
import com.sollerex.yyrewards.bean.response.promotion.ReviewListResponseBean;
import com.sollerex.yyrewards.bean.response.promotion.ReviewListResponseData;
import com.sollerex.yyrewards.http.RewardsApiServiceCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A reward's reviews (GET /new-promotion/promotion/detail/reviews, paged). The first load and a refresh post the
 * whole page to mReviewListLiveData; more pages post their reviews to mLoadReviewListLiveData; null on failure.
 */
public class ReviewListViewModel extends BasicPresenter<IBasicView> {
    public String mPromotionId;
    public String mImageUrl;
    public String mPromotionTitle;
    /**
     * Sent as cur_page with each request. None of the methods here changes it.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public List<PromotionRewardsDetailResponseData.ReviewsData> mDatas = new ArrayList<>();
    public MutableLiveData<ReviewListResponseData> mReviewListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<PromotionRewardsDetailResponseData.ReviewsData>> mLoadReviewListLiveData = new MutableLiveData<>();

    public void getReviewList() {
        request(false);
    }

    /**
     * Issues the same request as getReviewList and posts to the same LiveData.
     */
    public void refreshReviewList() {
        request(false);
    }

    public void loadReviewList() {
        request(true);
    }

    private void request(boolean loadMore) {
        // The raw saved token is checked for emptiness here, and "bearer" is prefixed only at the
        // call below.
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(sign)) return;
        Map<String, String> map = new HashMap<>();
        // Numbers are sent as decimal strings. For example, page 2 of size 10 gives cur_page "2"
        // and page_size "10".
        map.put("promotion_id", mPromotionId);
        map.put("cur_page", String.valueOf(mCurPage));
        map.put("page_size", String.valueOf(mPageSize));
        // Sends a form-encoded content type and a versioned JSON Accept type. The network call
        // runs on the io scheduler and callbacks run on the main thread, where setValue must run.
        RewardsApiServiceCache.get().getReviewList(map, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v9+json", "bearer" + sign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<ReviewListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(ReviewListResponseBean bean) {
                        // Both tests are needed. A "200" code without data is treated as a
                        // failure, which also keeps bean.data.data below from being read through
                        // null.
                        boolean ok = "200".equals(bean.code) && bean.data != null;
                        if (!ok) ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                        if (loadMore) {
                            // Loading more posts only the inner review list, bean.data.data.
                            mLoadReviewListLiveData.setValue(ok ? bean.data.data : null);
                        } else {
                            // A first load or a refresh posts the whole page object.
                            mReviewListLiveData.setValue(ok ? bean.data : null);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMessage) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMessage);
                        // Network or parse failures post null to the same LiveData that a success
                        // would have used.
                        if (loadMore) mLoadReviewListLiveData.setValue(null); else mReviewListLiveData.setValue(null);
                    }
                });
    }
}
