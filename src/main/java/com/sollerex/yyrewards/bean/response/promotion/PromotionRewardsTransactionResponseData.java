/*
 * Holds one reward purchase: the reward and its cover, points per item and total points, order
 * number, dates, status, amount and quantity, redemption code and buyer mobile.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A reward purchase (GET /new-rewards/transaction/detail).
 */
public class PromotionRewardsTransactionResponseData implements Serializable {
    public String id;
    public String title;
    public String cover_image;
    public String point;
    public String total_point;
    public String order_no;
    public String created_at;
    public String start_date;
    public String end_date;
    /**
     * Every field is a string, quantities and points included, so they must be parsed before any
     * arithmetic.
     */
    public String promotion_id;
    public String code;
    public String status;
    public String amount;
    public String quantity;
    public String original_point;
    public String purchase_date;
    public String purchase_mobile;
    public String wogi_id;
    public String wogi_card_url;
}
