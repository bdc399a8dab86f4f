package com.sollerex.component_resume.bean;

/**
 * One language with its spoken and written proficiency.
 */
public class ResumeAddLanguageBean extends ResumeMultiBean {

    public String title;
    public String spoken;
    public String written;
    public boolean isSelected;
}
