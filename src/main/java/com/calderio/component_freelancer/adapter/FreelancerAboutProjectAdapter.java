/*
 * Binds each project in the about section to a row that shows its name and its image, loaded
 * through the shared Glide engine with freelancer_profile_default_cover passed along. This adapter
 * registers no child click targets.
 */
package com.calderio.component_freelancer.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_freelancer.bean.FreelancerProfileAbout;

import java.util.List;

/**
 * The projects on the "about" part of a profile.
 */
public class FreelancerAboutProjectAdapter extends BaseQuickAdapter<FreelancerProfileAbout.ProjectBean, BaseViewHolder> {

    public FreelancerAboutProjectAdapter(@Nullable List<FreelancerProfileAbout.ProjectBean> data) {
        super(R.layout.item_freelancer_about_project, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerProfileAbout.ProjectBean item) {
        helper.setText(R.id.tv_about_project_name, item.name);
        ImageView image = helper.getView(R.id.iv_about_project_image);
        // Rows are recycled, so the image is requested on every bind and not once per view.
        GlideImageEngine.get().imageLoad(image, item.image, R.drawable.freelancer_profile_default_cover);
    }
}
