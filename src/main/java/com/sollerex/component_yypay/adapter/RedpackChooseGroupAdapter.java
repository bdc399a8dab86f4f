/*
 * Shows each group's name in a row and registers the row root as a child click target, so the host
 * screen handles a pick through the adapter's item-child click listener.
 */
package com.sollerex.component_yypay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_yypay.R;
import com.sollerex.component_yypay.bean.response.MyGroups;

import java.util.List;

public class RedpackChooseGroupAdapter extends BaseQuickAdapter<MyGroups, BaseViewHolder> {

    public RedpackChooseGroupAdapter(@Nullable List<MyGroups> data) {
        super(R.layout.item_redpack_choose_group, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MyGroups item) {

        helper.setText(R.id.tv_group_name, item.name).addOnClickListener(R.id.content_root);

    }
}
