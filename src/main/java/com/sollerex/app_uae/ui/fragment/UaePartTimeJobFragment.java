/*
 * Shows a paginated, pull-to-refresh list of part-time jobs with filter controls for industry, a
 * date range, extra "filter by" attributes, sort order, area and active-only jobs. Filter state is
 * split between this fragment (industry and location lists, start and end dates, coordinates) and
 * the presenter (filter bean, area ids, sort type, active-only flag, page number and clean-data
 * flag). Nearly every filter change ends in mRefreshLayout.autoRefresh(), which calls onRefresh;
 * that resets the presenter's paging and calls initData, which queries getAllJobs with the current
 * filters. Load-more calls initData with the next page instead. init uses the views found in
 * initViews and the context saved in onAttach, so both must have run before it.
 */
package com.sollerex.app_uae.ui.fragment;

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
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.calderio.componentservice.R;
import com.calderio.componentservice.YYLocationConfig;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.commBean.PartTimeSearchKeywords;
import com.calderio.componentservice.utils.LoginInterceptorUtls;
import com.calderio.componentservice.utils.Utility;
import com.calderio.componentservice.widget.dialog.AddScheduleDialog;
import com.calderio.componentservice.widget.view.ScrollTextView;
import com.calderio.componentservice.widget.view.autoloop.AutoAddDelLoopTextView;
import com.calderio.router.YYRouterService;
import com.sollerex.app_uae.adapter.UaeJobListAdapter;
import com.sollerex.app_uae.mvvm.UaePartTimeJobPresenter;
import com.sollerex.component_parttime.bean.JobAreaList;
import com.sollerex.component_parttime.bean.PartTimeJobFilterBean;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the industry, date and location chips wired in initViews, and
 * as the pull-to-refresh listener registered in initListener.
 */
public class UaePartTimeJobFragment extends BasicFragment<UaePartTimeJobPresenter> implements View.OnClickListener, OnRefreshListener {
    private TextView industryTv;
    private TextView dateTv;
    private TextView locationTv;
    private TextView mSortTv;
    private TextView mTvToolbarReset;
    private TextView mAreaTv;
    private ImageView mAddressIv;
    private ImageView industryIcon;
    private ImageView dateIcon;
    private ImageView locationIcon;
    private ImageView mSortIconIv;
    private LinearLayout locationLL;
    private ImageView mIvActiveJob;
    private LinearLayout mSortLl;
    private LinearLayout emptyStateLL;
    private SmartRefreshLayout mRefreshLayout;
    private ScrollTextView mScrollText;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Context mContext;
    private View mLineView;
    private View mLoadingPlaceholder;
    private LinearLayout mLlTitleSearch;
    private AutoAddDelLoopTextView mTvAutoLoop;
    private ImageView mIvBack;
    private AddScheduleDialog mDateFilterDialog;
    private DatePickerDialog startDatePicker, endDatePicker;
    /**
     * A chip is drawn as selected with filteredColor on both icon and text, and as unselected with
     * a per-chip icon color plus unfilteredColor text; changeFilterColor tells the two states
     * apart by comparing the icon color with filteredColor.
     */
    private int filteredColor, unfilteredColor, unfilteredIndustryColor, unfilteredDateColor, unfilteredLocationColor;
    /**
     * If this holds a "yyyy-MM-dd" value, initData rewrites it in place to a shortened timestamp
     * string.
     */
    private String selectedDate = "";
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    /**
     * Request codes that onActivityResult matches to decide which returned list to read.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 1058;
    private static final int REQUEST_FILTER_LOCATION = 1036;
    /**
     * These fragment copies are reset in resetFilters, but paging on refresh and load-more reads
     * and writes the presenter's fields of the same names.
     */
    private boolean isNeedShowPreloader = true;
    private boolean isNeedCleanAllData = true;
    private int mCurPage = 1;
    /**
     * Blocks a second date-dialog action until a job result arrives; set by the dialog buttons and
     * cleared in the getAllJobs observer in initData.
     */
    private boolean isSelectedDate = false;
    /**
     * Stay empty until sort type 5 gets a location fix in getCurLocation; they are passed
     * unchanged to every getAllJobs call.
     */
    private String mLat = "";
    private String mLng = "";
    private boolean isSearch = true;
    private String mPostalCodeStr = "";
    /**
     * Dates as zero-padded "yyyy-MM-dd" strings from the pickers; an empty string means that end
     * of the range is unset, and the date chip counts as filtered only when both are set.
     */
    private String mSelectStartTime = "";
    private String mSelectEndTime = "";

