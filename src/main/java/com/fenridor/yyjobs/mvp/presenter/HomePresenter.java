/*
 * Backs the home screen with several independent requests. They cover home page content, the
 * news-feed unread count, banner click counting, a game video link, a daily video check, the
 * training membership status, and reverse geocoding of the user's position. Each request
 * subscribes once and adds its disposable to the shared mDisposables. Requests that need a login
 * get the token from checkTokenAndStutus or from user_token_v3 in SPUtils, and some return early
 * when it is empty. Results go to IHomeView, to LiveData returned from the call, or only into
 * SPUtils or YYLocationConfig.
 */
package com.fenridor.yyjobs.mvp.presenter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.rx.transfrom.Optional;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.danikula.videocache.core.VideoCachePreloadManager;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.entity.GoogleGEOBean;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.componentservice.mvvm.model.UnReadModel;
import com.sollerex.app_malay.bean.HomePageData;
import com.fenridor.yyjobs.mvp.model.HomeModel;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.mvvm.model.TrainModel;
import com.fenridor.yyjobs.entity.GameWatchBean;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.model.OtherModel;
import com.fenridor.yyjobs.mvp.view.IHomeView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 首页相关接口
 */
public class HomePresenter extends BasicYYPresenter<IHomeView> {
    /************************** 基本变量定义区 ***************************/
    private final JobModel mPartJobModel = new JobModel();
    private final UnReadModel mUnReadModel = new UnReadModel();
    private final HomeModel mHomeModel = new HomeModel();
    private final GlobalModel mGlobalModel = new GlobalModel();
    private final OtherModel mOtherModel = new OtherModel(mActivity);
    private final TrainModel mTrainModel = new TrainModel();

    /************************** 给外部提供方法区 ***************************/
    public HomePresenter(IHomeView view) {
        super(view);
    }

    /**
     * bannerClick
     * 点击统计接口
     */
    public void bannerClick(String refID, String pageID) {
        // Counts a banner click only when checkTokenAndStutus gives a non-empty token. Both the
        // reply and any failure are ignored.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) {
            return;
        }
        mGlobalModel.bannerClickCensus(token,refID,pageID)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {

                    }

