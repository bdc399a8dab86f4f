package com.sollerex.component_resume.bean;

/**
 * One skill with its strength.
 */
public class ResumeSkillBean extends ResumeMultiBean {

    public String skill_name;
    public String strength;
    public String description;
}
