/*
 * Plain holder for one search result: an int type, avatar, name and id.
 */
package com.calderio.imcomponent.bean;

public class SearchFirendGroup {


    public int type;
    public String avatar;
    public String name;
    public String id;
}
