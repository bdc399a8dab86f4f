/*
 * Holds one page of a reward's reviews, with paging, count, average rate and whether the member
 * may review, all as strings.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a reward's reviews.
 */
public class ReviewListResponseData implements Serializable {
    public String curPage;
    public String countPage;
    public String reviews_count;
    public String avg_rate;
    public String can_reviews;
    public String can_reviews_explain;
    public List<PromotionRewardsDetailResponseData.ReviewsData> data;
}
