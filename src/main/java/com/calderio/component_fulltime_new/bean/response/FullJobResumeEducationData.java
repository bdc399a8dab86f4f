/*
 * One stored education entry; from and to are strings, and the level comes both as level_id and as
 * level text.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 在线简历：教育经历
 */
public class FullJobResumeEducationData implements Serializable {
    public String id;
    public String school;
    public String level_id;
    public String level;
    public String major;
    public String from;
    public String to;
    public String education_summary;
}
