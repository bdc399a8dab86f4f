/*
 * Binds saved jobs into the my-job row layout: logo, title, employer, post date, location and
 * salary, with the notice status view hidden.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.SavedJobResponseListData;
import com.calderio.componentservice.utils.SalaryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 收藏的全职岗位：与已申请岗位同一行样式，不显示申请状态。
 */
public class SavedJobAdapter extends BaseQuickAdapter<SavedJobResponseListData, BaseViewHolder> {

    public SavedJobAdapter(List<SavedJobResponseListData> data) {
        super(R.layout.item_full_time_my_job, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SavedJobResponseListData item) {
        // The whole row is a child click target, reported with the view id
        // ll_item_applied_job_root.
        helper.addOnClickListener(R.id.ll_item_applied_job_root);
        ImageView logo = helper.getView(R.id.iv_item_my_job_employer_logo);
        GlideImageEngine.get().imageLoad(logo, item.logo, R.drawable.iv_full_time_home_picture);
        // In this library's BaseViewHolder, setGone with false makes the view GONE, so the status
        // line takes no space in saved rows.
        helper.setText(R.id.tv_item_my_job_title, item.title)
                .setText(R.id.tv_item_my_job_employer_name, item.employer_name)
                .setText(R.id.tv_item_my_job_post_date, item.created_at)
                .setText(R.id.tv_item_my_job_location, item.nearest)
                .setGone(R.id.tv_item_my_job_notice_status, false);
        TextView prefix = helper.getView(R.id.tv_item_my_job_salary_prefix);
        TextView salary = helper.getView(R.id.tv_item_my_job_salary);
        TextView section = helper.getView(R.id.tv_item_my_job_salary_section);
        TextView unit = helper.getView(R.id.tv_item_my_job_salary_unit);
        // The salary is split across four views and filled by SalaryUtils, with max_salary passed
        // before min_salary.
        SalaryUtils.setFullTimeSalary(prefix, salary, item.max_salary, item.min_salary, section, unit, item.salary_type);
    }
}
