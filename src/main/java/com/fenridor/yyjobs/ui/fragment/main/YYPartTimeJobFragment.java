/*
 * Shows a paged, filterable list of part-time jobs. It also shows a horizontal strip of new jobs,
 * a rotating search hint and, for one country code, a scrolling banner. Filter state lives partly
 * in this fragment's fields (industries, locations, start/end dates, coordinates) and partly in
 * public fields of YYJobsListPresenter (keyword, searchType, area ids, filter bean, active-only
 * flag). requestJobsFromServer passes the fragment-side values to getAllJobs on each call. Every
 * filter change resets to page 1 and either calls requestJobsFromServer directly or triggers
 * autoRefresh, which reaches refreshData through onRefresh. The presenter reports back through
 * RequestBefore, getJobsSuccess and getJobsFailed. The flags isNeedCleanAllData and
 * isNeedShowPreloader decide whether the next result replaces the list or is appended, and whether
 * the full-screen placeholder appears.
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
import com.sollerex.component_parttime.bean.JobAreaList;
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

/**
 * Acts as the presenter's view (IYYJobsListView), the click handler for the industry, date and
 * filter-by buttons, and the pull-to-refresh listener for jobListRefreshLayout.
 */
public class YYPartTimeJobFragment extends BasicFragment<YYJobsListPresenter>
        implements View.OnClickListener, IYYJobsListView,
        OnRefreshListener,IFragmentTabs{


    /**
     * Request code matched in onActivityResult for a location result; this class never starts an
     * activity with it.
     */
    private static final int REQUEST_FILTER_LOCATION = 1036;
    /**
     * Request code passed to startActivityForResult when the industry picker opens, and matched
     * again in onActivityResult.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 1058;

    private ImageView mIvBack, mAddressIv;
    private ImageView industryIcon, dateIcon, locationIcon,
            mSortIconIv,mIvActiveJob;
    private TextView industryTv, dateTv, locationTv,
            emptyStateTV, mAreaTv, mSortTv, mTvToolbarReset;
    private LinearLayout emptyStateLL, mLlViewHomeBanner,
            mLlTitleSearch,//首页跳转搜索
            locationLL, mSortLl;
    private AddScheduleDialog mDateFilterDialog;
    private SmartRefreshLayout jobListRefreshLayout;
    private ScrollTextView mScrollText;
    private AutoAddDelLoopTextView mTvAutoLoop;
    private RecyclerView mJobListRecyclerView,//职位列表
            mRvNewJob;
    private PartNewJobAdapter mNewJobAdapter;
    private View mLoadingPlaceholder, mLineView;
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private Context mContext;
    /**
     * A yyyy-MM-dd value here is rewritten to a timestamp string by requestJobsFromServer;
     * resetFilters clears it.
     */
    private String selectedDate = "";
    /**
     * filteredColor also serves as a marker: changeFilterColor compares the icon color to it to
     * choose the highlighted background.
     */
    private int filteredColor;
    private int unfilteredColor;
    private int unfilteredIndustryColor;
    private int unfilteredDateColor;
    private int unfilteredLocationColor;
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    /**
     * Same list instance handed to JobListNormalAdapter, so clearing it in onDestroyView empties
     * the adapter's data as well.
     */
    private List<JobAdapterBean> mJobList = new ArrayList<>();
    private JobListNormalAdapter jobListAdapter;
    /**
     * True for the first load and after any filter change that should show mLoadingPlaceholder;
     * RequestBefore reads it and getJobsSuccess sets it back to false.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True means the next successful page replaces the list; the load-more listener sets it to
     * false so results are appended.
     */
    private boolean isNeedCleanAllData = true; //从上提加载需要置这个值为false，下拉刷新设置这个值为true
    /**
     * 1-based page index; load-more increments it before the request and getJobsFailed decrements
     * it when a later page fails, so a retry asks for the same page again.
     */
    private int mCurPage = 1;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Guards the date dialog's reset and confirm buttons against repeated taps; getJobsSuccess
     * clears it when a result arrives.
     */
    private boolean isSelectedDate = false;//是否选择过了时间过滤

    /**
     * Coordinates sent with every job request; they stay empty until getCurLocation gets a fix and
     * go back to empty in resetFilters.
     */
    private String mLat = "";
    private String mLng = "";
    private boolean isSearch = true;

    private String mPostalCodeStr = "";

    private String mSelectStartTime = "";
    private String mSelectEndTime = "";

    /**
     * Lets getJobsSuccess fall back from searchType 1 to 0 only once, on the first empty first
     * page.
     */
    private boolean isFirstEnter = true;//是否是第一次进入

    /**
     * Backing list of mNewJobAdapter; getVerBannerSuccess refills it in place and notifies, so it
     * must stay the same instance.
     */
    private List<NewJobResponseBean.NewJobResponseData> mNewsJobDatas = new ArrayList<>();

    /**
     * Packs the entry options into arguments that init reads. A non-empty fbIds list takes
     * priority over the three boolean entry modes, and isNeedBackIcon controls whether the back
     * arrow is visible.
     */
    public static YYPartTimeJobFragment newInstance(ArrayList<String> fbIds, boolean isSafeEntry, boolean isSentosaArea, boolean isDowntown, boolean isNeedBackIcon) {
        YYPartTimeJobFragment fragment = new YYPartTimeJobFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("fbIds", fbIds);
        bundle.putBoolean("isSafeEntry", isSafeEntry);
        bundle.putBoolean("isSentosaArea", isSentosaArea);
        bundle.putBoolean("isDowntown", isDowntown);
        bundle.putBoolean("isNeedBackIcon", isNeedBackIcon);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.component_parttime.R.layout.fragment_yy_jobs;
    }

    @Override
    public void init() {
        // Posts true on the "2061" event channel each time the fragment initialises.
        LiveEventBus.get("2061", Boolean.class).post(true);

        // getArguments is assumed non-null, so the fragment must be created through newInstance.
        Bundle bundle = getArguments();
        ArrayList<String> bundle_fbIds = bundle.getStringArrayList("fbIds");
        boolean isSafeEntry = bundle.getBoolean("isSafeEntry", false);
        boolean isSentosaArea = bundle.getBoolean("isSentosaArea", false);
        boolean isDowntown = bundle.getBoolean("isDowntown", false);


        // The back icon defaults to visible when the argument is absent; it uses mIvBack, which is
        // assigned in initViews.
        boolean isNeedBackIcon = bundle.getBoolean("isNeedBackIcon", true);
        if (isNeedBackIcon) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }

        // Only the first matching option applies. Preset industries win, then the safe-entry
        // keyword, then the per-country area preset, then searchType 9 for the downtown entry.
        if (!CheckUtil.isEmpty(bundle_fbIds)) {
            selectedIndustries.addAll(bundle_fbIds);
        } else if (isSafeEntry) {
            mPresenter.mKeyword = "temperature taker";
        } else if (isSentosaArea) {
            // For country code 20 the keyword is set to empty, for 17 an address string is set
            // instead of a keyword, and any other code gets the fixed area keyword.
            if (BaseApplication.APP_COUNTRY == 20) {
                //澳洲
                mPresenter.mKeyword = "";
            } else if (BaseApplication.APP_COUNTRY == 17) {
                mPresenter.mAddressStr = "london";
            } else {
                mPresenter.mKeyword = "sentosa";
            }
        } else if (isDowntown) {
            mPresenter.searchType = 9;
        }

        // Colors are resolved through mContext, which onAttach assigns, so init must run after the
        // fragment is attached.
        filteredColor = ContextCompat.getColor(mContext, R.color.white);
        unfilteredColor = ContextCompat.getColor(mContext, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mContext, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mContext, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mContext, R.color.main_employ_unselected);

        // The area label and address icon appear only for country codes 3, 4, 5, 7 and 8; for any
        // other code the area popup cannot be opened from the toolbar.
        if (BaseApplication.APP_COUNTRY == 3 ||
                BaseApplication.APP_COUNTRY == 4 ||
                BaseApplication.APP_COUNTRY == 5 ||
                BaseApplication.APP_COUNTRY == 7 ||
                BaseApplication.APP_COUNTRY == 8) {
            mAddressIv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.VISIBLE);
        }else{
            mAddressIv.setVisibility(View.GONE);
            mAreaTv.setVisibility(View.GONE);
        }

        //初始化职位行业按钮
        if (selectedIndustries.size() > 0) {
            // Paints each filter button to match state that may already exist, such as industries
            // preset from fbIds. The dates are still empty at this point, so the date button
            // starts unfiltered.
            changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
        } else {
            changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        }
        //初始化日期按钮
        if (!mSelectStartTime.isEmpty() && !mSelectEndTime.isEmpty()) {
            changeFilterColor(dateIcon, filteredColor, dateTv, filteredColor);
        } else {
            changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        }
        //初始化职位城市按钮
        if (selectedLocations.size() > 0) {
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        } else {
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        }
        //init adapter
        linearLayoutManager = new LinearLayoutManager(mContext);
        mJobListRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps mJobList directly, so getData() and mJobList are the same list.
        jobListAdapter = new JobListNormalAdapter(mActivity, mJobList);
        jobListAdapter.setIsShowStatus(false);
        jobListAdapter.bindToRecyclerView(mJobListRecyclerView);

        // The new-job strip scrolls horizontally, and GallerySnapHelper snaps it item by item; it
        // starts empty until getVerBannerSuccess fills it.
        mRvNewJob.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        //默认为空
        mNewJobAdapter = new PartNewJobAdapter(mNewsJobDatas);
        mRvNewJob.setAdapter(mNewJobAdapter);
        new GallerySnapHelper().attachToRecyclerView(mRvNewJob);

        // Data requests go first, then listener setup. jobListAdapter and mNewJobAdapter are built
        // just above, because initListener attaches callbacks to both.
        initData();
        initListener();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for colors, dialogs and layout managers used in init and the pickers.
        this.mContext = context;
    }

    @Override
    public void initViews(View view) {
        // Binds every view that init and the listeners use, so it has to run before init reads
        // mIvBack, mAreaTv and the filter views.
        View statusView = view.findViewById(com.sollerex.component_parttime.R.id.view_status_yy_jobs);
        StatusBarUtils.setHeightAndPadding(mContext, statusView);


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
        jobListRefreshLayout = view.findViewById(com.sollerex.component_parttime.R.id.refresh_layout_job_list);
        mJobListRecyclerView = view.findViewById(com.sollerex.component_parttime.R.id.recycle_view_job_list);
        emptyStateLL = view.findViewById(com.sollerex.component_parttime.R.id.linear_empty_state);
        // The empty-state text is looked up inside emptyStateLL rather than the whole view.
        emptyStateTV = emptyStateLL.findViewById(R.id.text_view_empty_state);
        mLoadingPlaceholder = view.findViewById(com.sollerex.component_parttime.R.id.loading_placeholder);

        mRvNewJob = view.findViewById(com.sollerex.component_parttime.R.id.rv_new_job);
        mLlViewHomeBanner = view.findViewById(com.sollerex.component_parttime.R.id.ll_view_home_banner);
        mSortLl = view.findViewById(com.sollerex.component_parttime.R.id.linear_layout_sort);
        mSortIconIv = view.findViewById(com.sollerex.component_parttime.R.id.image_view_sort_icon);
        mSortTv = view.findViewById(com.sollerex.component_parttime.R.id.text_view_sort);
        mIvActiveJob = view.findViewById(com.sollerex.component_parttime.R.id.iv_active_job);
        // The active-only toggle exists only for country code 2; other codes never reach its click
        // handler.
        mIvActiveJob.setVisibility(BaseApplication.APP_COUNTRY == 2 ?
                View.VISIBLE : View.GONE);
        // Only these three buttons route through onClick; the others use lambdas or RxView in
        // initListener.
        industryLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        locationLL.setOnClickListener(this);

        // Country code 1 hides the new-job banner here, and getVerBannerSuccess keeps it hidden.
        if (BaseApplication.APP_COUNTRY == 1) {
            mLlViewHomeBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefreshPage() {
        // autoRefresh shows the refresh animation and calls onRefresh, which resets to page 1
        // through refreshData.
        jobListRefreshLayout.autoRefresh();
    }

    @Override
    public void onLocationSuccess(String mLatStr, String mLngStr) {
        // Both location callbacks only set isSearch back to true; coordinates for the list come
        // from getCurLocation instead.
        isSearch = true;
    }

    @Override
    public void onLocationFailed() {
        isSearch = true;
    }

    /**
     * Starts four independent requests: the jobs page, the new-job strip, the search-hint keywords
     * and the banner. Their results arrive through the view callbacks further down.
     */
    private void initData() {
        requestJobsFromServer(mCurPage);
        requestNewJobFromServer();
        requestSearchKeywords();

        //检测新人红包是否开启
        requestRedpacketBanner();
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(mActivity, YYJobsAuthActivity.class));
    }

    @SuppressLint("CheckResult")
    private void initListener() {

        // RxView.clicks with throttleFirst(1, SECONDS) is used below so that extra taps within one
        // second of the first are ignored.
        mTvToolbarReset.setOnClickListener(view -> resetFilters());
        //职位筛选
        RxView.clicks(mAreaTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // When no area list is cached, a loading dialog is shown and the list is
                    // fetched; the mAreaListLiveData observer in initObserver then opens the
                    // popup. With a cached list the popup opens at once.
                    if (mPresenter.mJobAreaList == null || mPresenter.mJobAreaList.size() == 0) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getThailandAreaList();
                    } else {
                        showAreaFilter();
                    }
                });

        RxView.clicks(mAddressIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The address icon always refetches the area list, even if one is cached, and
                    // opens the popup through the same observer.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.getThailandAreaList();
                });

        //筛选相关
        RxView.clicks(mSortLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The presenter's sort dialog returns LiveData whose values carry the chosen
                    // searchType. A non-zero type highlights the sort button; 5 first gets the
                    // device location and refreshes only after a fix, and any other type refreshes
                    // straight away.
                    mPresenter.showFilterDialog(mActivity, mSortLl).observe(this, partSortBean -> {
                        if (partSortBean != null) {
                            if (partSortBean.searchType != 0) {
                                changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                            } else {
                                changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                            }
                            if (partSortBean.searchType == 5) {
                                getCurLocation();
                            } else {
                                jobListRefreshLayout.autoRefresh();
                            }
                        }

                    });

                });
        //筛选可报名职位
        RxView.clicks(mIvActiveJob)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Flips the presenter's active-only flag, swaps the icon to match the new
                    // state, then reloads from page 1.
                    if (mPresenter.isOnlyActiveJob) {
                        mPresenter.isOnlyActiveJob = false;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_all_job_icon);
                    } else {
                        mPresenter.isOnlyActiveJob = true;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_active_job_icon);
                    }

                    jobListRefreshLayout.autoRefresh();

                });

        // Passes the loop text view's current tag to the search screen as "option", or an empty
        // string when no tag is set.
        mLlTitleSearch.setOnClickListener(view -> {
            String option = "";
            if (null != mTvAutoLoop.getTag()) {
                option = mTvAutoLoop.getTag().toString();
                YYLogUtils.w("auto loop tag:" + option);
            }

            startActivity(new Intent(mActivity, JobsSearchActivity.class).putExtra("option", option));

            //埋点
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Search_Btn");

        });

        // Closes the host activity rather than popping the fragment.
        mIvBack.setOnClickListener(v -> {
            mActivity.finish();
        });

        // The click position indexes mNewsJobDatas, which is the adapter's backing list. Opening
        // details goes through checkLogin, so the detail screen only opens once a login check
        // passes.
        mNewJobAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewJobResponseBean.NewJobResponseData newJobResponseData = mNewsJobDatas.get(position);
            LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(newJobResponseData.job_id));
        });
        //Item列表点击
        jobListAdapter.setOnJobItemClickListener((type, jobId) -> LoginInterceptorUtls.checkLogin(() -> YYRouterService.countryPageService.startPartJobDetailActivity(jobId)));

        //上拉加载更多
        jobListAdapter.setEnableLoadMore(false);
        // Load-more starts disabled; getJobsSuccess turns it back on after each successful page.
        jobListAdapter.disableLoadMoreIfNotFullPage();
        // Scrolling to the end requests the next page and marks the result to be appended rather
        // than replace the list.
        jobListAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            ++mCurPage;
            requestJobsFromServer(mCurPage);
        }, mJobListRecyclerView);

        // The refresh layout handles only pull-to-refresh; paging is done by the adapter's
        // load-more.
        jobListRefreshLayout.setEnableLoadMore(false);//不需要加载更多
        jobListRefreshLayout.setEnableRefresh(true);//true 刷新  false 关闭刷新
        jobListRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Async stub for the banner; requestRedpacketBanner inflates it only when the banner text is
     * non-empty.
     */
    private AsyncViewStub mViewSubRedpacketBanner;

    private void requestNewJobFromServer() {
        mPresenter.getBannerNewJobs();
    }

    /**
     * Makes sure the banner text is set on the first non-empty emission only; later emissions only
     * toggle the stub's visibility.
     */
    private boolean isBannerSeted = false;

    /**
     * Only country code 0 observes the banner text; every other code hides the stub at once.
     */
    private void requestRedpacketBanner() {
        if (BaseApplication.APP_COUNTRY == 0) {
            mPresenter.getRedpackBanner().observe(this, text -> {
                if (!CheckUtil.isEmpty(text)) {
                    mViewSubRedpacketBanner.setVisibility(View.VISIBLE);
                    if (!isBannerSeted) {
                        isBannerSeted = true;
                        if (!mViewSubRedpacketBanner.isInflate()) {
                            // The first inflation is asynchronous, so mScrollText stays null until
                            // this callback runs, and onResume, onPause and onHiddenChanged check
                            // for null. The speed is set to -2 on both branches.
                            mViewSubRedpacketBanner.inflateAsync(inflated -> {
                                mScrollText = inflated.findViewById(com.sollerex.component_parttime.R.id.scroll_text);
                                mScrollText.setTypeface(TypefaceUtil.getSFRegular(mActivity));
                                mScrollText.setText(text);
                                mScrollText.setSpeed(-2);
                                return null;
                            });
                        } else {
                            mScrollText.setText(text);
                            mScrollText.setSpeed(-2);
                        }
                    }
                } else if (mViewSubRedpacketBanner != null) {
                    mViewSubRedpacketBanner.setVisibility(View.GONE);
                }
            });
        } else {
            mViewSubRedpacketBanner.setVisibility(View.GONE);
        }
    }

    //请求首页底部搜索框关键字
    private void requestSearchKeywords() {
        mPresenter.getSearchKeywords();
    }

    //区域筛选 popup
    private void showAreaFilter() {
        new XPopup.Builder(mActivity)
                .atView(mLineView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(new PartTimeJobAreaFilterPopupView(mActivity, mPresenter.mJobAreaList, mPresenter.mParentAreaId, mPresenter.mChildAreaId, new PartTimeJobAreaFilterPopupView.OnChoosePartTimeJobAreaFilterListener() {
                    @Override
                    public void onChooseArea(JobAreaList.ChildrenAreaData childrenAreaData) {
                        // The chosen child area's id also becomes the city id used by the job
                        // query, and its name replaces the toolbar label before the list reloads.
                        mPresenter.mParentAreaId = childrenAreaData.province_id;//所属父级
                        mPresenter.mChildAreaId = childrenAreaData.id;//地区Id
                        mAreaTv.setText(childrenAreaData.name);

                        mPresenter.mJobCityId = mPresenter.mChildAreaId;
                        jobListRefreshLayout.autoRefresh();
                    }
                })).show();

    }

    /**
     * Stores the popup's bean in the presenter and labels the button with the count. For example,
     * a filterCount of 3 gives the filter_by text followed by " (3)" and the highlighted style,
     * while 0 gives the plain label.
     */
    private void applyFilter(PartTimeJobFilterBean filerByBean) {
        mPresenter.mFilerByBean = filerByBean;
        if (mPresenter.mFilerByBean.filterCount == 0) {
            locationTv.setText(CommUtils.getString(R.string.filter_by));
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        } else {
            locationTv.setText(CommUtils.getString(R.string.filter_by) + " (" + mPresenter.mFilerByBean.filterCount + ")");
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        }
        jobListRefreshLayout.autoRefresh();
    }

    /**
     * Clearing keeps whatever bean the popup passes back and always shows the plain, unhighlighted
     * label before reloading.
     */
    private void clearFilter(PartTimeJobFilterBean filerByBean) {
        mPresenter.mFilerByBean = filerByBean;
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        jobListRefreshLayout.autoRefresh();
    }

    /**
     * Requests fine and coarse location permission, then asks CheckGPSAndPermission whether a fix
     * can be taken. If it returns false, no loading dialog is shown and no refresh happens.
     */
    private void getCurLocation() {
        PermissionEngine.get().requestPermission(mActivity, () -> {
                    if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                            @Override
                            public void onChanged(Gps gps) {
                                LoadingDialogManager.get().dismissLoading();
                                // Each fix writes the global YYLocationConfig coordinates as well
                                // as this fragment's mLat and mLng, and then reloads so the new
                                // values go into getAllJobs.
                                YYLocationConfig.myLatitude = gps.getLatitude() + "";
                                YYLocationConfig.myLongitude = gps.getLongitude() + "";
                                mLat = gps.getLatitude() + "";
                                mLng = gps.getLongitude() + "";

                                //请求列表
                                jobListRefreshLayout.autoRefresh();
                            }
                        });
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void showFilterByPopup() {
        PartShadowPopupView partShadowPopupView;
        // Country code 2 gets HKPartTimeJobFilterPopupView and every other code
        // PartTimeJobFilterPopupView. Both are seeded with the presenter's current bean and send
        // clear and apply to the same two methods.
        if (BaseApplication.APP_COUNTRY == 2) {
            partShadowPopupView = new HKPartTimeJobFilterPopupView(mContext, mPresenter.mFilerByBean, new HKPartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean filerByBean) {
                    clearFilter(filerByBean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean filerByBean) {
                    applyFilter(filerByBean);
                }
            });
        } else {
            partShadowPopupView = new PartTimeJobFilterPopupView(mContext, mPresenter.mFilerByBean, new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean filerByBean) {
                    clearFilter(filerByBean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean filerByBean) {
                    applyFilter(filerByBean);
                }
            });
        }

        new XPopup.Builder(mContext)
                .atView(locationLL)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(partShadowPopupView).show();

        //埋点
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }


    /**
     * Shared path for pull-to-refresh and every autoRefresh call. It closes any pending load-more,
     * turns load-more off until a result comes in, returns to page 1 and reloads the new-job strip
     * too.
     */
    private void refreshData() {
        isNeedCleanAllData = true;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        requestJobsFromServer(mCurPage);
        requestNewJobFromServer();
    }


    /**
     * Public so callers outside the fragment can start a page load; every call goes to getAllJobs
     * with the current fragment-side filters.
     */
    public void requestJobsFromServer(int curPage) {
        // A yyyy-MM-dd selectedDate is turned into a timestamp string with its last three digits
        // removed; a 13-digit stamp keeps its first 10. Once converted it no longer contains '-',
        // so later calls skip this block. A stamp of five characters or fewer empties it.
        if (!TextUtils.isEmpty(selectedDate) && selectedDate.contains("-")) {
            String ts = String.valueOf(DateAndTimeUtil.getTimeStamp(selectedDate, "yyyy-MM-dd"));
            if (!TextUtils.isEmpty(ts) && ts.length() > 5) {
                selectedDate = ts.substring(0, ts.length() - 3);
            }else{
                selectedDate="";
            }
        }
        // Builds a presenter if none exists yet, so a call made before the base class creates one
        // does not stop at the getAllJobs line.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        //每次都会请求新的列表信息
        mPresenter.getAllJobs(selectedIndustries, selectedLocations, mSelectStartTime, mSelectEndTime, mLat, mLng, curPage);

    }

    //底部搜索栏数据
    @Override
    public void onSearchResultSuccess(List<PartTimeSearchKeywords> listData) {
        // Keeps only each keyword's company name as hint text. The loop is tied to this fragment's
        // lifecycle before it starts, and an empty or null list leaves the hint unchanged.
        if (!CheckUtil.isEmpty(listData)) {
            List<String> tips = new ArrayList<>();
            for (PartTimeSearchKeywords k : listData) {
                tips.add(k.job_employer_company_name);
            }
            mTvAutoLoop.setLoopDate(tips);
            //自动加载
            mTvAutoLoop.addLoopLifecycleObserver(this);
            mTvAutoLoop.startTextLoop();
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void getVerBannerSuccess(List<NewJobResponseBean.NewJobResponseData> newJobResponseData) {
        // Country code 1 never shows the strip, whatever the response. Otherwise a non-empty
        // response replaces the backing list in place and the strip becomes visible; an empty one
        // hides it.
        if (BaseApplication.APP_COUNTRY == 1) {
            mLlViewHomeBanner.setVisibility(View.GONE);
            return;
        }
        if (!CheckUtil.isEmpty(newJobResponseData)) {
            mLlViewHomeBanner.setVisibility(View.VISIBLE);
            mNewsJobDatas.clear();
            mNewsJobDatas.addAll(newJobResponseData);
            mNewJobAdapter.notifyDataSetChanged();
        } else {
            mLlViewHomeBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void RequestBefore() {
        // The placeholder appears only when isNeedShowPreloader is set, so plain pull-to-refresh
        // and load-more pages skip it. Any old empty-state message is always hidden.
        if (isNeedShowPreloader) {
            mLoadingPlaceholder.setVisibility(View.VISIBLE);
        }
        showHideEmptyState(View.GONE, "");

    }

    @Override
    public void RequestFailed() {
        // Stops the refresh animation and hides the placeholder, then shows the generic
        // server-error toast.
        showHideEmptyState(View.GONE, "");
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.finishRefresh();
        CommUtils.showToastInThread(CommUtils.getString(R.string.request_server_error));
    }

    @Override
    public void getJobsSuccess(List<JobInfo.JobBean.ResultBean> jobBeanList) {
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.setVisibility(View.VISIBLE);
        mJobListRecyclerView.setVisibility(View.VISIBLE);
        jobListRefreshLayout.finishRefresh();
        showHideEmptyState(View.GONE, "");
        // Load-more is turned back on after every successful page, and isSelectedDate is cleared
        // so the date dialog buttons work again.
        jobListAdapter.setEnableLoadMore(true);
        isSelectedDate = false;
        if (!CheckUtil.isEmpty(jobBeanList)) {
            mLoadingPlaceholder.setVisibility(View.GONE);
            // On a replacing load the adapter list is cleared before handleData appends, which
            // turns the append into a full replacement.
            if (isNeedCleanAllData) {//从第一页开始
                jobListAdapter.getData().clear();
            }
            handleData(jobBeanList);
        } else {
            // An empty result on a replacing first page means there are no jobs. An empty result
            // on a later page means the end of the list, so loadMoreEnd stops further paging.
            if (isNeedCleanAllData && mCurPage == 1) {
                // On first entry with searchType 1, an empty list triggers one retry with
                // searchType 0 instead of the empty view. The early return skips the flag resets
                // below, and the refresh it starts goes through refreshData, which sets
                // isNeedCleanAllData to true again.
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
                // Clearing the list and setting the adapter's empty layout makes the empty-runner
                // view appear where rows would be.
                jobListAdapter.setEmptyView(R.layout.item_empty_runner_v8);
            } else {
                jobListAdapter.loadMoreEnd();
            }
        }
        // Both flags are cleared after the page is handled, so the next result is appended and
        // shows no placeholder unless a filter change sets them again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    @Override
    public void getJobsFailed(String text) {
        // Only a failed later page reports loadMoreFail and steps back one page. For example,
        // after page 3 fails, mCurPage returns to 2, so the next load-more asks for 3 again.
        if (mCurPage > 1) {
            jobListAdapter.loadMoreFail();
            mCurPage--;
        }
        mLoadingPlaceholder.setVisibility(View.GONE);
        jobListRefreshLayout.finishRefresh();
        // The list and refresh layout stay visible after a failure so the filter buttons above
        // them remain usable, and the server text is shown both in the empty-state area and as a
        // toast.
        jobListRefreshLayout.setVisibility(View.VISIBLE);//查询失败，需要有对其他按钮的操作
        mJobListRecyclerView.setVisibility(View.VISIBLE);
        showHideEmptyState(View.VISIBLE, text);
        CommUtils.showToastInThread(text);
    }

    @Override
    public void getBannerSuccess(BannerInfo bannerInfo) {

    }

    @Override
    public void getBannerFailed(String text) {
        // Banner failures only show the message as a toast.
        CommUtils.showToastInThread(text);
    }

    /**
     * Does nothing until initViews has bound emptyStateLL; the text is set even when the view is
     * being hidden.
     */
    public void showHideEmptyState(int visibility, String text) {
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(visibility);
            emptyStateTV.setText(text);
        }

    }

    /**
     * Maps each server job into a JobAdapterBean and appends the whole batch in one addData call.
     * The two literals in the constructor call (0 and "") are filled the same way for every row.
     */
    private void handleData(List<JobInfo.JobBean.ResultBean> jobBeanList) {
        List<JobAdapterBean> jobAdapterBeans = new ArrayList<>();
        for (int i = 0; i < jobBeanList.size(); i++) {
            String job_id = jobBeanList.get(i).getJob_id() + "";
            String job_image = jobBeanList.get(i).getJob_image();
            String job_industry_name = jobBeanList.get(i).getJob_industry_name();
            String job_employer_company_name = jobBeanList.get(i).getJob_employer_company_name();
            String job_title = jobBeanList.get(i).getJob_title();
            String client = jobBeanList.get(i).client;
            String job_start_date = jobBeanList.get(i).getJob_start_date() + "";
            String job_end_date = jobBeanList.get(i).getJob_end_date() + "";
            String job_address = jobBeanList.get(i).getJob_address();
            String job_hour_rate = jobBeanList.get(i).getJob_hour_rate();
            int topping = jobBeanList.get(i).topping;
            String red_packet = jobBeanList.get(i).red_packet;
            String prize_packet = jobBeanList.get(i).prize_packet;

            // The server's estimated salary is used unless it is empty, "0" or "0.00"; in those
            // cases it is computed from the shift times, hourly rate and break.
            String job_estimated_salary = CheckUtil.isEmpty(jobBeanList.get(i).job_estimated_salary) || jobBeanList.get(i).job_estimated_salary.equals("0") ||
                    jobBeanList.get(i).job_estimated_salary.equals("0.00") ?

                    calculateTotalMoney(jobBeanList.get(i).getJob_start_date(), jobBeanList.get(i).getJob_end_date(),
                            jobBeanList.get(i).getJob_hour_rate(), jobBeanList.get(i).job_break_hours, jobBeanList.get(i).paid_rest_break)
                    : jobBeanList.get(i).job_estimated_salary;

            // Server integer flags count as true only when they equal 1; any other value, such as
            // 2, is false.
            boolean is_full = jobBeanList.get(i).is_full == 1 ? true : false;
            String button_message = jobBeanList.get(i).button_message;
            boolean deposit = jobBeanList.get(i).deposit == 1 ? true : false;
            boolean has_incentive = jobBeanList.get(i).has_incentive == 1 ? true : false;
            String filling_soon = jobBeanList.get(i).filling_soon;
            String job_unit = jobBeanList.get(i).job_unit;
            String cooperate = jobBeanList.get(i).cooperate;
            String job_hour_rate_text = jobBeanList.get(i).job_hour_rate_text;
            String estimated_salary = jobBeanList.get(i).estimated_salary;
            String vip = jobBeanList.get(i).vip;

            JobAdapterBean bean = new JobAdapterBean(job_id, job_image, job_industry_name,
                    job_employer_company_name, job_title, client, job_start_date, job_end_date, job_address, job_hour_rate,
                    0, "", topping, red_packet, prize_packet, job_estimated_salary, is_full, button_message, deposit, has_incentive,
                    filling_soon, job_unit, cooperate, job_hour_rate_text, estimated_salary, vip);
            jobAdapterBeans.add(bean);
        }
        jobListAdapter.addData(jobAdapterBeans);
        // Both flags are false only on a load-more page, since getJobsSuccess clears them after
        // handleData. Only then is the adapter told the load finished.
        if (!(isNeedShowPreloader) && !(isNeedCleanAllData)) {
            jobListAdapter.loadMoreComplete();
        }

    }

    /**
     * Hours are the difference of the two parsed values divided by 3600. For example, end minus
     * start of 14400 gives 4 hours; with paid_rest_break 0 and a 0.5 break that becomes 3.5, and
     * at rate "12" the total is 42.0. Non-numeric dates or rate throw NumberFormatException.
     */
    private String calculateTotalMoney(String job_start_date, String job_end_date, String job_hour_rate,
                                       float job_break_hours, int paid_rest_break) {

        long startdate = Long.parseLong(job_start_date);
        long enddate = Long.parseLong(job_end_date);
        float totalhours = (enddate - startdate) / 60f / 60;
        // The break is subtracted only when breaks are unpaid and the shift is longer than the
        // break; otherwise the full hours count.
        float realhours = (paid_rest_break == 0) && totalhours > job_break_hours ?
                totalhours - job_break_hours : totalhours;
        float totalMoney = realhours * Float.parseFloat(job_hour_rate);

        // Country codes 4, 8, 9, 10 and 11 format the total with amountConversion; every other
        // code uses formatZhengNum.
        if (BaseApplication.APP_COUNTRY == 4 ||
                BaseApplication.APP_COUNTRY == 8 ||
                BaseApplication.APP_COUNTRY == 9 ||
                BaseApplication.APP_COUNTRY == 10 ||
                BaseApplication.APP_COUNTRY == 11) {
            return NumberUtils.amountConversion(String.valueOf(totalMoney));
        } else {
            return NumberUtils.formatZhengNum(String.valueOf(totalMoney));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner text exists only after the async inflate, so it may still be null here.
        if (mScrollText != null) {
            mScrollText.resumeScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScrollText != null) {
            mScrollText.pauseScroll();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Picks the industry picker by country code (20, 17 or any other) and passes the current
        // selection so it opens pre-checked. The result comes back through onActivityResult under
        // REQUEST_FILTER_INDUSTRY.
        if (id == com.fenridor.yyjobs.R.id.linear_layout_industry) {
            Intent intent;
            if (BaseApplication.APP_COUNTRY == 20) {
                intent = new Intent(mContext, AustraliaPerthIndustryActivity.class);
            } else if (BaseApplication.APP_COUNTRY == 17) {
                intent = new Intent(mContext, BritainIndustryActivity.class);
            } else {
                intent = new Intent(mContext, FilterIndustryActivity.class);
            }
            intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
            intent.putExtra("showcount", "true");
            startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);

            //埋点
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Industry_Filter");

        } else if (id == com.fenridor.yyjobs.R.id.linear_layout_date) {
            showDateFilterDialog();

            //埋点
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Date_Btn");
        } else if (id == com.fenridor.yyjobs.R.id.linear_layout_location) {
            // The location button opens the filter-by popup rather than a location picker.
            showFilterByPopup();
        }
    }

    /**
     * The dialog is created once and rewired on each show, so its button listeners always see the
     * current fields.
     */
    private void showDateFilterDialog() {
        if (null == mDateFilterDialog) {
            mDateFilterDialog = new AddScheduleDialog(mContext);
        }
        mDateFilterDialog.setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // The reset button clears both dates, restores the labels and reloads page 1.
                    // The isSelectedDate guard stops further taps from sending more requests until
                    // a result clears it.
                    if (isSelectedDate) {
                        return;
                    }
                    isSelectedDate = true;
                    mSelectStartTime = "";
                    mSelectEndTime = "";
                    mDateFilterDialog.setStartTime(R.string.start_time);
                    mDateFilterDialog.setEndTime(R.string.end_time);

                    changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
                    isNeedShowPreloader = true;
                    isNeedCleanAllData = true;
                    //刷新数据
                    mCurPage = 1;
                    jobListAdapter.loadMoreComplete();
                    jobListAdapter.setEnableLoadMore(false);
                    requestJobsFromServer(mCurPage);
                    mDateFilterDialog.dismiss();

                })
                .setPositiveButton(R.string.confirm, v -> {

                    //校验日期
                    if (!mSelectStartTime.isEmpty() && !mSelectEndTime.isEmpty()) {
                        boolean isEndAfterStart = Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime);
                        if (!isEndAfterStart) {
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
                        //刷新数据
                        mCurPage = 1;
                        jobListAdapter.loadMoreComplete();
                        jobListAdapter.setEnableLoadMore(false);
                        requestJobsFromServer(mCurPage);
                        mDateFilterDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                    }
                })
                .setStartTime(R.string.select_start_time)
                .setStartTimeListener(v -> showStartDatePicker())
                .setEndTime(R.string.select_end_time)
                .setEndTimeListener(v -> showEndDatePicker());

        // Stored dates are always yyyy-MM-dd. Country code 19 shows them through a timestamp
        // round-trip into its own display format, and every other code shows the raw string.
        if (null != mSelectStartTime && !mSelectStartTime.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd");
                mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time)));
            } else {
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }
        if (null != mSelectEndTime && !mSelectEndTime.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long time = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd");
                mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(time)));
            } else {
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }

        mDateFilterDialog.show();
    }

    private void showStartDatePicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on the stored start date when there is one, or today otherwise; the month is
        // stored 1-based, so "03" becomes picker month 2.
        String[] date = mSelectStartTime.split("-");
        int year = mSelectStartTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(date[0]);
        int month = mSelectStartTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(date[1]) - 1;
        int day = mSelectStartTime.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(date[2]);
        startDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so it is raised by one and both parts are
                // zero-padded. For example, month 2 and day 5 give "03" and "05", stored as
                // year-03-05.
                String monthStr = String.valueOf(month + 1);
                String dayStr = String.valueOf(dayOfMonth);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                if (dayStr.length() == 1) {
                    dayStr = "0" + dayStr;
                }

                mSelectStartTime = year + "-" + (monthStr) + "-" + (dayStr);
                String startStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd"));
                if (BaseApplication.APP_COUNTRY == 19) {
                    mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(startStamp));
                } else {
                    mDateFilterDialog.setStartTime(mSelectStartTime);
                }
            }
        }, year, month, day);
        // 设置只能当天之后
        DatePicker datePicker = startDatePicker.getDatePicker();
        // The minimum date is the current moment, so past days cannot be picked.
        datePicker.setMinDate(calendar.getTimeInMillis());
        startDatePicker.show();

    }

    private void showEndDatePicker() {

        Calendar calendar = Calendar.getInstance();
        // Same seeding, formatting and minimum-date rule as the start picker, applied to
        // mSelectEndTime.
        String[] date = mSelectEndTime.split("-");
        int year = mSelectEndTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(date[0]);
        int month = mSelectEndTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(date[1]) - 1;
        int day = mSelectEndTime.isEmpty() ? calendar.get(Calendar.DATE) : Integer.parseInt(date[2]);
        endDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String monthStr = String.valueOf(month + 1);
                String dayStr = String.valueOf(dayOfMonth);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                if (dayStr.length() == 1) {
                    dayStr = "0" + dayStr;
                }
                mSelectEndTime = year + "-" + (monthStr) + "-" + (dayStr);
                String endStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd"));
                if (BaseApplication.APP_COUNTRY == 19) {
                    mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(endStamp));
                } else {
                    mDateFilterDialog.setEndTime(mSelectEndTime);
                }
            }
        }, year, month, day);
        // 设置只能当天之后
        DatePicker datePicker = endDatePicker.getDatePicker();
        datePicker.setMinDate(calendar.getTimeInMillis());

        endDatePicker.show();
    }


    /**
     * Clears every fragment-side and presenter-side filter, restores all button styles and labels,
     * then loads page 1 directly rather than through the refresh layout. The keyword becomes null,
     * while the city id and address become empty strings.
     */
    public void resetFilters() {
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        //刷新状态
        mCurPage = 1;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        //更新数据源
        selectedIndustries.clear();
        selectedLocations.clear();
        selectedDate = "";
        mSelectStartTime = "";
        mSelectEndTime = "";
        mLat = "";
        mLng = "";
        mPresenter.searchType = 0;
        mPresenter.mKeyword = null;
        mPresenter.mJobCityId = "";
        mPresenter.mAddressStr = "";
        //更新按钮背景
        mAreaTv.setText(CommUtils.getString(R.string.all));
        changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        // The sort button is reset to the location button's unselected icon color, the same color
        // used for it elsewhere when searchType is 0.
        changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);

        //修改所有属性为空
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

        //网络请求
        requestJobsFromServer(mCurPage);
    }

    /**
     * 改变筛选按钮的颜色
     *
     * @param icon           icon
     * @param iconColor      icon颜色
     * @param filterTextView textview
     * @param textColor      textview字体颜色
     */
    private void changeFilterColor(ImageView icon, int iconColor, TextView filterTextView, int textColor) {
        filterTextView.setTextColor(textColor);
        icon.setColorFilter(iconColor);
        if (iconColor == filteredColor) {//选了筛选项后变色
            LinearLayout parent = ((LinearLayout) filterTextView.getParent());
            parent.setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {//取消选择项后变色
            LinearLayout parent = ((LinearLayout) filterTextView.getParent());
            parent.setBackgroundColor(CommUtils.getColor(R.color.white));
        }
    }

    @Override
    public YYJobsListPresenter createPresenters() {
        // Called by the base class, and also by requestJobsFromServer when mPresenter is still
        // null.
        return new YYJobsListPresenter(this);
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Hides the loading dialog started by the area buttons. A non-empty result replaces the
        // cached area list and opens the popup, while an empty or null one only hides the dialog.
        mPresenter.mAreaListLiveData.observe(this, new Observer<List<JobAreaList>>() {
            @Override
            public void onChanged(List<JobAreaList> jobAreaLists) {
                LoadingDialogManager.get().dismissLoading();
                if (jobAreaLists != null && jobAreaLists.size() > 0) {
                    mPresenter.mJobAreaList.clear();
                    mPresenter.mJobAreaList.addAll(jobAreaLists);
                    showAreaFilter();
                }
            }
        });

        // A true value on the "2051" event channel reloads the new-job strip.
        LiveEventBus
                .get("2051", Boolean.class)
                .observe(this, aBoolean -> {
                    if (null != aBoolean && aBoolean) {
                        requestNewJobFromServer();
                    }
                });
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Reconnecting refreshes only while the fragment is visible, and scrolls to the top first.
        if (isConnected && !isHidden()) {
            scrollTopRefresh();
        }
    }

    public void scrollTopRefresh() {
        mJobListRecyclerView.scrollToPosition(0);
        jobListRefreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the result intent to carry the selection list under the same key it was sent
        // with. The list object is replaced, the button restyled to match its size, and page 1
        // reloaded with the placeholder.
        if (requestCode == REQUEST_FILTER_INDUSTRY) {
            if (resultCode == Activity.RESULT_OK) {
                selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
                if (selectedIndustries.size() > 0) {
                    changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
                } else {
                    changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
                }

                isNeedShowPreloader = true;
                isNeedCleanAllData = true;
                mCurPage = 1;
                jobListAdapter.loadMoreComplete();
                jobListAdapter.setEnableLoadMore(false);
                requestJobsFromServer(mCurPage);
            }
        } else if (requestCode == REQUEST_FILTER_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The location branch follows the same steps using "selectedLocations" and the
                // location button.
                selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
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
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh and every autoRefresh call end up here.
        refreshData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Pauses the banner scroll while the fragment is hidden and resumes it when shown, like
        // onPause and onResume.
        if (hidden) {
            if (mScrollText != null) {
                mScrollText.pauseScroll();
            }
        } else {
            if (mScrollText != null) {
                mScrollText.resumeScroll();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list shared with jobListAdapter when the view is destroyed.
        mJobList.clear();
    }


}
