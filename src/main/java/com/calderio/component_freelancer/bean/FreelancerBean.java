package com.calderio.component_freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A freelancer in a list (newly joined, popular, a category, search results, saved).
 */
public class FreelancerBean implements Serializable {
    public String id;
    public String name;
    public String avatar;
    public String photo;
    public String signature;
    public String is_like;
    public String likes_count;
    public int review_count;
    public float review_rating;
    public List<IdNameBean> category;

    public static class IdNameBean implements Serializable {
        public String id;
        public String name;
    }
}
