package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Dates of the incentive programme.
 */
public class PartTimeJobIncentiveDateResponseData {
    public List<String> day;
}
