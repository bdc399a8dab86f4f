/*
 * Binds promotion rows on a job detail page. Each row shows a discount percentage, a title, a
 * price with a currency sign, the first tag, a struck-through original price, a cover image and an
 * address line built from the employer address. Taps on the row root reach the host as child
 * clicks.
 */
package com.sollerex.component_parttime.adapter;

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
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.PromotionBean;

import java.util.List;

public class JobDetailPromotionsAdapter extends BaseQuickAdapter<PromotionBean, BaseViewHolder> {
    public JobDetailPromotionsAdapter(List<PromotionBean> data) {
        super(R.layout.item_job_detail_promotions, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionBean item) {
        helper.addOnClickListener(R.id.ll_item_job_detail_promotions_root);
        //优惠百分比
        helper.setText(R.id.tv_item_promotion_list_discount_rate, item.price_reduction + "%")
                //优惠商品名称
                .setText(R.id.tv_item_promotion_list_title, item.title)
                //优惠商品价格
                .setText(R.id.tv_item_promotion_list_price, SalaryUtils.getCurrencySignByCountry(false) + item.price);
        List<PromotionBean.TagBean> tags = item.tags;
        // Only the first tag is shown. A null or empty tag list hides the whole tag container.
        if (tags != null && tags.size() > 0) {
            helper.setGone(R.id.ll_item_promotion_list_tag, true);
            helper.setText(R.id.tv_item_promotion_list_tag, item.tags.get(0).name);
        } else {
            helper.setGone(R.id.ll_item_promotion_list_tag, false);
        }
        //原始价格
        TextView textView = helper.getView(R.id.tv_item_promotion_list_original_price);
        // original_price must be non-null for the SpannableString. It gets no currency sign,
        // unlike price, and the strikethrough covers every character.
        SpannableString spannableString = new SpannableString(item.original_price);
        StrikethroughSpan colorSpan = new StrikethroughSpan();
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);

        /**图片**/
        ImageView imageView = helper.getView(R.id.iv_item_promotion_list_picture);
        GlideImageEngine.get().imageLoad(imageView, item.cover_image, com.calderio.componentservice.R.drawable.iv_promotion_featured_default_picture);

        // employer_address must be non-null. Null and empty parts are treated alike. With both
        // parts set the line reads like "12 Main St, 6000". With one part set, that part alone is
        // shown. With neither, "-" is shown.
        if (!TextUtils.isEmpty(item.employer_address.address) && !TextUtils.isEmpty(item.employer_address.zip_code)) {
            helper.setText(R.id.tv_item_promotion_list_address, item.employer_address.address + ", " + item.employer_address.zip_code);
        } else {
            if (!TextUtils.isEmpty(item.employer_address.address) && TextUtils.isEmpty(item.employer_address.zip_code)) {
                helper.setText(R.id.tv_item_promotion_list_address, item.employer_address.address);
            } else if (TextUtils.isEmpty(item.employer_address.address) && !TextUtils.isEmpty(item.employer_address.zip_code)) {
                helper.setText(R.id.tv_item_promotion_list_address, item.employer_address.zip_code);
            } else {
                helper.setText(R.id.tv_item_promotion_list_address, "-");
            }
        }
    }
}
