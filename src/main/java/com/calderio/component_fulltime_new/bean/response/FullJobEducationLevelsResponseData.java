/*
 * One education level; isSelected lets a picker mark its choices on these same objects.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 学历
 */
public class FullJobEducationLevelsResponseData implements Serializable {
    public String id;
    public String name;
    public boolean isSelected;
}
