/*
 * Binds freelancer cards: a cover photo and avatar with fallback drawables, the name, a rating
 * summary, the signature, a saved count, two like icons and a flow of category tags. The
 * isHorizontal flag is fixed at construction and only changes how an empty tag area is hidden. The
 * root, the like area and the small like icon are registered for the adapter's child-click
 * listener.
 */
package com.calderio.component_freelancer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerBean;
import com.calderio.ninegrid.flownine.FlowLayout;

import java.util.List;

public class NewlyJoinedAdapter extends BaseQuickAdapter<FreelancerBean, BaseViewHolder> {
    /**
     * When true, an empty tag row stays INVISIBLE and keeps its space; when false, it is collapsed
     * with GONE.
     */
    private boolean isHorizontal;

    /**
     * The caller supplies the layout, and it must contain every view id that convert looks up.
     */
    public NewlyJoinedAdapter(int layoutResId, @Nullable List<FreelancerBean> data,boolean isHorizontal) {
        super(layoutResId, data);
        this.isHorizontal = isHorizontal;
    }

    @Override
    public void convert(BaseViewHolder helper, FreelancerBean item) {
        helper.addOnClickListener(R.id.ll_item_freelancer_newly_joined_root,
                R.id.item_freelancer_newly_joined_like,R.id.iv_item_freelancer_newly_joined_15is_like);
        ImageView iv=helper.getView(R.id.iv_item_freelancer_newly_joined_photo);
        GlideImageEngine.get()
                .imageLoad(iv,
                item.photo, R.drawable.freelancer_profile_default_cover);

        ImageView head= helper.getView(R.id.iv_item_freelancer_newly_joined_user_head);
        GlideImageEngine.get()
                .imageLoad(head,
                        item.avatar, com.calderio.componentservice.R.drawable.im_default_head);
        // Rating text appears only when review_count is positive, so a rating of 4.5 with 12
        // reviews gives "4.5 (12)". With zero reviews the no_rating string shows even if a rating
        // is set.
        helper.setText(R.id.tv_item_freelancer_newly_joined_name, item.name)
                .setText(R.id.tv_item_freelancer_newly_joined_review,
                        item.review_count > 0
                                ? item.review_rating + " (" + item.review_count
                                + ")"
                                : CommUtils.getString(com.calderio.componentservice.R.string.no_rating))
                .setText(R.id.tv_item_freelancer_newly_joined_des,
                        CheckUtil.isEmpty(item.signature)
                                ? "No information has been updated."
                                : item.signature);
        // A null or empty likes_count is shown as "0".
        if (TextUtils.isEmpty(item.likes_count)){
            helper.setText(R.id.tv_item_freelancer_newly_joined_saved_count,"0");
        }else {
            helper.setText(R.id.tv_item_freelancer_newly_joined_saved_count, item.likes_count);
        }

        // Only the exact string "0" means not liked; any other value, including null, turns both
        // icons red.
        if ("0".equals(item.is_like)) {
             helper.setImageResource(R.id.iv_item_freelancer_newly_joined_is_like,
                    R.drawable.iv_freelancer_white_17saved);
             helper.setImageResource(R.id.iv_item_freelancer_newly_joined_15is_like,
                     R.drawable.iv_freelancer_gray_15saved);
        } else {
            helper.setImageResource(R.id.iv_item_freelancer_newly_joined_is_like,
                    R.drawable.iv_freelancer_red_17saved);
            helper.setImageResource(R.id.iv_item_freelancer_newly_joined_15is_like,
                    R.drawable.iv_freelancer_red_15saved);
        }
        FlowLayout flowLayout= helper.getView(R.id.flow_layout_item_freelancer_newly_joined);
        // Holders are recycled, so the previous item's tags are cleared first; without this, tags
        // would pile up across binds.
        flowLayout.removeAllViews();
        List<FreelancerBean.IdNameBean> list=item.category;
        if (list != null && list.size() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < item.category.size(); i++) {
                FreelancerBean.IdNameBean bean = item.category.get(i);
                // The tag is inflated with no parent, so it has no layout params of its own.
                // FlowLayout params are built below with 7dp right and 5dp bottom margins to space
                // the tags.
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_newly_joined_category, null);
                TextView textView=view.findViewById(R.id.tv_view_newly_joined_category);
                textView.setText(bean.name);
                ViewGroup.MarginLayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                view.setLayoutParams(layoutParams);
                flowLayout.addView(view);
            }
        }else {
            if (!isHorizontal) {
                flowLayout.setVisibility(View.GONE);
            } else {
                flowLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

}
