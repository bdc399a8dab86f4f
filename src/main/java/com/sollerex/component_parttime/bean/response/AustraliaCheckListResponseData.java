package com.sollerex.component_parttime.bean.response;

/**
 * Australia attendance list.
 */
public class AustraliaCheckListResponseData {
}
