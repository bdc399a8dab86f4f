package com.calderio.yywalletcomponent.bean.response;

/**
 * An enquiry about a GIRO withdrawal and its reply.
 */
public class SubmitGiroEnquiryResponseData {
    public String enquiry;
    public String enquiry_date;
    public String enquiry_reply;
    public String enquiry_reply_date;
}
