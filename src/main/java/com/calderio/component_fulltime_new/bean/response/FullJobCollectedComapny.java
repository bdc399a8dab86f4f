/*
 * One saved company row; staff size arrives as separate min and max strings.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 收藏的公司
 */
public class FullJobCollectedComapny implements Serializable {
    public String id;
    public String logo;
    public String short_name;
    public String staff_size_min;
    public String staff_size_max;
}
