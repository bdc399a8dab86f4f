/*
 * Drives the home screen: it binds the category tiles, banner, ad hoc job rows and job tips grid,
 * asks OtherHomePresenter for home data, and fills each section from the HomePageData that comes
 * back through the IHomeView callbacks. init attaches adapters and click handlers before the first
 * request, so a response always finds its adapters. The first request uses whatever coordinates
 * YYLocationConfig already holds, and another follows for each fix delivered to getLocationLatlng.
 * Every list adapter wraps a field list that is cleared and refilled in place, never replaced.
 * Coordinates, unread flags and the app country are shared through static state in
 * YYLocationConfig and BaseApplication, and public methods such as setUserProfile let other code
 * push wallet, badge and unread data into the views.
 */
package com.sollerex.app_indonesia.ui.main;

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
import com.sollerex.app_indonesia.R;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements IHomeView to receive presenter results and OnRefreshListener for pull to refresh;
 * mActivity and mPresenter, used throughout, come from BasicFragment.
 */
public class IndonesiaHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {

    private View mIvNotifyIcon;
    public TextView mTvBadgeNum;


    public TextView mTitleBarText;
    private boolean isGpsEnable = true;
    public LinearLayout mNewsFeedLl;
    public View mCVBuildLl;

    /**
     * Store id saved by getLastLocationToJump so that onLocationInSingapore, which runs after the
     * asynchronous geo lookup, can still open that store.
     */
    private String mStoreId;
    public LinearLayout mYYJobsLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mFullTimeLl;
    public LinearLayout mFreelancerLl;
    private Banner mBanner;

    public TextView mTvWalletMoney;


    private TextView mTvNewsFeedRepalyCount;
    public View mNewsfeedUnreadNum;
    public View mRewardsUnreadNum;
    public View mCvCreatorUnreadNum;
    private View mFulltimeUnreadNum;
    public View mParttimeUnread;
    public View mFreelancerUnread;
    public View mIconWalletView;

    private ImageView mJobsIv;
    private TextView mJobsTv;
    private TextView mCVBuildTv;
    private TextView mFreelancerCategoryTv;
    private ImageView mFreelancerIv;

    private TextView mNewSFeedTv;
    private ImageView mCVBuildIv;
    private ImageView mNewsFeedIv;
    private TextView mRewardsTv;
    private ImageView mRewardsIv;
    private TextView mFullTimeTv;
    private ImageView mFullTimeIv;

    private RecyclerView mJobTipsRv;
    private TextView mTvJobTipsAll;

    private SmartRefreshLayout mRefreshLayout;

    private BannerGlobalAdapter mBannerGlobalAdapter;

    /**
     * Industry ids whose names contain "F & B", rebuilt on each successful load that carries a
     * non-empty part_time_industry list; an empty list keeps the previous ids. Every row header
     * click passes this same list to startPartJobMainActivity.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();

    private NestedScrollView mScrollView;

    private TextView mWalletSGD;
    public ViewGroup mClHomeWallet;

    private ProgressBar mProgressBar;

    private View mViewProgressBg;

    /**
     * True until the first successful home load; while true, RequestBefore shows the progress bar
     * and its backdrop, and the flag is also passed to getHomePageData. A failed load leaves it
     * true, so the overlay comes back on the next attempt.
     */
    private boolean isNeedShowPreloader = true;

