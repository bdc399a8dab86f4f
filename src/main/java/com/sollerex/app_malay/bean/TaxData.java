package com.sollerex.app_malay.bean;

/**
 * Tax of one month and employer.
 */
public class TaxData {
    public String date;
    public String employer;
    public String total;
    public String tax;
}
