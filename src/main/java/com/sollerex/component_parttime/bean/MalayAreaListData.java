package com.sollerex.component_parttime.bean;

/**
 * A Malay / Britain job area.
 */
public class MalayAreaListData {
    public String id;
    public String name;
    public String region;
}
