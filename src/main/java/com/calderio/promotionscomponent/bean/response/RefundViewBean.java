/*
 * Data for a refund view: ids and counts as ints, prices and text as strings, plus a list of
 * refund reasons, each with a type and an explanation. The class and its nested type both
 * implement Serializable.
 */
package com.calderio.promotionscomponent.bean.response;

import java.io.Serializable;
import java.util.List;

public class RefundViewBean implements Serializable{

    public int id;
    public int promotion_id;
    public String title;
    public String pay_method;
    public String cover_image;
    public String price;
    public String code;

    public String original_price;
    public int more_redeem_num;
    public String more_redeem_text;
    public int quantity;
    public String time;
    public List<ReasonListBean> reason_list;


    public static class ReasonListBean implements Serializable {

        public String type;
        public String explain;


    }
}
