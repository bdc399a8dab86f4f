/*
 * A recruiter summary with avatar, name, position and company, reused by jobs, companies and
 * interviews.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 招聘者
 */
public class FullJobHomeResponseRecruiterData implements Serializable {
    public String id;
    public String avatar;
    public String name;
    public String position;
    public String company;
}
