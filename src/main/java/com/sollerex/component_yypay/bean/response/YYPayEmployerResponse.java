/*
 * Holds one merchant entry with address, logo, distance and promotions; it implements Serializable
 * so it can be written with Java serialization.
 */
package com.sollerex.component_yypay.bean.response;

import com.calderio.componentservice.commBean.YYPayPromotionInfo;

import java.io.Serializable;
import java.util.List;

public class YYPayEmployerResponse implements Serializable {

    public String employer_id;
    public String employer_address;
    public String employer_name;
    public String distance;
    public String employer_logo;
    public String code;
    /**
     * Uses the shared YYPayPromotionInfo type from the component service.
     */
    public List<YYPayPromotionInfo> promotion;
}
