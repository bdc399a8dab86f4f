/*
 * One job row reused across several job lists, with nested company, recruiter and tag data.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 职位列表的一行（找全职、收藏、投递、浏览记录）
 */
public class FullJobHomeListData implements Serializable {
    public String id;
    public String title;
    //0 面议，其余为 full_job_salary_type 的下标
    public int salary_type;
    public String salary;
    public String experience;
    public String district;
    public FullJobHomeResponseCompanyData company;
    public FullJobHomeResponseRecruiterData recruiter;
    public List<FullJobHomeKeywords> keywords;
    //投递状态，4 为不合适
    public int status;
    //职位状态，2 或 4 为已停止
    public int job_status;
    public String saved_at;
    //本地：分组日期与显示时间
    public String groupBy;
    public String show_hhmm;
}
