/*
 * Shows each search-tag string as plain text in item_nearby_merchant_search_tag. It registers no
 * click targets, so any tap handling has to come from the adapter's item-click listener.
 */
package com.sollerex.component_yypay.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;

import java.util.List;

/**
 * @description 搜索框下面的搜索条目的适配器
 */
public class NearbyMerchantSearchTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public NearbyMerchantSearchTagAdapter(List<String> data) {
        super(R.layout.item_nearby_merchant_search_tag, data);

    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_search_tag, item);
    }

}
