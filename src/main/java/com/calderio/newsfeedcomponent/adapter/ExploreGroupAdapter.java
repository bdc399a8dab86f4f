/*
 * Binds each group in an explore list to a row showing its cover, member count, name and
 * description, plus an action button whose label and background depend on the user's role in that
 * group. Taps on the row root and on the button are registered as child clicks, so the hosting
 * screen handles them through the adapter's item-child click listener.
 */
package com.calderio.newsfeedcomponent.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.NumberUtils;
import com.calderio.newsfeedcomponent.R;
import com.calderio.newsfeedcomponent.bean.response.GroupListResponseData;

import java.util.List;

public class ExploreGroupAdapter extends BaseQuickAdapter<GroupListResponseData.GroupResponseData, BaseViewHolder> {

    public ExploreGroupAdapter(@Nullable List<GroupListResponseData.GroupResponseData> data) {
        super(R.layout.item_explore_group, data);
    }

    @Override
    public void convert(BaseViewHolder helper, GroupListResponseData.GroupResponseData item) {
        //设置点击监听
        helper.addOnClickListener(R.id.ll_item_explore_group_root, R.id.tv_item_explore_group_join);
        //群封面
        ImageView coverIv = helper.getView(R.id.iv_item_explore_group);
        GlideImageEngine.get().imageLoad(coverIv, item.cover);
        //添加数据
        helper.setText(R.id.tv_item_explore_group_member_count, NumberUtils.formatNum(item.member_count) + " Members")
                .setText(R.id.tv_item_explore_group_member_name, item.name)
                .setText(R.id.tv_item_explore_group_member_des, item.description);
        //如果自己群主,显示解散,否则是退出群组
        if (item.role.equals("3")) {
            // Role "3" shows Dismiss on a blue background, role "0" shows Join, and any other role
            // shows Exit, both of these on the red background. Every branch sets both text and
            // background, so a recycled row never keeps the previous group's button.
            helper.setText(R.id.tv_item_explore_group_join, "Dismiss")
                    .setBackgroundRes(R.id.tv_item_explore_group_join, com.calderio.componentservice.R.drawable.shape_15round_main_blue);
        } else {
            //判断自己是否在群组，0:不在，1:在
            if (item.role.equals("0")) {
                helper.setText(R.id.tv_item_explore_group_join, "Join")
                        .setBackgroundRes(R.id.tv_item_explore_group_join, com.calderio.componentservice.R.drawable.shape_red_news_feed_group_popular);
            } else {
                helper.setText(R.id.tv_item_explore_group_join, "Exit")
                        .setBackgroundRes(R.id.tv_item_explore_group_join, com.calderio.componentservice.R.drawable.shape_red_news_feed_group_popular);
            }
        }
    }
}
