/*
 * Work experience entry read with Gson for the work_experience key; its months, years and every
 * other field are strings.
 */
package com.sollerex.component_resume.bean;

/**
 * One work experience entry.
 */
public class ResumeWorkExperienceBean extends ResumeMultiBean {

    public String job_title;
    public String organization;
    public String website;
    public String address;
    public String description;
    public String start_m;
    public String start_y;
    public String end_m;
    public String end_y;
    public String work_now;
}
