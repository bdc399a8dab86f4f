package com.calderio.employeeprofilecomponent.bean;

import java.io.Serializable;

/**
 * A weekly time slot in which the worker is available (day and start / end time).
 */
public class Availability implements Serializable {
    private String day;
    private String start_time;
    private String end_time;

    public String getDay() {
        return day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
