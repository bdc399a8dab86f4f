/*
 * Carries the job-list filter choices as one serializable object.
 */
package com.calderio.component_fulltime_new.bean;


import java.io.Serializable;

/**
 * 职位筛选条件
 */
public class FullJobFilterBean implements Serializable {
    //选中的薪资下标
    public int mSalarySelectPosition;
    /**
     * Both salary bounds default to 0 when they are unset.
     */
    public int salaryMin;
    public int salaryMax;
    //经验，逗号分隔
    public String experienceStr = "";
    //学历id，逗号分隔
    public String educationId = "";
    public int filterCount;
}
