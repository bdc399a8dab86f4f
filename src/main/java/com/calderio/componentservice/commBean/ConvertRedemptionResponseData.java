/*
 * Holds one redeemed voucher's fields as plain Strings, its price and redemption time included.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A redeemed voucher.
 */
public class ConvertRedemptionResponseData implements Serializable {
    public String title;
    public String image;
    public String price;
    public String redemption_no;
    public String redeem_at;
}
