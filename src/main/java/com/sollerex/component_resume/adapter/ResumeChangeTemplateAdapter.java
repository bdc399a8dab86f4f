/*
 * Shows each template as a row of item_resume_change_template, with its title as text and its
 * image loaded through GlideImageEngine. The row's root is registered as a child click, so taps
 * reach the adapter's item-child click listener and not its item click listener.
 */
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
 * The templates the resume can change to; a tap on a row picks that template.
 */
public class ResumeChangeTemplateAdapter extends BaseQuickAdapter<ResumeFeaturedListData, BaseViewHolder> {

    /**
     * data may be null; BaseQuickAdapter then starts from an empty list.
     */
    public ResumeChangeTemplateAdapter(@Nullable List<ResumeFeaturedListData> data) {
        super(R.layout.item_resume_change_template, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeFeaturedListData item) {
        // setText returns the holder, so the click registration chains on it; handle the tap in an
        // OnItemChildClickListener that checks for ll_item_resume_change_template_root.
        helper.setText(R.id.tv_item_resume_change_template_title, item.title)
                .addOnClickListener(R.id.ll_item_resume_change_template_root);
        ImageView image = helper.getView(R.id.iv_item_resume_change_template);
        GlideImageEngine.get().imageLoad(image, item.image);
    }
}
