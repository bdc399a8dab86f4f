/*
 * Holds one banner with an integer type, an image, a title and a data string.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;

public class YYPayNearbyBanner implements Serializable {

    public String id;
    public int type;
    public String image;
    public String data;
    public String title;
}
