/*
 * One review entry; rate is kept as a string, not a number.
 */
package com.sollerex.component_yypay.bean.response;

public class GetDelicacyInvoiceResponseMemberReview {

    public String id;
    public String rate;
    public String to_member_id;
}
