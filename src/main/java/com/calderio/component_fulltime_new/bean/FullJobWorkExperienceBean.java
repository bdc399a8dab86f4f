/*
 * Holds one work entry being edited; industry and job role each keep an id and a name, and the
 * period two formatted strings.
 */
package com.calderio.component_fulltime_new.bean;


import java.io.Serializable;

/**
 * 创建简历：一段工作经历（编辑中）
 */
public class FullJobWorkExperienceBean implements Serializable {
    public String id;
    public String companyNameStr;
    public String industryId;
    public String industryName;
    public String formattedPeriodStart;
    public String formattedPeriodEnd;
    public String jobRoleId;
    public String jobRoleName;
    public String jobDescriptionStr;
}
