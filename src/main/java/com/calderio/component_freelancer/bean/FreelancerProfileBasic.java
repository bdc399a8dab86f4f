/*
 * Holds a profile's head: name, contact, avatar, photos, address, signature and summary, with like
 * and review figures. Unlike the list beans, is_like and like_count arrive here as int, not
 * String.
 */
package com.calderio.component_freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The head of a freelancer profile.
 */
public class FreelancerProfileBasic implements Serializable {
    public String user_id;
    public int self;
    public String name;
    public String email;
    public String avatar;
    public List<PhotoBean> photo;
    public String address;
    public String signature;
    public String summary;
    public int is_like;
    public int like_count;
    public int review_count;
    public float review_rating;

    public static class PhotoBean implements Serializable {
        public String id;
        public String url;
    }
}
