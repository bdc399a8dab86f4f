/*
 * Shows one image per row from a list of image URL strings, loaded through GlideImageEngine with
 * the shared full-time picture drawable.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_fulltime.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 公司主页的工作环境图片；点击图片由页面打开大图预览。
 */
public class CompanyWorkingImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CompanyWorkingImageAdapter(List<String> data) {
        super(R.layout.item_company_working_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_work_img);
        GlideImageEngine.get().imageLoad(imageView, item, R.drawable.iv_full_time_home_picture);
        // Registering the image as a child view sends taps to the page's child click listener with
        // view id iv_work_img and the row position.
        helper.addOnClickListener(R.id.iv_work_img);
    }
}
