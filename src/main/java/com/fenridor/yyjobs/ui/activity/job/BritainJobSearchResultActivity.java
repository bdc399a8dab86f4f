/*
 * Shows a paged list of job search results and lets the user narrow it by industry, a date range,
 * a filter popup, a sort choice and an area list. Every request goes through searchJob, which
 * passes the current industries, date range, page, search text, coordinates and employer id to the
 * presenter. The presenter answers through requestBefore and requestAfter around the call, then
 * searchJobSuccess or searchJobFailed. Three shared fields decide how an answer is used: mCurPage,
 * isNeedCleanAllData (replace or append the rows) and isNeedShowPreloader (full-screen overlay or
 * not). Each filter change sets them to page 1, clear and preload before calling searchJob, while
 * load-more raises the page and appends.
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
import androidx.lifecycle.Observer;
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
import com.calderio.componentservice.font_text_view.TextViewLight;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.calderio.router.YYRouterService;
import com.sollerex.app_hk.ui.widget.HKPartTimeJobFilterPopupView;
import com.sollerex.component_parttime.bean.JobAdapterBean;
import com.sollerex.component_parttime.bean.PartSortBean;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
import com.sollerex.component_parttime.ui.activity.AustraliaPerthIndustryActivity;
import com.sollerex.component_parttime.ui.activity.BritainIndustryActivity;
import com.sollerex.component_parttime.ui.activity.FilterIndustryActivity;
import com.sollerex.component_parttime.widget.dialog.PartTimeJobFilterPopupView;
import com.sollerex.lib_map.Gps;
import com.sollerex.lib_map.util.CheckGPSDialogUtil;
import com.sollerex.lib_map.util.OnceLastLocationManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fenridor.yyjobs.adapter.job.JobListNormalAdapter;
import com.fenridor.yyjobs.mvp.model.JobModel;
import com.fenridor.yyjobs.mvp.presenter.BritainSearchResultPresenter;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.view.FilterLocationDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the ISearchResultView for BritainSearchResultPresenter. The sort choice (searchType),
 * the popup filter (mFilerByBean) and the area list live on that presenter, not in these fields.
 * searchJob and showFilterLocationDialog build the presenter themselves if mPresenter is still
 * null when they run.
 */
public class BritainJobSearchResultActivity extends BasicYYActivity<BritainSearchResultPresenter> implements ISearchResultView {
    private ImageView tvBack;
    private ImageView tvSearch;
    private TextView etSearch;
    private ImageView ivSearchDelete;
    private ImageView mIvFilterClean;
    private TextView mResetTv;
    private View mProgressBgView;
    private ProgressBar mProgressBar;
    private TextView emptyStateTV;
    private LinearLayout linearLayoutIndustry;
    private ImageView imageViewIndustryIcon;
    private TextView textViewIndustry;
    private LinearLayout linearLayoutDate;
    private ImageView imageViewDateIcon;
    private TextView textViewDate;
    private LinearLayout locationLL;
    private ImageView locationIcon;
    private TextView locationTv;
    LinearLayout mSortLl;
    ImageView mSortIconIv;
    TextView mSortTv;
    private LinearLayout llSearchContainer;
    private TextView tvSearchesText;
    private ImageView ivSearchClean;
    private RecyclerView rvJobSearches;
    private LinearLayout emptyStateLL;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout mBritainLocationLL;
    private TextView mBritainLocationTV;

    /**
     * Request code checked in onActivityResult. A RESULT_OK answer must carry a serializable
     * "selectedLocations" list, because its size is read without a null check.
     */
    private static final int REQUEST_FILTER_LOCATION = 1046;
    /**
     * Request code for the industry picker opened from linearLayoutIndustry. The result must carry
     * a "selectedIndustries" list, which replaces the current selection.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 1068;

    /**
     * Resolved once in initView. filteredColor (white) marks an active filter: changeFilterColor
     * compares the icon color it is given against this value to choose between the blue rounded
     * background and plain white.
     */
    private int filteredColor;
    private int unfilteredColor;
    private int unfilteredIndustryColor;
    private int unfilteredDateColor;
    private int unfilteredLocationColor;

    /**
     * These four sort fields are set only by setNetworkParams from the incoming option label and
     * are cleared by the two reset buttons. getOptionText turns them back into a label for
     * JobsSearchActivity.
     */
    private String distance_sort;
    private String hourly_rate_sort;
    private String publish_date_sort;
    private String job_date_sort;


    /**
     * Sent to the industry picker as a Serializable extra, then replaced by the list the picker
     * returns. It is passed to every searchJob call, and an empty list means no industry filter.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    /**
     * Replaced from the REQUEST_FILTER_LOCATION result. Its size decides whether the location
     * filter is drawn as active.
     */
    private List<String> selectedLocations = new ArrayList<>();

