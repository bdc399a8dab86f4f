/*
 * Binds each expected job of a resume to a row with its category name, formatted salary range and
 * location.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeExpectedJobData;
import com.calderio.component_fulltime_new.utils.FullSalaryFormatUtils;

import java.util.List;

public class OnlineObjectiveAdapter extends BaseQuickAdapter<FullJobResumeExpectedJobData, BaseViewHolder> {

    public OnlineObjectiveAdapter(@Nullable List<FullJobResumeExpectedJobData> data) {
        super(R.layout.item_online_objective, data);
    }


    @Override
    public void convert(BaseViewHolder helper, FullJobResumeExpectedJobData object) {
        // A missing category shows "-" in place of a name.
        helper.setText(R.id.tv_job_type, object.category != null ? object.category.name : "-");
        // The salary text is built by FullSalaryFormatUtils from the minimum and maximum salary.
        helper.setText(R.id.tv_job_salary, FullSalaryFormatUtils.formatSalaryWithSymbol(object.min_salary, object.max_salary));
        // The location needs both country and area. If either is null, the row shows " - " rather
        // than half a location.
        if (object.country != null && object.area != null) {
            helper.setText(R.id.tv_job_location, object.country.name + " - " + object.area.name);
        } else {
            helper.setText(R.id.tv_job_location, " - ");
        }
    }
}
