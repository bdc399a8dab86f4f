/*
 * Serializable record of one redpack: sender identity, remark and amounts as strings, quantity,
 * opened, target_type and status as ints, plus a cover and a list of receive entries.
 */
package com.sollerex.component_yypay.bean.response;

import java.io.Serializable;
import java.util.List;

public class RedpackDetail implements Serializable {

    public String id;
    public String send_member_member_name;
    public String send_member_nick_name;
    public String send_member_member_avatar;
    public String send_member_news_feed_avatar;
    public String remark;
    public String amount;
    public String receive_money_count;
    public String receive_money;
    public CoverBean cover;
    public List<ReceiveBean> receive;
    public int quantity;
    public int opened;
    public int target_type;
    public int status;

    /**
     * Both nested classes implement Serializable. Without this, serializing a RedpackDetail would
     * throw NotSerializableException.
     */
    public static class CoverBean implements Serializable {

        public String cover;
        public String opened;
    }

    public static class ReceiveBean implements Serializable {

        public String created_at;
        public String member_name;
        public String nick_name;
        public String member_avatar;
        public String news_feed_avatar;
        public String receive_money;
    }
}
