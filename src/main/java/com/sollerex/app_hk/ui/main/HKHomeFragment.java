/*
 * Drives a home screen. On start it binds views, wires throttled click handlers, asks the
 * presenter for home-page data and, 250 ms later, tries to get a location fix that triggers a
 * second data request with fresh coordinates. The presenter answers through the IHomeView
 * callbacks. There onHomePageDataSuccess copies each section into the list behind its adapter and
 * shows or hides that section. Most navigation first passes LoginInterceptorUtls.checkLogin, and
 * several targets show a not-ready dialog instead while the last loaded data has prepare equal to
 * 1. The host activity pushes wallet, badge and unread-dot state in through the public setters.
 */
package com.sollerex.app_hk.ui.main;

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
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.calderio.router.app.IAppService;
import com.calderio.router.app.ICountryPageJump;
import com.calderio.router.bean.UserProfile;
import com.calderio.router.parttimeComponent.IPartTimeComponentService;
import com.calderio.router.rewardsComponent.IRewardsComponentService;
import com.sollerex.app_hk.R;
import com.sollerex.app_hk.adapter.HKHomeCooperateMerchantAdapter;
import com.sollerex.app_hk.ui.parttime.HKCooperateMerchantListActivity;
import com.sollerex.app_malay.adapter.HKHomePartJobAdapter;
import com.sollerex.app_malay.adapter.HomeJobTipsAdapter;
import com.sollerex.app_malay.bean.HomePageData;
import com.sollerex.app_malay.mvvm.presenter.OtherHomePresenter;
import com.sollerex.app_malay.mvvm.view.IHomeView;
import com.sollerex.component_parttime.bean.CooperateMerchantData;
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
 * 首页Fragment
 */
public class HKHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {

    public View mIconWalletView;
    public TextView mTitleBarText;
    public ViewGroup mClHomeWallet;
    public ViewGroup mClHomeRewards;
    public TextView mTvWalletMoney;
    public TextView mTvRewardsPoint;
    /**
     * Unread dots for the category entries; handlerUnReadPoint toggles four of them from
     * BaseApplication flags.
     */
    public View mParttimeUnread;
    public View mFreelancerUnread;
    private View mFulltimeUnreadNum;
    public View mRewardsUnreadNum;
    public View mTrainingUnreadNum;
    public LinearLayout mFullTimeLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mYYJobsLl;
    public View mTrainingLl;
    public LinearLayout mNewsFeedLl;
    public LinearLayout mFreelancerLl;
    private SmartRefreshLayout mRefreshLayout;
    private ProgressBar mProgressBar;
    private View mViewProgressBg;
    private Banner mBanner;
    private ViewGroup mLlJobTipsTitleBox;
    private View mViewLineJobTips;
    public View mNewsfeedUnreadNum;
    private RecyclerView mJobTipsRv;
    /**
     * Bound in initViews but never given text here; getNewsFeedUnreadSuccess checks it only to
     * tell whether views exist yet.
     */
    private TextView mTvNewsFeedRepalyCount;/// newsfeed未处理回复消息数
    private TextView mTvJobTipsAll;
    private NestedScrollView mScrollView;
    private RecyclerView mRvFbJobs;
    private RecyclerView mRvSafeJobs;
    private RecyclerView mRvSentosaJobs;
    private RecyclerView mRvDowntownJobs;
    public TextView mTvBadgeNum;
    private View mIvNotifyIcon;
    /**
     * Ids of industries whose names contain "F & B". The list is rebuilt on each successful load
     * that carries a non-empty industry list. All four section headers pass this same list to the
     * part-time job page.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();
    /**
     * True until the first successful load. While true, RequestBefore shows the full-screen
     * progress overlay, so later pull-to-refresh loads rely on the refresh header alone. A failed
     * first load leaves it true, so the next attempt shows the overlay again.
     */
    private boolean isNeedShowPreloader = true;

    private ImageView mJobsIv;/// Ad Hoc Jobs
    private TextView mJobsTv;/// Ad Hoc Jobs
    private ImageView mTrainingIv;/// On Training
    private TextView mTrainingTv;/// On Training
    private ImageView mNewsFeedIv;
    private TextView mNewSFeedTv;
    private ImageView mRewardsIv;
    private ImageView mFullTimeIv;
    private TextView mRewardsTv;
    private ImageView mFreelancerIv;
    private TextView mFullTimeTv;
    private TextView mFreelancerCategoryTv;
    private View mTvFbJobs;
    private View mTvSafeJobs;
    private View mTvSentosaJobs;
    private View mTvDowntownJobs;
    private List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();
    private HomeJobTipsAdapter mHomeJobTipsAdapter;
    /**
     * Image URLs derived from mBannerBeanList in the same order, so a banner position indexes both
     * lists alike.
     */
    private List<String> mBannerImgUrlList = new ArrayList<>();
    private ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();
    private BannerGlobalAdapter mBannerGlobalAdapter;
    private List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    /**
     * Each section adapter is built over its own list instance. Those lists are cleared and
     * refilled in place and never reassigned, so notifyDataSetChanged sees the new rows and click
     * positions index the same list the adapter draws from.
     */
    private HKHomePartJobAdapter mFbJobAdapter = new HKHomePartJobAdapter(mFBJobDatas);
    private List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private HKHomePartJobAdapter mSafeJobAdapter = new HKHomePartJobAdapter(mSafeJobDatas);
    private TextView mCooperateMerchantTv;
    private RecyclerView mCooperateMerchantRV;
    private List<HomePageData.SimplePartJob> mSentosaJobDatas = new ArrayList<>();
    private HKHomePartJobAdapter mSentosaJobAdapter = new HKHomePartJobAdapter(mSentosaJobDatas);
    private List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private HKHomePartJobAdapter mDowntownJobAdapter = new HKHomePartJobAdapter(mDowntownJobDatas);

