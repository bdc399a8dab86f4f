/*
 * Bundles the network calls that the country home screens share: the profile, unread markers and
 * the notification count, balance and points, the ad, the face check, the app version, training,
 * UTR, VIP and invite status, the Dutch profile alert and the British city picker. Instance Rx
 * calls put their disposables in mDisposables, held by the base presenter. Their results go to the
 * IMainView, to a LiveData field, or to a new LiveData handed back to the caller. Many calls first
 * read the token from checkTokenAndStutus and make no request when it is empty. The static helpers
 * cacheUserProfile, getAllMoney and onEventMessage2052 serve main screens that have no presenter
 * of their own.
 */
package com.sollerex.app_malay.mvvm.presenter;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.entity.BaseBean;
import com.android.basiclib.entity.ErrorBean;
import com.android.basiclib.rx.HandleErrorSubscriber;
import com.android.basiclib.rx.HandleErrorVMSubscriber;
import com.android.basiclib.rx.RxResultCompat;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYPresenter;
import com.calderio.componentservice.commBean.AdResponseData;
import com.calderio.componentservice.commBean.AndroidCode;
import com.calderio.componentservice.commBean.CheckFace;
import com.calderio.componentservice.commBean.EventMessage;
import com.calderio.componentservice.commBean.InviteInfo;
import com.calderio.componentservice.commBean.JobAreaList;
import com.calderio.componentservice.commBean.NotifiMessageInfo;
import com.calderio.componentservice.commBean.ServiceTime;
import com.calderio.componentservice.commBean.YYPayBalanceResponseData;
import com.calderio.componentservice.entity.NLAlertEntity;
import com.calderio.componentservice.mvvm.model.GlobalModel;
import com.calderio.employeeprofilecomponent.mvp.model.JPushModel;
import com.calderio.employeeprofilecomponent.mvp.model.OtherModel;
import com.calderio.employeeprofilecomponent.utils.GooglePlayInnerAppHelper;
import com.calderio.router.bean.UserProfile;
import com.fenridor.yyjobs.BuildConfig;
import com.sollerex.app_malay.bean.NewsFeedUnread;
import com.sollerex.app_malay.http.MalayApiServiceCache;
import com.sollerex.app_malay.mvvm.model.MalayHomeModel;
import com.sollerex.app_malay.mvvm.view.IMainView;
import com.sollerex.component_parttime.bean.response.JobVipAlert;
import com.sollerex.component_parttime.bean.response.TrainStatusResponseData;
import com.sollerex.component_parttime.mvvm.model.PartTimeJobModel;
import com.sollerex.component_parttime.mvvm.model.TrainModel;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 国家主页(英国/马来等)的公共接口: 用户资料、未读、余额积分、广告、人脸、版本、城市选择
 */
public class MalayMainPresenter extends BasicYYPresenter<IMainView> {

    /**
     * Each presenter creates its own models; the static getAllMoney builds a GlobalModel of its
     * own for each call.
     */
    private final GlobalModel mGlobalModel = new GlobalModel();
    private final MalayHomeModel mHomeModel = new MalayHomeModel();
    private final TrainModel mTrainModel = new TrainModel();
    private final OtherModel mOtherModel = new OtherModel();

    /** 英国城市选择 */
    public List<JobAreaList> mJobAreaList = new ArrayList<>();
    /**
     * After getUKAreaList, entry i of mCountryNameList is the name of the i-th area in the
     * response, and entry i of mCityNameList lists that area's child names in response order.
     */
    public List<String> mCountryNameList = new ArrayList<>();
    public List<List<String>> mCityNameList = new ArrayList<>();
    public int mSelectCountyPosition = 0;
    public int mSelectCityPosition = 0;
    /**
     * The city id that selectCityUK submits; while it is empty, selectCityUK posts false and makes
     * no request.
     */
    public String mCityId = "";

    /** 最近一次从服务器拿到的版本信息 */
    public AndroidCode mRemoteAndroidCode;

    /**
     * Results of selectCityUK (true on success, false otherwise), getUKAreaList (null on failure),
     * getAdData and checkFaceVerification; LiveData keeps the last value for observers that attach
     * later.
     */
    public MutableLiveData<Boolean> mSelectCityLiveData = new MutableLiveData<>();
    public MutableLiveData<List<JobAreaList>> mAreaListLiveData = new MutableLiveData<>();
    public MutableLiveData<AdResponseData> mAdLiveData = new MutableLiveData<>();
    public MutableLiveData<CheckFace> mCheckFaceLD = new MutableLiveData<>();

