/*
 * Holds the receipt returned after paying a merchant: payment number, merchant name and logo,
 * amount paid, discount, points, remaining balance, time and the voucher given.
 */
package com.calderio.yywalletcomponent.bean.response;

import java.io.Serializable;

/**
 * The receipt of a payment to a merchant.
 */
public class PaymentFromBusinessResponseData implements Serializable {
    public String pay_no;
    public String employer_name;
    public String employer_logo;
    public String final_amount;
    public String discount_amount;
    public String points;
    public String balance;
    public String created_at;
    public VoucherResponseData voucher;
}
