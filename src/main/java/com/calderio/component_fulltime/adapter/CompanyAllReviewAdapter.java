/*
 * Shows every review of a company with exactly the row of CompanyReviewAdapter, adding nothing of
 * its own.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.bean.response.CompanyReviewBean;

import java.util.List;

/**
 * 全部公司评价页的列表（与公司主页的最近评价同一行样式）。
 */
public class CompanyAllReviewAdapter extends CompanyReviewAdapter {

    public CompanyAllReviewAdapter(List<CompanyReviewBean> data) {
        super(data);
    }
}
