/*
 * Groups the classes of a part-time job list reply; JobInfo holds no data, JobBean holds the
 * result list, and each ResultBean is one job. ResultBean mixes private fields read through
 * getters with public fields used directly, and refers to Weathers, which is nested in JobBean
 * rather than in ResultBean.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * Part-time job lists.
 */
public class JobInfo implements Serializable {

    public static class JobBean implements Serializable {
        /**
         * With no setter, the list is filled only by deserialization, and getResult returns null
         * when none was set.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        /**
         * A part-time job in a list.
         */
        public static class ResultBean implements Serializable {
            /**
             * These nine private fields, job_id to job_hour_rate, have getters but no setters, so
             * callers can read but not change them.
             */
            private String job_id;
            private String job_title;
            private String job_image;
            private String job_address;
            private String job_employer_company_name;
            private String job_industry_name;
            private String job_start_date;
            private String job_end_date;
            private String job_hour_rate;
            /**
             * From here on fields are public with no getters; this text sits beside the private
             * raw job_hour_rate.
             */
            public String job_hour_rate_text;
            public String job_unit;
            public String job_estimated_salary;
            public String job_fixed_salary;
            public String estimated_salary;
            /**
             * A float, so fractional break lengths are kept.
             */
            public float job_break_hours;
            /**
             * 1 = breaks are paid.
             */
            public int paid_rest_break;
            public String client;
            public String cooperate;
            public String vip;
            public String red_packet;
            public String prize_packet;
            public String filling_soon;
            public String button_message;
            /**
             * These four are ints while client to filling_soon are Strings, so comparisons must
             * use the matching type.
             */
            public int is_full;
            public int has_incentive;
            public int deposit;
            public int topping;
            public Weathers weathers;

            public String getJob_id() {
                return job_id;
            }

            public String getJob_title() {
                return job_title;
            }

            public String getJob_image() {
                return job_image;
            }

            public String getJob_address() {
                return job_address;
            }

            public String getJob_employer_company_name() {
                return job_employer_company_name;
            }

            public String getJob_industry_name() {
                return job_industry_name;
            }

            public String getJob_start_date() {
                return job_start_date;
            }

            public String getJob_end_date() {
                return job_end_date;
            }

            public String getJob_hour_rate() {
                return job_hour_rate;
            }
        }

        public static class Weathers implements Serializable {
            /**
             * Weather icon code of the job day; 0 = none.
             */
            public int icon;
        }
    }
}
