/*
 * Binds one company picture URL per row, loading it into the image view with a placeholder.
 */
package com.calderio.component_fulltime_new.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.android.basiclib.engine.GlideImageEngine;

/**
 * 企业详情：公司图片
 */
public class FullJobCompanyDetailPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FullJobCompanyDetailPictureAdapter(@Nullable List<String> data) {
        super(R.layout.item_full_job_company_detail_picture, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Registers the image as a child click view, so taps reach the adapter's item-child click
        // listener with the row position.
        helper.addOnClickListener(R.id.iv_item_full_job_company_detail_picture);
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_item_full_job_company_detail_picture), item,
                com.calderio.componentservice.R.drawable.home_list_plachholder);
    }
}
