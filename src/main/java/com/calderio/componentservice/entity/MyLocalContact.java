package com.calderio.componentservice.entity;

import java.io.Serializable;

/**
 * A phone contact, and whether (and as which member) it is registered in the app.
 */
public class MyLocalContact implements Serializable {
    public String name;
    public String phone;
    /**
     * All numbers of the contact, comma separated.
     */
    public String phones;
    public boolean app_member;
    public String member_id;
    public String member_name;
    public String nick_name;
    public String avatar;
}
