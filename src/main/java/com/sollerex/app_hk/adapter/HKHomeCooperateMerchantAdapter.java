/*
 * Binds each cooperating merchant to a row that shows only its title. Taps on ll_item_root reach
 * the owner's child-click listener together with the item position.
 */
package com.sollerex.app_hk.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_hk.R;
import com.sollerex.component_parttime.bean.CooperateMerchantData;

import java.util.List;

/**
 * 首页合作商家(横向): 标题,点击一项(子控件点击 ll_item_root)打开该商家的工作
 */
public class HKHomeCooperateMerchantAdapter extends BaseQuickAdapter<CooperateMerchantData, BaseViewHolder> {

    public HKHomeCooperateMerchantAdapter(@Nullable List<CooperateMerchantData> data) {
        super(R.layout.item_hk_home_cooperate_merchant, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CooperateMerchantData item) {
        helper.setText(R.id.tv_title, item.title)
                .addOnClickListener(R.id.ll_item_root);
    }
}
