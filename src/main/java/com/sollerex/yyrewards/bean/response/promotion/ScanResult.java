package com.sollerex.yyrewards.bean.response.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * The redemption once the merchant has scanned the member's code: what was redeemed, when and where.
 */
public class ScanResult implements Serializable {
    public String redeem_at;
    public String title;
    public String cover_image;
    public String time;
    public String price;
    public String original_price;
}
