/*
 * Holds one reward of the member's list. The same fields serve reward rows and voucher rows: point
 * and original_point for rewards, original_value for vouchers.
 */
package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * A reward of the member's list (active / used / expired; GET /new-rewards/my).
 */
public class PromotionRewardsActiveResponseData implements Serializable {
    public String id;
    public String exchange_id;
    public String member_exchange_id;
    public String wogi_id;
    public String wogi_card_url;
    /**
     * RewardsExpiredAdapter shows type 2 as a voucher row and any other value as a reward row.
     */
    public int type;
    public String title;
    public String point;
    public String original_point;
    public String original_value;
    public String used_at;
    public String start_date;
    public String end_date;
    public String image;
}
