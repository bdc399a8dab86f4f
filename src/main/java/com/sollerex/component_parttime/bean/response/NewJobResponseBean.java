/*
 * Models a job list response in which code, status and message are strings and data is a list of
 * job entries. The entries are mostly strings, and a few numeric fields carry initial values that
 * stay unless assigned.
 */
package com.sollerex.component_parttime.bean.response;

import java.util.List;

public class NewJobResponseBean {

    public String code;
    public String status;
    public String message;
    public List<NewJobResponseData> data;

    public static class NewJobResponseData {

        public String job_estimated_salary;
        public String job_title;
        public String job_image;
        public String job_hour_rate;
        public String job_address;
        public String estimated_salary;
        public String client;
        public String job_longitude;
        public String job_latitude;
        public String job_industry_name;
        public String job_employer_company_name;
        public String job_zip;
        public String job_start_date;
        public String job_end_date;
        public String job_id;
        public String job_unit;
        public String vip;
        public String job_geolocation;
        public float job_break_hours = 0;//休息时间
        /**
         * An unset paid_rest_break reads as -1, which sets it apart from a real 0. Full starts at
         * 0, so an unset value looks the same as a real 0.
         */
        public int paid_rest_break = -1;
        public int full = 0;
    }
}
