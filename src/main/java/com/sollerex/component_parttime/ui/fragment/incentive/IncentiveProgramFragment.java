/*
 * Shows a part-time incentive program screen: a month calendar that marks highlighted days, a list
 * of incentive programs, and month navigation. Views are bound in initViews, then init builds the
 * adapter over the view model's shared mDatas list, sets up the calendar, wires listeners and
 * triggers the first loads. The view model's LiveData results flow back through initObserver: list
 * emissions replace mDatas in place, and date strings are parsed into mSelectDates, which the
 * calendar's day binder reads. Scrolling to another month stores it in mCurrentMonth, refreshes
 * the header text and reloads the highlighted dates.
 */
package com.sollerex.component_parttime.ui.fragment.incentive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.IncentiveProgramAdapter;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveProgramListData;
import com.sollerex.component_parttime.mvvm.vm.IncentiveProgramViewModel;
import com.sollerex.component_parttime.widget.DayViewContainer;
import com.jakewharton.rxbinding2.view.RxView;
import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment whose view model, reached through mPresenter, owns the list data, the marked dates,
 * today's date and the currently shown month.
 */
public class IncentiveProgramFragment extends BasicSupportFragment<IncentiveProgramViewModel> {

    private EasyTitleBar mEasyTitleBar;
    private TextView mMyIncentiveTv;
    private CalendarView mCalendarView;
    private RecyclerView mRecyclerView;
    /**
     * The "MMM" pattern gives the abbreviated month name in the default locale, used by
     * setTextDate for the header.
     */
    private DateTimeFormatter mMonthFormatter = DateTimeFormatter.ofPattern("MMM");
    private TextView mDateTv;
    private ImageView mPreviewMonthIv;
    private ImageView mNextMonthIv;

    private IncentiveProgramAdapter mAdapter;

