package com.sollerex.component_parttime.ui.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CalendarView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.DateAndTimeUtil;
import com.lxj.xpopup.core.BottomPopupView;
import com.sollerex.component_parttime.R;

import java.util.Locale;

/**
 * Picks a job date range ("yyyy-MM-dd" each, from today on) on one calendar: the first tap sets the start, a
 * later day sets the end (an earlier day starts again). Confirm hands both on; clear hands on two empty dates.
 */
@SuppressLint("ViewConstructor")
public class CalendarPopupView extends BottomPopupView {

    public interface OnDateRangeSelectListener {
        void onSelect(String startDate, String endDate);
    }

    private String mStartDate;
    private String mEndDate;
    private final OnDateRangeSelectListener mListener;
    private TextView mStartTv, mEndTv;

    public CalendarPopupView(@NonNull Context context, String startDate, String endDate, OnDateRangeSelectListener listener) {
        super(context);
        mStartDate = startDate == null ? "" : startDate;
        mEndDate = endDate == null ? "" : endDate;
        mListener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_part_time_calendar;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mStartTv = findViewById(R.id.tv_calendar_start_date);
        mEndTv = findViewById(R.id.tv_calendar_end_date);
        CalendarView calendarView = findViewById(R.id.calendar_view_job_date);
        calendarView.setMinDate(System.currentTimeMillis() - 1000);
        if (!CheckUtil.isEmpty(mStartDate)) {
            calendarView.setDate(DateAndTimeUtil.getTimeStamp(mStartDate, "yyyy-MM-dd"));
        }
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) ->
                onDayPicked(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)));
        findViewById(R.id.tv_calendar_clear).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onSelect("", "");
        });
        findViewById(R.id.tv_calendar_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) mListener.onSelect(mStartDate, mEndDate);
        });
        showRange();
    }

    /** The range rule: a start first, then an end on or after it; any other tap starts a new range. */
    void onDayPicked(String day) {
        if (CheckUtil.isEmpty(mStartDate) || !CheckUtil.isEmpty(mEndDate) || day.compareTo(mStartDate) < 0) {
            mStartDate = day;
            mEndDate = "";
        } else {
            mEndDate = day;
        }
        showRange();
    }

    private void showRange() {
        mStartTv.setText(CheckUtil.isEmpty(mStartDate) ? "-" : mStartDate);
        mEndTv.setText(CheckUtil.isEmpty(mEndDate) ? "-" : mEndDate);
    }
}
