/*
 * An id/name pair for one industry of an expected job.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 期望行业
 */
public class ResumeIndustry implements Serializable {
    public String id;
    public String name;
}