      /**
       * Shown only when APP_COUNTRY is 1 and hidden otherwise, as set in initViews.
       */
      private TextView mTvCalculatedDate;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_incentive_program;
    }

    /**
     * Relies on initViews having bound the views first; the adapter must exist before
     * initListener, which attaches the item click listener to it.
     */
    @Override
    public void init() {
        StatusBarUtils.immersive(mActivity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter wraps the view model's mDatas list itself, so the observer can refill that
        // list in place and just notify the adapter.
        mAdapter = new IncentiveProgramAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        initCalendarView();

        initListener();

        initData();
    }

    /**
     * Sets up a 21-month calendar window, from 10 months before to 10 months after the current
     * month, with weeks starting on Sunday.
     */
    private void initCalendarView(){
        // The current month is taken in the device zone.
        YearMonth currentMonth = YearMonth.now(ZoneId.systemDefault());
        YearMonth endMonth = currentMonth.plusMonths(10);
        YearMonth startMonth = currentMonth.minusMonths(10);

        mCalendarView.setup(startMonth, endMonth, DayOfWeek.SUNDAY);
        mCalendarView.scrollToMonth(currentMonth);

        // Days are rendered through recycled containers, so every branch below sets each marker's
        // visibility explicitly to avoid stale markers from a previously bound day.
        mCalendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @NotNull
            @Override
            public DayViewContainer create(@NotNull View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(@NotNull DayViewContainer container, @NotNull CalendarDay mDay) {
                container.mDay = mDay;
                TextView mCalendarDayTv = container.mCalendarDayTv;
                ImageView mGreenDateIv = container.mGreenDateIv;
                ImageView mTodayIv = container.mTodayIv;
                mCalendarDayTv.setText("" + mDay.getDate().getDayOfMonth());
                // Only days of the displayed month get the dark text colour and markers; leading
                // and trailing days from neighbouring months are greyed out and never marked.
                if (mDay.getOwner() == DayOwner.THIS_MONTH) {
                    mCalendarDayTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.text_black_part_time_incentive));
                    if (mPresenter.mToday.equals(mDay.getDate())){
                        mTodayIv.setVisibility(View.VISIBLE);
                    }
                    else{
                        mTodayIv.setVisibility(View.GONE);
                    }
                    // LocalDate equality compares year, month and day, so a match here requires
                    // the exact date parsed by the date observer.
                    if (mPresenter.mSelectDates.contains(mDay.getDate())){
                        mGreenDateIv.setVisibility(View.VISIBLE);
                    }
                    else{
                        mGreenDateIv.setVisibility(View.GONE);
                    }
                } else {
                    mCalendarDayTv.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.gray_text_ab));
                    mTodayIv.setVisibility(View.GONE);
                    mGreenDateIv.setVisibility(View.GONE);
                }
            }
        });

        // Fires when the visible month changes, keeping mCurrentMonth in step with the calendar;
        // the previous and next buttons compute their targets from this value.
        mCalendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                mPresenter.mCurrentMonth = calendarMonth.getYearMonth();
                setTextDate();
                //切换月份后重新获取日期
                mPresenter.getPartTimeJobIncentiveDate();

                //国家代码 17 时同时刷新激励列表
                if(BaseApplication.APP_COUNTRY == 17){
                    mPresenter.getPartTimeJobIncentive();
                }

                return null;
            }
        });
    }

    /**
     * Looks up every view the rest of the fragment uses, so it must run before init.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        mEasyTitleBar = view.findViewById(R.id.easy_title_bar_incentive_program);
        mMyIncentiveTv = view.findViewById(R.id.tv_incentive_program_my_incentive);
        mCalendarView = view.findViewById(R.id.calendar_view_incentive_program);
        mRecyclerView = view.findViewById(R.id.recycler_view_incentive_program);

        mDateTv = view.findViewById(R.id.tv_incentive_program_date);
        mPreviewMonthIv = view.findViewById(R.id.iv_incentive_program_preview_month);
        mNextMonthIv = view.findViewById(R.id.iv_incentive_program_next_month);
        mTvCalculatedDate = view.findViewById(R.id.tv_calculated_date);
        mTvCalculatedDate.setVisibility(BaseApplication.APP_COUNTRY == 1?View.VISIBLE:View.GONE);

    }

    /**
     * 获取激励计划信息
     */
    private void initData(){
        //获取激励计划列表
        mPresenter.getPartTimeJobIncentive();
        //获取日期
        mPresenter.getPartTimeJobIncentiveDate();
    }

    /**
     * The suppression covers the RxView subscriptions whose returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void initListener(){

        // Adds a rules entry to the title bar that opens a web page chosen by APP_COUNTRY.
        mEasyTitleBar.addRightText(CommUtils.getString(com.calderio.componentservice.R.string.rules), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                /**
                 * 根据不同国家进入到不同网页
                 */
                String url = "https://recruit-portal.example/rules/incentiveProgram";
                // The initial value, identical to case 2, stays in use for any APP_COUNTRY not
                // listed below; cases 3 and 5 share one address.
                switch (BaseApplication.APP_COUNTRY){
                    case 2:
                        url = "https://recruit-portal.example/rules/incentiveProgram";
                        break;
                    case 1:
                        url = "https://malaysia.recruit-portal.example/rules/incentiveProgram?openInApp=1";
                        break;
                    case 3:
                        url = "https://thailand.recruit-portal.example/rules/incentiveProgram";
                        break;
                    case 4:
                        url = "https://indonesia.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 5:
                        url = "https://thailand.recruit-portal.example/rules/incentiveProgram";
                        break;
                    case 6:
                        url = "https://australia.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 7:
                        url = "https://uae.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 8:
                        url = "https://vietnam.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 9:
                        url = "https://cambodia.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 10:
                        url = "https://korea.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 11:
                        url = "https://japan.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 12:
                        url = "https://us.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 13:
                        url = "https://italy.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 14:
                        url = "https://spain.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 15:
                        url = "https://france.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 16:
                        url = "https://germany.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 17:
                        url = "https://uk.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 18:
                        url = "https://canada.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 19:
                        url = "https://netherlands.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                    case 20:
                        url = "https://australia-perth.admin.recruit-portal.example/rules/incentiveProgram/index.html";
                        break;
                }
                GlobalWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.incentive_challenge), url);
            }
        });

        // throttleFirst passes the first click and drops further clicks for one second, so rapid
        // taps move at most one month per second; the target is one month before or after
        // mCurrentMonth.
        RxView.clicks(mPreviewMonthIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mCalendarView.scrollToMonth(mPresenter.mCurrentMonth.minusMonths(1)));
        RxView.clicks(mNextMonthIv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> mCalendarView.scrollToMonth(mPresenter.mCurrentMonth.plusMonths(1)));

        // The same one-second throttle keeps rapid taps from opening the my-incentive screen more
        // than once.
        RxView.clicks(mMyIncentiveTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> start(MyIncentiveFragment.newInstance()));

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mDatas, the same list the adapter displays, so both stay
                // aligned as long as mDatas is only changed with a following notify.
                PartTimeJobIncentiveProgramListData program = mPresenter.mDatas.get(position);
                // Types are matched exactly and case-sensitively; programs of any other type do
                // nothing on click.
                if(program.type.equals("referal")){
                    start(NewFriendsFragment.newInstance());
                }
                else if(program.type.equals("review")){
                    start(PositiveStarReviewsFragment.newInstance());
                }
            }
        });
    }

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static IncentiveProgramFragment newInstance() {
        Bundle args = new Bundle();
        IncentiveProgramFragment fragment = new IncentiveProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initObserver() {
        super.initObserver();
        // Null or empty list emissions are ignored, so the previously shown programs stay on
        // screen; a non-empty list fully replaces mDatas.
        mPresenter.mProgramListLiveData.observe(this, new Observer<List<PartTimeJobIncentiveProgramListData>>() {
            @Override
            public void onChanged(List<PartTimeJobIncentiveProgramListData> partTimeJobIncentiveProgramListData) {
                if(partTimeJobIncentiveProgramListData != null && partTimeJobIncentiveProgramListData.size() > 0){
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(partTimeJobIncentiveProgramListData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Marks are cleared before parsing, so a null or empty date list removes all green markers
        // from the calendar.
        mPresenter.mDateListLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                mPresenter.mSelectDates.clear();
                if(strings != null && strings.size() > 0){
                    for(int i = 0;i < strings.size();i++){
                        // Each string must match yyyy-MM-dd with zero-padded month and day; any
                        // other shape makes LocalDate.parse throw a DateTimeParseException.
                        LocalDate mDate = LocalDate.parse(strings.get(i), DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                        mPresenter.mSelectDates.add(mDate);
                    }
                }
                //更新视图
                mCalendarView.notifyCalendarChanged();
            }
        });
    }

    /**
     * 更新日期
     */
    private void setTextDate(){
        // Builds the header from the abbreviated month name, a space and the four-digit year of
        // mCurrentMonth.
        mDateTv.setText(mMonthFormatter.format(mPresenter.mCurrentMonth.getMonth()) + " " + mPresenter.mCurrentMonth.getYear());
    }
}
