package com.sollerex.app_malay.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.HomePageData;

import java.util.List;

/**
 * Job tips of the country home pages (two columns): cover and title; a tap on the card (child click
 * ll_item_root) opens the tip.
 */
public class HomeJobTipsAdapter extends BaseQuickAdapter<HomePageData.JobTipsBean, BaseViewHolder> {

    public HomeJobTipsAdapter(List<HomePageData.JobTipsBean> data) {
        super(R.layout.item_home_job_tips, data);
    }

    @Override
    public void convert(BaseViewHolder holder, HomePageData.JobTipsBean item) {
        holder.setText(R.id.tv_content_title, item.title);
        GlideImageEngine.get().imageLoad(holder.getView(R.id.iv_top_img), item.cover_image,
                com.calderio.componentservice.R.drawable.iv_promotion_home_default_picture, false, true);
        holder.addOnClickListener(R.id.ll_item_root);
    }
}
