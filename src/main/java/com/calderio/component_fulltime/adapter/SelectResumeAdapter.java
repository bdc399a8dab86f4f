/*
 * Lists uploaded file resumes and keeps exactly one of them checked through its own item click
 * handling.
 */
package com.calderio.component_fulltime.adapter;

import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FileResumes;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 选择文件简历：单选，点中的一行 checked，其余取消。
 */
public class SelectResumeAdapter extends BaseQuickAdapter<FileResumes, BaseViewHolder> {

    public SelectResumeAdapter(List<FileResumes> data) {
        super(R.layout.item_select_file_resume, data);
        // The adapter installs its own item click listener. A later setOnItemClickListener call on
        // this adapter replaces it, and the single choice is lost.
        setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mData.size(); i++) {
                // Every item is rewritten, so only the tapped one stays checked. Tapping position
                // 1 of three gives false, true, false, and tapping the checked row keeps it
                // checked.
                mData.get(i).checked = i == position;
            }
            // A full refresh is needed because the previously checked row can be anywhere in the
            // list.
            notifyDataSetChanged();
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, FileResumes item) {
        // Size and date are joined with two spaces in a single text view.
        helper.setText(R.id.tv_resume_name, item.name)
                .setText(R.id.tv_rusume_size_date, item.size + "  " + item.created_at)
                .setChecked(R.id.cb_resume_select, item.checked);
    }
}
