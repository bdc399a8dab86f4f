package com.sollerex.component_parttime.bean;

import java.util.List;

/**
 * Malay job areas and the area the user worked in last.
 */
public class MalayAreaData {
    public String latest_region;
    public List<MalayAreaListData> areas;
}
