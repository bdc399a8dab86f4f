/*
 * Binds nearby merchant rows: the name, logo, address and distance, plus a wrap-around strip of
 * promotion tags that is rebuilt by hand on each bind. The tag strip and view_bottom alternate, so
 * exactly one of them is visible: the tags when the promotion list is non-empty, the bottom view
 * otherwise. Taps on the row root and on the pay button both reach the adapter's child-click
 * listener.
 */
package com.sollerex.component_yypay.adapter;

import android.annotation.SuppressLint;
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
import com.calderio.componentservice.commBean.YYPayPromotionInfo;
import com.calderio.ninegrid.flownine.FlowLayout;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayEmployerResponse;

import java.util.List;

public class NearbyMerchantsAdapter extends BaseQuickAdapter<YYPayEmployerResponse, BaseViewHolder> {

    public NearbyMerchantsAdapter(@Nullable List<YYPayEmployerResponse> data) {
        super(R.layout.item_yy_pay_nearby_merchants, data);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(BaseViewHolder helper, YYPayEmployerResponse item) {
        // A null entry returns before touching any view.
        if (item == null) return;

        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvAddress = helper.getView(R.id.tv_address);
        TextView tvDist = helper.getView(R.id.tv_dist);
        FlowLayout flowLayout = helper.getView(R.id.flow_layout);
        View viewBottom = helper.getView(R.id.view_bottom);

        tvTitle.setText(item.employer_name);

        GlideImageEngine.get().imageLoad(ivIcon, item.employer_logo, R.drawable.yypay_placeholder_default_logo);

        // A null or empty address or distance shows "-" instead.
        tvAddress.setText(CheckUtil.isEmpty(item.employer_address) ? "-" : item.employer_address);
        tvDist.setText(CheckUtil.isEmpty(item.distance) ? "-" : item.distance);

        if (!CheckUtil.isEmpty(item.promotion)) {
            flowLayout.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.GONE);

            // Clearing first is needed because rows are reused; without it, tags from an earlier
            // bind would pile up alongside the new ones.
            flowLayout.removeAllViews();

            for (YYPayPromotionInfo info : item.promotion) {
                View flowItemView = CommUtils.inflate(R.layout.item_flow_nearby_promotion_tag);
                View view = flowItemView.findViewById(R.id.ll_promotion_box);
                ImageView imageView = flowItemView.findViewById(R.id.iv_promotion_icon);
                TextView textView = flowItemView.findViewById(R.id.tv_promotion_discount);
                // promo_type 1 gets the red border, percent icon and red text; every other value
                // gets the orange border, number icon and orange text.
                view.setBackgroundResource(info.promo_type == 1 ? R.drawable.shape_nearby_red_round3_border
                        : R.drawable.shape_nearby_origin_round3_border);
                imageView.setImageResource(info.promo_type == 1 ? R.drawable.nearby_promotion_percent_icon
                        : R.drawable.nearby_promotion_num_icon);
                textView.setTextColor(CommUtils.getColor(info.promo_type == 1 ? R.color.nearby_red : R.color.nearby_orange));
                textView.setText(info.discount + " off");
                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Gives each tag 7dp on the right and 5dp below, spacing tags along a line and
                // between wrapped lines.
                layoutParams.setMargins(0,0, CommUtils.dip2px(7), CommUtils.dip2px(5));
                flowItemView.setLayoutParams(layoutParams);
                flowLayout.addView(flowItemView);
            }
        }else {
            // Removes tags left from a previous bind even though the strip is hidden.
            flowLayout.removeAllViews();
            flowLayout.setVisibility(View.GONE);
            viewBottom.setVisibility(View.VISIBLE);
        }

        // The listener tells the two targets apart by the clicked view's id.
        helper.addOnClickListener(R.id.cl_root, R.id.btn_pay);
    }
}
