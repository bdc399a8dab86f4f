/*
 * Fetches a promotion's reviews page by page for a list screen. Each of the three fetches reads
 * the saved user_token_v3 token, prefixes it with "bearer" and queries the model with
 * mPromotionId, mCurPage and mPageSize, which the caller sets beforehand; with no token nothing is
 * requested and nothing is posted. getReviewList and refreshReviewList publish the whole response
 * data to mReviewListLiveData, while loadReviewList publishes only the inner review list to
 * mLoadReviewListLiveData. Each completed request posts a value, with null standing for failure.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.PromotionDetailResponseData;
import com.calderio.promotionscomponent.bean.response.ReviewListResponseBean;
import com.calderio.promotionscomponent.bean.response.ReviewListResponseData;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReviewListViewModel extends BasicPresenter<IBasicView> {
    /**
     * Passed straight into every request, so it must be set before any fetch is called.
     */
    public String mPromotionId;
    public String mImageUrl;
    public String mPromotionTitle;
    // 当前页码
    public int mCurPage = 1;
    // 每页数量
    public int mPageSize = 10;
    /**
     * None of the methods here read or change this list.
     */
    public List<PromotionDetailResponseData.ReviewsData> mDatas = new ArrayList<>();

    private PromotionModel mModel;
    public MutableLiveData<ReviewListResponseData> mReviewListLiveData;
    public MutableLiveData<List<PromotionDetailResponseData.ReviewsData>> mLoadReviewListLiveData;

    public ReviewListViewModel(Activity activity) {
        super(activity);
        mModel = new PromotionModel();
        mReviewListLiveData = new MutableLiveData<>();
        mLoadReviewListLiveData = new MutableLiveData<>();
    }

    /**
     * First-load fetch: the only one of the three that drives the loading state through
     * loadStartLoading, loadSuccess and loadError.
     */
    public void getReviewList() {
        // The token is read again on every call, so once it is cleared, later calls do nothing and
        // post nothing.
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(sign)) {
            // The prefix is joined with no separator, so a stored token abc is sent as bearerabc.
            sign = "bearer" + sign;
            mModel.getReviewList(mPromotionId, mCurPage, mPageSize, sign).doOnSubscribe(disposable -> {
                loadStartLoading();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<ReviewListResponseBean>(CommUtils.getContext()) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String errorMsg) {
                            loadError(errorMsg);
                            ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                            mReviewListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ReviewListResponseBean o) {
                            loadSuccess();
                            // code is compared as a string, so only the exact text "200" succeeds;
                            // "0200" or "201" take the toast-and-null branch.
                            if (o.code.equals("200")) {
                                mReviewListLiveData.postValue(o.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), o.message);
                                mReviewListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Next-page fetch: it uses LoadingSubcriber with false instead of the loading-state calls and
     * posts responseBean.data.data, the inner list, rather than the wrapper.
     */
    public void loadReviewList() {
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(sign)) {
            sign = "bearer" + sign;
            mModel.getReviewList(mPromotionId, mCurPage, mPageSize, sign).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<ReviewListResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // super runs LoadingSubcriber's own error handling before the toast
                            // and the null post.
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            mLoadReviewListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ReviewListResponseBean responseBean) {
                            if (responseBean.code.equals("200")) {
                                mLoadReviewListLiveData.postValue(responseBean.data.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                mLoadReviewListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Same request as loadReviewList, but the full response data goes to mReviewListLiveData, so
     * observers of the first load also receive refresh results; which page is fetched depends on
     * mCurPage as the caller left it.
     */
    public void refreshReviewList() {
        String sign = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(sign)) {
            sign = "bearer" + sign;
            mModel.getReviewList(mPromotionId, mCurPage, mPageSize, sign).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<ReviewListResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                            // A failed refresh posts null to the same LiveData a failed first load
                            // uses, so observers cannot tell the two apart.
                            mReviewListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(ReviewListResponseBean responseBean) {
                            if (responseBean.code.equals("200")) {
                                mReviewListLiveData.postValue(responseBean.data);
                            } else {
                                ToastUtils.get().makeText(CommUtils.getContext(), responseBean.message);
                                mReviewListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
