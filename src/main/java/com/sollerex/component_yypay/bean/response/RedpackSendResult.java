/*
 * Summary of sent redpacks: member identity, send and refund totals as strings, int paging
 * counters, and one list page.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class RedpackSendResult {

    public String member_name;
    public String nick_name;
    public String member_avatar;
    public String news_feed_avatar;
    public String total_send;
    public String total_amount;
    public String refund_amount;
    public int count;
    public int pageSize;
    public int curPage;
    public int countPage;
    public List<ListBean> list;

    /**
     * One list row: money and refund_amount as strings, with quantity and receive as ints beside
     * sender names.
     */
    public static class ListBean {

        public String id;
        public String money;
        public String refund_amount;
        public int eangbao_type;
        public String target_type;
        public String send_member_member_name;
        public String send_member_nick_name;
        public int quantity;
        public int receive;
        public String created_at;

    }
}
