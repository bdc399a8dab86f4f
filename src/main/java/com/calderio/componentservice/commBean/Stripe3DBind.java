package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Reply of a card hold (binding a card): status "succeeded" when done, or requiresAction with the clientSecret of the 3-D Secure check.
 */
public class Stripe3DBind implements Serializable {
    public int code;
    public String message;
    public String status;
    public String error;
    public boolean requiresAction;
    public String clientSecret;
    public String title;
    public String cover_image;
    public String total;
    public String points;
    public String more_redeem_num;
    public String more_redeem_text;
    public String start_date;
    public String end_date;
    public String promotion_id;
    public String paid_time;
    public String pay_method;
    public String transition_id;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
