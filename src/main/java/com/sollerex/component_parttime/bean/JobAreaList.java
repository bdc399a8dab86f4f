package com.sollerex.component_parttime.bean;

import java.util.List;

/**
 * An area with its child areas (job list area filter).
 */
public class JobAreaList {
    public String id;
    public String name;
    public List<ChildrenAreaData> children;

    public static class ChildrenAreaData {
        public String id;
        public String name;
        public String province_id;
    }
}
