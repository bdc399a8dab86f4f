/*
 * Personal information entry that ResumeBasicEditorViewModel reads with Gson for the
 * personal_information key.
 */
package com.sollerex.component_resume.bean;

/**
 * The personal information entry.
 */
public class ResumePersonalInfoBean extends ResumeMultiBean {

    public String gender;
    public String birthday;
    public String nationality;
    public String marital_status;
    public String father_name;
    public String mother_name;
    public String passport_no;
    public String passport_date;
}
