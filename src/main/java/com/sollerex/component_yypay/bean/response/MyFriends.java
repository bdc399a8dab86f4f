/*
 * One friend entry: ids, avatar, follows, name and nickname, all strings.
 */
package com.sollerex.component_yypay.bean.response;

public class MyFriends {

    public String id;
    public String friend_id;
    public String friend_avatar;
    public String friend_follows;
    public String friend_name;
    public String friend_nick_name;
}
