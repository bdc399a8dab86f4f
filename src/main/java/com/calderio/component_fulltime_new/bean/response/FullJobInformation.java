/*
 * One conversation row, flattened: the recruiter and company fields sit directly on it instead of
 * in nested objects.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 消息列表的一个对话
 */
public class FullJobInformation implements Serializable {
    public String id;
    public String recruiter_id;
    public String job_id;
    public String recruiter_avatar;
    public String recruiter_name;
    public String company_name;
    public String position;
    public String content;
    public String created_at;
    /**
     * unread_count is a string, so it must be parsed before any numeric check.
     */
    public String unread_count;
}
