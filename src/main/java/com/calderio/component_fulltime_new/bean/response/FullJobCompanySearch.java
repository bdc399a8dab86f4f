/*
 * One row type shared by company search and the block list, so one adapter serves both.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 公司搜索/屏蔽列表的一行；status 0 未屏蔽，1 已屏蔽
 */
public class FullJobCompanySearch implements Serializable {
    public String id;
    public String logo;
    public String short_name;
    public int status;
}
