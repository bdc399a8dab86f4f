package com.calderio.yywalletcomponent.bean.response;

/**
 * Status, code and message envelope of the scan-business-code answer.
 */
public class ScanFromBusinessResponseBean {
    public String status;
    public ScanFromBusinessData data;
    public String code;
    public String message;
}
