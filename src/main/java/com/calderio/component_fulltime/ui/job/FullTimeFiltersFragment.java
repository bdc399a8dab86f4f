/*
 * Lets the user edit the saved full-time job search filters: job location, industry, salary range,
 * working hours, job type, start and end dates, and an on/off switch. init asks mPresenter for the
 * saved filters, and the mFullFiltersLiveData observer passes them to showFiltersData to fill the
 * views. Industry and location choices are made on separate activities, and the results come back
 * as LiveEventBus events. Selections are kept in lists and fields on mPresenter, which those
 * activities and the date and hour pickers also read. Apply and "clear all" each post
 * "event_fulltime_filters_refresh" once mPresenter reports success, then close the page.
 */
package com.calderio.component_fulltime.ui.job;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.calderio.component_fulltime.bean.response.FullTimeCategoryResponseData;
import com.calderio.component_fulltime.bean.response.FullTimeFilters;
import com.calderio.component_fulltime.bean.response.FullTimeLocationListResponseData;
import com.calderio.component_fulltime.mvvm.vm.FullTimeFiltersViewModel;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.commWidget.CustomDialog;
import com.calderio.componentservice.font_text_view.TextViewMedium;
import com.calderio.componentservice.font_text_view.TypefaceUtil;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.componentservice.utils.StringListUtils;
import com.calderio.componentservice.widget.view.RangeBarView;
import com.jakewharton.rxbinding2.view.RxView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.ISupportFragment;

