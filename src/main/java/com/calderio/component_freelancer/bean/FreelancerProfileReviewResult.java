/*
 * Holds the review count and rating with one page of main reviews, each carrying its replies in
 * sub_reviews. Both row types implement MultiItemEntity so a multi-type list adapter can lay main
 * reviews and replies out differently.
 */
package com.calderio.component_freelancer.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A page of the reviews of a freelancer: the main reviews, each with its replies.
 */
public class FreelancerProfileReviewResult {
    public int count;
    public float rating;
    public int self;
    public List<ListBean> list;

    public static class ListBean implements MultiItemEntity {
        public String id;
        public String reviewer_user_id;
        public String name;
        public String avatar;
        public String address;
        public String reviews;
        public float rating;
        public String created_at;
        public List<SubReview> sub_reviews;

        @Override
        public int getItemType() {
            // Must differ from SubReview's type, or main reviews and replies would share one
            // layout.
            return 191;
        }
    }

    public static class SubReview implements MultiItemEntity {
        public String id;
        public String main_review_id;
        public String reviewer_user_id;
        public String name;
        public String avatar;
        public String address;
        public String reviews;
        public String to_review_name;
        public String created_at;

        @Override
        public int getItemType() {
            // Must stay distinct from ListBean's value.
            return 192;
        }
    }
}
