package com.sollerex.component_parttime.bean.response;

/**
 * A positive star review the user received for a job.
 */
public class PartTimeJobIncentiveReviewListData {
    public String employer_name;
    public String industry;
    public String created_at;
}
