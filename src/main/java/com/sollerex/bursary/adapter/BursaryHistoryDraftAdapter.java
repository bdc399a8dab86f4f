/*
 * Binds each saved bursary draft to a list row, showing its id and its last update time with a
 * fixed suffix. It registers both the edit button and the delete icon, so a tap on either one
 * reaches the adapter's item-child click listener.
 */
package com.sollerex.bursary.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryDraftEntity;

import java.util.List;

public class BursaryHistoryDraftAdapter extends BaseQuickAdapter<BursaryDraftEntity, BaseViewHolder> {
    private boolean isSemesterApplied;

    public BursaryHistoryDraftAdapter(@Nullable List<BursaryDraftEntity> data, boolean isSemesterApplied) {
        super(R.layout.item_bursary_history_draft, data);
        this.isSemesterApplied = isSemesterApplied;
    }

    @Override
    public void convert(BaseViewHolder helper, BursaryDraftEntity item) {
        helper.setText(R.id.tv_history_id, item.id)
                .setText(R.id.tv_save_date, item.updated_at + " Operation")
                .addOnClickListener(R.id.button_edit, R.id.iv_delete);
    }

}
