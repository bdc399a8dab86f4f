/*
 * Shows a paged list of job search results and lets the user narrow it by industry, date range, a
 * filter-by popup, a sort dialog and an area picker. Each filter change resets to page 1 through
 * refreshData, which calls searchJob, and that hands the current filter fields to the presenter's
 * searchJobs. The presenter reports back through requestBefore and requestAfter and then
 * searchJobSuccess or searchJobFailed. Those callbacks use isNeedCleanAllData and
 * isNeedShowPreloader to decide whether to replace or append rows and whether to show the progress
 * overlay. Filter state is split between this activity's fields and the presenter's public fields
 * (area list, area string, filter-by bean, searchType).
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.basiclib.engine.permission.PermissionEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyUtil;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicYYActivity;
import com.calderio.componentservice.commBean.JobInfo;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.calderio.router.YYRouterService;
import com.sollerex.app_hk.ui.widget.HKPartTimeJobFilterPopupView;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.MalayAreaListData;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthIndustryActivity;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.FilterIndustryActivity;
import com.sollerex.component_parttime.ui.calendar.CalendarPopupView;
import com.sollerex.component_parttime.widget.dialog.PartTimeJobFilterPopupView;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.GeocodingLocation;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fenridor.yyjobs.adapter.job.JobListNormalAdapter;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.presenter.MalaySearchResultPresenter;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.view.FilterLocationDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the search-result view callbacks, so the presenter drives the progress overlay, the
 * list contents and the postal-code lookup results through the overridden methods near the end.
 */
public class MalayJobSearchResultActivity extends BasicYYActivity<MalaySearchResultPresenter> implements ISearchResultView {

    private RecyclerView rvJobSearches;

    private LinearLayout llSearchContainer;
    private TextView tvSearchesText;
    private ImageView ivSearchClean;

    private ProgressBar mProgressBar;
    private View mProgressBgView;
    /**
     * Set to "1" by setNetworkParams only when the option label equals the part_active_jobs
     * string, otherwise "". Both clear buttons reset it to "".
     */
    private String mParamsNotFull;

    /**
     * Together with the next three fields, this holds the sort chosen from the incoming option
     * label. setNetworkParams writes at most one of them per call, and getOptionText turns them
     * back into a label. Both clear buttons reset all four to "".
     */
    private String hourly_rate_sort;
    private String distance_sort;
    private String publish_date_sort;
    private String job_date_sort;
    private LinearLayout linearLayoutIndustry;
    private ImageView imageViewIndustryIcon;
    private TextView textViewIndustry;
    private LinearLayout linearLayoutDate;
    private ImageView imageViewDateIcon;
    private TextView textViewDate;
    private LinearLayout filterByLL;
    private ImageView filterByIcon;
    private TextView filterByTv;
    private LinearLayout emptyStateLL;
    private DatePickerDialog datePicker;
    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private TextView emptyStateTV;

