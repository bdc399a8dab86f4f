package com.sollerex.app_malay.bean;

/**
 * A customer service channel, its opening hours and its WhatsApp contact (customer-service/index).
 */
public class MalayCustomServiceBean {
    public String id;
    public String name;
    public String start_time;
    public String end_time;
    public String description;
    public String contact;
}
