/*
 * One page of interviews with count. Each InterviewBean holds its fields as strings, status
 * included.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 面试邀请的一页（待处理、已安排、已完成共用）
 */
public class InterviewList {
    public int count;
    public List<InterviewBean> data;

    public static class InterviewBean {
        public String id;
        public String status;
        public String title;
        public String logo;
        public String employer_name;
        public String post_time;
        public String nearest;
        public String interview_date;
        public String max_salary;
        public String min_salary;
        public String salary_type;
    }
}
