/*
 * Holds the rewards home: categories, the full reward list and the recommend, hottest, food and
 * best lists, plus the member's level.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Rewards home (GET /new-rewards/index): categories and the reward lists.
 */
public class PromotionRewardsIndexResponseData implements Serializable {
    public String id;
    public List<PromotionRewardsCategoryData> categories;
    public List<PromotionRewardsIndexListData> rewards;
    public List<PromotionRewardsIndexListData> recommend;
    public List<PromotionRewardsIndexListData> hottest;
    public List<PromotionRewardsIndexListData> food;
    public List<PromotionRewardsIndexListData> best;
    public int level;
    /**
     * Reuses HKRewardsLevel.LevelBean, so each band carries alias, min and max as in that class.
     */
    public List<com.sollerex.yyrewards.bean.response.HKRewardsLevel.LevelBean> level_list;
}
