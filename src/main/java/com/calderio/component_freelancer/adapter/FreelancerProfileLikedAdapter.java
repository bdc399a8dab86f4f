/*
 * Binds each liked-member row with an avatar, name, rating text and like date, and registers the
 * content row for the adapter's child-click listener.
 */
package com.calderio.component_freelancer.adapter;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerLikedBean;

import java.util.List;

public class FreelancerProfileLikedAdapter
        extends BaseQuickAdapter<FreelancerLikedBean, BaseViewHolder> {

    public FreelancerProfileLikedAdapter(List<FreelancerLikedBean> datas) {
        super(R.layout.item_freelancer_profile_liked, datas);
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerLikedBean item) {
        GlideImageEngine.get()
                .imageLoad(helper.getView(R.id.iv_member_avatar), item.avatar);
        // A rating above zero is shown as its number, so 4.5 becomes "4.5". Zero or a negative
        // rating shows the no_rating string instead.
        helper.setText(R.id.tv_member_name, item.name)
                .addOnClickListener(R.id.ll_item_content)
                .setText(R.id.tv_member_star,
                        item.review_rating > 0 ? (item.review_rating + "") : CommUtils.getString(
                                com.calderio.componentservice.R.string.no_rating))
                .setText(R.id.tv_member_date, item.like_at);
    }

}
