/*
 * Binds each certification to a list row showing its name, its front picture and its back picture.
 * Both picture views are registered as child click targets, so the adapter's item-child click
 * listener hears taps on either one and can tell them apart by view id.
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
 * The certificates on the "about" part of a profile: name, front and back pictures (tap to enlarge).
 */
public class FreelancerAboutCertificationAdapter extends BaseQuickAdapter<FreelancerProfileAbout.CertificationBean, BaseViewHolder> {

    public FreelancerAboutCertificationAdapter(@Nullable List<FreelancerProfileAbout.CertificationBean> data) {
        super(R.layout.item_freelancer_about_certification, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerProfileAbout.CertificationBean item) {
        helper.setText(R.id.tv_certification_name, item.name)
                .setGone(R.id.iv_fan_image, item.picture_back_url != null && !item.picture_back_url.isEmpty())
                .addOnClickListener(R.id.iv_zheng_image, R.id.iv_fan_image);
        ImageView front = helper.getView(R.id.iv_zheng_image);
        GlideImageEngine.get().imageLoad(front, item.picture_front_url);
        ImageView back = helper.getView(R.id.iv_fan_image);
        GlideImageEngine.get().imageLoad(back, item.picture_back_url);
    }
}
