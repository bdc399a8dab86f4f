/*
 * Binds one review per row by copying five string fields into text views, with no formatting and
 * no click handling.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.CompanyReviewBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 公司评价：评分、概要、优点、缺点与日期。公司主页的最近评价与全部评价页共用这一行。
 */
public class CompanyReviewAdapter extends BaseQuickAdapter<CompanyReviewBean, BaseViewHolder> {

    public CompanyReviewAdapter(List<CompanyReviewBean> data) {
        super(R.layout.item_company_review, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyReviewBean item) {
        // overall_score is a String and is shown exactly as received. A null field leaves its
        // TextView empty.
        helper.setText(R.id.tv_review_score, item.overall_score)
                .setText(R.id.tv_review_outline, item.outline)
                .setText(R.id.tv_review_pros, item.pro_content)
                .setText(R.id.tv_review_cons, item.con_content)
                .setText(R.id.tv_review_date, item.created_at);
    }
}
