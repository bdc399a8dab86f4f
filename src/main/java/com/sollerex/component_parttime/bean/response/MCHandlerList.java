/*
 * Holds one MC record as parsed fields: its review status, the uploaded images, the reject reason
 * and the job's title, time, place and pay.
 */
package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * A submitted MC (medical certificate) and its job.
 */
public class MCHandlerList {
    public int status;
    public List<String> image;
    public String employer_logo;
    /**
     * job_hour is a float, while job_hour_rate is kept as text.
     */
    public float job_hour;
    public String job_hour_rate;
    public String job_title;
    public String job_date;
    public String job_time;
    public String job_industry;
    public String job_address;
    public String remark;
    public String reject_reason;
    public String job_unit;
}
