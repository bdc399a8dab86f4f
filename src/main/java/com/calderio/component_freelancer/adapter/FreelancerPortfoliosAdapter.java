/*
 * Binds each portfolio project to a card with its first image, name, like count, like icon and an
 * edit button. isSelf is fixed for the adapter's lifetime. Four views are registered as child
 * click targets, so the host can tell edit, open and like taps apart by view id.
 */
package com.calderio.component_freelancer.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_freelancer.bean.FreelancerProjectBean;

import java.util.List;

/**
 * A freelancer's projects on the profile; the owner (isSelf) gets an edit button on each.
 */
public class FreelancerPortfoliosAdapter extends BaseQuickAdapter<FreelancerProjectBean, BaseViewHolder> {
    private final boolean isSelf;

    public FreelancerPortfoliosAdapter(@Nullable List<FreelancerProjectBean> data, boolean isSelf) {
        super(R.layout.item_freelancer_portfolio, data);
        this.isSelf = isSelf;
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerProjectBean item) {
        helper.addOnClickListener(R.id.tv_project_edit, R.id.ll_project_box, R.id.ll_like_box, R.id.fl_top_like_box);
        ImageView image = helper.getView(R.id.iv_project_image);
        // Only the first image is shown; a null or empty list passes null to the engine.
        GlideImageEngine.get().imageLoad(image, item.images == null || item.images.isEmpty() ? null : item.images.get(0),
                R.drawable.freelancer_profile_default_cover);
        // A null or empty likes_count shows as 0, and only an is_like equal to "1" gives the red
        // saved icon, while null or any other value gives the plain one. The edit button's
        // visibility follows isSelf.
        helper.setText(R.id.tv_project_name, item.name)
                .setText(R.id.tv_project_like_count, TextUtils.isEmpty(item.likes_count) ? "0" : item.likes_count)
                .setGone(R.id.tv_project_edit, isSelf)
                .setImageResource(R.id.iv_project_like,
                        "1".equals(item.is_like) ? R.drawable.iv_freelancer_red_17saved : R.drawable.freelance_profile_likes);
    }
}
