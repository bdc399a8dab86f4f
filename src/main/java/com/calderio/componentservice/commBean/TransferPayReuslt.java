package com.calderio.componentservice.commBean;

import java.io.Serializable;

/**
 * Result of a transfer payment; source 1 = paid from a chat.
 */
public class TransferPayReuslt implements Serializable {
    public String id;
    public String amount;
    public String remark;
    public String receiver_member_name;
    public String receiver_nick_name;
    public int source;
}
