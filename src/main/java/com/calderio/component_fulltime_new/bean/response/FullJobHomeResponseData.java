/*
 * A page of job rows with a total count, returned by several list endpoints.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 职位列表分页
 */
public class FullJobHomeResponseData implements Serializable {
    public int count;
    public List<FullJobHomeListData> list;
    //未设置期望职位时服务端给出的提示
    public String expected_job_tips;
}
