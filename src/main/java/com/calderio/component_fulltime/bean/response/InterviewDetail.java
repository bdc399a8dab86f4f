/*
 * Implements Serializable, so a whole interview can be passed in a Bundle. It covers the job, the
 * method and place, date options and the rejection or failure details.
 */
package com.calderio.component_fulltime.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Desc   : 面试详情；interviews_method 1 现场 2 线上 3 电话；status 1/6 待处理、3 已安排、其余为已完成，决定显示哪一个详情页
 */
public class InterviewDetail implements Serializable {
    public String id;
    /**
     * status is an int here but a String in InterviewList.InterviewBean.
     */
    public int status;
    public String status_text;
    public String title;
    public String logo;
    public String employer_name;
    public String post_time;
    public String job_address;
    public String max_salary;
    public String min_salary;
    public String salary_type;
    /**
     * interviews_method is a String, so the method numbers must be compared as strings.
     */
    public String interviews_method;
    public String online_link;
    public String interview_address;
    public String zip_code;
    public String contact_person;
    public String contact_number;
    public String interview_date;
    /**
     * Candidate dates are kept in a list, apart from the single interview_date.
     */
    public List<String> interview_date_options;
    public String failed_time;
    public String remove_time;
    public String interview_reject_reason;
    public String interview_failled_reason;
}