    /**
     * filteredColor is both the icon tint and the text colour of a highlighted chip, and
     * changeFilterColor compares the icon colour against it to pick the chip background. The
     * unfiltered colours only tint icons, while unfilteredColor is the plain text colour.
     */
    private int filteredColor;
    private int unfilteredColor;
    private int unfilteredIndustryColor;
    private int unfilteredDateColor;
    private SwipeRefreshLayout refreshLayout;
    private int unfilteredLocationColor;
    private ImageView ivSearchDelete;
    private TextView etSearch;
    private ImageView tvSearch;
    private ImageView tvBack;
    private String mOptionText;
    private String mSearchText;
    private String mEmployerId;
    private String mEmployerName;
    private ImageView mIvFilterClean;
    private TextView mResetTv;
    private LinearLayout mLocationLL;
    private TextView locationTv;
    private ImageView locationIcon;
    ImageView mSortIconIv;
    TextView mSortTv;
    LinearLayout mSortLl;
    /**
     * These coordinates are passed to every searchJobs call. They are set from intent extras, the
     * sort-by-location fix or a postal-code lookup, and cleared by reset.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Written only by the area auto-detection in getLocationJobList, so that fix does not change
     * the coordinates sent with searches.
     */
    private String mLat = "";
    private String mLng = "";
    /**
     * Passed to every search and sent to the industry picker as the current selection; it is
     * replaced wholesale by the list the picker returns.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    private String selectedDate = "";
    private boolean isSelectedDate = false;
    /**
     * Both flags start true, so the first search shows the overlay and replaces the list.
     * searchJobSuccess clears both, which makes load-more pages append without the overlay.
     * refreshData sets only the clean flag, so a later refresh relies on the swipe spinner.
     */
    private boolean isNeedShowPreloader = true;
    private boolean isNeedCleanAllData = true;
    private JobListNormalAdapter jobListAdapter;
    /**
     * The page requested is 1-based. Load-more increments it, every full reload sets it back to 1,
     * and a failed load-more page decrements it again.
     */
    private int mCurPage = 1;
    /**
     * onActivityResult uses these request codes to tell the location and industry picker results
     * apart.
     */
    private static final int REQUEST_FILTER_LOCATION = 1046;
    private static final int REQUEST_FILTER_INDUSTRY = 1068;
    /**
     * Blocks a second postal-code lookup while one is pending. It is set false when a code is
     * submitted and set back to true by onLocationSuccess, onLocationFailed and searchJobSuccess.
     */
    private boolean isSearch = true;
    private List<JobAdapterBean> mJobList = new ArrayList<>();
    /**
     * Holds the last submitted postal code, which is quoted in the not-found alert and prefilled
     * when the postal-code dialog reopens.
     */
    private String mPostalCodeStr = "";
    /**
     * The date pickers write these as "yyyy-MM-dd", and "" means no bound. The pickers split them
     * on "-", so any non-empty value must have three numeric parts.
     */
    private String mSelectStartTime = "";
    private String mSelectEndTime = "";
    /**
     * Built on first use in showDateFilterDialog and reused afterwards, so its buttons and
     * listeners are set again on every opening.
     */
    private AddScheduleDialog mDateFilterDialog;

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_job_search_result_malay;
    }

    /**
     * Also called lazily by searchJob and showFilterLocationDialog if mPresenter is still null.
     */
    @Override
    public MalaySearchResultPresenter createPresenters() {
        return new MalaySearchResultPresenter(this, new JobModel());
    }

    /**
     * The order matters: initData writes into views that initView binds and starts the first
     * search, and initEvent then attaches the listeners, including load-more.
     */
    @Override
    public void init() {
        initView();
        initData();
        initEvent();
    }

    /**
     * Reacts to the result of loading the area list. After a location-chip tap it opens the area
     * dialog. Any other load picks an area automatically, and a failed load still reloads page 1
     * so the list is not left empty.
     */
    @Override
    public void initObserver() {
        super.initObserver();

        mPresenter.mMalayAreaLiveData.observe(this, isAreaListLoaded -> {
            // Dismisses the loading dialog that the location-chip click shows before requesting
            // the area list.
            LoadingDialogManager.get().dismissLoading();
            if (isAreaListLoaded) {//区域列表获取成功
                if (mPresenter.isShowMalayAreaFilter) {
                    showMalayAreaFilter();
                    // The flag is cleared after the dialog opens so that a later emission of the
                    // same LiveData runs auto-detection instead of reopening the dialog.
                    mPresenter.isShowMalayAreaFilter = false;
                } else {
                    getLocationJobList();
                }
            } else {//接口错误也要加载数据
                refreshLayout.setRefreshing(true);
                refreshData();
            }
        });

    }

    /**
     * Binds every view, resolves the chip colours once, attaches the adapter to the list and sizes
     * the status-bar spacer.
     */
    private void initView() {
        tvBack = findViewById(com.fenridor.yyjobs.R.id.tv_back);
        tvSearch = findViewById(com.fenridor.yyjobs.R.id.tv_search);
        etSearch = findViewById(com.fenridor.yyjobs.R.id.et_search);
        ivSearchDelete = findViewById(com.fenridor.yyjobs.R.id.iv_search_delete);
        mIvFilterClean = findViewById(com.fenridor.yyjobs.R.id.iv_filter_clean);
        mResetTv = findViewById(com.fenridor.yyjobs.R.id.tv_filter_reset);
        mProgressBgView = findViewById(com.fenridor.yyjobs.R.id.view_progress_bg);
        mProgressBar = findViewById(com.fenridor.yyjobs.R.id.progress_bar);
        emptyStateTV = findViewById(R.id.text_view_empty_state);
        linearLayoutIndustry = findViewById(com.fenridor.yyjobs.R.id.linear_layout_industry);
        imageViewIndustryIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_industry_icon);
        textViewIndustry = findViewById(com.fenridor.yyjobs.R.id.text_view_industry);
        linearLayoutDate = findViewById(com.fenridor.yyjobs.R.id.linear_layout_date);
        imageViewDateIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_date_icon);
        textViewDate = findViewById(com.fenridor.yyjobs.R.id.text_view_date);
        filterByLL = findViewById(com.fenridor.yyjobs.R.id.linear_layout_filter_by);
        filterByIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_filter_by_icon);
        filterByTv = findViewById(com.fenridor.yyjobs.R.id.text_view_filter_by);
        mLocationLL = findViewById(com.fenridor.yyjobs.R.id.linear_layout_location);
        locationIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_location_icon);
        locationTv = findViewById(com.fenridor.yyjobs.R.id.text_view_location);
        mSortLl = findViewById(com.fenridor.yyjobs.R.id.linear_layout_sort);
        mSortIconIv = findViewById(com.fenridor.yyjobs.R.id.image_view_sort_icon);
        mSortTv = findViewById(com.fenridor.yyjobs.R.id.text_view_sort);
        llSearchContainer = findViewById(com.fenridor.yyjobs.R.id.ll_search_container);
        tvSearchesText = findViewById(com.fenridor.yyjobs.R.id.tv_searches_text);
        ivSearchClean = findViewById(com.fenridor.yyjobs.R.id.iv_search_clean);
        rvJobSearches = findViewById(com.fenridor.yyjobs.R.id.rv_job_searches);
        emptyStateLL = findViewById(com.fenridor.yyjobs.R.id.linear_empty_state);
        refreshLayout = findViewById(com.fenridor.yyjobs.R.id.refresh_layout_job_list);

        filteredColor = ContextCompat.getColor(mActivity, R.color.white);
        unfilteredColor = ContextCompat.getColor(mActivity, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mActivity, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mActivity, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mActivity, R.color.main_employ_unselected);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rvJobSearches.setLayoutManager(linearLayoutManager);

        // The adapter is built over mJobList, but rows are then changed only through the adapter's
        // addData and getData calls.
        jobListAdapter = new JobListNormalAdapter(mActivity, mJobList);
        jobListAdapter.setIsShowStatus(false);
        jobListAdapter.bindToRecyclerView(rvJobSearches);

        View statusView = findViewById(com.fenridor.yyjobs.R.id.status_view);
        // On API level VANILLA_ICE_CREAM and above, the spacer takes the status bar height; below
        // that it is collapsed to 0 height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            mParams.height = EasyUtil.getStateBarHeight(this);
            statusView.setLayoutParams(mParams);
        } else {
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            mParams.height = 0;
            statusView.setLayoutParams(mParams);
        }
    }

    /**
     * Reads the launch extras and sets up the search chip. option_text takes priority over
     * employerName, and only option_text sets sort parameters. A non-empty search_text then
     * overwrites the field, so with employerName "A" and search_text "B" the chip shows A but the
     * field shows B.
     */
    private void initData() {
        mSearchText = getIntent().getStringExtra("search_text");
        mOptionText = getIntent().getStringExtra("option_text");
        mLongitude = getIntent().getStringExtra("longitude");
        mLatitude = getIntent().getStringExtra("latitude");
        mEmployerId = getIntent().getStringExtra("employerId");
        mEmployerName = getIntent().getStringExtra("employerName");
        if (!TextUtils.isEmpty(mOptionText)) {
            llSearchContainer.setVisibility(View.VISIBLE);
            tvSearchesText.setText(mOptionText);
            setNetworkParams(mOptionText);
        } else if (!CheckUtil.isEmpty(mEmployerName)) {
            llSearchContainer.setVisibility(View.VISIBLE);
            tvSearchesText.setText(mEmployerName);
            etSearch.setText(mEmployerName);
        } else {
            llSearchContainer.setVisibility(View.GONE);
            tvSearchesText.setText("");
        }
        if (!TextUtils.isEmpty(mSearchText)) {
            etSearch.setText(mSearchText);
        }
        // Runs with both flags still true, so the first page shows the overlay and replaces the
        // empty list.
        searchJob();
    }


    @SuppressLint("CheckResult")
    private void initEvent() {
        RxView.clicks(mLocationLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // If no areas are loaded yet, the presenter fetches them, and the observer in
                    // initObserver opens the dialog once they arrive because the flag is set.
                    // Otherwise the dialog opens at once.
                    if (mPresenter.mMalayAreaList == null || mPresenter.mMalayAreaList.size()<=0) {
                        mPresenter.isShowMalayAreaFilter =true;
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getMalayAreaList();
                    }else {
                        mPresenter.isShowMalayAreaFilter =false;
                        showMalayAreaFilter();
                    }
                });
        RxView.clicks(tvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> onBackPressed());
        RxView.clicks(tvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Both the search icon and the text field open the search screen, passing the
                    // label built from the current sort, and finish this screen so that the search
                    // screen replaces it.
                    Intent mIntent = new Intent(mActivity, JobsSearchActivity.class);
                    mIntent.putExtra("option", getOptionText());
                    startActivity(mIntent);
                    finish();
                });
        RxView.clicks(etSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent mIntent = new Intent(mActivity, JobsSearchActivity.class);
                    mIntent.putExtra("option", getOptionText());
                    startActivity(mIntent);
                    finish();
                });
        RxView.clicks(ivSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    etSearch.setText("");
                    ivSearchDelete.setVisibility(View.GONE);
                });
        RxView.clicks(linearLayoutIndustry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // APP_COUNTRY chooses the industry picker screen. Every branch sends the
                    // current selection and expects the new list back under
                    // REQUEST_FILTER_INDUSTRY.
                    if (BaseApplication.APP_COUNTRY == 20) {
                        Intent intent = new Intent(mContext, AustraliaPerthIndustryActivity.class);
                        intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
                        startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
                    } else if (BaseApplication.APP_COUNTRY == 17) {
                        Intent intent = new Intent(mContext, BritainIndustryActivity.class);
                        intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
                        startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
                    } else {
                        Intent intent = new Intent(mContext, FilterIndustryActivity.class);
                        intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
                        startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
                    }
                });
        RxView.clicks(linearLayoutDate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The popup opens with the current range. Its callback stores both ends,
                    // highlights the date chip only when both are non-empty, and reloads page 1.
                    CalendarPopupView calendarPopupView = new CalendarPopupView(mActivity, mSelectStartTime, mSelectEndTime, (startDate, endDate) -> {
                        mSelectStartTime = startDate;
                        mSelectEndTime = endDate;
                        if (!CheckUtil.isEmpty(mSelectStartTime) && !CheckUtil.isEmpty(mSelectEndTime)) {
                            changeFilterColor(imageViewDateIcon, filteredColor, textViewDate, filteredColor);
                        } else {
                            changeFilterColor(imageViewDateIcon, unfilteredDateColor, textViewDate, unfilteredColor);
                        }
                        refreshLayout.setRefreshing(true);
                        refreshData();
                    });
                    new XPopup.Builder(mActivity)
                            .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                            .hasShadowBg(true)
                            .asCustom(calendarPopupView)
                            .show();
                    // Sends an analytics action event each time the date popup opens.
                    YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Date_Btn");
                });
        RxView.clicks(filterByLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> showFilterByPopup());
        // Clears only the search text, employer and sort parameters. Industry, date and filter-by
        // selections are kept, and the search reruns from page 1 with the overlay.
        RxView.clicks(ivSearchClean)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    tvSearchesText.setText("");
                    llSearchContainer.setVisibility(View.GONE);
                    hourly_rate_sort = "";
                    distance_sort = "";
                    publish_date_sort = "";
                    job_date_sort = "";
                    mParamsNotFull = "";
                    mCurPage = 1;
                    isNeedShowPreloader = true;
                    isNeedCleanAllData = true;
                    tvSearchesText.setText("");
                    etSearch.setText("");
                    mOptionText = "";
                    mSearchText = "";
                    mEmployerId = "";
                    mEmployerName = "";
                    searchJob();
                });
        RxView.clicks(mIvFilterClean)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                });
        // Full reset: clears every activity filter field, the coordinates and sort type,
        // un-highlights the industry, date, filter-by and sort chips, and restores the presenter's
        // filter-by bean before searching page 1 again.
        RxView.clicks(mResetTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    isNeedShowPreloader = true;
                    isNeedCleanAllData = true;
                    tvSearchesText.setText("");
                    etSearch.setText("");
                    llSearchContainer.setVisibility(View.GONE);
                    hourly_rate_sort = "";
                    distance_sort = "";
                    publish_date_sort = "";
                    job_date_sort = "";
                    mParamsNotFull = "";
                    mCurPage = 1;
                    jobListAdapter.loadMoreComplete();
                    jobListAdapter.setEnableLoadMore(false);
                    selectedIndustries.clear();
                    selectedLocations.clear();
                    selectedDate = "";
                    mSelectStartTime = "";
                    mSelectEndTime = "";
                    mLongitude = "";
                    mLatitude = "";
                    mSearchText = "";
                    mEmployerId = "";
                    mEmployerName = "";
                    mPresenter.searchType = 0;
                    changeFilterColor(imageViewIndustryIcon, unfilteredIndustryColor, textViewIndustry, unfilteredColor);
                    changeFilterColor(imageViewDateIcon, unfilteredDateColor, textViewDate, unfilteredColor);
                    changeFilterColor(filterByIcon, unfilteredLocationColor, filterByTv, unfilteredColor);
                    changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                    // Restores the shared filter-by bean in place with the default values as
                    // written, including -1 for two of the fields, so the next popup opens blank.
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
                    mPresenter.mFilerByBean.drivers_licence ="";
                    filterByTv.setText(CommUtils.getString(R.string.filter_by));
                    searchJob();
                });
        RxView.clicks(mSortLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The presenter's sort dialog returns a LiveData. A non-zero searchType
                    // highlights the sort chip, and a null result changes nothing.
                    mPresenter.showFilterDialog(mActivity,mSortLl).observe(this, sortBean -> {
                        if(sortBean!=null){
                            if (sortBean.searchType != 0) {
                                changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                            } else {
                                changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                            }
                            //该排序方式需要先定位
                            if(sortBean.searchType == 5){
                                // Instead of refreshing now, this waits for a location fix;
                                // getCurLocation reloads once the coordinates are stored.
                                getCurLocation();
                            }else {
                                refreshLayout.setRefreshing(true);
                                refreshData();
                            }
                        }
                    });
                });

        // Load-more starts disabled. searchJobSuccess turns it on, and every full reload turns it
        // off again until its response arrives.
        jobListAdapter.setEnableLoadMore(false);
        jobListAdapter.disableLoadMoreIfNotFullPage();
        // A load-more request keeps the current rows (clean flag false) and asks for the next
        // page. searchJobFailed steps the page back if that request fails.
        jobListAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage++;
            searchJob();
        }, rvJobSearches);

        jobListAdapter.setOnJobItemClickListener((position, jobId) -> {
            // Opening a job's detail screen first passes through the login check, and the detail
            // screen opens only from its callback.
            LoginInterceptorUtls.checkLogin(() -> {
                YYLogUtils.e("jobId=" + jobId + ",---mScrollPosition=" + position);
                YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
            });
        });

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, com.fenridor.yyjobs.R.color.colorAccent));
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mActivity, R.color.page_background));
        // A pull-to-refresh reloads from page 1 with the current filters.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            refreshData();
        });
    }

    /**
     * Used by the sort option that needs a position. It asks for fine and coarse location, then
     * checks GPS and takes one fix, stores it both globally and in the search coordinates, and
     * reloads page 1. If the GPS check returns false, no search is started here.
     */
    private void getCurLocation() {
        PermissionEngine.get().requestPermission(mActivity, () -> {
                    if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {//检查GPS和地位权限是否开启
                        LoadingDialogManager.get().showLoading(mActivity);
                        OnceLastLocationManager.getInstance().getLocation(mActivity).
                                observe(MalayJobSearchResultActivity.this, gps -> {
                                    LoadingDialogManager.get().dismissLoading();
                                    YYLocationConfig.myLatitude = gps.getLatitude() + "";
                                    YYLocationConfig.myLongitude = gps.getLongitude() + "";
                                    mLatitude = gps.getLatitude() + "";
                                    mLongitude = gps.getLongitude() + "";
                                    refreshLayout.setRefreshing(true);
                                    refreshData();
                                });
                    }

                },
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        );
    }

    private void getLocationJobList() {
        // A stored last work area is used directly, and neither GPS nor geocoding is used on that
        // branch.
        if (!TextUtils.isEmpty(mPresenter.mLastWorkAreaStr)) {
            mPresenter.mAreaStr = mPresenter.mLastWorkAreaStr;
            refreshLayout.setRefreshing(true);
            refreshData();
            // selectPosition is the area's index in the display list, or -1 if List.indexOf does
            // not find it there.
            mPresenter.selectPosition = mPresenter.mMalayShowAreaList.indexOf(mPresenter.mAreaStr);
            locationTv.setText(mPresenter.mAreaStr);
        } else {
            // Without GPS and permission, or when the geocoded name matches no area, the label
            // falls back to the "all" string and the list still reloads.
            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {//检查GPS和地位权限是否开启
                LoadingDialogManager.get().showLoading(mActivity);
                OnceLastLocationManager.getInstance().getLocation(mActivity).
                        observe(MalayJobSearchResultActivity.this, gps -> {
                            LoadingDialogManager.get().dismissLoading();
                            YYLocationConfig.myLatitude = gps.getLatitude() + "";
                            YYLocationConfig.myLongitude = gps.getLongitude() + "";
                            mLat = gps.getLatitude() + "";
                            mLng = gps.getLongitude() + "";

                            String area = "";
                            // The address is reverse-geocoded to a name, which is then matched
                            // exactly against each area's name. The first match supplies its
                            // region as the area filter; for example, a geocoded name equal to the
                            // name of list entry 4 takes entry 4's region.
                            mPresenter.mLocationStr = GeocodingLocation.getAddressFromLocation(mActivity, gps.getLatitude(), gps.getLongitude());
                            if (!TextUtils.isEmpty(mPresenter.mLocationStr) && mPresenter.mMalayAreaList != null && mPresenter.mMalayAreaList.size() > 0) {
                                for (int i = 0; i < mPresenter.mMalayAreaList.size(); i++) {
                                    MalayAreaListData malayAreaListData = mPresenter.mMalayAreaList.get(i);
                                    if (mPresenter.mLocationStr.equals(malayAreaListData.name)) {
                                        area = malayAreaListData.region;
                                        break;
                                    }
                                }
                                if (!CheckUtil.isEmpty(area)) {
                                    mPresenter.mAreaStr = area;
                                    refreshLayout.setRefreshing(true);
                                    refreshData();
                                    mPresenter.selectPosition = mPresenter.mMalayShowAreaList.indexOf(mPresenter.mAreaStr);
                                    locationTv.setText(mPresenter.mAreaStr);
                                } else {
                                    locationTv.setText(CommUtils.getString(R.string.all));
                                    refreshLayout.setRefreshing(true);
                                    refreshData();
                                }
                            } else {
                                locationTv.setText(CommUtils.getString(R.string.all));
                                refreshLayout.setRefreshing(true);
                                refreshData();
                            }
                        });
            } else {
                locationTv.setText(CommUtils.getString(R.string.all));
                refreshLayout.setRefreshing(true);
                refreshData();
            }
        }

    }

    /**
     * Chip styling is picked by comparing the icon colour with filteredColor, so callers must pass
     * filteredColor as the icon colour to get the rounded blue background. The text view's parent
     * must be a LinearLayout, or the cast throws ClassCastException.
     */
    private void changeFilterColor(ImageView imageView, int imageViewColor, TextView textView, int textColor) {
        textView.setTextColor(textColor);
        imageView.setColorFilter(imageViewColor);
        if (imageViewColor == filteredColor) {
            ((LinearLayout) textView.getParent()).setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {
            ((LinearLayout) textView.getParent()).setBackgroundColor(CommUtils.getColor(R.color.white));
        }
    }

    /**
     * Rebuilds the option label from the sort fields, checking them in a fixed order: publish
     * date, distance, hourly rate, then job date. If both publish and distance are set, it returns
     * latest_jobs, and it returns "" when none is set.
     */
    private String getOptionText() {
        if (!TextUtils.isEmpty(publish_date_sort)) {
            return getString(R.string.latest_jobs);
        } else if (!TextUtils.isEmpty(distance_sort)) {
            return getString(R.string.jobs_near_home);
        } else if (!TextUtils.isEmpty(hourly_rate_sort)) {
            return getString(R.string.hour_rate_hight_low);
        } else if (!TextUtils.isEmpty(job_date_sort)) {
            return getString(R.string.job_date_latest_now);
        }
        return "";
    }

    private void gotoLoginActivity() {
        startActivity(new Intent(mActivity, YYJobsAuthActivity.class));
    }

    /**
     * Builds the date-range dialog. Reset clears the range and reloads page 1, while apply
     * requires both ends to be set and the start to come before the end, showing a toast
     * otherwise.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mActivity);
        }
        mDateFilterDialog
                .setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // isSelectedDate stops a second tap from starting another search while one is
                    // running. It goes back to false when the search succeeds or fails.
                    if (!isSelectedDate) {
                        isSelectedDate = true;
                        mSelectStartTime = "";
                        mSelectEndTime = "";
                        mDateFilterDialog.setStartTime(R.string.select_start_time);
                        mDateFilterDialog.setEndTime(R.string.select_end_time);
                        changeFilterColor(imageViewDateIcon, unfilteredDateColor, textViewDate, unfilteredColor);
                        isNeedShowPreloader = true;
                        isNeedCleanAllData = true;
                        mCurPage = 1;
                        jobListAdapter.loadMoreComplete();
                        jobListAdapter.setEnableLoadMore(false);
                        searchJob();
                        mDateFilterDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.apply, v -> {
                    // Both checks return before isSelectedDate is set, so an invalid range leaves
                    // the dialog open and starts no search.
                    if (mSelectStartTime.isEmpty() ||
                            mSelectEndTime.isEmpty()) {
                        Toast.makeText(mActivity, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime)) {
                        Toast.makeText(mActivity, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (!isSelectedDate) {
                        isSelectedDate = true;

                        changeFilterColor(imageViewDateIcon, filteredColor, textViewDate, filteredColor);
                        isNeedShowPreloader = true;
                        isNeedCleanAllData = true;
                        mCurPage = 1;
                        jobListAdapter.loadMoreComplete();
                        jobListAdapter.setEnableLoadMore(false);
                        searchJob();
                        mDateFilterDialog.dismiss();
                    }
                })
                .setStartTime(R.string.select_start_time)
                .setStartTimeListener(v -> {
                    showStartDatePicker();
                })
                .setEndTime(R.string.select_end_time)
                .setEndTimeListener(v -> {
                    showEndDatePicker();
                });
        // These run after the builder chain has reset both labels to their prompts, so a range
        // that already exists replaces the prompts. When APP_COUNTRY is 19, the stored date is
        // shown through a timestamp-based formatter instead of as raw text.
        if (mSelectStartTime != null && !mSelectStartTime.isEmpty()) {

            if (BaseApplication.APP_COUNTRY == 19) {
                long mStartDateMilli = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd");
                mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(mStartDateMilli + ""));
            } else {
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }
        if (mSelectEndTime != null && !mSelectEndTime.isEmpty()) {

            if (BaseApplication.APP_COUNTRY == 19) {
                long mEndDateMilli = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd");
                mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(mEndDateMilli + ""));
            } else {
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }
        mDateFilterDialog.show();
    }

    /**
     * The picker opens at the stored start date, or today if there is none. Calendar months are
     * 0-based, so stored month 03 becomes index 2 here and comes back as 3, which is padded to
     * "03"; day 7 likewise becomes "07".
     */
    private void showStartDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        String[] split = mSelectStartTime.split("-");
        int year = mSelectStartTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(split[0]);
        int month = mSelectStartTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1;
        int day = mSelectStartTime.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]);
        startDatePicker = new android.app.DatePickerDialog(mActivity, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String monthStr = String.valueOf(month + 1);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                String day = String.valueOf(dayOfMonth);
                if (day.length() == 1) {
                    day = "0" + day;
                }
                mSelectStartTime = year + "-"
                        + monthStr + "-"
                        + day;
                // The timestamp is only needed for the display formatter used when APP_COUNTRY is
                // 19; the stored value stays "yyyy-MM-dd".
                long mStartDateMilli = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd");

                if (BaseApplication.APP_COUNTRY == 19) {
                    mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(mStartDateMilli + ""));
                } else {
                    mDateFilterDialog.setStartTime(mSelectStartTime);
                }
            }
        }, year, month, day);
        // The minimum date is the current moment, so days before today cannot be picked.
        startDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        startDatePicker.show();
    }

    /**
     * Works like the start picker for the end date. Its minimum is today, not the chosen start, so
     * a correct order is checked only when apply is pressed.
     */
    private void showEndDatePicker() {
        final Calendar calendar = Calendar.getInstance();

        String[] split = mSelectEndTime.split("-");
        int year = mSelectEndTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(split[0]);
        int month = mSelectEndTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(split[1]) - 1;
        int day = mSelectEndTime.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(split[2]);
        endDatePicker = new android.app.DatePickerDialog(mActivity, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String monthStr = String.valueOf(month + 1);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                String day = String.valueOf(dayOfMonth);
                if (day.length() == 1) {
                    day = "0" + day;
                }
                mSelectEndTime = year + "-"
                        + monthStr + "-"
                        + day;
                long mEndDateMilli = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd");

                if (BaseApplication.APP_COUNTRY == 19) {

                    mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(mEndDateMilli + ""));
                } else {
                    mDateFilterDialog.setEndTime(mSelectEndTime);
                }
            }
        }, year, month, day);
        endDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        endDatePicker.show();
    }

    //------------handle filter dialog-------------------------------------------------------------------------------------------------------------

    private void showFilterByPopup() {
        // When APP_COUNTRY is 2 a different popup class is used. Both popups start from the
        // presenter's current filter bean and send clear and apply to the same two handlers.
        PartShadowPopupView filterByPopup = null;
        if (BaseApplication.APP_COUNTRY == 2) {
            filterByPopup = new HKPartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new HKPartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean jobFilterBean) {
                    clearFilter(jobFilterBean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean jobFilterBean) {
                    applyFilter(jobFilterBean);
                }
            });
        } else {
            filterByPopup = new PartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean jobFilterBean) {
                    clearFilter(jobFilterBean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean jobFilterBean) {
                    applyFilter(jobFilterBean);
                }

            });
        }
        new XPopup.Builder(mActivity)
                .atView(filterByLL)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(filterByPopup)
                .show();
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }

    /**
     * Stores the popup's bean on the presenter for the next search. When filterCount is 3, for
     * example, the label becomes the filter_by text followed by " (3)" and the chip is
     * highlighted; a count of 0 shows the plain label.
     */
    private void applyFilter(PartTimeJobFilterBean jobFilterBean) {
        mPresenter.mFilerByBean = jobFilterBean;
        if (mPresenter.mFilerByBean.filterCount == 0) {
            filterByTv.setText(CommUtils.getString(R.string.filter_by));
            changeFilterColor(filterByIcon, unfilteredLocationColor, filterByTv, unfilteredColor);
        } else {
            filterByTv.setText(CommUtils.getString(R.string.filter_by)+" ("+mPresenter.mFilerByBean.filterCount+")");
            changeFilterColor(filterByIcon, filteredColor, filterByTv, filteredColor);
        }
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Stores whatever bean the popup hands back and un-highlights the chip unconditionally, then
     * reloads page 1.
     */
    private void clearFilter(PartTimeJobFilterBean jobFilterBean) {
        mPresenter.mFilerByBean = jobFilterBean;
        filterByTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(filterByIcon, unfilteredLocationColor, filterByTv, unfilteredColor);
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    //------------handle search-------------------------------------------------------------------------------------------------------------
    private void refreshData() {
        isNeedCleanAllData = true;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        searchJob();
    }

    /**
     * Every search sends the full current state; the area and filter-by bean live on the presenter
     * and are not passed as arguments here.
     */
    private void searchJob() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.searchJobs(selectedIndustries, mSelectStartTime, mSelectEndTime, mCurPage, mSearchText, mLatitude, mLongitude, mEmployerId);
    }

    /**
     * Turns each result into an adapter row and appends it. Only a load-more page, where both
     * flags are false, needs its footer marked complete here.
     */
    private void handleData(List<JobInfo.JobBean.ResultBean> resultBeans) {

        List<JobAdapterBean> jobList = new ArrayList<>();
        for (int i = 0; i < resultBeans.size(); i++) {
            String jobId = resultBeans.get(i).getJob_id()+"";
            String jobImage = resultBeans.get(i).getJob_image();
            String jobIndustry = resultBeans.get(i).getJob_industry_name();
            String companyName = resultBeans.get(i).getJob_employer_company_name();
            String jobTitle = resultBeans.get(i).getJob_title();
            String client = resultBeans.get(i).client;
            String jobStartDate = resultBeans.get(i).getJob_start_date()+"";
            String jobEndDate = resultBeans.get(i).getJob_end_date()+"";
            String jobLocation = resultBeans.get(i).getJob_address();
            String earnMoney = resultBeans.get(i).getJob_hour_rate();
            int topping = resultBeans.get(i).topping;
            String redPacket = resultBeans.get(i).red_packet;
            String prizePacket = resultBeans.get(i).prize_packet;
            String totalMoney = resultBeans.get(i).job_estimated_salary;
            // When the server's estimated salary is empty or "0.00", the total is computed locally
            // from the start, end, hourly rate and break values.
            if (CheckUtil.isEmpty(totalMoney)||totalMoney.equals("0.00")) {
                totalMoney = calculateTotalMoney(resultBeans.get(i).getJob_start_date(), resultBeans.get(i).getJob_end_date(), resultBeans.get(i).getJob_hour_rate(),resultBeans.get(i).job_break_hours,resultBeans.get(i).paid_rest_break);
            }
            boolean isFull = resultBeans.get(i).is_full == 1;
            String button_message = resultBeans.get(i).button_message;
            boolean deposit = resultBeans.get(i).deposit == 1;//为1 需要加这个标签
            boolean has_incentive = resultBeans.get(i).has_incentive == 1;//为1 需要加这个标签
            String job_unit = resultBeans.get(i).job_unit;

            String cooperate = resultBeans.get(i).cooperate;
            String job_hour_rate_text = resultBeans.get(i).job_hour_rate_text;
            String estimated_salary = resultBeans.get(i).estimated_salary;
            String vip_job = resultBeans.get(i).vip;
            JobAdapterBean postionBean = new JobAdapterBean(jobId, jobImage, jobIndustry, companyName, jobTitle, client,
                    jobStartDate, jobEndDate, jobLocation, earnMoney, 0, "", topping,
                    redPacket, prizePacket, totalMoney, isFull, button_message, deposit, has_incentive, job_unit, cooperate,
                    job_hour_rate_text, estimated_salary, vip_job);
            jobList.add(postionBean);
        }

        jobListAdapter.addData(jobList);

        // On the first search and on reloads, the footer was already reset before the request, so
        // it is only completed for appended pages.
        if (!isNeedShowPreloader && !isNeedCleanAllData) {
            jobListAdapter.loadMoreComplete();
        }
    }

    /**
     * Maps an option label to sort parameters by exact match against the string resources. The
     * not-full check is separate, so any label other than part_active_jobs sets mParamsNotFull
     * back to "".
     */
    private void setNetworkParams(String option) {
        if (option.equals(getString(R.string.latest_jobs))) {
            publish_date_sort = "farthest";
        } else if (option.equals(getString(R.string.jobs_near_home))) {
            distance_sort = "nearest";
        } else if (option.equals(getString(R.string.hour_rate_hight_low))) {
            hourly_rate_sort = "high";
        } else if (option.equals(getString(R.string.job_date_latest_now))) {
            job_date_sort = "farthest";
        }
        if (option.equals(getString(R.string.part_active_jobs))) {
            mParamsNotFull = "1";
        } else {
            mParamsNotFull = "";
        }
    }

    /**
     * Treats start and end as second counts and turns their difference into hours. For example,
     * start 0 and end 28800 gives 8; an unpaid break (isPaiTime 0) of 1 leaves 7, and a rate of
     * "10" gives 70. The result is formatted with amountConversion for APP_COUNTRY 4, 8, 9, 10 or
     * 11, and with formatZhengNum otherwise. Non-numeric input throws NumberFormatException from
     * the parsing, which is not caught here.
     */
    private String calculateTotalMoney(String mStartDate, String mEndDate, String mEarnMoney, float breakTime,int isPaiTime) {
        long start = Long.parseLong(mStartDate);
        long end = Long.parseLong(mEndDate);
        // Calculate duration in hours
        float durationFloat = (float) (end - start) / 60 / 60;
        // The break is subtracted only when it is unpaid and shorter than the shift, so the
        // duration never drops to zero or below this way.
        if (isPaiTime == 0&&durationFloat>breakTime) {
            durationFloat = durationFloat - breakTime;
        }
        float moneyEarn = durationFloat * Float.valueOf(mEarnMoney);
        if (BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10 || BaseApplication.APP_COUNTRY == 11) {
            return NumberUtils.amountConversion(moneyEarn + "");
        }
        return NumberUtils.formatZhengNum(String.valueOf(moneyEarn));
    }

    //---------------------------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK and then rerun the search from page 1 with the
        // overlay. The location result styles the filter-by chip, and the industry result styles
        // the industry chip.
        if (requestCode == REQUEST_FILTER_LOCATION) {
            if (resultCode == RESULT_OK) {
                selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
                if (selectedLocations.size() > 0) {
                    changeFilterColor(filterByIcon, filteredColor, filterByTv, filteredColor);
                } else {
                    changeFilterColor(filterByIcon, unfilteredLocationColor, filterByTv, unfilteredColor);
                }
                isNeedShowPreloader = true;
                isNeedCleanAllData = true;
                mCurPage = 1;
                jobListAdapter.loadMoreComplete();
                jobListAdapter.setEnableLoadMore(false);
                searchJob();
            }
        } else if (requestCode == REQUEST_FILTER_INDUSTRY) {
            if (resultCode == RESULT_OK) {
                selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
                if (selectedIndustries.size() > 0) {
                    changeFilterColor(imageViewIndustryIcon, filteredColor, textViewIndustry, filteredColor);
                } else {
                    changeFilterColor(imageViewIndustryIcon, unfilteredIndustryColor, textViewIndustry, unfilteredColor);
                }
                isNeedShowPreloader = true;
                isNeedCleanAllData = true;
                mCurPage = 1;
                jobListAdapter.loadMoreComplete();
                jobListAdapter.setEnableLoadMore(false);
                searchJob();
            }
        }
    }


    @Override
    public void onLocationFailed() {
        isSearch = true;
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.alert)
                .setMessage("Postal code " + mPostalCodeStr + " not found in the System.")
                .setNegativeButton(CommUtils.getString(R.string.cancel), view -> {
                    customDialog.dismiss();
                })
                .setPositiveButton(CommUtils.getString(R.string.update), view -> {
                    customDialog.dismiss();
                    showFilterLocationDialog();
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onLocationSuccess(String lat, String lng) {
        isSearch = true;
        mLatitude = lat;
        mLongitude = lng;
        if (!TextUtils.isEmpty(mLatitude)) {
            changeFilterColor(filterByIcon, filteredColor, filterByTv, filteredColor);
        } else {
            changeFilterColor(filterByIcon, unfilteredLocationColor, filterByTv, unfilteredColor);
        }
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        mCurPage = 1;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        searchJob();
    }

    private void showMalayAreaFilter() {
        // The presenter's area dialog returns a LiveData; a non-null area updates the chip label
        // and reloads page 1, and a null one changes nothing.
        mPresenter.showMalayAreaDialog(mActivity,mLocationLL).observe(this,area->{
            if(area!=null){
                locationTv.setText(area.name);
                refreshLayout.setRefreshing(true);
                refreshData();
            }
        });
    }
    /**
     * Prefills the last postal code and shows the dialog only while the activity is still alive. A
     * submitted code starts a presenter lookup only if no other lookup is pending, and the answer
     * arrives in onLocationSuccess or onLocationFailed.
     */
    private void showFilterLocationDialog() {
        FilterLocationDialog filterLocationDialog = new FilterLocationDialog(mActivity);
        filterLocationDialog.setCancelable(true);
        filterLocationDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(mPostalCodeStr)) {
            filterLocationDialog.setEtPostalCode(mPostalCodeStr);
        }
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            filterLocationDialog.show();
        }
        filterLocationDialog.SetOnChooseClickListener(str -> {
            if (isSearch) {
                isSearch = false;
                mPostalCodeStr = str;
                if (mPresenter == null){
                    mPresenter = createPresenters();
                }
                mPresenter.getLocationByZipCode(str);
            }
        });
    }

    @Override
    public void requestBefore() {
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBgView.setVisibility(View.VISIBLE);
        }
        showHideEmptyState(View.GONE, "");
    }

    @Override
    public void requestAfter() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }

    public void showHideEmptyState(int visibility, String message) {
        // The null check covers calls made before initView has bound the views.
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(visibility);
            emptyStateTV.setText(message);
        }
    }

    @Override
    public void searchJobSuccess(List<JobInfo.JobBean.ResultBean> resultBeans) {
        refreshLayout.setRefreshing(false);
        rvJobSearches.setVisibility(View.VISIBLE);
        showHideEmptyState(View.GONE, "");
        jobListAdapter.setEnableLoadMore(true);
        isSelectedDate = false;
        if (resultBeans != null && resultBeans.size() > 0) {
            if (isNeedCleanAllData) {
                // The clear here does not notify the adapter, because the addData call in
                // handleData refreshes the list right after.
                jobListAdapter.getData().clear();
            }
            handleData(resultBeans);
        } else {
            if (isNeedCleanAllData && mCurPage == 1) {
                jobListAdapter.getData().clear();
                jobListAdapter.notifyDataSetChanged();
                jobListAdapter.setEnableLoadMore(false);
                rvJobSearches.setVisibility(View.GONE);
                showHideEmptyState(View.VISIBLE, getString(R.string.no_data));
            } else {
                jobListAdapter.loadMoreEnd();
            }
        }
        isSearch = true;
        // From here on, load-more pages append without the overlay until a filter action sets the
        // flags again.
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    @Override
    public void searchJobFailed(String message) {
        // The footer shows a failure only for load-more pages; the rows stay and the page is asked
        // again on retry. A failed first page hides the list and shows the server message in the
        // empty-state view.
        isSelectedDate = false;
        refreshLayout.setRefreshing(false);
        if (mCurPage > 1) {
            jobListAdapter.loadMoreFail();
            mCurPage--;
            return;
        }
        rvJobSearches.setVisibility(View.GONE);
        showHideEmptyState(View.VISIBLE, message);
    }
}
