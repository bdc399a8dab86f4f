package com.sollerex.component_resume.bean;

/**
 * The profile row: photo, name, headline and contact details.
 */
public class ResumeProfileBean extends ResumeMultiBean {

    public String avatar;
    public String full_name;
    public String email;
    public String phone;
    public String headline;
    public String website;
    public String address;
}