    /**
     * view may be null, as in cacheUserProfile; each mView callback in this class checks it for
     * null first.
     */
    public MalayMainPresenter(IMainView view) {
        super(view);
    }

    /**
     * 获取服务器时间
     */
    public void getServiceTime() {
        // Subscribed on the io scheduler and observed on the main thread. Only a 200 code with
        // data and non-empty timestamps reaches the view, and errors are only logged.
        mGlobalModel.getServerTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HandleErrorSubscriber<ServiceTime>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onError(Throwable e) {
                        YYLogUtils.e("获取服务器时间接口错误");
                    }

                    @Override
                    public void onNext(ServiceTime serviceTime) {
                        if (serviceTime.getCode() == 200 && serviceTime.getData() != null
                                && !CheckUtil.isEmpty(serviceTime.getData().getTimestamps()) && mView != null) {
                            mView.getServiceTimeSuccess(serviceTime.getData().getTimestamps());
                        }
                    }
                });
    }

    /**
     * 上传推送ID
     */
    public void registJpush(String registrationID) {
        // Skipped when there is no token. The outcome is only logged, and nothing reaches the
        // view.
        if (CheckUtil.isEmpty(checkTokenAndStutus())) return;
        new JPushModel(mActivity).registerJPush(registrationID)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response body is parsed as ErrorBean only to read its code.
                        ErrorBean errorBean = BaseApplication.getGson().fromJson(response, ErrorBean.class);
                        if (errorBean != null && errorBean.getCode() == 200) {
                            YYLogUtils.w("绑定推送成功");
                        }
                    }
                });
    }

    /**
     * 获取用户资料,缓存后通知页面
     */
    public void getUserProfile() {
        requestUserProfile(true);
    }

    /**
     * 只刷新用户资料缓存
     */
    public void onlyCacheUserProfile() {
        requestUserProfile(false);
    }

    /**
     * notifyView chooses between getUserProfile, which caches and tells the view, and
     * onlyCacheUserProfile, which only caches.
     */
    private void requestUserProfile(boolean notifyView) {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mGlobalModel.getUserProfile(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<UserProfile.UserBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(UserProfile.UserBean userBean) {
                        // Cached as a UserProfile with code 200, the type the screens read back (ACache keeps v8,
                        // which Britain's screens read, and v7, which the shared pages read, as one entry).
                        UserProfile userProfile = new UserProfile();
                        userProfile.setCode(200);
                        userProfile.setData(userBean);
                        ACache.get(CommUtils.getContext()).put("cache_user_profile_v8", userProfile);
                        if (notifyView && mView != null) {
                            mView.getUserProfileSuccess(userBean);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取用户详情失败：" + errorMsg);
                    }
                });
    }

    /**
     * 缓存用户资料 for a country main screen, as UKMainActivity does: now, and on LiveEventBus "2005" (a page saved a
     * part of the profile), while owner lives.
     */
    public static void cacheUserProfile(LifecycleOwner owner) {
        // A presenter with a null view, so the request only fills the cache; the "2005" observer
        // holds on to it for as long as the owner lives.
        MalayMainPresenter presenter = new MalayMainPresenter(null);
        presenter.onlyCacheUserProfile();
        LiveEventBus.get("2005", Boolean.class).observe(owner, hasValue -> {
            // A null or false value does not trigger a refresh.
            if (hasValue != null && hasValue) presenter.onlyCacheUserProfile();
        });
    }

    /**
     * 获取余额和积分
     */
    public void getAllMoneyAndPoint() {
        // Tourists have no balance, so nothing is requested and the view is not called.
        if (BaseApplication.isTourist) return;
        // getBalanceData adds the "bearer" prefix itself, so the raw token is passed.
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) return;
        mGlobalModel.getBalanceData(token, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<YYPayBalanceResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(YYPayBalanceResponseData data) {
                        cacheMoney(data);
                        if (mView != null && data != null) {
                            // The view takes its arguments in the order total, points, salary,
                            // popup url; this order differs from MoneyPointReceiver's.
                            mView.OnMoneyPointSuccess(data.yypay_total, data.reward_points, data.salary_total, data.popup_url);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取余额失败：" + errorMsg);
                    }
                });
    }

    /** Receives the balances for a country main screen that has no presenter of its own. */
    public interface MoneyPointReceiver {
        void onMoneyPoint(String yypayTotal, String salaryTotal, String rewardPoints);
    }

    /**
     * 获取余额和积分 for a country main screen: hands them on to its home screen (setUserProfile).
     */
    public static void getAllMoney(MoneyPointReceiver receiver) {
        // The same balance request as getAllMoneyAndPoint but with no presenter: no view is
        // involved, and addDisposableToList does nothing with the disposable.
        if (BaseApplication.isTourist) return;
        String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
        if (CheckUtil.isEmpty(token)) return;
        new GlobalModel().getBalanceData(token, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<YYPayBalanceResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                    }

                    @Override
                    public void onNext(YYPayBalanceResponseData data) {
                        cacheMoney(data);
                        // Arguments go in the order yypay, salary, points, the order
                        // MoneyPointReceiver declares; the cache is written before the receiver is
                        // called.
                        receiver.onMoneyPoint(data.yypay_total, data.salary_total, data.reward_points);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取余额失败：" + errorMsg);
                    }
                });
    }

    /**
     * Runs refresh whenever a pay page (top-up, promotion payment, transfer) posts EventMessage(2052) on the
     * EventBus, until owner is destroyed.
     */
    public static void onEventMessage2052(LifecycleOwner owner, Runnable refresh) {
        // The helper object is registered in place of the owner, so the owner needs no @Subscribe
        // method; unregistering on ON_DESTROY stops refresh from running on a destroyed screen.
        EventMessage2052 subscriber = new EventMessage2052(refresh);
        EventBus.getDefault().register(subscriber);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(subscriber);
        });
    }

    /** The subscriber of onEventMessage2052 (public: the EventBus calls it by reflection). */
    public static class EventMessage2052 {
        private final Runnable mRefresh;

        EventMessage2052(Runnable refresh) {
            mRefresh = refresh;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMessage(EventMessage message) {
            // Every EventMessage posted on the default bus arrives here; only code 2052 runs the
            // refresh.
            if (message.code == 2052) mRefresh.run();
        }
    }

    /** Keeps the balances where the pay pages read them (promotion payment, red packet, low-balance tips), and the points. */
    private static void cacheMoney(YYPayBalanceResponseData data) {
        // Each value is written only when present, so a missing field leaves the older cached
        // value in place. The points are stored as an int only when they are all digits: "120" is
        // stored as 120, while "12.5" or "" leave the old number.
        if (data == null) return;
        if (data.yypay_total != null) ACache.get(CommUtils.getContext()).put("cache_user_yypay_money", data.yypay_total);
        if (data.salary_total != null) ACache.get(CommUtils.getContext()).put("cache_user_salary_total", data.salary_total);
        // and the points where the rewards pages read them (the points payment, the points filter)
        if (data.reward_points != null && data.reward_points.matches("\\d+"))
            SPUtils.getInstance(CommUtils.getContext()).putInt("cache_rewards_points", Integer.parseInt(data.reward_points));
    }

    /**
     * 获取首页弹窗广告
     */
    public void getAdData() {
        // No token check here; the ad goes to mAdLiveData, and a failure is only logged.
        mOtherModel.getAdData()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<AdResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(AdResponseData adResponseData) {
                        mAdLiveData.setValue(adResponseData);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取广告失败：" + errorMsg);
                    }
                });
    }

    /**
     * 检测是否需要人脸采集
     */
    public void checkFaceVerification() {
        // With no token, mCheckFaceLD is left untouched.
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        mOtherModel.checkFaceVerification(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<CheckFace>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(CheckFace checkFace) {
                        mCheckFaceLD.setValue(checkFace);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("检测人脸失败：" + errorMsg);
                    }
                });
    }

    /**
     * 获取服务器上最新的Android版本
     */
    public LiveData<AndroidCode> checkAndroidCode() {
        // A new LiveData on each call. It is set once on success and never set on failure, and
        // mRemoteAndroidCode keeps the latest answer so a later check, such as the one on resume,
        // can use it.
        MutableLiveData<AndroidCode> liveData = new MutableLiveData<>();
        mGlobalModel.getAndroidCode()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<AndroidCode>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(AndroidCode androidCode) {
                        mRemoteAndroidCode = androidCode;
                        liveData.setValue(androidCode);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取版本失败：" + errorMsg);
                    }
                });
        return liveData;
    }

    /**
     * 服务器版本高于当前版本时走GooglePlay内部更新。isResume为true(再次进入页面)时只处理强制更新。
     */
    public void checkGooglePlayVersion(Activity activity, AndroidCode androidCode, boolean isResume) {
        // Worked case: if the server says 120 and the installed code is 118 with force_update
        // false, the first entry calls innerAppForceUpdate with 0 and a resume returns early; with
        // force_update true both call it with 1. A server code equal to or below the installed one
        // never prompts.
        if (androidCode == null || activity == null) return;
        if (androidCode.android_code <= BuildConfig.VERSION_CODE) return;
        if (isResume && !androidCode.force_update) return;
        GooglePlayInnerAppHelper.innerAppForceUpdate(activity, androidCode.android_code, androidCode.force_update ? 1 : 0);
    }

    /**
     * 荷兰首页是否需要提示完善资料
     */
    public LiveData<Boolean> getNLHomeAlert() {
        MutableLiveData<Boolean> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // With no token the returned LiveData never gets a value; a failed request or a null
        // entity gives false.
        if (CheckUtil.isEmpty(token)) return liveData;
        mGlobalModel.getNLHomeAlert(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NLAlertEntity>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(NLAlertEntity entity) {
                        liveData.setValue(entity != null && entity.alert);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        liveData.setValue(false);
                    }
                });
        return liveData;
    }

    /**
     * 获取培训/会员状态
     */
    public LiveData<TrainStatusResponseData> getTrainStatus() {
        MutableLiveData<TrainStatusResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // With no token the returned LiveData is never set; a failure is only logged and also
        // leaves it unset.
        if (CheckUtil.isEmpty(token)) return liveData;
        mTrainModel.getTrainStatus(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TrainStatusResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(TrainStatusResponseData data) {
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取培训状态失败：" + errorMsg);
                    }
                });
        return liveData;
    }

    /**
     * 获取UTR提示
     */
    public LiveData<TrainStatusResponseData> getUTRStatus() {
        MutableLiveData<TrainStatusResponseData> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // Same pattern as getTrainStatus, but through the UTR endpoint.
        if (CheckUtil.isEmpty(token)) return liveData;
        mTrainModel.getUTRStatus(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<TrainStatusResponseData>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(TrainStatusResponseData data) {
                        liveData.setValue(data);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取UTR状态失败：" + errorMsg);
                    }
                });
        return liveData;
    }

    /**
     * 获取邀请好友信息
     */
    public LiveData<InviteInfo.DataBean> getInviteCode() {
        MutableLiveData<InviteInfo.DataBean> liveData = new MutableLiveData<>();
        // The token is only checked here; getInviteInfo is called without it.
        if (CheckUtil.isEmpty(checkTokenAndStutus())) return liveData;
        mGlobalModel.getInviteInfo()
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<InviteInfo.DataBean>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(InviteInfo.DataBean dataBean) {
                        liveData.setValue(dataBean);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取邀请信息失败：" + errorMsg);
                    }
                });
        return liveData;
    }

    /**
     * 获取VIP岗位提醒
     */
    public LiveData<JobVipAlert> getVipJob() {
        MutableLiveData<JobVipAlert> liveData = new MutableLiveData<>();
        String token = checkTokenAndStutus();
        // Uses the activity-bound PartTimeJobModel; with no token the returned LiveData stays
        // empty.
        if (CheckUtil.isEmpty(token)) return liveData;
        new PartTimeJobModel(mActivity).getAlertVipJob(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<JobVipAlert>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(JobVipAlert jobVipAlert) {
                        liveData.setValue(jobVipAlert);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取VIP岗位失败：" + errorMsg);
                    }
                });
        return liveData;
    }

    /**
     * 获取首页各模块最近更新时间,与本地缓存的已读时间比较得出未读标记
     */
    public void getMainModuleUnReadCount() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // Each module's server time is compared with the read time cached under that module's key,
        // and the four flags are set before the view is told.
        mHomeModel.getMainModuleUnreadCount(token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NewsFeedUnread>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(NewsFeedUnread unread) {
                        ACache aCache = ACache.get(CommUtils.getContext());
                        // The flags are static fields of BaseApplication, so any screen reads the
                        // same unread state after this call.
                        BaseApplication.isNewsFeedUnread = isNewer(unread.newsFeed, aCache.getAsString("cache_newsfeed_unread_time"));
                        BaseApplication.isFullTimeUnread = isNewer(unread.full_time_jobs, aCache.getAsString("cache_fulltime_unread_time"));
                        BaseApplication.isParttimeUnread = isNewer(unread.part_time_jobs, aCache.getAsString("cache_parttime_unread_time"));
                        BaseApplication.isFreelancerTimeUnread = isNewer(unread.freelancers, aCache.getAsString("cache_freelancer_unread_time"));
                        if (mView != null) {
                            mView.getUnreadTimeSuccess(unread);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取模块未读失败：" + errorMsg);
                    }
                });
    }

    /**
     * Unread means the server sent a time that differs from the cached read time. For example, an
     * equal time gives false, a missing cached time gives true, and an empty server time gives
     * false.
     */
    private boolean isNewer(String serverTime, String readTime) {
        return !CheckUtil.isEmpty(serverTime) && !serverTime.equals(readTime);
    }

    /**
     * 获取未读通知数量(第一页中未读的条数)
     */
    public void getUnReadMessageCount() {
        String token = checkTokenAndStutus();
        if (CheckUtil.isEmpty(token)) return;
        // Asks for page "1" with "99" rows and counts rows whose is_read is "0". For example, 3
        // unread among 40 rows gives 3; unread rows beyond the first 99 are not counted.
        MalayApiServiceCache.get().getNotificationList("1", "99", "application/x-www-form-urlencoded", "application/x.yyjobs-api.v13+json", token)
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<NotifiMessageInfo.PageDataes>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(NotifiMessageInfo.PageDataes pageData) {
                        int count = 0;
                        if (pageData != null && pageData.getList() != null) {
                            for (NotifiMessageInfo.PageDataes.ListBean item : pageData.getList()) {
                                if ("0".equals(item.getIs_read())) count++;
                            }
                        }
                        if (mView != null) {
                            mView.getUnreadCountSuccess(count);
                        }
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        YYLogUtils.e("获取未读通知失败：" + errorMsg);
                    }
                });
    }

    /**
     * 获取英国城市列表,同时生成选择器的两列数据(与mJobAreaList顺序一致)
     */
    public void getUKAreaList() {
        // Unlike most calls here, no empty-token check comes first; the token is sent as it is.
        MalayApiServiceCache.get().getUKAreaList("application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<List<JobAreaList>>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(List<JobAreaList> list) {
                        // Both lists are cleared first, so a repeated call replaces their contents
                        // instead of appending. An area with no children still gets an empty city
                        // list, which keeps the two lists' indices aligned.
                        mCountryNameList.clear();
                        mCityNameList.clear();
                        for (JobAreaList area : list) {
                            mCountryNameList.add(area.name);
                            List<String> cities = new ArrayList<>();
                            if (area.children != null) {
                                for (JobAreaList.ChildrenAreaData child : area.children) {
                                    cities.add(child.name);
                                }
                            }
                            mCityNameList.add(cities);
                        }
                        mAreaListLiveData.setValue(list);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        // null tells observers that the list failed to load; the error text is
                        // also shown as a toast.
                        mAreaListLiveData.setValue(null);
                    }
                });
    }

    /**
     * 提交选择的城市
     */
    public void selectCityUK() {
        if (CheckUtil.isEmpty(mCityId)) {
            mSelectCityLiveData.setValue(false);
            return;
        }
        MalayApiServiceCache.get().selectCity(mCityId, "application/x-www-form-urlencoded", "application/x.yyjobs-api.v17+json", checkTokenAndStutus())
                .compose(RxResultCompat.transformData())
                .subscribe(new HandleErrorVMSubscriber<Object>(CommUtils.getContext()) {
                    @Override
                    public void addDisposableToList(Disposable disposable) {
                        mDisposables.add(disposable);
                    }

                    @Override
                    public void onNext(Object o) {
                        // Any successful result counts as selected, and the body is ignored.
                        mSelectCityLiveData.setValue(true);
                    }

                    @Override
                    public void onFailedMessage(String errorMsg) {
                        ToastUtils.get().makeText(CommUtils.getContext(), errorMsg);
                        mSelectCityLiveData.setValue(false);
                    }
                });
    }
}
