/*
 * Binds the editable education entries of a resume form. Each row shows a numbered heading and any
 * fields the entry already has. Taps on its field containers, its date texts and its delete button
 * are reported through the adapter's child-click listener by view id.
 */
package com.calderio.component_fulltime_new.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.FullJobEducationBean;

import java.util.List;

/**
 * 描    述：教育经历适配器
 * <p>
 */
public class FullJobEducationAdapter extends BaseQuickAdapter<FullJobEducationBean, BaseViewHolder> {

    public FullJobEducationAdapter(@Nullable List<FullJobEducationBean> data) {
        super(R.layout.item_create_full_job_resume_education, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobEducationBean item) {
        // Each field is written only when it is non-empty, so a reused holder would keep another
        // entry's text. Turning off reuse keeps the layout's defaults for empty fields.
        helper.setIsRecyclable(false);  //禁止item的复用
        // Only the ids listed here reach the child-click listener; taking one out stops that
        // field, or the delete button, from responding.
        helper.addOnClickListener(R.id.ll_item_create_full_job_resume_education_school,
                R.id.ll_education_background,
                R.id.ll_item_create_full_job_resume_education_major,
                R.id.tv_education_start_date,
                R.id.tv_education_end_date,
                R.id.ll_education_summary,
                R.id.tv_item_create_full_job_resume_education_delete);

        // indexOf matches by equals, so the first entry's heading is the localized label plus 1.
        // If two entries are equal, both show the number of the first.
        int index = mData.indexOf(item);
        helper.setText(R.id.tv_item_create_full_job_resume_education_index,CommUtils.getString(com.calderio.componentservice.R.string.education)+(index+1));
        if (!TextUtils.isEmpty(item.schoolNameStr)) {
            helper.setText(R.id.tv_education_name,item.schoolNameStr);
        }
        if (!TextUtils.isEmpty(item.educationLevelStr)) {
            helper.setText(R.id.tv_education_background,item.educationLevelStr);
        }
        if (!TextUtils.isEmpty(item.majorStr)) {
            helper.setText(R.id.tv_education_major,item.majorStr);
        }
        if (!TextUtils.isEmpty(item.startFormattedPeriod)) {
            helper.setText(R.id.tv_education_start_date,item.startFormattedPeriod);
        }
        if (!TextUtils.isEmpty(item.endFormattedPeriod)) {
            helper.setText(R.id.tv_education_end_date,item.endFormattedPeriod);
        }
        if (!TextUtils.isEmpty(item.summaryStr)) {
            helper.setText(R.id.tv_education_summary,item.summaryStr);
        }
    }

}
