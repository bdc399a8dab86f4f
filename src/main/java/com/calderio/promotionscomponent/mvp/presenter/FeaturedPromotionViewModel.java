/*
 * Fetches one page of featured promotions and delivers it to LiveData observers, with three entry
 * points that send the same request. The request is signed with a token read from shared
 * preferences. getFeaturedPromotionList drives the base class's loading, error and success page
 * states. loadFeaturedPromotionList and refreshFeaturedPromotionList skip that page state and rely
 * on LoadingSubcriber instead. The load path posts to mLoadFeaturedListLiveData; the other two
 * post to mFeaturedListLiveData. Every failure, or a response code other than "200", shows a toast
 * and posts null, so observers must handle a null list.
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
import com.calderio.promotionscomponent.bean.response.FeaturedPromotionResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeaturedPromotionViewModel extends BasicPresenter<IBasicView> {

    /**
     * mCurPage and mPageSize are sent unchanged by all three fetch methods, and nothing in this
     * class advances mCurPage, so a caller wanting a later page must set it before calling.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;

    private PromotionModel mModel = new PromotionModel();
    /**
     * mDatas is not read or written by any method in this class.
     */
    public List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData> mDatas = new ArrayList<>();
    /**
     * Receives results from getFeaturedPromotionList and refreshFeaturedPromotionList, so one
     * observer sees both the first load and a refresh.
     */
    public MutableLiveData<List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData>> mFeaturedListLiveData = new MutableLiveData<>();
    public MutableLiveData<List<FeaturedPromotionResponseBean.FeaturePromotionData.FeaturedPromotionListData>> mLoadFeaturedListLiveData = new MutableLiveData<>();

    public FeaturedPromotionViewModel(Activity activity) {
        super(activity);
    }

    /**
     * Initial load: the only one of the three that calls loadStartLoading, loadError and
     * loadSuccess, so it is the one that switches the screen's loading state.
     */
    public void getFeaturedPromotionList() {
        // If no token is stored under "user_token_v3", the method returns without a request and
        // posts nothing, so observers receive no value at all in that case.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            // The header value is the text "bearer" placed directly before the stored token.
            String accessToken = "bearer" + token;
            // Work runs on the io scheduler and results come back on the Android main thread;
            // doOnSubscribe starts the loading state when the subscription is made.
            mModel.getFeaturedPromotionList(mCurPage, mPageSize, accessToken)
                    .doOnSubscribe(disposable -> loadStartLoading())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HandleErrorVMSubscriber<FeaturedPromotionResponseBean>(CommUtils.getContext()) {

                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            // Each subscription's Disposable goes into the inherited mDisposables
                            // collection, the same one the other two methods use.
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onFailedMessage(String message) {
                            // The failure path ends the loading state with the message, toasts it
                            // and posts null so the observer learns the request finished without a
                            // list.
                            loadError(message);
                            ToastUtils.get().makeText(CommUtils.getContext(), message);
                            mFeaturedListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(FeaturedPromotionResponseBean bean) {
                            // loadSuccess runs before the code check, so the loading state ends
                            // even when the server answers with a code other than "200"; that
                            // branch toasts bean.message and posts null.
                            loadSuccess();
                            if (bean.code.equals("200")) {
                                mFeaturedListLiveData.postValue(bean.data.list);
                            } else {//错误
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                                mFeaturedListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Same request and token handling as getFeaturedPromotionList, but without page-state calls;
     * results go to mLoadFeaturedListLiveData, kept apart from mFeaturedListLiveData so the two
     * can be observed separately.
     */
    public void loadFeaturedPromotionList() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String accessToken = "bearer" + token;
            mModel.getFeaturedPromotionList(mCurPage, mPageSize, accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<FeaturedPromotionResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            // super.onError runs first so LoadingSubcriber's own error handling
                            // still happens; then the throwable's message is toasted and null is
                            // posted.
                            super.onError(t);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                            mLoadFeaturedListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(FeaturedPromotionResponseBean bean) {
                            if (bean.code.equals("200")) {
                                mLoadFeaturedListLiveData.postValue(bean.data.list);
                            } else {//错误
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                                mLoadFeaturedListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }

    /**
     * Identical to loadFeaturedPromotionList except that both success and failure are posted to
     * mFeaturedListLiveData, the same LiveData getFeaturedPromotionList uses.
     */
    public void refreshFeaturedPromotionList() {
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (!TextUtils.isEmpty(token)) {
            String accessToken = "bearer" + token;
            mModel.getFeaturedPromotionList(mCurPage, mPageSize, accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingSubcriber<FeaturedPromotionResponseBean>(mActivity, false) {
                        @Override
                        public void addDisposableToList(Disposable disposable) {
                            mDisposables.add(disposable);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            ToastUtils.get().makeText(CommUtils.getContext(), t.getMessage());
                            mFeaturedListLiveData.postValue(null);
                        }

                        @Override
                        public void onNext(FeaturedPromotionResponseBean bean) {
                            if (bean.code.equals("200")) {
                                mFeaturedListLiveData.postValue(bean.data.list);
                            } else {//错误
                                ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                                mFeaturedListLiveData.postValue(null);
                            }
                        }
                    });
        }
    }
}
