/*
 * Runs the job search results screen: it reads the search context from the launching intent, fires
 * a paged search through SearchResultPresenter, and shows the returned jobs in a swipe-to-refresh
 * list that loads more pages on demand. Industry, date-range, "filter by", sort and postal-code
 * controls each change shared search state held in this activity's fields or the presenter, then
 * restart from page 1 through searchJob. The presenter reports back through requestBefore,
 * searchJobSuccess/searchJobFailed, requestAfter and onLocationSuccess/onLocationFailed. The flags
 * isNeedCleanAllData, isNeedShowPreloader, isSelectedDate and isSearch decide whether results
 * replace or extend the list, whether the progress overlay shows, and whether taps are ignored
 * until a reply arrives.
 */
package com.fenridor.yyjobs.ui.activity.job;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.fenridor.yyjobs.mvp.presenter.SearchResultPresenter;
import com.fenridor.yyjobs.mvp.view.ISearchResultView;
import com.fenridor.yyjobs.ui.activity.YYJobsAuthActivity;
import com.fenridor.yyjobs.view.FilterLocationDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JobSearchResultActivity extends BasicYYActivity<SearchResultPresenter> implements ISearchResultView {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * industry picker's reply from the location picker's.
     */
    private static final int REQUEST_FILTER_INDUSTRY = 1068;
    private static final int REQUEST_FILTER_LOCATION = 1046;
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
    private JobListNormalAdapter jobListAdapter;
    /**
     * Industry values sent with every search; the industry picker receives this list and its
     * RESULT_OK reply replaces the reference.
     */
    private List<String> selectedIndustries = new ArrayList<>();
    private List<String> selectedLocations = new ArrayList<>();
    private String selectedDate = "";
    private DatePickerDialog startDatePicker;
    private DatePickerDialog datePicker;
    private DatePickerDialog endDatePicker;
    /**
     * Guard for the date dialog's buttons: set before a date-driven search starts, cleared by
     * searchJobSuccess and searchJobFailed.
     */
    private boolean isSelectedDate = false;
    /**
     * When true, requestBefore shows the full-screen progress overlay; searchJobSuccess sets it
     * false, so later pull-to-refresh or load-more requests show only their own spinners until a
     * filter change sets it again.
     */
    private boolean isNeedShowPreloader = true;
    /**
     * True means the next successful page replaces the adapter's rows; false means it is appended.
     * Load-more sets it false, every page-1 reload sets it true, and success sets it back to
     * false.
     */
    private boolean isNeedCleanAllData = true;
    /**
     * Search context: the first two and the employer fields come from the intent in initData, the
     * coordinates from the intent, GPS or a postal-code lookup, and each is passed to searchJobs.
     */
    private String mSearchText, mOptionText, mLongitude, mLatitude, mEmployerId, mEmployerName;
    /**
     * One-based page number of the last requested page; load-more increments it and a failed
     * load-more decrements it again so a retry asks for the same page.
     */
    private int mCurPage = 1;
    /**
     * Only setNetworkParams fills these four sort fields; the clean and reset handlers empty them,
     * and getOptionText reads them back in a fixed priority order.
     */
    private String hourly_rate_sort;
    private String distance_sort;
    private String publish_date_sort;
    private String job_date_sort;
    private String mParamsNotFull;
    /**
     * Allows one postal-code lookup at a time; the choose listener sets it false and it returns to
     * true on either location reply or on a successful search.
     */
    private boolean isSearch = true;
    private List<JobAdapterBean> mJobList = new ArrayList<>();
    private String mPostalCodeStr = "";
    /**
     * Selected date range as "yyyy-MM-dd" strings, or empty when unset; the date pickers write
     * them and searchJob sends them as they are.
     */
    private String mSelectStartTime = "";
    private String mSelectEndTime = "";
    private AddScheduleDialog mDateFilterDialog;
    /**
     * filteredColor marks an active filter; changeFilterColor also uses it to pick the blue
     * rounded background, so these colours must stay distinct from it.
     */
    private int filteredColor;
    private int unfilteredColor;
    private int unfilteredIndustryColor;
    private int unfilteredDateColor;
    private int unfilteredLocationColor;

    /**
     * Called when the "filter by" popup is applied: stores the returned bean on the presenter,
     * labels the control with the count (a filterCount of 3 shows the filter_by text followed by "
     * (3)"), highlights it only when the count is non-zero, and reloads page 1.
     */
    private void applyFilter(PartTimeJobFilterBean mFilerByBean) {
        mPresenter.mFilerByBean = mFilerByBean;
        if (mPresenter.mFilerByBean.filterCount == 0) {
            locationTv.setText(CommUtils.getString(R.string.filter_by));
            changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        }else {
            locationTv.setText(CommUtils.getString(R.string.filter_by) + " (" + mPresenter.mFilerByBean.filterCount + ")");
            changeFilterColor(locationIcon, filteredColor, locationTv, filteredColor);
        }
        // 刷新数据
        refreshLayout.setRefreshing(true);
        // refreshData rather than a bare searchJob, so paging resets to page 1 and the old rows
        // are replaced.
        refreshData();
    }

    /**
     * Tints the icon and text of one filter control and restyles its container; the container is
     * found as the text's parent, so the text view must sit directly inside a LinearLayout or the
     * cast throws ClassCastException.
     */
    private void changeFilterColor(ImageView iconImage, int iconColor, TextView text, int textColor) {
        text.setTextColor(textColor);
        iconImage.setColorFilter(iconColor);
        // Only iconColor decides the background: passing filteredColor as the icon colour gets the
        // blue rounded shape, any other colour gets plain white.
        if (iconColor == filteredColor) {
            LinearLayout linearLayout = (LinearLayout) text.getParent();
            linearLayout.setBackground(CommUtils.getDrawable(R.drawable.shape_8round_main_blue));
        } else {
            LinearLayout linearLayout = (LinearLayout) text.getParent();
            linearLayout.setBackgroundColor(CommUtils.getColor(R.color.white));
        }

    }

    /**
     * Popup "clear" path: keeps the bean it is given, always shows the bare label and unfiltered
     * colours regardless of the bean's count, and reloads page 1 with the swipe spinner showing.
     */
    private void clearFilter(PartTimeJobFilterBean mFilerByBean){
        mPresenter.mFilerByBean = mFilerByBean;
        locationTv.setText(CommUtils.getString(R.string.filter_by));
        changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Estimates pay from two numeric second timestamps, an hourly rate string and a break length
     * in hours. Example: start 0, end 28800 gives 28800 / 60 / 60 = 8 hours; with paid_rest_break
     * 0 and a 1.0-hour break that becomes 7 hours; at rate "20" the total is 140.0, then formatted
     * as a string. Non-numeric timestamps or rate make parseLong or parseFloat throw
     * NumberFormatException.
     */
    private String calculateTotalMoney(String start_date_time, String end_date_time, String job_hour_rate, float job_break_hours, int paid_rest_break) {
        float total_hours = Long.parseLong(end_date_time) - Long.parseLong(start_date_time);
        total_hours = total_hours / 60 / 60;
        float total_money;
        // paid_rest_break: 0无薪休息，1有薪休息
        if (paid_rest_break == 0) {
            // The break is subtracted only when it is shorter than the shift, so a 2-hour job with
            // a 3-hour unpaid break keeps all 2 hours rather than going negative; paid breaks are
            // never subtracted.
            if (total_hours > job_break_hours) {
                total_hours = total_hours - job_break_hours;
            }
        }
        total_money = total_hours * Float.parseFloat(job_hour_rate);
        // The five listed country codes format the amount with amountConversion; every other code
        // uses formatZhengNum.
        if(BaseApplication.APP_COUNTRY == 4
                || BaseApplication.APP_COUNTRY == 8
                || BaseApplication.APP_COUNTRY == 9
                || BaseApplication.APP_COUNTRY == 10
                || BaseApplication.APP_COUNTRY == 11){
            return NumberUtils.amountConversion(String.valueOf(total_money));
        }else {
            return NumberUtils.formatZhengNum(String.valueOf(total_money));
        }
    }

    /**
     * Asks for fine and coarse location; once granted and the GPS check passes, it shows a loading
     * dialog and waits for one location. If the GPS check fails, nothing further happens here and
     * the list is not refreshed.
     */
    private void getCurLocation() {
        PermissionEngine.get().requestPermission(mActivity,
                () -> {
                    if (CheckGPSDialogUtil.get().CheckGPSAndPermission(mActivity)){
                        LoadingDialogManager.get().showLoading(mActivity);
                        // The LiveData is observed with this activity as lifecycle owner, so the
                        // callback only fires while the screen is active.
                        OnceLastLocationManager.getInstance().getLocation(mActivity).observe(this, new Observer<Gps>() {
                            @Override
                            public void onChanged(Gps gps) {
                                LoadingDialogManager.get().dismissLoading();
                                // Writes the fix both to the shared YYLocationConfig values and to
                                // this screen's own coordinates before a page-1 reload, so the
                                // next searchJobs call carries them.
                                YYLocationConfig.myLatitude = gps.getLatitude()+"";
                                YYLocationConfig.myLongitude = gps.getLongitude()+"";
                                mLatitude = gps.getLatitude()+"";
                                mLongitude = gps.getLongitude()+"";
                                refreshLayout.setRefreshing(true);
                                refreshData();
                            }
                        });
                    }
                },
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Maps whichever sort field is set back to its option label, checking publish date, then
     * distance, then hourly rate, then job date; returns "" when none is set. The label is handed
     * to the search screen as its "option" extra.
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
        } else {
            return "";
        }
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(mActivity, YYJobsAuthActivity.class);
        startActivity(intent);
    }

    /**
     * Converts one page of results into adapter rows and appends them; clearing old rows is the
     * caller's job in searchJobSuccess, so calling this alone always extends the list.
     */
    private void handleData(List<JobInfo.JobBean.ResultBean> jobsList) {
        List<JobAdapterBean> dataList = new ArrayList<>();
        for (int i = 0; i < jobsList.size(); i++) {
            String jobId = "" + jobsList.get(i).getJob_id();
            String jobImage = jobsList.get(i).getJob_image();
            String jobType = jobsList.get(i).getJob_industry_name();
            String jobEmployeeName = jobsList.get(i).getJob_employer_company_name();
            String jobTitle = jobsList.get(i).getJob_title();
            String client = jobsList.get(i).client;
            String jobStartDate = "" + jobsList.get(i).getJob_start_date();
            String jobEndDate = "" + jobsList.get(i).getJob_end_date();
            String jobAddress = jobsList.get(i).getJob_address();
            String jobHourlyRate = jobsList.get(i).getJob_hour_rate();
            int topping = jobsList.get(i).topping;
            String redPacket = jobsList.get(i).red_packet;
            String prize_packet = jobsList.get(i).prize_packet;
            String estimatedSalary = "";
            // The server estimate is used unless it is empty or exactly "0.00"; only then is pay
            // computed locally from the job's times, rate and break settings.
            if (CheckUtil.isEmpty(jobsList.get(i).job_estimated_salary) || jobsList.get(i).job_estimated_salary.equals("0.00")) {
                estimatedSalary = calculateTotalMoney(jobsList.get(i).getJob_start_date(), jobsList.get(i).getJob_end_date(), jobsList.get(i).getJob_hour_rate(), jobsList.get(i).job_break_hours, jobsList.get(i).paid_rest_break);
            }else {
                estimatedSalary = jobsList.get(i).job_estimated_salary;
            }

            // The integer flags is_full, deposit and has_incentive become true only for the value
            // 1; any other value is false.
            boolean isFull = (jobsList.get(i).is_full == 1);
            String buttonMessage = jobsList.get(i).button_message;
            boolean deposit = (jobsList.get(i).deposit == 1);
            boolean hasIncentive = jobsList.get(i).has_incentive == 1;
            String jobUnit = jobsList.get(i).job_unit;
            String cooperate = jobsList.get(i).cooperate;
            String jobHourRateText =  jobsList.get(i).job_hour_rate_text;
            String estimated_salary = jobsList.get(i).estimated_salary;
            String vip = jobsList.get(i).vip;
            // The eleventh and twelfth constructor arguments are always 0 and "" for this screen.
            JobAdapterBean jobAdapterBean = new JobAdapterBean(jobId, jobImage, jobType, jobEmployeeName, jobTitle, client, jobStartDate, jobEndDate, jobAddress, jobHourlyRate, 0, "", topping, redPacket, prize_packet, estimatedSalary, isFull, buttonMessage, deposit, hasIncentive, jobUnit, cooperate, jobHourRateText, estimated_salary, vip);
            dataList.add(jobAdapterBean);
        }
        jobListAdapter.addData(dataList);
        // Both flags are false only for a load-more page after at least one successful search, so
        // only then is the footer told that loading finished; page-1 reloads leave the footer to
        // searchJobSuccess.
        if(!isNeedShowPreloader && !isNeedCleanAllData){
            jobListAdapter.loadMoreComplete();
        }
    }



    /**
     * Reads the launch extras and runs the first search. An option label takes priority over an
     * employer name for the chip shown above the list.
     */
    private void initData() {
        mSearchText = getIntent().getStringExtra("search_text");
        mOptionText = getIntent().getStringExtra("option_text");
        mLongitude = getIntent().getStringExtra("longitude");
        mLatitude = getIntent().getStringExtra("latitude");
        mEmployerId = getIntent().getStringExtra("employerId");
        mEmployerName = getIntent().getStringExtra("employerName");
        // A non-empty option label shows the chip and also sets the matching sort field and
        // presenter searchType before the first request.
        if (!TextUtils.isEmpty(mOptionText)) {
            llSearchContainer.setVisibility(View.VISIBLE);
            tvSearchesText.setText(mOptionText);
            setNetworkParams(mOptionText);
        } else if(!CheckUtil.isEmpty(mEmployerName)){
            llSearchContainer.setVisibility(View.VISIBLE);
            tvSearchesText.setText(mEmployerName);
            etSearch.setText(mEmployerName);
        } else {
            llSearchContainer.setVisibility(View.GONE);
            tvSearchesText.setText("");
        }
        if(!TextUtils.isEmpty(mSearchText)){
            etSearch.setText(mSearchText);
        }
        // First request, sent with page 1 and both clear and preloader flags still at their
        // initial true values.
        searchJob();
    }

    /**
     * Wires every control. Each click stream passes through throttleFirst(1, SECONDS), so only the
     * first tap in any one-second window is handled and quick double taps cannot launch two
     * screens or two searches.
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        RxView.clicks(tvBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> onBackPressed());

        // Both the search icon and the search text open the search screen with the current sort
        // label and then finish this screen, so returning from the search screen does not come
        // back to these results.
        RxView.clicks(tvSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit ->{
                    Intent intent = new Intent(mActivity, JobsSearchActivity.class);
                    intent.putExtra("option", getOptionText());
                    startActivity(intent);
                    finish();
                });
        RxView.clicks(etSearch)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit ->{
                    Intent intent = new Intent(mActivity, JobsSearchActivity.class);
                    intent.putExtra("option", getOptionText());
                    startActivity(intent);
                    finish();
                });
        // Only clears the shown text and hides the delete icon; no new search is sent here.
        RxView.clicks(ivSearchDelete)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    etSearch.setText("");
                    ivSearchDelete.setVisibility(View.GONE);
                });

        // The industry picker screen depends on the country code (20 and 17 each have their own,
        // all others share FilterIndustryActivity); the reply is handled in onActivityResult under
        // REQUEST_FILTER_INDUSTRY.
        RxView.clicks(linearLayoutIndustry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    Intent intent ;
                    if(BaseApplication.APP_COUNTRY == 20){
                        intent = new Intent(mContext, AustraliaPerthIndustryActivity.class);
                    }else if(BaseApplication.APP_COUNTRY == 17){
                        intent = new Intent(mContext, BritainIndustryActivity.class);
                    }else {
                        intent = new Intent(mContext, FilterIndustryActivity.class);
                    }
                    // The current list goes along so the picker can open with the existing
                    // selection; the cast is needed because putExtra takes a Serializable and
                    // ArrayList is one.
                    intent.putExtra("selectedIndustries", (Serializable) selectedIndustries);
                    startActivityForResult(intent, REQUEST_FILTER_INDUSTRY);
                });

        RxView.clicks(linearLayoutDate)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> showDateFilterDialog());

        RxView.clicks(locationLL)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> showFilterByPopup());

        // Chip clear: drops the sort and search context (option, text, employer) and resets paging
        // and flags, but keeps industries, dates, coordinates and the filter bean, then searches
        // again from page 1.
        RxView.clicks(ivSearchClean)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    tvSearchesText.setText("");
                    llSearchContainer.setVisibility(View.GONE);
                    hourly_rate_sort = "";
                    distance_sort = "";
                    publish_date_sort = "";
                    job_date_sort = "";
                    mParamsNotFull = "";
                    mPresenter.searchType = 0;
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
                .subscribe(unit -> {
                });
        // Full reset: clears search text, sorts, industries, locations, dates, coordinates and
        // employer context, restores every filter control to its unfiltered colours and reloads
        // page 1 with the progress overlay.
        RxView.clicks(mResetTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(unit -> {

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
                // Finish any running load-more and disable it; searchJobSuccess turns it back on
                // after the reloaded first page arrives.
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
                changeFilterColor(locationIcon, unfilteredLocationColor, locationTv, unfilteredColor);
                // The sort control reuses the "employ" unselected colour, which matches what the
                // sort callback below applies when the sort type is 0.
                changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);

                // The filter bean is reset field by field rather than replaced, so the popup,
                // which is built from mPresenter.mFilerByBean, opens showing these defaults.
                // foodHygentCert and work_permit go back to -1 while the other numeric fields go
                // to 0.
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
        // The presenter shows the sort popup under the sort control and returns a LiveData that
        // reports the chosen PartSortBean; a null value is ignored.
        RxView.clicks(mSortLl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(unit -> {
                    mPresenter.showFilterDialog(mActivity, mSortLl).observe(this, new Observer<PartSortBean>() {
                        @Override
                        public void onChanged(PartSortBean partSortBean) {
                            if(partSortBean != null){
                                // Any non-zero sort type highlights the control; 0 restores the
                                // unfiltered look.
                                if(partSortBean.searchType != 0){
                                    changeFilterColor(mSortIconIv, filteredColor, mSortTv, filteredColor);
                                }else{
                                    changeFilterColor(mSortIconIv, unfilteredLocationColor, mSortTv, unfilteredColor);
                                }
                                // Sort type 5 needs fresh coordinates, so the reload waits for
                                // getCurLocation's GPS callback; every other type reloads page 1
                                // at once.
                                if (partSortBean.searchType == 5) {
                                    getCurLocation();
                                }else{
                                    // 刷新数据
                                    refreshLayout.setRefreshing(true);
                                    refreshData();
                                }
                            }
                        }
                    });

                });

        // Load-more stays off until searchJobSuccess enables it, so the footer cannot fire before
        // the first page exists.
        jobListAdapter.setEnableLoadMore(false);
        jobListAdapter.disableLoadMoreIfNotFullPage();
        // Each load-more request appends: the clear flag goes false and the page number rises by
        // one before the same searchJob call; searchJobFailed undoes the increment.
        jobListAdapter.setOnLoadMoreListener(() -> {
            isNeedCleanAllData = false;
            mCurPage++;
            searchJob();
        }, rvJobSearches);
        // Job taps go through LoginInterceptorUtls.checkLogin, which wraps the route call that
        // opens the job detail screen by id.
        jobListAdapter.setOnJobItemClickListener((viewType, jobId) ->
                LoginInterceptorUtls.checkLogin(() -> {
                    YYLogUtils.e("jobId=" + jobId+",---mScrollPosition="+viewType);
                    YYRouterService.countryPageService.startPartJobDetailActivity(jobId);
                }));
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, com.fenridor.yyjobs.R.color.colorAccent));
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(mActivity, R.color.page_background));
        // Pull-to-refresh keeps isNeedShowPreloader as it is, so after the first successful load
        // only the swipe spinner shows, not the full-screen overlay.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(true);
            refreshData();
        });
    }

    /**
     * Must run before initData and initEvent, which both write to these views and the adapter
     * created here.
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
        textViewDate = (TextViewLight) findViewById(com.fenridor.yyjobs.R.id.text_view_date);

        locationLL = findViewById(com.fenridor.yyjobs.R.id.linear_layout_location);
        locationIcon = findViewById(com.fenridor.yyjobs.R.id.image_view_location_icon);
        locationTv = (TextViewLight) findViewById(com.fenridor.yyjobs.R.id.text_view_location);

        mSortLl = findViewById(com.fenridor.yyjobs.R.id.linear_layout_sort);
        mSortIconIv = findViewById(com.fenridor.yyjobs.R.id.image_view_sort_icon);
        mSortTv = findViewById(com.fenridor.yyjobs.R.id.text_view_sort);

        llSearchContainer = findViewById(com.fenridor.yyjobs.R.id.ll_search_container);
        tvSearchesText = findViewById(com.fenridor.yyjobs.R.id.tv_searches_text);
        ivSearchClean = findViewById(com.fenridor.yyjobs.R.id.iv_search_clean);
        rvJobSearches = findViewById(com.fenridor.yyjobs.R.id.rv_job_searches);
        emptyStateLL = findViewById(com.fenridor.yyjobs.R.id.linear_empty_state);
        refreshLayout = findViewById(com.fenridor.yyjobs.R.id.refresh_layout_job_list);

        // Active filters use white icon and text on the blue background that changeFilterColor
        // sets; unfiltered text is black and each icon has its own unselected colour.
        filteredColor = ContextCompat.getColor(mActivity, R.color.white);
        unfilteredColor = ContextCompat.getColor(mActivity, R.color.black);
        unfilteredIndustryColor = ContextCompat.getColor(mActivity, R.color.main_industry_unselected);
        unfilteredDateColor = ContextCompat.getColor(mActivity, R.color.main_date_unselected);
        unfilteredLocationColor = ContextCompat.getColor(mActivity, R.color.main_employ_unselected);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        rvJobSearches.setLayoutManager(linearLayoutManager);
        // The adapter starts with mJobList and is bound to the RecyclerView, which the load-more
        // listener in initEvent also uses.
        jobListAdapter = new JobListNormalAdapter(mActivity, mJobList);
        jobListAdapter.setIsShowStatus(false);
        jobListAdapter.bindToRecyclerView(rvJobSearches);
        View statusBarView = findViewById(com.fenridor.yyjobs.R.id.status_view);
        // On API 35 and above the spacer view takes the status bar height so the page starts below
        // the status bar; on older versions it collapses to zero height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = EasyUtil.getStateBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
            layoutParams.height = 0;
            statusBarView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Restarts the search at page 1, replacing the list; any active load-more is finished and
     * disabled until the next success turns it back on.
     */
    private void refreshData() {
        isNeedCleanAllData = true;
        jobListAdapter.loadMoreComplete();
        jobListAdapter.setEnableLoadMore(false);
        mCurPage = 1;
        searchJob();
    }

    /**
     * Single entry point for every request; the presenter is created lazily if still null. Sort
     * type and the "filter by" bean are not arguments here but fields already set on the
     * presenter.
     */
    private void searchJob() {
        if (mPresenter == null) {
            mPresenter = createPresenters();
        }
        mPresenter.searchJobs(
                selectedIndustries, mSelectStartTime, mSelectEndTime, mCurPage, mSearchText, mLatitude, mLongitude,mEmployerId
        );
    }

    /**
     * Sets only the sort field that matches the option label, and the sort type that the search
     * sends, and leaves the others as they are. mParamsNotFull is "1" only for the active-jobs label.
     */
    private void setNetworkParams(String optionText) {
        if (optionText.equals(getString(R.string.latest_jobs))) {
            publish_date_sort = "farthest";
            mPresenter.searchType = 2;
        } else if (optionText.equals(getString(R.string.jobs_near_home))) {
            distance_sort = "nearest";
            mPresenter.searchType = 5;
        } else if (optionText.equals(getString(R.string.hour_rate_hight_low))) {
            hourly_rate_sort = "high";
            mPresenter.searchType = 3;
        } else if (optionText.equals(getString(R.string.job_date_latest_now))){
            job_date_sort = "farthest";
            mPresenter.searchType = 4;
        }
        // Checked apart from the chain above, so every label other than the active-jobs one resets
        // mParamsNotFull to empty.
        if (optionText.equals(getString(R.string.part_active_jobs))) {
            mParamsNotFull = "1";
            mPresenter.searchType = 1;
        }else {
            mParamsNotFull = "";
        }
    }

    /**
     * Shows the date-range dialog, creating it once and reusing it. Each call re-applies the
     * title, buttons and listeners and resets both labels to their placeholders, then overwrites
     * them with any stored selection.
     */
    private void showDateFilterDialog() {
        if (mDateFilterDialog == null) {
            mDateFilterDialog = new AddScheduleDialog(mActivity);
        }
        mDateFilterDialog
                .setTitle(R.string.date_filter)
                .setNegativeButton(R.string.reset, view -> {
                    // Ignores taps while a date-driven search is in flight. searchJobSuccess and
                    // searchJobFailed clear the guard.
                    if (isSelectedDate){
                        return;
                    }
                    isSelectedDate = true;
                    mSelectStartTime= "";
                    mSelectEndTime= "";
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
                })
                .setPositiveButton(R.string.apply, view -> {
                    // Apply needs both dates set and the start before the end as
                    // Utility.isStartDateBeforeEndDate judges; otherwise a toast explains and the
                    // dialog stays open.
                    if(!mSelectStartTime.isEmpty() && !mSelectEndTime.isEmpty()) {
                        if(Utility.isStartDateBeforeEndDate(mSelectStartTime, mSelectEndTime)){
                            // Same in-flight guard as the reset button: a second apply before the
                            // search replies is dropped.
                            if (isSelectedDate){
                                return;
                            }
                            isSelectedDate = true;
                            changeFilterColor(imageViewDateIcon, filteredColor, textViewDate, filteredColor);
                            isNeedShowPreloader = true;
                            isNeedCleanAllData = true;
                            mCurPage = 1;
                            jobListAdapter.loadMoreComplete();
                            jobListAdapter.setEnableLoadMore(false);
                            searchJob();
                            mDateFilterDialog.dismiss();
                        }else {
                            Toast.makeText(mActivity, R.string.end_date_later_start_date, Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(mActivity, getString(R.string.please_check_fields), Toast.LENGTH_SHORT).show();
                    }
                })
                .setStartTime(R.string.select_start_time)
                .setStartTimeListener(view -> showStartDatePicker())
                .setEndTime(R.string.select_end_time)
                .setEndTimeListener(view -> showEndDatePicker());
        // For country code 19 a stored "yyyy-MM-dd" value is turned into a timestamp and shown
        // through stampToDate11Netherlands; other codes show the stored string unchanged.
        if (mSelectStartTime != null && !mSelectStartTime.isEmpty()){
            if(BaseApplication.APP_COUNTRY == 19){
                long mTimeStamp = DateAndTimeUtil.getTimeStamp(mSelectStartTime,"yyyy-MM-dd");
                mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(mTimeStamp)));
            }else {
                mDateFilterDialog.setStartTime(mSelectStartTime);
            }
        }
        if (mSelectEndTime != null && !mSelectEndTime.isEmpty()){
            if(BaseApplication.APP_COUNTRY == 19){
                long mTimeStamp = DateAndTimeUtil.getTimeStamp(mSelectEndTime,"yyyy-MM-dd");
                mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(String.valueOf(mTimeStamp)));
            }else {
                mDateFilterDialog.setEndTime(mSelectEndTime);
            }
        }
        mDateFilterDialog.show();
    }

    /**
     * Opens a picker for the end date, pre-set to the stored end date or to today when none is
     * stored.
     */
    private void showEndDatePicker() {
        final Calendar c = Calendar.getInstance();
        // The stored value is split on "-"; month 03 becomes Calendar month 2 because Calendar and
        // DatePickerDialog count months from 0. When the value is empty the split result is unused
        // and today's fields are taken instead.
        String[] selectedDateArr = mSelectEndTime.split("-");
        int year = mSelectEndTime.isEmpty() ?  c.get(Calendar.YEAR) : Integer.parseInt(selectedDateArr[0]);
        int month = mSelectEndTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(selectedDateArr[1])-1;
        int day = mSelectEndTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) :  Integer.parseInt(selectedDateArr[2]);
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        endDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Converts the picker's 0-based month back and zero-pads both parts, so month
                // index 2 and day 7 become "03" and "07", keeping the stored "yyyy-MM-dd" form
                // that the pre-fill split and getTimeStamp expect.
                String month =  String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if(month.length() == 1){
                    month = "0" + month;
                }
                if(day.length() == 1){
                    day = "0" + day;
                }
                mSelectEndTime = year + "-" + month + "-" + day;
                String stampTime = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectEndTime, "yyyy-MM-dd"));
                if(BaseApplication.APP_COUNTRY == 19){
                    mDateFilterDialog.setEndTime(DateAndTimeUtil.stampToDate11Netherlands(stampTime));
                }else {
                    mDateFilterDialog.setEndTime(mSelectEndTime);
                }
            }
        }, year, month, day);
        // The earliest selectable day is the current moment taken from c, so past days cannot be
        // chosen.
        DatePicker datePicker =endDatePicker.getDatePicker();
        datePicker.setMinDate(c.getTimeInMillis());
        endDatePicker.show();
    }
    /**
     * Opens the "filter by" popup anchored at the filter control, built from the presenter's
     * current bean; its clear and apply callbacks go to clearFilter and applyFilter, and a tracker
     * action is sent each time it opens.
     */
    private void showFilterByPopup() {

        PartShadowPopupView filterPopupView = null;
        // Country code 2 uses HKPartTimeJobFilterPopupView; all others use
        // PartTimeJobFilterPopupView with the same callbacks.
        if(BaseApplication.APP_COUNTRY == 2){
            filterPopupView = new HKPartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new HKPartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean mFilerByBean) {
                    clearFilter(mFilerByBean);
                }

                @Override
                public void onClickFilterBy(PartTimeJobFilterBean mFilerByBean) {
                    applyFilter(mFilerByBean);
                }
            });
        }else {
            filterPopupView = new PartTimeJobFilterPopupView(mActivity, mPresenter.mFilerByBean, new PartTimeJobFilterPopupView.OnPartTimeJobFilterClickListener() {
                @Override
                public void onClickClear(PartTimeJobFilterBean mFilerByBean) {
                    clearFilter(mFilerByBean);
                }
                @Override
                public void onClickFilterBy(PartTimeJobFilterBean mFilerByBean) {
                    applyFilter(mFilerByBean);
                }
            });
        }

        XPopup.Builder builder = new XPopup.Builder(mActivity)
                .atView(locationLL)
                .popupAnimation(PopupAnimation.ScaleAlphaFromRightTop)
                .hasShadowBg(Boolean.TRUE);
        builder.asCustom(filterPopupView).show();
        YYRouterService.trackerService.initSelf(CommUtils.getContext()).sendActionTracker("Ad_Hoc_Job_Filter_By_Btn");
    }
    /**
     * Postal-code prompt, reached here only from the "update" button of onLocationFailed; a
     * previously entered code is pre-filled.
     */
    private void showFilterLocationDialog() {
        FilterLocationDialog filterLocationDialog = new FilterLocationDialog(mActivity);
        filterLocationDialog.setCancelable(true);
        filterLocationDialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(mPostalCodeStr)){
            filterLocationDialog.setEtPostalCode(mPostalCodeStr);
        }
        // The dialog is shown only while the activity is neither finishing nor destroyed, since
        // showing a dialog on a dead window throws.
        if (mActivity != null && !mActivity.isFinishing()
                && !mActivity.isDestroyed()){
            filterLocationDialog.show();
        }

        // isSearch lets just one lookup run; the presenter answers with onLocationSuccess or
        // onLocationFailed, both of which set it back to true.
        filterLocationDialog.SetOnChooseClickListener(postalCode -> {
            if (isSearch) {
                isSearch = false;
                mPostalCodeStr = postalCode;
                if(mPresenter == null){
                    mPresenter = createPresenters();
                }
                mPresenter.getLocationByZipCode(postalCode);
            }
        });
    }
    /**
     * Start-date counterpart of showEndDatePicker with the same pre-fill, zero-padding and
     * today-as-minimum rules, writing mSelectStartTime and the dialog's start label.
     */
    private void showStartDatePicker() {
        final Calendar c = Calendar.getInstance();
        String[] selectedDateArr = mSelectStartTime.split("-");
        int year = mSelectStartTime.isEmpty() ?  c.get(Calendar.YEAR) : Integer.parseInt(selectedDateArr[0]);
        int month = mSelectStartTime.isEmpty() ? c.get(Calendar.MONTH) : Integer.parseInt(selectedDateArr[1])-1;
        int day = mSelectStartTime.isEmpty() ? c.get(Calendar.DAY_OF_MONTH) :  Integer.parseInt(selectedDateArr[2]);
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        startDatePicker = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String month =  String.valueOf(monthOfYear + 1);
                String day = String.valueOf(dayOfMonth);
                if(month.length() == 1){
                    month = "0" + month;
                }
                if(day.length() == 1){
                    day = "0" + day;
                }
                mSelectStartTime = year + "-" + month + "-" + day;
                String startTime = String.valueOf(DateAndTimeUtil.getTimeStamp(mSelectStartTime, "yyyy-MM-dd"));
                if(BaseApplication.APP_COUNTRY == 19){
                    mDateFilterDialog.setStartTime(DateAndTimeUtil.stampToDate11Netherlands(startTime));
                }else {
                    mDateFilterDialog.setStartTime(mSelectStartTime);
                }
            }
        }, year, month, day);
        DatePicker datePicker = startDatePicker.getDatePicker();
        datePicker.setMinDate(c.getTimeInMillis());
        startDatePicker.show();
    }

    @Override
    public int getLayoutResId() {
        return com.fenridor.yyjobs.R.layout.activity_job_search_result;
    }

    /**
     * Order matters: views and adapter first, then the intent data and first search, then the
     * listeners.
     */
    @Override
    public void init() {
        initView();
        initData();
        initEvent();
    }

    /**
     * Handles replies from the industry and location pickers; other request codes and non-OK
     * results are ignored. Each OK reply replaces the stored list, recolours its control by
     * whether the list is empty, and reloads page 1 with the overlay.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FILTER_LOCATION: {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK reply must carry the list extra; a missing extra would make size()
                    // throw NullPointerException.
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
                    searchJob();
                }
                break;
            }
            case REQUEST_FILTER_INDUSTRY: {
                if (resultCode == Activity.RESULT_OK) {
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
                break;
            }
        }
    }

    /**
     * Postal-code lookup failed: re-enables lookups and offers a dialog whose "update" button
     * dismisses it and reopens the postal-code prompt.
     */
    @Override
    public void onLocationFailed() {
        isSearch = true;
        CustomDialog customDialog = new CustomDialog(mActivity);
        customDialog.setTitle(R.string.alert)
                .setMessage("Postal code " +mPostalCodeStr+" not found in the System." )
                .setNegativeButton(CommUtils.getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                })
                .setPositiveButton(CommUtils.getString(R.string.update), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                        showFilterLocationDialog();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * Postal-code lookup succeeded: the coordinates replace the current ones for all later
     * searches and the list reloads from page 1 with the overlay.
     */
    @Override
    public void onLocationSuccess(String latitude, String longitude) {
        isSearch = true;
        mLatitude = latitude;
        mLongitude = longitude;
        // The control is highlighted only when a latitude came back; an empty latitude leaves it
        // unfiltered.
        if (!TextUtils.isEmpty(latitude)) {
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

    /**
     * Hides the progress overlay when the screen pauses so it is not left visible on return.
     */
    @Override
    public void onPause() {
        super.onPause();
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }

    @Override
    public void requestAfter() {
        mProgressBar.setVisibility(View.GONE);
        mProgressBgView.setVisibility(View.GONE);
    }

    /**
     * Clears any previous empty-state message before each request; the overlay shows only when
     * isNeedShowPreloader is true.
     */
    @Override
    public void requestBefore() {
        // 正在通过网络获取中..
        if (isNeedShowPreloader) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBgView.setVisibility(View.VISIBLE);
        }
        showHideEmptyState(View.GONE, "");
    }

    /**
     * Clears the date guard and the swipe spinner. A failed load-more page keeps the rows already
     * shown and lets the footer offer a retry for the same page.
     */
    @Override
    public void searchJobFailed(String message) {
        isSelectedDate = false;
        refreshLayout.setRefreshing(false);
        if (mCurPage > 1) {
            jobListAdapter.loadMoreFail();
            mCurPage--;
            return;
        }
        // A failed page-1 request hides the list and shows the error message in the empty state.
        rvJobSearches.setVisibility(View.GONE);
        showHideEmptyState(View.VISIBLE, message);
    }

    /**
     * Shows the list and enables load-more, then either replaces or appends rows depending on
     * isNeedCleanAllData.
     */
    @Override
    public void searchJobSuccess(List<JobInfo.JobBean.ResultBean> jobList) {
        refreshLayout.setRefreshing(false);
        rvJobSearches.setVisibility(View.VISIBLE);
        showHideEmptyState(View.GONE, "");
        jobListAdapter.setEnableLoadMore(true);
        isSelectedDate = false;
        // A null or empty page on a page-1 replace shows "no data" and disables load-more; on a
        // later page it marks the end of the list instead.
        if (jobList != null && jobList.size() > 0) {
            if (isNeedCleanAllData) {
                jobListAdapter.getData().clear();
            }
            handleData(jobList);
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
        // Reset only after the branch above has used them: later load-more and pull-to-refresh
        // requests then append or replace without the overlay until a filter change sets the flags
        // again.
        isSearch = true;
        isNeedCleanAllData = false;
        isNeedShowPreloader = false;
    }

    /**
     * Sets the empty-state container's visibility and message; does nothing while the container is
     * still null, before initView has found it.
     */
    public void showHideEmptyState(int visibility, String text) {
        if (emptyStateLL != null) {
            emptyStateLL.setVisibility(visibility);
            emptyStateTV.setText(text);
        }
    }

    /**
     * Builds the presenter with a new JobModel; searchJob and the postal-code listener also call
     * this when mPresenter is still null.
     */
    @Override
    public SearchResultPresenter createPresenters() {
        return new SearchResultPresenter(this, new JobModel());
    }

}
