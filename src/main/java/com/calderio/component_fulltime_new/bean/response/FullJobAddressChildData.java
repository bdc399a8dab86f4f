/*
 * One area under a top-level place, linked back by parent_id.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 地址：地区（子级）
 */
public class FullJobAddressChildData implements Serializable {
    public String id;
    public String parent_id;
    public String name;
}
