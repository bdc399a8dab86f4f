/*
 * Every field here is a String, status included, so code must compare status with string values
 * such as "1", not ints.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 已申请的一个全职岗位；status 1 已申请 2 被拒绝 3 入选 4 面试邀请
 */
public class AppliedJobResponseListData {
    public String id;
    public String job_id;
    public String title;
    public String employer_name;
    public String employer_logo;
    public String apply_at;
    public String nearest;
    public String notice;
    public String status;
    public String reject_reason;
    public String created_at;
    public String max_salary;
    public String min_salary;
    public String salary_type;
}
