/*
 * Runs the home tab of the main screen: it binds the views, asks OtherHomePresenter for the home
 * page data and draws the banner, the category entries, four horizontal job carousels and a
 * two-column job tips grid. init() sets up the lists and click handlers and requests data with
 * whatever coordinates YYLocationConfig already holds. About 250 ms later it checks location
 * permission and GPS, and each location fix writes new coordinates into YYLocationConfig and
 * requests the data again. The presenter reports back through the IHomeView callbacks, which
 * refill the final lists shared with the adapters. The host activity pushes wallet, badge and
 * unread-dot state in through the public methods.
 */
package com.sollerex.app_vietnam.ui.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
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
import com.calderio.router.bean.UserProfile;
import com.sollerex.app_malay.adapter.HomeJobTipsAdapter;
import com.sollerex.app_malay.adapter.HomePartJobAdapter;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.mvvm.presenter.OtherHomePresenter;
import com.sollerex.app_malay.mvvm.view.IHomeView;
import com.sollerex.component_resume.YYResumeActivity;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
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
 * 越南首页
 */
public class VietnamHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {
    /**
     * Category entry containers. initViews assigns them and initListener attaches throttled click
     * handlers to them.
     */
    public LinearLayout mYYJobsLl;
    public LinearLayout mNewsFeedLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mFullTimeLl;
    public LinearLayout mFreelancerLl;
    private Banner mBanner;
    private SmartRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private View mViewProgressBg;
    private ImageView mJobsIv;
    private ImageView mCVBuildIv;
    private ImageView mNewsFeedIv;
    private ImageView mRewardsIv;
    private ImageView mFullTimeIv;
    private ImageView mFreelancerIv;
    private TextView mJobsTv;
    private TextView mCVBuildTv;
    private TextView mNewSFeedTv;
    private TextView mRewardsTv;
    private TextView mFullTimeTv;
    private TextView mFreelancerCategoryTv;
    /**
     * mTvNewsFeedReplayCount is the numeric badge on the news feed entry, filled by
     * getNewsFeedUnreadSuccess.
     */
    private TextView mTvJobTipsAll, mTvNewsFeedReplayCount;
    /**
     * Small unread dots on the category entries. handlerUnReadPoint switches them on or off from
     * the BaseApplication flags.
     */
    public View mNewsfeedUnreadNum;
    public View mFreelancerUnread;
    public View mCvCreatorUnreadNum;
    public View mRewardsUnreadNum;
    private View mFullTimeUnreadNum;
    public View mPartTimeUnread;
    private NestedScrollView mScrollView;

    /**
     * Section headers of the job carousels. Clicking one opens the job list filtered for that
     * section.
     */
    private View mViewLineJobTips, mTvFbJobs, mTvSafeJobs, mTvSantosJobs, mTvDowntownJobs;

    /**
     * 首页-顶部头部
     */
    public TextView mTitleBarText;
    public TextView mTvBadgeNum;
    public TextView mTvWalletMoney;
    private TextView mWalletSGD;
    public ViewGroup mClHomeWallet;
    public View mIconWalletView;
    /**
     * 首页-职场语录
     */
    private ViewGroup mLlJobTipsTitleBox;
    /**
     * 首页-分类入口
     */
    public View mCVBuildLl;
    private View mIvNotifyIcon;
    private BannerGlobalAdapter mBannerGlobalAdapter;
    /**
     * Industry ids whose name contains "F & B". They are rebuilt on each successful load that has
     * a non-empty industry list, and every carousel header passes them to
     * startPartJobMainActivity.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();
    /**
     * Stays true until the first successful load. It decides whether RequestBefore shows the
     * progress overlay and is also handed to the presenter, so only the first load, or a load
     * after failures before any success, shows the overlay.
     */
    private boolean isNeedShowPreloader = true;
    private HomeJobTipsAdapter mHomeJobTipsAdapter;

