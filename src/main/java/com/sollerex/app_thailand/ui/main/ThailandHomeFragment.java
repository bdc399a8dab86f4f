/*
 * Runs a home screen that shows a banner carousel, six themed category tiles, up to four
 * horizontal job rows and a two-column tips grid, all filled from one home-page response.
 * initViews looks up the views. init then attaches adapters and click listeners and makes the
 * first data request. After a 250 ms delay it asks for location, so that a fix can trigger a
 * second request with coordinates. The presenter reports back through RequestBefore,
 * RequestFailed, onHomePageDataSuccess and the other view callbacks, which refill fragment-owned
 * lists that the adapters already hold. Coordinates live in static fields of YYLocationConfig, so
 * other screens see the values this fragment writes.
 */
package com.sollerex.app_thailand.ui.main;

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
 * Describe:主页
 */
public class ThailandHomeFragment extends BasicFragment<OtherHomePresenter> implements IHomeView, OnRefreshListener {
    public ViewGroup mClHomeWallet;
    private View mIvNotifyIcon;
    public View mIconWalletView;
    public TextView mTvWalletMoney;
    public TextView mTvBadgeNum;
    public View mNewsfeedUnreadNum;
    public View mParttimeUnread;
    public View mFreelancerUnread;
    private View mFulltimeUnreadNum;
    public View mCvCreatorUnreadNum;
    public View mRewardsUnreadNum;
    public TextView mTitleBarText;
    private SmartRefreshLayout mRefreshLayout;
    private Banner mBanner;
    private ViewGroup mLlBannerBox;
    private ProgressBar mProgressBar;
    private View mViewProgressBg;
    private TextView mTvNewsFeedRepalyCount;
    public View mCVBuildLl;
    public LinearLayout mYYJobsLl;
    public LinearLayout mNewsFeedLl;
    public LinearLayout mRewardsLl;
    public LinearLayout mFullTimeLl;
    public LinearLayout mFreelancerLl;
    private ImageView mJobsIv;
    private TextView mJobsTv;
    private ImageView mCVBuildIv;
    private TextView mCVBuildTv;
    private ImageView mNewsFeedIv;
    private TextView mNewSFeedTv;
    private ImageView mRewardsIv;
    private TextView mRewardsTv;
    private ImageView mFullTimeIv;
    private TextView mFullTimeTv;
    private ImageView mFreelancerIv;
    private TextView mFreelancerCategoryTv;
    private RecyclerView mJobTipsRv;
    private TextView mTvJobTipsAll;
    private ViewGroup mLlJobTipsTitleBox;
    private View mViewLineJobTips;

    private NestedScrollView mScrollView;
    private View mTvFbJobs;
    private RecyclerView mRvFbJobs;
    private View mTvSafeJobs;
    private RecyclerView mRvSafeJobs;
    private View mTvSentosaJobs;
    private RecyclerView mRvSentosaJobs;
    private View mTvDowntownJobs;
    private RecyclerView mRvDowntownJobs;
    private HomeJobTipsAdapter mHomeJobTipsAdapter;
    private TextView mWalletSGD;
    /**
     * Industry ids whose name contains "F & B". They are rebuilt on each response that carries a
     * non-empty industry list, and all four job-row titles pass them to the part-time job screen.
     */
    private ArrayList<String> mFBIndustoryIds = new ArrayList<>();
    /**
     * True until the first successful home-page response. While it is true, RequestBefore shows
     * the progress overlay and the presenter receives the flag, so later requests run without the
     * overlay.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * Backing list owned by this fragment and handed to the tips adapter in initRV. It is only
     * cleared and refilled in place, never reassigned, so the adapter keeps reading the same list.
     */
    private List<HomePageData.JobTipsBean> mJobTipsDatas = new ArrayList<>();
    /**
     * Image URLs derived from mBannerBeanList in the same order, so a banner position indexes both
     * lists alike.
     */
    private List<String> mBannerImgUrlList = new ArrayList<>();
    /**
     * Created on the first showBanner2View call. Later calls only notify it, because it already
     * wraps mBannerImgUrlList.
     */
    private BannerGlobalAdapter mBannerGlobalAdapter;
    /**
     * Banner records from the last response. Click handling reads entries at the position the
     * banner reports.
     */
    private ArrayList<HomePageData.BannerBean> mBannerBeanList = new ArrayList<>();
    /**
     * Each job row pairs a list with an adapter built over that same list when the field is
     * initialized. onHomePageDataSuccess therefore refills the list and notifies the adapter
     * instead of creating a new one.
     */
    private List<HomePageData.SimplePartJob> mFBJobDatas = new ArrayList<>();
    private HomePartJobAdapter mFbJobAdapter = new HomePartJobAdapter(mFBJobDatas);
    private List<HomePageData.SimplePartJob> mSafeJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSafeJobAdapter = new HomePartJobAdapter(mSafeJobDatas);
    private List<HomePageData.SimplePartJob> mSentosaJobDatas = new ArrayList<>();
    private HomePartJobAdapter mSentosaJobAdapter = new HomePartJobAdapter(mSentosaJobDatas);
    private List<HomePageData.SimplePartJob> mDowntownJobDatas = new ArrayList<>();
    private HomePartJobAdapter mDowntownJobAdapter = new HomePartJobAdapter(mDowntownJobDatas);
    /**
     * Last unread count reported by the presenter, and null until the first report. The news-feed
     * click opens the unread screen only when this count is above zero.
     */
    private Integer mNewsFeedRepalyCount;
    /**
     * Store id saved by getLastLocationToJump, so that onLocationInSingapore can open that store
     * once the location check finishes.
     */
    private String mStoreId;
    /**
     * Written by getLocationLatlng from the result of the GPS check.
     */
    private boolean isGpsEnable = true;

