package com.sollerex.component_parttime.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.ViewContainer;
import com.sollerex.component_parttime.R;

/**
 * One day cell of the incentive programme calendar (layout calendar_day): the day number, the
 * today marker and the green "job done" marker.
 */
public class DayViewContainer extends ViewContainer {

    public CalendarDay mDay;
    public TextView mCalendarDayTv;
    public ImageView mGreenDateIv;
    public ImageView mTodayIv;

    public DayViewContainer(View view) {
        super(view);
        mCalendarDayTv = view.findViewById(R.id.calendar_day_text);
        mGreenDateIv = view.findViewById(R.id.iv_calendar_day_green_date);
        mTodayIv = view.findViewById(R.id.iv_calendar_day_today);
    }
}
