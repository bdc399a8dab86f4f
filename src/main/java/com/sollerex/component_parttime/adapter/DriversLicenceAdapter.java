/*
 * Shows each string of the list as given, one chip per entry, with no mapping or formatting.
 */
package com.sollerex.component_parttime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_parttime.R;

import java.util.List;

/**
 * The driving licence classes a job requires (Germany), one chip each.
 */
public class DriversLicenceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DriversLicenceAdapter(@Nullable List<String> data) {
        super(R.layout.item_drivers_licence, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The text is set on every bind, so a recycled chip does not keep an earlier class.
        helper.setText(R.id.tv_item_drivers_licence, item);
    }
}
