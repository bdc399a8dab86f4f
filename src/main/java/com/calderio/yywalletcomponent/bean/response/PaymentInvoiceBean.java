package com.calderio.yywalletcomponent.bean.response;

/**
 * A monthly payment invoice (or salary bill) entry.
 */
public class PaymentInvoiceBean {
    public String date;
    public String amount;
    public String count;
}
