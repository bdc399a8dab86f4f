package com.sollerex.component_parttime.bean;

/**
 * Plain answer of job/waiting/affirm/alert: a waiting-list job that now has a free place, if any.
 */
public class WaitingStartJob {
    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public String job_id;
        public String job_title;
    }
}
