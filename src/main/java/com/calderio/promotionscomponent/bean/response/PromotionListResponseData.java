/*
 * One page of promotions: paging counters kept as strings and a list of PromotionBean entries.
 */
package com.calderio.promotionscomponent.bean.response;

import com.calderio.promotionscomponent.bean.PromotionBean;

import java.util.List;

public class PromotionListResponseData {

    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;
    public List<PromotionBean> list;

}
