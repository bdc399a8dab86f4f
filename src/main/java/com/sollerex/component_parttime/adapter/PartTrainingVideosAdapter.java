/*
 * Binds each training video to a row showing its title and cover image. The whole row is
 * registered as a child-click target, so a tap is reported through the adapter's child-click
 * listener.
 */
package com.sollerex.component_parttime.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.response.TrainVideoBean;

import java.util.List;

/**
 * 培训视频列表: 封面和标题,点击一项(子控件点击)播放
 */
public class PartTrainingVideosAdapter extends BaseQuickAdapter<TrainVideoBean, BaseViewHolder> {

    public PartTrainingVideosAdapter(@Nullable List<TrainVideoBean> data) {
        super(R.layout.item_part_time_training_videos, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TrainVideoBean item) {
        // The registered view is the row root, so a tap anywhere on the row counts as a child
        // click.
        helper.addOnClickListener(R.id.ll_item_root);
        helper.setText(R.id.tv_video_title, item.title);
        ImageView coverIv = helper.getView(R.id.iv_video_covered);
        // The cover url is passed with the part-time placeholder drawable as the third argument to
        // the image engine.
        GlideImageEngine.get().imageLoad(coverIv, item.cover, com.calderio.componentservice.R.drawable.parttime_default_placeholder);
    }
}
