/*
 * Binds the user's expired promotions with the same fields as the active list (cover image, title,
 * struck-through original price, discounted price and redeem-from time) but with no refund
 * controls; only the row root is registered for child clicks.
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
 * <p>Description: MyExpiredAdapter</p>
 */
public class MyExpiredAdapter extends BaseQuickAdapter<MyPromotionResponseBean.MyPromotionBean, BaseViewHolder> {

    public MyExpiredAdapter(@Nullable List<MyPromotionResponseBean.MyPromotionBean> data) {
        super(R.layout.item_mypromotion_expired, data);

    }

    @Override
    public void convert(BaseViewHolder helper, MyPromotionResponseBean.MyPromotionBean item) {
        TextView tv_my_promotion_origin = helper.getView(R.id.tv_my_promotion_origin);
        // Setting the flags on every bind keeps the strike-through on recycled rows; setFlags also
        // replaces anti-aliasing, so that flag is restored with it.
        tv_my_promotion_origin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ImageView iv_my_promotion_image = helper.getView(R.id.iv_my_promotion_image);
        GlideImageEngine.get().imageLoad(iv_my_promotion_image, item.cover_image, R.drawable.parttime_default_placeholder);
        helper.setText(R.id.tv_my_promotion_title, item.title)
                .setText(R.id.tv_my_promotion_origin, SalaryUtils.getCurrencySignByCountry(false) + item.original_price)
                .setText(R.id.tv_my_promotion_discount, SalaryUtils.getCurrencySignByCountry(false) + item.price)
                .setText(R.id.tv_my_promotion_redeem_from, item.time)
                .addOnClickListener(R.id.ll_item_root);

    }
}
