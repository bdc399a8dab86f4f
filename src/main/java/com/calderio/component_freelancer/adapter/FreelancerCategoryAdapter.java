/*
 * Binds each category to an item showing its name and its icon. The item's root view is registered
 * as a child click target, so taps are reported through the adapter's item-child click listener
 * along with the row position.
 */
package com.calderio.component_freelancer.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_freelancer.bean.FreelancerCategoryBean;

import java.util.List;

/**
 * The categories on the freelancer home.
 */
public class FreelancerCategoryAdapter extends BaseQuickAdapter<FreelancerCategoryBean, BaseViewHolder> {

    public FreelancerCategoryAdapter(@Nullable List<FreelancerCategoryBean> data) {
        super(R.layout.item_freelancer_category, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerCategoryBean item) {
        helper.addOnClickListener(R.id.ll_item_freelancer_category_root)
                .setText(R.id.tv_item_freelancer_category_name, item.name);
        ImageView icon = helper.getView(R.id.iv_item_freelancer_category_icon);
        // The icon is loaded with freelancer_category_default passed as the default drawable.
        GlideImageEngine.get().imageLoad(icon, item.icon, R.drawable.freelancer_category_default);
    }
}
