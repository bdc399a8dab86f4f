/*
 * Binds each grooming entry into the shared how-to-report row layout. The title is always the
 * grooming string and the description is the entry's text, or empty when there is none. One image
 * view per picture URL is inflated into the row's container and loaded through the Glide engine.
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
import com.sollerex.component_parttime.bean.response.JobDetailInfo;

import java.util.List;

/**
 * The employer's grooming rules for a job: the text and the example pictures.
 */
public class PartJobDetailGroomingAdapter extends BaseQuickAdapter<JobDetailInfo.EmployerGrooming, BaseViewHolder> {

    public PartJobDetailGroomingAdapter(@Nullable List<JobDetailInfo.EmployerGrooming> data) {
        super(R.layout.item_part_time_detail_how_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JobDetailInfo.EmployerGrooming item) {
        // The title comes from a fixed string resource, not from the item, so every row shows the
        // same heading.
        helper.setText(R.id.tv_item_part_time_detail_how_report_title, CommUtils.getString(R.string.grooming));
        helper.setText(R.id.tv_item_part_time_detail_how_report_des, CheckUtil.isEmpty(item.grooming_text) ? "" : item.grooming_text);
        LinearLayout container = helper.getView(R.id.ll_item_part_time_detail_how_report_container);
        // Rows are recycled, so the container is cleared first. Without this, a reused row would
        // keep the previous entry's pictures and add these after them.
        container.removeAllViews();
        if (!CheckUtil.isEmpty(item.grooming_img)) {
            for (String url : item.grooming_img) {
                View view = CommUtils.inflate(R.layout.view_how_to_report_image);
                ImageView image = view.findViewById(R.id.iv_view_how_to_report_image);
                GlideImageEngine.get().imageLoad(image, url);
                container.addView(view);
            }
        }
    }
}