    /**
     * 获取逆地址
     */
    private void getLocationGEO(MyLatLng location, boolean isCache) {
        // The flag goes straight through as the presenter's third argument. Callers pass true when
        // the coordinates come from YYLocationConfig and false when they come from a fresh fix.
        if (isCache) {
            mPresenter.getGoogleGeoPlace(location.latitude, location.longitude, true);
        } else {
            mPresenter.getGoogleGeoPlace(location.latitude, location.longitude, false);
        }
    }

    /**
     * 获取经纬度
     */
    private void getLocationLatlng() {
        // Subscribes for a location only when the GPS check passes. Otherwise the flag is cleared
        // and no request is made, so the home data stays as it was loaded, without a fix.
        if (CheckGPSDialogUtil.get().checkOpenGPS(mActivity)) {
            isGpsEnable = true;
            // The observer is bound to this fragment's lifecycle. Each fix overwrites both the
            // user coordinates and the nearby-merchant selection with the same values as strings,
            // then re-requests the home data, which now passes those coordinates.
            OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, gps -> {
                // 结束loading
                LoadingDialogManager.get().dismissLoading();
                YYLogUtils.w("HomeFragment-首页获取到经纬度了");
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

    private void getLocationToCache() {
        // With permission already granted it goes straight to the GPS check. Otherwise
        // getLocationLatlng is handed to the permission engine as the callback for the fine and
        // coarse location request.
        if (CheckGPSDialogUtil.get().checkPermission(mActivity)) {
            getLocationLatlng();
        } else {
            PermissionEngine.get().requestPermission(mActivity,
                    () -> getLocationLatlng(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    private void gotoCVBuildModule() {
        // The résumé screen opens from inside the checkLogin callback, with both start arguments
        // null.
        LoginInterceptorUtls.checkLogin(() -> {
            YYResumeActivity.startInstance(null, null);
        });
    }

    // 兼职工作详情
    private void gotoPartJobDetailPage(String jobId) {
        // The job id is passed as given; callers take it from the clicked row's own data list.
        LoginInterceptorUtls.checkLogin(() -> {
            YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
        });
    }

    private void initData() {
        // The wallet text is set first, so a tourist sees 0 before any response arrives. The
        // request then uses whatever coordinates YYLocationConfig holds at this moment.
        initTopMoney();
        requestHomePageData();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Refresh only: load-more is off, and this fragment is the listener, so a pull runs
        // onRefresh.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);

        /**
         * “钱包”相关
         */
        RxView.clicks(mClHomeWallet)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Every click source in this method is throttled to the first event per
                    // second, so a quick double tap opens one screen. The wallet area switches the
                    // host activity to tab 1.
                    LoginInterceptorUtls.checkLogin(() -> {
                        select2TabPage(1);
                    });
                });

        /**
         * “YY Ad-hoc Jobs”相关
         */
        RxView.clicks(mYYJobsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        if (YYRouterService.countryPageService != null) {
                            // The part-time main screen opens with argument 0. The tracker event
                            // is sent after it, whether or not the router service was present.
                            YYRouterService.countryPageService.startPartJobMainActivity(0);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

        /**
         * “消息通知”相关
         */
        RxView.clicks(mIvNotifyIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // Notifications open only when the app router service is present, but the
                        // tracker event is sent in either case.
                        if (YYRouterService.appService != null) {
                            YYRouterService.appService.startNotificationActivity();
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Notification_Btn");
                    });
                });

        /**
         * “餐饮业工作”相关
         */
        RxView.clicks(mTvFbJobs)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // The four job-row titles open the same part-time screen with the F & B
                        // industry ids. The three booleans pick the row: all false for the F & B
                        // row, the first true for the safe-entry row, the second for the popular
                        // row and the third for the downtown row. All four send the same tracker
                        // event.
                        if (YYRouterService.countryPageService != null) {
                            YYRouterService.countryPageService.startPartJobMainActivity(mFBIndustoryIds, false, false, false);
                        }
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Ad_Hoc_Jobs_Btn");
                    });
                });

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

        /**
         * “CV Creator”相关
         */
        RxView.clicks(mCVBuildLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // This click is not wrapped in checkLogin because gotoCVBuildModule does that
                    // itself. The tracker event is sent whether or not the login check lets the
                    // screen open.
                    gotoCVBuildModule();
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Yummy_Food_Btn");
                });

        /**
         * “News Feed”相关
         */
        RxView.clicks(mNewsFeedLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        LoginInterceptorUtls.checkLogin(() -> {
                            // Opens the unread list when the last reported count is positive. With
                            // a null or zero count it switches the host activity to tab 2 instead.
                            if (mNewsFeedRepalyCount != null && mNewsFeedRepalyCount > 0) {
                                YYRouterService.newsFeedComponentService.startNewsFeedUnReadActivity();
                            } else {
                                select2TabPage(2);
                            }
                            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_News_Feed_Btn");
                        });
                    });
                });

        /**
         * “Rewards”相关
         */
        RxView.clicks(mRewardsLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // The daily rewards screen opens inside the login callback, followed by
                        // its tracker event.
                        RewardsDailyActivity.startInstance();
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_Point_Btn");
                    });
                });

        /**
         * “Full-time”相关
         */
        RxView.clicks(mFullTimeLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // The full-time screen opens with argument 0 through the full-time
                        // component service.
                        YYRouterService.fullTimeComponentService.startFullTimeMainActivity(0);
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Home_AI_Job_Matching_Btn");
                    });
                });

        /**
         * “Job Tips-View All”相关
         */
        RxView.clicks(mTvJobTipsAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // View All opens the tips list only when the app router service is
                        // present; this click sends no tracker event.
                        if (YYRouterService.appService != null) {
                            YYRouterService.appService.startJobTipsActivity();
                        }
                    });
                });

        /**
         * “Freelancer”相关
         */
        RxView.clicks(mFreelancerLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoginInterceptorUtls.checkLogin(() -> {
                        // The freelancer activity is given FreelancerMainFragment as the page to
                        // show, with null arguments.
                        YYFreelancerActivity.startInstance(FreelancerMainFragment.class, null);
                        // 打点
                        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("YYCircle_Home_Freelancer_Btn");
                    });
                });
    }

    //获取未读的newsfeed
    private void initNewsFeedNoHandleData() {

        // Creates the presenter on demand if none is set yet, the same guard requestHomePageData
        // uses. The count comes back through getNewsFeedUnreadSuccess.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.getMyNewsFeedUnreadCount();

    }

    private void initRV() {
        //fb jobs
        mRvFbJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Each job row is a horizontal list with its own newly created gallery snap helper. Item
        // clicks read the job id from the row's own backing list at the clicked position, so that
        // list must match what the adapter shows.
        mRvFbJobs.setAdapter(mFbJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvFbJobs);
        mFbJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mFBJobDatas.get(position).job_id);

        });

        //safe jobs
        mRvSafeJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSafeJobs.setAdapter(mSafeJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvSafeJobs);
        mSafeJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The same lookup applies to the safe-entry row: position indexes mSafeJobDatas.
            gotoPartJobDetailPage(mSafeJobDatas.get(position).job_id);
        });

        //sentosa jobs
        mRvSentosaJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvSentosaJobs.setAdapter(mSentosaJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvSentosaJobs);
        mSentosaJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mSentosaJobDatas.get(position).job_id);
        });

        //downtown jobs
        mRvDowntownJobs.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvDowntownJobs.setAdapter(mDowntownJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvDowntownJobs);
        mDowntownJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            gotoPartJobDetailPage(mDowntownJobDatas.get(position).job_id);
        });

        //Job Tips
        mJobTipsRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Unlike the job adapters, the tips adapter is built here. It stays null until initRV has
        // run, and onHomePageDataSuccess depends on that order.
        mHomeJobTipsAdapter = new HomeJobTipsAdapter(mJobTipsDatas);
        mJobTipsRv.setAdapter(mHomeJobTipsAdapter);
        //Job Tips点击事件
        mHomeJobTipsAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            // Child clicks inside a tip item open its detail. The tip entry is captured before the
            // login check, so the callback uses the entry that was tapped.
            HomePageData.JobTipsBean jobTipsBean = mJobTipsDatas.get(i);
            LoginInterceptorUtls.checkLogin(() -> {
                // The stored token is read at click time, with an empty string when none is saved.
                // It is passed along with the tip's title, URLs, id, text, cover image and like
                // and comment counts.
                String token = SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                if (YYRouterService.appService != null) {
                    YYRouterService.appService.startJobTipsDetailActivity(jobTipsBean.title, jobTipsBean.url, jobTipsBean.comment_url, token, jobTipsBean.id,
                            jobTipsBean.description, jobTipsBean.cover_image, jobTipsBean.liked, jobTipsBean.likes_count, jobTipsBean.comments_count);
                }
            });
        });

    }

    /**
     * 顶部的钱展示
     */
    private void initTopMoney() {
        // Only tourists get an explicit 0 here; for other users the amount arrives later through
        // setUserProfile.
        if (BaseApplication.isTourist) {
            mTvWalletMoney.setText("0");
        }
    }

    private void requestHomePageData() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The preloader flag tells the presenter whether this is the first-load request. Latitude
        // and longitude are passed as the strings stored in YYLocationConfig.
        mPresenter.getHomePageData(isNeedShowPreloader, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
    }

    private void select2TabPage(int index) {
        // Casts the host to ThailandMainActivity, so the fragment must be hosted there or the cast
        // throws. The index picks the host's tab: this class uses 1 for the wallet and 2 for the
        // news feed.
        ThailandMainActivity activity = (ThailandMainActivity) requireActivity();
        if (activity != null) {
            activity.switchFragment(index);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDefaultThemeData() {
        // Fallback icons and labels for the six category tiles. They are applied once during init
        // and whenever a response carries no theme list; most drawables come from another module's
        // resources.
        mJobsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_yyjobs_categroy);
        mJobsTv.setText(R.string.ad_hoc_jobs);

        mCVBuildIv.setImageResource(com.sollerex.app_malay.R.drawable.home_cv_build_categroy);
        mCVBuildTv.setText(CommUtils.getString(R.string.cv_creator));

        mFreelancerIv.setImageResource(com.sollerex.app_malay.R.drawable.iv_home_freelancers_icon);
        mFreelancerCategoryTv.setText(CommUtils.getString(R.string.freelancers));

        mFullTimeIv.setImageResource(R.drawable.iv_full_time_jobs);
        mFullTimeTv.setText(CommUtils.getString(R.string.full_time_jobs_text));

        mNewsFeedIv.setImageResource(com.sollerex.app_malay.R.drawable.home_newsfeed_categroy);
        mNewSFeedTv.setText(CommUtils.getString(R.string.news_feed));

        mRewardsIv.setImageResource(com.sollerex.app_malay.R.drawable.home_rewards_categroy);
        mRewardsTv.setText(CommUtils.getString(R.string.rewards));
    }

    /**
     * 商圈设置早中晚好
     */
    private void setGoodText() {
        // Picks the greeting by the local hour: for example, 9 gives morning, 14 gives afternoon
        // and 20 gives evening. onResume calls this each time, so the greeting follows the clock.
        Date nowTime = new Date(System.currentTimeMillis());
        if (nowTime.getHours() < 12) mTitleBarText.setText(R.string.good_morning);
        else if (nowTime.getHours() < 18) mTitleBarText.setText(R.string.good_afternoon);
        else if (nowTime.getHours() < 24) mTitleBarText.setText(R.string.good_evening);
        else mTitleBarText.setText(R.string.good_morning);
    }

    private void setThemeData(List<HomePageData.ThemeBean> themeDatas) {
        // A null or empty list keeps the built-in defaults. A non-empty list is read at indexes 0
        // through 5 in tile order (jobs, CV, freelancer, full-time, news feed, rewards), so it
        // must have at least six entries.
        if (CheckUtil.isEmpty(themeDatas)) {
            setDefaultThemeData();
        } else {
            GlideImageEngine.get().imageLoad(mJobsIv, themeDatas.get(0).image);
            mJobsTv.setText(themeDatas.get(0).title);

            GlideImageEngine.get().imageLoad(mCVBuildIv, themeDatas.get(1).image);
            mCVBuildTv.setText(themeDatas.get(1).title);

            GlideImageEngine.get().imageLoad(mFreelancerIv, themeDatas.get(2).image);
            mFreelancerCategoryTv.setText(themeDatas.get(2).title);

            GlideImageEngine.get().imageLoad(mFullTimeIv, themeDatas.get(3).image);
            mFullTimeTv.setText(themeDatas.get(3).title);

            GlideImageEngine.get().imageLoad(mNewsFeedIv, themeDatas.get(4).image);
            mNewSFeedTv.setText(themeDatas.get(4).title);

            GlideImageEngine.get().imageLoad(mRewardsIv, themeDatas.get(5).image);
            mRewardsTv.setText(themeDatas.get(5).title);
        }
    }

    /**
     * 显示Banner图
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showBanner2View() {
        // Rebuilds the URL list from the banner records in order. It then either creates the
        // adapter once, with its lifecycle observer and indicator, or notifies the existing
        // adapter of the new contents.
        if (!CheckUtil.isEmpty(mBannerBeanList)) {
            mBannerImgUrlList.clear();
            for (HomePageData.BannerBean bId : mBannerBeanList) {
                mBannerImgUrlList.add(bId.image);
            }
            if (mBannerGlobalAdapter == null) {
                mBannerGlobalAdapter = new BannerGlobalAdapter(mBannerImgUrlList);
                mBanner.setAdapter(mBannerGlobalAdapter);
                mBanner.addBannerLifecycleObserver(this);
                mBanner.setIndicator(new BannerRectangleCircleIndicator(mActivity));
            } else {
                mBannerGlobalAdapter.notifyDataSetChanged();
            }
            //设置Banner点击监听器
            mBanner.setOnBannerListener((o, position) -> {
                // The listener reads mBannerBeanList at click time, so it sees the records of the
                // latest response rather than those present when it was set.
                HomePageData.BannerBean bannerBean = mBannerBeanList.get(position);
                // The type selects the action: 1 opens a web page, 2 a part-time job, 4 the game,
                // 5 a token-bearing web page, 7 a job search by employer name, 9 the incentive
                // program and 10 invite friends. Any other value only records the click.
                int type = mBannerBeanList.get(position).type;
                switch (type) {
                    case 1:
                        String href = mBannerBeanList.get(position).href;
                        String title = mBannerBeanList.get(position).title;
                        if (!TextUtils.isEmpty(href)) {
                            // An href equal to the literal "2019" builds a declaration page from a
                            // URL cached in preferences instead of opening href itself, and this
                            // path runs without checkLogin. Any other href opens only if
                            // URLUtil.isValidUrl accepts it.
                            if (href.equals("2019")) {
                                String mUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_check_place_url", "");
                                // Without a cached URL the user gets an alert dialog instead of a
                                // page.
                                if (!CheckUtil.isEmpty(mUrl)) {
                                    String userName = "";
                                    String userMobileCode = "";
                                    String userMobile = "";
                                    // Name and mobile come from the cached profile when it and its
                                    // data are present. NumberUtils splits the raw mobile into a
                                    // dialing code and a number.
                                    UserProfile userProfile = (UserProfile) ACache.get(CommUtils.getContext()).getAsObject("cache_user_profile_v7");
                                    if (userProfile != null && userProfile.getData() != null) {
                                        userName = userProfile.getData().getMember_name();
                                        String originMobileS = userProfile.getData().getMember_mobile();
                                        userMobileCode = NumberUtils.getMobileCode(originMobileS);
                                        userMobile = NumberUtils.getRealMobile(originMobileS);
                                    }
                                    // Parameters are appended with a leading & directly, so the
                                    // cached URL must already carry a query string. Only non-empty
                                    // values are added and only the name is URL-encoded; for
                                    // example, a cached URL ending in ?id=3 with a name and both
                                    // mobile parts gives ?id=3&name=..&mobilecode=..&mobile=...
                                    StringBuilder urlB = new StringBuilder();
                                    urlB.append(mUrl);
                                    if (!CheckUtil.isEmpty(userName)) {
                                        urlB.append("&name=");
                                        urlB.append(Uri.encode(userName));
                                    }
                                    if (!CheckUtil.isEmpty(userMobileCode)) {
                                        urlB.append("&mobilecode=");
                                        urlB.append(userMobileCode);
                                    }
                                    if (!CheckUtil.isEmpty(userMobile)) {
                                        urlB.append("&mobile=");
                                        urlB.append(userMobile);
                                    }
                                    String finalUrl = urlB.toString();
                                    YYLogUtils.e("url:" + finalUrl);
                                    GlobalWebActivity.startInstance("Declaration", finalUrl);
                                } else {
                                    CustomDialog dialog = new CustomDialog(mActivity);
                                    dialog.setTitle(CommUtils.getString(R.string.alert))
                                            .setMessage(CommUtils.getString(R.string.please_scan_qr_code_first))
                                            .setPositiveButton(CommUtils.getString(R.string.ok), view -> {
                                                dialog.dismiss();
                                            })
                                            .show();
                                }
                            } else if (URLUtil.isValidUrl(href)) {
                                LoginInterceptorUtls.checkLogin(() -> {
                                    GlobalWebActivity.startInstance(title, href);
                                });
                            }
                        }
                        break;
                    case 2:
                        // job_id is turned into a string by concatenation, so an id of 0 becomes
                        // "0" and is skipped just like an empty value.
                        String mJobId = "" + mBannerBeanList.get(position).job_id;
                        if (!TextUtils.isEmpty(mJobId) && !mJobId.equals("0")) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                YYRouterService.countryPageService.startPartJobDetailActivity(mJobId);
                            });
                        }
                        break;
                    case 4:
                        LoginInterceptorUtls.checkLogin(() -> {
                            // The game path runs only after the login check; startGameWeb decides
                            // between the intro video and the game page.
                            startGameWeb();
                        });
                        break;
                    case 5:
                        LoginInterceptorUtls.checkLogin(() -> {
                            String yearBaseUrl = "https://common.example/year?token=";
                            // The saved token is appended to the base URL inside the login
                            // callback. The third argument to startInstance is true for this page
                            // only.
                            String yearUrl = yearBaseUrl + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
                            // the token is left out of the log
                            YYLogUtils.e("url:" + yearBaseUrl);
                            GlobalWebActivity.startInstance("Acme Annual Report", yearUrl, true);
                        });
                        break;
                    case 7:
                        // The employer name becomes the search query, and nothing opens when it is
                        // empty.
                        String cName = mBannerBeanList.get(position).employer_name;
                        if (!TextUtils.isEmpty(cName)) {
                            LoginInterceptorUtls.checkLogin(() -> {
                                if (YYRouterService.appService != null) {
                                    YYRouterService.appService.startJobSearchResultActivity(cName);
                                }
                            });
                        }
                        break;
                    case 9:
                        LoginInterceptorUtls.checkLogin(() -> {
                            if (YYRouterService.partTimeComponentService != null) {
                                // The incentive program opens only when the part-time component
                                // service is present.
                                YYRouterService.partTimeComponentService.startIncentiveProgramActivity();
                            }
                        });
                        break;
                    case 10:
                        LoginInterceptorUtls.checkLogin(() -> {
                            InviteFriendsActivity.startInstance();
                        });
                        break;
                }
                // Recorded after the type switch for every click, including types without a case.
                // bannerBean was taken before the switch, so its id matches the clicked position.
                mPresenter.bannerClick(bannerBean.id, "1");
            });
            // Auto-play starts only when there are banners. The empty branch below does not call
            // start, but it still installs or notifies an adapter over the cleared list so old
            // images disappear.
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
        // The intro video is shown instead of the game only while a video URL is cached and not
        // yet marked watched. Once it is watched, or when no URL is cached, the game page opens
        // directly.
        boolean isWatched = SPUtils.getInstance(CommUtils.getContext()).getBoolean("cache_game_video_wathed", false);
        String mVideoUrl = SPUtils.getInstance(CommUtils.getContext()).getString("cache_game_video_wathed_url", "");
        if (!CheckUtil.isEmpty(mVideoUrl) && !isWatched) {
            GameFarmIntroduceVideoActivity.startInstance(mVideoUrl);
        } else {
            Intent intent = new Intent(mActivity, GameWebLottieActivity.class);
            Message message = new Message();
            // A Messenger wrapping a handler on the calling thread's looper travels in the intent
            // so the game screen can reply. A reply with what equal to 2 carries a phone number
            // under "phone_num", which is then dialed through YYCallPhoneManager.
            message.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    Log.e("Main", "我收到消息了");
                    if (msg.what == 2) {
                        String phoneNum = msg.getData().getString("phone_num");
                        Log.e("Main", "data：" + phoneNum);
                        YYCallPhoneManager.getInstance().callPhoneSystemIntent(mActivity, phoneNum);
                    }
                }
            });
            String mGameBaseUrl = "https://farm.example?token=bearer";
            // The saved token is appended to the base URL. An empty title, the URL and the reply
            // message are passed as extras to GameWebLottieActivity.
            String mGameUrl = mGameBaseUrl + SPUtils.getInstance(CommUtils.getContext()).getString("user_token_v3", "");
            // the token is left out of the log
            YYLogUtils.e("mGameUrl=" + mGameBaseUrl);
            intent.putExtra("webtitle", "");
            intent.putExtra("weburl", mGameUrl);
            intent.putExtra("message", message);
            startActivity(intent);
        }
    }

    @Override
    public void RequestBefore() {
        // Shows the overlay only for the first load; once onHomePageDataSuccess clears the flag,
        // later requests run without it.
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mViewProgressBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void RequestFailed() {
        //请求失败
        mRefreshLayout.finishRefresh();
        // A failure ends the pull-to-refresh and hides the overlay but leaves isNeedShowPreloader
        // true, so the next request shows the overlay again.
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
    }

    public void getLastLocationToJump(String storeId) {
        // The id is stored first because the location branches finish later, in
        // onLocationInSingapore.
        this.mStoreId = storeId;
        // With stored coordinates, isInSingapore decides the path: 0 resolves them again through
        // the presenter, 1 opens the store directly and 2 shows a toast. The stored strings must
        // parse as doubles. Without stored coordinates, the method gets a fresh fix and then
        // resolves it.
        if (!CheckUtil.isEmpty(YYLocationConfig.myLatitude) && !CheckUtil.isEmpty(YYLocationConfig.myLongitude)) {
            int inSingapore = YYLocationConfig.isInSingapore;
            if (inSingapore == 0) {
                String lat = YYLocationConfig.myLatitude;
                String lng = YYLocationConfig.myLongitude;
                getLocationGEO(new MyLatLng(Double.parseDouble(lat), Double.parseDouble(lng)), true);
            } else if (inSingapore == 1) {//新加
                if (!CheckUtil.isEmpty(this.mStoreId)) {
                    YYRouterService.foodComponent.startFoodDetailActivity(this.mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
                }
            } else if (inSingapore == 2) {
                ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
            }
        } else {
            // A loading dialog covers the wait and is dismissed when the fix arrives. Only the
            // user coordinates are written, not the merchant selection, before the geo lookup.
            boolean enable = CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity);
            if (enable) {
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, gps -> {
                    //结束loading
                    LoadingDialogManager.get().dismissLoading();
                    YYLocationConfig.myLatitude = "" + gps.getLatitude();
                    YYLocationConfig.myLongitude = "" + gps.getLongitude();
                    getLocationGEO(new MyLatLng(gps.getLatitude(), gps.getLongitude()), false);
                });
            }
        }
    }

    @Override
    public int getLayoutResId() {
        // The layout comes from the Thailand module's resources, which is where every view id in
        // initViews is looked up.
        return com.sollerex.app_thailand.R.layout.fragment_thailand_home;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void getNewsFeedUnreadSuccess(Integer cnt) {
        // Returns early, without storing the count, if the badge view is not bound yet.
        if (mTvNewsFeedRepalyCount == null) {
            return;
        }
        mNewsFeedRepalyCount = cnt;
        if (cnt > 0) {
            mTvNewsFeedRepalyCount.setVisibility(View.VISIBLE);
            // Counts above 99 collapse to "99+": 150 shows "99+", 7 shows "7", and 0 or less hides
            // the badge.
            mTvNewsFeedRepalyCount.setText((cnt > 99) ? "99+" : cnt.toString());
        } else {
            mTvNewsFeedRepalyCount.setVisibility(View.GONE);
        }
    }

    public void handlerUnReadPoint() {
        // The news-feed dot serves as the check that views are bound. The method then copies five
        // BaseApplication unread flags onto their dots; the CV creator dot is not touched here.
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
    public void init() {
        //初始化、布局、数据
        initRV();
        // Listeners and adapters must be in place before initData, whose request can return into
        // onHomePageDataSuccess and notify those adapters.
        initListener();
        initData();

        //设置默认数据
        setThemeData(null);

        // 获取经纬度信息
        CommUtils.getHandler().postDelayed(() -> {
            // Runs after a 250 ms delay on the shared handler. The permission request and any
            // location fix then trigger a second home-page request with coordinates.
            getLocationToCache();
        }, 250);

        // The currency sign is set here and again on every resume.
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    @Override
    public void initObserver() {
        super.initObserver();
    }

    @Override
    public void initViews(View view) {
        /**
         * setStatusBar
         */
        View viewStatus = view.findViewById(com.sollerex.app_thailand.R.id.view_status_yy_jobs);
        // Gives the status spacer the status bar's height so the header starts below it.
        StatusBarUtils.setHeightAndPadding(mActivity, viewStatus);

        mIvNotifyIcon = view.findViewById(com.sollerex.app_thailand.R.id.iv_notify_icon);
        mTvBadgeNum = view.findViewById(com.sollerex.app_thailand.R.id.tv_badge_num);
        mTitleBarText = view.findViewById(com.sollerex.app_thailand.R.id.tv_title_bar);

        mRefreshLayout = view.findViewById(com.sollerex.app_thailand.R.id.refresh_layout);
        mBanner = view.findViewById(com.sollerex.app_thailand.R.id.banner_main_home);
        mLlBannerBox = view.findViewById(com.sollerex.app_thailand.R.id.ll_banner_box);
        mProgressBar = view.findViewById(com.sollerex.app_thailand.R.id.progress_bar);
        mViewProgressBg = view.findViewById(com.sollerex.app_thailand.R.id.view_progress_bg);

        {//顶部
            mClHomeWallet = view.findViewById(com.sollerex.app_thailand.R.id.cl_home_wallet);
            mTvWalletMoney = view.findViewById(com.sollerex.app_thailand.R.id.tv_wallet_money);
            mWalletSGD = view.findViewById(com.sollerex.app_thailand.R.id.wallet_sgd);
            mNewsfeedUnreadNum = view.findViewById(com.sollerex.app_thailand.R.id.view_newsfeed_unread);
            mRewardsUnreadNum = view.findViewById(com.sollerex.app_thailand.R.id.view_rewards_unread);
            mCvCreatorUnreadNum = view.findViewById(com.sollerex.app_thailand.R.id.view_cv_creator_unread);
            mFulltimeUnreadNum = view.findViewById(com.sollerex.app_thailand.R.id.view_fulltime_unread);
            mParttimeUnread = view.findViewById(com.sollerex.app_thailand.R.id.view_parttime_unread);
            mFreelancerUnread = view.findViewById(com.sollerex.app_thailand.R.id.view_freelancer_unread);

            mLlJobTipsTitleBox = view.findViewById(com.sollerex.app_thailand.R.id.ll_job_tips_title_box);
            mViewLineJobTips = view.findViewById(com.sollerex.app_thailand.R.id.view_line_job_tips);
        }

        /**
         * 以下需要根据首页主题动态配置
         */
        {
            //钱包

            mIconWalletView = view.findViewById(com.sollerex.app_thailand.R.id.icon_wallet);
            //YY jobs
            mCVBuildLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_training);
            mYYJobsLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_yy_jobs);
            mNewsFeedLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_newsfeed);
            mRewardsLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_rewards);
            mFullTimeLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_fulltime_jobs);
            mFreelancerLl = view.findViewById(com.sollerex.app_thailand.R.id.ll_freelancer);

            // Numeric reply badge for the news feed, separate from the plain unread dot.
            mTvNewsFeedRepalyCount = view.findViewById(com.sollerex.app_thailand.R.id.tv_newsfeed_replay_count);

            mJobsIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_yyjobs);
            mJobsTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_parttime);

            //CV Creator
            mCVBuildIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_training);
            mCVBuildTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_training);

            //newsFeed
            mNewsFeedIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_newsfeed);
            mNewSFeedTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_newsfeed);

            //rewards
            mRewardsIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_rewards);
            mRewardsTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_rewards);

            //fulltime
            mFullTimeIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_fulltime);
            mFullTimeTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_fulltime);

            //jobtips
            mJobTipsRv = view.findViewById(com.sollerex.app_thailand.R.id.recycler_view_job_tips);
            mTvJobTipsAll = view.findViewById(com.sollerex.app_thailand.R.id.tv_jobtips_view_all);

            //freelancer
            mFreelancerIv = view.findViewById(com.sollerex.app_thailand.R.id.iv_category_freelancer);
            mFreelancerCategoryTv = view.findViewById(com.sollerex.app_thailand.R.id.tv_category_freelancer);
        }

        // 所有部分工
        mScrollView = view.findViewById(com.sollerex.app_thailand.R.id.scrollView);
        // Each job row has a title view and a list. onHomePageDataSuccess shows or hides the two
        // together, and the title also serves as the row's click target.
        mTvFbJobs = view.findViewById(com.sollerex.app_thailand.R.id.tv_fb_jobs);
        mRvFbJobs = view.findViewById(com.sollerex.app_thailand.R.id.rv_fb_jobs);
        mTvSafeJobs = view.findViewById(com.sollerex.app_thailand.R.id.tv_safe_jobs);
        mRvSafeJobs = view.findViewById(com.sollerex.app_thailand.R.id.rv_safe_jobs);
        mTvSentosaJobs = view.findViewById(com.sollerex.app_thailand.R.id.tv_sentosa_jobs);
        mRvSentosaJobs = view.findViewById(com.sollerex.app_thailand.R.id.rv_sentosa_jobs);
        mTvDowntownJobs = view.findViewById(com.sollerex.app_thailand.R.id.tv_downtown_jobs);
        mRvDowntownJobs = view.findViewById(com.sollerex.app_thailand.R.id.rv_downtown_jobs);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again refreshes only the news-feed unread count, not the whole page.
        if (!hidden) {
            initNewsFeedNoHandleData();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onHomePageDataSuccess(HomePageData homePageData) {
        // Clearing the flag here means only the first successful load shows the overlay.
        isNeedShowPreloader = false;
        mRefreshLayout.finishRefresh();
        mProgressBar.setVisibility(View.GONE);
        mViewProgressBg.setVisibility(View.GONE);
        mBannerBeanList.clear();
        // Banner records are replaced in place before showBanner2View, which derives its URL list
        // from them.
        mBannerBeanList.addAll(homePageData.banner);
        showBanner2View();
        setThemeData(homePageData.theme);
        // Industry ids are rebuilt only when the response has industries, so an empty list keeps
        // the previous ids. Matching uses contains, so any name with the substring "F & B" counts.
        if (!CheckUtil.isEmpty(homePageData.part_time_industry)) {
            mFBIndustoryIds.clear();
            for (int i = 0; i < homePageData.part_time_industry.size(); i++) {
                HomePageData.ParttimeIndustry parttimeIndustry = homePageData.part_time_industry.get(i);
                if (parttimeIndustry.industry_name.contains("F & B")) {
                    mFBIndustoryIds.add(parttimeIndustry.industry_id);
                }
            }
        }

        //fb jobs
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.industry)) {
            // Each row shows its title and list only when its server list is non-empty, and every
            // row hides the estimate box. An empty list hides both views but leaves the previous
            // items in the backing list.
            mTvFbJobs.setVisibility(View.VISIBLE);
            mRvFbJobs.setVisibility(View.VISIBLE);
            mFBJobDatas.clear();
            mFBJobDatas.addAll(homePageData.ad_hoc_job.industry);
            mFbJobAdapter.setIsHideEstBox(true);
            mFbJobAdapter.notifyDataSetChanged();
        } else {
            mTvFbJobs.setVisibility(View.GONE);
            mRvFbJobs.setVisibility(View.GONE);
        }

        //Safe jobs
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.safe_entry_ambassador)) {
            // The safe-entry row follows the same rule, fed by ad_hoc_job.safe_entry_ambassador.
            mTvSafeJobs.setVisibility(View.VISIBLE);
            mRvSafeJobs.setVisibility(View.VISIBLE);
            mSafeJobDatas.clear();
            mSafeJobDatas.addAll(homePageData.ad_hoc_job.safe_entry_ambassador);
            mSafeJobAdapter.setIsHideEstBox(true);
            mSafeJobAdapter.notifyDataSetChanged();
        } else {
            mTvSafeJobs.setVisibility(View.GONE);
            mRvSafeJobs.setVisibility(View.GONE);
        }

        //sentosa jobs
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.popular)) {
            // This row is fed by ad_hoc_job.popular.
            mTvSentosaJobs.setVisibility(View.VISIBLE);
            mRvSentosaJobs.setVisibility(View.VISIBLE);
            mSentosaJobDatas.clear();
            mSentosaJobDatas.addAll(homePageData.ad_hoc_job.popular);
            mSentosaJobAdapter.setIsHideEstBox(true);
            mSentosaJobAdapter.notifyDataSetChanged();
        } else {
            mTvSentosaJobs.setVisibility(View.GONE);
            mRvSentosaJobs.setVisibility(View.GONE);
        }

        //downtown jobs
        if (!CheckUtil.isEmpty(homePageData.ad_hoc_job.downtown)) {
            mTvDowntownJobs.setVisibility(View.VISIBLE);
            mRvDowntownJobs.setVisibility(View.VISIBLE);
            mDowntownJobDatas.clear();
            mDowntownJobDatas.addAll(homePageData.ad_hoc_job.downtown);
            mDowntownJobAdapter.setIsHideEstBox(true);
            mDowntownJobAdapter.notifyDataSetChanged();
        } else {
            mTvDowntownJobs.setVisibility(View.GONE);
            mRvDowntownJobs.setVisibility(View.GONE);
        }

        //jobTips数据
        if (!CheckUtil.isEmpty(homePageData.job_tips)) {
            // The tips grid, its title box and its divider are shown or hidden together.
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

    @Override
    public void onLocationInSingapore(boolean isInSingapore) {
        // Dismisses the dialog shown by getLastLocationToJump. A true result opens the saved store
        // if an id was given; a false result shows a toast.
        LoadingDialogManager.get().dismissLoading();
        if (isInSingapore) {
            if (!CheckUtil.isEmpty(mStoreId)) {
                YYRouterService.foodComponent.startFoodDetailActivity(mStoreId, YYLocationConfig.myLatitude, YYLocationConfig.myLongitude);
            }
        } else {
            ToastUtils.get().makeText(mActivity, "We are trying to explore more merchants");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any GPS dialog so it does not stay up while the fragment is paused.
        CheckGPSDialogUtil.get().dismissGPSDialog();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reloads the page and the unread count, then posts true on three event-bus channels so
        // other listeners refresh as well. The channel keys are shared strings and must match
        // those observers.
        requestHomePageData();
        initNewsFeedNoHandleData();
        LiveEventBus.get("2052", Boolean.class).post(true);
        LiveEventBus.get("2005", Boolean.class).post(true);
        LiveEventBus.get("2019", Boolean.class).post(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the unread count, the greeting and the currency sign, but not the
        // page data.
        initNewsFeedNoHandleData();
        setGoodText();
        mWalletSGD.setText(SalaryUtils.getCurrencySignByCountry(false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void scrollTopRefresh() {
        // Ignored until views are bound. It scrolls to the top first, then autoRefresh runs the
        // same onRefresh path as a manual pull.
        if (mScrollView != null && mRefreshLayout != null) {
            mScrollView.scrollTo(0, 0);
            mRefreshLayout.autoRefresh();
        }
    }

    public void setNotificationUnReadCount(String count) {
        // A non-empty string is shown exactly as given, with no capping; an empty or null one
        // hides the badge.
        if (!CheckUtil.isEmpty(count)) {
            mTvBadgeNum.setVisibility(View.VISIBLE);
            mTvBadgeNum.setText(count);
        } else {
            mTvBadgeNum.setVisibility(View.GONE);
        }
    }

    public void setUserProfile(String yypayTotal, String salaryTotal, String rewardPoints) {
        // All three values are logged, even before views are bound, but only salaryTotal reaches
        // the wallet text.
        YYLogUtils.w("getAllMoney - yypayTotal:" + yypayTotal + " salaryTotal:" + salaryTotal + " rewardPoints:" + rewardPoints);
        if (mTvWalletMoney == null) {
            return;
        }
        mTvWalletMoney.setText(NumberUtils.formatMoney("" + salaryTotal));
    }

    @Override
    public OtherHomePresenter createPresenters() {
        // The presenter gets this fragment as its view, which is how its results reach the
        // IHomeView callbacks above.
        return new OtherHomePresenter(this);
    }
}
