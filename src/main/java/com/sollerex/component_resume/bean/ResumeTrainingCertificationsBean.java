/*
 * Training or certification entry that Gson reads for the training_certifications section key.
 */
package com.sollerex.component_resume.bean;

/**
 * One training or certification entry.
 */
public class ResumeTrainingCertificationsBean extends ResumeMultiBean {

    public String certification_name;
    public String organization;
    public String organization_status;
    public String end_year;
    public String description;
}
