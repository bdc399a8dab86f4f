package com.calderio.employeeprofilecomponent.bean.response;

/**
 * A document the worker has to sign; agreement_protocol "2" means signed.
 */
public class YYCPDocumentsBean {
    public String id;
    public String title;
    public String url;
    public String agreement_protocol;
}
