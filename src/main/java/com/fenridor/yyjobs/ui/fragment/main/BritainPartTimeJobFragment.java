/*
 * Shows a paged list of part-time jobs with industry, date-range, filter-by, sort and area
 * filters. It also shows a horizontal gallery of new jobs, a looping keyword hint in the search
 * bar and, when APP_COUNTRY is 0, a scrolling banner. Filter state is split between fragment
 * fields (industries, date bounds, coordinates) and fields on YYJobsListPresenter (keyword,
 * searchType, area ids, active-only flag, filter-by bean); requestJobsFromServer sends the
 * fragment's part to getAllJobs, and results come back through RequestBefore, getJobsSuccess and
 * getJobsFailed. mCurPage, isNeedCleanAllData and isNeedShowPreloader decide whether a response
 * replaces the list or appends a page, and whether the placeholder shows. init uses views found in
 * initViews and the context stored by onAttach, so it must run after both.
 */
package com.fenridor.yyjobs.ui.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.base.BasicFragment;
import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.AsyncViewStub;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.ui.ifragment.IFragmentTabs;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.decoration.GallerySnapHelper;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.calderio.componentservice.widget.view.ScrollTextView;
import com.calderio.componentservice.widget.view.autoloop.AutoAddDelLoopTextView;
import com.calderio.router.YYRouterService;
import com.sollerex.app_hk.ui.widget.HKPartTimeJobFilterPopupView;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.bean.response.NewJobResponseBean;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthIndustryActivity;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.FilterIndustryActivity;
import com.sollerex.component_parttime.widget.dialog.PartTimeJobAreaFilterPopupView;
import com.sollerex.component_parttime.widget.dialog.PartTimeJobFilterPopupView;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fenridor.yyjobs.adapter.PartNewJobAdapter;
import com.fenridor.yyjobs.adapter.job.JobListNormalAdapter;
import com.fenridor.yyjobs.entity.BannerInfo;
import com.fenridor.yyjobs.mvp.presenter.YYJobsListPresenter;
import com.fenridor.yyjobs.mvp.view.IYYJobsListView;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.ui.activity.job.JobsSearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BritainPartTimeJobFragment extends BasicFragment<YYJobsListPresenter> implements View.OnClickListener, IYYJobsListView,
        OnRefreshListener, IFragmentTabs {

    private static final int REQUEST_FILTER_LOCATION = 1036;
    /**
     * Request code passed to startActivityForResult by the industry row in onClick and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 1058;

    /**
     * Only requestJobsFromServer and resetFilters touch this; the former rewrites a yyyy-MM-dd
     * value into a seconds timestamp string.
     */
    private String selectedDate = "";
    /**
     * Industry ids sent with every job request. init fills them from the fbIds argument, and
     * onActivityResult replaces the whole list object with the one the picker returns.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    private SmartRefreshLayout jobListRefreshLayout;
    private RecyclerView mJobListRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private JobListNormalAdapter jobListAdapter;
    /**
     * Backing list handed to jobListAdapter at construction, so the adapter and this field share
     * one list; onDestroyView empties it.
     */
    private List<JobAdapterBean> mJobList = new ArrayList<>();
    private ImageView industryIcon, dateIcon, locationIcon;
    private TextView industryTv, dateTv, locationTv;
    private LinearLayout emptyStateLL, locationLL, mSortLl;
    private TextView emptyStateTV, mBritainLocationTV;

    /**
     * Resolved color ints, not resource ids. changeFilterColor tells a highlighted chip from a
     * plain one by comparing the icon color with filteredColor.
     */
    private int filteredColor, unfilteredColor, unfilteredIndustryColor, unfilteredDateColor, unfilteredLocationColor;
    private DatePickerDialog endDatePicker, startDatePicker;

    /**
     * isNeedShowPreloader lets RequestBefore show the loading placeholder; isNeedCleanAllData
     * makes getJobsSuccess clear the adapter before adding, so a response replaces the list
     * instead of appending. getJobsSuccess sets both back to false at its end.
     */
    private boolean isNeedShowPreloader = true, isNeedCleanAllData = true;
    /**
     * One-based page number. Load more increments it before requesting, and getJobsFailed steps it
     * back for pages above 1 so a retry asks for the same page again.
     */
    private int mCurPage = 1;
    private ImageView mIvBack;

    // 是否选中日期
    private boolean isSelectedDate = false;

    private Context mContext;

    /**
     * Stay empty until getCurLocation stores a fix (after sort type 5 is chosen); resetFilters
     * empties them again, so only that sort sends coordinates.
     */
    private String mLat = "", mLng = "";
    private boolean isSearch = true;
    private AsyncViewStub mViewSubRedpacketBanner;
    private ScrollTextView mScrollText;

    /** 实现画廊展示  begin*/
    private RecyclerView mRvNewJob;
    /** 实现画廊展示  end*/

    private View mLineView;
    private TextView mAreaTv;

    private String mPostalCodeStr = "";
    /**
     * yyyy-MM-dd strings with zero-padded month and day, built by the two date pickers. An empty
     * string means that bound is unset, and the confirm button requires both to be set.
     */
    private String mSelectStartTime = "", mSelectEndTime = "";
    private AddScheduleDialog mDateFilterDialog;
    /**
     * Allows exactly one fallback: the first empty page-1 result under searchType 1 retries once
     * with searchType 0.
     */
    private boolean isFirstEnter = true;

    /**
     * Backing list of mNewJobAdapter; getVerBannerSuccess clears and refills it in place so the
     * adapter keeps the same reference.
     */
    private List<NewJobResponseBean.NewJobResponseData> mNewsJobDatas = new ArrayList<>();
    private ImageView mAddressIv, mSortIconIv;

    /**
     * Set on the first non-empty banner text, after which later texts only toggle visibility and
     * never replace the text.
     */
    private boolean isBannerSeted = false;
    private TextView mTvToolbarReset;
    private LinearLayout mLlViewHomeBanner;
    private LinearLayout mLlTitleSearch;

    private AutoAddDelLoopTextView mTvAutoLoop;
    private PartNewJobAdapter mNewJobAdapter;
    private LinearLayout mBritainLocationLL;
    private View mLoadingPlaceholder;
    private TextView mSortTv;
    private ImageView mIvActiveJob;
/**
 * MethodName：启动当前类的实例
 */
    public static BritainPartTimeJobFragment newInstance(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea,
                                                         boolean isDowntown, boolean isNeedBackIcon) {
        // init reads these keys back and checks fbIds, isSafeEntry, isSentosaArea and isDowntown
        // in that order, so only the first flag that applies has any effect.
        Bundle args = new Bundle();
        args.putStringArrayList("fbIds", fbIds);
        args.putBoolean("isSafeEntry", isSafeEntry);
        args.putBoolean("isSentosaArea", isSentosaArea);
        args.putBoolean("isDowntown", isDowntown);
        args.putBoolean("isNeedBackIcon", isNeedBackIcon);

        BritainPartTimeJobFragment fragment = new BritainPartTimeJobFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public YYJobsListPresenter createPresenters() {
        // Also called lazily by requestJobsFromServer when mPresenter is still null.
        return new YYJobsListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_britain_part_time_jobs;
    }

    @Override
    public void init() {
        // Posts true under the "2061" key every time init runs, before any of this fragment's own
        // setup.
        LiveEventBus.get("2061", Boolean.class).post(true);

        // Expects arguments to be set, as newInstance does; a fragment created without them fails
        // with a null pointer on the next line.
        Bundle arguments = getArguments();
        ArrayList<String> fbIds = arguments.getStringArrayList("fbIds");
        boolean isSafeEntry = arguments.getBoolean("isSafeEntry", false);
        boolean isSentosaArea = arguments.getBoolean("isSentosaArea", false);
        boolean isDowntown = arguments.getBoolean("isDowntown", false);
        arguments.getBoolean("isNeedBackIcon", true);

        // 处理数据
        if (!CheckUtil.isEmpty(fbIds)) {
            // A non-empty fbIds list wins over every flag: with fbIds holding one id and
            // isSafeEntry true, only the industry filter is filled and the keyword stays
            // untouched.
            selectedIndustries.addAll(fbIds);
        } else if (isSafeEntry) {
            mPresenter.mKeyword = "temperature taker";
        } else if (isSentosaArea) {
            // The isSentosaArea flag maps to different presenter fields by APP_COUNTRY: 20 empties
            // the keyword, 17 sets the address string instead of a keyword, and any other value
            // sets the keyword sentosa.
            if (BaseApplication.APP_COUNTRY == 20) {
                mPresenter.mKeyword = "";
            } else if (BaseApplication.APP_COUNTRY == 17) {
                mPresenter.mAddressStr = "london";
            } else {
                mPresenter.mKeyword = "sentosa";
            }
        } else if (isDowntown) {
            // Sets the presenter's searchType to 9 so the very first request goes out with that
            // sort.
            mPresenter.searchType = 9;
        }

        // 设置显示颜色
        filteredColor = ContextCompat.getColor(mContext, R.color.white);
        // Colors are resolved through mContext, which onAttach stores before init runs.
        unfilteredColor = ContextCompat.getColor(mContext, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mContext, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mContext, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mContext, R.color.main_employ_unselected);

        // The address icon and area text appear only for APP_COUNTRY 3, 4, 5, 7 and 8; both open
        // the area popup fed by getThailandAreaList.
        if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 7
                || BaseApplication.APP_COUNTRY == 8) {
            mAddressIv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.VISIBLE);
        } else {
            mAddressIv.setVisibility(View.GONE);
            mAreaTv.setVisibility(View.GONE);
        }
        // 行业
        if (selectedIndustries.size() > 0) {
            // Each chip is painted from current state, so a selection already held in the fields
            // (fbIds here, or values kept on a later init) starts highlighted.
            changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
        } else {
            changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        }

        // 日期
        if (!mSelectStartTime.isEmpty() && !mSelectEndTime.isEmpty()) {
            changeFilterColor(dateIcon, filteredColor, dateTv, filteredColor);
        } else {
            changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        }

        // 位置
        if (selectedLocations.size() > 0) {
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        } else {
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        }

        // 设置Layout
        linearLayoutManager = new LinearLayoutManager(mContext);
        mJobListRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter shares mJobList; binding it to the RecyclerView is what its later load-more
        // and empty-view calls work against.
        jobListAdapter = new JobListNormalAdapter(mActivity, mJobList);
        jobListAdapter.setIsShowStatus(false);
        jobListAdapter.bindToRecyclerView(mJobListRecyclerView);

        // The new-job gallery scrolls horizontally, and GallerySnapHelper snaps it item by item.
        mRvNewJob.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mNewJobAdapter = new PartNewJobAdapter(mNewsJobDatas);
        mRvNewJob.setAdapter(mNewJobAdapter);

        GallerySnapHelper galleryHelper = new GallerySnapHelper();
        galleryHelper.attachToRecyclerView(mRvNewJob);

        // The first requests go out before listeners are attached; their answers come back later
        // through the view callbacks and LiveData observers.
        initData();
        initListener();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Answers the location-row tap in initListener: dismisses the loading dialog that tap
        // showed and opens the area popup only when the presenter posts true.
        mPresenter.mBritainAreaLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                LoadingDialogManager.get().dismissLoading();
                if (isShow)
                    showBritainAreaFilter();
            }
        });
        // Copies a non-empty list into the presenter's mJobAreaList so a later tap on mAreaTv
        // opens the popup without refetching. A null or empty list only dismisses the loading
        // dialog and shows nothing.
        mPresenter.mAreaListLiveData.observe(this, new Observer<List<JobAreaList>>() {
            @Override
            public void onChanged(List<JobAreaList> jobAreaListlist) {
                LoadingDialogManager.get().dismissLoading();
                if (jobAreaListlist != null && jobAreaListlist.size() > 0) {
                    mPresenter.mJobAreaList.clear();
                    mPresenter.mJobAreaList.addAll(jobAreaListlist);
                    showAreaFilter();
                }
            }
        });

        // A true value posted under the "2051" key reloads only the new-job gallery, not the main
        // list.
        LiveEventBus.get("2051", Boolean.class).observe(this,
                new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            requestNewJobFromServer();
                        }
                    }
                });
    }

    @Override
    public void initViews(View view) {
        // 设置Toolbar Margin
        View toolbarView = view.findViewById(com.sollerex.component_parttime.R.id.view_status_yy_jobs);
        // Sizes the toolbar spacer to the status bar so the toolbar sits below it.
        StatusBarUtils.setHeightAndPadding(mContext, toolbarView);
        mTvAutoLoop = view.findViewById(com.sollerex.component_parttime.R.id.tv_auto_loop);
        mIvBack = view.findViewById(com.fenridor.yyjobs.R.id.iv_jobs_back);
        mViewSubRedpacketBanner = view.findViewById(com.sollerex.component_parttime.R.id.view_sub_redpacket_banner);
        mLlTitleSearch = view.findViewById(com.sollerex.component_parttime.R.id.ll_title_search);
        mTvToolbarReset = view.findViewById(com.sollerex.component_parttime.R.id.tv_toolbar_reset);
        mAreaTv = view.findViewById(com.sollerex.component_parttime.R.id.tv_toolbar_area);
        mAddressIv = view.findViewById(com.sollerex.component_parttime.R.id.iv_toolbar_address_icon);
        mLineView = view.findViewById(com.sollerex.component_parttime.R.id.view_line);
        LinearLayout industryLayout = view.findViewById(com.sollerex.component_parttime.R.id.linear_layout_industry);
        industryIcon = view.findViewById(com.sollerex.component_parttime.R.id.image_view_industry_icon);
        industryTv = view.findViewById(com.sollerex.component_parttime.R.id.text_view_industry);
        LinearLayout dateLayout = view.findViewById(com.sollerex.component_parttime.R.id.linear_layout_date);
        dateIcon = view.findViewById(com.sollerex.component_parttime.R.id.image_view_date_icon);
        dateTv = view.findViewById(com.sollerex.component_parttime.R.id.text_view_date);
        locationLL = view.findViewById(com.sollerex.component_parttime.R.id.linear_layout_location);
        locationIcon = view.findViewById(com.sollerex.component_parttime.R.id.image_view_location_icon);
        locationTv = view.findViewById(com.sollerex.component_parttime.R.id.text_view_location);

        // 列表
        jobListRefreshLayout = view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_job_list);
        mJobListRecyclerView = view.findViewById(com.sollerex.component_parttime.R.id.recycle_view_job_list);
        emptyStateLL = view.findViewById(com.sollerex.component_parttime.R.id.linear_empty_state);
        // The message view is looked up inside the empty-state layout, which is why
        // showHideEmptyState only null-checks emptyStateLL.
        emptyStateTV = emptyStateLL.findViewById(R.id.text_view_empty_state);

        mLoadingPlaceholder = view.findViewById(com.sollerex.component_parttime.R.id.loading_placeholder);

        /** 实现画廊展示  begin*/
        mRvNewJob = view.findViewById(com.sollerex.component_parttime.R.id.rv_new_job);
        mLlViewHomeBanner = view.findViewById(com.sollerex.component_parttime.R.id.ll_view_home_banner);
        mSortLl = view.findViewById(com.sollerex.component_parttime.R.id.linear_layout_sort);
        mSortIconIv = view.findViewById(com.sollerex.component_parttime.R.id.image_view_sort_icon);
        mSortTv = view.findViewById(com.sollerex.component_parttime.R.id.text_view_sort);
        mIvActiveJob = view.findViewById(com.sollerex.component_parttime.R.id.iv_active_job);
        // The all-jobs / active-jobs toggle is shown only when APP_COUNTRY is 2.
        if (BaseApplication.APP_COUNTRY == 2) {
            mIvActiveJob.setVisibility(View.VISIBLE);
        } else {
            mIvActiveJob.setVisibility(View.GONE);
        }

        mBritainLocationLL = view.findViewById(com.sollerex.component_parttime.R.id.ll_britain_part_time_job_location);
        mBritainLocationTV = view.findViewById(com.sollerex.component_parttime.R.id.tv_britain_part_time_job_location);
        /** 实现画廊展示  end*/

        // 监听筛选事件
        industryLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        // All three filter rows go to onClick, which tells them apart by view id.
        locationLL.setOnClickListener(this);

        // 不同国家展示不同界面
        if (BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 17) {
            // getVerBannerSuccess repeats this APP_COUNTRY check, so a later gallery response
            // cannot show the banner again for 1 or 17.
            mLlViewHomeBanner.setVisibility(View.GONE);
        }
    }

    /**
     * throttleFirst(1, SECONDS) drops extra taps within a second of the first. The Disposables
     * returned by subscribe are not kept, which is what the CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        // 切换地址
        RxView.clicks(mBritainLocationLL).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> {
                    // Uses the cached area list when present; otherwise shows loading and fetches,
                    // and the mBritainAreaLiveData observer in initObserver dismisses the dialog
                    // and opens the popup.
                    if (mPresenter.mBritainAreaList != null && mPresenter.mBritainAreaList.size() > 0)
                        showBritainAreaFilter();
                    else {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getBritainAreaList();
                    }
                });
        // 重置筛选条件
        mTvToolbarReset.setOnClickListener(view -> resetFilters());
        // 切换地址
        RxView.clicks(mAreaTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> {
                    // The area text refetches only when the cached list is empty, while the
                    // address icon below always refetches; both reach showAreaFilter through
                    // mAreaListLiveData.
                    if (mPresenter.mJobAreaList == null || mPresenter.mJobAreaList.size() == 0) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getThailandAreaList();
                    } else
                        showAreaFilter();
                });
        // 切换地址
        RxView.clicks(mAddressIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.getThailandAreaList();
                });
        // 排序
        RxView.clicks(mSortLl).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            // showFilterDialog returns a LiveData, and each tap adds a new lifecycle-bound
            // observer. Any searchType other than 0 highlights the sort chip; type 5 first needs a
            // location fix and refreshes from getCurLocation, and the others refresh at once.
            mPresenter.showFilterDialog(mActivity, mSortLl).observe(this, new Observer<PartSortBean>() {
                @Override
                public void onChanged(PartSortBean searchTypeBean) {
                    if (searchTypeBean != null) {
                        if (searchTypeBean.searchType != 0) {
                            changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                        } else {
                            changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                        }
                        if (searchTypeBean.searchType == 5) {
                            getCurLocation();
                        } else {
                            jobListRefreshLayout.autoRefresh();
                        }
                    }
                }
            });
        });

        // 全部职位、只查看进行中的职位
        RxView.clicks(mIvActiveJob).throttleFirst(1, TimeUnit.SECONDS).subscribe(
                o -> {
                    // Flips the presenter's isOnlyActiveJob flag and swaps the icon to match, then
                    // autoRefresh reloads page 1 through onRefresh and refreshData.
                    if (mPresenter.isOnlyActiveJob) {
                        mPresenter.isOnlyActiveJob = false;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_all_job_icon);
                    } else {
                        mPresenter.isOnlyActiveJob = true;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_active_job_icon);
                    }

                    jobListRefreshLayout.autoRefresh();
                });
        // The auto-loop view's tag, or an empty string when it has none, is passed as the "option"
        // extra to the search screen.
        mLlTitleSearch.setOnClickListener(view -> {
            String tag = "";
            if (mTvAutoLoop.getTag() != null) {
                tag = mTvAutoLoop.getTag().toString();
                YYLogUtils.w("auto loop tag:" + tag);
            }
            startActivity(new Intent(mActivity, JobsSearchActivity.class).putExtra("option", tag));
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Search_Btn");
        });
        // 返回
        mIvBack.setOnClickListener(view -> mActivity.finish());

        // 新职位点击事件监听
        mNewJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes mNewsJobDatas, the same list the gallery adapter displays; the
            // detail page opens only once the login check passes.
            NewJobResponseBean.NewJobResponseData newJobResponseData = mNewsJobDatas.get(position);
            LoginInterceptorUtls.checkLogin(() -> {
                YYRouterService.countryPageService.startPartJobDetailActivity(newJobResponseData.job_id);
            });
        });

        // 列表点击事件监听
        jobListAdapter.setOnJobItemClickListener((id, job_id) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                YYRouterService.countryPageService.startPartJobDetailActivity(job_id);
            });
        });

        // Load more stays off until getJobsSuccess turns it on after the first page has arrived.
        jobListAdapter.setEnableLoadMore(false);
        // 如果当前Adapter不满一页数据就不让加载了
        jobListAdapter.disableLoadMoreIfNotFullPage();
        // 加载更多监听
        jobListAdapter.setOnLoadMoreListener(() -> {
            // Append mode: the page is incremented before the request, so on page 2 this asks for
            // page 3 and handleData adds to the existing rows.
            isNeedCleanAllData = false;
            requestJobsFromServer(++mCurPage);
        }, mJobListRecyclerView);
        // Paging is handled by the adapter, not the refresh layout; the layout only does
        // pull-to-refresh, which calls onRefresh.
        jobListRefreshLayout.setEnableLoadMore(false);
        jobListRefreshLayout.setEnableRefresh(true);
        jobListRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // All four requests start together for page 1; each reports back through its own view
        // callback or LiveData.
        requestJobsFromServer(mCurPage);
        requestNewJobFromServer();
        requestSearchKeywords();
        requestRedpacketBanner();
    }

    private void requestRedpacketBanner() {
        // The scrolling banner exists only when APP_COUNTRY is 0; every other value hides the stub
        // immediately.
        if (BaseApplication.APP_COUNTRY == 0) {
            mPresenter.getRedpackBanner().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    if (!CheckUtil.isEmpty(s)) {
                        mViewSubRedpacketBanner.setVisibility(View.VISIBLE);
                        // Only the first non-empty text is applied. Later non-empty texts make the
                        // stub visible again but leave its text unchanged, and an empty text hides
                        // it.
                        if (!isBannerSeted) {
                            isBannerSeted = true;
                            if (!mViewSubRedpacketBanner.isInflate()) {
                                // mScrollText is assigned only inside this async callback, so it
                                // stays null until inflation finishes, which onResume, onPause and
                                // onHiddenChanged allow for.
                                mViewSubRedpacketBanner.inflateAsync(view -> {
                                    mScrollText = view.findViewById(com.sollerex.component_parttime.R.id.scroll_text);
                                    mScrollText.setTypeface(TypefaceUtil.getSFRegular(mActivity));
                                    mScrollText.setText(s);
                                    // Negative speed value passed to ScrollTextView on both the
                                    // first and the already-inflated path.
                                    mScrollText.setSpeed(-2);
                                    return null;
                                });
                            } else {
                                mScrollText.setText(s);
                                mScrollText.setSpeed(-2);
                            }
                        }
                    } else {
                        if (mViewSubRedpacketBanner != null) {
                            mViewSubRedpacketBanner.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            mViewSubRedpacketBanner.setVisibility(View.GONE);
        }
    }

    private void requestNewJobFromServer() {
        mPresenter.getBannerNewJobs();
    }

    private void requestSearchKeywords() {
        mPresenter.getSearchKeywords();
    }

    /**
     * Pull-to-refresh and autoRefresh land here: replace mode, page 1, the adapter's load-more
     * state stopped, then the list and the gallery are requested again. isNeedShowPreloader is
     * left alone, so after the first success a refresh shows only the pull animation, not the
     * placeholder.
     */
    private void refreshData() {
        isNeedCleanAllData = true;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        requestJobsFromServer(mCurPage);
        requestNewJobFromServer();
    }

    @Override
    public void onRefreshPage() {
        // autoRefresh plays the refresh animation and then fires onRefresh, which runs
        // refreshData.
        jobListRefreshLayout.autoRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScrollText != null)
            mScrollText.resumeScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScrollText != null)
            mScrollText.pauseScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list shared with jobListAdapter when the view goes away.
        mJobList.clear();
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(mActivity, YYJobsAuthActivity.class));
    }

    private void getCurLocation() {
        // Runs only once the location permissions are granted and the GPS check passes; if the
        // check returns false no request is made and the list keeps its current results.
        PermissionEngine.get().requestPermission(mActivity,
                () -> {
                    if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                            @Override
                            public void onChanged(Gps gps) {
                                LoadingDialogManager.get().dismissLoading();
                                // The fix is stored both here, for getAllJobs, and in
                                // YYLocationConfig, and then a refresh sends it with page 1.
                                mLat = gps.getLatitude() + "";
                                mLng = gps.getLongitude() + "";
                                YYLocationConfig.myLatitude = mLat;
                                YYLocationConfig.myLongitude = mLng;
                                jobListRefreshLayout.autoRefresh();
                            }
                        });
                    }
                }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // 计算预估总薪资
    private String calculateTotalMoney(String startTime, String endTime, String hourRate, float breakTime, int isPaidBreak) {
        // Treats the timestamps as seconds and divides by 3600. For a start of 1000 and an end of
        // 29800 that gives 8 hours; with breakTime 0.5 and isPaidBreak 0 it becomes 7.5, and a
        // rate of "12.5" gives 93.75 before formatting. The break is subtracted only when it is
        // unpaid and shorter than the shift.
        float hours = (Long.parseLong(endTime) - Long.parseLong(startTime)) / 60.0f / 60.0f;
        if (isPaidBreak == 0 && hours > breakTime) {
            hours = hours - breakTime;
        }
        float estimatedSalary = hours * Float.parseFloat(hourRate);
        // APP_COUNTRY 4, 8, 9, 10 and 11 format through amountConversion; every other value goes
        // through formatZhengNum.
        if (BaseApplication.APP_COUNTRY == 4 || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9 || BaseApplication.APP_COUNTRY == 10
                || BaseApplication.APP_COUNTRY == 11) {
            return NumberUtils.amountConversion(String.valueOf(estimatedSalary));
        } else {
            return NumberUtils.formatZhengNum(String.valueOf(estimatedSalary));
        }
    }

    private void handleData(List<JobInfo.JobBean.ResultBean> orginalList) {
        List<JobAdapterBean> jobListData = new ArrayList<>();
        for (int i = 0; i < orginalList.size(); i++) {
            String job_id = orginalList.get(i).getJob_id() + "";
            String job_image = orginalList.get(i).getJob_image();
            String job_industry_name = orginalList.get(i).getJob_industry_name();
            String companyName = orginalList.get(i).getJob_employer_company_name();
            String job_title = orginalList.get(i).getJob_title();
            String client = orginalList.get(i).client;
            String startTime = orginalList.get(i).getJob_start_date() + "";
            String endTime = orginalList.get(i).getJob_end_date() + "";
            String address = orginalList.get(i).getJob_address();
            String hourRate = orginalList.get(i).getJob_hour_rate();
            int teach_master = orginalList.get(i).topping;
            String red_packet = orginalList.get(i).red_packet;
            String prize_packet = orginalList.get(i).prize_packet;
            String job_estimated_salary = "";
            // The server's estimate is used unless it is empty, "0" or "0.00"; only those three
            // cases fall back to calculateTotalMoney, so a value such as "0.0" is shown as sent.
            if (CheckUtil.isEmpty(orginalList.get(i).job_estimated_salary) || orginalList.get(i).job_estimated_salary.equals("0")
                    || orginalList.get(i).job_estimated_salary.equals("0.00")) {
                job_estimated_salary = calculateTotalMoney(orginalList.get(i).getJob_start_date(), orginalList.get(i).getJob_end_date(),
                        orginalList.get(i).getJob_hour_rate(), orginalList.get(i).job_break_hours, orginalList.get(i).paid_rest_break);
            } else {
                job_estimated_salary = orginalList.get(i).job_estimated_salary;
            }

            // The integer flags count as true only when they equal 1; any other value means false.
            boolean is_full = orginalList.get(i).is_full == 1;
            String button_message = orginalList.get(i).button_message;
            boolean deposit = orginalList.get(i).deposit == 1;
            boolean has_incentive = orginalList.get(i).has_incentive == 1;
            String filling_soon = orginalList.get(i).filling_soon;
            String job_unit = orginalList.get(i).job_unit;
            String cooperate = orginalList.get(i).cooperate;
            String job_hour_rate_text = orginalList.get(i).job_hour_rate_text;
            String estimated_salary = orginalList.get(i).estimated_salary;
            String vip = orginalList.get(i).vip;
            JobAdapterBean jobAdapterBean = new JobAdapterBean(job_id, job_image, job_industry_name, companyName,
                    job_title, client, startTime, endTime, address, hourRate, 0, "", teach_master, red_packet, prize_packet,
                    job_estimated_salary, is_full, button_message, deposit, has_incentive, filling_soon, job_unit, cooperate,
                    job_hour_rate_text, estimated_salary, vip);
            jobListData.add(jobAdapterBean);
        }
        // addData always appends; the replace behaviour comes from getJobsSuccess clearing the
        // adapter data before calling this method.
        jobListAdapter.addData(jobListData);
        // loadMoreComplete runs only for a page added by load more, that is when both flags are
        // false.
        if (isNeedShowPreloader || isNeedCleanAllData) {

        } else {
            jobListAdapter.loadMoreComplete();
        }
    }

    /**
     * Takes resolved color ints. Casts the label's parent to LinearLayout, so every chip's label
     * must sit directly inside a LinearLayout; the filtered color gives that parent the rounded
     * blue shape, and any other color gives it a white background.
     */
    private void changeFilterColor(ImageView iconImageView, final int iconColorResId, TextView textView, final int textColorResId) {
        textView.setTextColor(textColorResId);
        iconImageView.setColorFilter(iconColorResId);
        if (iconColorResId == filteredColor) {
            ((LinearLayout) textView.getParent()).setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {
            ((LinearLayout) textView.getParent()).setBackgroundColor(CommUtils.getColor(R.color.white));
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // A restored connection refreshes only while the fragment is visible, scrolling the list
        // to the top first.
        if (isConnected) {
            if (!isHidden()) {
                scrollTopRefresh();//刷新
            }
        }

    }

    // 请求后台数据
    public void requestJobsFromServer(int mCurPage) {
        // Converts a yyyy-MM-dd value into seconds by dropping the last three digits of the
        // millisecond timestamp; a result of five characters or fewer empties the field. A value
        // without "-" is taken as already converted and left alone.
        if (!TextUtils.isEmpty(selectedDate) && selectedDate.contains("-")) {
            String ts = String.valueOf(DateAndTimeUtil.getTimeStamp(selectedDate, "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(ts) && ts.length() > 5)
                selectedDate = ts.substring(0, ts.length() - 3);
            else
                selectedDate = "";
        }
        // Guards against a call that arrives before the presenter exists by creating one here.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }

        // Keyword, searchType, area ids, the active-only flag and the filter-by bean are kept on
        // mPresenter by this fragment and are not passed as arguments.
        mPresenter.getAllJobs(selectedIndustries, selectedLocations,
                mSelectStartTime, mSelectEndTime, mLat, mLng, mCurPage);
    }

    @Override
    public void getJobsSuccess(List<JobInfo.JobBean.ResultBean> jobList) {
        // Any success ends the refresh animation, hides the empty state, turns load more back on
        // and releases the date dialog's isSelectedDate lock.
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.setVisibility(View.VISIBLE);
        mJobListRecyclerView.setVisibility(View.VISIBLE);
        jobListRefreshLayout.finishRefresh();
        showHideEmptyState(View.GONE, "");
        jobListAdapter.setEnableLoadMore(true);
        isSelectedDate = false;

        if (!CheckUtil.isEmpty(jobList)) {
            mLoadingPlaceholder.setVisibility(View.GONE);
            // In replace mode the adapter's data list is cleared directly; handleData then appends
            // the new page and refreshes the views.
            if (isNeedCleanAllData)
                jobListAdapter.getData().clear();
            handleData(jobList);
        } else {
            // An empty page 1 in replace mode shows the empty layout, while an empty later page
            // tells the adapter there is nothing more to load.
            if (isNeedCleanAllData && mCurPage == 1) {
                // On the first empty result under searchType 1, switches the presenter to
                // searchType 0 and refreshes once; isFirstEnter stops this from happening again.
                if (isFirstEnter && mPresenter.searchType == 1) {
                    isFirstEnter = false;
                    mPresenter.searchType = 0;
                    jobListRefreshLayout.autoRefresh();
                    isNeedCleanAllData = false;
                    isNeedShowPreloader = false;
                    return;
                }

                mLoadingPlaceholder.setVisibility(View.GONE);
                jobListAdapter.getData().clear();
                jobListAdapter.notifyDataSetChanged();
                jobListAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                jobListAdapter.loadMoreEnd();
            }
        }
        // Puts later responses into append mode until a filter change, reset or refresh sets
        // replace mode again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    @Override
    public void getJobsFailed(String message) {
        // For example, if page 3 fails, mCurPage drops back to 2, so the next load-more increment
        // asks for page 3 again. A failure on page 1 leaves the page unchanged.
        if (mCurPage > 1) {
            jobListAdapter.loadMoreFail();
            mCurPage--;
        }
        isSelectedDate = false;
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.finishRefresh();
        jobListRefreshLayout.setVisibility(View.VISIBLE);
        mJobListRecyclerView.setVisibility(View.VISIBLE);
        // The server message is shown both in the empty-state view and as a toast.
        showHideEmptyState(View.VISIBLE, message);
        CommUtils.showToastInThread(message);
    }

    @Override
    public void RequestBefore() {
        // The placeholder appears only while isNeedShowPreloader is true: at start, after a filter
        // change or reset, and until the next success clears it.
        if (isNeedShowPreloader)
            mLoadingPlaceholder.setVisibility(View.VISIBLE);
        showHideEmptyState(View.GONE, "");
    }

    @Override
    public void RequestFailed() {
        showHideEmptyState(View.GONE, "");
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.finishRefresh();
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public void onLocationSuccess(String latitude, String longitude) {
        isSearch = true;
    }

    @Override
    public void onLocationFailed() {
        isSearch = true;
    }

    @Override
    public void getBannerSuccess(BannerInfo bannerInfo) {

    }

    /**
     * MethodName：新职位
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getVerBannerSuccess(List<NewJobResponseBean.NewJobResponseData> newJobResponseData) {
        // The gallery stays hidden for APP_COUNTRY 1 and 17 whatever comes back; otherwise it
        // shows only with data, and the shared list is replaced in place before notifying.
        if (BaseApplication.APP_COUNTRY == 1 || BaseApplication.APP_COUNTRY == 17) {
            mLlViewHomeBanner.setVisibility(View.GONE);
        } else {
            if (!CheckUtil.isEmpty(newJobResponseData)) {
                mLlViewHomeBanner.setVisibility(View.VISIBLE);
                //处理轮播图
                mNewsJobDatas.clear();
                mNewsJobDatas.addAll(newJobResponseData);
                mNewJobAdapter.notifyDataSetChanged();
            } else {
                mLlViewHomeBanner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getBannerFailed(String message) {
        CommUtils.showToastInThread(message);
    }


    @Override
    public void onAttach(Context context) {
        // Stores the context before the superclass runs; init, the dialogs and the pickers all use
        // mContext.
        super.onAttach(mContext = context);
    }

    public void scrollTopRefresh() {
        // Jumps to the first row before refreshing so reloaded results start from the top.
        mJobListRecyclerView.scrollToPosition(0);
        jobListRefreshLayout.autoRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses and resumes the banner text on hide and show, just as onPause and onResume do.
        if (!hidden) {
            if (mScrollText != null)
                mScrollText.resumeScroll();
        } else {
            if (mScrollText != null)
                mScrollText.pauseScroll();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.fenridor.yyjobs.R.id.linear_layout_industry) {
            Intent intent;
            // The industry picker screen depends on APP_COUNTRY: 20 and 17 each have their own,
            // and every other value uses FilterIndustryActivity. The current ids go along so the
            // picker opens with them selected.
            if (BaseApplication.APP_COUNTRY == 20) {
                intent = new Intent(mContext, AustraliaPerthIndustryActivity.class);
            } else {
                if (BaseApplication.APP_COUNTRY == 17) {
                    intent = new Intent(mContext, BritainIndustryActivity.class);
                } else {
                    intent = new Intent(mContext, FilterIndustryActivity.class);
                }
            }
            intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
            intent.putExtra("showcount", "true");
            startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Industry_Filter");
        } else if (id == com.fenridor.yyjobs.R.id.linear_layout_date) {
            showDateFilterDialog();

            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Date_Btn");
        } else if (id == com.fenridor.yyjobs.R.id.linear_layout_location) {
            showFilterByPopup();
        }
    }

    private void showFilterByPopup() {
        PartShadowPopupView partTimeJobFilterPopupView;
        // Both popup classes receive the presenter's current filter-by bean, and both send their
        // clear and apply callbacks to the same clearFilter and applyFilter methods.
        if (BaseApplication.APP_COUNTRY == 2) {
            partTimeJobFilterPopupView = new HKPartTimeJobFilterPopupView(mContext, mPresenter.mFilerByBean,
                    new HKPartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                        @Override
                        public void onClickClear(PartTimeJobFilterBean mFilterBean) {
                            clearFilter(mFilterBean);
                        }

                        @Override
                        public void onClickFilterBy(PartTimeJobFilterBean filterBean) {
                            applyFilter(filterBean);
                        }
                    });
        } else {
            partTimeJobFilterPopupView = new PartTimeJobFilterPopupView(mContext, mPresenter.mFilerByBean,
                    new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                        @Override
                        public void onClickClear(PartTimeJobFilterBean mFilterBean) {
                            clearFilter(mFilterBean);
                        }

                        @Override
                        public void onClickFilterBy(PartTimeJobFilterBean filterBean) {
                            applyFilter(filterBean);
                        }
                    });
        }
        // Anchored to the location row, with a shadow behind and a scale-and-fade animation from
        // the top right.
        new XPopup.Builder(mContext).atView(locationLL).popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(Boolean.TRUE).asCustom(partTimeJobFilterPopupView).show();

        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }

    private void clearFilter(PartTimeJobFilterBean filterBean) {
        // Stores the bean the popup returns, restores the plain label and colors, and reloads page
        // 1 through autoRefresh.
        mPresenter.mFilerByBean = filterBean;
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        jobListRefreshLayout.autoRefresh();
    }

    private void applyFilter(PartTimeJobFilterBean filterBean) {
        mPresenter.mFilerByBean = filterBean;
        // A count of zero looks the same as a cleared filter. With filterCount 3 the label becomes
        // the filter_by string followed by " (3)" and the chip is highlighted.
        if (mPresenter.mFilerByBean.filterCount == 0) {
            locationTv.setText(CommUtils.getString(R.string.filter_by));
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        } else {
            locationTv.setText(CommUtils.getString(R.string.filter_by) + " (" + mPresenter.mFilerByBean.filterCount + ")");
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        }
        jobListRefreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_FILTER_INDUSTRY:
                // A cancelled or non-OK result returns early, leaving the current industries and
                // the list untouched.
                if (resultCode != Activity.RESULT_OK) return;
                selectedIndustries = (List<String>) intent.getSerializableExtra("selectedIndustries");
                if (selectedIndustries.size() > 0) {
                    changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
                } else {
                    changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
                }
                // Same page-1 reset sequence used by resetFilters and the date dialog: placeholder
                // on, replace mode, load more stopped until getJobsSuccess turns it back on.
                isNeedShowPreloader = true;
                isNeedCleanAllData = true;
                mCurPage = 1;
                jobListAdapter.loadMoreComplete();
                jobListAdapter.setEnableLoadMore(false);
                requestJobsFromServer(mCurPage);
                break;
            case REQUEST_FILTER_LOCATION:
                if (resultCode != Activity.RESULT_OK) return;
                selectedLocations = (List<String>) intent.getSerializableExtra("selectedLocations");
                if (selectedLocations.size() > 0) {
                    changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
                } else {
                    changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
                }
                isNeedShowPreloader = true;
                isNeedCleanAllData = true;
                mCurPage = 1;
                jobListAdapter.loadMoreComplete();
                jobListAdapter.setEnableLoadMore(false);
                requestJobsFromServer(mCurPage);
                break;
            default:
                break;
        }
    }

    /**
     * MethodName：恢复默认选中条件
     */
    public void resetFilters() {
        // Returns every fragment-side filter and the presenter's keyword, searchType and address
        // to their defaults, repaints all four chips as plain, and requests page 1 directly rather
        // than through autoRefresh.
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        mCurPage = 1;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        selectedIndustries.clear();
        selectedLocations.clear();
        selectedDate = "";
        mSelectStartTime = "";
        mSelectEndTime = "";

        mLat = "";
        mLng = "";
        mPresenter.searchType = 0;
        mPresenter.mKeyword = null;
        mPresenter.mAddressStr = "";
        // The area label goes back to the "all" string.
        mAreaTv.setText(CommUtils.getString(R.string.all));

        changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);

        // Resets the presenter's filter-by bean in place rather than replacing it; foodHygentCert
        // and work_permit go back to -1, and the other numeric fields go to 0.
        mPresenter.mFilerByBean.gender = 0;
        mPresenter.mFilerByBean.salaryMinHourly = 0;
        mPresenter.mFilerByBean.salaryMaxHourly = 0;
        mPresenter.mFilerByBean.language = "";
        mPresenter.mFilerByBean.foodHygentCert = -1;
        mPresenter.mFilerByBean.age = "";
        mPresenter.mFilerByBean.status = 0;
        mPresenter.mFilerByBean.other = 0;
        mPresenter.mFilerByBean.filterCount = 0;
        mPresenter.mFilerByBean.work_permit = -1;
        mPresenter.mFilerByBean.drivers_licence = "";

        locationTv.setText(CommUtils.getString(R.string.filter_by));
        requestJobsFromServer(mCurPage);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // SmartRefreshLayout calls this on both a manual pull and autoRefresh.
        refreshData();
    }

    // 显示隐藏 空判断View
    public void showHideEmptyState(int state, String message) {
        // Hides or shows the empty-state layout and sets its message; it does nothing before
        // initViews has found the layout.
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(state);
            emptyStateTV.setText(message);
        }
    }

    private void showDateFilterDialog() {
        // The dialog is built once and reused. Each open sets its title, buttons and listeners
        // again, then fills in any dates already chosen.
        if (mDateFilterDialog == null)
            mDateFilterDialog = new AddScheduleDialog(mContext);
        mDateFilterDialog.setTitle(R.string.date_filter).setNegativeButton(R.string.reset, view -> {
            // isSelectedDate stops a second tap from sending another request. getJobsSuccess or
            // getJobsFailed clears it, which makes the buttons usable again.
            if (isSelectedDate) {
                return;
            }
            isSelectedDate = true;
            // Resetting empties both bounds and restores the placeholder labels before reloading
            // page 1 without a date filter.
            mSelectStartTime = "";
            mSelectEndTime = "";
            mDateFilterDialog.setStartTime(R.string.start_time);
            mDateFilterDialog.setEndTime(R.string.end_time);
            changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
            isNeedShowPreloader = true;
            isNeedCleanAllData = true;
            mCurPage = 1;
            jobListAdapter.loadMoreComplete();
            jobListAdapter.setEnableLoadMore(false);
            requestJobsFromServer(mCurPage);
            mDateFilterDialog.dismiss();
        }).setPositiveButton(R.string.confirm, view -> {
            // Confirm needs both dates, and Utility.isStartDateBeforeEndDate must accept their
            // order; only after both checks does the isSelectedDate lock apply.
            if (mSelectStartTime.isEmpty() || mSelectEndTime.isEmpty()) {
                Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime)) {
                Toast.makeText(mContext, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
                return;
            }

            if (isSelectedDate) {
                return;
            }
            isSelectedDate = true;
            changeFilterColor(dateIcon, filteredColor, dateTv, filteredColor);
            isNeedShowPreloader = true;
            isNeedCleanAllData = true;
            mCurPage = 1;
            jobListAdapter.loadMoreComplete();
            jobListAdapter.setEnableLoadMore(false);
            requestJobsFromServer(mCurPage);
            mDateFilterDialog.dismiss();
        })
                .setStartTime(R.string.select_start_time).setStartTimeListener(view -> {
            showStartDatePicker();
        })
                .setEndTime(R.string.select_end_time).setEndTimeListener(view -> {
            showEndDatePicker();
        });
        if (mSelectStartTime != null && !mSelectStartTime.isEmpty()) {
            // For APP_COUNTRY 19 the stored date is turned into a timestamp and shown through
            // stampToDate11Netherlands; other values show the raw yyyy-MM-dd text.
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd");
                String date11 = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time));
                mDateFilterDialog.setStartTime(date11);
            } else {
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }
        if (mSelectEndTime != null && !mSelectEndTime.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd");
                String date11 = DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time));
                mDateFilterDialog.setEndTime(date11);
            } else {
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }
        mDateFilterDialog.show();
    }

    private void showStartDatePicker() {
        Calendar c = Calendar.getInstance();

        // Opens on the stored date, or on today when none is stored. The month is one-based in the
        // string and zero-based in Calendar, so a stored 07 becomes 6.
        String[] date = mSelectStartTime.split("-");
        int startYear = mSelectStartTime.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(date[0]);
        int startMonth = mSelectStartTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(date[1]) - 1;
        int startDay = mSelectStartTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(date[2]);

        startDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's zero-based month gets 1 added and is zero-padded, so month 2
                // becomes "03" and day 5 becomes "05", keeping the yyyy-MM-dd shape that
                // getTimeStamp and split("-") rely on.
                String monthStr = month + 1 + "";
                if (monthStr.length() == 1) {
                    monthStr = 0 + monthStr;
                }
                String dayStr = day + "";
                if (dayStr.length() == 1) {
                    dayStr = 0 + dayStr;
                }
                mSelectStartTime = year + "-" + monthStr + "-" + dayStr;
                String startDate = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd") + "";
                if (BaseApplication.APP_COUNTRY == 19) {
                    startDate = DateAndTimeUtil.stampToDate11Netherlands(startDate);
                    mDateFilterDialog.setStartTime(startDate);
                } else {
                    mDateFilterDialog.setStartTime(mSelectStartTime);
                }
            }
        }, startYear, startMonth, startDay);
        // Past days cannot be picked. The end picker below also uses today as its minimum rather
        // than the start date, so start-before-end is checked only on confirm.
        startDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        startDatePicker.show();
    }


    private void showEndDatePicker() {
        Calendar c = Calendar.getInstance();

        String[] date = mSelectEndTime.split("-");
        // Seeded from the stored end date the same way as the start picker: one-based month in the
        // string, zero-based in Calendar.
        int startYear = mSelectEndTime.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(date[0]);
        int startMonth = mSelectEndTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(date[1]) - 1;
        int startDay = mSelectEndTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(date[2]);

        endDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Same zero-padding as the start picker, so mSelectEndTime keeps the yyyy-MM-dd
                // shape.
                String monthStr = month + 1 + "";
                if (monthStr.length() == 1) {
                    monthStr = 0 + monthStr;
                }
                String dayStr = day + "";
                if (dayStr.length() == 1) {
                    dayStr = 0 + dayStr;
                }
                mSelectEndTime = year + "-" + monthStr + "-" + dayStr;
                String endDate = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd") + "";
                if (BaseApplication.APP_COUNTRY == 19) {
                    endDate = DateAndTimeUtil.stampToDate11Netherlands(endDate);
                    mDateFilterDialog.setEndTime(endDate);
                } else {
                    mDateFilterDialog.setEndTime(mSelectEndTime);
                }
            }
        }, startYear, startMonth, startDay);
        endDatePicker.getDatePicker().setMinDate(c.getTimeInMillis());
        endDatePicker.show();
    }

    /**
     * MethodName：打开选择区域的dialog
     */
    private void showAreaFilter() {
        // Opens with the presenter's current parent and child ids preselected. A choice stores
        // both ids, copies the child id into mJobCityId, shows the area name and reloads page 1.
        new XPopup.Builder(mActivity).atView(mLineView).popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(Boolean.TRUE).asCustom(new PartTimeJobAreaFilterPopupView(mActivity,
                        mPresenter.mJobAreaList, mPresenter.mParentAreaId, mPresenter.mChildAreaId,
                        new PartTimeJobAreaFilterPopupView.OnChoosePartTimeJobAreaFilterListener() {
                            @Override
                            public void onChooseArea(JobAreaList.ChildrenAreaData areaData) {
                                mPresenter.mParentAreaId = areaData.province_id;
                                mPresenter.mChildAreaId = areaData.id;
                                mAreaTv.setText(areaData.name);
                                mPresenter.mJobCityId = mPresenter.mChildAreaId;
                                jobListRefreshLayout.autoRefresh();
                            }
                        })).show();
    }

    private void showBritainAreaFilter() {
        // The presenter's dialog answers through a LiveData, and each call adds a new
        // lifecycle-bound observer. A non-null choice updates the location label and refreshes the
        // list.
        mPresenter.showBritainAreaDialog(mActivity, mBritainLocationLL).observe(this, new Observer<PartSortBean>() {
            @Override
            public void onChanged(PartSortBean britainAreaBean) {
                if (britainAreaBean != null) {
                    mBritainLocationTV.setText(britainAreaBean.name);
                    jobListRefreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void onSearchResultSuccess(List<PartTimeSearchKeywords> keywords) {
        // The employer company names become the search bar's looping hint. The loop is tied to
        // this fragment's lifecycle, and an empty or null list leaves the current hint as it is.
        if (!CheckUtil.isEmpty(keywords)) {
            List<String> dateList = new ArrayList<>();
            for (PartTimeSearchKeywords keyword : keywords) {
                dateList.add(keyword.job_employer_company_name);
            }

            mTvAutoLoop.setLoopDate(dateList);
            mTvAutoLoop.addLoopLifecycleObserver(this);
            mTvAutoLoop.startTextLoop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
