package com.sollerex.component_parttime.bean.response;

/**
 * The user's incentive history.
 */
public class MyIncentiveResponseData {
}
