package com.sollerex.component_parttime.bean.response;

/**
 * A red packet someone won, shown as a scrolling banner on the job list.
 */
public class RedpackBanner {
    public String member_name;
    public String face_value;
}
