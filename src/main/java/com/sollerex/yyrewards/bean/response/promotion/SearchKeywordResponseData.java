package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Search page: hot keywords.
 */
public class SearchKeywordResponseData implements Serializable {
    public List<Hot> hot;
    /**
     * Rewards shown under the search box (recommended).
     */
    public List<PromotionRewardsIndexListData> promotion;

    public static class Hot implements Serializable {
        public String keyword;
    }
}
