/*
 * Summary of received redpacks: member identity and totals as strings, int paging counters, and
 * one list page.
 */
package com.sollerex.component_yypay.bean.response;

import java.util.List;

public class RedpackReceiveResult {

    public String member_name;
    public String member_nick_name;
    public String member_avatar;
    public String news_feed_avatar;
    public String total_send;
    public String total_amount;
    public String luckiest_count;
    /**
     * count, pageSize, curPage and countPage are ints, unlike the string totals above.
     */
    public int count;
    public int pageSize;
    public int curPage;
    public int countPage;
    public List<ListBean> list;

    /**
     * One list row: int eangbao_type but string target_type, with sender names and creation time.
     */
    public static class ListBean {

        public String id;
        public String receive_money;
        public int eangbao_type;
        public String target_type;
        public String send_member_member_name;
        public String send_member_nick_name;
        public String created_at;
    }
}
