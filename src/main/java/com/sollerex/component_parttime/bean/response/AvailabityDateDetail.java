package com.sollerex.component_parttime.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;

import java.util.List;

/**
 * Availability of one date: the record (id, type and time ranges), the jobs booked that day and the
 * employers the user is interested in.
 */
public class AvailabityDateDetail {
    /**
     * Empty when the day has no availability record.
     */
    public String id;
    /**
     * 1 available at the time ranges, 2 unavailable all day.
     */
    public int type;
    public List<TimeRange> date_value;
    public List<Job> jobs;
    public List<IdNameBean> employer;

    public static class TimeRange {
        public String start_time;
        public String end_time;
    }

    public static class Job {
        public String job_title;
        public String start_time;
        public String end_time;
    }
}
