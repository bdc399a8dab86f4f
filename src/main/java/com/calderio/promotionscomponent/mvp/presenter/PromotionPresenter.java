/*
 * Sends promotion requests for a promotions screen and passes the results to an IPromotionView.
 * Banner click reports go through GlobalModel, while home data and paged promotion lists go
 * through PromotionModel. The home and list requests run on the io scheduler and deliver on the
 * main thread. There a response code of "200" sends data to the view's success callback, and any
 * other code sends the server message to its failed callback. Every subscription's Disposable goes
 * into the inherited mDisposables, and every view call first checks mView for null. Callers set
 * mLong and mLat before getPromotionHomeData, because that request reads them.
 */
package com.calderio.promotionscomponent.mvp.presenter;

import android.text.TextUtils;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.LoadingSubcriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.promotionscomponent.bean.response.HomePromotionResponseBean;
import com.calderio.promotionscomponent.bean.response.PromotionListResponseBean;
import com.calderio.promotionscomponent.mvp.model.PromotionModel;
import com.calderio.promotionscomponent.mvp.view.IPromotionView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PromotionPresenter extends BasicYYPresenter<IPromotionView> {

    /**
     * Longitude and latitude sent with the home data request; both start empty and are only read,
     * never written, in this class.
     */
    public String mLong = "";
    public String mLat = "";
    /**
     * Model for the banner click statistics call; the promotion requests go through mModel
     * instead.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();

    private PromotionModel mModel = new PromotionModel();

    public PromotionPresenter(IPromotionView view) {
        super(view);
    }

    /**
     * Banner Click  传输数据
     */
    public void bannerClick(String id,String name) {
        // The token comes from the inherited checkTokenAndStutus; when it is empty the click is
        // not reported at all.
        String token = checkTokenAndStutus();
        if (!CheckUtil.isEmpty(token)) {
            // The report is fire-and-forget: the failure and next callbacks are both empty, so the
            // caller learns nothing of the outcome, though the disposable is still tracked in
            // mDisposables.
            mGlobalModel.bannerClickCensus(token, id, name).compose(RxResultCompat.transformData()).subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {

                @Override
                public void addDisposableToList(Disposable d) {
                    mDisposables.add(d);
                }

                @Override
                public void onFailedMessage(String msg) {

                }

                @Override
                public void onNext(Object o) {

                }
            });
        }
    }

    /**
     * Fetches home page promotion data for the current mLong and mLat.
     */
    public void getPromotionHomeData() {
        SPUtils sp = SPUtils.getInstance(CommUtils.getContext());
        // The saved login token is read from preferences under "user_token_v3"; with no token the
        // method returns with no request and no view callback.
        String userToken = sp.getString("user_token_v3", "");
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        // The header value is "bearer" joined directly to the stored token, so a stored "abc"
        // gives "bearerabc".
        String token = "bearer" + userToken;

        mModel.getPromotionHomeData(mLong, mLat, token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<HomePromotionResponseBean>(mActivity) {
                    @Override
                    public void addDisposableToList(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // HandleErrorSubscriber does its own error handling first, then the
                        // throwable's message goes to the view as a failure.
                        super.onError(e);
                        if (mView != null) {
                            mView.getPromotionHomeDataFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(HomePromotionResponseBean bean) {

                        // code is the receiver of equals here, so a response with a null code
                        // throws instead of reaching the failed branch; the list methods below use
                        // "200".equals, which sends a null code to the failed branch.
                        if (bean.code.equals("200")) {
                            if (mView != null) {
                                mView.getPromotionHomeDataSuccess(bean.data);
                            }
                        } else {
                            if (mView != null) {
                                mView.getPromotionHomeDataFailed(bean.message);
                            }
                        }
                    }
                });
    }

    /**
     * Requests one page of promotions filtered by ids, tag, search text, category, location and
     * sort, and reports it through the view's get callbacks; loadPromotionList sends the same
     * request but reports through the load callbacks, so the view can handle the two separately.
     */
    public void getPromotionList(String promotionsIds, String tag, int curPage, int pagerSize, String search_str, String categoryId, String lng, String lat, String sortBy, String sort) {
        mModel.getPromotionList(promotionsIds, tag, curPage, pagerSize, search_str, categoryId, lng, lat, sortBy, sort).subscribeOn(Schedulers.io())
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
                                // On success only data.list is passed on, so a "200" response must
                                // carry non-null data.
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

    /**
     * Same request and parameters as getPromotionList; only the view callbacks differ,
     * loadPromotionListSuccess and loadPromotionListFailed.
     */
    public void loadPromotionList(String promotionsIds, String tag, int curPage, int pagerSize, String search_str, String categoryId, String lng, String lat, String sortBy, String sort) {
        mModel.getPromotionList(promotionsIds, tag, curPage, pagerSize, search_str, categoryId, lng, lat, sortBy, sort).subscribeOn(Schedulers.io())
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
                                mView.loadPromotionListSuccess(bean.data.list);
                            }
                        } else {
                            if (mView != null) {
                                mView.loadPromotionListFailed(bean.message);
                            }
                        }
                    }
                });
    }
}
