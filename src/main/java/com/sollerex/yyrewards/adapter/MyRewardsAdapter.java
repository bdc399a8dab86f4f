package com.sollerex.yyrewards.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.yyrewards.R;
import com.sollerex.yyrewards.bean.response.MyRewards;

import java.util.List;

/**
 * A reward the member owns: image, title and until when it can be used; the whole card is clickable (redeem).
 */
public class MyRewardsAdapter extends BaseQuickAdapter<MyRewards, BaseViewHolder> {

    public MyRewardsAdapter(List<MyRewards> data) {
        super(R.layout.item_my_rewards, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyRewards item) {
        GlideImageEngine.get().imageLoad(helper.getView(R.id.iv_item_my_rewards_image), item.image);
        helper.setText(R.id.tv_item_my_rewards_title, item.title)
                .setText(R.id.tv_item_my_rewards_end_time, item.end_time)
                .addOnClickListener(R.id.ll_item_my_rewards_root);
    }
}
