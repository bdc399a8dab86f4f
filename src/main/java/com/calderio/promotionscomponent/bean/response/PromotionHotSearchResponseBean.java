/*
 * Status, code and message envelope whose data is a list of hot search terms as strings.
 */
package com.calderio.promotionscomponent.bean.response;

import java.util.List;

public class PromotionHotSearchResponseBean {

    public String status;
    public String code;
    public String message;
    public List<String> data;


}
