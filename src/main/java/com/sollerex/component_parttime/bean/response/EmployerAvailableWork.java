package com.sollerex.component_parttime.bean.response;

/**
 * A job of an employer the user is interested in (the employer's other open slots).
 */
public class EmployerAvailableWork {
    public String job_id;
    public String job_title;
    public String job_start_date;
    public String job_end_date;
    public String job_hour_rate;
}
