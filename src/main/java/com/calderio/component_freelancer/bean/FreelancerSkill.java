package com.calderio.component_freelancer.bean;

import java.io.Serializable;

/**
 * A skill a freelancer can pick.
 */
public class FreelancerSkill implements Serializable {
    public String id;
    public String name;
    public String groupId;
    public String sort;
    public boolean isCheck;
}
