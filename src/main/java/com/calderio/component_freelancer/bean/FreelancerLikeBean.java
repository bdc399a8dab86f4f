package com.calderio.component_freelancer.bean;

/**
 * A like or unlike of a freelancer or project, sent between the pages that show it
 * ("event_freelancer_like_freelancer_or_project") so that each shows the new state.
 */
public class FreelancerLikeBean {
    public int position;
    public String id;
    public String name;
    public boolean isLikeFreelancerProject;
    public boolean isLike;
    public int likeCount;
    public boolean isNewlyJoined;
    public String is_like;
    public String likes_count;
}
