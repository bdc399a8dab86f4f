/*
 * Binds the user's used promotions: each row shows the shared image, title and price fields, the
 * redeem-from and used-at times, a not-refundable notice when refundable is not 1, and a review
 * button whose background, label and text color follow is_reviews. The row root and the review
 * button are registered for child clicks.
 */
package com.calderio.promotionscomponent.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;

import java.util.List;

/**
 *
 * <p>Description: MyUsedAdapter</p>
 */
public class MyUsedAdapter extends BaseQuickAdapter<MyPromotionResponseBean.MyPromotionBean, BaseViewHolder> {

    public MyUsedAdapter(@Nullable List<MyPromotionResponseBean.MyPromotionBean> data) {
        super(R.layout.item_mypromotion_used, data);

    }

    @Override
    public void convert(BaseViewHolder helper, MyPromotionResponseBean.MyPromotionBean item) {
        TextView tv_my_promotion_origin = helper.getView(R.id.tv_my_promotion_origin);
        tv_my_promotion_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv_my_promotion_image = helper.getView(R.id.iv_my_promotion_image);
        GlideImageEngine.get().imageLoad(iv_my_promotion_image, item.cover_image, R.drawable.parttime_default_placeholder);
        helper.setText(R.id.tv_my_promotion_title, item.title)
                .setText(R.id.tv_my_promotion_origin, SalaryUtils.getCurrencySignByCountry(false) + item.original_price)
                .setText(R.id.tv_my_promotion_discount, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_my_promotion_redeem_from, item.time)
                .setText(R.id.tv_my_promotion_redeem_at, item.used_at)
                .setGone(R.id.ll_my_promotion_not_refund,item.refundable != 1)
                .setBackgroundRes(R.id.tv_write_review,item.is_reviews ? R.drawable.google_button_shape_appblue_border : R.drawable.google_button_selector_appblue)
                .setText(R.id.tv_write_review, item.is_reviews ? "View Review" : "Write a Review");
        // The text color is set in both branches, since a recycled row may still carry the other
        // state's color.
        if (item.is_reviews){
            helper.setTextColor(R.id.tv_write_review, CommUtils.getColor(R.color.blue_giro_detail));
        }else {
            helper.setTextColor(R.id.tv_write_review, CommUtils.getColor(R.color.white));

        }

        helper.addOnClickListener(R.id.ll_item_root,R.id.tv_write_review);

    }


}
