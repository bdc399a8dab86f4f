/*
 * Shows merchant industries as icon-and-name cells. A null entry stands for a "More" cell with a
 * bundled icon. Otherwise the cell takes industry_name and yypay_icon, falling back to a fixed
 * remote image when the icon is empty.
 */
package com.sollerex.component_yypay.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CheckUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.YYPayMerchantIndustory;

import java.util.List;

/**
 * @description 商家行业列表适配器
 */
public class NearbyMerchantInduystoryAdapter extends BaseQuickAdapter<YYPayMerchantIndustory, BaseViewHolder> {
    public NearbyMerchantInduystoryAdapter(@Nullable List<YYPayMerchantIndustory> data) {
        super(R.layout.item_nearby_merchant_industory, data);
    }

    @Override
    public void convert(BaseViewHolder helper, YYPayMerchantIndustory item) {
        // Null is the only way to get the More cell, so the data list may hold null entries on
        // purpose.
        if(item == null){
            helper.setText(R.id.tv_industory_name, "More");
            GlideImageEngine.get().imageLoad(((ImageView) helper.getView(R.id.iv_industory_icon)), R.drawable.nearby_merchant_more_icon);
        }else {
            helper.setText(R.id.tv_industory_name, item.industry_name);
            if (!CheckUtil.isEmpty(item.yypay_icon)) {
                GlideImageEngine.get().imageLoad(((ImageView) helper.getView(R.id.iv_industory_icon)), item.yypay_icon);
            } else {
                //这里写死
                GlideImageEngine.get().imageLoad(((ImageView) helper.getView(R.id.iv_industory_icon)), "https:/cdn.example/storage/202010/30/kPB91318wy5WOH1fFO6BqZCh3Hg5WhOMbQgbGxtA.png");
            }
        }

        // Registered for every cell, including More, so the adapter's child-click listener
        // receives taps on ll_item_root.
        helper.addOnClickListener(R.id.ll_item_root);
    }
}
