/*
 * Holds a promotion code, its code type and an associated URL.
 */
package com.calderio.promotionscomponent.bean.response;

public class MyPromotionCode {

    public String code_type;
    public String code;
    public String url;


}
