// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview, not served by Maven Central; the served 2.x has another package and API): a horizontal, page-snapping RecyclerView with one
// page per month from setup's start to end month. Each page shows the month's weeks as rows of seven day cells,
// inflated from the layout given by the app:cv_dayViewResource attribute and filled by the DayBinder. The month
// scroll listener hears the month shown whenever a scroll (by the user or scrollToMonth) settles on a new one.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class CalendarView extends RecyclerView {

    private final int mDayViewResource;
    private final LinearLayoutManager mLayoutManager;
    private final List<CalendarMonth> mMonths = new ArrayList<>();
    private DayBinder<ViewContainer> mDayBinder;
    private Function1<CalendarMonth, Unit> mMonthScrollListener;
    private YearMonth mStartMonth;
    private CalendarMonth mReportedMonth;

    public CalendarView(@NonNull Context context) {
        this(context, null);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only cv_dayViewResource is read in this stub. CalendarView's other attributes, such as
        // cv_orientation, cv_scrollMode and cv_monthHeaderResource, are ignored, so the view is
        // always horizontal with one snapped page per month and no month header.
        int attr = context.getResources().getIdentifier("cv_dayViewResource", "attr", context.getPackageName());
        int dayViewResource = 0;
        if (attrs != null && attr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            dayViewResource = a.getResourceId(0, 0);
            a.recycle();
        }
        mDayViewResource = dayViewResource;
        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new MonthAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reportMonth();
                }
            }
        });
    }

    /** Shows the months from startMonth to endMonth, weeks starting on firstDayOfWeek. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        mStartMonth = startMonth;
        mMonths.clear();
        for (YearMonth m = startMonth; !m.isAfter(endMonth); m = m.plusMonths(1)) {
            mMonths.add(new CalendarMonth(m, firstDayOfWeek));
        }
        getAdapter().notifyDataSetChanged();
        post(this::reportMonth);
    }

    public void scrollToMonth(YearMonth month) {
        if (mStartMonth == null) {
            return;
        }
        int index = (int) ChronoUnit.MONTHS.between(mStartMonth, month);
        if (index >= 0 && index < mMonths.size()) {
            mLayoutManager.scrollToPositionWithOffset(index, 0);
            post(this::reportMonth);
        }
    }

    @SuppressWarnings("unchecked")
    public void setDayBinder(DayBinder<? extends ViewContainer> dayBinder) {
        mDayBinder = (DayBinder<ViewContainer>) dayBinder;
        getAdapter().notifyDataSetChanged();
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> listener) {
        mMonthScrollListener = listener;
    }

    /** Binds every day again. */
    public void notifyCalendarChanged() {
        getAdapter().notifyDataSetChanged();
    }

    private void reportMonth() {
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == NO_POSITION) {
            position = mLayoutManager.findFirstVisibleItemPosition();
        }
        if (position == NO_POSITION || position >= mMonths.size()) {
            return;
        }
        CalendarMonth month = mMonths.get(position);
        if (month != mReportedMonth) {
            mReportedMonth = month;
            if (mMonthScrollListener != null) {
                mMonthScrollListener.invoke(month);
            }
        }
    }

    private static final class MonthHolder extends ViewHolder {
        final List<ViewContainer> containers = new ArrayList<>();
        DayBinder<ViewContainer> binder;

        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    private final class MonthAdapter extends Adapter<MonthHolder> {

        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new MonthHolder(page);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            LinearLayout page = (LinearLayout) holder.itemView;
            List<List<CalendarDay>> weeks = mMonths.get(position).getWeekDays();
            if (page.getChildCount() != weeks.size() || holder.binder != mDayBinder) {
                page.removeAllViews();
                holder.containers.clear();
                holder.binder = mDayBinder;
                LayoutInflater inflater = LayoutInflater.from(page.getContext());
                for (int w = 0; w < weeks.size(); w++) {
                    LinearLayout row = new LinearLayout(page.getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    for (int d = 0; d < 7; d++) {
                        // Without cv_dayViewResource each cell here is a blank View, whereas
                        // CalendarView throws an IllegalStateException when that attribute is not
                        // set.
                        View dayView = mDayViewResource != 0 ? inflater.inflate(mDayViewResource, row, false)
                                : new View(page.getContext());
                        row.addView(dayView, new LinearLayout.LayoutParams(0,
                                ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                        holder.containers.add(mDayBinder != null ? mDayBinder.create(dayView)
                                : new ViewContainer(dayView));
                    }
                    page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            if (mDayBinder == null) {
                return;
            }
            int i = 0;
            for (List<CalendarDay> week : weeks) {
                for (CalendarDay day : week) {
                    mDayBinder.bind(holder.containers.get(i++), day);
                }
            }
        }

        @Override
        public int getItemCount() {
            return mMonths.size();
        }
    }
}
