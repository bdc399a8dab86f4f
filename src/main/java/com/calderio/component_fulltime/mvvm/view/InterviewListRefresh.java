package com.calderio.component_fulltime.mvvm.view;

/**
 * An interview list page that reloads for a date range ("" and "" clear it). isCurrentPage says
 * whether the page is the one showing, which reloads at once; the others reload when next shown.
 */
public interface InterviewListRefresh {

    void onDatePickerSelected(String startDate, String endDate, boolean isCurrentPage);
}
