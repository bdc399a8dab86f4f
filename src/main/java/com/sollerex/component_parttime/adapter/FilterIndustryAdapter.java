/*
 * Shows industry filter rows with a name, a selected marker, an icon loaded through the Glide
 * engine and job-count text. Row taps are passed to an optional OnIndustryClickListener as adapter
 * positions. The host decides what selection means and updates the Filter items.
 */
package com.sollerex.component_parttime.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.Filter;

import java.util.List;

public class FilterIndustryAdapter extends BaseQuickAdapter<Filter, BaseViewHolder> {

    /**
     * This stays null until setOnIndustryClickListener is called, and taps are ignored while it is
     * null.
     */
    private OnIndustryClickListener mListener;

    public void setOnIndustryClickListener(OnIndustryClickListener listener) {
        this.mListener = listener;
    }

    public FilterIndustryAdapter(List<Filter> data) {
        super(R.layout.item_industry_filter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Filter item) {
        // In this library, setGone(id, true) makes the view visible and false makes it gone. So
        // the check mark shows only for selected filters.
        helper.setText(R.id.tv_industry_name, item.getName())
                .setGone(R.id.iv_industry_selected, item.isSelected())
                .setOnClickListener(R.id.root_layout, v -> {
                    if (mListener != null) {
                        // The position is read at tap time, so it matches the current adapter
                        // order even after items move.
                        mListener.onIndustryClick(helper.getAdapterPosition());
                    }
                });
        ImageView imageView = helper.getView(R.id.iv_industry_icon);
        GlideImageEngine.get().imageLoad(imageView, item.getImageUrl(), com.calderio.componentservice.R.drawable.industry_filter_placeholder);

        // update job num
        if (!TextUtils.isEmpty(item.getJobCount())) {
            // The label joins the count and the blank_jobs string. A count of "12" becomes "12"
            // followed by that suffix.
            helper.setVisible(R.id.tv_job_num, false)
                    .setText(R.id.tv_job_num, item.getJobCount() + CommUtils.getString(com.calderio.componentservice.R.string.blank_jobs));
        } else {
            // TextUtils.isEmpty treats null and "" the same, so either one takes this branch.
            helper.setVisible(R.id.tv_job_num, false);
        }
    }

    public interface OnIndustryClickListener {
        void onIndustryClick(int position);
    }
}
