package com.calderio.component_freelancer.bean;

/**
 * One sub category in the profile category picker, with its main category.
 */
public class ProfileCategory {
    public String id;
    public String name;
    public boolean isCheck;
    public String groupId;
    public String groupName;

    @Override
    public String toString() {
        return "ProfileCategory{id=" + id + ", name=" + name + ", isCheck=" + isCheck + "}";
    }
}
