package com.calderio.yywalletcomponent.bean;

/**
 * A day picked in the counter date picker: its position in the page and its time in milliseconds.
 */
public class SelectedDay {
    private int position;
    private long timeMillis;

    public SelectedDay(int position, long timeMillis) {
        this.position = position;
        this.timeMillis = timeMillis;
    }

    public int getPosition() {
        return position;
    }

    public long getTimeMillis() {
        return timeMillis;
    }
}
