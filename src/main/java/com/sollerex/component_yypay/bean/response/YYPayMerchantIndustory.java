/*
 * Holds one industry category with an icon, a name and an integer sort order.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class YYPayMerchantIndustory implements Serializable {

    public String industry_id;
    public String yypay_icon;
    public String industry_name;
    public int sort;
}
