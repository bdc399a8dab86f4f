package com.calderio.component_freelancer.bean;

import java.io.Serializable;

/**
 * A category on the freelancer home (id "0" stands for "all categories").
 */
public class FreelancerCategoryBean implements Serializable {
    public String id;
    public String name;
    public String icon;
}
