/*
 * Binds each browse reward to item_rewards_browse. The reward image and the company icon load
 * through the shared Glide engine, and the title and the formatted points are set as text. Taps on
 * the root layout reach the host through the adapter's child-click listener.
 */
package com.sollerex.yyrewards.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.RewardsBrowseList;
import com.sollerex.yyrewards.utils.PointFormatUtils;

import java.util.List;

/**
 * A reward to browse: image, company icon, title and the points it costs; the whole card is clickable.
 */
public class BrowseAdapter extends BaseQuickAdapter<RewardsBrowseList.ListBean, BaseViewHolder> {

    public BrowseAdapter(List<RewardsBrowseList.ListBean> data) {
        super(R.layout.item_rewards_browse, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardsBrowseList.ListBean item) {
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_rewards_browse_image), item.image);
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_rewards_browse_icon), item.icon);
        // The root id is registered again on each bind, so a recycled row still reports its taps
        // with the current position.
        helper.setText(R.id.tv_item_rewards_browse_title, item.title)
                .setText(R.id.tv_item_rewards_browse_point, PointFormatUtils.formatPoints(item.points))
                .addOnClickListener(R.id.ll_item_rewards_browse_root);
    }
}
