package com.sollerex.component_parttime.bean.response;

import java.util.List;

/**
 * The user's incentive history, one page.
 */
public class MyIncentiveResponseData {
    public List<MyIncentiveListData> list;
}
