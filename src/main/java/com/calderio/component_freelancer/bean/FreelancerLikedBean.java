package com.calderio.component_freelancer.bean;

/**
 * A member who liked a freelancer profile.
 */
public class FreelancerLikedBean {
    public String user_id;
    public String name;
    public String avatar;
    public float review_rating;
    public String like_at;
}
