/*
 * A page of reviews reusing the detail's review type, plus string counters, the average rate, and
 * the can_reviews flag with its explanation.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class ReviewListResponseData {

    public String curPage;
    public String countPage;
    public String pageSize;
    public String count;
    public String reviews_count;
    public String avg_rate;
    public String can_reviews;
    public String can_reviews_explain;
    public List<PromotionDetailResponseData.ReviewsData> data;

}
