/*
 * Holds one page of reward cards with the current page, the page count and the total count, all as
 * ints.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A page of rewards (GET /new-rewards/list).
 */
public class PromotionRewardsListData implements Serializable {
    public int curPage;
    public int countPage;
    public int count;
    public List<PromotionRewardsIndexListData> data;
}
