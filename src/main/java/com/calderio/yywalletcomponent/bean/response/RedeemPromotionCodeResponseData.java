package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * A redeemed promotion code. promo_type 1: discount_ratio (a fraction) up to discount_limit;
 * 2: the fixed discount_amount.
 */
public class RedeemPromotionCodeResponseData implements Serializable {
    public String promo_code;
    public String promo_type;
    public String discount_ratio;
    public String discount_limit;
    public String discount_amount;
}
