/*
 * Binds each language or nationality entry to the shared row layout: its name, plus a check mark
 * whose visibility follows isSelected.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;

import java.util.List;
import com.calderio.component_fulltime_new.bean.response.FullJobLanguageResponseData;

/**
 * 语言/国籍选择：名称与选中勾
 */
public class FullJobLanguageAdapter extends BaseQuickAdapter<FullJobLanguageResponseData, BaseViewHolder> {

    public FullJobLanguageAdapter(@Nullable List<FullJobLanguageResponseData> data) {
        super(R.layout.item_full_job_language, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobLanguageResponseData item) {
        // The row root is registered as the child click view, so taps reach the item-child click
        // listener.
        helper.addOnClickListener(R.id.ll_item_full_job_language_root);
        helper.setText(R.id.tv_item_full_job_language_name, item.name)
                .setGone(R.id.iv_item_full_job_language_check, item.isSelected);
    }
}
