/*
 * Plain holder for one friend entry: public fields only, including the boolean isCheck flag.
 */
package com.calderio.imcomponent.bean;

public class MyFriends {


    public String friend_avatar;
    public String friend_name;
    public String friend_nick_name;
    public String friend_id;

    public int friend_follows;
    public int id;
    public boolean isCheck;

}
