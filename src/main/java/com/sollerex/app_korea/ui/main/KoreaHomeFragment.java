/*
 * Builds a home screen of tiles, a banner, four horizontal job carousels and a two-column tips
 * grid, and fills them from data the presenter fetches. The init step wires adapters and throttled
 * click handlers, shows default tiles, asks the presenter for home data with whatever coordinates
 * YYLocationConfig holds, then looks up the device location and reloads once a fix arrives. The
 * presenter answers through the IHomeView callbacks, which clear and refill list fields the
 * adapters already hold, so a redraw only needs a notify call. Coordinates, unread flags and the
 * login token live in shared static config, preferences and cache, and this screen both reads and
 * writes them. The isNeedShowPreloader flag ties the loading overlay to the first request only.
 */
package com.sollerex.app_korea.ui.main;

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
import com.calderio.router.app.ICountryPageJump;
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
 * Serves as its own presenter view (IHomeView) and as the pull-to-refresh listener, so the
 * presenter and the refresh layout both call back into this fragment.
 */
public class KoreaHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {

    public TextView mTitleBarText;

    public LinearLayout mFreelancerLl;
    public View mCVBuildLl;
    public LinearLayout mYYJobsLl;
    public LinearLayout mNewsFeedLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mFullTimeLl;

    public View mIconWalletView;
    public ViewGroup mClHomeWallet;
    public TextView mTvWalletMoney;
    private TextView mWalletSGD;

    private TextView mTvNewsFeedRepalyCount;
    /**
     * Last unread count from getNewsFeedUnreadSuccess. It stays null until the first reply, and
     * the news feed click treats null the same as zero.
     */
    private Integer mNewsFeedRepalyCount;

    public TextView mTvBadgeNum;
    private View mIvNotifyIcon;
    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private ProgressBar mProgressBar;
    private View mViewProgressBg;

    private ImageView mJobsIv;
    private TextView mJobsTv;
    private ImageView mNewsFeedIv;
    private TextView mNewSFeedTv;
    private ImageView mRewardsIv;
    private TextView mRewardsTv;
    private ImageView mFullTimeIv;
    private TextView mFullTimeTv;
    private RecyclerView mJobTipsRv;
    private TextView mTvJobTipsAll;
    private ViewGroup mLlJobTipsTitleBox;
    private View mViewLineJobTips;

    private HomeJobTipsAdapter mHomeJobTipsAdapter;

    private BannerGlobalAdapter mBannerGlobalAdapter;

    private NestedScrollView mScrollView;

    //颜色板块数据img
    private ImageView mCVBuildIv;
    private TextView mCVBuildTv;
    private ImageView mFreelancerIv;
    private TextView mFreelancerCategoryTv;

    /**
     * Store id kept between getLastLocationToJump and the asynchronous onLocationInSingapore
     * reply, which reads it to open the store detail.
     */
    private String mStoreId; //商家ID


    /**
     * Each of these lists is shared by reference with an adapter or banner. Updates clear and
     * refill them in place, so the adapter keeps pointing at the same object.
     */
    private List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();
    private List<HomePageData.FoodBean> mFoodDatas = new ArrayList<>();    //热门美食
    private List<HomePageData.PromotionBean> mPromotionDatas = new ArrayList<>();
    private List<HomePageData.EmployerBean> mEmployerDatas = new ArrayList<>();

    /**
     * Image URLs rebuilt from mBannerBeanList in the same order, so a banner position indexes both
     * lists alike.
     */
    private List<String> mBannerImgUrlList = new ArrayList<>();
    private ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();

    //未读红点
    public View mParttimeUnread;
    public View mFreelancerUnread;
    private View mFulltimeUnreadNum;
    public View mRewardsUnreadNum;
    public View mNewsfeedUnreadNum;
    public View mCvCreatorUnreadNum;

    private View mTvFbJobs; //F&B空缺兼职
    private RecyclerView mRvFbJobs;

    private View mTvSafeJobs; //Safe Entry & HQ Ambassador
    private RecyclerView mRvSafeJobs;

    private View mTvSentosaJobs; //Sentosa Jobs
    private RecyclerView mRvSentosaJobs;

    private View mTvDowntownJobs; //Dowontown Jobs
    private RecyclerView mRvDowntownJobs;

    private List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    /**
     * The adapter is built on mFBJobDatas itself, and the click handler indexes that same list. A
     * list position in the carousel is therefore a position in the data.
     */
    private HomePartJobAdapter mFbJobAdapter = new HomePartJobAdapter(mFBJobDatas);

