/*
 * Both flags arrive as strings, so checks compare against string values, not ints.
 */
package com.calderio.component_fulltime_new.bean.response;


import java.io.Serializable;

/**
 * 简历完整性：resume "1" 需创建简历，expected "0" 未设置期望职位
 */
public class VerificationFullJobResumeResponseData implements Serializable {
    public String resume;
    public String expected;
}
