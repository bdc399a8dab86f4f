/*
 * Carries the result of paying for a reward with points: the promotion, its cover, total points,
 * validity dates, order number and redeemable count, all as strings.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of paying a reward with points (POST /new-rewards/pay).
 */
public class PayPointResponseData implements Serializable {
    public String promotion_id;
    public String title;
    public String cover_image;
    public String total_point;
    public String start_date;
    public String end_date;
    public String created_at;
    public String order_no;
    public String redeemable_count;
}
