/*
 * Binds each image URL of a project to a photo cell, loaded with freelancer_profile_default_cover
 * passed along. The cell root is registered as a child click target, so the host receives each tap
 * together with the position of that photo.
 */
package com.calderio.component_freelancer.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.android.basiclib.engine.GlideImageEngine;

import java.util.List;

/**
 * The photos of a project; a tap on one opens the photos large.
 */
public class FreelancerProjectDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FreelancerProjectDetailAdapter(@Nullable List<String> data) {
        super(R.layout.item_freelancer_project_detail, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.addOnClickListener(R.id.ll_freelancer_project_detail_root);
        ImageView image = helper.getView(R.id.iv_item_freelancer_project_detail_photo);
        // The item itself is the URL, and it goes to the engine unchanged.
        GlideImageEngine.get().imageLoad(image, item, R.drawable.freelancer_profile_default_cover);
    }
}
