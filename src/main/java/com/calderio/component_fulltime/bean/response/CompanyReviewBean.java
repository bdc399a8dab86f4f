/*
 * Every field is a string, overall_score included, which CompanyReviewAdapter shows unchanged.
 */
package com.calderio.component_fulltime.bean.response;

/**
 * Desc   : 一条公司评价
 */
public class CompanyReviewBean {
    public String id;
    public String overall_score;
    public String outline;
    public String pro_content;
    public String con_content;
    public String created_at;
}
