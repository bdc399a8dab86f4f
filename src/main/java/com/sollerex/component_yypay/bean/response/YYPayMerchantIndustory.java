package com.sollerex.component_yypay.bean.response;

public class YYPayMerchantIndustory {

    public String industry_id;
    public String yypay_icon;
    public String industry_name;
    /**
     * Parsed as an int, so a missing key leaves it 0.
     */
    public int sort;
}
