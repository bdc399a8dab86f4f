/*
 * A listed project; ProjectMayLikeAdapter shows only the first image, reads is_like "1" as liked
 * and an empty likes_count as zero.
 */
package com.calderio.component_freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A freelancer project (portfolio entry) in a list.
 */
public class FreelancerProjectBean implements Serializable {
    public String id;
    public String name;
    public String description;
    public String user_id;
    public String user_name;
    public String avatar;
    public String is_like;
    public String likes_count;
    public List<String> images;
}
