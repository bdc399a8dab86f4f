/*
 * Binds the photo list of a project being edited. Each bind compares the entry with "-1" and shows
 * either the add view or the photo together with its delete button, because the two sets of views
 * get opposite visibility flags. Add and delete are registered as child click targets, and the
 * adapter's item-child click listener receives them.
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
 * The photos of a project being edited; the entry "-1" is the add-photo cell, the others can be
 * deleted.
 */
public class ProjectImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProjectImageAdapter(@Nullable List<String> data) {
        super(R.layout.item_freelancer_project_image, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        boolean add = "-1".equals(item);
        helper.setGone(R.id.iv_add_image, add)
                .setGone(R.id.iv_project_image, !add)
                .setGone(R.id.iv_del_image, !add)
                .addOnClickListener(R.id.iv_add_image, R.id.iv_del_image);
        // Only real entries are loaded, so "-1" never reaches the image engine.
        if (!add) {
            ImageView image = helper.getView(R.id.iv_project_image);
            GlideImageEngine.get().imageLoad(image, item);
        }
    }
}