    private List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSafeJobAdapter = new HomePartJobAdapter(mSafeJobDatas);

    private List<HomePageData.SimplePartJob> mSentosaJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSentosaJobAdapter = new HomePartJobAdapter(mSentosaJobDatas);

    private List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private HomePartJobAdapter mDowntownJobAdapter = new HomePartJobAdapter(mDowntownJobDatas);


    /**
     * Industry ids whose name contains "F & B", rebuilt from each home response that carries
     * industries. All four section header clicks pass this list on, and it is empty until the
     * first such response.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();

    /**
     * Only shows the overlay while isNeedShowPreloader is still true. After the first successful
     * load, later requests, including pull-to-refresh, skip it.
     */
    @Override
    public void RequestBefore() {
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts true and is cleared only in onHomePageDataSuccess. It is also passed to
     * getHomePageData, so the presenter learns whether this is still the first load.
     */
    private boolean isNeedShowPreloader = true;

    /**
     * Stops the refresh spinner and hides the overlay. isNeedShowPreloader is left unchanged, so
     * after a failed first load the next request shows the overlay again.
     */
    @Override
    public void RequestFailed() {
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
    }

    @Override
    public OtherHomePresenter createPresenters() {
        return new OtherHomePresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_korea.R.layout.fragment_korea_home;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        initRV();
        initListener();
        initData();
        setThemeData(null);
        // Posted to the main handler 250 ms later, so it runs after init returns. When a location
        // fix arrives, getLocationLatlng requests the home data a second time with the new
        // coordinates.
        CommUtils.getHandler().postDelayed(() -> {
            getLocationToCache();
        }, 250);

        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
        // Text size is 14 sp when BaseApplication.APP_COUNTRY equals 9 and 9 sp otherwise.
        // onResume resets only the sign text, not the size.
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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        View statusBarView = view.findViewById(com.sollerex.app_korea.R.id.view_status_yy_jobs);
        // Gives the spacer view the status bar height so the title bar sits below the system bar.
        StatusBarUtils.setHeightAndPadding(mActivity, statusBarView);
        mIvNotifyIcon = view.findViewById(com.sollerex.app_korea.R.id.iv_notify_icon);
        mTvBadgeNum = view.findViewById(com.sollerex.app_korea.R.id.tv_badge_num);
        mTitleBarText = view.findViewById(com.sollerex.app_korea.R.id.tv_title_bar);
        mRefreshLayout = view.findViewById(com.sollerex.app_korea.R.id.refresh_layout);
        mBanner = view.findViewById(com.sollerex.app_korea.R.id.banner_main_home);
        mProgressBar = view.findViewById(com.sollerex.app_korea.R.id.progress_bar);
        mViewProgressBg = view.findViewById(com.sollerex.app_korea.R.id.view_progress_bg);
        mClHomeWallet = view.findViewById(com.sollerex.app_korea.R.id.cl_home_wallet);

        mTvWalletMoney = view.findViewById(com.sollerex.app_korea.R.id.tv_wallet_money);
        mWalletSGD = view.findViewById(com.sollerex.app_korea.R.id.wallet_sgd);
        mNewsfeedUnreadNum = view.findViewById(com.sollerex.app_korea.R.id.view_newsfeed_unread);
        mRewardsUnreadNum = view.findViewById(com.sollerex.app_korea.R.id.view_rewards_unread);
        mCvCreatorUnreadNum = view.findViewById(com.sollerex.app_korea.R.id.view_cv_creator_unread);
        mFulltimeUnreadNum = view.findViewById(com.sollerex.app_korea.R.id.view_fulltime_unread);
        mParttimeUnread = view.findViewById(com.sollerex.app_korea.R.id.view_parttime_unread);
        mFreelancerUnread = view.findViewById(com.sollerex.app_korea.R.id.view_freelancer_unread);

        mLlJobTipsTitleBox = view.findViewById(com.sollerex.app_korea.R.id.ll_job_tips_title_box);
        mViewLineJobTips = view.findViewById(com.sollerex.app_korea.R.id.view_line_job_tips);
        mIconWalletView = view.findViewById(com.sollerex.app_korea.R.id.icon_wallet);

        mCVBuildLl = view.findViewById(com.sollerex.app_korea.R.id.ll_training); //CV Creator
        mYYJobsLl = view.findViewById(com.sollerex.app_korea.R.id.ll_yy_jobs);   //YY Parttime Job
        mNewsFeedLl = view.findViewById(com.sollerex.app_korea.R.id.ll_newsfeed);
        mRewardsLl = view.findViewById(com.sollerex.app_korea.R.id.ll_rewards);
        mFullTimeLl = view.findViewById(com.sollerex.app_korea.R.id.ll_fulltime_jobs);
        mFreelancerLl = view.findViewById(com.sollerex.app_korea.R.id.ll_freelancer);

        mTvNewsFeedRepalyCount = view.findViewById(com.sollerex.app_korea.R.id.tv_newsfeed_replay_count);

        mJobsIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_yyjobs);
        mJobsTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_parttime);
        mCVBuildIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_training);
        mCVBuildTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_training);
        mNewsFeedIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_newsfeed);
        mNewSFeedTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_newsfeed);
        mRewardsIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_rewards);
        mRewardsTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_rewards);
        mFullTimeIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_fulltime);
        mFullTimeTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_fulltime);

        mJobTipsRv = view.findViewById(com.sollerex.app_korea.R.id.recycler_view_job_tips);
        mTvJobTipsAll = view.findViewById(com.sollerex.app_korea.R.id.tv_jobtips_view_all);

        mFreelancerIv = view.findViewById(com.sollerex.app_korea.R.id.iv_category_freelancer);
        mFreelancerCategoryTv = view.findViewById(com.sollerex.app_korea.R.id.tv_category_freelancer);

        mScrollView = view.findViewById(com.sollerex.app_korea.R.id.scrollView);

        //增加F&B兼职
        mTvFbJobs = view.findViewById(com.sollerex.app_korea.R.id.tv_fb_jobs);
        mRvFbJobs = view.findViewById(com.sollerex.app_korea.R.id.rv_fb_jobs);

        //Safe Entry & HQ Ambassador
        mTvSafeJobs = view.findViewById(com.sollerex.app_korea.R.id.tv_safe_jobs);
        mRvSafeJobs = view.findViewById(com.sollerex.app_korea.R.id.rv_safe_jobs);

        //Sentosa Jobs
        mTvSentosaJobs = view.findViewById(com.sollerex.app_korea.R.id.tv_sentosa_jobs);
        mRvSentosaJobs = view.findViewById(com.sollerex.app_korea.R.id.rv_sentosa_jobs);

        //Downtown Jobs
        mTvDowntownJobs = view.findViewById(com.sollerex.app_korea.R.id.tv_downtown_jobs);
        mRvDowntownJobs = view.findViewById(com.sollerex.app_korea.R.id.rv_downtown_jobs);

    }

    private void initData() {
        initTopMoney();
        requestHomePageData();
    }

    private void initRV() {
        // Each of the four job carousels follows the same pattern: a horizontal linear layout, the
        // shared adapter, and a GallerySnapHelper so scrolling settles on one card.
        mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvFbJobs.setAdapter(mFbJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvFbJobs);
        // The job id is read from the backing list at click time, so a refresh that refilled the
        // list is reflected. The login check wraps the detail screen, not the lookup.
        mFbJobAdapter.setOnItemClickListener((adapter, view, position) -> gotoPartJobDetailPage(mFBJobDatas.get(position).job_id));

        mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSafeJobs.setAdapter(mSafeJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvSafeJobs);
        mSafeJobAdapter.setOnItemClickListener((adapter, view, position) -> gotoPartJobDetailPage(mSafeJobDatas.get(position).job_id));

        mRvSentosaJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSentosaJobs.setAdapter(mSentosaJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvSentosaJobs);
        mSentosaJobAdapter.setOnItemClickListener((adapter, view, position) -> gotoPartJobDetailPage(mSentosaJobDatas.get(position).job_id));

        mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvDowntownJobs);
        mDowntownJobAdapter.setOnItemClickListener((adapter, view, position) -> gotoPartJobDetailPage(mDowntownJobDatas.get(position).job_id));

        // Job Tips
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);
        mHomeJobTipsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // Reads the clicked bean before the login check. Once login passes, the token comes
            // from preferences under "user_token_v3" (empty string if missing), and the detail
            // screen opens only when appService is present.
            HomePageData.JobTipsBean mCurrentJobTipsData = mJobTipsDatas.get(i);
            LoginInterceptorUtls.checkLogin(() -> {
                String user_token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                if (YYRouterService.appService != null)
                    YYRouterService.appService.startJobTipsDetailActivity(mCurrentJobTipsData.title,
                            mCurrentJobTipsData.url, mCurrentJobTipsData.comment_url,
                            user_token, mCurrentJobTipsData.id, mCurrentJobTipsData.description,
                            mCurrentJobTipsData.cover_image, mCurrentJobTipsData.liked,
                            mCurrentJobTipsData.likes_count, mCurrentJobTipsData.comments_count);
            });
        });

    }

    /**
     * A tourist sees "0" at once. For other users the amount stays as laid out until
     * setUserProfile supplies it.
     */
    private void initTopMoney() {
        if (BaseApplication.isTourist)
            mTvWalletMoney.setText("0");
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // The wallet card switches the host activity to tab index 1 once login passes.
        RxView.clicks(mClHomeWallet)  //Wallet
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        select2TabPage(1);
                    });
                });
        // Opens the part-time job screen at index 0 and sends the tracker event inside the login
        // callback, so nothing is tracked when login is not passed.
        RxView.clicks(mYYJobsLl)  //YY Jobs
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null)
                            YYRouterService.countryPageService.startPartJobMainActivity(0);
                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });
        RxView.clicks(mIvNotifyIcon)  //Notification
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.appService != null)
                            YYRouterService.appService.startNotificationActivity();
                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Notification_Btn");
                    });
                });
        // The four section headers all pass mFBIndustoryIds and differ only in the three flags:
        // F&B sends false,false,false, Safe sends true,false,false, Sentosa sends false,true,false
        // and Downtown sends false,false,true. All of them send the same tracker key.
        RxView.clicks(mTvFbJobs)    //F&B
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null)
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, false);

                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });
        RxView.clicks(mTvSafeJobs)  //Safe Entry & HQ Ambassador
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null)
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, true, false, false);

                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });
        RxView.clicks(mTvSentosaJobs)   //Sentosa Jobs
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null)
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, true, false);
                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });
        RxView.clicks(mTvDowntownJobs)   //Downtown Jobs
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null)
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, true);
                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });
        // The login check sits inside gotoCVBuildModule, while the tracker call is outside it, so
        // the event is sent even when login is not passed.
        RxView.clicks(mCVBuildLl) //CV Creator
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    gotoCVBuildModule();
                    //track
                    YYRouterService.trackerService
                            .initSelf(CommUtils.getContext())
                            .sendActionTracker("Home_Yummy_Food_Btn");
                });
        RxView.clicks(mNewsFeedLl)  //News Feed
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        LoginInterceptorUtls.checkLogin(() -> {
                            // A positive unread count opens the unread list directly. A count of
                            // zero, or a null count before the first reply, switches the host to
                            // tab 2 instead.
                            if (mNewsFeedRepalyCount != null && mNewsFeedRepalyCount > 0) {  //首页「News Feed」icon 有带有小红点，点击后直接跳转至「News Feed」详情页
                                YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                            } else {
                                select2TabPage(2);
                            }

                            //track
                            YYRouterService.trackerService
                                    .initSelf(CommUtils.getContext())
                                    .sendActionTracker("Home_News_Feed_Btn");
                        });
                    });
                });
        RxView.clicks(mRewardsLl)   //Rewards
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        RewardsDailyActivity.startInstance();
                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("Home_Point_Btn");
                    });
                });
        // Despite the field name, this tile opens the part-time job screen at index 3 through
        // gotoPartTimePage.
        RxView.clicks(mFullTimeLl)  //Training
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        gotoPartTimePage(3);
                    });
                });
        RxView.clicks(mTvJobTipsAll)    //Job Tips
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.appService != null)
                            YYRouterService.appService.startJobTipsActivity();
                    });
                });
        // Opens the freelancer activity with FreelancerMainFragment as its content and a null
        // second argument.
        RxView.clicks(mFreelancerLl)    //Freelancer
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);

                        //track
                        YYRouterService.trackerService
                                .initSelf(CommUtils.getContext())
                                .sendActionTracker("YYCircle_Home_Freelancer_Btn");
                    });
                });
    }

    /**
     * Opens the resume activity with two null arguments once login passes.
     */
    private void gotoCVBuildModule() {
        LoginInterceptorUtls.checkLogin(() -> {
            YYResumeActivity.startInstance(null, null);
        });
    }

    /**
     * 整个页面数据刷新
     */
    private static void reloadHomePage(KoreaHomeFragment mHomeFragment) {
        mHomeFragment.requestHomePageData();
    }

    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        mJobsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_yyjobs_categroy);
        mJobsTv.setText(R.string.ad_hoc_jobs);
        mCVBuildIv.setImageResource(com.sollerex.app_malay.R.drawable.home_cv_build_categroy);
        mCVBuildTv.setText(CommUtils.getString(R.string.cv_creator));
        mFreelancerIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_freelancers_icon);
        mFreelancerCategoryTv.setText(CommUtils.getString(R.string.freelancers));
        mFullTimeIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_training);
        mFullTimeTv.setText(CommUtils.getString(R.string.training));
        mNewsFeedIv.setImageResource(com.sollerex.app_malay.R.drawable.home_newsfeed_categroy);
        mNewSFeedTv.setText(CommUtils.getString(R.string.news_feed));
        mRewardsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_rewards_categroy);
        mRewardsTv.setText(CommUtils.getString(R.string.rewards));
    }

    /**
     * An empty or null theme list falls back to defaults. Otherwise entries 0, 1 and 2 go to the
     * jobs, rewards and full-time tiles, so a non-empty list is expected to hold at least three
     * entries. The CV, freelancer and news feed tiles keep their previous content.
     */
    private void setThemeData(List<HomePageData.ThemeBean> theme) {
        if (CheckUtil.isEmpty(theme)) {
            setDefaultThemeData();
            return;
        }
        GlideImageEngine.get().imageLoad(mJobsIv, theme.get(0).image);
        mJobsTv.setText(theme.get(0).title);

        GlideImageEngine.get().imageLoad(mRewardsIv, theme.get(1).image);
        mRewardsTv.setText(theme.get(1).title);

        GlideImageEngine.get().imageLoad(mFullTimeIv, theme.get(2).image);
        mFullTimeTv.setText(theme.get(2).title);
    }

    /**
     * Chooses the greeting by local hour: 0–11 gives morning, 12–17 afternoon and 18–23 evening.
     * For example, hour 14 fails the first test and passes "< 18", so the afternoon text is shown.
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
     * 切换到指定的Tab页面
     */
    private void select2TabPage(int pageIndex) {
        // Assumes the host is KoreaMainActivity. The index is the host's tab position: the wallet
        // passes 1 and news feed passes 2.
        KoreaMainActivity mainActivity = ((KoreaMainActivity) requireActivity());
        if (mainActivity != null) {
            mainActivity.switchFragment(pageIndex);
        }
    }

    @Override
    public void onResume() {
        // Refreshes the news feed count, the greeting and the currency sign each time the fragment
        // resumes, so the greeting follows the clock across resumes.
        super.onResume();
        initNewsFeedNoHandleData();
        setGoodText();
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any GPS dialog shown by CheckGPSDialogUtil so it does not outlive the visible
        // fragment.
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestHomePageData();
        initNewsFeedNoHandleData();
        LiveEventBus.get("2052", Boolean.class).post(true);
        LiveEventBus.get("2005", Boolean.class).post(true);

        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    private void initNewsFeedNoHandleData() {
        // Creates the presenter on demand so the call works even if the presenter was not yet set
        // when this runs.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeedUnreadCount();
    }

    private void requestHomePageData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // Coordinates are the strings in YYLocationConfig and may still be empty on the first
        // call, before getLocationLatlng has stored a fix.
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }

    /**
     * 跳转到兼职主页
     */
    private void gotoPartTimePage(int index) {
        // Index 3 comes from the Training tile. Nothing happens when the country page service is
        // not registered.
        ICountryPageJump countryPageService = YYRouterService.countryPageService;
        if (countryPageService != null) {
            countryPageService.startPartJobMainActivity(index);
        }
    }

    public void scrollTopRefresh() {
        // The null guard covers calls made before initViews has bound the views. autoRefresh
        // triggers the refresh listener, which ends up in onRefresh.
        if (mScrollView != null && mRefreshLayout != null) {
            mScrollView.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * With no stored coordinates, and only if GPS and permission checks pass, it shows a loading
     * dialog, takes one fix, stores it and starts a geo lookup with isJump false. The reply comes
     * through onLocationInSingapore, which dismisses that dialog. With coordinates it branches on
     * YYLocationConfig.isInSingapore: 0 runs the lookup with isJump true, 1 opens the store when
     * mStoreId is set, 2 shows a toast, and any other value does nothing.
     */
    public void getLastLocationToJump(String mStoreId) {
        this.mStoreId = mStoreId;
        if (CheckUtil.isEmpty(YYLocationConfig.myLatitude) || CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps gps) {
                        LoadingDialogManager.get().dismissLoading();
                        // Coordinates are kept as strings by concatenation, so a latitude of 1.29
                        // is stored as "1.29".
                        YYLocationConfig.myLatitude = "" + gps.getLatitude();
                        YYLocationConfig.myLongitude = "" + gps.getLongitude();
                        requestGeoPlace(KoreaHomeFragment.this, new MyLatLng(gps.getLatitude(), gps.getLongitude()), false);
                    }
                });
            }
        } else {
            if (YYLocationConfig.isInSingapore == 0) {
                String latitude = YYLocationConfig.myLatitude;
                String longitude = YYLocationConfig.myLongitude;
                // The stored strings are parsed back to double for the lookup, so they must hold
                // numeric text.
                getLocationGEO(new MyLatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), true);
            } else if (YYLocationConfig.isInSingapore == 1) {  //在新加坡
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (YYLocationConfig.isInSingapore == 2) { //不在新加坡
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        }
    }

    /**
     * 反地址解析 => 判断是否在新加坡
     */
    private void getLocationGEO(MyLatLng ll, boolean isJump) {
        // Uses mPresenter directly without the lazy creation used elsewhere, so it relies on the
        // presenter already existing. The answer arrives in onLocationInSingapore.
        mPresenter.getGoogleGeoPlace(ll.latitude, ll.longitude, isJump);
    }

    /**
     * Records whether the last getLocationLatlng call found GPS switched on. It is written only
     * there.
     */
    private boolean isGpsEnable = true;

    private void getLocationLatlng() {
        // Requests a fix only when GPS is on. A fix fills both the home coordinates and the
        // nearby-merchant coordinates, then reloads the home page so the request carries the
        // location.
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps gps) {
                    LoadingDialogManager.get().dismissLoading();
                    YYLogUtils.w("HomeFragment-首页获取到经纬度了");
                    YYLocationConfig.myLatitude = gps.getLatitude() + "";
                    YYLocationConfig.myLongitude = gps.getLongitude() + "";

                    YYLocationConfig.nearbyMerchantSelectLatitude = gps.getLatitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLongitude = gps.getLongitude() + "";

                    reloadHomePage(KoreaHomeFragment.this);
                }
            });
        } else {
            YYLogUtils.w("没有打开GPS开关");
            isGpsEnable = false;
        }
    }

    private void getLocationToCache() {
        // With location permission already granted it goes straight on. Otherwise it asks for fine
        // and coarse location and passes getLocationLatlng as the callback for the request.
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity, () -> getLocationLatlng(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void gotoPartJobDetailPage(String jobid) {
        // Calls countryPageService without the null check that other call sites use.
        LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(jobid));
    }

    /**
     * 显示banner
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {
        if (!CheckUtil.isEmpty(mBannerBeanList)) {
            mBannerImgUrlList.clear();
            //刷新banner
            for (HomePageData.BannerBean mBannerBean : mBannerBeanList) {
                mBannerImgUrlList.add(mBannerBean.image);
            }
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }

            //配置点击事件
            mBanner.setOnBannerListener((data, position) -> {
                HomePageData.BannerBean mBannerData = mBannerBeanList.get(position);
                // Type dispatch: 1 is a link, 2 a job detail, 4 the game, 5 the annual report, 7
                // an employer search, 9 the incentive program and 10 invite friends. Any other
                // type does nothing beyond the click report.
                switch (mBannerBeanList.get(position).type) {
                    //广告
                    case 1:
                        String href = mBannerBeanList.get(position).href;
                        String banner_title = mBannerBeanList.get(position).title;
                        if (!TextUtils.isEmpty(href)) {
                            // An href equal to "2019" is a special case: the URL is taken from
                            // preferences under "cache_check_place_url" instead of from the
                            // banner.
                            if (href.equals("2019") ) {   //特殊处理 => 其中的id


                                String url = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                                if (!CheckUtil.isEmpty(url)) {
                                    String name = "";
                                    String phoneWithCode = "";
                                    String phoneNoCode = "";
                                    UserProfile profileBean = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                    if (profileBean != null && profileBean.getData() != null) {
                                        name = profileBean.getData().getMember_name();
                                        phoneWithCode = profileBean.getData().getMember_mobile();
                                        // The stored mobile number is split by NumberUtils into a
                                        // code part and a number part, and phoneWithCode is reused
                                        // to hold only the code part.
                                        String mobileCode = NumberUtils.getMobileCode(phoneWithCode);
                                        phoneNoCode = NumberUtils.getRealMobile(phoneWithCode);
                                        phoneWithCode = mobileCode;
                                    }

                                    // Parameters are added with "&", so the cached URL is expected
                                    // to carry a query already. Only the name is percent-encoded:
                                    // for example, "Ann Lee" is appended as "&name=Ann%20Lee",
                                    // while the code and number go in as they are. An empty value
                                    // is left out.
                                    StringBuilder builder = new StringBuilder(url);
                                    if (!CheckUtil.isEmpty(name)) {
                                        builder.append("&name=").append(Uri.encode(name));
                                    }
                                    if (!CheckUtil.isEmpty(phoneWithCode)) {
                                        builder.append("&mobilecode=").append(phoneWithCode);
                                    }
                                    if (!CheckUtil.isEmpty(phoneNoCode)) {
                                        builder.append("&mobile=").append(phoneNoCode);
                                    }
                                    url = builder.toString();

                                    YYLogUtils.e("url:" + url);
                                    GlobalWebActivity.startInstance("Declaration", url);
                                } else {
                                    CustomDialog mCustomDialog = new CustomDialog(mActivity);
                                    mCustomDialog.setTitle(CommUtils.getString(R.string.alert))
                                            .setMessage(CommUtils.getString(R.string.please_scan_qr_code_first))
                                            .setPositiveButton(CommUtils.getString(R.string.ok), v -> mCustomDialog.dismiss()).show();
                                }

                            } else if (URLUtil.isValidUrl(href)) {
                                LoginInterceptorUtls.checkLogin(() -> GlobalWebActivity.startInstance(banner_title, href));
                            }
                        }
                        break;
                    //职位详情页1
                    case 2:
                        // The job id is concatenated into a string, so a numeric 0 becomes "0" and
                        // is skipped along with an empty id.
                        String jobid = "" + mBannerBeanList.get(position).job_id;
                        if (!TextUtils.isEmpty(jobid) && !jobid.equals("0")) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                YYRouterService.countryPageService.startPartJobDetailActivity(jobid);
                            });
                        }
                        break;
                    case 4:  //游戏
                        LoginInterceptorUtls.checkLogin(this::startGameWeb);
                        break;
                    case 5:  //年度总结
                        LoginInterceptorUtls.checkLogin(() -> {
                            // The token from preferences is appended to the URL. The log replaces
                            // everything after "token=" with asterisks before printing.
                            String url = "https://common.app.example/year?token=" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            YYLogUtils.e("url:" + url.replaceAll("token=.*", "token=***"));
                            GlobalWebActivity.startInstance("YY Annual Report", url, true);
                        });
                        break;
                    case 7:  //类型为 商家主页
                        // An empty employer name skips the search entirely, including the login
                        // check.
                        String employername = mBannerBeanList.get(position).employer_name;
                        if (!TextUtils.isEmpty(employername)) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                if (YYRouterService.appService != null)
                                    YYRouterService.appService.startJobSearchResultActivity(employername);
                            });
                        }
                        break;
                    case 9: //启动集满减激励
                        LoginInterceptorUtls.checkLogin(() -> {
                            if (YYRouterService.partTimeComponentService != null)
                                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
                        });
                        break;
                    case 10:  //推荐有奖
                        LoginInterceptorUtls.checkLogin(() -> {
                            InviteFriendsActivity.startInstance();
                        });
                        break;
                    default:
                        break;
                }
                // Reported after the switch for every type, whether or not login passed or a
                // screen opened, with "1" as the second argument.
                mPresenter.bannerClick(mBannerData.id, "1");
            });

            mBanner.start();
        } else {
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

    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        boolean isWathed = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String videoUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        if (CheckUtil.isEmpty(videoUrl) || isWathed) {
            Intent gameIntent = new Intent(mActivity, GameWebLottieActivity.class);
            Message msg = new Message();
            Messenger messenger = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    if (msg.what == 2) {  //远程拨号
                        String phone_num = msg.getData().getString("phone_num");
                        Log.e("Main", "data：" + phone_num);
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phone_num);
                    }
                }
            });
            msg.replyTo = messenger;
            // The stored token is appended straight after the "bearer" prefix in the query, and
            // the log masks everything after "token=".
            String mGameUrl = "https://farm.app.example?token=bearer" + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            YYLogUtils.e("mGameUrl=" + mGameUrl.replaceAll("token=.*", "token=***"));
            gameIntent.putExtra("webtitle", "");
            gameIntent.putExtra("weburl", mGameUrl);
            gameIntent.putExtra("message", msg);
            startActivity(gameIntent);
        } else {
            GameFarmIntroduceVideoActivity.startInstance(videoUrl);
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onHomePageDataSuccess(HomePageData data) {
        isNeedShowPreloader = false;
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
        //banner和主题背景的获取
        mBannerBeanList.clear();
        // The banner list is refilled before showBanner2View, which rebuilds its URLs from this
        // list.
        mBannerBeanList.addAll(data.banner);

        showBanner2View();
        //显示背景
        setThemeData(data.theme);

        //获取F&B的ids
        if (!CheckUtil.isEmpty(data.part_time_industry)) {
            mFBIndustoryIds.clear();
            for (int i = 0; i < data.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry parttimeIndustry = data.part_time_industry.get(i);
                // A plain substring match with that exact spacing: "F & B Service" matches, "F&B
                // Service" does not.
                if (parttimeIndustry.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(parttimeIndustry.industry_id);
                }
            }
        }

        // Server keys map to sections as follows: industry fills F&B, safe_entry_ambassador fills
        // Safe, popular fills Sentosa and downtown fills Downtown.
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
        // The tips grid, its title row and its divider line are shown or hidden together.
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

    @Override
    @SuppressLint("SetTextI18n")
    public void getNewsFeedUnreadSuccess(Integer data) {
        // Returns early when the reply arrives before initViews, leaving the stored count
        // unchanged.
        if (mTvNewsFeedRepalyCount == null) {
            return;
        }
        mNewsFeedRepalyCount = data;
        if (data > 0) {
            mTvNewsFeedRepalyCount.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7". Zero or less
            // hides the badge, and the news feed click then switches tabs.
            String replay_count = (data > 99 ? "99+" : data.toString());
            mTvNewsFeedRepalyCount.setText(replay_count);
        } else {
            mTvNewsFeedRepalyCount.setVisibility(View.GONE);
        }
    }

    /**
     * 处理红点
     */
    public void handlerUnReadPoint() {
        // All dots are bound in the same initViews call, so checking one view is enough to know
        // they exist. Each dot mirrors a static BaseApplication flag, the rewards dot follows
        // isPromotionsUnread, and the CV creator dot is not touched here.
        if (mNewsfeedUnreadNum == null) {
            return;
        }
        mParttimeUnread.setVisibility(BaseApplication.isParttimeUnread ? View.VISIBLE : View.GONE);
        mFreelancerUnread.setVisibility(BaseApplication.isFreelancerTimeUnread ? View.VISIBLE : View.GONE);
        mFulltimeUnreadNum.setVisibility(BaseApplication.isFullTimeUnread ? View.VISIBLE : View.GONE);
        mRewardsUnreadNum.setVisibility(BaseApplication.isPromotionsUnread ? View.VISIBLE : View.GONE);
        mNewsfeedUnreadNum.setVisibility(BaseApplication.isNewsFeedUnread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLocationInSingapore(boolean isInSingapore) {
        // Closes the loading dialog opened by getLastLocationToJump, then opens the store when
        // mStoreId is set, or shows a toast when the location is reported as outside.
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
     * 反地址解析 => 判断是否在新加坡
     */
    private static void requestGeoPlace(KoreaHomeFragment mHomeFragment, MyLatLng ll, boolean isJump) {
        // Static forwarder used by the anonymous observer so it can call the instance method
        // through the captured fragment.
        mHomeFragment.getLocationGEO(ll, isJump);
    }

    /**
     * 设置通知未读数
     */
    public void setNotificationUnReadCount(String data) {
        // The server string is shown as it is. An empty or null value hides the badge.
        if (!CheckUtil.isEmpty(data)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(data);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    /**
     * 回调赋值
     *
     * @param keep_date 预留的
     */
    public void setUserProfile(String keep_date, String money, String yy_coins) {
        // All three values are logged, but only money is shown. It goes to NumberUtils.formatMoney
        // after string concatenation, so a null is passed on as the text "null". The early return
        // covers calls made before the views are bound.
        YYLogUtils.w("getAllMoney - yypayTotal:" + keep_date + " salaryTotal:" + money + " rewardPoints:" + yy_coins);

        if (mTvWalletMoney == null) {
            return;
        }
        mTvWalletMoney.setText(NumberUtils.formatMoney("" + money));
    }

}
