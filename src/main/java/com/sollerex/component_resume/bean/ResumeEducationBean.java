/*
 * Education entry that ResumeBasicEditorViewModel reads with Gson when the section key is
 * education.
 */
package com.sollerex.component_resume.bean;

/**
 * One education entry.
 */
public class ResumeEducationBean extends ResumeMultiBean {

    public String degree_name;
    public String organization;
    public String website;
    public String marks;
    public String description;
    /**
     * Start and end dates are kept as separate month and year strings.
     */
    public String start_m;
    public String start_y;
    public String end_m;
    public String end_y;
    public String address;
    public String pursuing;
}
