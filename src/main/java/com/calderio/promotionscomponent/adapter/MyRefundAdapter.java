/*
 * Binds the user's refunded promotions: besides the shared image, title and price fields, each row
 * shows the refund time in the redeem-from slot, the refund explanation and reason, and a status
 * label whose text and color come from the status code. No views are registered for clicks.
 */
package com.calderio.promotionscomponent.adapter;

import android.graphics.Color;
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
 * <p>Description: MyRefundAdapter</p>
 */
public class MyRefundAdapter extends BaseQuickAdapter<MyPromotionResponseBean.MyPromotionBean, BaseViewHolder> {

    public MyRefundAdapter(@Nullable List<MyPromotionResponseBean.MyPromotionBean> data) {
        super(R.layout.item_mypromotion_refund, data);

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
                .setText(R.id.tv_my_promotion_redeem_from, item.refund_at)
                .setText(R.id.tv_my_promotion_refund_explain, item.refund_explain)
                .setText(R.id.tv_my_promotion_refund_reason, item.refund_reason)
                .setText(R.id.tv_my_promotion_refund_status, item.status == 3 ? "Processing" : "Proccessed")
                .setTextColor(R.id.tv_my_promotion_refund_status, item.status == 3 ? CommUtils.getColor(R.color.app_blue) : Color.parseColor("#1cbc64"));


    }
}
