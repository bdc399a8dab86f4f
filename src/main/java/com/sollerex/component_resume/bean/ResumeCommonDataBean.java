package com.sollerex.component_resume.bean;

/**
 * A section's title row (key, url, names, add = "1" when entries can be added), the summary, and
 * the entries of the free-text sections (title / description, name / level, year, url).
 */
public class ResumeCommonDataBean extends ResumeMultiBean {

    public String url;
    public String add;
    public String title;
    public String description;
    public String name;
    public String level;
    public String year;
    public boolean isSelected;
}