    public UaePartTimeJobFragment() {
    }

    /**
     * The arguments Bundle stays empty; nothing in this class puts values into it.
     */
    public static UaePartTimeJobFragment newInstance() {
        UaePartTimeJobFragment fragment = new UaePartTimeJobFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.sollerex.app_uae.R.layout.fragment_part_time_job_uae;
    }


    @Override
    public void init() {
        // Posts true on the "2061" LiveEventBus channel each time init runs, for whatever observes
        // that key.
        LiveEventBus.get("2061", Boolean.class).post(true);
        getArguments();
        // mContext comes from onAttach, so these lookups depend on the fragment already being
        // attached.
        filteredColor = ContextCompat.getColor(mContext, R.color.white);
        unfilteredColor = ContextCompat.getColor(mContext, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mContext, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mContext, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mContext, R.color.main_employ_unselected);
        // The area label and its icon appear only for APP_COUNTRY values 3, 4, 5, 7 and 8; for any
        // other value both are GONE, so their click handlers cannot fire.
        if (BaseApplication.APP_COUNTRY == 3 || BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 5 || BaseApplication.APP_COUNTRY == 7 || BaseApplication.APP_COUNTRY == 8) {
            mAddressIv.setVisibility(View.VISIBLE);
            mAreaTv.setVisibility(View.VISIBLE);
        } else {
            mAddressIv.setVisibility(View.GONE);
            mAreaTv.setVisibility(View.GONE);

        }
        // Chip colors are rebuilt from the current field values, so a view built again while these
        // fields still hold selections shows them as selected.
        if (selectedIndustries.size() > 0) {
            changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
        } else {
            changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        }
        if (!mSelectStartTime.isEmpty() && !mSelectEndTime.isEmpty()) {
            changeFilterColor(dateIcon, filteredColor, dateTv, filteredColor);
        } else {
            changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        }
        if (selectedLocations.size() > 0) {
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        } else {
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        }
        // The adapter wraps the presenter's mDatas list and is stored on the presenter; later
        // paging calls go through mPresenter.mAdapter.
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPresenter.mAdapter = new UaeJobListAdapter(mPresenter.mDatas);
        mPresenter.mAdapter.bindToRecyclerView(mRecyclerView);
        // The keyword result arrives through mSearchKeywordsLD, which initObserver handles.
        fetchSearchKeywordsList();
        // Loads the first page before initListener runs; initListener then turns adapter load-more
        // off until the getAllJobs observer turns it back on.
        initData();
        initListener();
    }

    private void fetchSearchKeywordsList() {
        mPresenter.getSearchKeywords();
    }


