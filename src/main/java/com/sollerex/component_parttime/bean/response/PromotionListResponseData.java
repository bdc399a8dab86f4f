package com.sollerex.component_parttime.bean.response;

import com.sollerex.component_parttime.bean.PromotionBean;

import java.util.List;

/**
 * Merchant promotions shown on a job's detail, one page.
 */
public class PromotionListResponseData {
    public int count;
    public List<PromotionBean> list;
}
