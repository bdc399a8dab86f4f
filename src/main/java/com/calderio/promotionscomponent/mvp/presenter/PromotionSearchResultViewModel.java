/*
 * Loads paged promotion search results and publishes them through LiveData rather than view
 * callbacks. The caller sets the public query fields, then calls getPromotionList for a first load
 * with a loading state, refreshPromotionList for a reload, or loadPromotionList for a further
 * page. The first two post to mPromotionListLiveData, while loadPromotionList posts to
 * mLoadPromotionListLiveData, so observers can handle them separately. On a "200" response the
 * page's list is posted. On any other code or error the message is toasted and null is posted, so
 * observers read null as failure.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.base.IBasicView;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.PromotionBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PromotionSearchResultViewModel extends BasicPresenter<IBasicView> {

    /**
     * Paging state read by every request; the class never changes it, so the caller advances
     * mCurPage between calls.
     */
    public int mCurPage = 1;
    public int mPageSize = 10;
    /**
     * The query fields start null, unlike the search presenter's empty-string defaults; whatever
     * is set here is passed straight to the model.
     */
    public String mSearchStr;
    public String mCategoryId;
    public String mLong;
    public String mLat;
    public String mSortBy;
    public String mSort;

    public List<PromotionBean> mDatas = new ArrayList<>();
    /**
     * Receives results from getPromotionList and refreshPromotionList; a null value means the
     * request failed.
     */
    public MutableLiveData<List<PromotionBean>> mPromotionListLiveData = new MutableLiveData<>();
    /**
     * Receives results from loadPromotionList only; null likewise means failure.
     */
    public MutableLiveData<List<PromotionBean>> mLoadPromotionListLiveData = new MutableLiveData<>();

    private PromotionModel mModel = new PromotionModel();

    public PromotionSearchResultViewModel(Activity activity) {
        super(activity);
    }

    /**
     * First load: doOnSubscribe starts the loading state at subscription, and
     * HandleErrorVMSubscriber's failure hook sets loadError.
     */
    public void getPromotionList() {
        mModel.getPromotionList(mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort)
                .doOnSubscribe(disposable -> loadStartLoading())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PromotionListResponseBean>(CommUtils.getContext()) {

                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onFailedMessage(String msg) {
                        // On failure the loading state shows the error, the message is toasted,
                        // and null is posted so list observers also see the failure.
                        loadError(msg);
                        ToastUtils.get().makeText(CommUtils.getContext(), msg);
                        mPromotionListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            // postValue lets the value be set from any thread; LiveData then
                            // delivers it to observers on the main thread.
                            mPromotionListLiveData.postValue(bean.data.list);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mPromotionListLiveData.postValue(null);
                        }
                    }
                });

    }

    /**
     * Next-page request: results go to mLoadPromotionListLiveData, and loadStartLoading is not
     * called.
     */
    public void loadPromotionList() {
        mModel.getPromotionList(mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<PromotionListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the base error handling, the throwable's message is toasted and
                        // null is posted, matching the non-"200" branch.
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        mLoadPromotionListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean bean) {

                        if ("200".equals(bean.code)) {
                            mLoadPromotionListLiveData.postValue(bean.data.list);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mLoadPromotionListLiveData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Same request as loadPromotionList, but results go to mPromotionListLiveData, the stream
     * getPromotionList fills, and loadStartLoading is not called.
     */
    public void refreshPromotionList() {
        mModel.getPromotionList(mCurPage, mPageSize, mSearchStr, mCategoryId, mLong, mLat, mSortBy, mSort)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<PromotionListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.get().makeText(CommUtils.getContext(), e.getMessage());
                        mPromotionListLiveData.postValue(null);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean bean) {
                        if ("200".equals(bean.code)) {
                            mPromotionListLiveData.postValue(bean.data.list);
                        } else {
                            ToastUtils.get().makeText(CommUtils.getContext(), bean.message);
                            mPromotionListLiveData.postValue(null);
                        }
                    }
                });
    }
}
