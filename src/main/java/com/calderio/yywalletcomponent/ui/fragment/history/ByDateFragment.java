/*
 * Shows a picker for a transaction-history filter that switches between a date-range mode (year,
 * month and day wheels plus start and end fields) and a single-month mode (year and month wheels).
 * The fields `month` and `day` hold the largest selectable month and day for the current year and
 * month. `setYear`, `setMonth`, `setDate` and `calDays` recompute them, and the wheel setup and
 * listeners read them back to rebuild the wheel lists, so the call order matters. Arguments come
 * in through `newInstance`. On finish, the chosen range or month goes back as an `Intent` posted
 * on the `LiveEventBus` key "2051", and the fragment is popped.
 */
package com.calderio.yywalletcomponent.ui.fragment.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.basiclib.base.BasicPresenter;
import com.android.basiclib.uitls.CommUtils;
import com.android.basiclib.uitls.Log.YYLogUtils;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.calderio.componentservice.R;
import com.calderio.componentservice.base.BasicSupportFragment;
import com.calderio.yywalletcomponent.utils.DateUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Choose 'by date' fragment to show select date view
 */
public class ByDateFragment extends BasicSupportFragment implements View.OnClickListener {

    /**
     * Not read anywhere in this class.
     */
    private String tag = "ByDateActivity";

    /**
     * Wheels in the month view; their lists come from mYearsList and mMonthsList.
     */
    private WheelView mYearMonthWheelView;
    private WheelView mMonthMonthWheelView;
    private WheelView mYearDateWheelView;
    /**
     * Wheels in the date view. These lists are shared with the month view, so whichever view is
     * showing owns their contents.
     */
    private WheelView mMonthDateWheelView;
    private WheelView mDayDateWheelView;

    /**
     * In date mode, finish reads these texts directly, so each holds either a "yyyy-MM-dd" value
     * or the start/end placeholder string.
     */
    private TextView mStartDateTextView;
    private TextView mEndDateTextView;
    private TextView mChooseMonthText;
    private ImageView mMonthOrDateImage;
    private TextView mCancelTextView;
    private TextView mFinishTextView;
    // linear layout start date and end date, linear layout month
    private LinearLayout mStartDateLinearLayout, mEndDateLinearLayout, mMonthLinearLayout;
    // the image of line
    private ImageView mStartDateLine, mEndDateLine, mChooseMonthLineImage;
    // the image of trash
    private ImageView mDateTrashImage, mMonthTrashImage;
    /**
     * Both inflated views are added to and removed from this container. Only one is attached at a
     * time.
     */
    private FrameLayout mMonthOrDateLayout; // frame layout show date view or month view
    private View mMonthView, mDateView; // month view and date view

    /**
     * Colour for the active field and its underline.
     */
    final int ORANGE_COLOR = CommUtils.getColor(R.color.main_topitem_selected_bg);
    /**
     * Packed ARGB: black with alpha 0x99, used for inactive fields.
     */
    final int BLACK_COLOR = 0x99000000;

    /**
     * True while the date view is showing. Finish uses it to decide which extras to send.
     */
    private boolean isDate = true; // date or month
    /**
     * Selects which text field the wheels write into. Both flags are normally opposite, except
     * after the date trash button, which clears only isStartDate.
     */
    private boolean isStartDate = true; // choose start date or end date
    private boolean isEndDate = false;
    private String mSelectYear, mSelectMonth, mSelectDay;
    private boolean isDateFirst = true;
    /**
     * Filled with today's date when the fragment is constructed, before any arguments are read.
     */
    private String mCurrentYear = getYear(),
            mCurrentMonth = getMonth(),
            mCurrentDay = getDay();
    /**
     * Limits, not selections: month is the last selectable month (the current month in the current
     * year, otherwise "12"), and day is the last selectable day of mCurrentYear/mCurrentMonth.
     */
    private String month, day;
    /**
     * Wheel contents as unpadded number strings. A wheel index maps back to a value through these
     * lists.
     */
    private ArrayList<String> mYearsList = new ArrayList<>(),
            mMonthsList = new ArrayList<>(),
            mDaysList = new ArrayList<>();
    private boolean isSetData = false;
    private Context mContext;
    /**
     * Values restored from the arguments, in the same formats that finish produces.
     */
    private String mStartDate = "", mEndDate = "", mMonth = "";
    private final String START_DATE = "Start Date", END_DATE = "End Date", CHOOSE_MONTH = "Choose month";

