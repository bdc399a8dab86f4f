/*
 * Shows one row per language with its checkbox, and opens the spoken and written proficiency
 * choices only under selected rows. The chosen level is colored blue and the others dark. The
 * adapter only draws from the bean fields; taps on the name row and the six level labels go to the
 * host's item-child click listener.
 */
package com.sollerex.component_resume.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollerex.component_resume.R;
import com.sollerex.component_resume.bean.ResumeAddLanguageBean;

import java.util.List;

/**
 * The languages to pick from; the picked row opens its spoken and written proficiency choices,
 * the chosen one highlighted.
 */
public class EditResumeLanguageAdapter extends BaseQuickAdapter<ResumeAddLanguageBean, BaseViewHolder> {

    /**
     * Text colors for the chosen and unchosen proficiency labels, parsed once for all rows.
     */
    private static final int CHOSEN = Color.parseColor("#239FF2");
    private static final int NOT_CHOSEN = Color.parseColor("#333333");

    public EditResumeLanguageAdapter(@Nullable List<ResumeAddLanguageBean> data) {
        super(R.layout.item_resume_edit_language, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ResumeAddLanguageBean item) {
        // A level counts as chosen only on an exact, case-sensitive match with "Excellent", "Fair"
        // or "Basic". A null or other value leaves all three labels dark. For example, spoken
        // "fair" colors none of the spoken labels. The container is shown only when isSelected is
        // true.
        helper.setText(R.id.tv_item_resume_edit_language_name, item.title)
                .setChecked(R.id.cb_item_resume_edit_language, item.isSelected)
                .setGone(R.id.ll_item_resume_edit_language_container, item.isSelected)
                .setTextColor(R.id.tv_spoken_excellent, "Excellent".equals(item.spoken) ? CHOSEN : NOT_CHOSEN)
                .setTextColor(R.id.tv_spoken_fair, "Fair".equals(item.spoken) ? CHOSEN : NOT_CHOSEN)
                .setTextColor(R.id.tv_spoken_basic, "Basic".equals(item.spoken) ? CHOSEN : NOT_CHOSEN)
                .setTextColor(R.id.tv_written_excellent, "Excellent".equals(item.written) ? CHOSEN : NOT_CHOSEN)
                .setTextColor(R.id.tv_written_fair, "Fair".equals(item.written) ? CHOSEN : NOT_CHOSEN)
                .setTextColor(R.id.tv_written_basic, "Basic".equals(item.written) ? CHOSEN : NOT_CHOSEN)
                .addOnClickListener(R.id.ll_item_resume_edit_language_name, R.id.tv_spoken_excellent, R.id.tv_spoken_fair,
                        R.id.tv_spoken_basic, R.id.tv_written_excellent, R.id.tv_written_fair, R.id.tv_written_basic);
    }
}
