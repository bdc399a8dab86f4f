/*
 * Binds each education entry of a resume to a row that shows the school name and one line holding
 * the study period and major.
 */
package com.calderio.component_fulltime_new.adapter;

import androidx.annotation.Nullable;

import com.android.basiclib.uitls.CheckUtil;
import com.android.basiclib.uitls.CommUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calderio.component_fulltime_new.R;
import com.calderio.component_fulltime_new.bean.response.FullJobResumeEducationData;

import java.util.List;

public class OnlineEducationAdapter extends BaseQuickAdapter<FullJobResumeEducationData, BaseViewHolder> {

    public OnlineEducationAdapter(@Nullable List<FullJobResumeEducationData> data) {
        super(R.layout.item_online_education, data);
    }

    @Override
    public void convert(BaseViewHolder helper, FullJobResumeEducationData item) {
        // Dashes in the dates become spaced dots. For example, from 2018-09, to 2022-06 and major
        // Physics give "2018 . 09 - 2022 . 06 Physics".
        String from = item.from;
        if (from.contains("-")) {
            from = item.from.replace("-", " . ");
        }
        String to = item.to;
        // An empty end date is replaced by the full_now string before the line is built.
        if (CheckUtil.isEmpty(to)) {
            to = CommUtils.getString(com.calderio.componentservice.R.string.full_now);
        } else if (item.to.contains("-")) {
            to = item.to.replace("-", " . ");
        }
        helper.setText(R.id.tv_school_name, item.school)
                .setText(R.id.tv_study_date, from + " - " + to + " " + item.major);
    }
}
