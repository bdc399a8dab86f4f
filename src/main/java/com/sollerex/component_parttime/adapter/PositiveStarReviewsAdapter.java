/*
 * Binds each incentive review to a row with three text views: employer name, industry and created
 * date.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.PartTimeJobIncentiveReviewListData;

import java.util.List;

/**
 * Positive star reviews: the employer, the industry and the date.
 */
public class PositiveStarReviewsAdapter extends BaseQuickAdapter<PartTimeJobIncentiveReviewListData, BaseViewHolder> {

    public PositiveStarReviewsAdapter(@Nullable List<PartTimeJobIncentiveReviewListData> data) {
        super(R.layout.item_positive_star_reviews, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartTimeJobIncentiveReviewListData item) {
        // All three values are set exactly as received. created_at is not parsed or formatted
        // here, so the row shows whatever string the response holds.
        helper.setText(R.id.tv_item_positive_star_reviews_name, item.employer_name)
                .setText(R.id.tv_item_positive_star_reviews_industry, item.industry)
                .setText(R.id.tv_item_positive_star_reviews_date, item.created_at);
    }
}
