/*
 * Binds the editable work-experience entries of a resume form. Each row has a numbered heading,
 * the fields filled in so far, and click targets for every field and the delete button, which
 * reach the adapter's child-click listener.
 */
package com.calderio.component_fulltime_new.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.FullJobWorkExperienceBean;

import java.util.List;

/**
 * 描    述：工作经验适配器
 * <p>
 */
public class FullJobWorkExperienceAdapter extends BaseQuickAdapter<FullJobWorkExperienceBean, BaseViewHolder> {

    public FullJobWorkExperienceAdapter(@Nullable List<FullJobWorkExperienceBean> data) {
        super(R.layout.item_create_full_job_resume_work_experience, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobWorkExperienceBean item) {
        // Fields are written only when non-empty, so a reused holder would show another entry's
        // values. With reuse turned off, empty fields keep the layout's default text.
        helper.setIsRecyclable(false);  //禁止item的复用
        helper.addOnClickListener(R.id.ll_company_name,
                R.id.ll_company_industry,
                R.id.tv_company_start_date,
                R.id.tv_company_end_date,
                R.id.ll_company_job_role,
                R.id.ll_company_description,
                R.id.tv_item_create_full_job_resume_work_experience_delete);

        // The number comes from indexOf, which matches by equals, so the first entry reads "Job
        // Experience 1". This label is fixed English text, while the education adapter uses a
        // string resource.
        int index = mData.indexOf(item);
        helper.setText(R.id.tv_item_create_full_job_resume_work_experience_index, "Job Experience " + (index + 1));
        if (!TextUtils.isEmpty(item.companyNameStr)) {
            helper.setText(R.id.tv_company_name, item.companyNameStr);
        }
        if (!TextUtils.isEmpty(item.industryName)) {
            helper.setText(R.id.tv_company_industry, item.industryName);
        }
        if (!TextUtils.isEmpty(item.formattedPeriodStart)) {
            helper.setText(R.id.tv_company_start_date, item.formattedPeriodStart);
        }
        if (!TextUtils.isEmpty(item.formattedPeriodEnd)) {
            helper.setText(R.id.tv_company_end_date, item.formattedPeriodEnd);
        }
        if (!TextUtils.isEmpty(item.jobRoleName)) {
            helper.setText(R.id.tv_company_job_role, item.jobRoleName);
        }
        if (!TextUtils.isEmpty(item.jobDescriptionStr)) {
            helper.setText(R.id.tv_job_description, item.jobDescriptionStr);
        }

    }


}
