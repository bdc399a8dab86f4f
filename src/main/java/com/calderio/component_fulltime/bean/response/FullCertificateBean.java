/*
 * images is a single String field, not a list.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 简历里的一张证书
 */
public class FullCertificateBean {
    public String id;
    public String resume_id;
    public String name;
    public String images;
}
