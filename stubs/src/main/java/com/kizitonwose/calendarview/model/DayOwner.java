// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview, not served by Maven Central; the served 2.x has another package and API): which month a shown day belongs to.
package com.kizitonwose.calendarview.model;

public enum DayOwner {
    PREVIOUS_MONTH,
    THIS_MONTH,
    NEXT_MONTH
}
