/*
 * Response shape of one page of Australia attendance entries, held in a single list.
 */
package com.sollerex.component_parttime.bean.response;

import com.sollerex.component_parttime.bean.AustraliaCheckListData;

import java.util.List;

/**
 * Australia attendance list, one page.
 */
public class AustraliaCheckListResponseData {
    public List<AustraliaCheckListData> list;
}
