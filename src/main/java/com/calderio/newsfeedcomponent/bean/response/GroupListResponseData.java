/*
 * A page of groups: count plus a list of entries, each with id, name, description, cover, member
 * count, publicity and the viewer's role code.
 */
package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of groups.
 */
public class GroupListResponseData implements Serializable {
    public int count;
    public List<GroupResponseData> list;

    public static class GroupResponseData implements Serializable {
        public String id;
        public String name;
        public String description;
        public String cover;
        public String member_count;
        public String publicity;
        /** "3" founder, "2" admin, "1" member, "0" not a member. */
        public String role;
    }
}
