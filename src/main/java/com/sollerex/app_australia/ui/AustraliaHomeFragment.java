/*
 * Drives a home screen built from one home-page response delivered through the IHomeView
 * callbacks. The response fills a banner, four horizontal part-time job carousels, a two-column
 * job-tips grid and themed category tiles. init wires views, clicks and a first data request, then
 * asks for location 250 ms later. A location fix writes string coordinates into the shared static
 * YYLocationConfig and requests the home data again, this time with those coordinates.
 * RequestBefore, onHomePageDataSuccess and RequestFailed bracket every request and share the
 * isNeedShowPreloader flag, so only loads before the first success cover the screen with the
 * progress overlay. Other public methods push wallet totals, notification badges and unread dots
 * into views bound in initViews, and getLastLocationToJump decides from cached coordinates and a
 * cached region flag whether to open a store page.
 */
package com.sollerex.app_australia.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.adapter.BannerGlobalAdapter;
import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.cache.ACache;
import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.SPUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.uitls.ToastUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.component_freelancer.ui.activity.YYFreelancerActivity;
import com.calderio.component_freelancer.ui.fragment.main.FreelancerMainFragment;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.adapter.BannerRectangleCircleIndicator;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.MyLatLng;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.ui.GameWebLottieActivity;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.YYCallPhoneManager;
import com.calderio.componentservice.widget.decoration.GallerySnapHelper;
import com.calderio.employeeprofilecomponent.ui.activity.GameFarmIntroduceVideoActivity;
import com.calderio.employeeprofilecomponent.ui.activity.InviteFriendsActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.app.IAppService;
import com.calderio.router.app.ICountryPageJump;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.sollerex.app_malay.adapter.HomeJobTipsAdapter;
import com.sollerex.app_malay.adapter.HomePartJobAdapter;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.mvvm.presenter.OtherHomePresenter;
import com.sollerex.app_malay.mvvm.view.IHomeView;
import com.sollerex.component_resume.YYResumeActivity;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.sollerex.yyrewards.ui.activity.RewardsDailyActivity;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves both as the view the OtherHomePresenter reports to and as the pull-to-refresh listener of
 * its own SmartRefreshLayout, so onRefresh and the request callbacks below all run against the
 * same fields.
 */
public class AustraliaHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {
    public LinearLayout mYYJobsLl;
    public LinearLayout mNewsFeedLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mFullTimeLl;
    public LinearLayout mFreelancerLl;
    public View mCVBuildLl;
    private TextView mJobsTv;
    private ImageView mJobsIv;
    private ImageView mCVBuildIv;
    private TextView mCVBuildTv;
    private ImageView mNewsFeedIv;
    private TextView mNewSFeedTv;
    private ImageView mRewardsIv;
    private TextView mRewardsTv;
    private TextView mFreelancerCategoryTv;
    private ImageView mFreelancerIv;
    private ImageView mFullTimeIv;
    private TextView mFullTimeTv;
    public TextView mTvBadgeNum;
    public TextView mTvWalletMoney;
    private TextView mWalletSGD;
    private RecyclerView mJobTipsRv;
    private HomeJobTipsAdapter mHomeJobTipsAdapter;
    private View mViewProgressBg;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private View mIvNotifyIcon;
    private RecyclerView mRvFbJobs;
    /**
     * Each carousel adapter is built on its list object. The success callback clears and refills
     * that same list and then notifies the adapter, and item clicks index the same list, so
     * adapter positions and list positions always match.
     */
    private List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    private HomePartJobAdapter mFbJobAdapter = new HomePartJobAdapter(mFBJobDatas);
    private ViewGroup mLlJobTipsTitleBox;
    private BannerGlobalAdapter mBannerGlobalAdapter;
    private String mStoreId;
    private View mTvFbJobs;
    private TextView mTvJobTipsAll;
    private View mViewLineJobTips;
    private NestedScrollView mScrollView;
    private View mTvSafeJobs;
    private View mTvSentosaJobs;
    private RecyclerView mRvSafeJobs;
    private List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSafeJobAdapter = new HomePartJobAdapter(mSafeJobDatas);
    /**
     * Ids of industries whose name contains "F & B". They are rebuilt only when a response carries
     * a non-empty industry list, and all four carousel headers pass them to the part-time job
     * screen.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();
    private RecyclerView mRvSentosaJobs;
    private List<HomePageData.SimplePartJob> mSentosaJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSentosaJobAdapter = new HomePartJobAdapter(mSentosaJobDatas);
    private View mTvDowntownJobs;
    private RecyclerView mRvDowntownJobs;
    private List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private HomePartJobAdapter mDowntownJobAdapter = new HomePartJobAdapter(mDowntownJobDatas);
    /**
     * Stays true until the first successful home load. RequestBefore shows the overlay only while
     * it is true, and it is also passed to the presenter on every request.
     */
    private boolean isNeedShowPreloader = true;
    private List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();//任务技巧数据
    private List<HomePageData.FoodBean> mFoodDatas = new ArrayList<>();//美食数据
    private List<HomePageData.PromotionBean> mPromotionDatas = new ArrayList<>();//福利数据
    private List<HomePageData.EmployerBean> mEmployerDatas = new ArrayList<>();
    private List<String> mBannerImgUrlList = new ArrayList<>();
    private ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();
    public TextView mTitleBarText;
    public View mNewsfeedUnreadNum;
    public View mRewardsUnreadNum;
    public View mCvCreatorUnreadNum;
    private View mFulltimeUnreadNum;
    public View mFreelancerUnread;
    public View mParttimeUnread;
    private TextView mTvNewsFeedRepalyCount;
    public ViewGroup mClHomeWallet;
    public View mIconWalletView;
    /**
     * Stays null until the first unread count arrives. The news-feed tile treats null and zero
     * alike and switches tabs instead of opening the unread screen.
     */
    private Integer mNewsFeedRepalyCount;


