package com.sollerex.component_parttime.bean;

import java.io.Serializable;

/**
 * A cooperating merchant (HK home advertisement) that links to a job.
 */
public class CooperateMerchantData implements Serializable {
    public String id;
    public String title;
    public String ad_content;
    public String job_id;
    public String whats_app;
    public String phone;
}
