/*
 * Plain holder of an attachment's display name and its url, both strings.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 岗位附件（文件名与地址）
 */
public class CompanyAttachment {
    public String name;
    public String url;
}
