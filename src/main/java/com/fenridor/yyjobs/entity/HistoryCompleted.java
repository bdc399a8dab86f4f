/*
 * Only the nested DataBeanX carries data: the number of completed jobs, the total earned and a
 * list of job rows, each read through getters. The fields are private with no setters, so their
 * values come from deserialization by field name. Any key missing from the answer leaves 0, 0.0 or
 * null.
 */
package com.fenridor.yyjobs.entity;

import java.util.List;

/**
 * Completed jobs history. ApiService.getHistoryCompleted parses into BaseBean<DataBeanX>.
 */
public class HistoryCompleted {

    /**
     * One page of completed jobs with the totals.
     */
    public static class DataBeanX {

        private int completeTotal;
        /**
         * The total earned, as the answer gives it; it is not summed from the rows here.
         */
        private double earned;
        private List<DataBean> data;

        public int getCompleteTotal() {
            return completeTotal;
        }

        public double getEarned() {
            return earned;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One completed job; start and end are timestamps in seconds.
         */
        public static class DataBean {
            /**
             * These three fields are public and have no getters, unlike the private fields below;
             * the salary figures are kept as text.
             */
            public String job_estimated_salary;
            public String job_unit;
            public String estimated_salary;
            private String job_address;
            private String job_employer_company_name;
            /**
             * Seconds, as is job_start_date, so callers multiply by 1000L (a long, to avoid int
             * overflow) before building a millisecond time.
             */
            private int job_end_date;
            private String job_hour_rate;
            private int job_id;
            private String job_industry_name;
            private int job_start_date;
            private String job_title;
            private String job_image;
            /**
             * A numeric status code of the work record; its values are not defined in this class.
             */
            private int work_status;
            private String info;

            public String getInfo() {
                return info;
            }

            public String getJob_address() {
                return job_address;
            }

            public String getJob_employer_company_name() {
                return job_employer_company_name;
            }

            public int getJob_end_date() {
                return job_end_date;
            }

            public String getJob_hour_rate() {
                return job_hour_rate;
            }

            public int getJob_id() {
                return job_id;
            }

            public String getJob_image() {
                return job_image;
            }

            public String getJob_industry_name() {
                return job_industry_name;
            }

            public int getJob_start_date() {
                return job_start_date;
            }

            public String getJob_title() {
                return job_title;
            }

            public int getWork_status() {
                return work_status;
            }
        }
    }
}
