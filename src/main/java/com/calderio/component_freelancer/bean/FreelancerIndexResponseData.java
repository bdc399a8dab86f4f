package com.calderio.component_freelancer.bean;

import java.util.List;

/**
 * The freelancer home: the member's own freelancer state (first visit, profile to fill up), the
 * categories, newly joined and popular freelancers and projects to like.
 */
public class FreelancerIndexResponseData {
    public UserBean user;
    /** "1" on the member's first visit. */
    public String first;
    /** "1" while the member's freelancer profile still has to be filled up. */
    public String fill_up;
    public List<FreelancerCategoryBean> category;
    public List<FreelancerBean> newly;
    public List<FreelancerProjectBean> project;
    public List<FreelancerBean> popular;

    public static class UserBean {
        public String user_id;
    }
}
