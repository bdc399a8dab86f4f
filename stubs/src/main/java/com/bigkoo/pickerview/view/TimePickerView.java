// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by Maven Central): a date/time picker with a wheel for each field chosen
// by the type (year, month, day, hour, minute, second). The months and days offered follow the year and month
// and stay within the start and end dates; fields without a wheel keep the value of the date that was set.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {

    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final WheelView[] mWheels = new WheelView[6];
    private final int[] mFirstValue = new int[6];
    private final LocalDateTime mStart;
    private final LocalDateTime mEnd;
    private LocalDateTime mSelected;

    public TimePickerView(PickerOptions options) {
        super(options);
        mStart = options.startDate != null ? toLocal(options.startDate) : LocalDateTime.of(1900, 1, 1, 0, 0, 0);
        mEnd = options.endDate != null ? toLocal(options.endDate) : LocalDateTime.of(2100, 12, 31, 23, 59, 59);
        List<WheelView> shown = new ArrayList<>();
        for (int field = YEAR; field <= SECOND; field++) {
            WheelView wheel = new WheelView(context);
            mWheels[field] = wheel;
            if (options.type[field]) {
                shown.add(wheel);
                final int f = field;
                wheel.setOnItemSelectedListener(index -> onWheelSelected(f, index));
                if (options.labels[field] != null && !options.labels[field].isEmpty()) {
                    wheel.setLabel(options.labels[field]);
                }
            }
        }
        initPanel("timepicker", shown.toArray(new WheelView[0]));
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static LocalDateTime toLocal(Calendar c) {
        return LocalDateTime.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** Turns the wheels to the date (kept within the start and end dates). */
    public void setDate(Calendar date) {
        LocalDateTime d = date != null ? toLocal(date) : LocalDateTime.now();
        if (d.isBefore(mStart)) {
            d = mStart;
        } else if (d.isAfter(mEnd)) {
            d = mEnd;
        }
        mSelected = d;
        refreshWheels();
    }

    private void onWheelSelected(int field, int index) {
        int value = mFirstValue[field] + index;
        LocalDateTime d = mSelected;
        switch (field) {
            case YEAR:
                d = d.withDayOfMonth(1).withYear(value);
                d = d.withDayOfMonth(Math.min(mSelected.getDayOfMonth(), YearMonth.from(d).lengthOfMonth()));
                break;
            case MONTH:
                d = d.withDayOfMonth(1).withMonth(value);
                d = d.withDayOfMonth(Math.min(mSelected.getDayOfMonth(), YearMonth.from(d).lengthOfMonth()));
                break;
            case DAY:
                d = d.withDayOfMonth(value);
                break;
            case HOUR:
                d = d.withHour(value);
                break;
            case MINUTE:
                d = d.withMinute(value);
                break;
            default:
                d = d.withSecond(value);
                break;
        }
        if (d.toLocalDate().isBefore(mStart.toLocalDate())) {
            d = d.with(mStart.toLocalDate());
        } else if (d.toLocalDate().isAfter(mEnd.toLocalDate())) {
            d = d.with(mEnd.toLocalDate());
        }
        mSelected = d;
        refreshWheels();
        if (mPickerOptions.timeSelectChangeListener != null) {
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    private void refreshWheels() {
        LocalDateTime d = mSelected;
        boolean startYear = d.getYear() == mStart.getYear();
        boolean endYear = d.getYear() == mEnd.getYear();
        boolean startMonth = startYear && d.getMonthValue() == mStart.getMonthValue();
        boolean endMonth = endYear && d.getMonthValue() == mEnd.getMonthValue();
        fill(YEAR, mStart.getYear(), mEnd.getYear(), d.getYear(), false);
        fill(MONTH, startYear ? mStart.getMonthValue() : 1, endYear ? mEnd.getMonthValue() : 12,
                d.getMonthValue(), false);
        fill(DAY, startMonth ? mStart.getDayOfMonth() : 1,
                endMonth ? mEnd.getDayOfMonth() : YearMonth.from(d).lengthOfMonth(), d.getDayOfMonth(), false);
        fill(HOUR, 0, 23, d.getHour(), true);
        fill(MINUTE, 0, 59, d.getMinute(), true);
        fill(SECOND, 0, 59, d.getSecond(), true);
    }

    private void fill(int field, int from, int to, int value, boolean twoDigits) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(twoDigits ? String.format("%02d", v) : String.valueOf(v));
        }
        mFirstValue[field] = from;
        mWheels[field].setAdapter(new ArrayWheelAdapter<>(items));
        mWheels[field].setCurrentItem(value - from);
    }

    /** The date the wheels show. */
    public Date getTime() {
        return Date.from(mSelected.atZone(ZoneId.systemDefault()).toInstant());
    }

    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
