package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * An incentive programme and the user's progress in it.
 */
public class PartTimeJobIncentiveProgramListData {
    public String type;
    public String description;
    public List<String> mark;
    public String amount;
    public String complete;
    public String target;
    public String industry_complete;
    public String industry_target;
    public String start_date;
}
