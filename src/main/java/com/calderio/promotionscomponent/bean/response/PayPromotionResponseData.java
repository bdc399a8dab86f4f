/*
 * Payment result for a promotion: total, points, transition_id, pay method, start and end dates,
 * title, cover, paid time and the extra redeem fields, all strings. It implements Serializable so
 * it can be put into a Bundle or Intent.
 */
package com.calderio.promotionscomponent.bean.response;

import java.io.Serializable;

public class PayPromotionResponseData implements Serializable{

    public String promotion_id;
    public String points;
    public String total;
    public String transition_id;
    public String pay_method;
    public String start_date;
    public String end_date;
    public String title;
    public String cover_image;
    public String paid_time;
    public String is_yypay;
    public String more_redeem_num;
    public String more_redeem_text;

}
