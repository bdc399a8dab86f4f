/*
 * Binds a PromotionBean to each row of item_promotion_list. Both prices use the currency sign from
 * SalaryUtils instead of a fixed dollar sign, and the original price is struck through. Only the
 * first tag is shown, and only when tags exist. The employer address is built from whichever of
 * its address and zip code parts are non-empty.
 */
package com.calderio.promotionscomponent.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.componentservice.utils.SalaryUtils;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.PromotionBean;

import java.util.List;

public class PromotionListAdapter extends BaseQuickAdapter<PromotionBean, BaseViewHolder> {

    public PromotionListAdapter(List<PromotionBean> dataList) {
        super(R.layout.item_promotion_list, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionBean item) {
        helper.setText(R.id.tv_item_promotion_list_discount_rate,item.price_reduction+"%")
                .setText(R.id.tv_item_promotion_list_title,item.title)
                .setText(R.id.tv_item_promotion_list_price, SalaryUtils.getCurrencySignByCountry(false)+item.price)
                .setText(R.id.tv_item_promotion_list_category,item.employer_name);
        // Only tags.get(0) is displayed, and a null or empty list hides the tag container. The
        // library's setGone takes a visibility flag, so true means VISIBLE and false means GONE,
        // despite the name.
        if(item.tags != null && item.tags.size() > 0){
            helper.setGone(R.id.ll_item_promotion_list_tag,true)
                    .setText(R.id.tv_item_promotion_list_tag,item.tags.get(0).name);
        }else {
            helper.setGone(R.id.ll_item_promotion_list_tag,false);
        }
        TextView originalPrice = helper.getView(R.id.tv_item_promotion_list_original_price);
        // The same sign lookup as the price keeps both amounts consistent, and the strike spans
        // the whole text, sign included.
        SpannableString spannableString = new SpannableString(SalaryUtils.getCurrencySignByCountry(false)+item.original_price);
        spannableString.setSpan(new StrikethroughSpan(),
                0,spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        originalPrice.setText(spannableString);
        ImageView mFacade = helper.getView(R.id.iv_item_promotion_list_picture);
        GlideImageEngine.get().imageLoad(mFacade,item.cover_image, R.drawable.iv_promotion_featured_default_picture);

        // TextUtils.isEmpty treats null and "" alike, and the four branches cover every
        // combination. An address "A" with zip "B" gives "A, B", a single non-empty part is shown
        // by itself, and neither part gives "-".
        if(!TextUtils.isEmpty(item.employer_address.address) && !TextUtils.isEmpty(item.employer_address.zip_code)) {
            helper.setText(R.id.tv_item_promotion_list_address,item.employer_address.address+", "+item.employer_address.zip_code);
        } else if(!TextUtils.isEmpty(item.employer_address.address) && TextUtils.isEmpty(item.employer_address.zip_code)) {
            helper.setText(R.id.tv_item_promotion_list_address,item.employer_address.address);
        } else if(TextUtils.isEmpty(item.employer_address.address) && !TextUtils.isEmpty(item.employer_address.zip_code)) {
            helper.setText(R.id.tv_item_promotion_list_address,item.employer_address.zip_code);
        } else if(TextUtils.isEmpty(item.employer_address.address) && TextUtils.isEmpty(item.employer_address.zip_code)) {
            helper.setText(R.id.tv_item_promotion_list_address,"-");
        }
    }
}
