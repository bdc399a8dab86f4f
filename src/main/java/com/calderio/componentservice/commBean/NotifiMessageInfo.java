/*
 * Carries one page of notifications for parsing a reply. The outer class has no fields of its own;
 * the entries sit in PageDataes as a list of ListBean, and each entry may carry a DataBean with
 * the job details. Most fields are private and read through getters, while a few are public and
 * read directly.
 */
package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of notifications.
 */
public class NotifiMessageInfo implements Serializable {

    public static class PageDataes implements Serializable {
        /**
         * Stays null until filled; getList returns the field itself, so callers must handle a
         * missing list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String title;
            private String content;
            private String time;
            private String type;
            /**
             * The read flag is text, not a boolean, so callers compare strings to test it.
             */
            private String is_read;
            private String job_id;
            /**
             * Public, unlike the fields around it, and it has no getter, so it is read and written
             * directly.
             */
            public String notifications_id;
            /**
             * Job details of the notification; they stay null unless the payload fills them, so
             * check before calling their getters.
             */
            private DataBean data;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getJob_id() {
                return job_id;
            }

            public DataBean getData() {
                return data;
            }

            public static class DataBean implements Serializable {
                private String job_title;
                private String job_address;
                private String job_start_date;
                private String job_hour_rate;
                private String job_contact_name;
                private String job_contact_no;
                private String checkin_time;
                /**
                 * These two are public and have no getters, unlike the private fields above them.
                 */
                public String job_unit;
                public String full_time_job_id;

                public String getJob_title() {
                    return job_title;
                }

                public String getJob_address() {
                    return job_address;
                }

                public String getJob_start_date() {
                    return job_start_date;
                }

                /**
                 * The only setter in this class, so the start date can be replaced after the bean
                 * has been filled.
                 */
                public void setJob_start_date(String job_start_date) {
                    this.job_start_date = job_start_date;
                }

                public String getJob_hour_rate() {
                    return job_hour_rate;
                }

                public String getJob_contact_name() {
                    return job_contact_name;
                }

                public String getJob_contact_no() {
                    return job_contact_no;
                }

                public String getCheckin_time() {
                    return checkin_time;
                }
            }
        }
    }
}
