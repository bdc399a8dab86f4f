package com.sollerex.component_parttime.bean.response;

/**
 * Merchant promotions shown on a job's detail.
 */
public class PromotionListResponseData {
}
