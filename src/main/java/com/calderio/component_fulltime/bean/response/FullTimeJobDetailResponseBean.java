/*
 * Response wrapper holding code, message and the job detail in data.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 全职岗位详情
 */
public class FullTimeJobDetailResponseBean {
    public String code;
    public String message;
    public FullTimeJobDetailResponseData data;
}
