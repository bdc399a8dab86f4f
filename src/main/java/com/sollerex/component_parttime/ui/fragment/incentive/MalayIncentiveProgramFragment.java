/*
 * Drives an incentive screen with three parts: a month calendar that marks dates held by the view
 * model, a list of incentive programs, and a weekly panel with a seven-column day grid and six
 * progress cells. initViews binds the views and reads the cached work tier. init then builds the
 * adapters over the view model's lists, sets up the calendar, wires the click handlers and calls
 * the three loading methods. Each result arrives through its own LiveData observer, which refills
 * a shared list or date set in place and refreshes the adapter or calendar. The view model's
 * mCurrentMonth and mWeekFirstDateStr hold the month and the week on screen: the arrow buttons
 * step them, and the weekly observer resets the week anchor from each result.
 */
package com.sollerex.component_parttime.ui.fragment.incentive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.basiclib.cache.ACache;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.android.basiclib.uitls.StatusBarUtils;
import com.android.basiclib.view.LoadingDialogManager;
import com.android.basiclib.view.titlebar.EasyTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calderio.componentservice.base.BaseApplication;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.componentservice.ui.GlobalWebActivity;
import com.calderio.router.YYRouterService;
import com.calderio.router.bean.UserProfile;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.adapter.IncentiveProgramAdapter;
import com.sollerex.component_parttime.adapter.MalayJobIncentiveAdapter;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveProgramListData;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteBean;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveWeekCompleteResponseData;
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
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.yokeyword.fragmentation.ISupportFragment;

import org.jetbrains.annotations.NotNull;

/**
 * The generic parameter makes mPresenter an IncentiveProgramViewModel. Every list, date set,
 * anchor and LiveData this screen reads lives there, so the fragment itself keeps only view
 * references and two adapters.
 */
public class MalayIncentiveProgramFragment extends BasicSupportFragment<IncentiveProgramViewModel> {

    /**
     * Pattern MMM gives the abbreviated month name in the device's default locale. setTextDate
     * follows it with a space and the numeric year.
     */
    private DateTimeFormatter mMonthFormatter = DateTimeFormatter.ofPattern("MMM");
    private EasyTitleBar mEasyTitleBar;
    private TextView mMyIncentiveTv;
    private CalendarView mCalendarView;
    /**
     * Program list adapter, built in init over mPresenter.mDatas. initListener attaches the
     * child-click handler to it, so it must exist before initListener runs.
     */
    private IncentiveProgramAdapter mAdapter;
    /**
     * Grid adapter over mPresenter.mWeekCompleteList. Only the weekly observer refreshes it.
     */
    private MalayJobIncentiveAdapter mJobIncentiveAdapter;

    private TextView mDateTv;
    private ImageView mPreviewMonthIv;
    private ImageView mNextMonthIv;
    private RecyclerView mRecyclerView;
    private RecyclerView mJobIncentiveRecyclerView;
    /**
     * Shown only when APP_COUNTRY is 1; hidden for every other value in initViews.
     */
    private TextView mTvCalculatedDate;
    private LinearLayout mWeeklyRewardsLl;
    private ImageView mWorkLevelIv;
    private TextView mWorkLevelTv;
    /**
     * Six progress cells in all: four day cells for step one, then one cell each for steps two and
     * three. The weekly observer colours all six from rewards_days.
     */
    private ImageView mWeekIncentiveStep1Day1;
    private ImageView mWeekIncentiveStep1Day2;
    private ImageView mWeekIncentiveStep1Day3;
    private ImageView mWeekIncentiveStep1Day4;
    private ImageView mWeekIncentiveStep2;
    private ImageView mWeekIncentiveStep3;
    private TextView mRewardsDaysTv;
    private TextView mRewardsNoteTv;
    private ImageView mPreviewWeekIv;
    private ImageView mNextWeekIv;
    private ImageView mWeeklyRewardsBoxIv;
    private TextView mWeeklyRewardDurationTv;


    /**
     * The arguments bundle is empty, and nothing in this class reads arguments. Its only effect is
     * that getArguments returns a bundle rather than null.
     */
    public static MalayIncentiveProgramFragment newInstance() {
        Bundle bundle = new Bundle();
        MalayIncentiveProgramFragment fragment = new MalayIncentiveProgramFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain every id looked up in initViews.
        return R.layout.fragment_incentive_program_malay;
    }


