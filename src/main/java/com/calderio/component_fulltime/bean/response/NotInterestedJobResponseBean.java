/*
 * Holds only code and message, and carries no data.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 标记岗位不感兴趣的结果
 */
public class NotInterestedJobResponseBean {
    public String code;
    public String message;
}
