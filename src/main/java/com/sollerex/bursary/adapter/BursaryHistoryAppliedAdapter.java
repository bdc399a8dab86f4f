/*
 * Binds each applied bursary record to a list row. It picks a text colour and a background for the
 * status label from the record's numeric status, and fills in the semester, status text, save time
 * and messages. It also registers the edit button with the adapter's child-click listener. The
 * base adapter calls convert for each row it shows, so colours and visibility are set again each
 * time a recycled view is reused.
 */
package com.sollerex.bursary.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.bursary.R;
import com.sollerex.bursary.bean.BursaryAppliedEntity;

import java.util.List;

public class BursaryHistoryAppliedAdapter extends BaseQuickAdapter<BursaryAppliedEntity, BaseViewHolder> {

    public BursaryHistoryAppliedAdapter(@Nullable List<BursaryAppliedEntity> data) {
        super(R.layout.item_bursary_history_applied, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BursaryAppliedEntity item) {
        int textColor;
        int bgId;
        // Status 2 and 3 get the same colours, while 4 and every other value, including 0 or a
        // negative, fall through to the last style.
        if (item.status == 1) {
            textColor = Color.parseColor("#2A9C27");
            bgId = R.drawable.shape_bursary_progressing_bg;
        } else if (item.status == 2) {
            textColor = Color.parseColor("#0689FB");
            bgId = R.drawable.shape_bursary_approved_bg;
        } else if (item.status == 3) {
            textColor = Color.parseColor("#0689FB");
            bgId = R.drawable.shape_bursary_approved_bg;
        } else if (item.status == 4) {
            textColor = Color.parseColor("#FF0808");
            bgId = R.drawable.shape_bursary_reject_bg;
        } else {
            textColor = Color.parseColor("#FF0808");
            bgId = R.drawable.shape_bursary_reject_bg;
        }
        // The status label and the edit button are both toggled on status 3, but in opposite
        // senses, so exactly one of the two appears for any row.
        helper.setText(R.id.tv_history_id, item.year_semester)
                .setText(R.id.tv_applied_status, item.status_text)
                .setTextColor(R.id.tv_applied_status, textColor)
                .setGone(R.id.tv_applied_status, item.status != 3)
                .setGone(R.id.button_edit, item.status == 3)
                .setBackgroundRes(R.id.tv_applied_status, bgId)
                .setText(R.id.tv_save_date, item.created_at + " Operation")
                .setText(R.id.tv_message, item.messages)
                .addOnClickListener(R.id.button_edit);

    }

}
