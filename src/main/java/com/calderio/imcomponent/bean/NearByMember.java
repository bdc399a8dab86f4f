/*
 * Plain data holder for one member entry; only introduction gets a non-null default.
 */
package com.calderio.imcomponent.bean;

public class NearByMember {


    public int id;
    public String member_id;
    public String name;
    public int gender;
    public String introduction = "";
    public String distant;
    public String avatar;


}
