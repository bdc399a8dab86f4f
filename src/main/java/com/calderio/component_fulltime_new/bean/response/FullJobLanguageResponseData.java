/*
 * One language or nationality option; isSelected marks it in a picker list.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 语言/国籍选项
 */
public class FullJobLanguageResponseData implements Serializable {
    public String id;
    public String name;
    public boolean isSelected;
}
