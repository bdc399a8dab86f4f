package com.sollerex.app_malay.mvvm.presenter;

import androidx.annotation.NonNull;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.mvvm.model.UnReadModel;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.mvvm.model.MalayHomeModel;
import com.sollerex.app_malay.mvvm.view.IHomeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OtherHomePresenter extends BasicYYPresenter<IHomeView> {

    private final UnReadModel mUnReadModel = new UnReadModel();
    private final MalayHomeModel mHomeModel = new MalayHomeModel();
    private final GlobalModel mGlobalModel = new GlobalModel();

    public OtherHomePresenter(IHomeView mView) {
        super(mView);
    }

    /**
     * 首页的点击事件
     */
    public void bannerClick(String bannerId, String bannerName) {
        // Without a token, no click statistics are sent. The result and failures are ignored
        // either way.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mGlobalModel.bannerClickCensus(
                token, bannerId, bannerName)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object bean) {

                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {

                    }
                });
    }

    /**
     * 根据定位提供的坐标获取GEO地址,并每次判断最新的位置
     */
    public void getGoogleGeoPlace(double lat, double lng, boolean isFromMyself) {
        YYLogUtils.w("使用谷歌Api-GEO获取位置并判断是否在新加坡");
        // Coordinates are sent as decimal strings built by concatenation.
        mGlobalModel.getGoogleGEOAddress(lat + "", lng + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GoogleGEOBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(GoogleGEOBean googleGEOBean) {
                        // Only the first result's formatted address is kept, stored globally in
                        // YYLocationConfig.
                        if (googleGEOBean != null && !CheckUtil.isEmpty(googleGEOBean.results)) {
                            YYLocationConfig.myLocationStr = googleGEOBean.results.get(0).formatted_address;
                            YYLogUtils.w("首页获取到我现在的位置：" + YYLocationConfig.myLocationStr);
                        }
                        // isInSingapore becomes 1 if any address component of the first result has
                        // long_name exactly "Singapore". It becomes 2 otherwise, including a null
                        // or empty response.
                        if (googleGEOBean != null && !CheckUtil.isEmpty(googleGEOBean.results) && !CheckUtil.isEmpty(googleGEOBean.results.get(0).address_components)) {
                            for (int i = 0; i < googleGEOBean.results.get(0).address_components.size(); i++) {
                                //如果找到“新加坡”就判定我在新加坡
                                if (googleGEOBean.results.get(0).address_components.get(i).long_name.equals("Singapore")) {
                                    YYLocationConfig.isInSingapore = 1;
                                    // The flag is always updated, but the view is told only when
                                    // the lookup came from the user's own location.
                                    if (mView != null && isFromMyself) {
                                        mView.onLocationInSingapore(true);
                                    }
                                    // Stop at the first match so the "not in Singapore" branch
                                    // below is skipped.
                                    return;
                                }
                            }
                            YYLocationConfig.isInSingapore = 2;
                            if (mView != null && isFromMyself) {
                                mView.onLocationInSingapore(false);
                            }
                        } else {
                            YYLocationConfig.isInSingapore = 2;
                            if (mView != null && isFromMyself) {
                                mView.onLocationInSingapore(false);
                            }
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // On failure, isInSingapore and myLocationStr keep their previous values.
                        YYLogUtils.e("使用谷歌Api-GEO获取位置失败：" + errorMsg);
                    }
                });
    }

    /**
     * 获取首页数据
     *
     * @param isAllTab    为true时在请求前通知页面
     * @param cityPlaceId 城市ID
     * @param countryId   国家ID
     */
    public void getHomePageData(boolean isAllTab, String cityPlaceId, String countryId) {
        // RequestBefore runs at subscribe time and only for the "all" tab. mView is not
        // null-checked there.
        mHomeModel.getHomePageData(cityPlaceId, countryId, checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    if (isAllTab) {
                        mView.RequestBefore();
                    }
                })
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<HomePageData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        YYLogUtils.w("getHomePageData - Error " + throwable.getMessage());
                        // Logs first, leaves the error handling to the base subscriber, then ends
                        // the view's loading and refresh.
                        super.onError(throwable);
                        mView.RequestFailed();
                    }

                    @Override
                    public void onNext(@NonNull HomePageData data) {
                        // A null payload is dropped silently, as is a response arriving after the
                        // view is gone.
                        if (mView != null && data != null) {
                            mView.onHomePageDataSuccess(data);
                        }
                    }
                });
    }


    /**
     * 获取最新到我的动态数量消息
     */
    public void getMyNewsFeedUnreadCount() {
        String mToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        // Without a token, this returns silently; unlike getUserInfo, no login screen is opened.
        if (CheckUtil.isEmpty(mToken))
            return;
        mToken = "bearer" + mToken;
        mUnReadModel.getMyNewsFeedUnreadNum(mToken).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<Integer>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable t) {
                        YYLogUtils.e(t.getMessage());
                    }

                    @Override
                    public void onNext(Integer bean) {
                        mView.getNewsFeedUnreadSuccess(bean);
                    }
                });
    }
}
