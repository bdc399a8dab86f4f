/*
 * Keeps every flag and date as text, as received; completed_days holds one bean per day already
 * completed.
 */
package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Weekly complete-job reward state.
 */
public class PartTimeJobIncentiveWeekCompleteResponseData {
    public String enable;
    public String rewards_days;
    public String week_rewards_deadline;
    public String has_week_rewards;
    public List<PartTimeJobIncentiveWeekCompleteBean> completed_days;
}
