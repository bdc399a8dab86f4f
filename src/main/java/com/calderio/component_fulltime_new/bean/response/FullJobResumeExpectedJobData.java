/*
 * One expected job: category, country and area as id/name pairs, a list of industries, and a
 * salary range kept as two strings.
 */
package com.calderio.component_fulltime_new.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;

import java.util.List;
import java.io.Serializable;

/**
 * 在线简历：期望职位
 */
public class FullJobResumeExpectedJobData implements Serializable {
    public String id;
    public IdNameBean category;
    public IdNameBean country;
    public IdNameBean area;
    public List<ResumeIndustry> industry;
    public String min_salary;
    public String max_salary;
}
