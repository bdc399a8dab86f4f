/*
 * Binds each how-to-report item to a row by filling two text views and rebuilding an image strip.
 * For each bind, the row's image container is emptied first and then gets one inflated image view
 * per url in the item, each loaded through GlideImageEngine.
 */
package com.sollerex.component_parttime.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.PartJobDetailHowReportResponseData;

import java.util.List;

/**
 * How to report for a job: each item's text, important notice and images.
 */
public class PartJobDetailHowReportAdapter extends BaseQuickAdapter<PartJobDetailHowReportResponseData, BaseViewHolder> {

    public PartJobDetailHowReportAdapter(@Nullable List<PartJobDetailHowReportResponseData> data) {
        super(R.layout.item_part_time_detail_how_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartJobDetailHowReportResponseData item) {
        // The title view shows important_notice and the description view shows text. An empty
        // value is written as "" so that a reused row never keeps the previous item's text.
        helper.setText(R.id.tv_item_part_time_detail_how_report_title, CheckUtil.isEmpty(item.important_notice) ? "" : item.important_notice);
        helper.setText(R.id.tv_item_part_time_detail_how_report_des, CheckUtil.isEmpty(item.text) ? "" : item.text);
        LinearLayout container = helper.getView(R.id.ll_item_part_time_detail_how_report_container);
        // Rows are reused, so the container is cleared first. Without this, images from earlier
        // items would pile up behind the new ones.
        container.removeAllViews();
        if (!CheckUtil.isEmpty(item.img)) {
            // Each url gets its own inflated view, so a list of three urls adds three image views
            // in list order. An empty list adds none.
            for (String url : item.img) {
                View view = CommUtils.inflate(R.layout.view_how_to_report_image);
                ImageView image = view.findViewById(R.id.iv_view_how_to_report_image);
                GlideImageEngine.get().imageLoad(image, url);
                container.addView(view);
            }
        }
    }
}
