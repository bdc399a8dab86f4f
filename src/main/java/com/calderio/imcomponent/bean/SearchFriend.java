/*
 * Plain holder for one member search result with relation fields and no behaviour.
 */
package com.calderio.imcomponent.bean;

public class SearchFriend {


    public String member_avatar;
    public String member_name;
    public String member_id;
    public String relation_text;

    public int relation;
    public int follow_num;


}