    public ByDateFragment() {

    }

    // 返回
    private void back() {
        // Delegates to the base class's page-finishing routine.
        finishPage();
    }

    private void initDateView() {
        // mDateView is inflated once in initViews and reused, so a toggle relies on the container
        // having been cleared first.
        mMonthOrDateLayout.addView(mDateView);

        mYearDateWheelView = (WheelView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.date_wheel_view_year);
        mMonthDateWheelView = (WheelView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.date_wheel_view_month);
        mDayDateWheelView = (WheelView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.date_wheel_view_day);

        mStartDateTextView = (TextView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.tv_by_date_start_date);
        mEndDateTextView = (TextView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.tv_by_date_end_date);

        mStartDateLine = (ImageView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.iv_start_date_line);
        mEndDateLine = (ImageView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.iv_end_date_line);

        mStartDateLinearLayout = (LinearLayout) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.ll_start_date);
        mEndDateLinearLayout = (LinearLayout) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.ll_end_date);

        mDateTrashImage = (ImageView) mDateView.findViewById(com.calderio.yywalletcomponent.R.id.iv_date_trash);

        // Non-cyclic wheels stop at the ends instead of wrapping, so the list limits are
        // respected.
        mYearDateWheelView.setCyclic(false);
        mMonthDateWheelView.setCyclic(false);
        mDayDateWheelView.setCyclic(false);
        mYearDateWheelView.setTextSize(14f);
        mMonthDateWheelView.setTextSize(14f);
        mDayDateWheelView.setTextSize(14f);
        //to set date_wheel_view_year, date_wheel_view_month, date_wheel_view_day data and position
        setDateWheelViewData();
        // This overwrites both fields with the current date. initViews then sets the passed-in
        // start and end strings afterwards when restoring.
        initStartAndEndText();

        initDateViewListener();

        // The toggle icon shows the mode currently displayed.
        mMonthOrDateImage.setImageResource(com.calderio.yywalletcomponent.R.drawable.iv_by_date);
        isDate = true;
    }

    // 日期视图监听器
    private void initDateViewListener() {
        mStartDateLinearLayout.setOnClickListener(this);
        mEndDateLinearLayout.setOnClickListener(this);
        mDateTrashImage.setOnClickListener(this);
        // Changing the year resets month and day to the 1st. For example, picking 2020 when the
        // current year is 2024 sets the limit to 12 months and rebuilds January's 31 days.
        mYearDateWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String year = mYearsList.get(index);
                mCurrentYear = year;
                // setYear is called for its side effect on the `month` limit. Its return value is
                // ignored here.
                setYear(mCurrentYear);
                initMonths(Integer.parseInt(getMaxMonth(ByDateFragment.this)));
                mMonthDateWheelView.setAdapter(new ArrayWheelAdapter(mMonthsList));
                mMonthDateWheelView.setCurrentItem(0);
                mDayDateWheelView.setCurrentItem(0);
                // Resets the current month and day to 1 and recomputes the `day` limit for January
                // of the chosen year. This must happen before initDays reads getMaxDay.
                setDate(getCurrentYear(ByDateFragment.this), "1", "1");
                initDays(Integer.parseInt(getMaxDay(ByDateFragment.this)));
                // A new adapter is needed because the list was rebuilt in place.
                mDayDateWheelView.setAdapter(new ArrayWheelAdapter(getDaysList(ByDateFragment.this)));
                updateDateViewText(ByDateFragment.this, index);
            }
        });
        // Changing the month keeps the year and resets the day to the 1st.
        mMonthDateWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String month = mMonthsList.get(index);
                mCurrentMonth = month;
                // Called for its calDays side effect, which updates the `day` limit before the day
                // list is rebuilt.
                setMonth(mCurrentMonth);
                initDays(Integer.parseInt(getMaxDay(ByDateFragment.this)));
                mDayDateWheelView.setAdapter(new ArrayWheelAdapter(getDaysList(ByDateFragment.this)));
                mDayDateWheelView.setCurrentItem(0);
                // setDate calls calDays again with the same year and month, so the `day` limit
                // stays as computed above.
                setDate(getCurrentYear(ByDateFragment.this), getCurrentMonth(ByDateFragment.this), "1");
                updateDateViewText(ByDateFragment.this, index);
            }
        });
        mDayDateWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only the day changes, so no list is rebuilt and no limits are recomputed.
                String day = mDaysList.get(index);
                setSelectDay(ByDateFragment.this, day);
                setCurrentDay(ByDateFragment.this, day);
                updateDateViewText(ByDateFragment.this, index);
            }
        });
    }

    // 全局监听设置
    private void initListener() {
        // Controls shared by both modes. The listeners for each mode are attached when that mode's
        // view is built.
        mMonthOrDateImage.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        mFinishTextView.setOnClickListener(this);
    }

    // 初始化月文本
    private void initMonthText() {
        // Formats as year-MM. For example, year "2024" and month "3" become "2024-03", assuming
        // addZeroToNumber pads single digits.
        mChooseMonthText.setText(mCurrentYear + "-" + DateUtil.addZeroToNumber(mCurrentMonth));
        mChooseMonthText.setTextColor(ORANGE_COLOR);
        mChooseMonthLineImage.setBackgroundColor(ORANGE_COLOR);
    }

    // 初始化月视图
    private void initMonthView() {
        // mMonthView is reused across toggles, like mDateView.
        mMonthOrDateLayout.addView(mMonthView);

        mYearMonthWheelView = (WheelView) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.month_wheel_view_year);
        mMonthMonthWheelView = (WheelView) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.month_wheel_view_month);

        mChooseMonthText = (TextView) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.tv_choose_month);

        mChooseMonthLineImage = (ImageView) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.iv_month_line);
        mMonthLinearLayout = (LinearLayout) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.ll_by_date_month);
        mMonthTrashImage = (ImageView) mMonthView.findViewById(com.calderio.yywalletcomponent.R.id.iv_month_trash);

        mYearMonthWheelView.setCyclic(false);
        mMonthMonthWheelView.setCyclic(false);
        mYearMonthWheelView.setTextSize(14f);
        mMonthMonthWheelView.setTextSize(14f);

        // The order matters: setYear sets the `month` limit that initMonths reads, and setMonth
        // must then index into that rebuilt list.
        initYears();
        mYearMonthWheelView.setAdapter(new ArrayWheelAdapter(mYearsList));
        mYearMonthWheelView.setCurrentItem(setYear(mCurrentYear));
        // If `month` is still null here, parseInt throws. initViews calls initData first so that
        // the field is always set.
        initMonths(Integer.parseInt(month));
        mMonthMonthWheelView.setAdapter(new ArrayWheelAdapter(mMonthsList));
        mMonthMonthWheelView.setCurrentItem(setMonth(mCurrentMonth));

        initMonthText();

        initMonthViewListener();

        mMonthOrDateImage.setImageResource(com.calderio.yywalletcomponent.R.drawable.iv_by_month);
        isDate = false;
    }

    // 月视图监听器
    private void initMonthViewListener() {
        mMonthLinearLayout.setOnClickListener(this);
        mMonthTrashImage.setOnClickListener(this);
        // Changing the year in month mode resets the month to January.
        mYearMonthWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String year = mYearsList.get(index);
                mCurrentYear = year;
                setYear(mCurrentYear);
                // getMaxMonth returns the limit that setYear just computed.
                initMonths(Integer.parseInt(getMaxMonth(ByDateFragment.this)));
                mMonthMonthWheelView.setAdapter(new ArrayWheelAdapter(mMonthsList));
                mMonthMonthWheelView.setCurrentItem(0);
                // The day is reset too, even though this view has no day wheel, so a later switch
                // to date mode starts consistently.
                setDate(getCurrentYear(ByDateFragment.this), "1", "1");
                updateMonthViewText(ByDateFragment.this, index);
            }
        });
        // Only the month changes, so the year list and the month limit stay as they are.
        mMonthMonthWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String month = mMonthsList.get(index);
                mCurrentMonth = month;
                setMonth(mCurrentMonth);
                setDate(getCurrentYear(ByDateFragment.this), getCurrentMonth(ByDateFragment.this), "1");
                updateMonthViewText(ByDateFragment.this, index);
            }
        });
    }

    // 初始化开始和结束文本
    private void initStartAndEndText() {
        // Both fields start at the current date.
        mStartDateTextView.setText(mCurrentYear + "-"
                + DateUtil.addZeroToNumber(mCurrentMonth) + "-"
                + DateUtil.addZeroToNumber(mCurrentDay));
        mEndDateTextView.setText(mCurrentYear + "-"
                + DateUtil.addZeroToNumber(mCurrentMonth) + "-"
                + DateUtil.addZeroToNumber(mCurrentDay));
        // Start is highlighted to match the initial isStartDate = true.
        mStartDateTextView.setTextColor(ORANGE_COLOR);
        mStartDateLine.setBackgroundColor(ORANGE_COLOR);
        // Not read elsewhere in this class.
        isDateFirst = false;
    }

    // 更新日期视图文本
    public static void updateDateViewText(ByDateFragment byDateFragment, int index) {
        // Static bridge that lets the anonymous listeners call the private setter through an
        // explicit instance.
        byDateFragment.setDateViewDateText(index);
    }

    // 更新月视图文本
    public static void updateMonthViewText(ByDateFragment byDateFragment, int index) {
        byDateFragment.setMonthViewDateText(index);
    }

    // 设置日期视图文本
    private void setDateViewDateText(int index) {
        // Writes the current wheel date into the active field. The index argument is not used.
        if (isStartDate) {
            mStartDateTextView.setText(mCurrentYear + "-"
                    + DateUtil.addZeroToNumber(mCurrentMonth) + "-"
                    + DateUtil.addZeroToNumber(mCurrentDay));
        }
        // Both checks are independent. After the date trash button, isStartDate is false but
        // isEndDate keeps its value, so the wheels may write into the end field or into neither.
        if (isEndDate) {
            mEndDateTextView.setText(mCurrentYear + "-"
                    + DateUtil.addZeroToNumber(mCurrentMonth) + "-"
                    + DateUtil.addZeroToNumber(mCurrentDay));
        }
    }

    //设置日期滚轮区域的的初始数据
    private void setDateWheelViewData() {
        // Year list index 0 is the current year. setYear returns the offset of mCurrentYear within
        // it.
        initYears();
        mYearDateWheelView.setAdapter(new ArrayWheelAdapter(mYearsList));
        mYearDateWheelView.setCurrentItem(setYear(mCurrentYear));
        // Relies on setYear having just set `month`.
        initMonths(Integer.parseInt(month));
        mMonthDateWheelView.setAdapter(new ArrayWheelAdapter(mMonthsList));
        // setMonth runs calDays, so the `day` limit used next matches mCurrentYear and
        // mCurrentMonth.
        mMonthDateWheelView.setCurrentItem(setMonth(mCurrentMonth));

        initDays(Integer.parseInt(day));
        mDayDateWheelView.setAdapter(new ArrayWheelAdapter(mDaysList));
        // Day lists start at "1", so day N sits at index N-1. For example, day "15" maps to index
        // 14.
        mDayDateWheelView.setCurrentItem(Integer.parseInt(mCurrentDay) - 1);
    }

    // 设置月视图文本
    private void setMonthViewDateText(int index) {
        // The index argument is not used; the text is rebuilt from the current year and month.
        mChooseMonthText.setText(mCurrentYear + "-"
                + DateUtil.addZeroToNumber(mCurrentMonth));
    }

    /*
     * 计算月份有多少天
     */
    public void calDays(String year, String month) {
        // Gregorian leap-year rule. For example, 2024 and 2000 are leap years, while 1900 is not,
        // so February gets 28 days.
        boolean leayyear = (Integer.parseInt(year) % 4 == 0
                && Integer.parseInt(year) % 100 != 0)
                || Integer.parseInt(year) % 400 == 0;
        // Each pass evaluates the same month, so the result is that month's length.
        for (int i = 1; i <= 12; i++) {
            switch (Integer.parseInt(month)) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = "31";
                    break;
                case 2:
                    if (leayyear) {
                        day = "29";
                    } else {
                        day = "28";
                    }
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = "30";
                    break;
            }
        }
        // This caps the current month at today. For example, if today is 2024-03-15, March 2024
        // allows only 15 days. The match compares strings, so a zero-padded month such as "03"
        // does not equal getMonth's "3".
        if (year.equals(getYear()) && month.equals(getMonth())) {
            day = getDay();
        }
    }

    // 获取日
    public String getDay() {
        // The day of the month as an unpadded string.
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DATE) + "";
    }

    @Override
    public int getLayoutResId() {
        // Layout resource for the fragment's root view, which contains the toggle icon, the
        // container and the cancel/finish controls.
        return com.calderio.yywalletcomponent.R.layout.fragment_by_date;
    }

    // 获取月
    public String getMonth() {
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so +1 gives "1" to "12", unpadded.
        return cal.get(Calendar.MONTH) + 1 + "";
    }

    // 获取年
    public String getYear() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.YEAR) + "";
    }

    @Override
    public void init() {
        // Only the shared controls are wired here. Each mode's wheels are wired in initDateView or
        // initMonthView.
        initListener();
    }

    public void initData() {
        // Computes the `month` and `day` limits for today so that the field-driven list building
        // that follows has values.
        setDate(getYear(), getMonth(), getDay());
    }

    // 初始化日
    public void initDays(int maxDay) {
        // Rebuilds the list in place. The wheel needs a fresh adapter afterwards.
        mDaysList.clear();
        for (int i = 1; i <= maxDay; i++) {
            mDaysList.add("" + i);
        }
    }

    // 初始化月
    public void initMonths(int maxMonth) {
        // Same pattern as initDays. For example, maxMonth 3 gives "1", "2", "3".
        mMonthsList.clear();
        for (int i = 1; i <= maxMonth; i++) {
            mMonthsList.add("" + i);
        }
    }

    @Override
    public void initViews(View parentView) {
        super.initViews(parentView);
        mMonthOrDateImage = (ImageView) parentView.findViewById(com.calderio.yywalletcomponent.R.id.iv_by_date_month_or_date);
        // 日期和月的容器
        mMonthOrDateLayout = (FrameLayout) parentView.findViewById(com.calderio.yywalletcomponent.R.id.fl_by_date_month_or_date);

        // 月布局
        mMonthView = LayoutInflater.from(getContext()).inflate(com.calderio.yywalletcomponent.R.layout.layout_by_date_month, null);
        // 日布局
        mDateView = LayoutInflater.from(getContext()).inflate(com.calderio.yywalletcomponent.R.layout.layout_by_date_date, null);

        // 取消文本
        mCancelTextView = (TextView) parentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_by_date_cancel);
        // 完成
        mFinishTextView = (TextView) parentView.findViewById(com.calderio.yywalletcomponent.R.id.tv_by_date_finish);

        // Restored arguments come from newInstance, using the same keys. A missing "is_date"
        // defaults to month mode.
        Bundle bundle = getArguments();
        isDate = bundle.getBoolean("is_date", false);
        mStartDate = bundle.getString("start_date");
        mEndDate = bundle.getString("end_date");
        mMonth = bundle.getString("month");
        YYLogUtils.e("ByDateFragment--isDate=" + isDate + ",mStartDate=" + mStartDate + ",mEndDate=" + mEndDate + ",mMonth=" + mMonth);

        // The current date is set first, so the month/day limits exist before either view builds
        // its wheels.
        initData();
        //判断日期或月精确
        if (isDate) {
            // Start dates are split on "-". For example, "2024-03-15" gives year "2024", month
            // "03" and day "15". An empty start date yields "0" parts.
            String startDate[] = splitDate(mStartDate);
            mCurrentYear = startDate[0];
            mCurrentMonth = startDate[1];
            mCurrentDay = startDate[2];
            YYLogUtils.e("ByDateFragment--getArguments---mCurrentYear=" + mCurrentYear + ",mCurrentMonth=" + mCurrentMonth + ",mCurrentDay" + mCurrentDay);
            initDateView();
            // These replace the today-based texts that initStartAndEndText wrote, so the caller's
            // range or placeholders are restored.
            mStartDateTextView.setText(mStartDate);
            mEndDateTextView.setText(mEndDate);
        } else if (!isDate && !TextUtils.isEmpty(mMonth)) {
            String monthS[] = splitDate(mMonth);
            mCurrentYear = monthS[0];
            mCurrentMonth = monthS[1];
            YYLogUtils.e("ByDateFragment--mCurrentYear=" + mCurrentYear + ",mCurrentMonth=" + mCurrentMonth + ",mCurrentDay" + mCurrentDay);
            initMonthView();
            // Restores the caller's month string over the text initMonthText wrote.
            mChooseMonthText.setText(mMonth);
        } else {
            // Used when month mode is requested but no month was passed: the date view opens with
            // today's date.
            initDateView();
        }
    }

    // 初始化年
    public void initYears() {
        mYearsList.clear();
        // Years run from the current year down to 1951 inclusive. For example, 2024 gives 74
        // entries, and index 0 is 2024.
        for (int i = Integer.parseInt(getYear()); i > 1950; i--) {
            mYearsList.add("" + i);
        }
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.calderio.yywalletcomponent.R.id.iv_by_date_month_or_date) {
            // @设置数据，添加布局View
            mMonthOrDateLayout.removeAllViews();
            // Toggling rebuilds the target view, resetting its wheels and texts from the current
            // year, month and day.
            if (!isDate) {
                initDateView();
            } else {
                initMonthView();
            }

        } else if (i == com.calderio.yywalletcomponent.R.id.tv_by_date_cancel) {
            pop();

        } else if (i == com.calderio.yywalletcomponent.R.id.tv_by_date_finish) {

            Intent intent = new Intent();
            intent.putExtra("is_date", isDate);
            String start_date = "", endDate = "", month = "";
            if (isDate) {
                start_date = mStartDateTextView.getText().toString().trim();
                endDate = mEndDateTextView.getText().toString().trim();
                // Both placeholders mean no range was chosen, so empty strings are sent.
                if (start_date.equals(getString(R.string.start_date)) && endDate.equals(getString(R.string.end_date))) {
                    start_date = "";
                    endDate = "";
                } else {
                    // With only one field set, the range collapses to a single day. For example, a
                    // cleared start and an end of "2024-03-15" send "2024-03-15" for both.
                    if (start_date.equals(getString(R.string.start_date))) {
                        start_date = endDate;
                    }
                    if (endDate.equals(getString(R.string.end_date))) {
                        endDate = start_date;
                    }
                }
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", endDate);
            } else {
                month = mChooseMonthText.getText().toString().trim();
                // The month placeholder is sent as an empty string.
                if (month.equals(getString(R.string.choose_month))) {
                    month = "";
                }
                intent.putExtra("month", month);
            }

            YYLogUtils.e("ByDateFragment---isDate=" + isDate + ",start_date=" + start_date + ",endDate=" + endDate + ",month=" + month);
            //通过LiveEventBus将结果回传
            LiveEventBus.get("2051", Intent.class).post(intent);
            pop();

        } else if (i == com.calderio.yywalletcomponent.R.id.ll_start_date) {
            // Makes the start field active and the end field inactive. Clicking the field that is
            // already active does nothing.
            if (!isStartDate) {
                mStartDateTextView.setTextColor(ORANGE_COLOR);
                mStartDateLine.setBackgroundColor(ORANGE_COLOR);
                mEndDateTextView.setTextColor(BLACK_COLOR);
                mEndDateLine.setBackgroundColor(BLACK_COLOR);
                isStartDate = true;
                isEndDate = false;
            }

        } else if (i == com.calderio.yywalletcomponent.R.id.ll_end_date) {
            if (!isEndDate) {
                mEndDateTextView.setTextColor(ORANGE_COLOR);
                mEndDateLine.setBackgroundColor(ORANGE_COLOR);
                mStartDateTextView.setTextColor(BLACK_COLOR);
                mStartDateLine.setBackgroundColor(BLACK_COLOR);
                isEndDate = true;
                isStartDate = false;
            }

        } else if (i == com.calderio.yywalletcomponent.R.id.iv_date_trash) {
            // Resets both fields to their placeholders. Any later wheel change writes a date back
            // into whichever field is still flagged active.
            mEndDateTextView.setTextColor(BLACK_COLOR);
            mStartDateTextView.setTextColor(BLACK_COLOR);
            mStartDateTextView.setText(getString(R.string.start_date));
            mEndDateTextView.setText(getString(R.string.end_date));
            mEndDateLine.setBackgroundColor(BLACK_COLOR);
            mStartDateLine.setBackgroundColor(BLACK_COLOR);
            isStartDate = false;

        } else if (i == com.calderio.yywalletcomponent.R.id.iv_month_trash) {
            // The placeholder is what finish turns into an empty month.
            mChooseMonthText.setTextColor(BLACK_COLOR);
            mChooseMonthLineImage.setBackgroundColor(BLACK_COLOR);
            mChooseMonthText.setText(getString(R.string.choose_month));

        } else if (i == com.calderio.yywalletcomponent.R.id.ll_by_date_month) {
            // Re-highlights only. The text stays as the placeholder until a wheel changes it.
            mChooseMonthText.setTextColor(ORANGE_COLOR);
            mChooseMonthLineImage.setBackgroundColor(ORANGE_COLOR);

        }
    }

    /*
     * 设置日期
     */
    public void setDate(String year, String month, String day) {
        // The month parameter shadows the field. this.month below is the month limit, while the
        // parameter is the chosen month passed to calDays.
        mSelectYear = year;
        mSelectMonth = month;
        mSelectDay = day;
        // Not read elsewhere in this class.
        isSetData = true;
        mCurrentYear = year;
        mCurrentMonth = month;
        mCurrentDay = day;
        // Same limit rule as setYear: the current year allows up to today's month, and other years
        // allow 12.
        if (getYear().equals(year)) {
            this.month = getMonth();
        } else {
            this.month = "12";
        }

        calDays(year, month);
    }

    /*
     * 设置月份
     */
    public int setMonth(String string) {
        // Recomputes the `day` limit for the given month first. The loop then finds its index
        // using the `month` limit.
        calDays(mCurrentYear, string);
        int currentItem = 0;
        // Returns value-1 for months below the limit. A month equal to the limit never breaks and
        // still ends at value-1. For example, with limit 5, "3" gives 2 and "5" gives 4.
        for (int i = 1; i < Integer.parseInt(month); i++) {
            if (Integer.parseInt(string) == i) {
                break;
            }
            currentItem++;
        }
        return currentItem;
    }

    /*
     * 设置年份
     */
    public int setYear(String string) {
        // Sets the `month` limit as a side effect, which callers rely on before initMonths.
        if (!string.equals(getYear())) {
            month = "12";
        } else {
            month = getMonth();
        }
        int currentItem = 0;
        // Mirrors initYears. For example, with 2024 as the current year, "2020" returns 4. A year
        // outside 2024 to 1951 runs the whole loop and returns the list size.
        for (int i = Integer.parseInt(getYear()); i > 1950; i--) {
            if (i == Integer.parseInt(string)) {
                break;
            }
            currentItem++;
        }
        return currentItem;
    }

    /**
     * These static accessors let the anonymous listeners reach instance state through
     * ByDateFragment.this.
     */
    public static ArrayList getDaysList(ByDateFragment byDateFragment) {
        return byDateFragment.mDaysList;
    }

    public static ArrayList getMonthsList(ByDateFragment byDateFragment) {
        return byDateFragment.mMonthsList;
    }

    public static ArrayList getYearsList(ByDateFragment byDateFragment) {
        return byDateFragment.mYearsList;
    }

    /**
     * This is the `day` limit from the last calDays call, not the selected day.
     */
    public static String getMaxDay(ByDateFragment byDateFragment) {
        return byDateFragment.day;
    }

    /**
     * This is the `month` limit from the last setYear or setDate call, not the selected month.
     */
    public static String getMaxMonth(ByDateFragment byDateFragment) {
        return byDateFragment.month;
    }

    public static void setSelectDay(ByDateFragment byDateFragment, String day) {
        byDateFragment.mSelectDay = day;
    }

    public static void setCurrentDay(ByDateFragment byDateFragment, String day) {
        byDateFragment.mCurrentDay = day;
    }

    public static void setCurrentYear(ByDateFragment byDateFragment, String year) {
        byDateFragment.mCurrentYear = year;
    }

    public static void setCurrentMonth(ByDateFragment byDateFragment, String month) {
        byDateFragment.mCurrentMonth = month;
    }

    public static String getCurrentYear(ByDateFragment byDateFragment) {
        return byDateFragment.mCurrentYear;
    }

    public static String getCurrentMonth(ByDateFragment byDateFragment) {
        return byDateFragment.mCurrentMonth;
    }

    public static WheelView getDayWheelView(ByDateFragment byDateFragment) {
        return byDateFragment.mDayDateWheelView;
    }

    public static WheelView getMonthMonthWheelView(ByDateFragment byDateFragment) {
        return byDateFragment.mMonthMonthWheelView;
    }

    public static WheelView getMonthDateWheelView(ByDateFragment byDateFragment) {
        return byDateFragment.mMonthDateWheelView;
    }

    /**
     * 通过newIntance()传递参数给fragment
     *
     * @param isDate      日期或月精确
     * @param start_date  开始时间
     * @param end_date    结束时间
     */
    public static ByDateFragment newInstance(boolean isDate, String start_date, String end_date, String month) {
        // These keys must match the ones read in initViews.
        Bundle args = new Bundle();
        args.putBoolean("is_date", isDate);
        args.putString("start_date", start_date);
        args.putString("end_date",end_date);
        args.putString("month", month);
        ByDateFragment fragment = new ByDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An empty or null input gives a three-part {"0", "0", "0"} array. Otherwise the parts come
     * from split("-"), so their count follows the input: three for a date, two for a month.
     */
    public String[] splitDate(String date) {
        String[] start_date = new String[3];
        if (TextUtils.isEmpty(date)) {
            start_date[0] = "0";
            start_date[1] = "0";
            start_date[2] = "0";
        }
        if (date != null && !date.isEmpty()) {
            start_date = date.split("-");
        }
        return start_date;
    }

    @Override
    public BasicPresenter createPresenters() {
        // This fragment uses no presenter.
        return null;
    }
}
