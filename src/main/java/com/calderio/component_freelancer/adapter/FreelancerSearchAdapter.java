/*
 * Binds each main search category to a row whose title and sub-category labels report taps
 * directly to an OnClickCategoryListener, not through the adapter's item click listeners. The
 * listener field is read when a tap happens, so it can be set before or after rows are bound, and
 * taps do nothing while it is null.
 */
package com.calderio.component_freelancer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerSearchResponseData;

import java.util.List;

/**
 * The categories to search in: each main category as a title with its sub categories below; a tap
 * on either searches in it.
 */
public class FreelancerSearchAdapter extends BaseQuickAdapter<FreelancerSearchResponseData.SearchCategoryData, BaseViewHolder> {

    private OnClickCategoryListener mListener;

    public FreelancerSearchAdapter(@Nullable List<FreelancerSearchResponseData.SearchCategoryData> data) {
        super(R.layout.item_freelancer_search_category, data);
    }

    public void setOnCategoryClickListener(OnClickCategoryListener listener) {
        this.mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerSearchResponseData.SearchCategoryData item) {
        TextView title = helper.getView(R.id.tv_search_category_title);
        title.setText(item.name);
        title.setOnClickListener(v -> {
            if (mListener != null) mListener.onClickTitle(item);
        });
        ViewGroup sons = helper.getView(R.id.ll_search_category_son);
        // Rows are recycled, so labels left over from an earlier category must be removed first,
        // or they would pile up.
        sons.removeAllViews();
        // A null son list leaves the row with only its title.
        if (item.son != null) {
            for (FreelancerSearchResponseData.SearchCategorySonData son : item.son) {
                // Inflated without attaching, so the label gets the container's layout params, and
                // then added by hand; the layout root must be a TextView for this cast to work.
                TextView tv = (TextView) LayoutInflater.from(sons.getContext()).inflate(R.layout.view_freelancer_search_son, sons, false);
                tv.setText(son.name);
                tv.setOnClickListener(v -> {
                    if (mListener != null) mListener.onClickCategory(son);
                });
                sons.addView(tv);
            }
        }
    }

    public interface OnClickCategoryListener {
        void onClickCategory(FreelancerSearchResponseData.SearchCategorySonData data);

        void onClickTitle(FreelancerSearchResponseData.SearchCategoryData data);
    }
}
