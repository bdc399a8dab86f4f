package com.sollerex.component_parttime.bean.response;

/**
 * Positive star reviews of the incentive programme.
 */
public class PartTimeJobIncentiveReviewResponseData {
}
