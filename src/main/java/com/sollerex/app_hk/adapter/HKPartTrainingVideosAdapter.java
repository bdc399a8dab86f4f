/*
 * Binds training videos to rows: the title as text and the cover loaded through GlideImageEngine,
 * with the shared part-time placeholder image.
 */
package com.sollerex.app_hk.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_hk.R;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;

import java.util.List;

/**
 * HK 培训视频列表: 封面和标题,点击一项(子控件点击)播放
 */
public class HKPartTrainingVideosAdapter extends BaseQuickAdapter<TrainVideoBean, BaseViewHolder> {

    public HKPartTrainingVideosAdapter(@Nullable List<TrainVideoBean> data) {
        super(R.layout.item_part_time_training_videos_hk, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TrainVideoBean item) {
        // Taps on the row root go to the owner's child-click listener, not to the item-click
        // listener.
        helper.addOnClickListener(R.id.ll_item_root);
        helper.setText(R.id.tv_video_title, item.title);
        ImageView coverIv = helper.getView(R.id.iv_video_covered);
        GlideImageEngine.get().imageLoad(coverIv, item.cover, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
    }
}
