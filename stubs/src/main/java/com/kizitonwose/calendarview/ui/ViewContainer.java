// Stand-in for CalendarView 1.x (com.kizitonwose.calendarview, not served by Maven Central; the served 2.x has another package and API): holds the views of one day cell.
package com.kizitonwose.calendarview.ui;

import android.view.View;

public class ViewContainer {

    private final View view;

    public ViewContainer(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
