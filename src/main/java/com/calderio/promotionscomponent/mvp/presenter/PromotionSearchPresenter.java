/*
 * Drives a promotion search screen through IPromotionSearchActivity. getHotSearch fetches hot
 * search data using the stored login token, and getRecentViewPromotion fetches a page of
 * promotions built from the public query fields. Callers set those fields (page, size, search
 * text, category, location, sort and promotion ids) before calling, because the request reads them
 * at call time. Both requests run on the io scheduler, deliver on the main thread and add their
 * Disposable to mDisposables. A "200" response goes to the success callback, and any other code's
 * message goes to the failed callback.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.text.TextUtils;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.PromotionHotSearchResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.mvp.view.IPromotionSearchActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionSearchPresenter extends BasicPresenter<IPromotionSearchActivity> {

    /**
     * Page number and page size sent with getRecentViewPromotion; they start at 1 and 10, and
     * nothing in this class changes them, so paging is up to the caller.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    public String mSearchStr = "";
    public String mCategoryId = "";
    public String mLong = "";
    public String mLat = "";
    public String mSortBy = "";
    public String mSort = "";
    /**
     * Promotion ids filter for getRecentViewPromotion; like the other string fields it starts
     * empty rather than null.
     */
    public String mPromotionIds = "";

    private PromotionModel mModel = new PromotionModel();

    public PromotionSearchPresenter(IPromotionSearchActivity view) {
        super(view);
    }


    public void getHotSearch() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        String user_token = sp.getString("user_token_v3", "");
        // Without a stored token under "user_token_v3" nothing is requested and the view is not
        // told.
        if (TextUtils.isEmpty(user_token)) {
            return;
        }
        String token = "bearer" + user_token;
        // doOnSubscribe puts the screen into its loading state as soon as the request is
        // subscribed; onNext later ends it with loadSuccess, and the failure message hook sets
        // loadError.
        mModel.getHotSearch(token).doOnSubscribe(disposable -> loadStartLoading()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PromotionHotSearchResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base handling runs first, then the view gets the throwable's message as
                        // a hot search failure.
                        super.onError(e);
                        if (mView != null) {
                            mView.getHotSearchFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                    }

                    @Override
                    public void onNext(PromotionHotSearchResponseBean bean) {
                        // Loading ends as success before the code is checked, so a non-"200"
                        // response clears the loading state while the view still gets the failed
                        // callback.
                        loadSuccess();
                        if (bean.code.equals("200")) {
                            if (mView != null) {
                                mView.getHotSearchSuccess(bean.data);
                            }
                        } else {
                            if (mView != null) {
                                mView.getHotSearchFailed(bean.message);
                            }
                        }
                    }
                });
    }


    public void getRecentViewPromotion() {
        // Uses the getPromotionList overload without a tag; with no onError override, transport
        // errors stay with LoadingSubcriber and the view gets no failed callback.
        mModel.getPromotionList(mPromotionIds, mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<PromotionListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            if (mView != null) {
                                mView.getPromotionListSuccess(bean.data.list);
                            }
                        } else {
                            if (mView != null) {
                                mView.getPromotionListFailed(bean.message);
                            }
                        }
                    }
                });
    }
}
