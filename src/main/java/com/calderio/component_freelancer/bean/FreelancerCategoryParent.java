package com.calderio.component_freelancer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A main category with its sub categories.
 */
public class FreelancerCategoryParent implements Serializable {
    public String id;
    public String name;
    public boolean isCheck;
    public List<FreelancerCategorySon> son;
}
