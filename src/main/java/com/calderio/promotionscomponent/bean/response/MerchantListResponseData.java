/*
 * A page of merchant outlets: paging counters as strings, with items reusing the outlet type from
 * the merchant detail response.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class MerchantListResponseData {

    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;
    public List<PromotionMerchantDetailResponseData.OutletsListData> list;


}
