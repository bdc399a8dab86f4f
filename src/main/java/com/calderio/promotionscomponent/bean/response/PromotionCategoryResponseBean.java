/*
 * Status, code and message envelope whose data is a list of promotion categories.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class PromotionCategoryResponseBean {

    public String status;
    public String code;
    public String message;
    public List<PromotionCategoryResponseData> data;


}
