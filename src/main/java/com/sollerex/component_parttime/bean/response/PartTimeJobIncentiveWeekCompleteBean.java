package com.sollerex.component_parttime.bean.response;

/**
 * A day of the weekly complete-job reward.
 */
public class PartTimeJobIncentiveWeekCompleteBean {
    public String day;
}
