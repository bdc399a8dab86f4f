/*
 * An id/name pair used for job tags and detail highlights.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 职位标签/福利亮点
 */
public class FullJobHomeKeywords implements Serializable {
    public String id;
    public String name;
}
