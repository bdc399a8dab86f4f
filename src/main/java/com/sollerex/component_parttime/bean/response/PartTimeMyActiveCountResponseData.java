package com.sollerex.component_parttime.bean.response;

/**
 * Counts of the user's part-time jobs by state (my/activity/count).
 */
public class PartTimeMyActiveCountResponseData {
    public int pending_count;
    public int schedules_count;
    public int waiting_count;
    public String mc_pending_count;
}
