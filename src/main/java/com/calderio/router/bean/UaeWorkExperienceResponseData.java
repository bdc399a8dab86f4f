package com.calderio.router.bean;

import java.io.Serializable;

/**
 * A UAE work experience or uploaded document row (type tells which).
 */
public class UaeWorkExperienceResponseData implements Serializable {
    public String id;
    public String type;
    public String url;
    public String status;
    public String reject_reason;
    public String position;
    public String company;
    public String start_date;
    public String end_date;
}
