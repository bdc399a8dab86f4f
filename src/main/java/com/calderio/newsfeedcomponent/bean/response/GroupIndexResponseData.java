package com.calderio.newsfeedcomponent.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * The groups home: the recommended categories and the most popular groups.
 */
public class GroupIndexResponseData implements Serializable {
    public List<GroupCategoryResponseData> group_category;
    public List<GroupData> group;

    public static class GroupData implements Serializable {
        public String id;
        public String name;
        public String description;
        public String category_name;
        public String cover;
        public String member_count;
        public String news_count;
        /** "0" private, otherwise public. */
        public String publicity;
        /** "0" not a member. */
        public String role;
    }
}
