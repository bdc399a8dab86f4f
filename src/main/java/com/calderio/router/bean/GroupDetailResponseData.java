package com.calderio.router.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A news-feed group (circle) with its images, as the group detail and edit pages show it.
 */
public class GroupDetailResponseData implements Serializable {
    public GroupBean group;

    public static class GroupBean implements Serializable {
        public String id;
        public String name;
        public String description;
        /** "0" private, otherwise public. */
        public String publicity;
        public String category;
        public String location_id;
        public String location;
        public String created;
        public String member_count;
        public String founder_name;
        public String founder_news_feed_avatar;
        /** "3" founder, "2" admin, "0" not a member. */
        public String role;
        /** 1 when only admins may post. */
        public int only_admin;
        public List<ResourcesBean> resources;
    }

    public static class ResourcesBean implements Serializable {
        public String id;
        public String image;
    }
}
