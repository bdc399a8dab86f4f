package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * A voucher given with a business payment.
 */
public class VoucherResponseData implements Serializable {
    public String title;
    public String image;
    public String redeem_start;
    public String redeem_end;
    public String original_value;
}
