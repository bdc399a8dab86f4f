// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview, not served by Maven Central; the served 2.x has another package and API): one month page: its month and its weeks of days (days
// of the months around it fill the first and last week).
package com.kizitonwose.calendarview.model;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

public final class CalendarMonth {

    private final YearMonth yearMonth;
    private final List<List<CalendarDay>> weekDays = new ArrayList<>();

    public CalendarMonth(YearMonth yearMonth, DayOfWeek firstDayOfWeek) {
        this.yearMonth = yearMonth;
        LocalDate first = yearMonth.atDay(1);
        int lead = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        LocalDate day = first.minusDays(lead);
        LocalDate last = yearMonth.atEndOfMonth();
        while (!day.isAfter(last)) {
            List<CalendarDay> week = new ArrayList<>(7);
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                DayOwner owner = day.isBefore(first) ? DayOwner.PREVIOUS_MONTH
                        : day.isAfter(last) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                week.add(new CalendarDay(day, owner));
            }
            weekDays.add(week);
        }
    }

    public YearMonth getYearMonth() {
        return yearMonth;
    }

    public List<List<CalendarDay>> getWeekDays() {
        return weekDays;
    }
}
