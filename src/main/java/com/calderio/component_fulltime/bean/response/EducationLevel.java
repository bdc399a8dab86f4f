/*
 * Implements Serializable, so id and name pairs can be put into a Bundle.
 */
package com.calderio.component_fulltime.bean.response;

import java.io.Serializable;

/**
 * Desc   : 学历等级
 */
public class EducationLevel implements Serializable {
    public String id;
    public String name;
}
