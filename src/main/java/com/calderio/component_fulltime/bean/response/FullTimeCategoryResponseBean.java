/*
 * Response wrapper whose data is the list of industries with code and message.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 全职行业分类列表
 */
public class FullTimeCategoryResponseBean {
    public String code;
    public String message;
    public List<FullTimeCategoryResponseData> data;
}
