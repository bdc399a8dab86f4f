/*
 * Binds each transport mode's name and shows its check icon only while isSelect is true. The whole
 * row is a child click, so toggling the flag and refreshing the row are left to the host.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;
import com.sollerex.component_parttime.bean.BritainTransportModeBean;

import java.util.List;

/**
 * 英国交通方式列表: 名称和勾选状态,点击整行切换
 */
public class BritainTransportModeAdapter extends BaseQuickAdapter<BritainTransportModeBean, BaseViewHolder> {

    public BritainTransportModeAdapter(@Nullable List<BritainTransportModeBean> data) {
        super(R.layout.item_britain_transport_mode, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BritainTransportModeBean item) {
        helper.addOnClickListener(R.id.ll_item_britain_transport_mode_root);
        helper.setText(R.id.tv_item_britain_transport_mode_name, item.name);
        helper.setVisible(R.id.iv_item_britain_transport_mode_check, item.isSelect);
    }
}