    /**
     * Latest news feed unread count, null until getNewsFeedUnreadSuccess first runs; the news feed
     * tile treats null the same as zero.
     */
    private Integer mNewsFeedRepalyCount;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_indonesia_home;
    }

    /**
     * Backing list for the job tips adapter; it is cleared and refilled in place, so the adapter
     * built in initRV always sees the current data.
     */
    private List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();
    private List<HomePageData.FoodBean> mFoodDatas = new ArrayList<>();
    private List<HomePageData.PromotionBean> mPromotionDatas = new ArrayList<>();
    private List<HomePageData.EmployerBean> mEmployerDatas = new ArrayList<>();

    /**
     * Image URLs built from mBannerBeanList in the same order, so one banner position indexes both
     * lists. BannerGlobalAdapter is built once around this exact list, which is why it is refilled
     * rather than reassigned.
     */
    private List<String> mBannerImgUrlList = new ArrayList<>();

    private ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();

    /**
     * Binds every view reference from the inflated layout; all later methods rely on these fields,
     * and the country checks here hide the same tiles that setThemeData later skips when mapping
     * theme entries.
     */
    @Override
    public void initViews(View mRootView) {

        View viewStatusYyJobs = mRootView.findViewById(R.id.view_status_yy_jobs);
        StatusBarUtils.setHeightAndPadding(mActivity, viewStatusYyJobs);

        mIvNotifyIcon = mRootView.findViewById(R.id.iv_notify_icon);

        // 通知的小红点
        mTvBadgeNum = (TextView) mRootView.findViewById(R.id.tv_badge_num);

        mTitleBarText = (TextView) mRootView.findViewById(R.id.tv_title_bar);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mBanner = (Banner) mRootView.findViewById(R.id.banner_main_home);

        mProgressBar = mRootView.findViewById(R.id.progress_bar);
        mViewProgressBg = mRootView.findViewById(R.id.view_progress_bg);

        mClHomeWallet = mRootView.findViewById(R.id.cl_home_wallet);
        mTvWalletMoney = mRootView.findViewById(R.id.tv_wallet_money);
        mWalletSGD = mRootView.findViewById(R.id.wallet_sgd);

        // 资讯 待读View
        mNewsfeedUnreadNum = mRootView.findViewById(R.id.view_newsfeed_unread);

        // 优惠券 待读View
        mRewardsUnreadNum = mRootView.findViewById(R.id.view_rewards_unread);

        // 简历构建 待读View
        mCvCreatorUnreadNum = mRootView.findViewById(R.id.view_cv_creator_unread);

        // 全职招聘 待读View
        mFulltimeUnreadNum = mRootView.findViewById(R.id.view_fulltime_unread);

        // 兼职招聘 待读View
        mParttimeUnread = mRootView.findViewById(R.id.view_parttime_unread);

        // 自由职业者 待读View
        mFreelancerUnread = mRootView.findViewById(R.id.view_freelancer_unread);

        //job tips 标题
        mLlJobTipsTitleBox = mRootView.findViewById(R.id.ll_job_tips_title_box);

        mViewLineJobTips = mRootView.findViewById(R.id.view_line_job_tips);

        mIconWalletView = mRootView.findViewById(R.id.icon_wallet);

        mCVBuildLl = mRootView.findViewById(R.id.ll_training);
        mYYJobsLl = (LinearLayout) mRootView.findViewById(R.id.ll_yy_jobs);
        mNewsFeedLl = (LinearLayout) mRootView.findViewById(R.id.ll_newsfeed);
        mRewardsLl = (LinearLayout) mRootView.findViewById(R.id.ll_rewards);
        mFullTimeLl = (LinearLayout) mRootView.findViewById(R.id.ll_fulltime_jobs);
        mFreelancerLl = mRootView.findViewById(R.id.ll_freelancer);
        mTvNewsFeedRepalyCount = (TextView) mRootView.findViewById(R.id.tv_newsfeed_replay_count);

        mJobsIv = mRootView.findViewById(R.id.iv_category_yyjobs);
        mJobsTv = mRootView.findViewById(R.id.tv_category_parttime);
        mCVBuildIv = mRootView.findViewById(R.id.iv_category_training);
        mCVBuildTv = mRootView.findViewById(R.id.tv_category_training);
        mNewsFeedIv = mRootView.findViewById(R.id.iv_category_newsfeed);
        mNewSFeedTv = mRootView.findViewById(R.id.tv_category_newsfeed);
        mRewardsIv = mRootView.findViewById(R.id.iv_category_rewards);
        mRewardsTv = mRootView.findViewById(R.id.tv_category_rewards);
        mFullTimeIv = mRootView.findViewById(R.id.iv_category_fulltime);
        mFullTimeTv = mRootView.findViewById(R.id.tv_category_fulltime);

        //根据国家做区分
        if (BaseApplication.APP_COUNTRY == 16) {
            // Country code 16 hides both the rewards tile and the wallet card, while 19 hides only
            // the rewards tile; setThemeData keeps the same split when it assigns theme entries to
            // tiles.
            mRewardsLl.setVisibility(View.GONE);
            mClHomeWallet.setVisibility(View.GONE);
        } else if (BaseApplication.APP_COUNTRY == 19) {
            //需要隐藏积分
            mRewardsLl.setVisibility(View.GONE);
        }

        // 工作贴士
        mJobTipsRv = (RecyclerView) mRootView.findViewById(R.id.recycler_view_job_tips);
        mTvJobTipsAll = mRootView.findViewById(R.id.tv_jobtips_view_all);

        mFreelancerIv = mRootView.findViewById(R.id.iv_category_freelancer);
        mFreelancerCategoryTv = mRootView.findViewById(R.id.tv_category_freelancer);

        mScrollView = mRootView.findViewById(R.id.scrollView);

        // fb
        mTvFbJobs = mRootView.findViewById(R.id.tv_fb_jobs);
        mRvFbJobs = mRootView.findViewById(R.id.rv_fb_jobs);

        // safe entry
        mTvSafeJobs = mRootView.findViewById(R.id.tv_safe_jobs);
        mRvSafeJobs = mRootView.findViewById(R.id.rv_safe_jobs);

        // sentosa
        mTvSentosaJobs = mRootView.findViewById(R.id.tv_sentosa_jobs);
        mRvSentosaJobs = mRootView.findViewById(R.id.rv_sentosa_jobs);

        //london
        mTvLondonJobs = mRootView.findViewById(R.id.tv_jobs_in_london_area);
        mRvLondonJobs = mRootView.findViewById(R.id.rv_jobs_in_london_area);

        // downtown
        mTvDowntownJobs = mRootView.findViewById(R.id.tv_downtown_jobs);
        mRvDowntownJobs = mRootView.findViewById(R.id.rv_downtown_jobs);

        // For country 19 the downtown row header gets a fixed English title instead of the layout
        // text.
        if (BaseApplication.APP_COUNTRY == 19) {
            mTvDowntownJobs.setText("Available Shifts");
        }

    }


    /**
     * Each ad hoc row pairs a data list with an adapter built around it at field initialization;
     * onHomePageDataSuccess only clears and refills the list, so the list field must never be
     * reassigned or the adapter would keep showing the old one.
     */
    private List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    private HomePartJobAdapter mFbJobAdapter = new HomePartJobAdapter(mFBJobDatas);
    private View mTvFbJobs;
    private RecyclerView mRvFbJobs;
    private List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSafeJobAdapter = new HomePartJobAdapter(mSafeJobDatas);
    private List<HomePageData.SimplePartJob> mSentosaJobDatas = new ArrayList<>();
    private List<HomePageData.SimplePartJob> mLondonJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSentosaJobAdapter = new HomePartJobAdapter(mSentosaJobDatas);
    private HomePartJobAdapter mLondonJobAdapter = new HomePartJobAdapter(mLondonJobDatas);
    private View mTvSafeJobs;
    private RecyclerView mRvSafeJobs;
    private View mTvSentosaJobs;
    private RecyclerView mRvSentosaJobs;

    private List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private HomePartJobAdapter mDowntownJobAdapter = new HomePartJobAdapter(mDowntownJobDatas);
    private TextView mTvDowntownJobs;
    private RecyclerView mRvDowntownJobs;
    private TextView mTvLondonJobs;
    private RecyclerView mRvLondonJobs;
    private ViewGroup mLlJobTipsTitleBox;
    private View mViewLineJobTips;

    /**
     * Created in initRV rather than at declaration, so initRV has to run before any home data
     * arrives.
     */
    private HomeJobTipsAdapter mHomeJobTipsAdapter;

    /**
     * Order matters: row adapters and the tips adapter are attached before initData starts the
     * first request, and setThemeData(null) puts default icons and labels on every tile, which a
     * later theme only partly overwrites.
     */
    @Override
    public void init() {

        initRV();

        initListener();

        initData();

        setThemeData(null);

        // The location lookup is deferred by 250 ms on the shared handler; once a fix arrives,
        // getLocationLatlng requests the home page again with fresh coordinates.
        CommUtils.getHandler().postDelayed(() -> getLocationToCache(), 250);

        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
        // Country 9 gets a 14sp currency sign and every other country 9sp; onResume refreshes the
        // sign text but never its size.
        if (BaseApplication.APP_COUNTRY == 9) {
            //展示金钱需要适配
            mWalletSGD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            mWalletSGD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        }

    }


    /**
     * Every ad hoc row uses a horizontal LinearLayoutManager with its own GallerySnapHelper, and
     * each click handler reads job_id from the same list its adapter wraps, so the clicked
     * position always matches the item shown.
     */
    private void initRV() {


        /// fb
        mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvFbJobs.setAdapter(mFbJobAdapter);
        GallerySnapHelper mFbSnapHelper = new GallerySnapHelper();
        mFbSnapHelper.attachToRecyclerView(mRvFbJobs);
        mFbJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mFBJobDatas.get(position).job_id);
        });

        /// safe
        mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvSafeJobs.setAdapter(mSafeJobAdapter);
        GallerySnapHelper mSafeSnapHelper = new GallerySnapHelper();
        mSafeSnapHelper.attachToRecyclerView(mRvSafeJobs);
        mSafeJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mSafeJobDatas.get(position).job_id);
        });

        /// sentosa
        mRvSentosaJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvSentosaJobs.setAdapter(mSentosaJobAdapter);
        GallerySnapHelper mSentosaSnapHelper = new GallerySnapHelper();
        mSentosaSnapHelper.attachToRecyclerView(mRvSentosaJobs);
        mSentosaJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mSentosaJobDatas.get(position).job_id);
        });

        /// london
        mRvLondonJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvLondonJobs.setAdapter(mLondonJobAdapter);
        GallerySnapHelper mLondonSnapHelper = new GallerySnapHelper();
        mLondonSnapHelper.attachToRecyclerView(mRvLondonJobs);
        mLondonJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mLondonJobDatas.get(position).job_id);
        });

        /// downtown all
        mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
        GallerySnapHelper mDowntownJobSnapHelper = new GallerySnapHelper();
        mDowntownJobSnapHelper.attachToRecyclerView(mRvDowntownJobs);
        mDowntownJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mDowntownJobDatas.get(position).job_id);
        });

        // Job tips show as a two-column grid; taps are handled as child clicks, not item clicks,
        // so only the child views the adapter registers react.
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);
        // 工作贴士详情
        mHomeJobTipsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomePageData.JobTipsBean homeJobTipsBean = mJobTipsDatas.get(position);
            // After the login check, the saved user token and the tapped tip's fields go to the
            // app service; when appService is null the tap does nothing.
            LoginInterceptorUtls.checkLogin(() -> {
                String sToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                if (YYRouterService.appService != null) {
                    YYRouterService.appService.startJobTipsDetailActivity(
                            homeJobTipsBean.title,
                            homeJobTipsBean.url,
                            homeJobTipsBean.comment_url,
                            sToken,
                            homeJobTipsBean.id,
                            homeJobTipsBean.description,
                            homeJobTipsBean.cover_image,
                            homeJobTipsBean.liked,
                            homeJobTipsBean.likes_count,
                            homeJobTipsBean.comments_count);
                }

            });
        });
    }

    /**
     * Every click stream uses throttleFirst(1, SECONDS): the first tap passes and further taps
     * within the next second are dropped, so a double tap opens one screen. Most handlers run
     * inside LoginInterceptorUtls.checkLogin and send a tracker event after navigating.
     */
    @SuppressLint("CheckResult")
    private void initListener() {

        // Pull to refresh only; load more is off, and this fragment is the listener, so both a
        // pull and autoRefresh end in onRefresh.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        // london
        RxView.clicks(mTvLondonJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The London header opens the part job list with the F&B ids and flags (false,
                    // true, false), the same flags the popular header passes below.
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, true, false);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        // 钱包点击
        RxView.clicks(mClHomeWallet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // The wallet card switches the host activity to tab index 1 instead of
                        // opening a new screen.
                        select2TabPage(1);
                    });
                });

        RxView.clicks(mYYJobsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            // The ad hoc tile opens the part job list at tab index 0, while the
                            // row headers pass the industry id list and three flags.
                            YYRouterService.countryPageService.startPartJobMainActivity(0);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });


        //Notification
        RxView.clicks(mIvNotifyIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.appService != null) {
                            YYRouterService.appService.startNotificationActivity();
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
                    });
                });

        // mTvFbJobs
        RxView.clicks(mTvFbJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Flags (false, false, false) belong to the F&B row; the safe entry row passes
                    // true first, the popular and London rows true second, and the downtown row
                    // true third.
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, false);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        // safe Entry Ambassador
        RxView.clicks(mTvSafeJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, true, false, false);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        // popular
        RxView.clicks(mTvSentosaJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, true, false);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        // tv_downtown_jobs
        RxView.clicks(mTvDowntownJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, true);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        // The tracker event is sent on every throttled tap, outside the login check that
        // gotoCVBuildModule performs, so it fires even when login is still pending.
        RxView.clicks(mCVBuildLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //检查登录后进入简历构建
                    gotoCVBuildModule();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Yummy_Food_Btn");
                });

        RxView.clicks(mNewsFeedLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        LoginInterceptorUtls.checkLogin(() -> {
                            // A positive stored unread count opens the unread news feed list; null
                            // or zero switches the host to tab index 2 instead.
                            if (mNewsFeedRepalyCount != null && mNewsFeedRepalyCount > 0) {
                                //有新的未读
                                YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                            } else {
                                select2TabPage(2);
                            }
                            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_News_Feed_Btn");
                        });
                    });
                });

        RxView.clicks(mRewardsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        RewardsDailyActivity.startInstance();
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
                    });
                });

        RxView.clicks(mFullTimeLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    //点击全职招聘按钮，登陆拦截检查，跳转兼职页面，跳转参数3
                    LoginInterceptorUtls.checkLogin(() -> {
                        gotoPartTimePage(3);
                    });
                });

        // 更多得工作贴士
        RxView.clicks(mTvJobTipsAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.appService != null) {
                            YYRouterService.appService.startJobTipsActivity();
                        }
                    });
                });

        // 自由职业者模块入口
        RxView.clicks(mFreelancerLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // Opens the freelancer activity hosting FreelancerMainFragment, passing no
                        // extra arguments.
                        YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Home_Freelancer_Btn");
                    });

                });
    }


    /**
     * 跳转Part Time页面
     *
     * @param position 0：第一个tab；1：第二个tab;以此类推
     */
    private void gotoPartTimePage(int position) {
        // When countryPageService is null the call is skipped with no feedback.
        if (YYRouterService.countryPageService != null) {
            YYRouterService.countryPageService.startPartJobMainActivity(position);
        }
    }


    /**
     * 跳转详情页得方法
     *
     * @param jobId
     */
    private void gotoPartJobDetailPage(String jobId) {
        // jobId comes from a row list's job_id or a banner's job_id string; navigation waits for
        // the login check.
        LoginInterceptorUtls.checkLogin(() -> {
            YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
        });
    }

    //登录后跳转到简历构建页面
    private void gotoCVBuildModule() {
        LoginInterceptorUtls.checkLogin(() -> YYResumeActivity.startInstance(null, null));
    }

    /**
     * Only tourists get an explicit "0"; for signed-in users the amount stays as laid out until
     * setUserProfile writes it.
     */
    private void initTopMoney() {

        //是否游客
        if (BaseApplication.isTourist) {
            mTvWalletMoney.setText("0");
        }
    }

    /**
     * 选择到tab
     *
     * @param position
     */
    private void select2TabPage(int position) {
        // The host must be IndonesiaMainActivity, because requireActivity() is cast to it before
        // switchFragment(position) runs.
        IndonesiaMainActivity activity = (IndonesiaMainActivity) requireActivity();
        if (activity != null) {
            activity.switchFragment(position);
        }
    }

    /**
     * Opens a food store's detail page once the user's position is known. With cached coordinates,
     * isInSingapore chooses the path: 0 starts a geo lookup, 1 opens the store at once, 2 shows a
     * toast, and any other value does nothing. Without cached coordinates a one-time fix is
     * fetched first.
     */
    public void getLastLocationToJump(String storeId) {
        // Saved before any branch so the asynchronous onLocationInSingapore can reach the same
        // store.
        this.mStoreId = storeId;
        //一种为已获取到经纬度------根据经纬度 控制逻辑
        if (!CheckUtil.isEmpty(YYLocationConfig.myLatitude) && !CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            //是都再新加坡内
            if (YYLocationConfig.isInSingapore == 0) {
                String myLatitude = YYLocationConfig.myLatitude;
                String myLongitude = YYLocationConfig.myLongitude;
                // The cached strings are parsed back to doubles; they were written as
                // gps.getLatitude() + "", so for example 1.35 was stored as "1.35".
                MyLatLng myLatLng = new MyLatLng(Double.parseDouble(myLatitude), Double.parseDouble(myLongitude));
                //调用presenter逻辑
                getLocationGEO(myLatLng, true);
            } else if (YYLocationConfig.isInSingapore == 1) {
                //新加坡
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (YYLocationConfig.isInSingapore == 2) {
                //不在新加坡
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        } else {
            //为null
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                // Runs only when the GPS and permission check passes, otherwise nothing happens;
                // this loading dialog is dismissed in onChanged below and again in
                // onLocationInSingapore.
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps gps) {
                        LoadingDialogManager.get().dismissLoading();
                        // The fix is cached as strings for later calls, then the geo lookup runs
                        // with isFromMyself false, whereas the cached path passes true.
                        YYLocationConfig.myLatitude = gps.getLatitude() + "";
                        YYLocationConfig.myLongitude = gps.getLongitude() + "";
                        MyLatLng mMyLatLng = new MyLatLng(gps.getLatitude(), gps.getLongitude());
                        getLocationGEO(mMyLatLng, false);
                    }
                });
            }
        }
    }


    /**
     * Bridges to the presenter's geo lookup; isFromMyself is true for cached coordinates and false
     * for a fresh fix.
     */
    private void getLocationGEO(MyLatLng latLng, boolean isFromMyself) {
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude, isFromMyself);
    }

    /**
     * The presenter receives this fragment as its IHomeView, so its results come back through the
     * IHomeView methods overridden here, such as RequestBefore, RequestFailed and
     * onHomePageDataSuccess.
     */
    @Override
    public OtherHomePresenter createPresenters() {
        return new OtherHomePresenter(this);
    }


    /*
        获取最新的缓存数据
     */
    private void getLocationToCache() {
        // With location permission already granted, the fix is requested at once; otherwise
        // PermissionEngine asks for fine and coarse location and runs getLocationLatlng from its
        // grant callback.
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity,
                    () -> getLocationLatlng(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    /**
     * With GPS on, observes OnceLastLocationManager with this fragment as lifecycle owner, so the
     * observer is dropped when the fragment's lifecycle ends; with GPS off it only logs and clears
     * isGpsEnable.
     */
    private void getLocationLatlng() {
        boolean isCheckGPS = CheckGPSDialogUtil.get().checkOpenGPS(mActivity);
        if (isCheckGPS) {
            isGpsEnable = true;
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps gps) {
                    LoadingDialogManager.get().dismissLoading();
                    YYLogUtils.w("HomeFragment-首页获取到经纬度了");
                    // Each emission overwrites both the user's coordinates and the nearby merchant
                    // center, then reloads the home page, so every fix triggers one more home
                    // request.
                    YYLocationConfig.myLatitude = gps.getLatitude() + "";
                    YYLocationConfig.myLongitude = gps.getLongitude() + "";
                    // 地图tab默认取当前定位为中心点
                    YYLocationConfig.nearbyMerchantSelectLatitude = gps.getLatitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLongitude = gps.getLongitude() + "";
                    //获取到经纬度了，进行首页接口请求
                    requestHomePageData();
                }
            });
        } else {
            YYLogUtils.w("没有打开GPS开关");
            isGpsEnable = false;
        }
    }

    /**
     * 首页数据得加载
     */
    private void initData() {
        initTopMoney();
        requestHomePageData();
    }

    /**
     * 请求首页数据请求
     */
    private void requestHomePageData() {
        // Creates the presenter if none is set yet, so the request always has a target;
        // initNewsFeedNoHandleData does the same.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Coordinates may still be empty on the first call from init; the call made after a
        // location fix sends real values.
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }


    @Override
    public void RequestBefore() {
        // The overlay appears only for loads before the first success; later loads rely on the
        // pull refresh header.
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the refresh header and hides the overlay but leaves isNeedShowPreloader unchanged, so
     * the overlay returns on the next load if none has succeeded yet.
     */
    @Override
    public void RequestFailed() {
        //request failed
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHomePageDataSuccess(HomePageData homePageData) {

        // From here on RequestBefore skips the overlay for every later load.
        isNeedShowPreloader = false;
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);

        // banner
        mBannerBeanList.clear();
        // The bean list is refilled in place before showBanner2View rebuilds the parallel image
        // list from it.
        mBannerBeanList.addAll(homePageData.banner);
        showBanner2View();

        // 三个菜单
        setThemeData(homePageData.theme);

        /// ad hoc
        if (!CheckUtil.isEmpty(homePageData.part_time_industry)) {
            // Cleared only when new industries arrived. Example: names "F & B Service" and
            // "Retail" add just the first id, since the match is a plain case-sensitive contains
            // on "F & B".
            mFBIndustoryIds.clear();
            for (int i = 0; i < homePageData.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry parttimeIndustry = homePageData.part_time_industry.get(i);
                if (parttimeIndustry.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(parttimeIndustry.industry_id);
                }
            }
        }
        // The London row exists only for country 17; every other country hides it whatever the
        // data holds.
        if (BaseApplication.APP_COUNTRY == 17) {
            if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.london)) {
                mTvLondonJobs.setVisibility(View.VISIBLE);
                mRvLondonJobs.setVisibility(View.VISIBLE);
                mLondonJobDatas.clear();
                mLondonJobDatas.addAll(homePageData.ad_hoc_job.london);
                mLondonJobAdapter.notifyDataSetChanged();
            } else {
                mTvLondonJobs.setVisibility(View.GONE);
                mRvLondonJobs.setVisibility(View.GONE);
            }
        } else {
            mTvLondonJobs.setVisibility(View.GONE);
            mRvLondonJobs.setVisibility(View.GONE);
        }

        // Each remaining row follows one rule: a non-empty list shows header and row and refills
        // the adapter's list; when CheckUtil.isEmpty reports the list empty, both views are hidden
        // and the old items stay in the hidden adapter.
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


        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.safe_entry_ambassador)) {
            // safe
            mTvSafeJobs.setVisibility(View.VISIBLE);
            mRvSafeJobs.setVisibility(View.VISIBLE);
            mSafeJobDatas.clear();
            mSafeJobDatas.addAll(homePageData.ad_hoc_job.safe_entry_ambassador);
            mSafeJobAdapter.notifyDataSetChanged();
        } else {
            mTvSafeJobs.setVisibility(View.GONE);
            mRvSafeJobs.setVisibility(View.GONE);
        }


        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.popular)) {
            // popular
            mTvSentosaJobs.setVisibility(View.VISIBLE);
            mRvSentosaJobs.setVisibility(View.VISIBLE);
            mSentosaJobDatas.clear();
            mSentosaJobDatas.addAll(homePageData.ad_hoc_job.popular);
            mSentosaJobAdapter.notifyDataSetChanged();
        } else {
            mTvSentosaJobs.setVisibility(View.GONE);
            mRvSentosaJobs.setVisibility(View.GONE);
        }


        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.downtown)) {
            // downtown
            mTvDowntownJobs.setVisibility(View.VISIBLE);
            mRvDowntownJobs.setVisibility(View.VISIBLE);
            mDowntownJobDatas.clear();
            mDowntownJobDatas.addAll(homePageData.ad_hoc_job.downtown);
            mDowntownJobAdapter.notifyDataSetChanged();
        } else {
            mTvDowntownJobs.setVisibility(View.GONE);
            mRvDowntownJobs.setVisibility(View.GONE);
        }

        // job tips
        if (!CheckUtil.isEmpty(homePageData.job_tips)) {
            // Job tips toggle their title box and divider line together with the grid.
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
     * Rebuilds the image URL list from mBannerBeanList and pushes it to the banner. The adapter,
     * lifecycle observer and indicator are set up only on first use; later calls just notify the
     * same adapter. The click listener is set again on every call with data and always reads
     * mBannerBeanList, so it follows the newest beans.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {

        if (!CheckUtil.isEmpty(mBannerBeanList)) {

            mBannerImgUrlList.clear();

            for (HomePageData.BannerBean banner : mBannerBeanList) {
                mBannerImgUrlList.add(banner.image);
            }

            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }

            // Clicks are routed by the bean's type; after the switch the click is reported to the
            // presenter with the banner id, including for types that break early or match no case.
            mBanner.setOnBannerListener((data, position) -> {

                HomePageData.BannerBean bannerBean = mBannerBeanList.get(position);

                switch (mBannerBeanList.get(position).type) {
                    case 1:

                        String href = mBannerBeanList.get(position).href;
                        String webTitle = mBannerBeanList.get(position).title;
                        // A type 1 banner without href opens nothing; only the report is sent.
                        if (TextUtils.isEmpty(href)) {
                            break;
                        }
                        //如果是2019得这个，那就跳转到登记页面
                        if (href.equals("2019")) {
                            // The literal href "2019" opens the declaration page built from a URL
                            // cached in SPUtils, without a login check; any other href must pass
                            // URLUtil.isValidUrl.
                            String mUrlCode = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                            if (!CheckUtil.isEmpty(mUrlCode)) {
                                String checkCodeUrl = mUrlCode;
                                // Name and phone come from the cached user profile; a missing
                                // profile leaves all three values empty, so nothing is appended.
                                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                String member_name = "";
                                String mobilecode = "";
                                String mobile = "";
                                if (userProfile != null && userProfile.getData() != null) {
                                    member_name = userProfile.getData().getMember_name();
                                    String member_mobile = userProfile.getData().getMember_mobile();
                                    //set mobile code、
                                    mobilecode = NumberUtils.getMobileCode(member_mobile);
                                    mobile = NumberUtils.getRealMobile(member_mobile);
                                }
                                // Parameters are joined with "&", so the cached URL must already
                                // carry a query. Example: "base?code=A" with name "Ann Lee"
                                // becomes "base?code=A&name=Ann%20Lee" followed by the mobile
                                // parts; only the name is URL encoded.
                                StringBuilder stringBuilder = new StringBuilder(checkCodeUrl);
                                if (!CheckUtil.isEmpty(member_name)) {
                                    stringBuilder.append("&name=");
                                    stringBuilder.append(Uri.encode(member_name));
                                }
                                if (!CheckUtil.isEmpty(mobilecode)) {
                                    stringBuilder.append("&mobilecode=");
                                    stringBuilder.append(mobilecode);
                                }
                                if (!CheckUtil.isEmpty(mobile)) {
                                    stringBuilder.append("&mobile=");
                                    stringBuilder.append(mobile);
                                }
                                String fullUrl = stringBuilder.toString();
                                YYLogUtils.e("url:" + fullUrl);
                                GlobalWebActivity.startInstance("Declaration", fullUrl);
                            } else {
                                // Without a cached URL there is nothing to open, so an alert asks
                                // the user to scan a QR code first and its OK button only closes
                                // it.
                                CustomDialog customDialog = new CustomDialog(mActivity);
                                customDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.alert))
                                        .setMessage(CommUtils.getString(com.calderio.componentservice.R.string.please_scan_qr_code_first))
                                        .setPositiveButton(CommUtils.getString(com.calderio.componentservice.R.string.ok), view -> {
                                            customDialog.dismiss();
                                        }).show();
                            }

                        } else {
                            if (URLUtil.isValidUrl(href)) {
                                // Unlike the declaration path, ordinary links require login before
                                // the web page opens with the banner title.
                                LoginInterceptorUtls.checkLogin(() -> {
                                    GlobalWebActivity.startInstance(webTitle, href);
                                });
                            }
                        }
                        break;
                    case 2:
                        //进入招聘详情
                        String mJobId = "" + mBannerBeanList.get(position).job_id;
                        if (!TextUtils.isEmpty(mJobId) && !mJobId.equals("0")) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                YYRouterService.countryPageService.startPartJobDetailActivity(mJobId);
                            });
                        }
                        break;
                    case 4:
                        LoginInterceptorUtls.checkLogin(() -> {
                            // startGameWeb chooses between the intro video and the game page.
                            startGameWeb();
                        });
                        break;
                    case 5:
                        LoginInterceptorUtls.checkLogin(() -> {
                            // The annual report page receives the saved user token as a query
                            // parameter and opens with the extra true flag.
                            String sToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            String mYearUrl = "https://common.jobapp.example/year?token=" + sToken;
                            GlobalWebActivity.startInstance("YY Annual Report", mYearUrl, true);
                        });
                        break;
                    case 7:
                        // 跳转到搜索结果界面
                        String mEmployerName = mBannerBeanList.get(position).employer_name;
                        // An empty employer_name skips navigation; otherwise the name becomes the
                        // search term for the job search result page.
                        if (TextUtils.isEmpty(mEmployerName)) {
                            break;
                        }
                        LoginInterceptorUtls.checkLogin(() -> {
                            if (YYRouterService.appService != null) {
                                YYRouterService.appService.startJobSearchResultActivity(mEmployerName);
                            }
                        });
                        break;
                    case 9:
                        LoginInterceptorUtls.checkLogin(() -> {
                            if (YYRouterService.partTimeComponentService != null) {
                                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
                            }
                        });
                        break;
                    case 10://主动介绍好友
                        LoginInterceptorUtls.checkLogin(() -> {
                            //该国家下代理员工不弹出邀请好友
                            if (BaseApplication.APP_COUNTRY == 17) {
                                // For country 17 the invite page opens only when a cached profile
                                // exists and its agency_employee flag is false; each return exits
                                // only this login callback, so the banner click is still reported.
                                UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                if (userProfile == null || userProfile.getData() == null) {
                                    return;
                                }
                                if (userProfile.getData().agency_employee) {
                                    return;
                                }
                                InviteFriendsActivity.startInstance();
                            } else {
                                InviteFriendsActivity.startInstance();
                            }
                        });
                        break;
                    default:
                        break;
                }
                // 直接上报
                mPresenter.bannerClick(bannerBean.id, "1");
            });

            // Started again after every non-empty update; with no banners the list is emptied and
            // start is not called.
            mBanner.start();

        } else {
            // No banners: the list is emptied and the same one-time setup or notify runs, leaving
            // an empty banner whose earlier click listener stays attached.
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
     * Maps theme entries to tiles by position: entry 0 goes to the ad hoc jobs tile; for countries
     * 16 and 19, whose rewards tile is hidden, entry 1 goes to the full-time tile, and elsewhere
     * entry 1 goes to rewards and entry 2 to full-time. The list therefore needs at least two
     * entries, or three outside those countries. The CV build, freelancer and news feed tiles keep
     * their defaults.
     */
    @SuppressLint("SetTextI18n")
    private void setThemeData(List<HomePageData.ThemeBean> themeBeans) {

        if (CheckUtil.isEmpty(themeBeans)) {
            // 如果是空数据，恢复默认显示
            setDefaultThemeData();
        } else {
            GlideImageEngine.get().imageLoad(mJobsIv, themeBeans.get(0).image);
            mJobsTv.setText(themeBeans.get(0).title);

            if (BaseApplication.APP_COUNTRY == 16 || BaseApplication.APP_COUNTRY == 19) {
                //没有reward入口，主题少一项
                GlideImageEngine.get().imageLoad(mFullTimeIv, themeBeans.get(1).image);
                mFullTimeTv.setText(themeBeans.get(1).title);
            } else {
                GlideImageEngine.get().imageLoad(mRewardsIv, themeBeans.get(1).image);
                mRewardsTv.setText(themeBeans.get(1).title);

                GlideImageEngine.get().imageLoad(mFullTimeIv, themeBeans.get(2).image);
                mFullTimeTv.setText(themeBeans.get(2).title);
            }


        }
    }

    /**
     * Restores the bundled icon and label on all six tiles; the tile held in the mFullTime fields
     * shows the training icon and label here.
     */
    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        mJobsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_yyjobs_categroy);
        mJobsTv.setText(com.calderio.componentservice.R.string.ad_hoc_jobs);
        mCVBuildIv.setImageResource(com.sollerex.app_malay.R.drawable.home_cv_build_categroy);
        mCVBuildTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.cv_creator));
        mFreelancerIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_freelancers_icon);
        mFreelancerCategoryTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.freelancers));
        mFullTimeIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_training);
        mFullTimeTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.training));
        mNewsFeedIv.setImageResource(com.sollerex.app_malay.R.drawable.home_newsfeed_categroy);
        mNewSFeedTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.news_feed));
        mRewardsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_rewards_categroy);
        mRewardsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.rewards));
    }

    /**
     * Returns early if the views are not bound yet. Otherwise it stores the count for the news
     * feed tile and shows it capped: 7 shows "7", 150 shows "99+", and 0 hides the label.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getNewsFeedUnreadSuccess(Integer count) {
        if (mTvNewsFeedRepalyCount == null) return;
        mNewsFeedRepalyCount = count;
        if (mNewsFeedRepalyCount > 0) {
            mTvNewsFeedRepalyCount.setVisibility(View.VISIBLE);
            mTvNewsFeedRepalyCount.setText(count > 99 ? "99+" : count.toString());
        } else {
            mTvNewsFeedRepalyCount.setVisibility(View.GONE);
        }
    }

    /**
     * Only sgdTotal reaches the screen, formatted by NumberUtils.formatMoney; the other two values
     * are only logged. Returns early when the wallet view is not bound.
     */
    public void setUserProfile(String cyJoyTotal,
                               String sgdTotal,
                               String userPoint) {

        YYLogUtils.w("getAllMoney - yypayTotal:" + cyJoyTotal + " salaryTotal:" + sgdTotal + " rewardPoints:" + userPoint);

        if (mTvWalletMoney == null) return;

        mTvWalletMoney.setText(NumberUtils.formatMoney("" + sgdTotal));

    }

    /**
     * Any non-empty string is shown unchanged on the badge, so the caller decides its format; an
     * empty value hides the badge.
     */
    public void setNotificationUnReadCount(String notificationCount) {
        if (!CheckUtil.isEmpty(notificationCount)) {
            //显示通知的条数
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(notificationCount);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the loading started by getLastLocationToJump and, inside the area, opens the store
     * saved in mStoreId when one is set; outside it shows the same toast as the cached path.
     */
    @Override
    public void onLocationInSingapore(boolean isInSingapore) {
        LoadingDialogManager.get().dismissLoading();
        if (isInSingapore) {
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        } else {
            ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
        }
    }

    /**
     * The page reload and the news feed count are requested first, then true is posted on three
     * event keys for their subscribers. The refresh indicator is finished when the home load
     * succeeds or fails.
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
     * Closes any GPS prompt from CheckGPSDialogUtil when the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    /**
     * Each return to the screen refreshes the unread news feed count, the greeting and the
     * currency sign text.
     */
    @Override
    public void onResume() {
        super.onResume();
        initNewsFeedNoHandleData();
        setGoodText();
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    /**
     * Picks the greeting from the local hour: 0 to 11 morning, 12 to 17 afternoon, 18 to 23
     * evening; for example 17:59 gives hour 17 and so afternoon.
     */
    private void setGoodText() {
        Date now = new Date();
        if (now.getHours() < 12) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_morning);
        } else if (now.getHours() < 18) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_afternoon);
        } else if (now.getHours() < 24) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_evening);
        } else {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_morning);
        }
    }

    /**
     * Creates the presenter when needed, then requests the unread count, which arrives in
     * getNewsFeedUnreadSuccess.
     */
    private void initNewsFeedNoHandleData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeedUnreadCount();
    }

    /**
     * Fragments switched by show and hide get no onResume, so showing this fragment again
     * refreshes the unread count here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    /**
     * For outside callers: scrolls to the top and starts autoRefresh, which ends in onRefresh;
     * does nothing before the views are bound.
     */
    public void scrollTopRefresh() {
        if (mScrollView != null && mRefreshLayout != null) {
            mScrollView.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }


    /**
     * Copies the unread flags held in BaseApplication onto five dot views; the CV creator dot is
     * not touched. mNewsfeedUnreadNum being non-null is taken as the sign that initViews has run.
     */
    public void handlerUnReadPoint() {
        if (mNewsfeedUnreadNum == null) return;

        //兼职
        mParttimeUnread.setVisibility(BaseApplication.isParttimeUnread ? View.VISIBLE : View.GONE);
        //自由职业者
        mFreelancerUnread.setVisibility(BaseApplication.isFreelancerTimeUnread ? View.VISIBLE : View.GONE);
        //全职招聘
        mFulltimeUnreadNum.setVisibility(BaseApplication.isFullTimeUnread ? View.VISIBLE : View.GONE);
        //优惠券
        mRewardsUnreadNum.setVisibility(BaseApplication.isPromotionsUnread ? View.VISIBLE : View.GONE);

        //资讯
        mNewsfeedUnreadNum.setVisibility(BaseApplication.isNewsFeedUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only country 17 runs this: 800 ms after view creation the three tiles' screen positions
        // are read, shifted by fixed dp offsets, and posted on event "2057" as a map from drawable
        // id to position.
        if (BaseApplication.APP_COUNTRY == 17) {
            //需要延迟发送动画
            CommUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getLocationOnScreen gives meaningful values only after layout, which the
                    // delay leaves time for.
                    int[] location = new int[2];
                    mYYJobsLl.getLocationOnScreen(location);
                    int[] incentiveLoc = new int[2];
                    mRewardsLl.getLocationOnScreen(incentiveLoc);
                    int[] partTimeLoc = new int[2];
                    mFullTimeLl.getLocationOnScreen(partTimeLoc);

                    // Each point moves 10dp right and up by 20, 40 or 15dp for jobs, rewards and
                    // full-time respectively; every offset passes through CommUtils.dip2px.
                    location[0] += CommUtils.dip2px(10);
                    location[1] = location[1] - CommUtils.dip2px(20);

                    //要刚好跟下划线对齐
                    incentiveLoc[0] += CommUtils.dip2px(10);
                    incentiveLoc[1] = incentiveLoc[1] - CommUtils.dip2px(40);

                    partTimeLoc[0] += CommUtils.dip2px(10);
                    partTimeLoc[1] = partTimeLoc[1] - CommUtils.dip2px(15);

                    // LinkedHashMap keeps insertion order, so subscribers get the tiles in the
                    // order jobs, rewards, full-time.
                    LinkedHashMap<Integer, int[]> pictureLoc = new LinkedHashMap<>();
                    //创建一个集合，key是图片id，然后value是具体得位置，发送所有的位置。
                    pictureLoc.put(com.sollerex.app_malay.R.drawable.iv_picture_part_time_job_britain, location);
                    pictureLoc.put(com.sollerex.app_malay.R.drawable.iv_picture_rewards_britain, incentiveLoc);
                    pictureLoc.put(com.sollerex.app_malay.R.drawable.iv_picture_training_britain, partTimeLoc);

                    //发送动画类
                    LiveEventBus.get("2057", LinkedHashMap.class).post(pictureLoc);

                }
            }, 800);

        }
    }

    /**
     * 跳转游戏界面
     */
    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        //从上次拿到一个视频地址，然后播放；
        //只播放一次，本地缓存，如果没有观看的话，就播放一次
        //没有观看过，同时也有地址，看视频，否则才去到页面
        boolean isGameVideoWathed = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        // Both the watched flag and the video URL are read from SPUtils; a missing URL always
        // leads to the game page.
        String gameVideo = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        if (!CheckUtil.isEmpty(gameVideo) && !isGameVideoWathed) {
            GameFarmIntroduceVideoActivity.startInstance(gameVideo);
        } else {
            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            // A Message travels in the intent extras with replyTo set to a local Messenger, so
            // GameWebLottieActivity can reply; only what == 2 is acted on, dialing the "phone_num"
            // value through YYCallPhoneManager.
            Message msg = new Message();
            // new Handler() binds to the looper of the calling thread, the main thread here, so
            // replies are handled on the UI thread.
            msg.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    if (msg.what == 2) {
                        // 处理webView跳转自带的拨号事件, 启用原生的,其他不使用
                        Bundle data = msg.getData();
                        String phone = data.getString("phone_num");
                        Log.e("Main", "data：" + phone);
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phone);
                    }
                }
            });
            String sToken = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            String mGameUrl = "https://farm.jobapp.example?token=bearer" + sToken;
            // An empty web title is passed, and the game URL with the token and the reply message
            // travel under the "weburl" and "message" keys.
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", mGameUrl);
            intent.putExtra("message", msg);
            startActivity(intent);
        }

    }
}
