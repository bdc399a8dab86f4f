/*
 * Models a page of part-time jobs as a list of entries, each with job, employer, place, timing,
 * pay and status fields plus a weather object.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's part-time jobs (schedule or history).
 */
public class PartTimeCompleteJobData implements Serializable {
    /**
     * Stays null until filled, so a missing list must be handled by callers.
     */
    public List<PartTimeCompleteJobListData> list;

    public static class PartTimeCompleteJobListData implements Serializable {
        public String job_id;
        public String s_id;
        public String job_title;
        public String job_image;
        public String client;
        public String employer_name;
        public String industry_name;
        public String address;
        public String direction_url;
        public String date;
        public String time;
        public String start_date;
        public String end_date;
        public String checkin_time;
        public String checkout_time;
        /**
         * Rates, salary and deduction come as text, so they must be parsed before any arithmetic
         * or comparison.
         */
        public String job_hour_rate;
        public String job_unit;
        public String job_fixed_salary;
        public String salary;
        public String estimated_salary;
        public String deduction;
        public String vip;
        /**
         * work_status is the raw status, and work_status_text is the text to show for it.
         */
        public String work_status;
        public String work_status_text;
        public String explain;
        public String yycircle_check;
        public boolean can_review;
        /**
         * Stays null when the reply has no weather, so check it before reading icon.
         */
        public Weathers weathers;
    }

    public static class Weathers implements Serializable {
        /**
         * Weather icon code of the job day; 0 = none.
         */
        public int icon;
    }
}