    @Override
    public void init() {
        StatusBarUtils.immersive(mActivity);
        // init reads mRecyclerView and the other views, so initViews must have bound them first.
        // Both adapters are created before initListener because it attaches a listener to
        // mAdapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new IncentiveProgramAdapter(mPresenter.mDatas);
        mRecyclerView.setAdapter(mAdapter);

        // A span count of 7 puts one completed-day item in each column. Seven items fill one row,
        // and an eighth would start a second row.
        mJobIncentiveRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        mJobIncentiveAdapter = new MalayJobIncentiveAdapter(mPresenter.mWeekCompleteList);
        mJobIncentiveRecyclerView.setAdapter(mJobIncentiveAdapter);


        // The calendar's binder and month listener are set up before initData. The date result
        // therefore has a binder to redraw through when it arrives.
        initCalendarView();
        initListener();
        initData();
    }

    private void initCalendarView() {
        // The calendar spans ten months either side of the current month, taken in the device
        // zone, for 21 months in all.
        YearMonth currentMonth = YearMonth.now(ZoneId.systemDefault());
        YearMonth nextMonth = currentMonth.plusMonths(10);
        YearMonth previousMonth = currentMonth.minusMonths(10);
        // DayOfWeek.SUNDAY makes Sunday the first column of every week row.
        mCalendarView.setup(previousMonth, nextMonth, DayOfWeek.SUNDAY);
        // The calendar opens on the current month, not on the first month of the range, which lies
        // ten months back.
        mCalendarView.scrollToMonth(currentMonth);
        // create wraps each day cell view in a DayViewContainer. bind then fills that container
        // for whichever day it currently shows.
        mCalendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            @NotNull
            @Override
            public DayViewContainer create(@NotNull View view) {
                return new DayViewContainer(view);
            }

            @Override
            public void bind(@NotNull DayViewContainer container, @NotNull CalendarDay mDay) {
                // The container records the day it is now bound to, replacing any day it held
                // before.
                container.mDay = mDay;
                TextView textView = container.mCalendarDayTv;
                ImageView greenIv = container.mGreenDateIv;
                ImageView orangeIv = container.mTodayIv;
                textView.setText("" + mDay.getDate().getDayOfMonth());
                // Only days owned by the displayed month get black text and markers. Padding days
                // from adjacent months are greyed and never marked, even when they appear in
                // mSelectDates.
                if (mDay.getOwner() == DayOwner.THIS_MONTH) {
                    textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.text_black_part_time_incentive));
                    // Each branch sets both markers explicitly, so a container bound again for
                    // another day never keeps the previous day's marker. The today marker and the
                    // green marker are independent, so one date can show both.
                    if (mPresenter.mToday.equals(mDay.getDate())) {
                        orangeIv.setVisibility(View.VISIBLE);
                    } else {
                        orangeIv.setVisibility(View.GONE);
                    }
                    // The date-list observer fills mSelectDates. Membership is decided by
                    // LocalDate equality, so once the strings are parsed no time of day or zone
                    // takes part.
                    if (mPresenter.mSelectDates.contains(mDay.getDate())) {
                        greenIv.setVisibility(View.VISIBLE);
                    } else {
                        greenIv.setVisibility(View.GONE);
                    }

                } else {
                    textView.setTextColor(CommUtils.getColor(com.calderio.componentservice.R.color.gray_text_ab));
                    orangeIv.setVisibility(View.GONE);
                    greenIv.setVisibility(View.GONE);
                }
            }
        });
        // Runs each time the calendar reports a newly shown month, whether the user swiped or an
        // arrow called scrollToMonth.
        mCalendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                // mCurrentMonth is set first because setTextDate reads it and both month arrows
                // step from it. It is the single record of which month is on screen.
                mPresenter.mCurrentMonth = calendarMonth.getYearMonth();
                setTextDate();
                // Every month change asks for the marked dates again. The date observer then
                // clears mSelectDates, refills it and redraws the calendar.
                mPresenter.getPartTimeJobIncentiveDate();
                // Returning null satisfies the Kotlin Unit return type when the function is
                // written in Java.
                return null;
            }
        });
    }

    /**
     * These three loads are independent. Each result lands in its own observer, and only the
     * weekly observer touches mWeekFirstDateStr, so the order in which they finish does not
     * matter.
     */
    private void initData() {
        mPresenter.getPartTimeJobIncentive();
        mPresenter.getPartTimeJobIncentiveWeekComplete();
        mPresenter.getPartTimeJobIncentiveDate();
    }

    /**
     * The Disposable returned by each subscribe call below is not kept, and this annotation keeps
     * lint from flagging that.
     */
    @SuppressLint("CheckResult")
    private void initListener() {
        //每周奖励
        RxView.clicks(mWeeklyRewardsBoxIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Navigation happens only when the router has a service set. Otherwise the tap
                    // does nothing.
                    if (YYRouterService.appMalayService != null) {
                        start((ISupportFragment) YYRouterService.appMalayService.obtainWeeklyRewardListFragment());
                    }
                });

        RxView.clicks(mPreviewWeekIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Moves the week anchor back seven days. The yyyy-MM-dd string is parsed to
                    // epoch millis, moved back one WEEK_OF_YEAR on a Calendar, then formatted back
                    // with stampToDate2. For example, an anchor on day 3 of a month becomes day 27
                    // of the previous month when that month has 31 days.
                    long oldStamp = DateAndTimeUtil.getTimeStamp(mPresenter.mWeekFirstDateStr, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(oldStamp);
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    long timeInMillis = calendar.getTimeInMillis();
                    // The anchor is stored before the request is made. A result with no completed
                    // days leaves it at this stepped value, so repeated taps keep moving the
                    // anchor by a week.
                    mPresenter.mWeekFirstDateStr=DateAndTimeUtil.stampToDate2(String.valueOf(timeInMillis));
                    // The weekly observer dismisses this dialog as its first step, so the dialog
                    // stays up until the next weekly result is posted.
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.getPartTimeJobIncentiveWeekComplete();
                });

        RxView.clicks(mNextWeekIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Same steps as the previous-week handler with the opposite sign. For example,
                    // an anchor on day 28 of a 30-day month moves to day 5 of the next month.
                    long oldStamp = DateAndTimeUtil.getTimeStamp(mPresenter.mWeekFirstDateStr, "yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(oldStamp);
                    calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    long timeInMillis = calendar.getTimeInMillis();
                    mPresenter.mWeekFirstDateStr=DateAndTimeUtil.stampToDate2(String.valueOf(timeInMillis));
                    LoadingDialogManager.get().showLoading(mActivity);
                    mPresenter.getPartTimeJobIncentiveWeekComplete();
                });

        // The right-hand title text opens a rules web page chosen by BaseApplication.APP_COUNTRY.
        mEasyTitleBar.addRightText(CommUtils.getString(com.calderio.componentservice.R.string.rules), new EasyTitleBar.MenuBuilder.OnMenuClickListener() {
            @Override
            public void OnMenuEvent() {
                // Each value from 1 to 20 picks its own page, except that 5 reuses the page for 3.
                // Any other value, including 0 or a negative, falls through to the default page,
                // which is the same as the page for 2.
                String groupStr = "";
                if (BaseApplication.APP_COUNTRY == 1) {
                    groupStr = "https://malaysia.portal.example/rules/incentiveProgram?openInApp=1";
                } else if (BaseApplication.APP_COUNTRY == 2) {
                    groupStr = "https://portal.example/rules/incentiveProgram";
                } else if (BaseApplication.APP_COUNTRY == 3) {
                    groupStr = "https://thailand.portal.example/rules/incentiveProgram";
                } else if (BaseApplication.APP_COUNTRY == 4) {
                    groupStr = "https://indonesia.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 5) {
                    groupStr = "https://thailand.portal.example/rules/incentiveProgram";
                } else if (BaseApplication.APP_COUNTRY == 6) {
                    groupStr = "https://australia.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 7) {
                    groupStr = "https://uae.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 8) {
                    groupStr = "https://vietnam.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 9) {
                    groupStr = "https://cambodia.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 10) {
                    groupStr = "https://korea.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 11) {
                    groupStr = "https://japan.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 12) {
                    groupStr = "https://us.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 13) {
                    groupStr = "https://italy.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 14) {
                    groupStr = "https://spain.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 15) {
                    groupStr = "https://france.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 16) {
                    groupStr = "https://germany.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 17) {
                    groupStr = "https://uk.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 18) {
                    groupStr = "https://canada.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 19) {
                    groupStr = "https://netherlands.admin.portal.example/rules/incentiveProgram/index.html";
                } else if (BaseApplication.APP_COUNTRY == 20) {
                    groupStr = "https://australia-perth.admin.portal.example/rules/incentiveProgram/index.html";
                } else {
                    groupStr = "https://portal.example/rules/incentiveProgram";
                }
                // The page title always comes from the incentive_challenge string, whatever the
                // country value.
                GlobalWebActivity.startInstance(CommUtils.getString(com.calderio.componentservice.R.string.incentive_challenge), groupStr);
            }
        });

        RxView.clicks(mPreviewMonthIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // The arrows only scroll the calendar. The month listener then updates
                    // mCurrentMonth, the label and the marked dates, so none of those is touched
                    // here.
                    mCalendarView.scrollToMonth(mPresenter.mCurrentMonth.minusMonths(1));
                });

        RxView.clicks(mNextMonthIv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    mCalendarView.scrollToMonth(mPresenter.mCurrentMonth.plusMonths(1));
                });

        RxView.clicks(mMyIncentiveTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Pushes MyIncentiveFragment on top of this one in the fragment stack.
                    start(MyIncentiveFragment.newInstance());
                });

        // A child-view click in a program row is routed by that row's type. The two matched values
        // each open a detail screen, and any other type does nothing. The position indexes
        // mPresenter.mDatas, the list the adapter was built over.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PartTimeJobIncentiveProgramListData partTimeJobIncentiveProgramListData = mPresenter.mDatas.get(position);
                if (partTimeJobIncentiveProgramListData.type.equals("referal")) {
                    start(NewFriendsFragment.newInstance());
                } else if (partTimeJobIncentiveProgramListData.type.equals("review")) {
                    start(PositiveStarReviewsFragment.newInstance());
                }
            }
        });


    }

    @Override
    public void initObserver() {
        super.initObserver();

        // Each observer is tied to this fragment's lifecycle, so it stops receiving values once
        // the fragment is destroyed.
        mPresenter.mProgramListLiveData.observe(this, new Observer<List<PartTimeJobIncentiveProgramListData>>() {
            @Override
            public void onChanged(List<PartTimeJobIncentiveProgramListData> partTimeJobIncentiveProgramListData) {
                // A null or empty result leaves the programs already shown untouched. Otherwise
                // the shared list is replaced in place and the whole adapter is redrawn.
                if (partTimeJobIncentiveProgramListData != null && partTimeJobIncentiveProgramListData.size() > 0) {
                    mPresenter.mDatas.clear();
                    mPresenter.mDatas.addAll(partTimeJobIncentiveProgramListData);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        mPresenter.mDateListLiveData.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> stringList) {
                // The set is cleared before the null check, so a null or empty result removes
                // every green marker.
                mPresenter.mSelectDates.clear();
                if (stringList != null && stringList.size() > 0) {
                    for (int i = 0; i < stringList.size(); i++) {
                        String date = stringList.get(i);
                        // Each string must match yyyy-MM-dd. LocalDate.parse throws a
                        // DateTimeParseException for any other form.
                        LocalDate localDate = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                        mPresenter.mSelectDates.add(localDate);
                    }
                }
                // notifyCalendarChanged rebinds the visible days, so bind reads the refreshed
                // mSelectDates.
                mCalendarView.notifyCalendarChanged();
            }
        });

        mPresenter.mWeekCompleteLiveData.observe(this, new Observer<PartTimeJobIncentiveWeekCompleteResponseData>() {
            @Override
            public void onChanged(PartTimeJobIncentiveWeekCompleteResponseData partTimeJobIncentiveWeekCompleteResponseData) {
                // The dialog is dismissed before any branching, so both the shown and hidden
                // outcomes close the dialog the week arrows opened.
                LoadingDialogManager.get().dismissLoading();
                // Only the exact string 1 shows the weekly panel. Any other value hides it and
                // leaves the grid and progress cells as they were.
                if (partTimeJobIncentiveWeekCompleteResponseData.enable.equals("1")) {
                    //展示
                    mWeeklyRewardsLl.setVisibility(View.VISIBLE);
                    // rewards_days is parsed once for the progress cells below and shown unparsed
                    // as (n/7); for example, 3 is shown as (3/7).
                    int days = Integer.valueOf(partTimeJobIncentiveWeekCompleteResponseData.rewards_days);
                    mRewardsDaysTv.setText("(" + partTimeJobIncentiveWeekCompleteResponseData.rewards_days + "/7)");
                    mWeeklyRewardDurationTv.setText(partTimeJobIncentiveWeekCompleteResponseData.week_rewards_deadline);
                    // has_week_rewards decides the box. The value hide removes it, close shows the
                    // closed icon, and any other value shows the open icon.
                    if (partTimeJobIncentiveWeekCompleteResponseData.has_week_rewards.equals("hide")) {
                        mWeeklyRewardsBoxIv.setVisibility(View.GONE);
                    } else {
                        mWeeklyRewardsBoxIv.setVisibility(View.VISIBLE);
                        if (partTimeJobIncentiveWeekCompleteResponseData.has_week_rewards.equals("close")) {
                            mWeeklyRewardsBoxIv.setImageResource(R.drawable.iv_weekly_rewards_box_icon);
                        } else {
                            mWeeklyRewardsBoxIv.setImageResource(R.drawable.iv_weekly_rewards_box_open_icon);
                        }
                    }

                    // A days value from 1 to 4 colours that many step-one day cells blue. A value
                    // of 5 also colours step two, and 6 and 7 both colour all six cells. Any other
                    // count, such as 0 or 8, leaves all six light grey. For example, days = 3
                    // colours day cells one to three blue and the other three cells white_f8f6f7.
                    if (days == 1) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    } else if (days == 2) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    } else if (days == 3) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    } else if (days == 4) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    } else if (days == 5) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    } else if (days == 6) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                    } else if (days == 7) {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.blue_aed8f8));
                    } else {
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep1Day4.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white_f8f6f7));
                    }

                    // The first completed day becomes the new week anchor. The week arrows then
                    // step from the week this result describes, not from the value they computed
                    // before the request.
                    List<PartTimeJobIncentiveWeekCompleteBean> weekCompleteBeanList = partTimeJobIncentiveWeekCompleteResponseData.completed_days;
                    if (weekCompleteBeanList != null && weekCompleteBeanList.size() > 0) {
                        PartTimeJobIncentiveWeekCompleteBean dateBean = weekCompleteBeanList.get(0);
                        String date = dateBean.day;
                        mPresenter.mWeekFirstDateStr=date;
                        // The shared list is replaced in place, since the grid adapter was built
                        // over it, and the grid is then redrawn.
                        mPresenter.mWeekCompleteList.clear();
                        mPresenter.mWeekCompleteList.addAll(weekCompleteBeanList);
                        mJobIncentiveAdapter.notifyDataSetChanged();
                    } else {
                        // With no completed days, the day grid is emptied.
                        // Only the first day cell and steps two and three turn white, overriding
                        // the colours set above, while day cells two to four keep theirs.
                        mPresenter.mWeekCompleteList.clear();
                        mJobIncentiveAdapter.notifyDataSetChanged();
                        mWeekIncentiveStep1Day1.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                        mWeekIncentiveStep2.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                        mWeekIncentiveStep3.setBackgroundColor(CommUtils.getColor(com.calderio.componentservice.R.color.white));
                    }


                } else {
                    //隐藏
                    mWeeklyRewardsLl.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The label is the abbreviated month from mMonthFormatter, a space, and the year of
     * mCurrentMonth.
     */
    private void setTextDate() {
        mDateTv.setText(mMonthFormatter.format(mPresenter.mCurrentMonth.getMonth()) + " " + mPresenter.mCurrentMonth.getYear());
    }

    /**
     * The work tier comes from the cached user profile, not from a request. If the profile, its
     * data or its work_level is missing, the icon and text keep their layout defaults.
     */
    private void setWorkLevel() {
        ACache aCache = ACache.get(CommUtils.getContext());
        UserProfile userProfile = (UserProfile) aCache.getAsObject("cache_user_profile_v7");
        if (userProfile != null && userProfile.getData() != null && userProfile.getData().work_level != null) {
            // count is parsed as an int and placed in a tier: 8 or less (including 0) gives
            // bronze, 9 to 12 silver, 13 to 21 gold, and 22 or more platinum. For example, 12
            // gives silver and 13 gives gold.
            int workCount = Integer.valueOf(userProfile.getData().work_level.count);
            if (workCount <= 8) {
                mWorkLevelIv.setImageResource(com.sollerex.component_parttime.R.drawable.iv_incentive_bronze);
                mWorkLevelTv.setText("(≤ Below 8 Days)");
            } else if (workCount > 8 && workCount <= 12) {
                mWorkLevelIv.setImageResource(com.sollerex.component_parttime.R.drawable.iv_incentive_silver);
                mWorkLevelTv.setText("(9-12 Days)");
            } else if (workCount > 12 && workCount <= 21) {
                mWorkLevelIv.setImageResource(com.sollerex.component_parttime.R.drawable.iv_incentive_gold);
                mWorkLevelTv.setText("(13-21 Days)");
            } else {
                mWorkLevelIv.setImageResource(com.sollerex.component_parttime.R.drawable.iv_incentive_platinum);
                mWorkLevelTv.setText("(22 Days ≥)");
            }
        }
    }

    @Override
    public void initViews(View rootView) {
        // init reads these fields, so they must be bound here before init runs.
        super.initViews(rootView);
        mEasyTitleBar = rootView.findViewById(R.id.easy_title_bar_incentive_program);
        mMyIncentiveTv = rootView.findViewById(R.id.tv_incentive_program_my_incentive);
        mCalendarView = rootView.findViewById(R.id.calendar_view_incentive_program);
        mRecyclerView = rootView.findViewById(R.id.recycler_view_incentive_program);
        mJobIncentiveRecyclerView = rootView.findViewById(R.id.recycler_view_job_incentive);

        mDateTv = rootView.findViewById(R.id.tv_incentive_program_date);
        mPreviewMonthIv = rootView.findViewById(R.id.iv_incentive_program_preview_month);
        mNextMonthIv = rootView.findViewById(R.id.iv_incentive_program_next_month);
        mTvCalculatedDate = rootView.findViewById(R.id.tv_calculated_date);
        //每周奖励
        mWeeklyRewardsLl = rootView.findViewById(R.id.ll_incentive_program_malay_weekly_rewards);
        mWorkLevelIv = rootView.findViewById(R.id.iv_incentive_program_malay_level);
        mWorkLevelTv = rootView.findViewById(R.id.tv_incentive_program_malay_level);
        mRewardsDaysTv = rootView.findViewById(R.id.tv_incentive_program_malay_rewards_days);
        mWeekIncentiveStep1Day1 = rootView.findViewById(R.id.iv_malay_incentive_program_step1_day1);
        mWeekIncentiveStep1Day2 = rootView.findViewById(R.id.iv_malay_incentive_program_step1_day2);
        mWeekIncentiveStep1Day3 = rootView.findViewById(R.id.iv_malay_incentive_program_step1_day3);
        mWeekIncentiveStep1Day4 = rootView.findViewById(R.id.iv_malay_incentive_program_step1_day4);
        mWeekIncentiveStep2 = rootView.findViewById(R.id.iv_malay_incentive_program_step2);
        mWeekIncentiveStep3 = rootView.findViewById(R.id.iv_malay_incentive_program_step3);
        mRewardsNoteTv = rootView.findViewById(R.id.tv_incentive_program_malay_rewards_note);
        mPreviewWeekIv = rootView.findViewById(R.id.iv_incentive_program_preview_week);
        mNextWeekIv = rootView.findViewById(R.id.iv_incentive_program_next_week);
        mWeeklyRewardsBoxIv = rootView.findViewById(R.id.iv_incentive_weekly_reward_box);
        mWeeklyRewardDurationTv = rootView.findViewById(R.id.tv_incentive_program_malay_weekly_reward_duration);

        // setWorkLevel needs mWorkLevelIv and mWorkLevelTv, so it runs after they are found. It is
        // called only here, so the tier shown reflects the cache at the time the view was created.
        setWorkLevel();
        // Html.fromHtml turns the markup in the note string into styled text.
        mRewardsNoteTv.setText(Html.fromHtml(CommUtils.getString(com.calderio.componentservice.R.string.part_time_job_weekly_rewards_note)));

        // The calculated-date note appears only when APP_COUNTRY is 1.
        if (BaseApplication.APP_COUNTRY == 1) {
            mTvCalculatedDate.setVisibility(View.VISIBLE);
        } else {
            mTvCalculatedDate.setVisibility(View.GONE);
        }

    }
}