public class FullTimeFiltersFragment extends BasicSupportFragment<FullTimeFiltersViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private LinearLayout mLlJobLocation;
    private TextViewMedium mTvSelectLocation;
    private LinearLayout mLlJobIndustry;
    private TextViewMedium mTvSelectIndustry;
    private RangeBarView mViewRangeBar;
    private LinearLayout mLlWorkingHours;
    private TextViewMedium mTvSelectWorkingHours;
    private CheckBox mCheckBoxAdHoc;
    private CheckBox mCheckBoxFullTime;
    private CheckBox mCheckBoxContract;
    private CheckBox mCheckBoxInternship;
    private SwitchCompat mSwitchFilter;
    private TextViewMedium mBtnFilterApply;
    private View mLlStartDate;
    private View mLlEndDate;
    private TextView mTvSelectStartDate;
    private TextView mTvSelectEndDate;

    /**
     * The salary ends currently chosen. The range bar listener updates them, and showFiltersData
     * sets them from saved filters. submitFilters sends them as "start-end", so the defaults give
     * "0-10000".
     */
    private int mStartRange = 0;
    private int mEndRange = 10000;

    /**
     * The bundle is left empty, and this class reads no arguments from it.
     */
    public static ISupportFragment newInstance() {
        FullTimeFiltersFragment fragment = new FullTimeFiltersFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return com.calderio.component_fulltime.R.layout.fragment_full_filters;
    }

    @Override
    public void initObserver() {
        super.initObserver();

        // The picker result replaces the whole selection list. Names are shown one per line, and
        // an empty result clears the text.
        LiveEventBus.<ArrayList<FullTimeCategoryResponseData>>get("event_select_industry_to_home").observe(this, result -> {
            mPresenter.mSelectedIndustryList.clear();
            mPresenter.mSelectedIndustryList.addAll(result);
            if (!CheckUtil.isEmpty(mPresenter.mSelectedIndustryList)) {
                List<String> list = new ArrayList<>();
                for (FullTimeCategoryResponseData data : mPresenter.mSelectedIndustryList) {
                    list.add(data.name);
                }
                mTvSelectIndustry.setText(StringListUtils.list2LineFeedStr(list));
            } else {
                mTvSelectIndustry.setText("");
            }
        });
        // Works the same way as the industry event above, for the location selection and its
        // label.
        LiveEventBus.<List<FullTimeLocationListResponseData>>get("event_select_location_to_home").observe(this, result -> {
            mPresenter.mSelectedLocationList.clear();
            mPresenter.mSelectedLocationList.addAll(result);
            if (!CheckUtil.isEmpty(mPresenter.mSelectedLocationList)) {
                List<String> list = new ArrayList<>();
                for (FullTimeLocationListResponseData data : mPresenter.mSelectedLocationList) {
                    list.add(data.name);
                }
                mTvSelectLocation.setText(StringListUtils.list2LineFeedStr(list));
            } else {
                mTvSelectLocation.setText("");
            }
        });
        // A null response, or one with no filter, leaves the views and the selection state at
        // their defaults.
        mPresenter.mFullFiltersLiveData.observe(this, fullTimeFilters -> {
            if (fullTimeFilters != null && fullTimeFilters.filter != null) {
                showFiltersData(fullTimeFilters);
            }
        });
    }

    @Override
    public void init() {
        initData();
        initListener();
    }

    private void initData() {
        // The result arrives later through the mFullFiltersLiveData observer registered in
        // initObserver.
        mPresenter.getFullFilters();
    }

    @SuppressLint("CheckResult")
    private void initListener() {
        mViewRangeBar.setRectDialogShowing(true);
        // Its bounds match the 0 and 10000 defaults of mStartRange and mEndRange and the min and
        // max labels set in initViews. Each drag reports both ends, which are stored for
        // submitFilters.
        mViewRangeBar.setDatas(0, 10000, 200, new RangeBarView.OnMoveValueListener() {
            @Override
            public void onMoveValue(int startValue, int endValue) {
                mStartRange = startValue;
                mEndRange = endValue;
            }

            @Override
            public void noCheckBox() {

            }
        });

        // throttleFirst drops further taps for one second after the first, so a quick double tap
        // opens the picker only once. The current selection list is handed to the picker activity.
        RxView.clicks(mLlJobIndustry)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> FullTimeIndustryActivity.startInstance(mPresenter.mSelectedIndustryList));
        RxView.clicks(mLlJobLocation)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> FullTimeLocationActivity.startInstance(mPresenter.mSelectedLocationList));
        // The picker returns LiveData, and the hours text shown is whatever it emits.
        RxView.clicks(mLlWorkingHours)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> mPresenter.showFilterHoursPickerView(mActivity)
                        .observe(this, hours -> mTvSelectWorkingHours.setText(hours)));
        RxView.clicks(mLlStartDate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The true flag marks the start-date picker, and the end-date handler below
                    // passes false. The stored timestamp string is passed in as well. The value
                    // emitted is date text, despite the lambda name.
                    mPresenter.showPickDatePopup(mActivity, mPresenter.mSelectStartDateMilles, true)
                            .observe(this, hours -> mTvSelectStartDate.setText(hours));
                });
        RxView.clicks(mLlEndDate)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mPresenter.showPickDatePopup(mActivity, mPresenter.mSelectEndDateMilles, false)
                            .observe(this, hours -> mTvSelectEndDate.setText(hours));
                });
        // Adds a "clear all" action to the title bar that asks for confirmation. A true result
        // from resetFilters posts the refresh event with a null payload and closes the page. A
        // false result leaves the page open.
        mEasyTitleBar.addRightText(CommUtils.getString(R.string.clear_all), () -> {
            CustomDialog dialog = new CustomDialog(mActivity);
            dialog.setTitle(CommUtils.getString(R.string.alert))
                    .setMessage(CommUtils.getString(R.string.are_you_sure_you_want_to_reset))
                    .setNegativeButton(CommUtils.getString(R.string.no), v -> dialog.dismiss())
                    .setPositiveButton(CommUtils.getString(R.string.ok), v -> {
                        dialog.dismiss();
                        mPresenter.resetFilters().observe(this, aBoolean -> {
                            if (aBoolean) {
                                LiveEventBus.get("event_fulltime_filters_refresh").post(null);
                                finishPage();
                            }
                        });
                    }).show();
        });
        RxView.clicks(mBtnFilterApply)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> submitFilters());
    }

    /**
     * Saved names and ids both arrive as comma-separated strings. Names are split and shown one
     * per line. Each field is applied only when non-empty, so earlier text or selections stay
     * otherwise.
     */
    private void showFiltersData(FullTimeFilters filters) {
        if (!CheckUtil.isEmpty(filters.filter.station_name)) {
            List<String> list = StringListUtils.string2CommaList(filters.filter.station_name);
            mTvSelectLocation.setText(StringListUtils.list2LineFeedStr(list));
        }
        if (!CheckUtil.isEmpty(filters.filter.category_name)) {
            List<String> list = StringListUtils.string2CommaList(filters.filter.category_name);
            mTvSelectIndustry.setText(StringListUtils.list2LineFeedStr(list));
        }
        // The selection lists are rebuilt from ids alone, with no names, so the picker activities
        // receive the saved choice. A later picker event replaces these entries with full items.
        if (!CheckUtil.isEmpty(filters.filter.station_id)) {
            List<String> list = StringListUtils.string2CommaList(filters.filter.station_id);
            if (!CheckUtil.isEmpty(list)) {
                mPresenter.mSelectedLocationList.clear();
                for (String id : list) {
                    FullTimeLocationListResponseData data = new FullTimeLocationListResponseData();
                    data.id = id;
                    mPresenter.mSelectedLocationList.add(data);
                }
            }
        }
        if (!CheckUtil.isEmpty(filters.filter.category_id)) {
            List<String> list = StringListUtils.string2CommaList(filters.filter.category_id);
            if (!CheckUtil.isEmpty(list)) {
                mPresenter.mSelectedIndustryList.clear();
                for (String id : list) {
                    FullTimeCategoryResponseData data = new FullTimeCategoryResponseData();
                    data.id = id;
                    mPresenter.mSelectedIndustryList.add(data);
                }
            }
        }
        // A saved range whose ends are both 0 counts as unset, so the bar and the stored range keep
        // their defaults of 0 to 10000.
        if (filters.filter.min_salary != 0 || filters.filter.max_salary != 0) {
            mStartRange = filters.filter.min_salary;
            mEndRange = filters.filter.max_salary;

            mViewRangeBar.setCircleMoveCoordinateByValue(filters.filter.min_salary, filters.filter.max_salary);
        }
        // The codes match the tags set in initViews. For "1,3", full time and contract are checked
        // and the other two boxes are unchecked. An empty job_type leaves all four boxes as they
        // are.
        if (!CheckUtil.isEmpty(filters.filter.job_type)) {
            List<String> list = StringListUtils.string2CommaList(filters.filter.job_type);
            mCheckBoxAdHoc.setChecked(list.contains("2"));
            mCheckBoxFullTime.setChecked(list.contains("1"));
            mCheckBoxContract.setChecked(list.contains("3"));
            mCheckBoxInternship.setChecked(list.contains("4"));
        }
        // Dates are applied only as a pair. They are parsed with yyyy-MM-dd into timestamp strings
        // that the date pickers receive. If either date is missing, both stored timestamps are
        // cleared, but the date labels are not.
        if (!CheckUtil.isEmpty(filters.filter.start_date) && !CheckUtil.isEmpty(filters.filter.end_date)) {
            mTvSelectStartDate.setText(filters.filter.start_date);
            mTvSelectEndDate.setText(filters.filter.end_date);
            mPresenter.mSelectStartDateMilles = "" + DateAndTimeUtil.getTimeStamp(filters.filter.start_date, "yyyy-MM-dd");
            mPresenter.mSelectEndDateMilles = "" + DateAndTimeUtil.getTimeStamp(filters.filter.end_date, "yyyy-MM-dd");
        } else {
            mPresenter.mSelectStartDateMilles = "";
            mPresenter.mSelectEndDateMilles = "";
        }
        if (!CheckUtil.isEmpty(filters.filter.work)) {
            mPresenter.mSelectedWorkHoursParams = filters.filter.work;
            // A saved value that is not in mFilterWorkHoursParams gives indexOf -1. That is
            // clamped to 0, so the first list entry becomes the selected hours, while the label
            // still shows the saved text as it was.
            int index = mPresenter.mFilterWorkHoursParams.indexOf(mPresenter.mSelectedWorkHoursParams);
            index = Math.max(index, 0);
            YYLogUtils.w("index:" + index);
            mPresenter.mFilterWorkHoursPosition = index;
            mPresenter.mSelectedWorkHours = mPresenter.mFilterWorkHoursList.get(mPresenter.mFilterWorkHoursPosition);
            mTvSelectWorkingHours.setText(filters.filter.work);
        } else {
            mTvSelectWorkingHours.setText("");
        }
        // Only a status of 1 turns the switch on, and any other value turns it off.
        mSwitchFilter.setChecked(filters.filter.status == 1);
    }

    /**
     * The tags of the checked boxes are collected in the order ad hoc, full time, contract,
     * internship. Ad hoc plus internship gives the list "2","4", which list2CommaStr joins into
     * one string. With no boxes checked, the list is empty.
     */
    private void submitFilters() {
        List<String> list = new ArrayList<>();
        if (mCheckBoxAdHoc.isChecked())
            list.add(mCheckBoxAdHoc.getTag().toString());
        if (mCheckBoxFullTime.isChecked())
            list.add(mCheckBoxFullTime.getTag().toString());
        if (mCheckBoxContract.isChecked())
            list.add(mCheckBoxContract.getTag().toString());
        if (mCheckBoxInternship.isChecked())
            list.add(mCheckBoxInternship.getTag().toString());

        mPresenter.submitFilters(mSwitchFilter.isChecked(),
                StringListUtils.list2CommaStr(list),
                mStartRange + "-" + mEndRange).observe(this, aBoolean -> {
            if (aBoolean) {
                LiveEventBus.get("event_fulltime_filters_refresh").post(mPresenter.mFullFiltersLiveData.getValue());
                finishPage();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews(View view) {
        mEasyTitleBar = view.findViewById(com.calderio.component_fulltime.R.id.easy_title_bar);
        mLlJobLocation = view.findViewById(com.calderio.component_fulltime.R.id.ll_job_location);
        mTvSelectLocation = view.findViewById(com.calderio.component_fulltime.R.id.tv_select_location);
        mLlJobIndustry = view.findViewById(com.calderio.component_fulltime.R.id.ll_job_industry);
        mTvSelectIndustry = view.findViewById(com.calderio.component_fulltime.R.id.tv_select_industry);
        mViewRangeBar = view.findViewById(com.calderio.component_fulltime.R.id.view_range_bar);
        mLlWorkingHours = view.findViewById(com.calderio.component_fulltime.R.id.ll_working_hours);
        mTvSelectWorkingHours = view.findViewById(com.calderio.component_fulltime.R.id.tv_select_working_hours);

        mCheckBoxAdHoc = view.findViewById(com.calderio.component_fulltime.R.id.check_box_ad_hoc);
        mCheckBoxFullTime = view.findViewById(com.calderio.component_fulltime.R.id.check_box_full_time);
        mCheckBoxContract = view.findViewById(com.calderio.component_fulltime.R.id.check_box_contract);
        mCheckBoxInternship = view.findViewById(com.calderio.component_fulltime.R.id.check_box_internship);

        mSwitchFilter = view.findViewById(com.calderio.component_fulltime.R.id.switch_filter);
        mBtnFilterApply = view.findViewById(com.calderio.component_fulltime.R.id.btn_filter_apply);
        mLlStartDate = view.findViewById(com.calderio.component_fulltime.R.id.ll_start_date);
        mLlEndDate = view.findViewById(com.calderio.component_fulltime.R.id.ll_end_date);
        mTvSelectStartDate = view.findViewById(com.calderio.component_fulltime.R.id.tv_select_start_date);
        mTvSelectEndDate = view.findViewById(com.calderio.component_fulltime.R.id.tv_select_end_date);

        TextView tvMinSign = view.findViewById(com.calderio.component_fulltime.R.id.tv_min_sign);
        TextView tvMaxSign = view.findViewById(com.calderio.component_fulltime.R.id.tv_max_sign);

        // The 0 and 10,000 in these labels are written out by hand and must stay in step with the
        // range bar bounds set in initListener.
        tvMinSign.setText(getString(R.string.filter_min) + "\n(" + SalaryUtils.getCurrencySignByCountry(true) + " 0)");
        tvMaxSign.setText(getString(R.string.filter_max) + "\n(" + SalaryUtils.getCurrencySignByCountry(true) + " 10,000)");


        mCheckBoxAdHoc.setTypeface(TypefaceUtil.getSFRegular(mContext));
        // These tags are the job type codes that submitFilters sends and that showFiltersData
        // matches against saved job_type. Changing a tag here breaks both unless the other side is
        // changed too.
        mCheckBoxAdHoc.setTag("2");
        mCheckBoxFullTime.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mCheckBoxFullTime.setTag("1");
        mCheckBoxContract.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mCheckBoxContract.setTag("3");
        mCheckBoxInternship.setTypeface(TypefaceUtil.getSFRegular(mContext));
        mCheckBoxInternship.setTag("4");
    }
}
