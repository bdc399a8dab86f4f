/*
 * Holds one education entry as form strings, with the level kept both as an id and as display
 * text.
 */
package com.calderio.component_fulltime_new.bean;


import java.io.Serializable;

/**
 * 创建简历：一段教育经历（编辑中）
 */
public class FullJobEducationBean implements Serializable {
    public String id;
    public String schoolNameStr;
    public String educationLevelId;
    public String educationLevelStr;
    public String majorStr;
    public String startFormattedPeriod;
    public String endFormattedPeriod;
    public String summaryStr;
}
