/*
 * Carries only a status code and message, with no payload.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 收藏岗位的结果
 */
public class SaveJobResponseBean {
    public String code;
    public String message;
}
