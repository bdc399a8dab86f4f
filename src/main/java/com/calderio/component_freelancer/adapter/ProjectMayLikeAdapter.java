/*
 * Binds each project to a row of the layout the caller passes in: cover picture, name, owner, like
 * count and a like icon chosen by is_like. Clicks on the row and on the two like views are
 * registered here and reach the caller through the adapter's child click listener.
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
 * Projects (the caller picks the layout): first image, name, owner and likes; the row and the like
 * button report clicks.
 */
public class ProjectMayLikeAdapter extends BaseQuickAdapter<FreelancerProjectBean, BaseViewHolder> {
    private final boolean isHorizontal;

    public ProjectMayLikeAdapter(int layoutResId, @Nullable List<FreelancerProjectBean> data, boolean isHorizontal) {
        super(layoutResId, data);
        this.isHorizontal = isHorizontal;
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerProjectBean item) {
        helper.addOnClickListener(R.id.ll_item_freelancer_project_may_like, R.id.ll_item_freelancer_project_may_like_is_like,
                R.id.iv_freelancer_project_15is_like);
        ImageView image = helper.getView(R.id.iv_item_freelancer_project_may_like_image);
        // An absent or empty images list passes null with the default cover as fallback; only the
        // first image is ever shown.
        GlideImageEngine.get().imageLoad(image, item.images == null || item.images.isEmpty() ? null : item.images.get(0),
                R.drawable.freelancer_profile_default_cover);
        // An empty or null likes_count shows "0", and the red icon is used only when is_like is
        // exactly "1", so null or "0" get the plain one.
        helper.setText(R.id.tv_item_freelancer_project_may_like_name, item.name)
                .setText(R.id.tv_item_freelancer_project_may_like_user, item.user_name)
                .setText(R.id.tv_item_freelancer_project_may_like_count, TextUtils.isEmpty(item.likes_count) ? "0" : item.likes_count)
                .setImageResource(R.id.iv_freelancer_project_15is_like,
                        "1".equals(item.is_like) ? R.drawable.iv_freelancer_red_17saved : R.drawable.freelance_profile_likes);
    }
}