    private void initData() {
        // Converts a dashed date into a timestamp string and cuts its last three characters, e.g.
        // "1700000000000" becomes "1700000000"; a result of five characters or fewer gives an
        // empty string. The converted value has no "-", so later calls leave it alone.
        if (!TextUtils.isEmpty(selectedDate) && selectedDate.contains("-")) {
            String mTimeStamp = String.valueOf(DateAndTimeUtil.getTimeStamp(selectedDate, "yyyy-MM-dd"));

            if (!TextUtils.isEmpty(mTimeStamp) && (mTimeStamp.length() > 5)) {
                selectedDate = mTimeStamp.substring(0, mTimeStamp.length() - 3);
            } else {
                selectedDate = "";
            }
        }

        // Creates the presenter through the base class if none exists yet, because the call below
        // needs it.
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        // The observer ignores the returned bean; it only clears the date guard, ends the
        // pull-to-refresh animation and allows load-more again. Job list updates go through the
        // presenter's mDatas and mAdapter.
        mPresenter.getAllJobs(selectedIndustries, selectedLocations, mSelectStartTime, mSelectEndTime, mLat, mLng).observe(this, bean -> {
            isSelectedDate = false;
            mRefreshLayout.finishRefresh();
            mPresenter.mAdapter.setEnableLoadMore(true);
        });
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        // Reset clears every filter and reloads; see resetFilters.
        mTvToolbarReset.setOnClickListener(view -> {
            resetFilters();
        });
        // Area clicks are throttled to one per second. A cached area list opens the popup right
        // away; otherwise a loading dialog is shown and the list is fetched, and the
        // mAreaListLiveData observer in initObserver hides the loading dialog and opens the popup.
        RxView.clicks(mAreaTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mPresenter.mJobAreaList == null || mPresenter.mJobAreaList.size() == 0) {
                        LoadingDialogManager.get().showLoading(mActivity);
                        mPresenter.getThailandAreaList();
                    } else {
                        showAreaFilter();
                    }

                });

        // The address icon always fetches the area list again, even when it is cached.
        RxView.clicks(mAddressIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.getThailandAreaList();
                });

        // Each throttled sort click observes the LiveData that showFilterDialog returns. A null
        // bean is ignored; searchType 0 shows the chip as unselected and any other value as
        // selected. Type 5 first gets a location fix (getCurLocation refreshes after it), while
        // other types refresh at once.
        RxView.clicks(mSortLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mPresenter.showFilterDialog(mActivity, mSortLl).observe(this, bean -> {
                        if (bean != null) {
                            if (bean.searchType != 0)
                                changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                            else
                                changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                            if (bean.searchType == 5) {
                                getCurLocation();
                            } else
                                mRefreshLayout.autoRefresh();

                        }
                    });
                });
        // Flips the presenter's active-only flag, swaps the icon to match and reloads; this button
        // is visible only when APP_COUNTRY is 2.
        RxView.clicks(mIvActiveJob)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (mPresenter.isOnlyActiveJob) {
                        mPresenter.isOnlyActiveJob = false;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_all_job_icon);
                    } else {
                        mPresenter.isOnlyActiveJob = true;
                        mIvActiveJob.setImageResource(com.sollerex.component_parttime.R.drawable.part_active_job_icon);
                    }
                    mRefreshLayout.autoRefresh();
                });
        // The auto-loop text view's tag, if set, becomes the search keyword; otherwise the search
        // screen opens with an empty keyword.
        mLlTitleSearch.setOnClickListener(view -> {
            String keyword = "";
            if (mTvAutoLoop.getTag() != null) {
                keyword = mTvAutoLoop.getTag().toString();
                YYLogUtils.w("auto loop tag:" + keyword);
            }
            YYRouterService.appService.startJobsSearchActivity(keyword);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Search_Btn");
        });
        mIvBack.setOnClickListener(view -> {
            mActivity.finish();
        });
        // Load-more stays off until the first page arrives. It triggers when 4 items remain below
        // the visible area.
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mAdapter.setPreLoadNumber(4);
        // Load-more keeps the current rows, moves the presenter to the next page and runs initData
        // with the same filters.
        mPresenter.mAdapter.setOnLoadMoreListener(() -> {
            mPresenter.isNeedCleanAllData = false;
            mPresenter.mCurPage++;
            initData();
        }, mRecyclerView);
        // The refresh layout's own load-more is turned off because the adapter handles paging;
        // pulling down calls onRefresh.
        mRefreshLayout.setEnableNestedScroll(true);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(this);
        // Opening a job detail goes through the login check; the detail screen is started from its
        // callback with the clicked job id.
        mPresenter.mAdapter.setOnJobItemClickListener((action, jobId) -> {
            LoginInterceptorUtls.checkLogin(() -> {
                YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
            });
        });
    }


    /**
     * Clears filter state in both the fragment and the presenter, restores chip colors and labels,
     * then reloads through autoRefresh.
     */
    public void resetFilters() {
        isNeedShowPreloader = true;
        isNeedCleanAllData = true;
        mCurPage = 1;
        // Ends any running load-more and disables it so it cannot fire during the reset reload.
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        selectedIndustries.clear();
        selectedLocations.clear();
        selectedDate = "";
        mSelectStartTime = "";
        mSelectEndTime = "";

        mLat = "";
        mLng = "";
        // searchType 0 is the value the sort listener treats as no sort selection.
        mPresenter.searchType = 0;
        mPresenter.mKeyword = null;
        mPresenter.mJobCityId = "";
        mPresenter.mParentAreaId = "";
        mPresenter.mChildAreaId = "";
        mAreaTv.setText(CommUtils.getString(R.string.all));

        changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
        changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        // The sort chip uses unfilteredLocationColor for its icon, the same as the sort listener's
        // unselected branch.
        changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);

        // Resets fields on the existing filter bean object: foodHygentCert to -1, the text fields
        // to empty strings and the rest to 0, including filterCount.
        mPresenter.mFilerByBean.gender = 0;
        mPresenter.mFilerByBean.salaryMinHourly = 0;
        mPresenter.mFilerByBean.salaryMaxHourly = 0;
        mPresenter.mFilerByBean.language = "";
        mPresenter.mFilerByBean.foodHygentCert = -1;
        mPresenter.mFilerByBean.age = "";
        mPresenter.mFilerByBean.status = 0;
        mPresenter.mFilerByBean.other = 0;
        mPresenter.mFilerByBean.filterCount = 0;
        // Restores the plain label, without the "(count)" suffix that applyFilter adds.
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        mRefreshLayout.autoRefresh();
    }

    /**
     * The dialog is built once and reused; its title, buttons and listeners are set again every
     * time it opens.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mContext);
        }
        mDateFilterDialog.setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, v -> {
                    // Reset clears both dates, puts back the placeholder labels, shows the chip as
                    // unselected and reloads. The guard ignores further taps until the reload
                    // result arrives.
                    if (isSelectedDate)
                        return;
                    isSelectedDate = true;
                    mSelectStartTime = "";
                    mSelectEndTime = "";
                    mDateFilterDialog.setStartTime(R.string.start_time);
                    mDateFilterDialog.setEndTime(R.string.end_time);
                    changeFilterColor(dateIcon, unfilteredDateColor, dateTv, unfilteredColor);
                    mRefreshLayout.autoRefresh();
                    mDateFilterDialog.dismiss();
                })
                .setPositiveButton(R.string.confirm, v -> {
                    // Confirm needs both dates, and Utility must find the start before the end;
                    // otherwise a toast is shown and the dialog stays open.
                    if (mSelectStartTime.isEmpty() || mSelectEndTime.isEmpty()) {
                        Toast.makeText(mContext, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime)) {
                        if (isSelectedDate)
                            return;
                        isSelectedDate = true;
                        changeFilterColor(dateIcon, filteredColor, dateTv, filteredColor);
                        mRefreshLayout.autoRefresh();
                        mDateFilterDialog.dismiss();
                    } else {
                        Toast.makeText(mContext, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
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
        // On reopening, dates already picked replace the placeholder labels set just above.
        if (mSelectStartTime != null && !mSelectStartTime.isEmpty()) {
            mDateFilterDialog.setStartTime(mSelectStartTime);
        }
        if (mSelectEndTime != null && !mSelectEndTime.isEmpty()) {
            mDateFilterDialog.setEndTime(mSelectEndTime);
        }
        mDateFilterDialog.show();
    }

    /**
     * Opens on the stored start date, or on today when none is stored.
     */
    private void showStartDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String dateString = mSelectStartTime;
        String[] parts = dateString.split("-");

        // When the stored string is empty, split returns a single empty element, but the ternaries
        // read today's values first, so the parts are never parsed.
        int year = mSelectStartTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(parts[0]);
        int month = mSelectStartTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(parts[1]) - 1; // 注意月份从0开始
        int day = mSelectStartTime.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(parts[2]);

        startDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month starts at 0, so 1 is added, and month and day are padded to
                // two digits, e.g. month 2 and day 7 become "03" and "07". This keeps the
                // "yyyy-MM-dd" shape that the dialog shows and that this method parses back.
                String monthOfYear = String.valueOf(month + 1);
                monthOfYear = monthOfYear.length() == 1 ? "0" + monthOfYear : monthOfYear;
                String dayOfMonthStr = String.valueOf(dayOfMonth);
                dayOfMonthStr = dayOfMonthStr.length() == 1 ? "0" + dayOfMonthStr : dayOfMonthStr;
                mSelectStartTime = year + "-" + monthOfYear + "-" + dayOfMonthStr;
                String data = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd"));
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }, year, month, day);
        // Dates before the current moment cannot be picked.
        startDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());
        startDatePicker.show();
    }

    /**
     * Works the same way as showStartDatePicker. Its minimum is also today, not the start date, so
     * the start-before-end rule is only enforced when Confirm is pressed.
     */
    private void showEndDatePicker() {
        Calendar calendar = Calendar.getInstance();
        String dateString = mSelectEndTime;
        String[] parts = dateString.split("-");

        int year = mSelectEndTime.isEmpty() ? calendar.get(Calendar.YEAR) : Integer.parseInt(parts[0]);
        int month = mSelectEndTime.isEmpty() ? calendar.get(Calendar.MONTH) : Integer.parseInt(parts[1]) - 1; // 注意月份从0开始
        int day = mSelectEndTime.isEmpty() ? calendar.get(Calendar.DAY_OF_MONTH) : Integer.parseInt(parts[2]);

        endDatePicker = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String monthOfYear = String.valueOf(month + 1);
                monthOfYear = monthOfYear.length() == 1 ? "0" + monthOfYear : monthOfYear;
                String dayOfMonthStr = String.valueOf(dayOfMonth);
                dayOfMonthStr = dayOfMonthStr.length() == 1 ? "0" + dayOfMonthStr : dayOfMonthStr;
                mSelectEndTime = year + "-" + monthOfYear + "-" + dayOfMonthStr;
                String data = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd"));
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }, year, month, day);
        endDatePicker.getDatePicker().setMinDate(calendar.getTimeInMillis());

        // 显示日期选择对话框
        endDatePicker.show();
    }

    /**
     * The popup gets the presenter's current filter bean. Both callbacks replace that bean with
     * the one passed back, and the popup is anchored to the location chip.
     */
    private void showFilterByPopup() {
        PartTimeJobFilterPopupView popupView = new PartTimeJobFilterPopupView(mContext, mPresenter.mFilerByBean, new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
            @Override
            public void onClickClear(PartTimeJobFilterBean filterBean) {
                clearFilter(filterBean);
            }

            @Override
            public void onClickFilterBy(PartTimeJobFilterBean filterBean) {
                applyFilter(filterBean);
            }
        });
        new XPopup.Builder(mContext)
                .atView(locationLL)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(popupView)
                .show();
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }

    /**
     * A non-zero count is added to the label and the chip is shown as selected, e.g. filterCount 3
     * gives the filter_by text followed by " (3)"; a count of 0 gives the plain label and an
     * unselected chip.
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
        mRefreshLayout.autoRefresh();
    }

    /**
     * Stores the returned bean as it is and always shows the chip as unselected with the plain
     * label, whatever its filterCount.
     */
    private void clearFilter(PartTimeJobFilterBean filerByBean) {
        mPresenter.mFilerByBean = filerByBean;
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Requires the text view's parent to be a LinearLayout, or the cast throws. Passing
     * filteredColor as the icon color gives the parent the blue rounded background; any other
     * color gives it a white background.
     */
    private void changeFilterColor(ImageView filterIcon, int filterIconColor, TextView filterText, int textColor) {
        filterText.setTextColor(textColor);
        filterIcon.setColorFilter(filterIconColor);
        if (filterIconColor == filteredColor) {
            ((LinearLayout) filterText.getParent()).setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else
            ((LinearLayout) filterText.getParent()).setBackgroundColor(CommUtils.getColor(R.color.white));
    }

    /**
     * Finds every view this class uses and pads the status bar view; init uses these fields
     * afterwards.
     */
    @Override
    public void initViews(View view) {
        View statusBarView = view.findViewById(com.sollerex.app_uae.R.id.view_status_yy_jobs);
        StatusBarUtils.setHeightAndPadding(mContext, statusBarView);

        mTvAutoLoop = (AutoAddDelLoopTextView) view.findViewById(com.sollerex.app_uae.R.id.tv_auto_loop);
        mIvBack = (ImageView) view.findViewById(com.sollerex.app_uae.R.id.iv_jobs_back);
        mLlTitleSearch = (LinearLayout) view.findViewById(com.sollerex.app_uae.R.id.ll_title_search);
        mTvToolbarReset = (TextView) view.findViewById(com.sollerex.app_uae.R.id.tv_toolbar_reset);
        mAreaTv = (TextView) view.findViewById(com.sollerex.app_uae.R.id.tv_toolbar_area);
        mAddressIv = (ImageView) view.findViewById(com.sollerex.app_uae.R.id.iv_toolbar_address_icon);
        mLineView = view.findViewById(com.sollerex.app_uae.R.id.view_line);

        LinearLayout industryLayout = view.findViewById(com.sollerex.app_uae.R.id.linear_layout_industry);
        industryIcon = view.findViewById(com.sollerex.app_uae.R.id.image_view_industry_icon);
        industryTv = view.findViewById(com.sollerex.app_uae.R.id.text_view_industry);

        LinearLayout dateLayout = view.findViewById(com.sollerex.app_uae.R.id.linear_layout_date);
        dateIcon = view.findViewById(com.sollerex.app_uae.R.id.image_view_date_icon);
        dateTv = view.findViewById(com.sollerex.app_uae.R.id.text_view_date);

        locationLL = view.findViewById(com.sollerex.app_uae.R.id.linear_layout_location);
        locationIcon = view.findViewById(com.sollerex.app_uae.R.id.image_view_location_icon);
        locationTv = view.findViewById(com.sollerex.app_uae.R.id.text_view_location);
        mRefreshLayout = view.findViewById(com.sollerex.app_uae.R.id.refresh_layout_job_list);
        mRecyclerView = view.findViewById(com.sollerex.app_uae.R.id.recycle_view_job_list);
        emptyStateLL = view.findViewById(com.sollerex.app_uae.R.id.linear_empty_state);
        mLoadingPlaceholder = view.findViewById(com.sollerex.app_uae.R.id.loading_placeholder);
        mSortLl = view.findViewById(com.sollerex.app_uae.R.id.linear_layout_sort);
        mSortIconIv = view.findViewById(com.sollerex.app_uae.R.id.image_view_sort_icon);
        mSortTv = view.findViewById(com.sollerex.app_uae.R.id.text_view_sort);
        mIvActiveJob = view.findViewById(com.sollerex.app_uae.R.id.iv_active_job);
        mIvActiveJob.setVisibility(BaseApplication.APP_COUNTRY == 2 ? View.VISIBLE : View.GONE);
        // Only these three chips go through onClick; the other controls get lambda or RxView
        // listeners in initListener.
        industryLayout.setOnClickListener(this);
        dateLayout.setOnClickListener(this);
        locationLL.setOnClickListener(this);
    }

    /**
     * With RESULT_OK, the returned list replaces the old one and sets the chip's color (selected
     * when it is not empty) before a reload; any other result code leaves filters unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_FILTER_INDUSTRY) {
            if (resultCode == Activity.RESULT_OK) {
                selectedIndustries = (List<String>) data.getSerializableExtra("selectedIndustries");
                if (selectedIndustries.size() > 0) {
                    changeFilterColor(industryIcon, filteredColor, industryTv, filteredColor);
                } else {
                    changeFilterColor(industryIcon, unfilteredIndustryColor, industryTv, unfilteredColor);
                }
                mRefreshLayout.autoRefresh();
            }
        } else if (requestCode == REQUEST_FILTER_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                selectedLocations = (List<String>) data.getSerializableExtra("selectedLocations");
                if (selectedLocations.size() > 0) {
                    changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
                } else {
                    changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
                }
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Saved for init, the dialogs and the pickers, which all use mContext instead of
        // requireContext().
        mContext = context;
    }

    /**
     * The industry chip opens FilterIndustryActivity with the current list and reads the result in
     * onActivityResult. The date chip opens the date dialog. The location chip opens the "filter
     * by" attributes popup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.sollerex.app_uae.R.id.linear_layout_industry) {
            Intent intent = new Intent(mContext, FilterIndustryActivity.class);
            intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
            intent.putExtra("showcount", "true");
            startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Industry_Filter");
        } else if (id == com.sollerex.app_uae.R.id.linear_layout_date) {
            showDateFilterDialog();
            YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Date_Btn");
        } else if (id == com.sollerex.app_uae.R.id.linear_layout_location) {
            showFilterByPopup();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Pauses the scrolling text while hidden and resumes it when shown; the null checks skip this
     * when no ScrollTextView is bound.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

    /**
     * When the connection comes back while the fragment is visible, the list jumps to the top and
     * reloads.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected && !isHidden()) {
            scrollTopRefresh();
        }
    }

    public void scrollTopRefresh() {
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mScrollText != null) {
            mScrollText.pauseScroll();
        }
    }

    /**
     * Keeps the presenter's page number, clean flag and load-more state in step with a fresh first
     * page: data will be replaced, load-more stops until the result arrives, and the page goes
     * back to 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPresenter.isNeedCleanAllData = true;
        mPresenter.mAdapter.loadMoreComplete();
        mPresenter.mAdapter.setEnableLoadMore(false);
        mPresenter.mCurPage = 1;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mScrollText != null) {
            mScrollText.resumeScroll();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The keyword observer fills the auto-loop text with each entry's job_employer_company_name
     * and starts it looping; an empty or null list leaves the loop as it is.
     */
    @Override
    public void initObserver() {
        super.initObserver();
        mPresenter.mSearchKeywordsLD.observe(this, list -> {
            if (!CheckUtil.isEmpty(list)) {
                List<String> jobNameList = new ArrayList<>();
                for (PartTimeSearchKeywords bean : list) {
                    jobNameList.add(bean.job_employer_company_name);
                }
                mTvAutoLoop.setLoopDate(jobNameList);
                mTvAutoLoop.addLoopLifecycleObserver(this);
                mTvAutoLoop.startTextLoop();
            }
        });

        // The loading dialog is closed for every emission. Only a non-empty list replaces the
        // cached areas and opens the popup; an empty or null list keeps the old cache and shows
        // nothing.
        mPresenter.mAreaListLiveData.observe(this, new Observer<List<JobAreaList>>() {
            @Override
            public void onChanged(List<JobAreaList> list) {
                LoadingDialogManager.get().dismissLoading();
                if(list != null && list.size() > 0){
                    mPresenter.mJobAreaList.clear();
                    mPresenter.mJobAreaList.addAll(list);
                    showAreaFilter();
                }
            }
        });
    }



    /**
     * The popup is anchored below mLineView and gets the current parent and child ids so it can
     * mark the current choice. Picking an area stores its province and child ids, sets the city id
     * to the child id, updates the label and reloads.
     */
    private void showAreaFilter() {
        new XPopup.Builder(mActivity)
                .atView(mLineView)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(true)
                .asCustom(new PartTimeJobAreaFilterPopupView(mActivity, mPresenter.mJobAreaList, mPresenter.mParentAreaId, mPresenter.mChildAreaId, new PartTimeJobAreaFilterPopupView.OnChoosePartTimeJobAreaFilterListener() {
                    @Override
                    public void onChooseArea(JobAreaList.ChildrenAreaData area) {
                        mPresenter.mParentAreaId = area.province_id;
                        mPresenter.mChildAreaId = area.id;
                        mAreaTv.setText(area.name);
                        mPresenter.mJobCityId = mPresenter.mChildAreaId;
                        mRefreshLayout.autoRefresh();
                    }
                }))
                .show();
    }


    /**
     * Runs only after the location permissions are granted and the GPS check passes; otherwise
     * nothing happens here. Each fix closes the loading dialog, stores the coordinates globally
     * and in mLat and mLng, and reloads so getAllJobs receives them.
     */
    private void getCurLocation() {
        PermissionEngine.get()
                .requestPermission(mActivity, () -> {
                            if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)) {
                                LoadingDialogManager.get().showLoading(mActivity);
                                OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                                    @Override
                                    public void onChanged(Gps gps) {
                                        LoadingDialogManager.get().dismissLoading();
                                        YYLocationConfig.myLatitude = gps.getLatitude() + "";
                                        YYLocationConfig.myLongitude = gps.getLongitude() + "";
                                        mLat = gps.getLatitude() + "";
                                        mLng = gps.getLongitude() + "";
                                        mRefreshLayout.autoRefresh();
                                    }
                                });
                            }
                        },
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
