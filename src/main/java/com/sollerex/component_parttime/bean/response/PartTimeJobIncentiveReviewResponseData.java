package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * Positive star reviews of the incentive programme, one page; count is the total.
 */
public class PartTimeJobIncentiveReviewResponseData {
    public String count;
    public List<PartTimeJobIncentiveReviewListData> list;
}
