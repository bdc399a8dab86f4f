/*
 * A sub category by id and name, plus an isCheck flag.
 */
package com.calderio.component_freelancer.bean;

import java.io.Serializable;

/**
 * A sub category.
 */
public class FreelancerCategorySon implements Serializable {
    public String id;
    public String name;
    public boolean isCheck;
}