    /**
     * Backing lists are final and are refilled in place, never replaced, so each adapter built on
     * them keeps seeing the current data after notifyDataSetChanged.
     */
    private final List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();
    private final List<HomePageData.FoodBean> mFoodDatas = new ArrayList<>();
    private final List<HomePageData.PromotionBean> mPromotionDatas = new ArrayList<>();
    private final List<HomePageData.EmployerBean> mEmployerDatas = new ArrayList<>();
    /**
     * Image URLs for the banner, built from mBannerBeanList in the same order, so a banner
     * position also indexes mBannerBeanList.
     */
    private final List<String> mBannerImgUrlList = new ArrayList<>();
    private final ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();
    private final List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    private RecyclerView mJobTipsRv, mRvFbJobs, mRvSafeJobs, mRvSantosJobs, mRvDowntownJobs;
    /**
     * Each carousel adapter is built on its own list at field initialisation. The success callback
     * clears and refills these lists, and the click handlers read job_id from the same list at the
     * clicked position.
     */
    private final HomePartJobAdapter mFbJobAdapter = new HomePartJobAdapter(mFBJobDatas);
    private final List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private final HomePartJobAdapter mSafeJobAdapter = new HomePartJobAdapter(mSafeJobDatas);
    private final List<HomePageData.SimplePartJob> mSantosJobDatas = new ArrayList<>();
    private final HomePartJobAdapter mSantosJobAdapter = new HomePartJobAdapter(mSantosJobDatas);
    private final List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private final HomePartJobAdapter mDowntownJobAdapter = new HomePartJobAdapter(mDowntownJobDatas);
    /**
     * Store id saved by getLastLocationToJump and read later in onLocationInSingapore, after the
     * asynchronous geocode returns.
     */
    private String mStoreId;


    /**
     * The layout comes from the app_vietnam module, while most strings and drawables used below
     * come from shared modules.
     */
    @Override
    public int getLayoutResId() {
        return com.sollerex.app_vietnam.R.layout.fragment_vietnam_home;
    }

