package com.sollerex.component_parttime.bean.response;

/**
 * A shift to check out of (attendance/check-out): the planned job times, the start/end times to
 * be paid (seconds, editable), the recorded check-in/out times and the estimated pay.
 */
public class CheckOutConfirmResponseData {
    public String job_title;
    public String job_start_date;
    public String job_end_date;
    public String start_time;
    public String end_time;
    public String checkin_time;
    public String checkout_time;
    public String break_time;
    public String job_salary;
}
