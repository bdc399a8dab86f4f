/*
 * Project entry read with Gson for the projects key; its dates are split into month and year
 * strings.
 */
package com.sollerex.component_resume.bean;

/**
 * One project entry.
 */
public class ResumeProjectsBean extends ResumeMultiBean {

    public String project_name;
    public String project_url;
    public String team_size;
    public String description;
    public String start_m;
    public String start_y;
    public String end_m;
    public String end_y;
}
