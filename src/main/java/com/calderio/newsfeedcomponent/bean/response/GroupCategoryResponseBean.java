package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * The reply of the groups home (index) call.
 */
public class GroupCategoryResponseBean implements Serializable {
    public int code;
    public String message;
    public GroupIndexResponseData data;
}
