/*
 * Holds one received-transfer record, naming the payer by id, name and avatar.
 */
package com.sollerex.component_yypay.bean.response;

public class TransReceiveHistory {

    public String id;
    public String payer_member_id;
    public String created_at;
    public String amount;
    public String payer_avatar;
    public String payer_member_name;
}
