/*
 * Wraps a redeemed voucher's data with the reply's code and message.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of a voucher redemption.
 */
public class ConvertRedemptionResponseBean implements Serializable {
    public String code;
    public String message;
    public ConvertRedemptionResponseData data;
}
