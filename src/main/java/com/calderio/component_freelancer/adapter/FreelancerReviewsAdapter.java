/*
 * Shows a list that mixes main reviews (view type 191) and replies (view type 192), each with its
 * own layout. convert chooses the binding from both the holder's view type and the item's class,
 * and sends avatar and content taps to an optional OnReviewListener. Main rows show a rating.
 * Reply rows show no rating; instead they prefix the text with the replied member's name in a
 * colored span.
 */
package com.calderio.component_freelancer.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.calderio.component_freelancer.R;
import com.calderio.component_freelancer.bean.FreelancerProfileReviewResult;
import com.calderio.componentservice.utils.span.util.SpanUtils;

import java.util.List;

public class FreelancerReviewsAdapter
        extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Read at tap time inside each click handler, so it can be set or replaced after rows are
     * bound; while null, taps do nothing.
     */
    private OnReviewListener mListener;

    public FreelancerReviewsAdapter(@Nullable List<MultiItemEntity> datas) {
        super(datas);
        // 191: main review, 192: sub review (reply)
        addItemType(191,
                R.layout.item_freelancer_reviews);
        addItemType(192,
                R.layout.item_freelancer_reviews_sub);
    }

    public void setOnReviewListener(OnReviewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, MultiItemEntity item) {
        // A row is bound only when its view type and item class agree; otherwise its views are
        // left untouched and may still show a recycled row's data.
        if (helper.getItemViewType() == 191
                && item instanceof FreelancerProfileReviewResult.ListBean) {
            FreelancerProfileReviewResult.ListBean bean = (FreelancerProfileReviewResult.ListBean) item;
            helper.setOnClickListener(R.id.iv_member_avatar, v -> {
                if (null != mListener) {
                    mListener.onMemberClick(bean.reviewer_user_id);
                }
            }).setOnClickListener(R.id.ll_item_content, v -> {
                if (null != mListener) {
                    // A main review passes its own id as both mainId and subId, so the listener
                    // gets the same value in both.
                    mListener.onReviewClick(bean.reviewer_user_id, bean.id, bean.id, bean.name);
                }
            });
            helper.setText(R.id.tv_review_content,
                    bean.reviews)
                    .setText(R.id.tv_member_address, bean.address)
                    .setText(R.id.tv_member_name, bean.name)
                    .setText(R.id.tv_review_rate, bean.rating + "")
                    .setText(R.id.tv_review_time, bean.created_at);
            GlideImageEngine.get()
                    .imageLoad(
                            helper.getView(R.id.iv_member_avatar), bean.avatar,
                            com.calderio.componentservice.R.drawable.im_default_head);
        } else if (helper.getItemViewType()
                == 192
                && item instanceof FreelancerProfileReviewResult.SubReview) {
            FreelancerProfileReviewResult.SubReview bean = (FreelancerProfileReviewResult.SubReview) item;
            helper.setOnClickListener(R.id.iv_member_avatar, v -> {
                if (null != mListener) {
                    mListener.onMemberClick(bean.reviewer_user_id);
                }
            }).setOnClickListener(R.id.ll_item_content, v -> {
                if (null != mListener) {
                    // A reply passes its parent's main_review_id as mainId and its own id as
                    // subId.
                    mListener.onReviewClick(bean.reviewer_user_id, bean.main_review_id, bean.id,
                            bean.name);
                }
            });
            //Reply prefix + replied member name + ":" + review text
            String contentStr =
                    CommUtils.getString(com.calderio.componentservice.R.string.reply_blank) + bean.to_review_name + ":"
                            + bean.reviews;
            // The color span starts at the fixed offset 5 and ends at the first ':' in the string.
            // With a five-character prefix and the name "Ann", the colon sits at index 8, so the
            // span runs from 5 to 8. A name that itself holds a ':' ends the span at that earlier
            // colon.
            CharSequence reviewText = SpanUtils.getInstance()
                    .toColorSpan(contentStr, 5, contentStr.indexOf(":"),
                            CommUtils.getColor(com.calderio.componentservice.R.color.light_blue));
            helper.setText(R.id.tv_review_content,
                    reviewText)
                    .setText(R.id.tv_member_address, bean.address)
                    .setText(R.id.tv_member_name, bean.name)
                    .setText(R.id.tv_review_time, bean.created_at);
            GlideImageEngine.get()
                    .imageLoad(
                            helper.getView(R.id.iv_member_avatar), bean.avatar,
                            com.calderio.componentservice.R.drawable.im_default_head);
        }

    }

    /**
     * Callback for row taps: onMemberClick gets the reviewer's user id from an avatar tap, and
     * onReviewClick gets the ids and member name from a content tap.
     */
    public interface OnReviewListener {

        void onReviewClick(String userId, String mainId, String subId, String memberName);

        void onMemberClick(String userId);
    }
}
