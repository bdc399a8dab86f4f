package com.sollerex.component_parttime.bean.response;

/**
 * Cooperating merchants list.
 */
public class CooperateMerchantListResponseData {
}
