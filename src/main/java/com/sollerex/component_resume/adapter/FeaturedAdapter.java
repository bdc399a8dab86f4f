package com.sollerex.component_resume.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.response.ResumeFeaturedListData;

import java.util.List;

/**
 * The templates (Featured) or the user's designs: the resume image and its title; a tap on the row
 * opens the resume.
 */
public class FeaturedAdapter extends BaseQuickAdapter<ResumeFeaturedListData, BaseViewHolder> {

    public FeaturedAdapter(@Nullable List<ResumeFeaturedListData> data) {
        super(R.layout.item_featured, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeFeaturedListData item) {
        helper.setText(R.id.tv_item_featured_title, item.title)
                .addOnClickListener(R.id.ll_item_featured_root);
        ImageView image = helper.getView(R.id.iv_item_featured);
        GlideImageEngine.get().imageLoad(image, item.image);
    }
}
