package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * The amount to pay after a promotion code: the discount and what is left to pay.
 */
public class PayAmountResponseData implements Serializable {
    public String amount;
    public String discount;
    public String final_amount;
}
