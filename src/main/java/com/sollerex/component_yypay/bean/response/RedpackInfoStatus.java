/*
 * Status, target type, id and sender identity, plus remark and a cover, for one redpack.
 */
package com.sollerex.component_yypay.bean.response;

public class RedpackInfoStatus {

    public int status;
    public int target_type;
    public String eangbao_id;
    public String send_member_member_name;
    public String send_member_nick_name;
    public String send_member_member_avatar;
    public String send_member_news_feed_avatar;
    public String remark;
    public CoverBean cover;


    /**
     * Separate from RedpackDetail.CoverBean despite identical fields, and not Serializable.
     */
    public static class CoverBean {

        public String cover;
        public String opened;
    }
}
