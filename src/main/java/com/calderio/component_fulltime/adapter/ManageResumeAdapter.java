/*
 * Binds uploaded resume files to rows that show the file name and a line with the size and
 * creation time followed by " Upload". It registers child clicks for rename, delete and the whole
 * item box, for the host screen to handle.
 */
package com.calderio.component_fulltime.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.FileResumes;

import java.util.List;

/**
 * @Description ManageResumeAdapter
 */
public class ManageResumeAdapter extends BaseQuickAdapter<FileResumes, BaseViewHolder> {


    public ManageResumeAdapter(@Nullable List<FileResumes> data) {
        super(R.layout.item_manage_resume, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FileResumes item) {

        helper.setText(R.id.tv_resume_name, item.name)
                .setText(R.id.tv_rusume_size_date, item.size + "  " + item.created_at + " Upload")
                .addOnClickListener(R.id.iv_resume_rename, R.id.iv_resume_delete, R.id.ll_item_box);

    }
}
