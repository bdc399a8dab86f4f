/*
 * Holds one wallet history entry as public string fields, with job details in a nested MCData. The
 * class has no behaviour.
 */
package com.calderio.yywalletcomponent.bean.response;

public class EWalletHistoryV8 {

    public String id;
    public String sn;
    public String payment_status;
    public String incentive_date;
    public String point_name;
    public String employer_name;
    public String to_point_name;
    public String buyers_name;
    public String price;
    public String final_amount;
    public String num;
    public String service_amount;
    public String created_at;
    public String payment_by;
    public String type;
    public String invoice_image;
    public String description;
    /**
     * Nested job details. The top-level job_title and job_date are separate fields, and nothing
     * here keeps them in step with the ones inside this object.
     */
    public MCData job;
    public String name;
    public String list_pic;
    public String title;
    public String job_date;
    public String job_time;
    public String job_title;

    public static class MCData{
        public String job_title;
        public String job_date;
        public String employer;
        public String start_time;
        public String end_time;
    }
}
