/*
 * Binds exchanged job reward point records to list rows. BaseQuickAdapter inflates one row per
 * record and calls convert for each, which loads the record's image and fills in its job title,
 * its points with a minus sign, and its date.
 */
package com.calderio.yywalletcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.yywalletcomponent.R;
import com.calderio.yywalletcomponent.bean.response.JobPointRecordListData;

import java.util.List;

/**
 * 岗位积分兑换历史 adapter
 */
public class JobPointExchangeRecordAdapter extends BaseQuickAdapter<JobPointRecordListData, BaseViewHolder> {

    public JobPointExchangeRecordAdapter(@Nullable List<JobPointRecordListData> data) {
        // Reuses the obtain-record row layout, and the list passed in, which may be null, becomes
        // the adapter's data.
        super(R.layout.item_job_point_obtain_record, data);
    }

    @Override
    public void convert(BaseViewHolder helper, JobPointRecordListData item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.iv_item_job_point_obtain_record);
        // Loads item.image through the shared Glide engine, passing the default logo drawable as
        // the placeholder.
        GlideImageEngine.get().imageLoad(ivIcon, item.image, com.calderio.componentservice.R.drawable.iv_default_logo_picture);
        // Exchanged points are spent, so they show with a minus sign; e.g. point 20 shows "-20".
        helper.setText(R.id.tv_item_job_point_obtain_record_title, item.job_title)
                .setText(R.id.tv_item_job_point_obtain_record_point, "-" + item.point)
                .setText(R.id.tv_item_job_point_obtain_record_date, item.created_at);
    }
}
