package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A merchant promotion usable with YY Pay; promo_type 1 shows in red.
 */
public class YYPayPromotionInfo implements Serializable {
    public int promo_type;
    public String promo_name;
    public String discount;
    public String min_spend;
    public String description;
    public String employer_logo;
    public String start_at;
    public String end_at;
}
