package com.fenridor.yyjobs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.HKRelatedData;

import java.util.List;

/**
 * Rows of the Hong Kong related intermediaries / hotels lists: the name and a tick on the selected row.
 */
public class HKRelatedIntermediariesAdapter extends BaseQuickAdapter<HKRelatedData, BaseViewHolder> {

    public HKRelatedIntermediariesAdapter(List<HKRelatedData> data) {
        super(R.layout.item_hk_related_intermediaries, data);
    }

    @Override
    public void convert(BaseViewHolder helper, HKRelatedData item) {
        helper.setText(R.id.tv_item_hk_related_name, item.name);
        helper.setVisible(R.id.iv_item_hk_related_selected, item.isSelected);
    }
}
