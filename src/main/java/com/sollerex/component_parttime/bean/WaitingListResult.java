/*
 * Response shape of the user's waiting-list jobs: a single list of entries, each carrying the
 * job's display data and its waiting state.
 */
package com.sollerex.component_parttime.bean;

import java.util.List;

/**
 * The user's waiting-list jobs.
 */
public class WaitingListResult {
    public List<WaitingBean> list;

    public static class WaitingBean {
        /**
         * job_id is an int here, while JobAdapterBean keeps it as a String.
         */
        public int job_id;
        public String job_image;
        public String job_industry_name;
        public String job_employer_company_name;
        public String job_title;
        /**
         * Start and end are numbers here, while JobAdapterBean takes them as strings and parses
         * the start for groupDate.
         */
        public long job_start_date;
        public long job_end_date;
        public String job_address;
        public String job_hour_rate;
        /**
         * waiting_state is the numeric state, and waiting_state_name is its display text.
         */
        public int waiting_state;
        public String waiting_state_name;
        public String job_estimated_salary;
        public String job_unit;
        public String estimated_salary;
        public String vip;
    }
}
