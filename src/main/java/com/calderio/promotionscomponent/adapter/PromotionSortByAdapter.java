/*
 * Renders the sort-option chips, each showing its sortName and styled by its isSelected flag.
 * Selection state lives in the beans, not the adapter. The host has to update the flags and
 * refresh the adapter for a new choice to appear.
 */
package com.calderio.promotionscomponent.adapter;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.promotionscomponent.R;
import com.calderio.promotionscomponent.bean.PromotionSortByBean;

import java.util.List;

public class PromotionSortByAdapter extends BaseQuickAdapter<PromotionSortByBean, BaseViewHolder> {

    public PromotionSortByAdapter(List<PromotionSortByBean> dataList) {
        super(R.layout.item_promotion_sort_by, dataList);
    }

    @Override
    public void convert(BaseViewHolder helper, PromotionSortByBean item) {
        helper.addOnClickListener(R.id.ll_item_promotion_sort_by_root);
        helper.setText(R.id.tv_item_promotion_sort_by_name,item.sortName);
        // Both branches set the text colour and the background, so a recycled row never keeps the
        // previous item's selected look.
        if(item.isSelected){
            helper.setTextColor(R.id.tv_item_promotion_sort_by_name, CommUtils.getColor(R.color.white))
                .setBackgroundRes(R.id.ll_item_promotion_sort_by_root,R.drawable.shape_blue_3round);
        }else {
            helper.setTextColor(R.id.tv_item_promotion_sort_by_name, CommUtils.getColor(R.color.black))
                .setBackgroundRes(R.id.ll_item_promotion_sort_by_root,R.drawable.shape_border_line_3round);
        }
    }
}
