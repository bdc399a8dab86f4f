/*
 * Binds each company video row by loading its cover image with a placeholder; no child view is
 * registered for clicks here.
 */
package com.calderio.component_fulltime_new.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_fulltime_new.bean.response.FullJobVideoData;

/**
 * 企业详情：公司视频（封面）
 */
public class FullJobCompanyDetailVideoAdapter extends BaseQuickAdapter<FullJobVideoData, BaseViewHolder> {

    public FullJobCompanyDetailVideoAdapter(@Nullable List<FullJobVideoData> data) {
        super(R.layout.item_full_job_company_detail_video, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobVideoData item) {
        GlideImageEngine.get().imageLoad((ImageView) helper.getView(R.id.iv_item_full_job_company_detail_video), item.cover,
                com.calderio.componentservice.R.drawable.home_list_plachholder);
    }
}