    /**
     * Passes the coordinates to the presenter for a place lookup. getLastLocationToJump passes
     * true when it reuses cached coordinates and false after taking a fresh fix.
     */
    private void getLocationGEO(MyLatLng myLatLng, boolean isAutoLocationSelect) {
        mPresenter.getGoogleGeoPlace(myLatLng.latitude, myLatLng.longitude, isAutoLocationSelect);
    }


    /**
     * Records whether the last GPS switch check in getLocationLatlng passed.
     */
    private boolean isGpsEnable = true;

    /**
     * Requests a location only while the GPS switch is on. With GPS off nothing is requested, and
     * the home data stays as first loaded with whatever coordinates were already cached.
     */
    private void getLocationLatlng() {
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            //检查GPS开关是否打开，
            isGpsEnable = true;
            // The observer is bound to this fragment's lifecycle. Each delivered fix dismisses any
            // loading dialog and updates the shared coordinates before reloading.
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps location) {
                    LoadingDialogManager.get().dismissLoading();
                    YYLogUtils.w("HomeFragment-首页获取到经纬度了");
                    //获取我的位置经纬度 ，这里是静默定位，开启GPS时候使用
                    YYLocationConfig.myLatitude = location.getLatitude() + "";
                    YYLocationConfig.myLongitude = location.getLongitude() + "";
                    //附近商户的搜索经纬度默认使用我的位置的经纬度
                    YYLocationConfig.nearbyMerchantSelectLatitude = location.getLatitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLongitude = location.getLongitude() + "";
                    // This second home request sends the fresh fix. The one made from initData ran
                    // before the delayed location lookup and used whatever coordinates were cached
                    // then.
                    requestHomePageData();
                }
            });
        } else {
            YYLogUtils.w("没有打开GPS开关");


            isGpsEnable = false;
        }
    }

    /**
     * If location permission is already granted, it goes straight to the GPS check. Otherwise it
     * asks for fine and coarse location and passes getLocationLatlng as the callback of that
     * request.
     */
    private void getLocationToCache() {
        //获取经纬度定位信息缓存，没有权限时先申请定位权限
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity, () -> getLocationLatlng(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void gotoCVBuildModule() {
        // The resume screen opens inside the login check, so the CV tile's tap handler needs no
        // check of its own.
        LoginInterceptorUtls.checkLogin(() -> YYResumeActivity.startInstance(null, null));
    }

    private void gotoPartJobDetailPage(String job_id) {
        // Used by all four carousel item clicks. It reads the job's id at click time and opens its
        // detail page after the login check.
        LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(job_id));
    }


    /**
     * Does nothing when the router has no country page service registered.
     */
    private void gotoPartTimePage(int currentPager) {
        ICountryPageJump countryPageService = YYRouterService.countryPageService;
        if (countryPageService != null) {
            countryPageService.startPartJobMainActivity(currentPager);
        }
    }

    /**
     * The tourist wallet reset runs before the first request. That request uses whatever
     * coordinates YYLocationConfig holds at that moment, before the delayed location lookup in
     * init has run.
     */
    private void initData() {
        initTopMoney();
        requestHomePageData();
    }

    /**
     * Every click source is throttled with throttleFirst over one second: the first tap in a
     * window passes and later taps inside it are dropped, so a double tap opens one screen. Each
     * action also sits behind a login check, and refresh is pull-down only with load-more turned
     * off.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        //钱包
        RxView.clicks(mClHomeWallet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> select2TabPage(1)));
        // The main jobs tile opens the part-time screen on its first page (index 0) and records a
        // tracker event once the login check lets it through.
        RxView.clicks(mYYJobsLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LoginInterceptorUtls.checkLogin(() -> {
                ICountryPageJump countryPageService = YYRouterService.countryPageService;
                if (countryPageService != null) {
                    countryPageService.startPartJobMainActivity(0);
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");

            });
        });
        RxView.clicks(mIvNotifyIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {//点击消息中心
            LoginInterceptorUtls.checkLogin(() -> {
                IAppService appService = YYRouterService.appService;
                if (appService != null) {
                    appService.startNotificationActivity();
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
            });
        });
        // All four carousel headers open the same part-time screen with the F & B industry ids.
        // Only the three booleans differ: all false for this header, and for the next three
        // headers the first, second and third flag in turn.
        RxView.clicks(mTvFbJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> LoginInterceptorUtls.checkLogin(() -> {
            ICountryPageJump countryPageService = YYRouterService.countryPageService;
            if (countryPageService != null) {
                countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, false);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
        }));

        RxView.clicks(mTvSafeJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> LoginInterceptorUtls.checkLogin(() -> {
            ICountryPageJump countryPageService = YYRouterService.countryPageService;
            if (countryPageService != null) {
                countryPageService.startPartJobMainActivity(mFBIndustoryIds, true, false, false);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
        }));
        RxView.clicks(mTvSentosaJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> LoginInterceptorUtls.checkLogin(() -> {
            ICountryPageJump countryPageService = YYRouterService.countryPageService;
            if (countryPageService != null) {
                countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, true, false);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
        }));
        RxView.clicks(mTvDowntownJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> LoginInterceptorUtls.checkLogin(() -> {
            ICountryPageJump countryPageService = YYRouterService.countryPageService;
            if (countryPageService != null) {
                countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, true);
            }
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
        }));


        // The tracker event is sent outside any login check, so it fires on every accepted tap
        // even when the login check stops navigation.
        RxView.clicks(mCVBuildLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            gotoCVBuildModule();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Yummy_Food_Btn");

        });
        // When getNewsFeedUnreadSuccess has stored a positive reply count, the tap opens the
        // unread-replies screen; otherwise it switches the host to tab 2.
        RxView.clicks(mNewsFeedLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {//NewsFeed
            LoginInterceptorUtls.checkLogin(() -> LoginInterceptorUtls.checkLogin(() -> {
                if (mNewsFeedRepalyCount != null && mNewsFeedRepalyCount > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                } else {
                    select2TabPage(2);
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_News_Feed_Btn");
            }));
        });
        // Opens the daily rewards screen and records a tracker event after the login check.
        RxView.clicks(mRewardsLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {//打开积分货币商城
            LoginInterceptorUtls.checkLogin(() -> {
                RewardsDailyActivity.startInstance();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
            });
        });
        RxView.clicks(mFullTimeLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LoginInterceptorUtls.checkLogin(() -> {
                select2TabPage(1);
            });
        });
        // The "view all" link opens the full job-tips list through the app service and is skipped
        // when that service is absent.
        RxView.clicks(mTvJobTipsAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LoginInterceptorUtls.checkLogin(() -> {
                IAppService appService = YYRouterService.appService;
                if (appService != null) {
                    appService.startJobTipsActivity();
                }
            });
        });
        // Opens the freelancer activity hosting FreelancerMainFragment with no arguments.
        RxView.clicks(mFreelancerLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            LoginInterceptorUtls.checkLogin(() -> {
                YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Home_Freelancer_Btn");
            });
        });

    }


    /**
     * Creates the presenter on demand because this runs from onResume, onHiddenChanged and
     * onRefresh, any of which may come before a presenter exists. The count comes back in
     * getNewsFeedUnreadSuccess.
     */
    private void initNewsFeedNoHandleData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeedUnreadCount();
    }

    private void initRV() {
        //F&B Ads Job
        {
            // Each carousel gets the same setup: a horizontal LinearLayoutManager, its adapter and
            // a GallerySnapHelper, with item clicks opening the job detail page for the job at
            // that position.
            mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mRvFbJobs.setAdapter(mFbJobAdapter);
            new GallerySnapHelper().attachToRecyclerView(mRvFbJobs);
            mFbJobAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The position indexes the list the adapter was built on, so it names the job that
                // was tapped.
                HomePageData.SimplePartJob bean = mFBJobDatas.get(position);
                gotoPartJobDetailPage(bean.job_id);
            });
        }
        //Safe Jobs
        {
            mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mRvSafeJobs.setAdapter(mSafeJobAdapter);
            new GallerySnapHelper().attachToRecyclerView(mRvSafeJobs);
            mSafeJobAdapter.setOnItemClickListener((adapter, view, position) -> {
                HomePageData.SimplePartJob bean = mSafeJobDatas.get(position);
                gotoPartJobDetailPage(bean.job_id);
            });
        }
        //Sentosa Jobs
        {
            mRvSentosaJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mRvSentosaJobs.setAdapter(mSentosaJobAdapter);
            new GallerySnapHelper().attachToRecyclerView(mRvSentosaJobs);
            mSentosaJobAdapter.setOnItemClickListener((adapter, view, position) -> {
                HomePageData.SimplePartJob bean = mSentosaJobDatas.get(position);
                gotoPartJobDetailPage(bean.job_id);
            });
        }
        //Downtown job
        {
            mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
            mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
            new GallerySnapHelper().attachToRecyclerView(mRvDowntownJobs);
            mDowntownJobAdapter.setOnItemClickListener((adapter, view, position) -> {
                HomePageData.SimplePartJob bean = mDowntownJobDatas.get(position);
                gotoPartJobDetailPage(bean.job_id);
            });
        }
        // The job-tips grid has two columns and no snap helper. Its adapter is created here around
        // the fragment-owned tips list instead of at field initialisation.
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);

        mHomeJobTipsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The tapped item is read before the login check, so the detail screen opens for that
            // item even if the check runs its action later.
            HomePageData.JobTipsBean bean = mJobTipsDatas.get(position);
            LoginInterceptorUtls.checkLogin(() -> {
                // The access token is read from shared preferences at click time and falls back to
                // "" when none is stored. It is passed to the detail screen along with the tip's
                // fields.
                String v3Token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                IAppService appService = YYRouterService.appService;
                if (appService != null) {
                    appService.startJobTipsDetailActivity(bean.title, bean.url, bean.comment_url, v3Token, bean.id, bean.description, bean.cover_image, bean.liked, bean.likes_count, bean.comments_count);
                }
            });
        });

    }

    /**
     * Only tourists get an explicit "0". For signed-in users the amount comes from setUserProfile.
     */
    private void initTopMoney() {
        if (BaseApplication.isTourist) {
            mTvWalletMoney.setText("0");
        }
    }

    /**
     * Called from init, from each location fix and from pull-to-refresh. It sends the current
     * preloader flag and the coordinates currently held in YYLocationConfig.
     */
    private void requestHomePageData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached. Otherwise the
     * host is cast to AustraliaMainActivity, which switches to the tab at pageNum (1 for the
     * wallet and full-time tiles, 2 for news feed).
     */
    private void select2TabPage(int pageNum) {
        AustraliaMainActivity mainActivity = (AustraliaMainActivity) requireActivity();
        if (mainActivity != null) {
            mainActivity.switchFragment(pageNum);
        }

    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_australia.R.layout.fragment_australia_home;
    }

    /**
     * The adapters are attached before the first request because the success callback notifies
     * them. setThemeData(null) puts up default tile art until a server theme arrives, and the
     * location lookup is posted 250 ms later on the shared handler.
     */
    @Override
    public void init() {
        initRV();
        initListener();
        initData();
        setThemeData(null);
        CommUtils.getHandler().postDelayed(() -> getLocationToCache(), 250L);
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
        // The currency sign is shown at 14sp when APP_COUNTRY equals 9 and at 9sp for any other
        // value.
        if (BaseApplication.APP_COUNTRY == 9) {
            mWalletSGD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            mWalletSGD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    /**
     * Binds every view field that the click handlers and data callbacks use. The status bar spacer
     * is sized first so the header sits below the system bar.
     */
    @Override
    public void initViews(View rootView) {
        //状态栏高度
        View viewStatus = rootView.findViewById(com.sollerex.app_australia.R.id.view_status_yy_jobs);
        StatusBarUtils.setHeightAndPadding(mActivity, viewStatus);
        mIvNotifyIcon = rootView.findViewById(com.sollerex.app_australia.R.id.iv_notify_icon);
        mTvBadgeNum = rootView.findViewById(com.sollerex.app_australia.R.id.tv_badge_num);
        mTitleBarText = rootView.findViewById(com.sollerex.app_australia.R.id.tv_title_bar);
        mRefreshLayout = rootView.findViewById(com.sollerex.app_australia.R.id.refresh_layout);
        mBanner = rootView.findViewById(com.sollerex.app_australia.R.id.banner_main_home);
        mProgressBar = rootView.findViewById(com.sollerex.app_australia.R.id.progress_bar);
        mViewProgressBg = rootView.findViewById(com.sollerex.app_australia.R.id.view_progress_bg);
        mClHomeWallet = rootView.findViewById(com.sollerex.app_australia.R.id.cl_home_wallet);
        mTvWalletMoney = rootView.findViewById(com.sollerex.app_australia.R.id.tv_wallet_money);
        mWalletSGD = rootView.findViewById(com.sollerex.app_australia.R.id.wallet_sgd);
        mNewsfeedUnreadNum = rootView.findViewById(com.sollerex.app_australia.R.id.view_newsfeed_unread);
        mRewardsUnreadNum = rootView.findViewById(com.sollerex.app_australia.R.id.view_rewards_unread);
        mCvCreatorUnreadNum = rootView.findViewById(com.sollerex.app_australia.R.id.view_cv_creator_unread);
        mFulltimeUnreadNum = rootView.findViewById(com.sollerex.app_australia.R.id.view_fulltime_unread);
        mParttimeUnread = rootView.findViewById(com.sollerex.app_australia.R.id.view_parttime_unread);
        mFreelancerUnread = rootView.findViewById(com.sollerex.app_australia.R.id.view_freelancer_unread);
        mLlJobTipsTitleBox = rootView.findViewById(com.sollerex.app_australia.R.id.ll_job_tips_title_box);
        mViewLineJobTips = rootView.findViewById(com.sollerex.app_australia.R.id.view_line_job_tips);
        mIconWalletView = rootView.findViewById(com.sollerex.app_australia.R.id.icon_wallet);
        mYYJobsLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_yy_jobs);
        mCVBuildLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_training);
        mNewsFeedLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_newsfeed);
        mRewardsLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_rewards);
        mFullTimeLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_fulltime_jobs);
        mFreelancerLl = rootView.findViewById(com.sollerex.app_australia.R.id.ll_freelancer);
        mTvNewsFeedRepalyCount = rootView.findViewById(com.sollerex.app_australia.R.id.tv_newsfeed_replay_count);
        mJobsTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_parttime);
        mJobsIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_yyjobs);
        mCVBuildIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_training);
        mCVBuildTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_training);
        mNewsFeedIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_newsfeed);
        mNewSFeedTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_newsfeed);
        mRewardsIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_rewards);
        mRewardsTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_rewards);
        mFullTimeIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_fulltime);
        mFullTimeTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_fulltime);
        mJobTipsRv = rootView.findViewById(com.sollerex.app_australia.R.id.recycler_view_job_tips);
        mTvJobTipsAll = rootView.findViewById(com.sollerex.app_australia.R.id.tv_jobtips_view_all);
        mFreelancerIv = rootView.findViewById(com.sollerex.app_australia.R.id.iv_category_freelancer);
        mFreelancerCategoryTv = rootView.findViewById(com.sollerex.app_australia.R.id.tv_category_freelancer);
        mScrollView = rootView.findViewById(com.sollerex.app_australia.R.id.scrollView);
        //F&B
        mTvFbJobs = rootView.findViewById(com.sollerex.app_australia.R.id.tv_fb_jobs);
        mRvFbJobs = rootView.findViewById(com.sollerex.app_australia.R.id.rv_fb_jobs);
        //Safe
        mTvSafeJobs = rootView.findViewById(com.sollerex.app_australia.R.id.tv_safe_jobs);
        mRvSafeJobs = rootView.findViewById(com.sollerex.app_australia.R.id.rv_safe_jobs);
        //Sentosa
        mTvSentosaJobs = rootView.findViewById(com.sollerex.app_australia.R.id.tv_sentosa_jobs);
        mRvSentosaJobs = rootView.findViewById(com.sollerex.app_australia.R.id.rv_sentosa_jobs);
        //Downtown
        mTvDowntownJobs = rootView.findViewById(com.sollerex.app_australia.R.id.tv_downtown_jobs);
        mRvDowntownJobs = rootView.findViewById(com.sollerex.app_australia.R.id.rv_downtown_jobs);

    }

    /**
     * Fragments switched with show and hide get this callback rather than onResume, so the
     * news-feed unread count is refreshed here each time the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    /**
     * Handles a successful home load: it clears the preloader flag so later loads skip the
     * overlay, ends the refresh animation, rebuilds the banner and theme, and then shows or hides
     * each section depending on whether it has data.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHomePageDataSuccess(HomePageData data) {
        isNeedShowPreloader = false;
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
        mBannerBeanList.clear();
        mBannerBeanList.addAll(data.banner);
        showBanner2View();
        setThemeData(data.theme);
        // An empty or missing industry list leaves the previous F & B ids in place. Otherwise the
        // ids are rebuilt by substring match, so from industries named "F & B" and "Retail" only
        // the first id is kept, and "F & B Service" would match too.
        if (!CheckUtil.isEmpty(data.part_time_industry)) {
            mFBIndustoryIds.clear();
            for (int i = 0; i < data.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry item = data.part_time_industry.get(i);
                if (item.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(item.industry_id);
                }
            }
        }
        // Each section follows the same pattern. With data, the header and list become visible,
        // the list is refilled in place and the adapter is notified; without data, both are hidden
        // and the old items stay in the hidden list.
        if (!CheckUtil.isEmpty(data.ad_hoc_job.industry)) {
            mTvFbJobs.setVisibility(View.VISIBLE);
            mRvFbJobs.setVisibility(View.VISIBLE);
            mFBJobDatas.clear();
            mFBJobDatas.addAll(data.ad_hoc_job.industry);
            mFbJobAdapter.notifyDataSetChanged();
        } else {
            mTvFbJobs.setVisibility(View.GONE);
            mRvFbJobs.setVisibility(View.GONE);
        }

        if (!CheckUtil.isEmpty(data.ad_hoc_job.safe_entry_ambassador)) {
            mTvSafeJobs.setVisibility(View.VISIBLE);
            mRvSafeJobs.setVisibility(View.VISIBLE);
            mSafeJobDatas.clear();
            mSafeJobDatas.addAll(data.ad_hoc_job.safe_entry_ambassador);
            mSafeJobAdapter.notifyDataSetChanged();
        } else {
            mTvSafeJobs.setVisibility(View.GONE);
            mRvSafeJobs.setVisibility(View.GONE);
        }

        // The response's popular list feeds the carousel under the Sentosa header.
        if (!CheckUtil.isEmpty(data.ad_hoc_job.popular)) {
            mTvSentosaJobs.setVisibility(View.VISIBLE);
            mRvSentosaJobs.setVisibility(View.VISIBLE);
            mSentosaJobDatas.clear();
            mSentosaJobDatas.addAll(data.ad_hoc_job.popular);
            mSentosaJobAdapter.notifyDataSetChanged();
        } else {
            mTvSentosaJobs.setVisibility(View.GONE);
            mRvSentosaJobs.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(data.ad_hoc_job.downtown)) {
            mTvDowntownJobs.setVisibility(View.VISIBLE);
            mRvDowntownJobs.setVisibility(View.VISIBLE);
            mDowntownJobDatas.clear();
            mDowntownJobDatas.addAll(data.ad_hoc_job.downtown);
            mDowntownJobAdapter.notifyDataSetChanged();
        } else {
            mTvDowntownJobs.setVisibility(View.GONE);
            mRvDowntownJobs.setVisibility(View.GONE);
        }
        // Job tips control three views together: the grid, its title box and the divider line.
        if (!CheckUtil.isEmpty(data.job_tips)) {
            mJobTipsRv.setVisibility(View.VISIBLE);
            mLlJobTipsTitleBox.setVisibility(View.VISIBLE);
            mViewLineJobTips.setVisibility(View.VISIBLE);
            mJobTipsDatas.clear();
            mJobTipsDatas.addAll(data.job_tips);
            mHomeJobTipsAdapter.notifyDataSetChanged();
        } else {
            mJobTipsRv.setVisibility(View.GONE);
            mLlJobTipsTitleBox.setVisibility(View.GONE);
            mViewLineJobTips.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the loading dialog shown by getLastLocationToJump. A true result opens the saved
     * store's detail page with the shared coordinates, but only if a store id was saved; false
     * shows a toast instead.
     */
    @Override
    public void onLocationInSingapore(boolean isInLocaion) {
        LoadingDialogManager.get().dismissLoading();
        if (isInLocaion) {
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        } else {
            ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
        }
    }


    /**
     * Dismisses any GPS prompt raised by this screen's location checks so it does not stay up when
     * the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    /**
     * A pull-down reloads the home data and the news-feed count, then posts true on three
     * LiveEventBus channels keyed "2052", "2005" and "2019" for whatever observers are subscribed
     * to them.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestHomePageData();
        initNewsFeedNoHandleData();
        LiveEventBus.get("2052", Boolean.class).post(true);
        LiveEventBus.get("2005", Boolean.class).post(true);
        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    /**
     * Each resume refreshes the unread count, the greeting for the current hour and the currency
     * sign.
     */
    @Override
    public void onResume() {
        super.onResume();
        initNewsFeedNoHandleData();
        setGoodText();
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The null checks let callers invoke this before the views are bound. autoRefresh starts the
     * header's refresh, which ends up in onRefresh and reloads the data.
     */
    public void scrollTopRefresh() {
        if (null != mScrollView && null != mRefreshLayout) {
            mScrollView.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * A null or empty badge string hides the badge. Any other value is shown exactly as given.
     */
    public void setNotificationUnReadCount(String badgeNum) {
        if (!CheckUtil.isEmpty(badgeNum)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(badgeNum);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Only the salary total is displayed; the other two values are just logged. It returns early
     * when the views are not bound yet.
     */
    public void setUserProfile(String yypay, String salary, String rewardPoints) {
        YYLogUtils.w("getAllMoney - yypayTotal:" + yypay + " salaryTotal:" + salary + " rewardPoints:" + rewardPoints);
        if (mTvWalletMoney == null) {
            return;
        }
        // The salary string goes through NumberUtils.formatMoney before it is displayed.
        String formatTotalMoney = NumberUtils.formatMoney(salary + "");
        mTvWalletMoney.setText(formatTotalMoney);
    }

    /**
     * Stores the count for the news-feed tile click and shows it capped: 7 shows "7", 150 shows
     * "99+", and 0 hides the label. It returns early when the views are not bound.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getNewsFeedUnreadSuccess(Integer replayCount) {
        if (mTvNewsFeedRepalyCount == null) {
            return;
        }
        mNewsFeedRepalyCount = replayCount;
        if (mNewsFeedRepalyCount > 0) {
            mTvNewsFeedRepalyCount.setVisibility(View.VISIBLE);
            mTvNewsFeedRepalyCount.setText(mNewsFeedRepalyCount > 99 ? "99+" : mNewsFeedRepalyCount.toString());
        } else {
            mTvNewsFeedRepalyCount.setVisibility(View.GONE);
        }
    }


    /**
     * The news-feed dot doubles as the check that views are bound. Five dots mirror flags kept on
     * BaseApplication; the CV creator dot is not touched here.
     */
    public void handlerUnReadPoint() {
        if (mNewsfeedUnreadNum == null) {
            return;
        }
        mParttimeUnread.setVisibility(BaseApplication.isParttimeUnread ? View.VISIBLE : View.GONE);
        mFreelancerUnread.setVisibility(BaseApplication.isFreelancerTimeUnread ? View.VISIBLE : View.GONE);
        mFulltimeUnreadNum.setVisibility(BaseApplication.isFullTimeUnread ? View.VISIBLE : View.GONE);
        mRewardsUnreadNum.setVisibility(BaseApplication.isPromotionsUnread ? View.VISIBLE : View.GONE);
        mNewsfeedUnreadNum.setVisibility(BaseApplication.isNewsFeedUnread ? View.VISIBLE : View.GONE);
    }


    //Good Morning
    private void setGoodText() {
        // The hour comes from the device's local time through Date.getHours. Hours 0–11 give
        // morning, 12–17 afternoon and 18–23 evening, so 17:59 shows afternoon and 18:00 shows
        // evening.
        Date date = new Date();
        if (date.getHours() < 12) {
            mTitleBarText.setText(R.string.good_morning);
        } else if (date.getHours() < 18) {
            mTitleBarText.setText(R.string.good_afternoon);
        } else if (date.getHours() < 24) {
            mTitleBarText.setText(R.string.good_evening);
        } else {
            mTitleBarText.setText(R.string.good_morning);
        }
    }

    /**
     * Local defaults for all six category tiles. The full-time tile gets the e-wallet label, which
     * matches its click switching to the same tab 1 as the wallet area.
     */
    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        mJobsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_yyjobs_categroy);
        mJobsTv.setText(R.string.ad_hoc_jobs);
        mCVBuildIv.setImageResource(com.sollerex.app_malay.R.drawable.home_cv_build_categroy);
        mCVBuildTv.setText(CommUtils.getString(R.string.cv_creator));
        mFreelancerIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_freelancers_icon);
        mFreelancerCategoryTv.setText(CommUtils.getString(R.string.freelancers));
        mFullTimeIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_training);
        mFullTimeTv.setText(CommUtils.getString(R.string.e_wallet));
        mNewsFeedIv.setImageResource(com.sollerex.app_malay.R.drawable.home_newsfeed_categroy);
        mNewSFeedTv.setText(CommUtils.getString(R.string.news_feed));
        mRewardsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_rewards_categroy);
        mRewardsTv.setText(CommUtils.getString(R.string.rewards));

    }


    /**
     * A null or empty theme restores all six defaults. Otherwise entries 0, 1 and 2 restyle only
     * the jobs, rewards and full-time tiles, so the list needs at least three entries, and the
     * other three tiles keep what they already show.
     */
    private void setThemeData(List<HomePageData.ThemeBean> data) {
        if (CheckUtil.isEmpty(data)) {
            setDefaultThemeData();
        } else {
            GlideImageEngine.get().imageLoad(mJobsIv, data.get(0).image);
            mJobsTv.setText(data.get(0).title);
            GlideImageEngine.get().imageLoad(mRewardsIv, data.get(1).image);
            mRewardsTv.setText(data.get(1).title);
            GlideImageEngine.get().imageLoad(mFullTimeIv, data.get(2).image);
            mFullTimeTv.setText(data.get(2).title);
        }
    }


    /**
     * Builds the image URL list from the banner beans so that position i in both lists is the same
     * banner. The adapter is created once around that URL list and only notified on later loads.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {
        if (!CheckUtil.isEmpty(mBannerBeanList)) {
            mBannerImgUrlList.clear();
            for (HomePageData.BannerBean bannerLinkBean : mBannerBeanList) {
                mBannerImgUrlList.add(bannerLinkBean.image);
            }
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                // The lifecycle observer and the indicator are attached only when the adapter is
                // created, so they are not added twice on reloads.
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
            // The click listener is set again on every load. It reads the current bean list at
            // click time, so a click always matches the banner currently shown.
            mBanner.setOnBannerListener((data, position) -> {
                HomePageData.BannerBean bannerBean = mBannerBeanList.get(position);
                switch (mBannerBeanList.get(position).type) {
                    case 1://外链地址
                        String url = mBannerBeanList.get(position).href;
                        String title = mBannerBeanList.get(position).title;
                        if (!TextUtils.isEmpty(url)) {
                            // An href equal to "2019" is compared as a fixed value and is not
                            // opened as a link. It builds a declaration page from a base URL
                            // cached in shared preferences.
                            if (url.equals("2019")) {
                                String declarationBaseUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                                if (!CheckUtil.isEmpty(declarationBaseUrl)) {
                                    String mobileCode = "";
                                    String name = "";
                                    String mobileNo = "";
                                    // Name and mobile come from the cached user profile. Without a
                                    // profile they stay empty and their parameters are left out.
                                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                    if (userProfile != null && userProfile.getData() != null) {
                                        name = userProfile.getData().getMember_name();
                                        String mobile = userProfile.getData().getMember_mobile();
                                        mobileCode = NumberUtils.getMobileCode(mobile);
                                        mobileNo = NumberUtils.getRealMobile(mobile);
                                    }

                                    // Parameters are appended with "&", so the cached base URL is
                                    // expected to already carry a query string. Each value is
                                    // Uri.encode'd, so a space in the name becomes %20.
                                    StringBuilder sb = new StringBuilder(declarationBaseUrl);
                                    if (!CheckUtil.isEmpty(name)) {
                                        sb.append("&name=").append(Uri.encode(name));
                                    }
                                    if (!CheckUtil.isEmpty(mobileCode)) {
                                        sb.append("&mobilecode=").append(Uri.encode(mobileCode));
                                    }
                                    if (!CheckUtil.isEmpty(mobileNo)) {
                                        sb.append("&mobile=").append(Uri.encode(mobileNo));
                                    }
                                    String declarationUrl = sb.toString();
                                    YYLogUtils.e("url:" + declarationUrl);
                                    GlobalWebActivity.startInstance("Declaration", declarationUrl);
                                } else {
                                    // With no cached base URL, an alert asks the user to scan the
                                    // QR code first, and OK simply closes it.
                                    CustomDialog customDialog = new CustomDialog(mActivity);
                                    customDialog.setTitle(CommUtils.getString(R.string.alert))
                                            .setMessage(CommUtils.getString(R.string.please_scan_qr_code_first))
                                            .setPositiveButton(CommUtils.getString(R.string.ok), v -> {
                                                customDialog.dismiss();
                                            })
                                            .show();

                                }
                            } else if (URLUtil.isValidUrl(url)) {
                                LoginInterceptorUtls.checkLogin(() -> GlobalWebActivity.startInstance(title, url));
                            }
                        }
                        break;

                    case 2:
                        // The job id is turned into a string by concatenation, so an id of 0
                        // becomes "0" and is skipped like an empty id.
                        String jobId = "" + mBannerBeanList.get(position).job_id;//职位id
                        if (!TextUtils.isEmpty(jobId) && !jobId.equals("0")) {
                            //跳转到职位详情
                            LoginInterceptorUtls.checkLogin(() -> {
                                YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
                            });
                        }
                        break;
                    case 4:
                        //跳转到游戏页面
                        LoginInterceptorUtls.checkLogin(() -> {
                            startGameWeb();
                        });
                        break;
                    case 5:
                        LoginInterceptorUtls.checkLogin(() -> {
                            // The stored access token is appended as a query parameter, "" when
                            // none is stored, and the page opens in the web view.
                            String yyYearUrl = "https://common.jobsapp.example/year" + "?token=" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            GlobalWebActivity.startInstance("YY Annual Report", yyYearUrl, true);
                        });
                        break;
                    case 7: {
                        // The employer name becomes the search query for the job search results
                        // screen. An empty name skips the search.
                        String employerName = mBannerBeanList.get(position).employer_name;
                        if (!TextUtils.isEmpty(employerName)) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                IAppService appService = YYRouterService.appService;
                                if (appService != null) {
                                    appService.startJobSearchResultActivity(employerName);
                                }
                            });
                        }
                    }
                    break;
                    case 9://积分页面
                        // Opens the incentive program screen only when the part-time component
                        // service is registered.
                        LoginInterceptorUtls.checkLogin(() -> {
                            //跳转到积分领取页面
                            IPartTimeComponentService partTimeComponentService = YYRouterService.partTimeComponentService;
                            if (partTimeComponentService != null) {
                                partTimeComponentService.startIncentiveProgramActivity();
                            }
                        });
                        break;
                    case 10:
                        LoginInterceptorUtls.checkLogin(() -> {
                            InviteFriendsActivity.startInstance();
                        });
                        break;

                }
                // The click is reported to the presenter with "1" after the switch, whichever
                // branch ran, including unknown types and branches that did nothing.
                mPresenter.bannerClick(bannerBean.id, "1");
            });
            // Autoplay starts only when there is at least one banner.
            mBanner.start();
        } else {
            // With no banners, the URL list is emptied and the adapter created or notified, but
            // the listener is not set and the banner is not started.
            mBannerImgUrlList.clear();
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * While an intro video URL is cached and not yet marked watched, the video screen opens
     * instead of the game.
     */
    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        boolean isWatched = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String url = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        if (!CheckUtil.isEmpty(url) && !isWatched) {//未观看过引导视频
            GameFarmIntroduceVideoActivity.startInstance(url);
        } else {
            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            //新建一个Message对象
            Message message = new Message();
            //把Handler对象（并不是Handler类）传递给message的replyTo
            message.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    if (msg.what == 2) {
                        Bundle bundle = msg.getData();//获取Bundle对象
                        String data = bundle.getString("phone_num");//获取传递过来的电话号码
                        Log.e("Main", "data：" + data);
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, data);

                    }
                }
            });
            // The game URL carries the stored access token in its query string, read at launch.
            String mGameUrl = "https://farm.jobsapp.example?token=bearer" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", mGameUrl);
            intent.putExtra("message", message);
            startActivity(intent);
        }
    }

    /**
     * Shows the full-screen progress overlay only until the first successful load.
     */
    @Override
    public void RequestBefore() {
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Does the same cleanup as the success path but leaves the preloader flag untouched, so after
     * a failed first load the next request still shows the overlay.
     */
    @Override
    public void RequestFailed() {
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
    }

    /**
     * Also called lazily by requestHomePageData and initNewsFeedNoHandleData when no presenter
     * exists yet.
     */
    @Override
    public OtherHomePresenter createPresenters() {
        return new OtherHomePresenter(this);
    }

    /**
     * Saves the store id for onLocationInSingapore, then branches on whether coordinates are
     * cached. With no coordinates it takes a fix only if GPS and permission checks pass; with
     * coordinates it acts on the cached YYLocationConfig.isInSingapore value.
     */
    public void getLastLocationToJump(String storeId) {
        mStoreId = storeId;
        //再去看当前定位有没有拿到
        if (CheckUtil.isEmpty(YYLocationConfig.myLatitude) || CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            //如果经纬都没拿到 再去重新判断GPS和权限，如果已经开启直接去定位
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                // Loading stays up until the fix arrives. The fresh coordinates are then stored
                // and sent for a place lookup with false.
                LoadingDialogManager.get().showLoading(mActivity);
                //重新拿定位信息
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps location) {
                        LoadingDialogManager.get().dismissLoading();
                        YYLocationConfig.myLatitude = location.getLatitude() + "";
                        YYLocationConfig.myLongitude = location.getLongitude() + "";
                        getLocationGEO(new MyLatLng(location.getLatitude(), location.getLongitude()), false);
                    }
                });
            }
        } else {
            //如果已经有你的国家缓存
            if (YYLocationConfig.isInSingapore == 0) {
                String lat = YYLocationConfig.myLatitude;
                String lng = YYLocationConfig.myLongitude;
                // The cached strings are parsed back to doubles, so "-33.86" becomes -33.86 for
                // the place lookup.
                getLocationGEO(new MyLatLng(Double.parseDouble(lat), Double.parseDouble(lng)), true);
            } else if (YYLocationConfig.isInSingapore == 1) {
                //如果已经有你的国家缓存 当前是新加坡，那就直接跳转 FoodDetails.Activity
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (YYLocationConfig.isInSingapore == 2) {
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        }
    }
}
