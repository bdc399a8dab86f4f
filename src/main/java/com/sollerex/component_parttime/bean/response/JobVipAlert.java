package com.sollerex.component_parttime.bean.response;

/**
 * VIP job alert (job/vip/alert): the job offered and its hourly rate.
 */
public class JobVipAlert {

    public String job_id;
    public String job_hour_rate;
}
