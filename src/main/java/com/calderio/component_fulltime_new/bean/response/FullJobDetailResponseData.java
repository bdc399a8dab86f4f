/*
 * Full detail of one job, reusing the list types for the recruiter, the company and the highlight
 * tags.
 */
package com.calderio.component_fulltime_new.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;

import java.util.List;
import java.io.Serializable;

/**
 * 职位详情
 */
public class FullJobDetailResponseData implements Serializable {
    public String id;
    public String title;
    /**
     * salary_type is an int code and salary is a separate string.
     */
    public int salary_type;
    public String salary;
    public String experience;
    /**
     * Education here is an id/name pair, unlike the plain education string in the chat job header.
     */
    public IdNameBean education;
    public String districts;
    public String address;
    public String description;
    public String updated_at;
    //"0" 未投递
    public String apply;
    //"0" 未收藏
    public String collect;
    public FullJobHomeResponseRecruiterData recruiter;
    public FullJobHomeResponseCompanyData company;
    public List<FullJobHomeKeywords> highlights;
}
