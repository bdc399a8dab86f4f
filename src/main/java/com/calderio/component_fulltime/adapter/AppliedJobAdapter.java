/*
 * Binds each applied-job record to a list row. A row shows the employer logo, title, employer
 * name, apply date, location, notice text, an "applied on" label, an optional status line and the
 * salary block. Taps on the row root are registered as child clicks, so the hosting screen handles
 * them through the adapter's child-click listener. The status string picks the status line: "1"
 * hides it, while "2", "3" and "4" show it with rejection, shortlist or interview text followed by
 * the reject reason or creation time.
 */
package com.calderio.component_fulltime.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.AppliedJobResponseListData;
import com.calderio.componentservice.utils.SalaryUtils;

import java.util.List;

public class AppliedJobAdapter extends BaseQuickAdapter<AppliedJobResponseListData, BaseViewHolder> {
    public AppliedJobAdapter(List<AppliedJobResponseListData> data) {
        super(R.layout.item_full_time_my_job, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AppliedJobResponseListData item) {

        helper.addOnClickListener(R.id.ll_item_applied_job_root);


        ImageView xMyJobEmployerLogoIv = helper.getView(R.id.iv_item_my_job_employer_logo);
        GlideImageEngine.get().imageLoad(xMyJobEmployerLogoIv, item.employer_logo,R.drawable.iv_full_time_home_picture);

        helper.setText(R.id.tv_item_my_job_title, item.title)
                .setText(R.id.tv_item_my_job_employer_name, item.employer_name)
                .setText(R.id.tv_item_my_job_post_date, item.apply_at)
                .setText(R.id.tv_item_my_job_location, item.nearest)
                .setText(R.id.tv_item_my_job_notice, item.notice)
                .setText(R.id.tv_item_my_job_applied_on, CommUtils.getString(com.calderio.componentservice.R.string.applied_on_mao))
        ;

        // Only these four values are handled; for any other status, the status view keeps whatever
        // visibility and text the recycled holder last had.
        if (item.status.equals("1")){
            // With this BaseViewHolder, setGone(id, false) sets the view to GONE and true makes it
            // visible.
            helper.setGone(R.id.tv_item_my_job_notice_status,false);
        }else if (item.status.equals("2")){
            // For status "2" the shown text is the rejection string with reject_reason appended
            // directly after it, with no separator added here.
            helper.setGone(R.id.tv_item_my_job_notice_status,true)
                    .setText(R.id.tv_item_my_job_notice_status,CommUtils.getString(com.calderio.componentservice.R.string.the_application_rejected_by_employer)+item.reject_reason);
        }else if (item.status.equals("3")){
            helper.setGone(R.id.tv_item_my_job_notice_status,true)
                    .setText(R.id.tv_item_my_job_notice_status,CommUtils.getString(com.calderio.componentservice.R.string.you_are_shortlisted_by_employer)+item.created_at);
        }else if (item.status.equals("4")){
            helper.setGone(R.id.tv_item_my_job_notice_status,true)
                    .setText(R.id.tv_item_my_job_notice_status, CommUtils.getString(com.calderio.componentservice.R.string.the_employer_sent_you_an_interview)+item.created_at);
        }


        TextView xSalaryPrefixTv = helper.getView(R.id.tv_item_my_job_salary_prefix);
        TextView xSalaryTv = helper.getView(R.id.tv_item_my_job_salary);
        TextView xSalarySectionTv = helper.getView(R.id.tv_item_my_job_salary_section);
        // The amount text is fixed at 18sp before SalaryUtils fills the prefix, amount, range and
        // unit views from max, min and salary_type.
        xSalaryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        TextView xSalaryUnitTv = helper.getView(R.id.tv_item_my_job_salary_unit);
        SalaryUtils.setFullTimeSalary(xSalaryPrefixTv, xSalaryTv, item.max_salary
                , item.min_salary, xSalarySectionTv, xSalaryUnitTv, item.salary_type);

    }
}
