/*
 * Renders the user's own news posts as a timeline in which each row shows a day and month, the
 * post text, and a media preview. A video post, resource type 2, shows its first image as a
 * thumbnail with a play icon. Other posts show all their images in a grid, or a gray text block
 * when there are none. Each row compares its date with the previous item in the adapter's data, so
 * only the first of consecutive same-day posts shows the date. Row taps go to a listener set
 * separately, which receives the item and its position.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.graphics.Color;
import android.view.View;

import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.MyNewsAdapterBean;
import com.calderio.ninegrid.zipimg.ZipGridView;

import java.util.ArrayList;
import java.util.List;

public class MyNewsAdapter extends BaseQuickAdapter<MyNewsAdapterBean, BaseViewHolder> {

    private OnMyNewsfeedClickListener mListener;

    public interface OnMyNewsfeedClickListener {
        void newsfeedClick(MyNewsAdapterBean bean, int pos);
    }

    public MyNewsAdapter(List<MyNewsAdapterBean> data) {
        super(R.layout.item_my_news_feed, data);
    }

    public void setOnMyNewsfeedClickListener(OnMyNewsfeedClickListener listener) {
        // The click lambdas read this field when a tap happens, so setting it after rows are bound
        // still takes effect.
        mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, MyNewsAdapterBean item) {
        ZipGridView zipGridView = helper.getView(R.id.zip_view);
        //播放提示
        View playIconIv = helper.getView(R.id.iv_video_play_icon);

        //视频资源
        if (item.resource_type == 2) {
            // In this holder the setGone flag means visible: true shows the view and false removes
            // it. A video always counts as "1 item".
            helper.setGone(R.id.fl_zip_box, true)
                    .setGone(R.id.tv_my_news_img_count, true)
                    .setText(R.id.tv_my_news_img_count, "1 item")
                    .setBackgroundColor(R.id.tv_my_news_content, Color.TRANSPARENT);

            //添加视频缩略图
            List<String> imgs = new ArrayList<>();
            // Only the first resource's image is used as the thumbnail, so a video post needs at
            // least one entry in imgUrls.
            imgs.add(item.imgUrls.get(0).image);
            zipGridView.setImages(imgs);

            //设置播放按钮显示
            playIconIv.setVisibility(View.VISIBLE);
            // bringToFront keeps the play icon drawn above its sibling views.
            playIconIv.bringToFront();
        } else {
            //隐藏播放按钮
            playIconIv.setVisibility(View.GONE);
            //没有资源图
            if (CheckUtil.isEmpty(item.imgUrls)) {
                // Every branch sets the play icon and grid visibility explicitly, because rows are
                // recycled and a video row's icon would otherwise linger. With no images, the
                // count and grid are removed and the text gets a light gray background instead of
                // a transparent one.
                helper.setGone(R.id.tv_my_news_img_count, false)
                        .setGone(R.id.fl_zip_box, false)
                        .setBackgroundColor(R.id.tv_my_news_content, Color.parseColor("#f7f7f7"));
            } else {
                // The count label pluralizes: 1 image gives "1 item", 4 give "4 items".
                helper.setGone(R.id.tv_my_news_img_count, true)
                        .setGone(R.id.fl_zip_box, true)
                        .setText(R.id.tv_my_news_img_count, item.imgUrls.size() == 1 ? "1 item" : item.imgUrls.size() + " items")
                        .setBackgroundColor(R.id.tv_my_news_content, Color.TRANSPARENT);

                //添加图片进入九宫格
                List<String> imgs = new ArrayList<>();
                for (MyNewsAdapterBean.ResourceBean imgUrl : item.imgUrls) {
                    imgs.add(imgUrl.image);
                }
                zipGridView.setImages(imgs);
            }
        }

        //添加数据 日 月
        helper.setText(R.id.tv_my_news_day, item.day)
                .setText(R.id.tv_my_news_month, item.month)
                .setText(R.id.tv_my_news_content, item.content)
                .setOnClickListener(R.id.ll_my_news_feed_root, v -> {
                    if (mListener != null) {
                        // The position is read at tap time, not when the row was bound.
                        mListener.newsfeedClick(item, helper.getPosition());
                    }
                });

        //判断是否是第一个节点
        int position = helper.getPosition();
        // Example: a row with day "12" and month "May" following another "12"/"May" row hides its
        // day, month and top filler. Only adjacent items are compared, so the same date
        // reappearing after a different one shows again.
        if (position > 0) {
            // mData is the adapter's own list, the one the rows are bound from.
            String lastDayMonth = mData.get(position - 1).month;
            String lastDayDay = mData.get(position - 1).day;

            //判断是否是同一个年月日
            boolean sameDate = lastDayDay.equals(item.day) && lastDayMonth.equals(item.month);

            helper.setGone(R.id.view_top_fill, !sameDate)
                    .setGone(R.id.tv_my_news_day, !sameDate)
                    .setGone(R.id.tv_my_news_month, !sameDate);
        } else {
            //显示前置填充日期 View
            helper.setGone(R.id.view_top_fill, true)
                    .setGone(R.id.tv_my_news_day, true)
                    .setGone(R.id.tv_my_news_month, true);
        }
    }
}
