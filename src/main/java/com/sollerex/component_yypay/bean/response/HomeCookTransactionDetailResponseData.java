/*
 * Flat detail record whose fields are all strings, including num, price and final_amount, so
 * callers parse before arithmetic.
 */
package com.sollerex.component_yypay.bean.response;

public class HomeCookTransactionDetailResponseData {

    public String type;
    public String name;
    public String title;
    public String num;
    public String final_amount;
    public String id;
    public String sn;
    public String list_pic;
    public String created_at;
    public String price;
}