                    @Override
                    public void onNext(@NotNull Object o) {

                    }
                });

    }

    public void getGameVideoUrl() {
        // The token is read straight from SPUtils, and no token means no request.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) return;
        String authorization = "bearer" + token;
        mOtherModel.getGameVideoLink(authorization).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<GameWatchBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(@NotNull GameWatchBean gameWatchBean) {
                        YYLogUtils.w("获取VideoUrl成功："+gameWatchBean.video_url);
                        // A non-empty video URL is queued in VideoCachePreloadManager; an empty
                        // one is not.
                        if (!CheckUtil.isEmpty(gameWatchBean.video_url)) {
                            VideoCachePreloadManager.getInstance(CommUtils.getContext()).addPreloadTask(gameWatchBean.video_url, 0);
                        }
                        // The watched flag and the URL are saved to SPUtils whatever the URL
                        // holds, so an empty URL replaces an earlier cached one.
                        SPUtils.getInstance(CommUtils.getContext()).putBoolean("cache_game_video_wathed", gameWatchBean.watched);
                        SPUtils.getInstance(CommUtils.getContext()).putString("cache_game_video_wathed_url", gameWatchBean.video_url);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {

                    }
                });
    }

    /**
     * Reverse geocodes the coordinates, passed as strings, to record a readable address and
     * whether the user is in Singapore. The view is told the outcome only when needJumpFoodPage is
     * true.
     */
    public void getGoogleGeoPlace(double latitude, double longitude, boolean needJumpFoodPage) {
        YYLogUtils.w("使用谷歌Api-GEO获取位置并判断是否在新加坡");
        mGlobalModel.getGoogleGEOAddress(latitude+"", longitude+"").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorVMSubscriber<GoogleGEOBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        // A failed lookup is only logged, leaving YYLocationConfig and the view
                        // unchanged.
                        YYLogUtils.e("使用谷歌Api-GEO获取位置失败："+errorMsg);
                    }

                    @Override
                    public void onNext(@org.jetbrains.annotations.Nullable GoogleGEOBean googleGEOBean) {
                        if (googleGEOBean!=null&&!CheckUtil.isEmpty(googleGEOBean.results)) {
                            // Only the first result is used, both for the address text and for the
                            // country check below.
                            YYLocationConfig.myLocationStr = googleGEOBean.results.get(0).formatted_address;
                            YYLogUtils.w("首页获取到我现在的位置："+YYLocationConfig.myLocationStr);
                        }
                        //判断所在城市
                        if (googleGEOBean!=null&&!CheckUtil.isEmpty(googleGEOBean.results)&&!CheckUtil.isEmpty(googleGEOBean.results.get(0).address_components)) {
                            // Scans the first result's address components for a long_name exactly
                            // equal to Singapore. For example, components of street, district and
                            // Singapore match at the third entry, which sets isInSingapore to 1
                            // and returns before the code below.
                            for (int i = 0; i < googleGEOBean.results.get(0).address_components.size(); i++) {
                                if (googleGEOBean.results.get(0).address_components.get(i).long_name.equals("Singapore")) {
                                    YYLocationConfig.isInSingapore = 1;
                                    if (mView != null && needJumpFoodPage) {//在新加坡要加载外卖界面
                                        mView.onLocationInSingapore(true);
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when the reply is null, has no results, or has no matching
                        // component. isInSingapore becomes 2 and the view hears false.
                        YYLocationConfig.isInSingapore = 2;
                        if (mView != null && needJumpFoodPage) {//不在新加坡不用加载外卖
                            mView.onLocationInSingapore(false);
                        }
                    }
                });
    }

    public void getHomePageData(boolean showLoading,String directoryId,String keyword) {
        // Fetches home content for a directory id and keyword, using whatever token
        // checkTokenAndStutus returns. RequestBefore is sent on subscribe only when showLoading is
        // true.
        mHomeModel.getHomePageData(directoryId,keyword,checkTokenAndStutus())
                .doOnSubscribe(disposable -> {
                    if (showLoading) {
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
                    public void onNext(HomePageData homePageData) {
                        // A null payload or a detached view is skipped silently. Errors go to the
                        // base subscriber only.
                        if (mView != null && homePageData != null) {
                            mView.onHomePageDataSuccess(homePageData);
                        }
                    }
                });
    }

    /**
     * Returns a LiveData at once and fills it when the daily video check answers. A non-empty
     * string is stored and a fixed video URL is queued for preloading. A failure, an empty
     * Optional or an empty string all store null.
     */
    public LiveData<String> getInterceptVideoCheck() {
        MutableLiveData<String> checkLiveData = new MutableLiveData<>();
        mOtherModel.checkDailyVideoAlert(checkTokenAndStutus())
        .compose(RxResultCompat.transformDataWithOptional())
                .subscribe(new HandleErrorVMSubscriber<Optional<String>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.w(errorMsg);
                        checkLiveData.setValue(null);
                    }

                    @Override
                    public void onNext(Optional<String> optional) {
                        if (optional.isEmpty()) {
                            checkLiveData.setValue( null);
                        } else {
                            String result = optional.getData();
                            if (!CheckUtil.isEmpty(result)) {
                                VideoCachePreloadManager.getInstance(CommUtils.getContext()).addPreloadTask("https://videos.example/video/guide_360p.mp4", 0);
                                checkLiveData.setValue( result);
                            } else {
                                checkLiveData.setValue( null);
                            }
                        }
                    }
                });
        return checkLiveData;
    }

    /**
     * Returns a LiveData for the training status. Progress is shown on subscribe and hidden on
     * both outcomes, and on failure the LiveData stays without a value.
     */
    public LiveData<TrainStatusResponseData> getMemberStatus() {
        MutableLiveData<TrainStatusResponseData> liveData = new MutableLiveData<>();
        mTrainModel.getTrainStatus(checkTokenAndStutus())
                .doOnSubscribe(disposable -> loadShowProgress())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TrainStatusResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        loadHideProgress();
                    }

                    @Override
                    public void onNext(@NotNull TrainStatusResponseData trainStatusResponseData) {
                        loadHideProgress();
                        // postValue, unlike the setValue calls in getInterceptVideoCheck, may be
                        // called from any thread and hands the value over to the main thread.
                        liveData.postValue(trainStatusResponseData);
                    }
                });
        return liveData;
    }
    /**
     * 获取我的首页未读消息数量
     */
    public void getMyNewsFeedUnreadCount() {
        //这个接口得判断是否登录
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) return;
        String authorization = "bearer" + token;
        mUnReadModel.getMyNewsFeedUnreadNum(authorization).compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorSubscriber<Integer>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YYLogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onNext(Integer integer) {
                        mView.getNewsFeedUnreadSuccess(integer);
                    }
                });
    }

}
