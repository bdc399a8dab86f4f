package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;

/**
 * A place a group can be set in.
 */
public class GroupLocationResponseData implements Serializable {
    public String id;
    public String name;
    public boolean isSelected;
}
