/*
 * Fetches a page of promotions for a category, filtered by sort, location, price range and
 * keyword, and passes the list or the server message to the attached view. All three public
 * methods send the same request on the io scheduler, deliver on the main thread and add their
 * subscription to mDisposables; they differ only in feedback. getCategoryDetail drives the
 * loading, error and success states and toasts failures. loadCategoryDetail relies on
 * LoadingSubcriber and its own view callbacks, and refreshCategoryDetail shows no loading state
 * while reporting through the same callbacks as getCategoryDetail.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.mvp.view.IPromotionCategoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionCategoryPresenter extends BasicPresenter<IPromotionCategoryView> {

    private PromotionModel mModel;

    public PromotionCategoryPresenter(IPromotionCategoryView view) {
        super(view);
        mModel = new PromotionModel();
    }

    /**
     * Parameters are forwarded to the model in the same order without checks, so null or empty
     * filters reach the request unchanged.
     */
    public void getCategoryDetail(String categoryId, String sortType, int page,int pageSize, String lng, String lat, String priceLow, String priceHigh, String keyword, String token) {
        mModel.getPromotionList(categoryId, sortType, page, pageSize, lng, lat, priceLow, priceHigh, keyword, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    loadStartLoading();
                })
                .subscribe(new HandleErrorVMSubscriber<PromotionListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadError(errorMsg);
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean data) {
                        // The loading state ends as success whenever a response arrives; the
                        // response code then decides which view callback runs.
                        loadSuccess();
                        // Comparing with the literal first means a null code falls to the failure
                        // branch instead of throwing.
                        if ("200".equals(data.code)) {
                            // The view may be gone by the time the response lands on the main
                            // thread, so callbacks are skipped when it is null.
                            if (mView != null) {
                                mView.getCategoryDetailSuccess(data.data.list);
                            }
                        } else {
                            if (mView != null) {
                                mView.getCategoryDetailFailed(data.message);
                            }
                        }
                    }
                });
    }

    /**
     * Reports to the loadCategoryDetail callbacks rather than the getCategoryDetail ones, so the
     * view can tell these results apart; no loading state is driven here and failure handling is
     * left entirely to LoadingSubcriber, built with mActivity and false.
     */
    public void loadCategoryDetail(String categoryId, String sortType, int page,int pageSize, String lng, String lat, String priceLow, String priceHigh, String keyword, String token) {
        mModel.getPromotionList(categoryId, sortType, page, pageSize, lng, lat, priceLow, priceHigh, keyword, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubcriber<PromotionListResponseBean>(mActivity, false) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean data) {
                        if ("200".equals(data.code)) {
                            if (mView != null) {
                                mView.loadCategoryDetailSuccess(data.data.list);
                            }
                        } else {
                            if (mView != null) {
                                mView.loadCategoryDetailFailed(data.message);
                            }
                        }
                    }
                });
    }

    /**
     * Same request as getCategoryDetail without touching the loading, error or success states, so
     * the current screen stays visible; a failure only shows a toast.
     */
    public void refreshCategoryDetail(String categoryId, String sortType, int page,int pageSize, String lng, String lat, String priceLow, String priceHigh, String keyword, String token) {
        mModel.getPromotionList(categoryId, sortType, page, pageSize, lng, lat, priceLow, priceHigh, keyword, token)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<PromotionListResponseBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                    }

                    @Override
                    public void onNext(PromotionListResponseBean data) {
                        if ("200".equals(data.code)) {
                            if (mView != null) {
                                mView.getCategoryDetailSuccess(data.data.list);
                            }
                        } else {
                            if (mView != null) {
                                mView.getCategoryDetailFailed(data.message);
                            }
                        }
                    }
                });
    }
}
