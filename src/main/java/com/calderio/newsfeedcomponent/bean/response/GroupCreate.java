package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * The reply of creating or editing a group.
 */
public class GroupCreate implements Serializable {
    public int code;
    public String message;
    public Data data;

    public static class Data implements Serializable {
        public String group_id;
    }
}
