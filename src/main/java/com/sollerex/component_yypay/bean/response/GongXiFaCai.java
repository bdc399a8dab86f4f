/*
 * Holds a boolean alert flag together with a url string.
 */
package com.sollerex.component_yypay.bean.response;

public class GongXiFaCai {

    public boolean alert;
    public String url;
}
