/*
 * One stored work entry; industry and category are id/name pairs, while the period is two plain
 * strings, from and to.
 */
package com.calderio.component_fulltime_new.bean.response;

import com.calderio.componentservice.commBean.IdNameBean;
import java.io.Serializable;

/**
 * 在线简历：工作经历
 */
public class FullJobResumeWorkExperienceData implements Serializable {
    public String id;
    public String company;
    public IdNameBean industry;
    public IdNameBean category;
    public String from;
    public String to;
    public String responsibility;
}
