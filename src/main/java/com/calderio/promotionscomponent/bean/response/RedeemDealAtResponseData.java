/*
 * Paging counters as strings, with the items under data rather than under list as in the other
 * paged responses.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class RedeemDealAtResponseData {

    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;
    public List<RedeemDealAtResponseListData> data;

}
