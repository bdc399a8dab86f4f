package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A waiting-list job the user can now apply for.
 */
public class WaitingJobToAppliedResponseData implements Serializable {
    public String job_id;
    public String job_title;
    public String job_image;
    public String job_unit;
    public String job_hour_rate;
    public String salary;
    public String start_time;
    public String end_time;
}
