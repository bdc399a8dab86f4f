/*
 * One page of reviews in data, with count and a boolean is_review.
 */
package com.calderio.component_fulltime.bean.response;

import java.util.List;

/**
 * Desc   : 公司评价的一页；is_review 表示当前用户是否已评价
 */
public class CompanyReviewResult {
    public boolean is_review;
    public int count;
    public List<CompanyReviewBean> data;
}