    private String selectedDate = "";
    private boolean isSelectedDate = false;
    /**
     * When true, requestBefore shows the progress overlay. searchJobSuccess sets it to false, so
     * after the first successful page, pull-to-refresh and load-more show only their own spinners
     * unless a filter change sets it back to true.
     */
    private boolean isNeedShowPreloader = true;
    // 下拉刷新和重新加载会清空所有的数据，加载更多不清空，只进行添加
    private boolean isNeedCleanAllData = true;

    /**
     * One-based page number. The load-more listener raises it before searching, and a failed
     * load-more lowers it again so the retry asks for the same page.
     */
    private int mCurPage = 1;
    private String mOptionText;
    private String mSearchText;
    /**
     * Set to "1" only when the option label equals part_active_jobs, and to "" for any other label
     * or on reset.
     */
    private String mParamsNotFull;
    /**
     * Guards the postal-code lookup against repeated submits. The dialog listener clears it before
     * calling the presenter, and either location callback sets it back to true.
     */
    private boolean isSearch = true;
    /**
     * Last postal code sent for lookup. It fills the not-found message and prefills the
     * postal-code dialog when it opens again.
     */
    private String mPostalCodeStr = "";
    /**
     * Coordinates kept as strings. They come from the intent, from a postal-code lookup or from
     * the device location for the distance sort, and the reset button empties them.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * Date range as "yyyy-MM-dd" strings, with "" meaning unset. The date pickers split these
     * strings on "-" to reopen at the stored day, and the Apply button requires both to be set.
     */
    private String mSelectStartTime = "";
    private String mSelectEndTime = "";
    private String mEmployerId;
    private String mEmployerName;

    private JobListNormalAdapter jobListAdapter;
    /**
     * Backing list handed to the adapter in initView. Later clears go through
     * jobListAdapter.getData().
     */
    private List<JobAdapterBean> mJobList = new ArrayList<>();

    private DatePickerDialog startDatePicker;
    private DatePickerDialog endDatePicker;
    private DatePickerDialog datePicker;

    /**
     * Built on first use and then reused. showDateFilterDialog sets its title, buttons and
     * listeners again on every opening.
     */
    private AddScheduleDialog mDateFilterDialog;

    @Override
    public BritainSearchResultPresenter createPresenters() {
        return new BritainSearchResultPresenter(this, new JobModel());
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_job_search_result_britain;
    }

