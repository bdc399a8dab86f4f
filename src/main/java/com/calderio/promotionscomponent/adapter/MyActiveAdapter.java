/*
 * Binds the user's active promotions: each row shows the cover image, title, struck-through
 * original price and discounted price, both prefixed with the country currency sign, and a
 * redeem-from time. A refundable flag chooses between a refund button and a not-refundable notice,
 * and the refund, redeem and root views are registered for child clicks.
 */
package com.calderio.promotionscomponent.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.MyPromotionResponseBean;

import java.util.List;

/**
 *
 * <p>Description: MyActiveAdapter</p>
 */
public class MyActiveAdapter extends BaseQuickAdapter<MyPromotionResponseBean.MyPromotionBean, BaseViewHolder> {

    public MyActiveAdapter(@Nullable List<MyPromotionResponseBean.MyPromotionBean> data) {
        super(R.layout.item_mypromotion_active, data);

    }

    @Override
    public void convert(BaseViewHolder helper, MyPromotionResponseBean.MyPromotionBean item) {
        TextView tv_my_promotion_origin = helper.getView(R.id.tv_my_promotion_origin);
        // setFlags replaces the paint's flags, so anti-aliasing is set again alongside the
        // strike-through.
        tv_my_promotion_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv_my_promotion_image = helper.getView(R.id.iv_my_promotion_image);
        GlideImageEngine.get().imageLoad(iv_my_promotion_image, item.cover_image, R.drawable.parttime_default_placeholder);
        helper.setText(R.id.tv_my_promotion_title, item.title)
                .setText(R.id.tv_my_promotion_origin, SalaryUtils.getCurrencySignByCountry(false) + item.original_price)
                .setText(R.id.tv_my_promotion_discount, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_my_promotion_redeem_from, item.time)
                .setGone(R.id.ll_my_promotion_not_refund,item.refundable != 1)
                .setGone(R.id.btn_my_promotion_refund,item.refundable == 1)
                .addOnClickListener(R.id.btn_my_promotion_refund,R.id.btn_my_promotion_redeem,R.id.ll_item_root);

    }
}
