/*
 * One page of the user's purchased promotions; unlike the other paged responses here, its paging
 * counters are ints. Each entry carries prices, dates, a cover, a title, an int status, refund
 * details and a review flag.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class MyPromotionResponseBean {

    public int curPage;
    public int countPage;
    public int pageSize;
    public int count;
    public List<MyPromotionBean> list;


    public static class MyPromotionBean {
        public String id;//购买后的id
        public String price;
        public String original_price;
        public String created_at;
        public String used_at;
        public String cover_image;
        public String title;
        public String promotion_id;//优惠券Id
        /**
         * status and refundable are ints, while the dates and prices stay strings.
         */
        public int status;
        public String refund_at;//退款日期
        public String refund_reason;
        public String refund_explain;
        public String time;
        public int refundable;
        public String refundable_explain; // 说明
        public String wogi_id;
        public String wogi_card_url;

        public boolean is_reviews;

    }
}
