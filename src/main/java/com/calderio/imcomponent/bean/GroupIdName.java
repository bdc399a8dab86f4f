package com.calderio.imcomponent.bean;

/**
 * A group's id, name and member count as carried by a group notice.
 */
public class GroupIdName {

    public String groupId;
    public String groupName;
    public String memCount;

    public GroupIdName(String groupId, String groupName, String memCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memCount = memCount;
    }
}
