/*
 * Wrapper around the list of job locations, with code and message.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 全职岗位地址列表
 */
public class FullTimeLocationListResponseBean {
    public String code;
    public String message;
    public List<FullTimeLocationListResponseData> data;
}