    private boolean isGpsEnable = true;
    /**
     * Last successful response. It is null before the first load, and then the prepare checks in
     * the goto methods let navigation through.
     */
    private HomePageData mCurHomePageData;

    /**
     * Set by getLastLocationToJump and read again in onLocationInSingapore, which can run later
     * than the call that saved it.
     */
    private String mStoreId;// 用于去美食页的店铺id
    private List<CooperateMerchantData> mCooperateMerchantData = new ArrayList<>();
    private HKHomeCooperateMerchantAdapter mCooperateMerchantAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hk_home;
    }

    @Override
    public OtherHomePresenter createPresenters() {
        // The presenter gets this fragment as its IHomeView, so request results come back through
        // the callback methods below.
        return new OtherHomePresenter(this);
    }

    @Override
    public void init() {
        // Adapters and listeners are attached before the first request, so results land in lists
        // that are already bound. setThemeData(null) shows the bundled category icons until a
        // theme arrives.
        initRV();
        initListener();
        initData();
        setThemeData(null);
        // The location lookup is deferred by 250 ms on the shared handler. The first request above
        // uses whatever coordinates are cached, possibly empty, and a later fix triggers another
        // request with the new position.
        CommUtils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocationToCache();
            }
        }, 250);
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View mRootView) {
        View mStateBar = mRootView.findViewById(R.id.view_status_yy_jobs);
        StatusBarUtils.setHeightAndPadding(mActivity, mStateBar);
        mIvNotifyIcon = mRootView.findViewById(R.id.iv_notify_icon);
        mTvBadgeNum = (TextView) mRootView.findViewById(R.id.tv_badge_num);
        mTitleBarText = (TextView) mRootView.findViewById(R.id.tv_title_bar);
        mRefreshLayout = (SmartRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mBanner = (Banner) mRootView.findViewById(R.id.banner_main_home);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progress_bar);
        mViewProgressBg = mRootView.findViewById(R.id.view_progress_bg);
        mClHomeWallet = (ViewGroup) mRootView.findViewById(R.id.cl_home_wallet);
        mTvWalletMoney = (TextView) mRootView.findViewById(R.id.tv_wallet_money);
        mClHomeRewards = (ViewGroup) mRootView.findViewById(R.id.cl_home_rewards);
        mTvRewardsPoint = (TextView) mRootView.findViewById(R.id.tv_rewards_point);
        TextView mWalletTitle = (TextView) mRootView.findViewById(R.id.wallet_sgd);
        mWalletTitle.setText(SalaryUtils.getCurrencySignByCountry(true));
        mNewsfeedUnreadNum = mRootView.findViewById(R.id.view_newsfeed_unread);
        mRewardsUnreadNum = mRootView.findViewById(R.id.view_rewards_unread);
        mTrainingUnreadNum = mRootView.findViewById(R.id.view_cv_creator_unread);
        mFulltimeUnreadNum = mRootView.findViewById(R.id.view_fulltime_unread);
        mParttimeUnread = mRootView.findViewById(R.id.view_parttime_unread);
        mFreelancerUnread = mRootView.findViewById(R.id.view_freelancer_unread);
        mLlJobTipsTitleBox = (ViewGroup) mRootView.findViewById(R.id.ll_job_tips_title_box);
        mViewLineJobTips = mRootView.findViewById(R.id.view_line_job_tips);
        mIconWalletView = mRootView.findViewById(R.id.icon_wallet);
        mTrainingLl = mRootView.findViewById(R.id.ll_training);
        mYYJobsLl = (LinearLayout) mRootView.findViewById(R.id.ll_yy_jobs);
        mNewsFeedLl = (LinearLayout) mRootView.findViewById(R.id.ll_newsfeed);
        mRewardsLl = (LinearLayout) mRootView.findViewById(R.id.ll_rewards);
        mFullTimeLl = (LinearLayout) mRootView.findViewById(R.id.ll_fulltime_jobs);
        mFreelancerLl = (LinearLayout) mRootView.findViewById(R.id.ll_freelancer);
        mTvNewsFeedRepalyCount = (TextView) mRootView.findViewById(R.id.tv_newsfeed_replay_count);
        // 分类部分
        mJobsIv = (ImageView) mRootView.findViewById(R.id.iv_category_yyjobs);
        mJobsTv = (TextView) mRootView.findViewById(R.id.tv_category_parttime);
        mTrainingIv = (ImageView) mRootView.findViewById(R.id.iv_category_training);
        mTrainingTv = (TextView) mRootView.findViewById(R.id.tv_category_training);
        mNewsFeedIv = (ImageView) mRootView.findViewById(R.id.iv_category_newsfeed);
        mNewSFeedTv = (TextView) mRootView.findViewById(R.id.tv_category_newsfeed);
        mRewardsIv = (ImageView) mRootView.findViewById(R.id.iv_category_rewards);
        mRewardsTv = (TextView) mRootView.findViewById(R.id.tv_category_rewards);
        mFullTimeIv = (ImageView) mRootView.findViewById(R.id.iv_category_fulltime);
        mFullTimeTv = (TextView) mRootView.findViewById(R.id.tv_category_fulltime);
        mJobTipsRv = (RecyclerView) mRootView.findViewById(R.id.recycler_view_job_tips);
        mTvJobTipsAll = (TextView) mRootView.findViewById(R.id.tv_jobtips_view_all);
        mFreelancerIv = (ImageView) mRootView.findViewById(R.id.iv_category_freelancer);
        mFreelancerCategoryTv = (TextView) mRootView.findViewById(R.id.tv_category_freelancer);
        // Ad-Hoc Jobs
        mScrollView = (NestedScrollView) mRootView.findViewById(R.id.scrollView);
        mTvFbJobs = mRootView.findViewById(R.id.tv_fb_jobs);
        mRvFbJobs = (RecyclerView) mRootView.findViewById(R.id.rv_fb_jobs);
        mTvSafeJobs = mRootView.findViewById(R.id.tv_safe_jobs);
        mRvSafeJobs = (RecyclerView) mRootView.findViewById(R.id.rv_safe_jobs);
        mTvSentosaJobs = mRootView.findViewById(R.id.tv_sentosa_jobs);
        mRvSentosaJobs = (RecyclerView) mRootView.findViewById(R.id.rv_sentosa_jobs);
        mTvDowntownJobs = mRootView.findViewById(R.id.tv_downtown_jobs);
        mRvDowntownJobs = (RecyclerView) mRootView.findViewById(R.id.rv_downtown_jobs);

        // 合作商家
        mCooperateMerchantTv = (TextView) mRootView.findViewById(R.id.tv_cooperate_merchant);
        mCooperateMerchantRV = (RecyclerView) mRootView.findViewById(R.id.rv_cooperate_merchant);
    }

    /**
     * Shows a one-button dialog with fixed text that the button dismisses. Every navigation path
     * gated on prepare equal to 1 calls this instead of opening its target.
     */
    private void hongkongNotReadyDialog() {
        CustomDialog mCustomDialog = new CustomDialog(mActivity);
        mCustomDialog.setTitle("提示").setMessage("準備中很快和大家見面")
                .setPositiveButton("好的", v -> mCustomDialog.dismiss()).show();
    }

    /**
     * Job ids from the four section lists and from banner type 2 come through here, so they get
     * the prepare gate before the login check. Banner type 11 and merchant taps call the detail
     * page directly and skip the gate.
     */
    private void gotoPartJobDetailPage(String jobId) {
        if (mCurHomePageData != null && mCurHomePageData.prepare == 1) {
            hongkongNotReadyDialog();
        } else {
            LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId));
        }
    }

    private void gotoCVBuildModule() {
        LoginInterceptorUtls.checkLogin(() -> {
            YYResumeActivity.startInstance(null, null);
        });
    }

    private void initData() {
        // Tourists see zero balances at once. The request result arrives later through
        // onHomePageDataSuccess or RequestFailed.
        initTopMoney();
        requestHomePageData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Load-more is off, and pull-to-refresh routes to onRefresh on this fragment.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // throttleFirst passes the first tap and drops further taps for one second, so a double
        // tap opens a single screen. Tapping the wallet switches the host activity to tab 1 once
        // login has passed.
        RxView.clicks(mClHomeWallet).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> select2TabPage(1));
        });
        // Ad Hoc Jobs
        RxView.clicks(mYYJobsLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                // Index 0 is passed to the part-time main page; the Training entry below passes 3
                // to the same method.
                gotoPartTimePage(0);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
            });
        });
        // 通知按钮
        RxView.clicks(mIvNotifyIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                IAppService mAppService = YYRouterService.appService;
                if (mAppService != null) {
                    mAppService.startNotificationActivity();
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
            });
        });

        // All four section headers send the same F&B id list, and only the flags differ. This
        // header sets none, Safe sets is_safe_entry_ambassador, Sentosa sets is_downtown and
        // Downtown sets is_popular, following the argument order of gotoPartTimePage.
        RxView.clicks(mTvFbJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            gotoPartTimePage(mFBIndustoryIds, false, false, false);
        });
        RxView.clicks(mTvSafeJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            gotoPartTimePage(mFBIndustoryIds, true, false, false);
        });
        RxView.clicks(mTvSentosaJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            gotoPartTimePage(mFBIndustoryIds, false, true, false);
        });
        RxView.clicks(mTvDowntownJobs).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            gotoPartTimePage(mFBIndustoryIds, false, false, true);
        });

        //点击全部按钮
        RxView.clicks(mCooperateMerchantTv).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> HKCooperateMerchantListActivity.startInstance());
        });
        // Training
        RxView.clicks(mTrainingLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                gotoPartTimePage(3);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
            });
        });
        // NewsFeed
        RxView.clicks(mNewsFeedLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> LoginInterceptorUtls.checkLogin(() -> {
                // The count comes from getNewsFeedUnreadSuccess. Until it arrives it is null, and
                // null or zero switches to tab 1 instead of opening the unread replies list.
                if (mNewsFeedRepalyCount != null && mNewsFeedRepalyCount > 0) {
                    YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                } else {
                    select2TabPage(1);
                }
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_News_Feed_Btn");
            }));
        });
        // YY Rewards
        RxView.clicks(mClHomeRewards).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                gotoRewardsPage();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
            });
        });
        // YY Rewards
        RxView.clicks(mRewardsLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                gotoRewardsPage();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
            });
        });
        // Full-time
        RxView.clicks(mFullTimeLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                // Full-time opens directly after login and has no prepare gate.
                YYRouterService.fullTimeComponentService.startFullTimeMainActivity(0);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_AI_Job_Matching_Btn");//f-time
            });
        });

        // Job Tips 首页文章 点击查看更多
        RxView.clicks(mTvJobTipsAll).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                // Router services are null-checked before use, so a missing service makes the tap
                // do nothing after login.
                IAppService mAppService = YYRouterService.appService;
                if (mAppService != null) {
                    mAppService.startJobTipsActivity();
                }
            });
        });

        RxView.clicks(mFreelancerLl).throttleFirst(1, TimeUnit.SECONDS).subscribe((o) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                gotoFreelancerPage();
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Home_Freelancer_Btn");
            });
        });
    }

    /**
     * Rewards and freelancer pages use the same prepare gate as the part-time paths: a loaded
     * response with prepare 1 shows the dialog, otherwise the page opens.
     */
    private void gotoRewardsPage() {
        if (mCurHomePageData != null && mCurHomePageData.prepare == 1) {
            hongkongNotReadyDialog();
        } else {
            IRewardsComponentService mRewardsComponentService = YYRouterService.rewardsComponentService;
            if (mRewardsComponentService != null) {
                mRewardsComponentService.startRewardsMainActivity();
            }
        }
    }

    private void gotoFreelancerPage() {
        if (mCurHomePageData != null && mCurHomePageData.prepare == 1) {
            hongkongNotReadyDialog();
        } else {
            YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
        }
    }

    /***
     * 请求newsfeed未读回复数
     */
    private void initNewsFeedNoHandleData() {
        // The presenter is created on demand if mPresenter is still null, since this also runs
        // from onResume and onHiddenChanged.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The result comes back through getNewsFeedUnreadSuccess.
        mPresenter.getMyNewsFeedUnreadCount();
    }

    private void initRV() {
        // Each job section is a horizontal list with its own GallerySnapHelper attached. A tap
        // looks up the job id at that position in the section's backing list.
        mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvFbJobs.setAdapter(mFbJobAdapter);
        GallerySnapHelper helper = new GallerySnapHelper();
        helper.attachToRecyclerView(mRvFbJobs);
        mFbJobAdapter.setOnItemClickListener((mAdapter, view, position) -> {
            gotoPartJobDetailPage(mFBJobDatas.get(position).job_id);
        });

        mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvSafeJobs.setAdapter(mSafeJobAdapter);
        GallerySnapHelper safeHelper = new GallerySnapHelper();
        safeHelper.attachToRecyclerView(mRvSafeJobs);
        mSafeJobAdapter.setOnItemClickListener((mAdapter, view, position) -> {
            gotoPartJobDetailPage(mSafeJobDatas.get(position).job_id);
        });

        mRvSentosaJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvSentosaJobs.setAdapter(mSentosaJobAdapter);
        GallerySnapHelper SentosaHelper = new GallerySnapHelper();
        SentosaHelper.attachToRecyclerView(mRvSentosaJobs);
        mSentosaJobAdapter.setOnItemClickListener((mAdapter, view, position) -> {
            gotoPartJobDetailPage(mSentosaJobDatas.get(position).job_id);
        });

        mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
        GallerySnapHelper downtownHelper = new GallerySnapHelper();
        downtownHelper.attachToRecyclerView(mRvDowntownJobs);
        mDowntownJobAdapter.setOnItemClickListener((mAdapter, view, position) -> {
            gotoPartJobDetailPage(mDowntownJobDatas.get(position).job_id);
        });

        // 合作商家
        mCooperateMerchantRV.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Merchant rows react only to child clicks on the view with id ll_item_root. They open the
        // job detail after login, without the prepare gate.
        mCooperateMerchantAdapter = new HKHomeCooperateMerchantAdapter(mCooperateMerchantData);
        mCooperateMerchantRV.setAdapter(mCooperateMerchantAdapter);
        mCooperateMerchantAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CooperateMerchantData info = mCooperateMerchantData.get(position);
                if (view.getId() == R.id.ll_item_root) {
                    LoginInterceptorUtls.checkLogin(() -> {
                        ICountryPageJump countryPageJump = YYRouterService.countryPageService;
                        if (countryPageJump != null) countryPageJump.startPartJobDetailActivity(info.job_id);
                    });
                }
            }
        });

        // Job tips are laid out in a two-column grid.
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);
        mHomeJobTipsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomePageData.JobTipsBean item = mJobTipsDatas.get(position);
            LoginInterceptorUtls.checkLogin(() -> {
                // The token is read from preferences at tap time, inside the login callback,
                // rather than cached in a field. It goes to the detail page along with the tip's
                // own fields.
                String TOKEN = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                IAppService mAppService = YYRouterService.appService;
                if (mAppService != null) {
                    mAppService.startJobTipsDetailActivity(item.title, item.url, item.comment_url,
                            TOKEN, item.id, item.description, item.cover_image,
                            item.liked, item.likes_count, item.comments_count);
                }
            });
        });
    }

    /**
     * 初始化顶部两个钱的显示 值
     */
    private void initTopMoney() {
        // Only tourists are reset here; a signed-in user's values are filled in later by
        // setUserProfile.
        if (BaseApplication.isTourist) {
            mTvWalletMoney.setText("0");
            mTvRewardsPoint.setText("0");
        }
    }

    private void requestHomePageData() {
        // Sends the cached coordinates as strings. On the first call, before the delayed location
        // fix, they may still be empty.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {
        // Non-empty path: rebuild the URL list in bean order, create the adapter once over that
        // same list and only notify it on later loads, then reattach the click listener and start
        // the banner.
        if (!CheckUtil.isEmpty(mBannerBeanList)) {
            mBannerImgUrlList.clear();
            for (HomePageData.BannerBean item : mBannerBeanList) {
                mBannerImgUrlList.add(item.image);
            }
            // The adapter holds mBannerImgUrlList itself, so clearing and refilling that list
            // followed by notifyDataSetChanged is enough on later loads. The lifecycle observer
            // and indicator are set up only once, together with the adapter.
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
            // The listener reads mBannerBeanList at tap time, so it acts on the latest beans.
            // Positions line up because the URLs were added in the same order as the beans.
            mBanner.setOnBannerListener((data, position) -> {
                HomePageData.BannerBean bannerBean = mBannerBeanList.get(position);
                switch (mBannerBeanList.get(position).type) {
                    case 1:
                        String link_url = mBannerBeanList.get(position).href;
                        String bannerTitle = mBannerBeanList.get(position).title;
                        if (!TextUtils.isEmpty(link_url)) {
                            // One specific href literal switches to a declaration page built from
                            // a URL cached in preferences. Any other href must pass
                            // URLUtil.isValidUrl, and then opens in the web page after login.
                            if (link_url.equals("2019")) {
                                String checkPlaceUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                                if (!CheckUtil.isEmpty(checkPlaceUrl)) {
                                    String userName = "";
                                    String userMobile = "";
                                    String userMobileCode = "";
                                    // Name and mobile come from the cached profile object when
                                    // present. NumberUtils splits the stored mobile into its
                                    // country code and its number.
                                    UserProfile mUserProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                    if (mUserProfile != null && mUserProfile.getData() != null) {
                                        userName = mUserProfile.getData().getMember_name();
                                        String localMobile = mUserProfile.getData().getMember_mobile();
                                        userMobileCode = NumberUtils.getMobileCode(localMobile);
                                        userMobile = NumberUtils.getRealMobile(localMobile);
                                    }
                                    // Each present field is appended with a leading "&", so the
                                    // cached URL is expected to already hold a query string.
                                    // Example: the name "A B" becomes "&name=A%20B" through
                                    // Uri.encode, while the code and number are appended
                                    // unencoded.
                                    StringBuilder mSBuilder = new StringBuilder(checkPlaceUrl);
                                    if (!CheckUtil.isEmpty(userName)) {
                                        mSBuilder.append("&name=").append(Uri.encode(userName));
                                    }
                                    if (!CheckUtil.isEmpty(userMobileCode)) {
                                        mSBuilder.append("&mobilecode=").append(userMobileCode);
                                    }
                                    if (!CheckUtil.isEmpty(userMobile)) {
                                        mSBuilder.append("&mobile=").append(userMobile);
                                    }
                                    checkPlaceUrl = mSBuilder.toString();
                                    YYLogUtils.e("url:" + checkPlaceUrl);
                                    GlobalWebActivity.startInstance("Declaration", checkPlaceUrl);
                                } else {
                                    // Without a cached URL, an alert asks the user to scan a QR
                                    // code first and nothing opens.
                                    CustomDialog mCustomDialog = new CustomDialog(mActivity);
                                    mCustomDialog.setTitle(CommUtils.getString(com.calderio.componentservice.R.string.alert))
                                            .setMessage(CommUtils.getString(com.calderio.componentservice.R.string.please_scan_qr_code_first))
                                            .setPositiveButton(CommUtils.getString(com.calderio.componentservice.R.string.ok), v -> mCustomDialog.dismiss())
                                            .show();
                                }
                            } else {
                                // An href that fails this check is ignored with no message.
                                if (URLUtil.isValidUrl(link_url)) {
                                    String url_ln = link_url;
                                    String finalUrl = url_ln;
                                    LoginInterceptorUtls.checkLogin(() ->
                                            GlobalWebActivity.startInstance(bannerTitle, finalUrl));
                                }
                            }
                        }
                        break;
                    case 2:
                        String job_id = mBannerBeanList.get(position).job_id;
                        // An empty job id or "0" is ignored; any other id goes through the prepare
                        // gate and login.
                        if (!TextUtils.isEmpty(job_id) && !job_id.equals("0")) {
                            gotoPartJobDetailPage(job_id);
                        }
                        break;
                    case 7:// 企业jobs列表页
                        String mHomeBannerEmployerName = mBannerBeanList.get(position).employer_name;
                        if (!TextUtils.isEmpty(mHomeBannerEmployerName)) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                IAppService mAppService = YYRouterService.appService;
                                if (mAppService != null) {
                                    mAppService.startJobSearchResultActivity(mHomeBannerEmployerName);
                                }
                            });
                        }
                        break;
                    case 4:// 游戏
                        LoginInterceptorUtls.checkLogin(() -> {
                            startGameWeb();
                        });
                        break;
                    case 9:// 活动奖励计划tab
                        LoginInterceptorUtls.checkLogin(() -> {
                            IPartTimeComponentService mPartTimeComponentService = YYRouterService.partTimeComponentService;
                            if (mPartTimeComponentService != null) {
                                mPartTimeComponentService.startIncentiveProgramActivity();
                            }
                        });
                        break;
                    case 10:// 分享邀请页面
                        LoginInterceptorUtls.checkLogin(() -> InviteFriendsActivity.startInstance());
                        break;
                    case 11:// 直接跳转JobDetail
                        LoginInterceptorUtls.checkLogin(() -> {
                            // Type 11 reads the id inside the login callback and opens the detail
                            // page without the prepare gate or the empty and "0" checks used by
                            // type 2.
                            String mPullJobId = mBannerBeanList.get(position).job_id;
                            ICountryPageJump countryPageJump = YYRouterService.countryPageService;
                            if (countryPageJump != null)
                                countryPageJump.startPartJobDetailActivity(mPullJobId);
                        });
                        break;
                    case 5:// 年度报告
                        LoginInterceptorUtls.checkLogin(() -> {
                            // The stored token is appended to the report URL; only the base URL is
                            // logged.
                            String TOKEN = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            String yearBaseUrl = "https://common.jobs-app.example/year?token=";
                            String yearUrl = yearBaseUrl + TOKEN;
                            YYLogUtils.e("url:" + yearBaseUrl);
                            GlobalWebActivity.startInstance("YY Annual Report", yearUrl, true);
                        });
                        break;
                    default:
                        break;
                }
                // Runs after the switch for every type, including ones with no action, so each tap
                // is reported with the banner id.
                mPresenter.bannerClick(bannerBean.id, "1");//首页和part分开统计
            });
            mBanner.start();
        } else {
            // Empty path: clearing the URLs and notifying leaves the banner with no pages. The
            // click listener and start call are left as they were.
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

    private void select2TabPage(int tabPage) {
        // The host must be HKMainActivity; the cast throws for any other host.
        HKMainActivity curMain = (HKMainActivity) requireActivity();
        if (curMain != null) curMain.switchFragment(tabPage);
    }

    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        // Bundled icons and strings for the three theme slots, used whenever no theme data is
        // available.
        mJobsIv.setImageResource(R.drawable.iv_home_part_time_job_icon_hk);
        mJobsTv.setText(com.calderio.componentservice.R.string.ad_hoc_jobs);
        mRewardsIv.setImageResource(R.drawable.iv_home_rewards_icon_hk);
        mRewardsTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.yy_rewards));
        mTrainingIv.setImageResource(R.drawable.iv_home_training_icon_hk);
        mTrainingTv.setText(CommUtils.getString(com.calderio.componentservice.R.string.home_text_training));
    }

    private void setGoodText() {
        Date mDate = new Date();
        // Date.getHours gives 0 to 23 in the device time zone. Example: 14 fails hours < 12 and
        // passes hours < 18, so the afternoon greeting is shown; 19 gets the evening greeting.
        int hours = mDate.getHours();
        int afternoon = 12;  //  下午
        int evening = 18;  //  晚上
        int nextMorning = 24;
        if (hours < afternoon) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_morning);
        } else if (hours < evening) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_afternoon);
        } else if (hours < nextMorning) {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_evening);
        } else {
            mTitleBarText.setText(com.calderio.componentservice.R.string.good_morning);
        }
    }

    private void setThemeData(List<HomePageData.ThemeBean> data) {
        // Null or empty keeps the bundled icons and strings. Otherwise entries 0, 1 and 2 fill the
        // Jobs, Rewards and Training slots in that order, so the list needs at least three items.
        if (CheckUtil.isEmpty(data)) {
            setDefaultThemeData();
        } else {
            GlideImageEngine.get().imageLoad(mJobsIv, data.get(0).image);
            mJobsTv.setText(data.get(0).title);
            GlideImageEngine.get().imageLoad(mRewardsIv, data.get(1).image);
            mRewardsTv.setText(data.get(1).title);
            GlideImageEngine.get().imageLoad(mTrainingIv, data.get(2).image);
            mTrainingTv.setText(data.get(2).title);
        }
    }

    @SuppressLint("HandlerLeak")
    private void startGameWeb() {
        // If an intro video URL is cached and not yet marked as watched, the video plays instead
        // of the game. Otherwise the game web page opens.
        boolean isWatchedVideo = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String mVideoUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        if (!CheckUtil.isEmpty(mVideoUrl) && !isWatchedVideo) {
            GameFarmIntroduceVideoActivity.startInstance(mVideoUrl);
        } else {
            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            // The Message travels in the intent extras. Its replyTo Messenger lets the web
            // activity send messages back to the Handler created here.
            Message message = new Message();
            // The no-argument Handler binds to the looper of the calling thread, the main thread
            // for a banner tap. A reply with what equal to 2 carries a phone number under
            // "phone_num" in its bundle, and that number is passed to the system dialer intent.
            message.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    if (msg.what == 2) {
                        Bundle bundle = msg.getData();
                        String data = bundle.getString("phone_num");
                        Log.e("Main", "data：" + data);
                        //拨打号码
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, data);
                    }
                }
            });
            String TOKEN = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            // The token is appended right after the base URL's token prefix; only the base is
            // logged.
            String mGameBaseUrl = "https://farm.jobs-app.example" + "?token=bearer";
            String mGameUrl = mGameBaseUrl + TOKEN;
            YYLogUtils.e("mGameUrl=" + mGameBaseUrl);
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", mGameUrl);
            intent.putExtra("message", message);
            startActivity(intent);
        }
    }

    @Override
    public void RequestBefore() {
        // Only the first load, or a retry after a failed first load, shows the overlay.
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void RequestFailed() {
        // Failure ends the refresh animation and hides the overlay. Sections keep whatever they
        // showed before.
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
    }

    /***
     * 跳转到Restaurant 美食页
     * 优先使用定位缓存，如果没则重新定位获取
     */
    public void getLastLocationToJump(String storeId) {
        // The store id is saved because two of the paths below finish later, in a location
        // observer or in onLocationInSingapore.
        this.mStoreId = storeId;
        // With cached coordinates, the cached region flag decides the path: 0 asks the presenter
        // to geocode them, 1 opens the food detail page now, and 2 shows a toast. Any other value
        // does nothing.
        if (!CheckUtil.isEmpty(YYLocationConfig.myLatitude) && !CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            // 判断当前的经纬度是否在新加坡
            int isInSingapore = YYLocationConfig.isInSingapore;
            if (isInSingapore == 0) {
                String mLatitude = YYLocationConfig.myLatitude;
                String mLongitude = YYLocationConfig.myLongitude;
                // The coordinates are cached as strings, so Double.parseDouble turns them back
                // into numbers. isCacheTag is true on this path and false for a fresh fix below.
                getLocationGEO(new MyLatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude)), true);// 有就直接按照之前的处理即可
            } else if (isInSingapore == 1) {
                if (!CheckUtil.isEmpty(mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (isInSingapore == 2) {
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        } else {
            // 这里再检查还是没有，就直接重新获取
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                    @Override
                    public void onChanged(Gps gps) {
                        LoadingDialogManager.get().dismissLoading();
                        YYLocationConfig.myLatitude = gps.getLatitude() + "";
                        YYLocationConfig.myLongitude = gps.getLongitude() + "";
                        getLocationGEO(new MyLatLng(gps.getLatitude(), gps.getLongitude()), false);
                    }
                });
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void getNewsFeedUnreadSuccess(Integer count) {
        // A null text view means the views are not bound yet, so the count is dropped. Otherwise
        // it is kept for the NewsFeed tap decision and not displayed.
        if (mTvNewsFeedRepalyCount == null) return;
        mNewsFeedRepalyCount = count;
    }

    private Integer mNewsFeedRepalyCount;//newsfeed未处理回复消息数

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again under show/hide switching, the unread reply count is
        // refreshed, as onResume also does.
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHomePageDataSuccess(HomePageData data) {
        // Stored first so that the prepare gate in every navigation path reflects this response.
        this.mCurHomePageData = data;
        // Clearing the flag keeps the overlay off for all later requests.
        isNeedShowPreloader = false;
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
        mBannerBeanList.clear();
        // Banner beans are replaced wholesale before showBanner2View rebuilds the URLs from them.
        mBannerBeanList.addAll(data.banner);
        showBanner2View();
        setThemeData(data.theme);
        // ==================== Part-Time Jobs ============================
        if (!CheckUtil.isEmpty(data.part_time_industry)) {
            mFBIndustoryIds.clear();
            for (int i = 0; i < data.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry item = data.part_time_industry.get(i);
                if (item.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(item.industry_id);
                }
            }
        }

        // Every section below follows one rule. Non-empty data shows the header and the list and
        // replaces the list contents in place. Empty data hides both and leaves the old rows in
        // the hidden adapter.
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
            // The Sentosa list is filled from the popular field, and the Downtown list below from
            // the downtown field.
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
        // Merchants use an explicit null and size check instead of CheckUtil, with the same
        // show-or-hide result.
        if (data.cooperating_merchant != null && data.cooperating_merchant.size() > 0) {
            mCooperateMerchantTv.setVisibility(View.VISIBLE);
            mCooperateMerchantRV.setVisibility(View.VISIBLE);
            mCooperateMerchantData.clear();
            mCooperateMerchantData.addAll(data.cooperating_merchant);
            mCooperateMerchantAdapter.notifyDataSetChanged();
        } else {
            mCooperateMerchantTv.setVisibility(View.GONE);
            mCooperateMerchantRV.setVisibility(View.GONE);
        }
        // When job tips are empty, the title box and divider are hidden along with the list.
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
     * 重新获取经纬度
     */
    private void getLocationLatlng() {
        // With the GPS switch on, a one-shot fix is requested. With it off, the method only
        // records isGpsEnable as false and logs.
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                @Override
                public void onChanged(Gps gps) {
                    LoadingDialogManager.get().dismissLoading();
                    YYLogUtils.w("HomeFragment-首页获取到经纬度了");
                    // A fix updates both the general coordinates and the nearby-merchant selection
                    // coordinates. It then reloads home data, so the request carries the new
                    // position.
                    YYLocationConfig.myLatitude = gps.getLatitude() + "";
                    YYLocationConfig.myLongitude = gps.getLongitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLatitude = gps.getLatitude() + "";
                    YYLocationConfig.nearbyMerchantSelectLongitude = gps.getLongitude() + "";
                    requestHomePageData();
                }
            });
        } else {
            YYLogUtils.w("没有打开GPS开关");
            isGpsEnable = false;
        }
    }

    /**
     * 有定位权限则直接定位，否则先申请权限
     */
    private void getLocationToCache() {
        // If location permission is already granted, the fix starts at once. Otherwise fine and
        // coarse location are requested, and the fix starts from the grant callback.
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity,
                    () -> getLocationLatlng(), Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void getLocationGEO(MyLatLng latLng, boolean isCacheTag) {
        // Only the presenter request is made here; onLocationInSingapore, which reads mStoreId,
        // acts on the outcome.
        mPresenter.getGoogleGeoPlace(latLng.latitude, latLng.longitude, isCacheTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any GPS prompt held by CheckGPSDialogUtil so it does not stay up over a paused
        // screen.
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    /**
     * 首页刷新
     * 0.刷新主页数据
     * 1.刷新newsFeed回复数据
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh, and autoRefresh from scrollTopRefresh, land here. Home data and the
        // unread count are reloaded, then true is posted on three LiveEventBus keys for whatever
        // observes them.
        requestHomePageData();
        initNewsFeedNoHandleData();
        LiveEventBus.get("2052", Boolean.class).post(true);
        LiveEventBus.get("2005", Boolean.class).post(true);
        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The greeting is recomputed on each resume so it follows the clock.
        initNewsFeedNoHandleData();
        setGoodText();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /***
     * 重置滚动到顶部
     * 刷新首页数据
     */
    public void scrollTopRefresh() {
        // The null checks cover calls from the host before the views are bound. scrollTo(0, 0)
        // jumps to the top, and autoRefresh shows the refresh header and fires onRefresh through
        // the listener set in initListener.
        if (mScrollView != null && mRefreshLayout != null) {
            mScrollView.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    public void setNotificationUnReadCount(String count) {
        // A null or empty count hides the badge; any other string is shown exactly as given.
        if (!CheckUtil.isEmpty(count)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(count);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    public void handlerUnReadPoint() {
        // The null check skips calls made before initViews. Four dots mirror the BaseApplication
        // flags, and the training dot is not touched here.
        if (mNewsfeedUnreadNum == null) return;
        mParttimeUnread.setVisibility(BaseApplication.isParttimeUnread ? View.VISIBLE : View.GONE);
        mFreelancerUnread.setVisibility(BaseApplication.isFreelancerTimeUnread ? View.VISIBLE : View.GONE);
        mFulltimeUnreadNum.setVisibility(BaseApplication.isFullTimeUnread ? View.VISIBLE : View.GONE);
        mRewardsUnreadNum.setVisibility(BaseApplication.isPromotionsUnread ? View.VISIBLE : View.GONE);
    }

    public void setUserProfile(String userBalance, String userAgentBalance, String userPoint) {
        if (mTvWalletMoney == null) return;
        // All three strings must be non-empty, or the display stays as it was. The wallet shows
        // balance plus agent balance: "12.5" and "3" give 15.5, passed to formatMoney as "15.5".
        // If either parse fails, the sum stays 0 while the points are still shown.
        if (!CheckUtil.isEmpty(userBalance) && !CheckUtil.isEmpty(userPoint) && !CheckUtil.isEmpty(userAgentBalance)) {
            double walletRealSum = 0d;
            try {
                walletRealSum = Double.parseDouble(userBalance) + Double.parseDouble(userAgentBalance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mTvWalletMoney.setText(NumberUtils.formatMoney(walletRealSum + ""));
            mTvRewardsPoint.setText(NumberUtils.formatNum(userPoint));
        }
    }

    /**
     * This overload does its own login check, after the prepare gate, and also sends the tracking
     * event. The int overload below leaves the login check to its callers, and both callers wrap
     * it in checkLogin.
     */
    private void gotoPartTimePage(ArrayList<String> industry_id, boolean is_safe_entry_ambassador, boolean is_downtown, boolean is_popular) {
        if (mCurHomePageData != null && mCurHomePageData.prepare == 1) {
            hongkongNotReadyDialog();
        } else {
            LoginInterceptorUtls.checkLogin(() -> {
                ICountryPageJump service = YYRouterService.countryPageService;
                if (service != null)
                    service.startPartJobMainActivity(industry_id, is_safe_entry_ambassador, is_downtown, is_popular);
                YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
            });
        }
    }

    private void gotoPartTimePage(int mCurrentIndex) {
        if (mCurHomePageData != null && mCurHomePageData.prepare == 1) {
            hongkongNotReadyDialog();
        } else {
            ICountryPageJump service = YYRouterService.countryPageService;
            if (service != null)
                service.startPartJobMainActivity(mCurrentIndex);
        }
    }

    @Override
    public void onLocationInSingapore(boolean result) {
        // Closes any loading dialog still showing. True opens the food detail for the saved store
        // id with the cached coordinates; false shows the same toast as region flag 2.
        LoadingDialogManager.get().dismissLoading();
        if (result) {
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        } else ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
    }
}
