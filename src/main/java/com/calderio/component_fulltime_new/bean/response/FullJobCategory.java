/*
 * A recursive node: child reuses this class, so one type holds every level.
 */
package com.calderio.component_fulltime_new.bean.response;

import java.util.List;
import java.io.Serializable;

/**
 * 职位分类：分类 -> 分组 -> 职位，各级同一结构
 */
public class FullJobCategory implements Serializable {
    public String id;
    public String name;
    public List<FullJobCategory> child;
}