    @Override
    public void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mBritainAreaLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                LoadingDialogManager.get().dismissLoading();
                if (s) {
                    callShowBritainAreaFilter(BritainJobSearchResultActivity.this);
                }
            }
        });
    }

    /**
     * Reads the launch extras. A non-empty option_text wins the search chip and also sets the sort
     * fields. Otherwise employerName fills both the chip and the search field. search_text is
     * applied last, so with employerName "A" and search_text "cook" the chip shows A and the field
     * shows cook. The first search then runs with page 1, clear and preload, which are the fields'
     * starting values.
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
        } else {
            if (!CheckUtil.isEmpty(mEmployerName)) {
                llSearchContainer.setVisibility(View.VISIBLE);
                tvSearchesText.setText(mEmployerName);
                etSearch.setText(mEmployerName);
            } else {
                llSearchContainer.setVisibility(View.GONE);
                tvSearchesText.setText("");
            }

        }

        if (!TextUtils.isEmpty(mSearchText)) {
            etSearch.setText(mSearchText);
        }
        searchJob();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {

        // Each click stream passes only the first click in any one-second window, so a double tap
        // cannot open two screens or start two requests. The area dialog opens at once when the
        // presenter already holds a non-empty area list. Otherwise a loading dialog shows while
        // the list is fetched, and initObserver opens the dialog when the fetch reports true.
        RxView.clicks(mBritainLocationLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mPresenter.mBritainAreaList != null && mPresenter.mBritainAreaList.size() > 0) {
                        showBritainAreaFilter();
                    } else {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getBritainAreaList();
                    }
                });

        RxView.clicks(tvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    onBackPressed();
                });


        // Opens the search screen with the current sort label and finishes this screen, so going
        // back from the search screen does not return to these stale results.
        RxView.clicks(tvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent intent = new Intent(mActivity, JobsSearchActivity.class);
                    String option = getOptionText();
                    intent.putExtra("option", option);
                    startActivity(intent);
                    finish();
                });

        RxView.clicks(etSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent intent = new Intent(mActivity, JobsSearchActivity.class);
                    //传递筛选条件
                    String option = getOptionText();
                    intent.putExtra("option", option);

                    startActivity(intent);
                    finish();
                });

        // Clears only the visible text and hides the delete icon. mSearchText keeps its value and
        // no new search starts.
        RxView.clicks(ivSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    etSearch.setText("");
                    ivSearchDelete.setVisibility(View.GONE);
                });


        RxView.clicks(linearLayoutIndustry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    Intent industryIntent;
                    // The picker screen depends on BaseApplication.APP_COUNTRY: 20 and 17 each
                    // have their own activity, and any other value uses FilterIndustryActivity.
                    // All three get the same extra and request code.
                    if (BaseApplication.APP_COUNTRY == 20) {
                        industryIntent = new Intent(mContext,AustraliaPerthIndustryActivity.class);
                    } else if (BaseApplication.APP_COUNTRY == 17) {
                        industryIntent = new Intent(mContext, BritainIndustryActivity.class);
                    } else {
                        industryIntent = new Intent(mContext, FilterIndustryActivity.class);
                    }


                    // The cast is needed because putExtra only takes a Serializable for a list.
                    // The starting ArrayList satisfies it, and the list returned in
                    // onActivityResult is whatever the picker sent.
                    industryIntent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
                    startActivityForResult(industryIntent, REQUEST_FILTER_INDUSTRY);
                });

        RxView.clicks(linearLayoutDate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    showDateFilterDialog();
                });


        RxView.clicks(locationLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(obj -> {
                    showFilterByPopup();
                });

        RxView.clicks(ivSearchClean)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Clears the search chip, the search text, the employer and the sort fields,
                    // but keeps the industries, dates, coordinates and popup filter, then reloads
                    // page 1 with the overlay.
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

        RxView.clicks(mResetTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Resets every filter this screen holds, including the presenter's sort type
                    // and popup filter, then reloads page 1 with the overlay.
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
                    // Finishing any load-more footer and then disabling load-more stops a visible
                    // footer from asking for the next page while page 1 reloads. searchJobSuccess
                    // turns load-more on again.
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
                    // Zero is the value the sort observer below treats as no sort, so the sort
                    // button is also drawn as inactive.
                    mPresenter.searchType = 0;

                    changeFilterColor(imageViewIndustryIcon, unfilteredIndustryColor, textViewIndustry, unfilteredColor);
                    changeFilterColor(imageViewDateIcon, unfilteredDateColor, textViewDate, unfilteredColor);
                    changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
                    changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                    
                    // Clears the existing bean field by field instead of replacing it. The filter
                    // popup is built from mPresenter.mFilerByBean, so it next opens with these
                    // values. foodHygentCert and work_permit go to -1, the other numbers to 0 and
                    // the strings to "".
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

                    searchJob();
                });

        RxView.clicks(mSortLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The presenter's sort dialog returns LiveData observed with this activity as
                    // owner. A non-null choice recolors the button, with searchType 0 drawn as
                    // inactive. Type 5 gets the device location first, and getCurLocation reloads
                    // once a fix arrives. Any other type reloads at once with the swipe spinner.
                    mPresenter.showFilterDialog(mActivity, mSortLl).observe(this, mSelectedBean -> {
                        if (mSelectedBean != null) {
                            if (mSelectedBean.searchType != 0) {
                                changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                            } else {
                                changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                            }
                            // 5：按距离排序，需要先获取当前位置
                            if (mSelectedBean.searchType == 5) {
                                getCurLocation();
                            } else {
                                refreshLayout.setRefreshing(true);
                                refreshData();
                            }
                        }
                    });

                });

        // Load-more stays off until searchJobSuccess enables it. The handler sets the clear flag
        // to false so the next page is appended, and isNeedShowPreloader is already false after a
        // success, so no overlay covers the list. For example, after page 2 a scroll to the end
        // sets mCurPage to 3 and searches.
        jobListAdapter.setEnableLoadMore(false);
        jobListAdapter.disableLoadMoreIfNotFullPage();
        jobListAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage += 1;
            searchJob();
        }, rvJobSearches);

        // The detail screen opens through the router only inside LoginInterceptorUtls.checkLogin,
        // using the job id the adapter reports for the tapped row.
        jobListAdapter.setOnJobItemClickListener((position, jobId) -> LoginInterceptorUtls.checkLogin(() -> {
            YYLogUtils.e("jobId=" + jobId + ",---mScrollPosition=" + position);
            YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
        }));

        // 下拉刷新
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, com.fenridor.yyjobs.R.color.colorAccent));
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mActivity, R.color.page_background));
        // A pull goes through refreshData, which leaves isNeedShowPreloader alone, so after the
        // first success only the swipe spinner shows.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            refreshData();
        });

    }

    /**
     * Binds every view. textViewIndustry is cast to TextViewLight, so the layout must use that
     * type for that id. The filter colors are resolved once here and the adapter is built over
     * mJobList. Later methods assume all of this has run.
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
        textViewIndustry = (TextViewLight) findViewById(com.fenridor.yyjobs.R.id.text_view_industry);
        linearLayoutDate = findViewById(com.fenridor.yyjobs.R.id.linear_layout_date);
        imageViewDateIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_date_icon);
        textViewDate = findViewById(com.fenridor.yyjobs.R.id.text_view_date);
        locationLL = findViewById(com.fenridor.yyjobs.R.id.linear_layout_location);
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
        mBritainLocationLL = findViewById(com.fenridor.yyjobs.R.id.ll_britain_part_time_job_location);
        mBritainLocationTV = findViewById(com.fenridor.yyjobs.R.id.tv_britain_part_time_job_location);


        filteredColor = ContextCompat.getColor(mActivity, R.color.white);
        unfilteredColor = ContextCompat.getColor(mActivity, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mActivity, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mActivity, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mActivity, R.color.main_employ_unselected);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rvJobSearches.setLayoutManager(linearLayoutManager);
        // Status labels are turned off for these rows, and binding to the RecyclerView lets the
        // adapter drive the load-more footer for rvJobSearches.
        jobListAdapter = new JobListNormalAdapter(mActivity, mJobList);
        jobListAdapter.setIsShowStatus(false);
        jobListAdapter.bindToRecyclerView(rvJobSearches);

        View statusView = findViewById(com.fenridor.yyjobs.R.id.status_view);
        //android 15 及以上 顶部状态栏 用一个view占位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            p.height = EasyUtil.getStateBarHeight(this);
            statusView.setLayoutParams(p);
        } else {
            //隐藏占位的 view
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            p.height = 0;
            statusView.setLayoutParams(p);
        }
    }

    /**
     * Reverses setNetworkParams in a fixed priority: publish date, distance, hourly rate, job
     * date. For example, publish_date_sort "farthest" gives the latest_jobs label. With no sort
     * field set it returns "". mParamsNotFull is not read, so the part_active_jobs label is not
     * passed on.
     */
    private String getOptionText() {
        String option = "";
        if (!TextUtils.isEmpty(publish_date_sort)) {
            option = getString(R.string.latest_jobs);
        } else if (!TextUtils.isEmpty(distance_sort)) {
            option = getString(R.string.jobs_near_home);
        } else if (!TextUtils.isEmpty(hourly_rate_sort)) {
            option = getString(R.string.hour_rate_hight_low);
        } else if (!TextUtils.isEmpty(job_date_sort)) {
            option = getString(R.string.job_date_latest_now);
        }
        return option;
    }

    /**
     * Turns each server result into a JobAdapterBean and appends the whole batch with one addData
     * call. It never clears rows; searchJobSuccess does that first when needed. The footer is
     * marked complete only for a load-more page, when both flags are false.
     */
    private void handleData(List<JobInfo.JobBean.ResultBean> resultBeans) {
        List<JobAdapterBean> accumulation = new ArrayList<>();
        for (int i = 0; i < resultBeans.size(); i++) {
            String jobId = resultBeans.get(i).getJob_id() + "";
            String jobImage = resultBeans.get(i).getJob_image();
            String jobIndustryName = resultBeans.get(i).getJob_industry_name();
            String jobCompanyName = resultBeans.get(i).getJob_employer_company_name();
            String jobTitle = resultBeans.get(i).getJob_title();
            String jobClient = resultBeans.get(i).client;
            String jobStartData = resultBeans.get(i).getJob_start_date() + "";
            String jobEndData = resultBeans.get(i).getJob_end_date() + "";
            String jobAddress = resultBeans.get(i).getJob_address();
            String jobHourRate = resultBeans.get(i).getJob_hour_rate();
            int isFavorite = resultBeans.get(i).topping;
            String isRedPocket = resultBeans.get(i).red_packet;
            String isPrizePacket = resultBeans.get(i).prize_packet;
            String isSalary;
            // A missing or "0.00" estimate falls back to a figure computed from the job times. For
            // example, job_estimated_salary "0.00" goes to calculateTotalMoney, while "85.00" is
            // shown as given.
            if (!CheckUtil.isEmpty(resultBeans.get(i).job_estimated_salary) && !resultBeans.get(i).job_estimated_salary.equals("0.00")) {
                isSalary = resultBeans.get(i).job_estimated_salary;

            } else {
                isSalary = calculateTotalMoney(resultBeans.get(i).getJob_start_date(), resultBeans.get(i).getJob_end_date(),
                        resultBeans.get(i).getJob_hour_rate(), resultBeans.get(i).job_break_hours,
                        resultBeans.get(i).paid_rest_break);
            }
            boolean isFull = resultBeans.get(i).is_full == 1;
            String buttonMessage = resultBeans.get(i).button_message;
            boolean isDeposit = resultBeans.get(i).deposit == 1;
            boolean hasInsent = resultBeans.get(i).has_incentive == 1;
            String job_unit = resultBeans.get(i).job_unit;
            String cooperate = resultBeans.get(i).cooperate;
            String unitText = resultBeans.get(i).job_hour_rate_text;
            String maxRate = resultBeans.get(i).estimated_salary;
            String vip = resultBeans.get(i).vip;
            JobAdapterBean bean = new JobAdapterBean(jobId, jobImage, jobIndustryName, jobCompanyName, jobTitle, jobClient,
                    jobStartData, jobEndData, jobAddress, jobHourRate,
                    0, "", isFavorite, isRedPocket,
                    isPrizePacket, isSalary, isFull, buttonMessage, isDeposit, hasInsent, job_unit, cooperate, unitText, maxRate, vip);
            accumulation.add(bean);
        }
        jobListAdapter.addData(accumulation);
        if (!isNeedShowPreloader && !isNeedCleanAllData) {
            jobListAdapter.loadMoreComplete();
        }
    }

    @Override
    public void searchJobSuccess(List<JobInfo.JobBean.ResultBean> resultBeans) {
        refreshLayout.setRefreshing(false);
        rvJobSearches.setVisibility(View.VISIBLE);
        showHideEmptyState(View.GONE, "");
        jobListAdapter.setEnableLoadMore(true);
        // Releases the guard set by the date dialog's Reset and Apply buttons. A finished search,
        // successful or failed, clears it, so until then those buttons return early.
        isSelectedDate = false;
        if (resultBeans != null && resultBeans.size() > 0) {

            if (isNeedCleanAllData) {
                jobListAdapter.getData().clear(); // 清空所有数据
            }
            handleData(resultBeans);
        } else {
            // Both conditions are needed: an empty answer to a load-more (clear flag false) keeps
            // the rows already shown instead of showing the empty state.
            if (isNeedCleanAllData && mCurPage == 1) {
                jobListAdapter.getData().clear(); // 清空所有数据
                jobListAdapter.notifyDataSetChanged();
                jobListAdapter.setEnableLoadMore(false);
                rvJobSearches.setVisibility(View.GONE);
                showHideEmptyState(View.VISIBLE, getString(R.string.no_data));
            } else {
                jobListAdapter.loadMoreEnd();
            }

        }
        isSearch = true;
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    @Override
    public void searchJobFailed(String error) {
        // Only a load-more failure has a footer to mark as failed; the rows stay and the page is
        // asked again on retry. A failed first page hides the list behind the error text.
        isSelectedDate = false;
        refreshLayout.setRefreshing(false);
        if (mCurPage > 1) {
            jobListAdapter.loadMoreFail();
            // For example, when page 3 fails mCurPage drops back to 2. The retry's load-more
            // handler raises it to 3 again, so no page is skipped.
            mCurPage--;
            return;
        }
        // A first-page failure leaves isNeedCleanAllData and isNeedShowPreloader as they were. The
        // next successful search therefore still replaces the rows and may show the overlay.
        rvJobSearches.setVisibility(View.GONE);
        showHideEmptyState(View.VISIBLE, error);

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
        // Hides the overlay whatever the outcome and whether or not requestBefore showed it.
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }


    /**
     * Reloads page 1 and replaces the rows, but keeps the current isNeedShowPreloader value.
     * Callers that want the swipe spinner call setRefreshing(true) themselves before calling this.
     */
    private void refreshData() {
        isNeedCleanAllData = true; // 清空数据
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        searchJob();
    }


    /**
     * Compares the option with the localized labels, so it must be the exact label string. It sets
     * at most one sort field and leaves the others as they are. For example, the jobs_near_home
     * label sets distance_sort to "nearest" and mParamsNotFull to "".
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
     * The one path to the presenter's search. It sends the current industries, date range, page,
     * text, coordinates and employer id. The sort type and popup filter are not arguments here
     * because they are stored on the presenter.
     */
    private void searchJob() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.searchJobs(selectedIndustries, mSelectStartTime, mSelectEndTime, mCurPage, mSearchText, mLatitude, mLongitude,mEmployerId);
    }


    /**
     * Opens the login screen without finishing this one, so back returns to the results.
     */
    private void gotoLoginActivity() {
        Intent intent = new Intent(mActivity, YYJobsAuthActivity.class);
        startActivity(intent);
    }


    /**
     * The null check lets this run before initView has bound the views. The text is replaced on
     * every call, so passing "" together with GONE also clears any old message.
     */
    public void showHideEmptyState(int visible, String secondText) {
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(visible);
            emptyStateTV.setText(secondText);

        }
    }

    /**
     * The start and end strings are differences in seconds (divided by 3600 to get hours), and all
     * three strings must parse as numbers. breakTime ends up holding the paid hours: the break is
     * taken off only when it is unpaid (isPayBreak 0) and shorter than the shift. For example,
     * start 1000 and end 19000 give 5 hours; an unpaid 0.5-hour break leaves 4.5, and at rate 12
     * the salary is 54. APP_COUNTRY 4, 8, 9, 10 and 11 use amountConversion; every other value
     * uses formatZhengNum.
     */
    private String calculateTotalMoney(String sTime, String eTime, String hourRate, float jobBreakHour, int isPayBreak) {
        float breakTime;
        float time = (Long.parseLong(eTime) - Long.parseLong(sTime)) / 60f / 60f;
        if (isPayBreak == 0 && time > jobBreakHour) {
            breakTime = time - jobBreakHour;
        } else {
            breakTime = time;
        }

        float salary = breakTime * Float.parseFloat(hourRate);
        if (BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10
                || BaseApplication.APP_COUNTRY == 11) {
            return NumberUtils.amountConversion(salary + "");
        }
        return NumberUtils.formatZhengNum(salary + "");
    }

    /**
     * Reuses one dialog. Its buttons, listeners and placeholder labels are set again on each
     * opening, and any dates already chosen then overwrite the placeholders so they show again.
     * When APP_COUNTRY is 19 the stored "yyyy-MM-dd" value is turned into a timestamp and shown
     * through stampToDate11Netherlands; otherwise the raw string is shown.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mActivity);
        }
        mDateFilterDialog.setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // isSelectedDate stays true from a Reset or Apply until a search finishes, so
                    // repeated taps in that window do nothing.
                    if (isSelectedDate) { // 重置 就不需要再次刷新
                        return;
                    }
                    isSelectedDate = true;
                    // Clears both dates, puts back the placeholder labels and the inactive color,
                    // and reloads page 1 with the overlay even if no date had been chosen.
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
                }).setPositiveButton(R.string.apply, v -> {
            // Both ends are required. Choosing only a start or only an end shows a toast and keeps
            // the dialog open.
            if (mSelectStartTime.isEmpty() || mSelectEndTime.isEmpty()) {
                Toast.makeText(mActivity, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
            } else {
                // Validation comes before the isSelectedDate guard, so a wrong order still shows
                // its toast while a search is running.
                boolean isEndAfterStart = Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime);
                if (isEndAfterStart == true) {
                    if (isSelectedDate) { // 避免重复加载
                        return;
                    }
                    isSelectedDate = true;
                    changeFilterColor(imageViewDateIcon, filteredColor, textViewDate, filteredColor);
                    isNeedShowPreloader = true;
                    isNeedCleanAllData = true; // 清空数据
                    mCurPage = 1;
                    jobListAdapter.loadMoreComplete();
                    jobListAdapter.setEnableLoadMore(false);
                    searchJob();
                    mDateFilterDialog.dismiss();
                } else {
                    Toast.makeText(mActivity, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
                }
            }
        }).setStartTime(R.string.select_start_time)
                .setStartTimeListener(v -> showStartDatePicker())
                .setEndTime(R.string.select_end_time)
                .setEndTimeListener(v -> showEndDatePicker());

        //可能已经选择了部分时间 需要在创建的时候进行设置
        if (mSelectStartTime != null && !mSelectStartTime.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long timeStamp = DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd");
                mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(timeStamp)));
            } else {
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }

        if (mSelectEndTime != null && !mSelectEndTime.isEmpty()) {
            if (BaseApplication.APP_COUNTRY == 19) {
                long timeStamp = DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd");
                mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(timeStamp)));
            } else {
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }
        mDateFilterDialog.show();
    }

    /**
     * Opens on the stored start date, or today when none is set. The stored month is 1-based, so 1
     * is taken off for the picker. The listener pads both parts to two digits: month index 2 and
     * day 5 become "03" and "05". It stores the result and refreshes the dialog label, using the
     * same APP_COUNTRY 19 display rule as showDateFilterDialog.
     */
    private void showStartDatePicker() {
        Calendar c = Calendar.getInstance();
        String[] selectedDateArr = mSelectStartTime.split("-");
        int year = mSelectStartTime.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(selectedDateArr[0]);
        int month = mSelectStartTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(selectedDateArr[1]) - 1;
        int date = mSelectStartTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(selectedDateArr[2]);
        startDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthStr = String.valueOf(month + 1);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                String dateStr = String.valueOf(dayOfMonth);
                if (dateStr.length() == 1) {
                    dateStr = "0" + dateStr;
                }
                setSelectStartTime(BritainJobSearchResultActivity.this, year + "-" + monthStr + "-" + dateStr);

                String selectedStartTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(getSelectStartTime(BritainJobSearchResultActivity.this),
                        "yyyy-MM-dd"));
                if (BaseApplication.APP_COUNTRY == 19) {
                    getDateFilterDialog(BritainJobSearchResultActivity.this).setStartTime(DateAndTimeUtil.stampToDate11Netherlands(selectedStartTimeStamp));
                } else {
                    getDateFilterDialog(BritainJobSearchResultActivity.this).setStartTime(getSelectStartTime(BritainJobSearchResultActivity.this));
                }
            }
        }, year, month, date);
        DatePicker datePicker = startDatePicker.getDatePicker();
        // The minimum is the current moment, so days before today cannot be picked.
        datePicker.setMinDate(c.getTimeInMillis());  // 最小日期是今天
        startDatePicker.show();
    }

    /**
     * Lets the picker listeners reach the reused dialog. It is null until showDateFilterDialog has
     * run once, and the pickers only open from that dialog.
     */
    public static AddScheduleDialog getDateFilterDialog(BritainJobSearchResultActivity context) {
        return context.mDateFilterDialog;
    }

    /**
     * Works the same way as showStartDatePicker but for the end date. Its own minimum is today,
     * not the chosen start; the order of the two dates is checked only when Apply is pressed.
     */
    private void showEndDatePicker() {
        Calendar c = Calendar.getInstance();
        String[] selectedDateArr = mSelectEndTime.split("-");
        int year = mSelectEndTime.isEmpty() ? c.get(Calendar.YEAR) : Integer.parseInt(selectedDateArr[0]);
        int month = mSelectEndTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(selectedDateArr[1]) - 1;
        int date = mSelectEndTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(selectedDateArr[2]);
        endDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthStr = String.valueOf(month + 1);
                if (monthStr.length() == 1) {
                    monthStr = "0" + monthStr;
                }
                String dateStr = String.valueOf(dayOfMonth);
                if (dateStr.length() == 1) {
                    dateStr = "0" + dateStr;
                }
                setSelectEndTime(BritainJobSearchResultActivity.this, year + "-" + monthStr + "-" + dateStr);

                String selectedEndTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(getSelectEndTime(BritainJobSearchResultActivity.this),
                        "yyyy-MM-dd"));
                if (BaseApplication.APP_COUNTRY == 19) {
                    getDateFilterDialog(BritainJobSearchResultActivity.this).setEndTime(DateAndTimeUtil.stampToDate11Netherlands(selectedEndTimeStamp));
                } else {
                    getDateFilterDialog(BritainJobSearchResultActivity.this).setEndTime(getSelectEndTime(BritainJobSearchResultActivity.this));
                }
            }
        }, year, month, date);
        DatePicker datePicker = endDatePicker.getDatePicker();
        datePicker.setMinDate(c.getTimeInMillis());  // 最小日期是今天
        endDatePicker.show();
    }

    public static void setSelectEndTime(BritainJobSearchResultActivity context, String endTime) {
        context.mSelectEndTime = endTime;
    }

    /**
     * Sets the text color and tints the icon. The parent of textView must be a LinearLayout,
     * because the cast would fail otherwise. The blue rounded background is chosen only when
     * iconColor equals filteredColor; any other color gives a white background.
     */
    private void changeFilterColor(ImageView iconIv, int iconColor, TextView textView, int textColor) {
        textView.setTextColor(textColor);
        iconIv.setColorFilter(iconColor);
        if (iconColor == filteredColor) {
            ((LinearLayout) textView.getParent()).setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {
            ((LinearLayout) textView.getParent()).setBackgroundColor(CommUtils.getColor(R.color.white));
        }
    }


    @Override
    public void onLocationSuccess(String latitude, String longitude) {
        isSearch = true;
        mLatitude = latitude;
        mLongitude = longitude;
        if (!TextUtils.isEmpty(mLatitude)) {
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        } else {
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        }
        isNeedShowPreloader = true;
        isNeedCleanAllData = true; // 清空数据
        mCurPage = 1;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        searchJob();
    }

    @Override
    public void onLocationFailed() {
        isSearch = true;
        final CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.alert).setMessage(("Postal code " + mPostalCodeStr + " not found in the System.")).setNegativeButton(CommUtils.getString(R.string.cancel), v -> {
            customDialog.dismiss();
        }).setPositiveButton(CommUtils.getString(R.string.update), v -> {
            customDialog.dismiss();
            showFilterLocationDialog();
        }).setCanceledOnTouchOutside(true).show();
    }


    /**
     * Keeps the popup's bean as the presenter's filter and shows its count in the label. For
     * example, filterCount 3 gives the filter_by text followed by " (3)" with the active colors,
     * while 0 gives the plain label. The list then reloads with the swipe spinner.
     */
    private void applyFilter(PartTimeJobFilterBean bean) {
        mPresenter.mFilerByBean = bean;

        if (mPresenter.mFilerByBean.filterCount == 0) {
            locationTv.setText(CommUtils.getString(R.string.filter_by));
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        } else {
            locationTv.setText(CommUtils.getString(R.string.filter_by) + " (" + mPresenter.mFilerByBean.filterCount + ")");
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        }
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Stores the bean the popup passes back and always draws the filter as inactive, whatever its
     * count, then reloads.
     */
    private void clearFilter(PartTimeJobFilterBean bean) {
        mPresenter.mFilerByBean = bean;
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * APP_COUNTRY 2 uses the HK popup; any other value uses the shared one. Both start from the
     * presenter's current filter bean and send Clear and Filter By to clearFilter and applyFilter.
     * The popup is anchored under locationLL, and each opening sends one tracker event.
     */
    private void showFilterByPopup() {
        PartShadowPopupView popupView;
        if (BaseApplication.APP_COUNTRY == 2) {
            popupView = new HKPartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new HKPartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean bean) {
                    clearFilter(bean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean bean) {
                    applyFilter(bean);
                }
            });
        } else {
            popupView = new PartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean bean) {
                    clearFilter(bean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean bean) {
                    applyFilter(bean);
                }
            });
        }

        new XPopup.Builder(mActivity)
                .atView(locationLL)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(popupView)
                .show();
        //埋点
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }

    /**
     * 搜索地址
     */

    private void showFilterLocationDialog() {
        // Prefills the last postal code and shows the dialog only while the activity is alive. The
        // isSearch guard in the listener drops repeated submits until a location callback sets it
        // back to true. For example, two quick taps on Choose send one lookup.
        FilterLocationDialog filterLocationDialog = new FilterLocationDialog(mActivity);
        filterLocationDialog.setCancelable(true);
        filterLocationDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(mPostalCodeStr)) {
            filterLocationDialog.setEtPostalCode(mPostalCodeStr);
        }
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            filterLocationDialog.show();
        }
        filterLocationDialog.SetOnChooseClickListener(postalCode -> {
            if (isSearch) { // 为了避免多次点击 产生多次网络请求
                isSearch = false;
                mPostalCodeStr = postalCode;
                if (mPresenter == null) {
                    mPresenter = createPresenters();
                }
                mPresenter.getLocationByZipCode(mPostalCodeStr);
            }
        });
    }

    /**
     * Used by the distance sort. Once both location permissions are granted and the GPS check
     * passes, it shows loading and waits for one location fix. The fix is written to the global
     * YYLocationConfig and to this screen's coordinates, and then the list reloads with the swipe
     * spinner. When the GPS check returns false, no search is made here.
     */
    private void getCurLocation() {
        PermissionEngine.get().requestPermission(mActivity,
                () -> {
                    // 检测定位服务是否开启
                    if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(BritainJobSearchResultActivity.this, new Observer<Gps>() {
                            @Override
                            public void onChanged(Gps gps) {
                                LoadingDialogManager.get().dismissLoading();
                                YYLocationConfig.myLatitude = gps.getLatitude() + "";
                                YYLocationConfig.myLongitude = gps.getLongitude() + "";
                                setLatitude(BritainJobSearchResultActivity.this, gps.getLatitude() + "");
                                setLongitude(BritainJobSearchResultActivity.this, gps.getLongitude() + "");
                                getRefreshLayout(BritainJobSearchResultActivity.this).setRefreshing(true);
                                callRefreshData(BritainJobSearchResultActivity.this);
                            }
                        });

                    }
                },
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * These static helpers read or write this activity's private state through an instance passed
     * in. The anonymous listeners above use them in place of the fields.
     */
    public static SwipeRefreshLayout getRefreshLayout(BritainJobSearchResultActivity activity) {
        return activity.refreshLayout;
    }

    public static void setLatitude(BritainJobSearchResultActivity britainJobSearchResultActivity, String latitude) {
        britainJobSearchResultActivity.mLatitude = latitude;
    }

    public static void setLongitude(BritainJobSearchResultActivity britainJobSearchResultActivity, String longitude) {
        britainJobSearchResultActivity.mLongitude = longitude;
    }

    public static void callRefreshData(BritainJobSearchResultActivity activity) {
        activity.refreshData();
    }

    public static void callShowBritainAreaFilter(BritainJobSearchResultActivity activity) {
        activity.showBritainAreaFilter();
    }

    /**
     * The presenter's area dialog is anchored under the area button and returns LiveData observed
     * with this activity as owner. A non-null choice puts its name on the button and reloads page
     * 1 with the swipe spinner. Only the name is kept on this screen.
     */
    private void showBritainAreaFilter() {
        mPresenter.showBritainAreaDialog(mActivity, mBritainLocationLL).observe(BritainJobSearchResultActivity.this, new Observer<PartSortBean>() {
            @Override
            public void onChanged(PartSortBean bean) {
                if (bean != null) {
                    mBritainLocationTV.setText(bean.name);
                    refreshLayout.setRefreshing(true);
                    refreshData();
                }
            }
        });
    }

    public static void callClearFilter(BritainJobSearchResultActivity activity, PartTimeJobFilterBean bean) {
        activity.clearFilter(bean);
    }

    public static void callApplyFilter(BritainJobSearchResultActivity activity, PartTimeJobFilterBean bean) {
        activity.applyFilter(bean);
    }

    public static String getSelectStartTime(BritainJobSearchResultActivity activity) {
        return activity.mSelectStartTime;
    }

    public static String getSelectEndTime(BritainJobSearchResultActivity activity) {
        return activity.mSelectEndTime;
    }

    public static void setSelectStartTime(BritainJobSearchResultActivity context, String startTime) {
        context.mSelectStartTime = startTime;
    }

    /**
     * Results other than RESULT_OK change nothing. For the two known request codes the returned
     * list replaces the current one, decides the filter color from its size, and reloads page 1
     * with the overlay. Any other request code is passed only to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FILTER_LOCATION:
                if (resultCode == RESULT_OK) {
                    selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
                    // 改变 location filter icon 颜色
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
                    searchJob();
                }
                break;
            case REQUEST_FILTER_INDUSTRY:
                if (resultCode == RESULT_OK) {
                    selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
                    // 改变 Industry filter icon 颜色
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
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }
}
