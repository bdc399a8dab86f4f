/*
 * Binds a list of location names, showing a check icon on rows whose bean has isSelected set.
 */
package com.fenridor.yyjobs.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenridor.yyjobs.R;
import com.fenridor.yyjobs.entity.SelectLocationBean;

import java.util.List;

public class SelectLocationAdapter extends BaseQuickAdapter<SelectLocationBean, BaseViewHolder> {

    public SelectLocationAdapter(List<SelectLocationBean> data) {
        super(R.layout.item_select_location, data);
    }

    @Override
    public void convert(BaseViewHolder helper, SelectLocationBean item) {
        // setVisible hides the icon but keeps its space, so names stay aligned whether or not a
        // row is selected.
        if (item.isSelected) {
            helper.setVisible(R.id.iv_item_select_location_selected, true);
        } else {
            helper.setVisible(R.id.iv_item_select_location_selected, false);
        }
        helper.setText(R.id.tv_item_select_location_name, item.locationName);
    }
}