    /**
     * Called before a presenter request starts. The overlay appears only while no load has
     * succeeded yet.
     */
    @Override
    public void RequestBefore() {
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the pull-to-refresh spinner and hides the overlay. isNeedShowPreloader stays
     * unchanged, so after a failed first load the next request shows the overlay again.
     */
    @Override
    public void RequestFailed() {
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    /**
     * Looks up every view this fragment uses. The methods below call these fields without null
     * checks, so this must run before init and before any presenter callback.
     */
    @Override
    public void initViews(View contentView) {
        View viewStatusYyJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_status_yy_jobs);
        // Gives the status-bar spacer view the status bar height so the header sits below it.
        StatusBarUtils.setHeightAndPadding(mActivity, viewStatusYyJobs);
        mIvNotifyIcon = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_notify_icon);
        mTvBadgeNum = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_badge_num);
        mTitleBarText = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_title_bar);
        mRefreshLayout = contentView.findViewById(com.sollerex.app_vietnam.R.id.refresh_layout);
        mBanner = contentView.findViewById(com.sollerex.app_vietnam.R.id.banner_main_home);
        mProgressBar = contentView.findViewById(com.sollerex.app_vietnam.R.id.progress_bar);
        mViewProgressBg = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_progress_bg);
        // 首页-钱包
        mClHomeWallet = contentView.findViewById(com.sollerex.app_vietnam.R.id.cl_home_wallet);
        mTvWalletMoney = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_wallet_money);
        mWalletSGD = contentView.findViewById(com.sollerex.app_vietnam.R.id.wallet_sgd);
        mNewsfeedUnreadNum = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_newsfeed_unread);
        mRewardsUnreadNum = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_rewards_unread);
        mCvCreatorUnreadNum = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_cv_creator_unread);
        mFullTimeUnreadNum = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_fulltime_unread);
        mPartTimeUnread = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_parttime_unread);
        mFreelancerUnread = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_freelancer_unread);
        mLlJobTipsTitleBox = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_job_tips_title_box);
        mViewLineJobTips = contentView.findViewById(com.sollerex.app_vietnam.R.id.view_line_job_tips);
        mIconWalletView = contentView.findViewById(com.sollerex.app_vietnam.R.id.icon_wallet);

        /*首页-分类入口*/
        mCVBuildLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_training);
        mYYJobsLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_yy_jobs);
        mNewsFeedLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_newsfeed);
        mRewardsLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_rewards);
        mFullTimeLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_fulltime_jobs);
        mFreelancerLl = contentView.findViewById(com.sollerex.app_vietnam.R.id.ll_freelancer);
        mTvNewsFeedReplayCount = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_newsfeed_replay_count);
        mJobsIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_yyjobs);
        mJobsTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_parttime);
        mCVBuildIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_training);
        mCVBuildTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_training);
        mNewsFeedIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_newsfeed);
        mNewSFeedTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_newsfeed);
        mRewardsIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_rewards);
        mRewardsTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_rewards);
        mFullTimeIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_fulltime);
        mFullTimeTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_fulltime);
        // 首页-职场干货
        mJobTipsRv = contentView.findViewById(com.sollerex.app_vietnam.R.id.recycler_view_job_tips);
        mTvJobTipsAll = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_jobtips_view_all);
        mFreelancerIv = contentView.findViewById(com.sollerex.app_vietnam.R.id.iv_category_freelancer);
        mFreelancerCategoryTv = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_category_freelancer);
        // 首页-招聘岗位
        mScrollView = contentView.findViewById(com.sollerex.app_vietnam.R.id.scrollView);
        mTvFbJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_fb_jobs);
        mRvFbJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.rv_fb_jobs);
        mTvSafeJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_safe_jobs);
        mRvSafeJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.rv_safe_jobs);
        mTvSantosJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_sentosa_jobs);
        mRvSantosJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.rv_sentosa_jobs);
        mTvDowntownJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.tv_downtown_jobs);
        mRvDowntownJobs = contentView.findViewById(com.sollerex.app_vietnam.R.id.rv_downtown_jobs);

    }

    /**
     * Order matters: the adapters and click handlers must exist before data arrives.
     * setThemeData(null) shows the built-in icons and titles until a success callback supplies a
     * server theme.
     */
    @Override
    public void init() {
        initRV();
        initListener();
        initData();
        setThemeData(null);
        // Posting with a 250 ms delay lets the first request go out and the screen settle before
        // any permission prompt can appear.
        CommUtils.getHandler().postDelayed(this::getLocationToCache, 250);
        // Currency sign next to the wallet amount. onResume sets it again.
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    /**
     * 检查位置并获取
     */
    private void getLocationToCache() {
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity, this::getLocationLatlng,
                    "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    private boolean isGpsEnable = true;

    /**
     * Only reads a location when the GPS check passes. The fix arrives through LiveData observed
     * with this fragment as lifecycle owner, so it is delivered only while the fragment is active.
     */
    private void getLocationLatlng() {
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, gps -> {
                // Also closes the loading dialog that getLastLocationToJump may have shown.
                LoadingDialogManager.get().dismissLoading();
                YYLogUtils.w("HomeFragment-首页获取到经纬度了");
                // Coordinates are stored as strings built by concatenation, for example latitude
                // 10.8 becomes "10.8". The same value goes to both the own-position and
                // nearby-merchant fields before the home data is requested again with it.
                YYLocationConfig.myLatitude = "" + gps.getLatitude();
                YYLocationConfig.myLongitude = "" + gps.getLongitude();
                YYLocationConfig.nearbyMerchantSelectLatitude = "" + gps.getLatitude();
                YYLocationConfig.nearbyMerchantSelectLongitude = "" + gps.getLongitude();
                requestHomePageData();
            });
        } else {
            YYLogUtils.w("没有打开GPS开关");
            isGpsEnable = false;
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initTopMoney();
        requestHomePageData();
    }

    /**
     * 初始化头部信息
     */
    private void initTopMoney() {
        // 如果是游客模式 默认是为 0
        if (BaseApplication.isTourist) {
            mTvWalletMoney.setText("0");
        }
    }

    /**
     * 初始化RV
     */
    private void initRV() {
        mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvFbJobs.setAdapter(mFbJobAdapter);
        GallerySnapHelper fbSnapHelper = new GallerySnapHelper();
        fbSnapHelper.attachToRecyclerView(mRvFbJobs);
        mFbJobAdapter.setOnItemClickListener((adapter, view, position) ->
                gotoPartJobDetailPage(mFBJobDatas.get(position).job_id));

        mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSafeJobs.setAdapter(mSafeJobAdapter);
        GallerySnapHelper safeSnapHelper = new GallerySnapHelper();
        safeSnapHelper.attachToRecyclerView(mRvSafeJobs);
        mSafeJobAdapter.setOnItemClickListener((adapter, view, position) ->
                gotoPartJobDetailPage(mSafeJobDatas.get(position).job_id));

        mRvSantosJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSantosJobs.setAdapter(mSantosJobAdapter);
        GallerySnapHelper sentosaSnapHelper = new GallerySnapHelper();
        sentosaSnapHelper.attachToRecyclerView(mRvSantosJobs);
        mSantosJobAdapter.setOnItemClickListener((adapter, view, position) ->
                gotoPartJobDetailPage(mSantosJobDatas.get(position).job_id));

        mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
        GallerySnapHelper downtownSnapHelper = new GallerySnapHelper();
        downtownSnapHelper.attachToRecyclerView(mRvDowntownJobs);
        mDowntownJobAdapter.setOnItemClickListener((adapter, view, position) ->
                gotoPartJobDetailPage(mDowntownJobDatas.get(position).job_id));

        // Job tips are laid out two per row.
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);

        // Child-view clicks open the article. The bean is taken before the login check and the
        // token is read from preferences with an empty default. Nothing opens when appService is
        // null.
        mHomeJobTipsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomePageData.JobTipsBean jobTipsBean = mJobTipsDatas.get(position);
            LoginInterceptorUtls.checkLogin(() -> {
                String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                if (YYRouterService.appService != null)
                    YYRouterService.appService.startJobTipsDetailActivity(jobTipsBean.title,
                            jobTipsBean.url, jobTipsBean.comment_url, token, jobTipsBean.id, jobTipsBean.description,
                            jobTipsBean.cover_image, jobTipsBean.liked, jobTipsBean.likes_count, jobTipsBean.comments_count);
            });
        });

    }

    /**
     * 岗位跳转
     */
    private void gotoPartJobDetailPage(String JobId) {
        LoginInterceptorUtls.checkLogin(() -> {
            YYRouterService.countryPageService.startPartJobDetailActivity(JobId);
        });
    }

    /**
     * 跳转到 CV Builder
     */
    private void gotoCVBuildModule() {
        LoginInterceptorUtls.checkLogin(() -> YYResumeActivity.startInstance(null, null));
    }

    /**
     * Each click stream is throttled to its first event per second so a double tap does not open a
     * screen twice. Most handlers run their action only through LoginInterceptorUtls.checkLogin
     * and then send a tracker event.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // Pull-to-refresh only, with no load-more. Refresh events go to onRefresh in this
        // fragment.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(VietnamHomeFragment.this);
        // 钱包中心
        RxView.clicks(mClHomeWallet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> select2TabPage(1)));
        // 单日工作兼职 Btn
        RxView.clicks(mYYJobsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    // Tab type 0 opens the ad-hoc job list.
                    gotoPartTimePage(0);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                }));
        // 通知
        RxView.clicks(mIvNotifyIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.appService != null)
                        YYRouterService.appService.startNotificationActivity();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
                }));
        // F&B
        RxView.clicks(mTvFbJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.countryPageService != null)
                        YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, false);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                }));
        // Safe Entry
        RxView.clicks(mTvSafeJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.countryPageService != null)
                        YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, true, false, false);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                }));
        // Santosa
        RxView.clicks(mTvSantosJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.countryPageService != null)
                        YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, true, false);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                }));
        // Downtown Core
        RxView.clicks(mTvDowntownJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.countryPageService != null)
                        YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, true);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                }));
        // CV Builder
        RxView.clicks(mCVBuildLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    gotoCVBuildModule();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Yummy_Food_Btn");
                });
        // News Feed
        RxView.clicks(mNewsFeedLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> LoginInterceptorUtls.checkLogin(() -> {
                    // mNewsFeedReplayCount is null until the first unread callback, so before that
                    // the entry switches to tab 2. A count above 0 opens the unread list instead.
                    if (mNewsFeedReplayCount != null && mNewsFeedReplayCount > 0) {
                        YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                    } else {
                        select2TabPage(2);
                    }
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_News_Feed_Btn");
                })));
        // e-Wallet
        RxView.clicks(mRewardsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    select2TabPage(1);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
                }));
        // Training
        RxView.clicks(mFullTimeLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> gotoPartTimePage(3)));
        // Job Tips
        RxView.clicks(mTvJobTipsAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    if (YYRouterService.appService != null)
                        YYRouterService.appService.startJobTipsActivity();
                }));
        // Freelancer
        RxView.clicks(mFreelancerLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> LoginInterceptorUtls.checkLogin(() -> {
                    YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Home_Freelancer_Btn");
                }));
    }

    /**
     * Does nothing when countryPageService is null.
     */
    private void gotoPartTimePage(int tabType) {
        if (YYRouterService.countryPageService != null) {
            YYRouterService.countryPageService.startPartJobMainActivity(tabType);
        }
    }

    /**
     * Requires the host to be VietnamMainActivity. requireActivity throws when the fragment is
     * detached, and the cast throws ClassCastException for any other host.
     */
    private void select2TabPage(int position) {
        VietnamMainActivity activity = (VietnamMainActivity) requireActivity();
        if (activity != null) {
            activity.switchFragment(position);
        }
    }

    /**
     * Last unread reply count from the presenter, read by the news feed click handler.
     */
    private Integer mNewsFeedReplayCount;

    @SuppressLint("SetTextI18n")
    @Override
    public void getNewsFeedUnreadSuccess(Integer newsFeedReplayCount) {
        // Returns before storing the count when the views are not bound yet. Counts above 99 are
        // capped in the text: 150 shows "99+", 5 shows "5", and 0 hides the badge.
        if (mTvNewsFeedReplayCount == null) return;
        this.mNewsFeedReplayCount = newsFeedReplayCount;
        if (newsFeedReplayCount > 0) {
            mTvNewsFeedReplayCount.setVisibility(View.VISIBLE);
            mTvNewsFeedReplayCount.setText(newsFeedReplayCount > 99 ? "99+" : newsFeedReplayCount.toString());
        } else {
            mTvNewsFeedReplayCount.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the presenter if the base class has not, then asks for the unread count, which comes
     * back through getNewsFeedUnreadSuccess.
     */
    private void initNewsFeedNoHandleData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeedUnreadCount();
    }

    /**
     * Sends the preloader flag and the current global coordinate strings. These can be empty when
     * no fix has arrived yet.
     */
    private void requestHomePageData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }

    /**
     * 设置已读和未读
     */
    public void handlerUnReadPoint() {
        if (mNewsfeedUnreadNum == null) return;
        mPartTimeUnread.setVisibility(BaseApplication.isParttimeUnread ? View.VISIBLE : View.GONE);
        mFreelancerUnread.setVisibility(BaseApplication.isFreelancerTimeUnread ? View.VISIBLE : View.GONE);
        mFullTimeUnreadNum.setVisibility(BaseApplication.isFullTimeUnread ? View.VISIBLE : View.GONE);
        mRewardsUnreadNum.setVisibility(BaseApplication.isPromotionsUnread ? View.VISIBLE : View.GONE);
        mNewsfeedUnreadNum.setVisibility(BaseApplication.isNewsFeedUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * 首页信息请求成功
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHomePageDataSuccess(HomePageData homePageData) {
        // Turning the flag off here means later refreshes show only the pull-to-refresh spinner,
        // not the full overlay.
        isNeedShowPreloader = false;  //首次请求成功后不再显示预加载进度
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
        // The banner list is replaced on each success, and showBanner2View rebuilds the image list
        // from it.
        mBannerBeanList.clear();
        mBannerBeanList.addAll(homePageData.banner);
        showBanner2View();
        setThemeData(homePageData.theme);

        // 工作兼职行业: 收集 F & B 行业 id
        if (!CheckUtil.isEmpty(homePageData.part_time_industry)) {
            mFBIndustoryIds.clear();
            for (int i = 0; i < homePageData.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry parttimeIndustry = homePageData.part_time_industry.get(i);
                if (parttimeIndustry.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(parttimeIndustry.industry_id);
                }
            }
        }

        // 工作兼职岗位 - F&B
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.industry)) {
            mTvFbJobs.setVisibility(View.VISIBLE);
            mRvFbJobs.setVisibility(View.VISIBLE);
            mFBJobDatas.clear();
            mFBJobDatas.addAll(homePageData.ad_hoc_job.industry);
            mFbJobAdapter.notifyDataSetChanged();
        } else {
            mTvFbJobs.setVisibility(View.GONE);
            mRvFbJobs.setVisibility(View.GONE);
        }

        // 工作兼职岗位 - Safe Entry Ambassador
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.safe_entry_ambassador)) {
            mTvSafeJobs.setVisibility(View.VISIBLE);
            mRvSafeJobs.setVisibility(View.VISIBLE);
            mSafeJobDatas.clear();
            mSafeJobDatas.addAll(homePageData.ad_hoc_job.safe_entry_ambassador);
            mSafeJobAdapter.notifyDataSetChanged();
        } else {
            mTvSafeJobs.setVisibility(View.GONE);
            mRvSafeJobs.setVisibility(View.GONE);
        }

        // 工作兼职岗位 - Santosa
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.popular)) {
            mTvSantosJobs.setVisibility(View.VISIBLE);
            mRvSantosJobs.setVisibility(View.VISIBLE);
            mSantosJobDatas.clear();
            mSantosJobDatas.addAll(homePageData.ad_hoc_job.popular);
            mSantosJobAdapter.notifyDataSetChanged();
        } else {
            mTvSantosJobs.setVisibility(View.GONE);
            mRvSantosJobs.setVisibility(View.GONE);
        }

        // 工作兼职岗位 - Downtown
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.downtown)) {
            mTvDowntownJobs.setVisibility(View.VISIBLE);
            mRvDowntownJobs.setVisibility(View.VISIBLE);
            mDowntownJobDatas.clear();
            mDowntownJobDatas.addAll(homePageData.ad_hoc_job.downtown);
            mDowntownJobAdapter.notifyDataSetChanged();
        } else {
            mTvDowntownJobs.setVisibility(View.GONE);
            mRvDowntownJobs.setVisibility(View.GONE);
        }

        // Job tips also hide their title box and divider line when the list is empty.
        if (!CheckUtil.isEmpty(homePageData.job_tips)) {
            mJobTipsRv.setVisibility(View.VISIBLE);
            mLlJobTipsTitleBox.setVisibility(View.VISIBLE);
            mViewLineJobTips.setVisibility(View.VISIBLE);
            mJobTipsDatas.clear();
            mJobTipsDatas.addAll(homePageData.job_tips);
            mHomeJobTipsAdapter.notifyDataSetChanged();
        } else {
            mJobTipsRv.setVisibility(View.GONE);
            mLlJobTipsTitleBox.setVisibility(View.GONE);
            mViewLineJobTips.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty theme restores the defaults. Otherwise indexes 0, 1 and 2 set the ad-hoc,
     * e-wallet and full-time entries, so the theme list needs at least three elements. The CV
     * builder, news feed and freelancer entries keep what setDefaultThemeData set.
     */
    private void setThemeData(List<HomePageData.ThemeBean> theme) {
        if (CheckUtil.isEmpty(theme)) {
            setDefaultThemeData();
        } else {
            // 设置 单日工作兼职
            GlideImageEngine.get().imageLoad(mJobsIv, theme.get(0).image);
            mJobsTv.setText(theme.get(0).title);
            // 设置 e-Wallet
            GlideImageEngine.get().imageLoad(mRewardsIv, theme.get(1).image);
            mRewardsTv.setText(theme.get(1).title);
            // 设置 单日全职招聘
            GlideImageEngine.get().imageLoad(mFullTimeIv, theme.get(2).image);
            mFullTimeTv.setText(theme.get(2).title);
        }

    }

    /**
     * Default icons come from the app_malay drawables and titles from the shared string resources.
     */
    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        // 默认 单日工作兼职
        mJobsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_yyjobs_categroy);
        mJobsTv.setText(R.string.ad_hoc_jobs);
        // 默认 CV Builder
        mCVBuildIv.setImageResource(com.sollerex.app_malay.R.drawable.home_cv_build_categroy);
        mCVBuildTv.setText(CommUtils.getString(R.string.cv_creator));
        // 默认 Freelancer
        mFreelancerIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_freelancers_icon);
        mFreelancerCategoryTv.setText(CommUtils.getString(R.string.freelancers));
        // 默认 Training
        mFullTimeIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_training);
        mFullTimeTv.setText(CommUtils.getString(R.string.training));
        // 默认 News Feed
        mNewsFeedIv.setImageResource(com.sollerex.app_malay.R.drawable.home_newsfeed_categroy);
        mNewSFeedTv.setText(CommUtils.getString(R.string.news_feed));
        // 默认 e-Wallet
        mRewardsIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_e_wallet_vietnam_icon);
        mRewardsTv.setText(CommUtils.getString(R.string.e_wallet));
    }

    /**
     * Picks the greeting from the local hour: 0 to 11 is morning, 12 to 17 afternoon, 18 to 23
     * evening. For example 14 gives afternoon and 20 gives evening.
     */
    private void setGoodText() {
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
     * 设置 Banner
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {
        if (!CheckUtil.isEmpty(mBannerBeanList)) {
            mBannerImgUrlList.clear();
            for (HomePageData.BannerBean bannerBean : mBannerBeanList) {
                mBannerImgUrlList.add(bannerBean.image);
            }
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(VietnamHomeFragment.this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
            mBanner.setOnBannerListener((data, position) -> {
                HomePageData.BannerBean bannerBean = mBannerBeanList.get(position);
                // Each banner type opens a different target after the login check. Types not
                // listed open nothing, but the click is still reported below.
                switch (mBannerBeanList.get(position).type) {
                    case 1:
                        String href = mBannerBeanList.get(position).href;
                        String title = mBannerBeanList.get(position).title;
                        if (!TextUtils.isEmpty(href)) {
                            // This sentinel href starts the declaration flow, which needs a URL
                            // cached in preferences. Without one, a dialog asks the user to scan
                            // the QR code first.
                            if (href.equals("2019")) { // 判断是否是个人申报
                                // 读取缓存的申报 url
                                String checkPlaceUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                                if (!CheckUtil.isEmpty(checkPlaceUrl)) {
                                    String name = "";
                                    String mobileCode = "";
                                    String mobile = "";
                                    // Profile fields come from the cached profile object. Only the
                                    // name is URL-encoded, for example "An Le" becomes "An%20Le".
                                    // Each non-empty value is appended with "&", so the cached URL
                                    // is expected to already contain a query string.
                                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                    if (userProfile != null && userProfile.getData() != null) {
                                        name = userProfile.getData().getMember_name();
                                        mobileCode = NumberUtils.getMobileCode(userProfile.getData().getMember_mobile());
                                        mobile = NumberUtils.getRealMobile(userProfile.getData().getMember_mobile());
                                    }
                                    StringBuilder stringBuilder = new StringBuilder(checkPlaceUrl);
                                    if (!CheckUtil.isEmpty(name)) {
                                        stringBuilder.append("&name=").append(Uri.encode(name));
                                    }
                                    if (!CheckUtil.isEmpty(mobileCode)) {
                                        stringBuilder.append("&mobilecode=").append(mobileCode);
                                    }
                                    if (!CheckUtil.isEmpty(mobile)) {
                                        stringBuilder.append("&mobile=").append(mobile);
                                    }
                                    String result = stringBuilder.toString();
                                    YYLogUtils.e("url:" + result);
                                    GlobalWebActivity.startInstance("Declaration", result);
                                } else {
                                    CustomDialog customDialog1 = new CustomDialog(mActivity);
                                    customDialog1.setTitle(CommUtils.getString(R.string.alert))
                                            .setMessage(CommUtils.getString(R.string.please_scan_qr_code_first))
                                            .setPositiveButton(CommUtils.getString(R.string.ok), v -> customDialog1.dismiss())
                                            .show();
                                }
                            } else if (URLUtil.isValidUrl(href)) {
                                LoginInterceptorUtls.checkLogin(() -> GlobalWebActivity.startInstance(title, href));
                            }
                        }
                        break;
                    case 2:
                        // job_id is turned into a string, so a value of 0 becomes "0" and is
                        // skipped along with empty ids.
                        String jobId = "" + mBannerBeanList.get(position).job_id;
                        if (!TextUtils.isEmpty(jobId) && !jobId.equals("0")) {
                            LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId));
                        }
                        break;
                    case 4:
                        // 游戏中心
                        LoginInterceptorUtls.checkLogin(this::startGameWeb);
                        break;
                    case 5:
                        // 年度账单做登录拦截
                        LoginInterceptorUtls.checkLogin(() -> {
                            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            // The login token is sent as a query parameter of the report page.
                            String yearUrl = "https://common.jobapp.example/" + "year?token=" + token;
                            GlobalWebActivity.startInstance("YY Annual Report", yearUrl, true);
                        });
                        break;
                    case 7:
                        // Employer Job Details
                        String keyword = mBannerBeanList.get(position).employer_name;
                        if (!TextUtils.isEmpty(keyword)) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                if (YYRouterService.appService != null)
                                    YYRouterService.appService.startJobSearchResultActivity(keyword);
                            });
                        }
                        break;
                    case 9:
                        //奖励积分
                        LoginInterceptorUtls.checkLogin(() -> {
                            if (YYRouterService.partTimeComponentService != null) {
                                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
                            }
                        });
                        break;
                    case 10: // 邀请好友
                        LoginInterceptorUtls.checkLogin(() -> InviteFriendsActivity.startInstance());
                        break;
                }
                // Every click is reported with the banner id and "1" after the switch, whatever
                // the type and even when nothing opened. mPresenter must already exist at that
                // point.
                mPresenter.bannerClick(bannerBean.id, "1");
            });
            mBanner.start();
        } else {
            // 没有轮播图时清空列表
            mBannerImgUrlList.clear();
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(VietnamHomeFragment.this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        boolean isSeen = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String videoUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        // 游戏中心的视频看一遍就不在看了
        if (CheckUtil.isEmpty(videoUrl) || isSeen) {

            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            // The Handler is created on the thread running the click, the main thread, and
            // receives replies from the game screen. A message with what 2 carries "phone_num",
            // which is dialled; all other values are ignored.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    switch (msg.what) {
                        case 2:
                            String data = msg.getData().getString("phone_num");
                            Log.e("Main", "data：" + data);
                            YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, data);
                            break;
                        default:
                            break;
                    }
                }
            };

            // The Messenger goes in as replyTo of a Message. Message is Parcelable, so the game
            // activity can read it from the intent extra and reply through it.
            Message message = new Message();
            Messenger messenger = new Messenger(handler);
            message.replyTo = messenger;


            String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            // The token is appended directly after "bearer" with no separator.
            String gameUrl = "https://farm.jobapp.example?token=bearer" + token;
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", gameUrl);
            intent.putExtra("message", message);

            startActivity(intent);
        } else {
            GameFarmIntroduceVideoActivity.startInstance(videoUrl);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public OtherHomePresenter createPresenters() {
        return new OtherHomePresenter(this);
    }

    /**
     * 设置用户信息
     */
    public void setUserProfile(String yyPayTotal, String salaryTotal, String rewardPoints) {
        YYLogUtils.w("getAllMoney - yypayTotal:" + yyPayTotal + " salaryTotal:" + salaryTotal + " rewardPoints:" + rewardPoints);
        if (mTvWalletMoney == null) return;
        String money = NumberUtils.formatMoney(salaryTotal + "");
        mTvWalletMoney.setText(money);
    }

    /**
     * 设置通知 Badge 未读角标
     */
    public void setNotificationUnReadCount(String count) {
        if (!CheckUtil.isEmpty(count)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(count);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    /**
     * When the fragment is shown again through show/hide tab switching, onResume does not run, so
     * the unread count is refreshed here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    /**
     * Refreshes the unread count, the greeting for the current hour and the currency sign each
     * time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.initNewsFeedNoHandleData();
        setGoodText();
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    @Override
    public void onPause() {
        // Closes the GPS prompt so it does not stay up after the screen leaves.
        super.onPause();
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    /**
     * The spinner is stopped by onHomePageDataSuccess or RequestFailed, not here. The three
     * LiveEventBus posts tell other observers to refresh as well.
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
     * Returns if the views are not bound. Otherwise it scrolls to the top first, and autoRefresh
     * then starts the spinner and reaches onRefresh through the listener.
     */
    public void scrollTopRefresh() {
        if (mScrollView == null || mRefreshLayout == null) return;
        mScrollView.scrollTo(0, 0);
        mRefreshLayout.autoRefresh();
    }

    //获取定位地址
    private void getLocationGEO(MyLatLng myLatLng, boolean isJump) {
        mPresenter.getGoogleGeoPlace(myLatLng.latitude, myLatLng.longitude, isJump);
    }

    @Override
    public void onLocationInSingapore(boolean isIn) {
        LoadingDialogManager.get().dismissLoading();
        if(isIn){
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId,
                        YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        }else{
            ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
        }
    }

    /**
     * With no stored coordinates, the GPS and permission check must pass, and then one fix is
     * saved and geocoded with isJump false. If the check fails, only the store id is saved. With
     * stored coordinates it uses the cached isInSingapore value: 0 geocodes with isJump true, 1
     * opens the store, 2 shows the toast, and any other value does nothing.
     */
    public void getLastLocationToJump(String storeId) {
        this.mStoreId = storeId;
        if (CheckUtil.isEmpty(YYLocationConfig.myLatitude) || CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps gps) {
                        LoadingDialogManager.get().dismissLoading();
                        YYLocationConfig.myLatitude = "" + gps.getLatitude();
                        YYLocationConfig.myLongitude = "" + gps.getLongitude();
                        getLocationGEO(new MyLatLng(gps.getLatitude(), gps.getLongitude()), false);
                    }
                });
            }
        }else{
            if(YYLocationConfig.isInSingapore ==0){
                // The stored strings came from concatenating doubles, so they parse back as
                // numbers, for example "10.8" becomes 10.8.
                getLocationGEO(new MyLatLng(Double.parseDouble(YYLocationConfig.myLatitude),Double.parseDouble(YYLocationConfig.myLongitude)), true);
            }else if(YYLocationConfig.isInSingapore ==1){
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId,
                            YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            }else if(YYLocationConfig.isInSingapore ==2){
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        }
    }


}
