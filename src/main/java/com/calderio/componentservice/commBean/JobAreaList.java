package com.calderio.componentservice.commBean;

import java.io.Serializable;
import java.util.List;

/**
 * A region and its areas, for the job area filter.
 */
public class JobAreaList implements Serializable {
    public String name;
    public List<ChildrenAreaData> children;

    public static class ChildrenAreaData implements Serializable {
        public String id;
        public String name;
        public String province_id;
    }
}
