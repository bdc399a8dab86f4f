package com.calderio.employeeprofilecomponent.bean.response;

/**
 * One red packet (eAngBao) of the member's list: what it is for, its value, the job's date and
 * time, and when it was given.
 */
public class RedPacketResponseDataList {
    public String id;
    public String title;
    public String face_value;
    public String job_date;
    public String job_time;
    public String created_at;
}
