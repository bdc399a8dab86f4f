/*
 * Draws a Monday-to-Sunday row of seven day cells, colours the selected day and the days in the
 * availability set, and reports selection changes. setPickDate normalises a time to midnight and
 * finds the week start. Taps move the selection within that week, and setAvailabityDate replaces
 * the marked days. Each of these redraws through refresh, which walks the seven cells from
 * mFirstMilles comparing yyyy-MM-dd keys. The constructor selects today before any listener can be
 * set, so that first selection is reported to no one.
 */
package com.sollerex.component_parttime.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollerex.component_parttime.bean.response.AvailabityDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A week strip of the availability calendar (Monday to Sunday): days with an availability record
 * are marked; a tap or setPickDate selects a day and tells the listener.
 */
public class AvailabilityDateView extends LinearLayout {

    public interface OnDateSelectListener {
        /**
         * @param firstMilles        the first day of the strip
         * @param selectTimesMilles  the selected day
         */
        void onDateSelect(long firstMilles, long selectTimesMilles);
    }

    private static final int SELECT_COLOR = 0xFF239FF2;
    private static final int MARK_COLOR = 0xFFAED8F8;

    private final List<TextView> mDayViews = new ArrayList<>();
    /**
     * Holds the date strings as the records give them; only strings in yyyy-MM-dd form can match a
     * cell.
     */
    private final Set<String> mAvailableDates = new HashSet<>();
    /**
     * Midnight of the Monday shown; taps and setPickDate keep mSelectMilles at a midnight within
     * this week.
     */
    private long mFirstMilles;
    private long mSelectMilles;
    private OnDateSelectListener mListener;

    public AvailabilityDateView(Context context) {
        this(context, null);
    }

    public AvailabilityDateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, 24, 0, 24);
            final int index = i;
            // Each cell keeps its index, so a tap selects mFirstMilles plus that many days; for
            // example, index 3 is Thursday.
            day.setOnClickListener(v -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mFirstMilles);
                calendar.add(Calendar.DAY_OF_MONTH, index);
                mSelectMilles = calendar.getTimeInMillis();
                refresh();
                if (mListener != null) mListener.onDateSelect(mFirstMilles, mSelectMilles);
            });
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mDayViews.add(day);
        }
        setPickDate(System.currentTimeMillis());
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        mListener = listener;
    }

    /**
     * Shows the week of milles and selects that day, telling the listener as a tap does.
     */
    public void setPickDate(long milles) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milles);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mSelectMilles = calendar.getTimeInMillis();
        // Maps Calendar's Sunday=1..Saturday=7 to days since Monday: Monday gives (2+5)%7=0,
        // Saturday (7+5)%7=5 and Sunday (1+5)%7=6, so a Sunday steps back six days to the Monday
        // before.
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -fromMonday);
        mFirstMilles = calendar.getTimeInMillis();
        refresh();
        if (mListener != null) mListener.onDateSelect(mFirstMilles, mSelectMilles);
    }

    /**
     * The first day of the strip.
     */
    public long getCurOneTimeMilles() {
        return mFirstMilles;
    }

    public void setAvailabityDate(List<AvailabityDate> dates) {
        // The old marks are dropped first, so an empty list leaves no day marked; the list itself
        // must not be null.
        mAvailableDates.clear();
        for (AvailabityDate date : dates) {
            mAvailableDates.add(date.date);
        }
        refresh();
    }

    private void refresh() {
        SimpleDateFormat label = new SimpleDateFormat("EEE\nd", Locale.ENGLISH);
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mFirstMilles);
        String selectKey = key.format(mSelectMilles);
        for (TextView day : mDayViews) {
            String dayKey = key.format(calendar.getTime());
            day.setText(label.format(calendar.getTime()));
            // Selection wins over the availability mark, and days are compared by date key rather
            // than by milliseconds.
            boolean selected = dayKey.equals(selectKey);
            day.setTextColor(selected ? Color.WHITE : Color.BLACK);
            day.setBackgroundColor(selected ? SELECT_COLOR : (mAvailableDates.contains(dayKey) ? MARK_COLOR : Color.TRANSPARENT));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
