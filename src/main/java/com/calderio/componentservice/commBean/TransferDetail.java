/*
 * Describes one transfer with amount and time as text, the sending member's names and avatar, and
 * the receiver's id, names and mobile.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * A money transfer between members.
 */
public class TransferDetail implements Serializable {
    public String id;
    public String amount;
    public String remark;
    public String created_at;
    public String member_name;
    public String nick_name;
    public String news_feed_avatar;
    public String receiver_member_id;
    public String receiver_member_name;
    public String receiver_nick_name;
    public String receiver_member_mobile;
}
