package com.sollerex.app_malay.bean;

/**
 * A customer service channel and its opening hours (customer-service/index).
 */
public class MalayCustomServiceBean {
    public String id;
    public String name;
    public String start_time;
    public String end_time;
    public String description;
}
