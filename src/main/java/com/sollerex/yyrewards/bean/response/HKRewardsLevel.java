/*
 * Carries the member's level, total and available points and the list of level bands, together
 * with the categories and the four reward lists shown on the rewards home.
 */
package com.sollerex.yyrewards.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The member's rewards level and points (GET /reward-point/level).
 */
public class HKRewardsLevel implements Serializable {
    public int level;
    public int total;
    /**
     * available is a string while total is an int, so the two can't be compared without parsing.
     */
    public String available;
    public List<LevelBean> level_list;
    public List<com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsCategoryData> categories;
    public List<com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData> recommend;
    public List<com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData> hottest;
    public List<com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData> food;
    public List<com.sollerex.yyrewards.bean.response.promotion.PromotionRewardsIndexListData> best;

    /**
     * One level band: its display alias and its int min and max bounds.
     * PromotionRewardsIndexResponseData reuses this type for its level_list.
     */
    public static class LevelBean implements Serializable {
        public String alias;
        public int max;
        public int min;
    }
}
