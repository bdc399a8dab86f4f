/*
 * One interview invitation: time, type, address or online link, contact number, and the company,
 * inviter and job it concerns, used by both the list and the detail call.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 面试邀请详情
 */
public class FullJobInterviewDetail implements Serializable {
    public String id;
    public String interview_time;
    public String type;
    public String address;
    public String contact_number;
    public String online_link;
    public FullJobHomeResponseCompanyData company;
    public FullJobHomeResponseRecruiterData inviter;
    public FullJobHomeListData job;
}
