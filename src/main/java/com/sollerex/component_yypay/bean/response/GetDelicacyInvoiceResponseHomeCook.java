/*
 * Holds a point name and title, plus one nested member.
 */
package com.sollerex.component_yypay.bean.response;

public class GetDelicacyInvoiceResponseHomeCook {

    public String point_name;
    public String title;
    public GetDelicacyInvoiceResponseMember member;
}
