/*
 * Shows each URL string as a merchant photo, using iv_default_logo_picture as the placeholder.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;

import java.util.List;

/**
 * @description 附近商家图片适配器
 */
public class NearbyMerchantPhotosAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NearbyMerchantPhotosAdapter(@Nullable List<String> data) {
        super(R.layout.item_nearby_merchant_photo, data);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        GlideImageEngine.get().imageLoad(((ImageView) helper.getView(R.id.iv_merchant_photo)), item, R.drawable.iv_default_logo_picture);
        // Taps on the photo go to the adapter's child-click listener, which receives the position
        // to tell the photos apart.
        helper.addOnClickListener(R.id.iv_merchant_photo);
    }
}
