/*
 * Recursive like the job category tree: child reuses this class for each level below.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 行业分类：分类 -> 行业
 */
public class FullJobIndustryResponseData implements Serializable {
    public String id;
    public String name;
    public List<FullJobIndustryResponseData> child;
}
