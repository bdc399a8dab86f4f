/*
 * Holds picker data two levels deep: a category id and name, with JobType children that carry
 * their own selection flag.
 */
package com.calderio.component_fulltime_new.bean;

import java.util.List;
import java.io.Serializable;

/**
 * 分类及其子项（职位/行业/地区选择通用）
 */
public class JobCategories implements Serializable {
    public String id;
    public String category;
    public List<JobType> jobTypes;

    /**
     * Also Serializable, because serializing a JobCategories writes every JobType in jobTypes.
     */
    public static class JobType implements Serializable {
        public String id;
        public String parent_id;
        public String jobType;
        public String categoryName;
        public String typeGroupName;
        public boolean isSelected;
    }
}
