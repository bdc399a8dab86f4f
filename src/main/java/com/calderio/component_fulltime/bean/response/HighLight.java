/*
 * A highlight carries only its display name.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 岗位亮点标签
 */
public class HighLight {
    public String name;
}
