/*
 * Lists sections by their model_name, each row with an add icon. Clicks go through the adapter's
 * item-child click listener, which the host sets.
 */
package com.sollerex.component_resume.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeCommonDataBean;

import java.util.List;

/**
 * The sections the resume can still add, each with its "add" button.
 */
public class AddSectionAdapter extends BaseQuickAdapter<ResumeCommonDataBean, BaseViewHolder> {

    public AddSectionAdapter(@Nullable List<ResumeCommonDataBean> data) {
        super(R.layout.item_add_section, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeCommonDataBean item) {
        // Only the add icon is registered as a clickable child, so taps elsewhere on the row start
        // nothing through that listener.
        helper.setText(R.id.tv_item_add_section, item.model_name)
                .addOnClickListener(R.id.iv_item_add_section);
    }
}
