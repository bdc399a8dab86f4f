/*
 * A group category's id and name; the constructor also lets client code build one directly.
 */
package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A group category.
 */
public class GroupCategoryResponseData implements Serializable {
    public String id;
    public String name;

    public GroupCategoryResponseData(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
