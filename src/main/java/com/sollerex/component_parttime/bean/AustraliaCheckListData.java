/*
 * Holds one job entry as public string fields covering employer, pay, day and time, check-in and
 * check-out times, coordinates and image, with no behaviour or checks of its own.
 */
package com.sollerex.component_parttime.bean;

public class AustraliaCheckListData {

    public String employer_name;
    public String job_address;
    public String job_day;
    public String hourly_rate;
    public String job_id;
    public String estimated_salary;
    public String job_time;
    public String job_title;
    public String s_id;
    public String member_id;
    public String checkin_time;
    public String checkout_time;
    public String check_in_range;
    public String job_image;
    public String job_longitude;
    public String job_latitude;
    public String job_industry_name;
}
