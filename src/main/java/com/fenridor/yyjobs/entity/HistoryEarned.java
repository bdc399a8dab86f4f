/*
 * Holds the decoded earnings-history reply as plain mutable beans with no logic: an outer status
 * envelope, a DataBeanX payload with paging figures and totals, and a list of DataBean job rows
 * under it. Getters return fields as stored and setters overwrite them, so nothing is checked or
 * derived here. ApiService.getHistoryEarned wraps DataBeanX in BaseBean rather than using this
 * outer class, so in that call the envelope fields come from BaseBean instead.
 */
package com.fenridor.yyjobs.entity;

import java.util.List;

public class HistoryEarned {

    /**
     * Primitive, so it reads 0 whenever the value was never set.
     */
    private int code;
    /**
     * Null until setData is called, so callers of getData must check it before reading any payload
     * field.
     */
    private DataBeanX data;
    private String message;
    private String status;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Payload with paging and totals; the counts are stored exactly as given, so nothing keeps
     * curPage within countPage or ties count to the size of the data list.
     */
    public static class DataBeanX {

        private int completeTotal;
        private int count;
        private int countPage;
        private int curPage;
        /**
         * The only fractional figure here, held as a double while every other counter is an int.
         */
        private double earned;
        private int pageSize;
        /**
         * Null until setData is called; getData hands back this same list object, so edits made
         * through it change this bean.
         */
        private List<DataBean> data;

        public int getCompleteTotal() {
            return completeTotal;
        }

        public int getCount() {
            return count;
        }

        public int getCountPage() {
            return countPage;
        }

        public int getCurPage() {
            return curPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public double getEarned() {
            return earned;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setCompleteTotal(int completeTotal) {
            this.completeTotal = completeTotal;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setCountPage(int countPage) {
            this.countPage = countPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public void setEarned(double earned) {
            this.earned = earned;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * One job row in the earned history; none of its fields is checked, and the int fields
         * read 0 when never set.
         */
        public static class DataBean {

            /**
             * These three fields are public and have no accessors, so they are read and written
             * directly rather than through get/set pairs like the rest.
             */
            public String job_estimated_salary;
            public String job_unit;
            public String estimated_salary;
            private String employer_logo;
            private String job_address;
            private String job_employer_company_name;
            /**
             * Start and end dates are ints while the hour rate below is a String, so rate values
             * need parsing before any arithmetic.
             */
            private int job_end_date;
            private String job_hour_rate;
            private int job_id;
            private String job_industry_name;
            private int job_start_date;
            private String job_title;
            private String job_image;
            private int s_id;
            private int work_status;
            /**
             * Has a getter and setter like the private fields, unlike the three public salary
             * fields above.
             */
            private String info;

            public String getEmployer_logo() {
                return employer_logo;
            }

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

            public int getS_id() {
                return s_id;
            }

            public int getWork_status() {
                return work_status;
            }

            public void setEmployer_logo(String employer_logo) {
                this.employer_logo = employer_logo;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setJob_address(String job_address) {
                this.job_address = job_address;
            }

            public void setJob_employer_company_name(String job_employer_company_name) {
                this.job_employer_company_name = job_employer_company_name;
            }

            public void setJob_end_date(int job_end_date) {
                this.job_end_date = job_end_date;
            }

            public void setJob_hour_rate(String job_hour_rate) {
                this.job_hour_rate = job_hour_rate;
            }

            public void setJob_id(int job_id) {
                this.job_id = job_id;
            }

            public void setJob_image(String job_image) {
                this.job_image = job_image;
            }

            public void setJob_industry_name(String job_industry_name) {
                this.job_industry_name = job_industry_name;
            }

            public void setJob_start_date(int job_start_date) {
                this.job_start_date = job_start_date;
            }

            public void setJob_title(String job_title) {
                this.job_title = job_title;
            }

            public void setS_id(int s_id) {
                this.s_id = s_id;
            }

            public void setWork_status(int work_status) {
                this.work_status = work_status;
            }
        }
    }
}
