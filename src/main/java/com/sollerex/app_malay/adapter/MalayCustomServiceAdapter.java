/*
 * Lists MalayCustomServiceBean entries in item_custom_service rows with name, description and a
 * time range formed as start_time, the literal " TO ", then end_time; the contact button is
 * registered so its taps reach the adapter's item-child click listener.
 */
package com.sollerex.app_malay.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.app_malay.R;
import com.sollerex.app_malay.bean.MalayCustomServiceBean;

import java.util.List;

public class MalayCustomServiceAdapter extends BaseQuickAdapter<MalayCustomServiceBean, BaseViewHolder> {

    public MalayCustomServiceAdapter(@Nullable List<MalayCustomServiceBean> data) {
        super(R.layout.item_custom_service, data);
    }

    @Override
    public void convert(BaseViewHolder helper, MalayCustomServiceBean item) {

        helper.setText(R.id.tv_name, item.name)
                .setText(R.id.tv_date, item.start_time + " TO " + item.end_time)
                .setText(R.id.tv_desc, item.description)
                .addOnClickListener(R.id.btn_contact);

    }
}
