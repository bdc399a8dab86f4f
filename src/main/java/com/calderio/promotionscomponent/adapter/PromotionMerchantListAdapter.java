/*
 * Binds each merchant outlet from a merchant detail response to a row showing its logo, name,
 * industry and distance text. The row root is registered as a child-click target, so the host's
 * item-child listener receives taps on the row.
 */
package com.calderio.promotionscomponent.adapter;

import android.widget.ImageView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.response.PromotionMerchantDetailResponseData;

import java.util.List;

/**
 * 优惠商家列表
 */

public class PromotionMerchantListAdapter extends BaseQuickAdapter<PromotionMerchantDetailResponseData.OutletsListData, BaseViewHolder> {
    public PromotionMerchantListAdapter(List<PromotionMerchantDetailResponseData.OutletsListData> dataList) {
        super(R.layout.item_promotion_merchant_list, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionMerchantDetailResponseData.OutletsListData item) {
        // This root id differs from the promotion list rows, so the host's child-click handler
        // must check for this id.
        helper.addOnClickListener(R.id.ll_item_promotion_merchant_list_root);
        ImageView mFacade = helper.getView(R.id.iv_item_promotion_list_picture);
        // The logo is loaded without a placeholder drawable, unlike the promotion row adapters.
        GlideImageEngine.get().imageLoad(mFacade,item.merchant_logo);
        // distance is shown exactly as received, with no unit or rounding added here.
        helper.setText(R.id.tv_item_promotion_list_title,item.merchant_name)
                .setText(R.id.tv_item_promotion_list_category,item.industry)
                .setText(R.id.tv_item_promotion_list_distance,item.distance);
    }
}
