/*
 * Holds one education entry of a résumé as getEducationList returns it. The start and end are kept
 * as from and to strings, and the school's level is a nested EducationLevel.
 */
package com.calderio.component_fulltime.bean.response;

import java.io.Serializable;

/**
 * Desc   : 简历中的一段教育经历；studying 1 表示在读（没有结束日期）
 */
public class ResumeEducation implements Serializable {
    public String id;
    public String school;
    public String cert;
    public String from;
    public String to;
    public int studying;
    public String activities;
    public EducationLevel level;
}
