/*
 * A top-level place whose child list holds its areas, each pointing back through parent_id.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 地址：国家/城市及其地区
 */
public class FullJobAddressResponseData implements Serializable {
    public String id;
    public String name;
    public List<FullJobAddressChildData> child;
}
