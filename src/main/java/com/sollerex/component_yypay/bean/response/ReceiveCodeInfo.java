/*
 * Holds an amount and remark, plus nested receiver and payer objects.
 */
package com.sollerex.component_yypay.bean.response;

public class ReceiveCodeInfo {

    public String amount;
    public ReceiverBean receiver;
    public PayerBean payer;
    public String remark;


    public static class ReceiverBean {

        /**
         * member_id is an int here, unlike the string ids used in most other beans.
         */
        public int member_id;
        public String nick_name;
        public String name;
        public String avatar;
        public String mobile;
    }

    /**
     * Payer side: only an int member id and a yypay string.
     */
    public static class PayerBean {

        public int member_id;
        public String yypay;
    }
}
