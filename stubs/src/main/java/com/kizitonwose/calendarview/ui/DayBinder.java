// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview, not served by Maven Central; the served 2.x has another package and API): makes the container of a day cell's view and fills it
// for a day.
package com.kizitonwose.calendarview.ui;

import com.kizitonwose.calendarview.model.CalendarDay;

import android.view.View;

public interface DayBinder<T extends ViewContainer> {

    T create(View view);

    void bind(T container, CalendarDay day);
}
