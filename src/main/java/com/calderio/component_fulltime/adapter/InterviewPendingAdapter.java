/*
 * Binds pending interview entries to the shared interview row layout, with the same fields,
 * divider rule and salary block as the other interview adapters. Its tip line joins the employer
 * name to a string resource read through the adapter's context. The row root is registered for
 * child clicks.
 */
package com.calderio.component_fulltime.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.android.basiclib.engine.GlideImageEngine;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime.R;
import com.calderio.component_fulltime.bean.response.InterviewList;
import com.calderio.componentservice.utils.SalaryUtils;

import java.util.List;

public class InterviewPendingAdapter extends BaseQuickAdapter<InterviewList.InterviewBean, BaseViewHolder> {

    public InterviewPendingAdapter(List<InterviewList.InterviewBean> data) {
        super(R.layout.item_interview, data);
    }

    @Override
    public void convert(BaseViewHolder helper, InterviewList.InterviewBean item) {
        // With 3 items, only position 2 equals mData.size() - 1, so the last row alone hides its
        // bottom divider and every other row shows it.
        int position = helper.getAdapterPosition();
        ImageView xInterviewImg = helper.getView(R.id.iv_interview_img);
        GlideImageEngine.get().imageLoad(xInterviewImg, item.logo,R.drawable.iv_full_time_home_picture);
        // Passing true keeps the tip line visible on each row, including recycled ones.
        helper.setGone(R.id.ll_interview_tip, true)
                .setGone(R.id.view_bottom_divider, position != mData.size() - 1)
                .addOnClickListener(R.id.ll_interview_root)
                .setText(R.id.tv_interview_title, item.title)
                .setText(R.id.tv_interview_company, item.employer_name)
                .setText(R.id.tv_interview_post_date, item.post_time)
                .setText(R.id.tv_interview_address, item.nearest)
        .setText(R.id.tv_interview_tip, item.employer_name + mContext.getString(com.calderio.componentservice.R.string.send_you_interview));

        TextView xSalaryPrefixTv = helper.getView(R.id.tv_interview_salary_prefix);
        TextView xSalaryTv = helper.getView(R.id.tv_interview_salary);
        TextView xSalarySectionTv = helper.getView(R.id.tv_interview_salary_section);
        TextView xSalaryTypeTv = helper.getView(R.id.tv_interview_salary_type);
        // The max salary is passed before the min, along with salary_type, for SalaryUtils to fill
        // the four salary views.
        SalaryUtils.setFullTimeSalary(xSalaryPrefixTv, xSalaryTv, item.max_salary, item.min_salary, xSalarySectionTv, xSalaryTypeTv, item.salary_type);
    }
}
